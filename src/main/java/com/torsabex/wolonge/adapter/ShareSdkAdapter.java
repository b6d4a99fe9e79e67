/*
 * Grid adapter for an emoticon picker. Each cell shows the drawable whose R.drawable field name is
 * the entry in mListName, and tapping the cell inserts the text at the same index of mListStr at
 * the cursor of the given EditText. The two lists are matched by index, so mListStr needs at least
 * as many entries as mListName. When isShowInEdit is true the inserted text carries the image as a
 * span; otherwise only plain text goes in.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.UIUtils;

import java.lang.reflect.Field;
import java.util.List;

public class ShareSdkAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mListName;
    private final List<String> mListStr;
    private final EditText editText;
    /**
     * Set from the five-argument constructor. The four-argument one leaves it false, so inserted
     * text is plain.
     */
    private final boolean isShowInEdit;

    public List<String> getmListStr() {
        return mListStr;
    }

    public List<String> getmListName() {
        return mListName;
    }

    public ShareSdkAdapter(Context c, List<String> listName, List<String> listStr, EditText et, boolean adjust) {
        isShowInEdit = adjust;
        mContext = c;
        mListName = listName;
        this.mContext = c;
        mListStr = listStr;
        this.editText = et;
    }

    public ShareSdkAdapter(Context c, List<String> listName, List<String> listStr, EditText et) {
        isShowInEdit = false;
        mContext = c;
        mListName = listName;
        this.mContext = c;
        mListStr = listStr;
        this.editText = et;
    }

    /**
     * Appends only names not already present, so calling it twice with the same list leaves
     * getCount unchanged. mListStr is not extended here, so the matching text must be added to it
     * separately.
     */
    public void addEmotions(List<String> list) {
        for (String s : list) {
            if (!mListName.contains(s)) {
                mListName.add(s);
            }
        }
    }

    @Override
    public int getCount() {
        return mListName.size();
    }

    @Override
    public Object getItem(int position) {
        return mListName.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new ImageView is built on every call; convertView is not reused.
        ImageView imageView = new ImageView(mContext);
        Field f;
        int i;

        try {
            // The resource id is read by reflection from the R.drawable field named exactly like
            // the list entry. If no such field exists, the exception is printed and the cell gets
            // no image and no 35dp size.
            f = R.drawable.class.getDeclaredField(mListName.get(position));
            i = f.getInt(R.drawable.class);
            imageView.setImageResource(i);
            imageView.setLayoutParams(new AbsListView.LayoutParams(UIUtils.dpToPx(35), UIUtils.dpToPx(35)));
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpannableString ss = new SpannableString(mListStr.get(position));

                CharSequence cs = ss;
                Field f;
                int i, start = 0, end = 0;

                String name = mListName.get(position);
                Logger.e(name);

                try {
                    f = R.drawable.class.getDeclaredField(name);
                    i = f.getInt(R.drawable.class);
                    Drawable drawable = mContext.getResources().getDrawable(i);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, UIUtils.dpToPx(20), UIUtils.dpToPx(20));
                        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

                        // start and end are both 0, so the span runs from 0 to the text length.
                        // For a four-character code it covers characters 0 to 4, and the whole
                        // code renders as one 20dp image.
                        ss.setSpan(span, start, end + mListStr.get(position).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                } catch (SecurityException e1) {
                    e1.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                int idx = editText.getSelectionStart();
                // Concatenating with an empty string turns the SpannableString into a plain String
                // and drops the image span. This is how the mode without isShowInEdit inserts only
                // the text.
                editText.getText().insert(idx, isShowInEdit ? cs : cs + "");
            }
        });
        return imageView;
    }
}
