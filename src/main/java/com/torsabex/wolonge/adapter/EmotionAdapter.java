/*
 * Backs a grid of emoticon buttons whose images are looked up by name in R.drawable through
 * reflection. mListName and mListStr are parallel lists: index i gives the drawable field name and
 * the text code inserted for it. Tapping a cell inserts that code at the cursor of the supplied
 * EditText. The code goes in as an image span when isShowInEdit is true, or as plain text
 * otherwise.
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

public class EmotionAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mListName;
    private final List<String> mListStr;
    private final EditText editText;

    public List<String> getmListStr() {
        return mListStr;
    }

    /**
     * Chooses whether inserted codes keep their image span; the four-argument constructor sets it
     * to false.
     */
    private final boolean isShowInEdit;

    public List<String> getmListName() {
        return mListName;
    }

    public EmotionAdapter(Context context, List<String> list, List<String> listStr, EditText editText, boolean isShowInEdit) {
        this.isShowInEdit = isShowInEdit;
        this.mContext = context;
        this.mListName = list;
        this.mContext = context;
        this.mListStr = listStr;
        this.editText = editText;
    }

    public EmotionAdapter(Context context, List<String> list, List<String> listStr, EditText editText) {
        isShowInEdit = false;
        this.mContext = context;
        this.mListName = list;
        this.mContext = context;
        this.mListStr = listStr;
        this.editText = editText;
    }

    /**
     * Appends only names not already present, so duplicates are skipped. Only mListName grows, so
     * mListStr needs matching entries at the new indexes before those cells are tapped. No
     * notifyDataSetChanged call is made here.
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
            // The name must match a field of R.drawable exactly, and getInt reads its static
            // resource id. On any lookup failure the cell stays blank and gets no 35dp layout
            // params.
            f = R.drawable.class.getDeclaredField(mListName.get(position));
            i = f.getInt(R.drawable.class);
            imageView.setImageResource(i);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(UIUtils.dpToPx(35), UIUtils.dpToPx(35));
            imageView.setLayoutParams(param);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            int selectionIndex = 0;

            @Override
            public void onClick(View v) {
                // Both lists are read at click time, so each must still have an entry at this
                // position.
                SpannableString spanStr = new SpannableString(mListStr.get(position));
                CharSequence c = spanStr;
                // 创建drawable和imageSpan，用于最后显示表情
                String name = mListName.get(position);
                int start = 0;
                Logger.e(name);
                Field f;
                int i;
                try {
                    f = R.drawable.class.getDeclaredField(name);
                    i = f.getInt(R.drawable.class);
                    Drawable drawable = mContext.getResources().getDrawable(i);
                    if (drawable != null) {
                        // Sized to a 20dp square and spanned over the whole code, so the image
                        // replaces the code's characters when displayed.
                        drawable.setBounds(0, 0, UIUtils.dpToPx(20), UIUtils.dpToPx(20));
                        // 创建ImageSpan
                        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                        // 创建要显示的ImageSpan
                        spanStr.setSpan(span, 0, start + mListStr.get(position).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                // 插入的方式，如果是直接setText的话，会将之前的文字覆盖掉。
                selectionIndex = editText.getSelectionStart();
                // When isShowInEdit is false, "" + c turns the spannable into a plain String,
                // dropping the image span so only the text code is inserted.
                editText.getText().insert(selectionIndex, isShowInEdit ? c : "" + c);
            }
        });
        return imageView;
    }

}
