/*
 * The Builder puts the titles and the outside-touch flag into the arguments bundle, hands over the
 * listener directly, and adds the fragment through a back-stack transaction. onCreateView inflates
 * the sheet and adds one button per other title, tagged with its index. It then attaches the whole
 * view to the decor view and animates it in, returning the default from super rather than the
 * sheet. dismiss pops the back stack and removes the fragment. onDestroy plays the exit
 * animations, detaches the view after them and reports the dismissal. mDismissed keeps show and
 * dismiss from acting twice for one showing.
 */
package com.torsabex.wolonge.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;

/**
 * Bottom sheet of buttons over a dimmed window, laid onto the activity's decor view. A tap on
 * other button i calls onOtherButtonClick(sheet, i), i counting from 0 in the order given to
 * setOtherButtonTitles; then, as on cancel, the sheet closes and onDismiss tells whether it was
 * cancelled.
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

    private static final int ALPHA_DURATION = 300;
    private static final int TRANSLATE_DURATION = 200;

    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";

    /**
     * Starts true so the first show goes through; show sets it false and dismiss sets it back to
     * true.
     */
    private boolean mDismissed = true;
    /**
     * Stays true unless an other button is clicked, so cancel, an outside touch and the back key
     * all report a cancel.
     */
    private boolean isCancel = true;
    /**
     * Not kept in the arguments; the Builder sets it on this instance only, so a sheet recreated
     * by the system has no listener.
     */
    private ActionSheetListener mListener;
    private View mView;
    private View mPanel;
    private View mBg;
    private ViewGroup mGroup;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored sheet is already on screen, so it must start as not dismissed for dismiss to
        // work on it.
        if (savedInstanceState != null) {
            mDismissed = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // As in SelectTwoDataFragment, the sheet covers the whole window from the decor view.
        mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        mView = inflater.inflate(R.layout.fragment_action_sheet, container, false);
        mBg = mView.findViewById(R.id.fl_bg);
        mPanel = mView.findViewById(R.id.ll_panel);
        LinearLayout llButtons = (LinearLayout) mView.findViewById(R.id.ll_buttons);
        TextView tvCancel = (TextView) mView.findViewById(R.id.tv_cancel);
        // Null when setOtherButtonTitles was never called; then only the cancel button shows.
        String[] titles = getArguments().getStringArray(ARG_OTHER_BUTTON_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                TextView button = (TextView) inflater.inflate(R.layout.item_action_sheet_button, llButtons, false);
                button.setText(titles[i]);
                // The tag carries the index that onClick passes to onOtherButtonClick; the third
                // title gets 2.
                button.setTag(i);
                button.setOnClickListener(this);
                llButtons.addView(button);
            }
        }
        tvCancel.setText(getArguments().getString(ARG_CANCEL_BUTTON_TITLE));
        tvCancel.setOnClickListener(this);
        mBg.setOnClickListener(this);
        // Added to the decor view rather than to the container, so the dim background and panel
        // cover the whole window.
        mGroup.addView(mView);
        // The panel slides up from one own height below its place (1 to 0 relative to itself) in
        // 200 ms while the background fades in over 300 ms. setFillAfter keeps the end state.
        mPanel.startAnimation(createTranslationAnimation(1f, 0));
        mBg.startAnimation(createAlphaAnimation(0, 1f));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private Animation createTranslationAnimation(float fromY, float toY) {
        int type = TranslateAnimation.RELATIVE_TO_SELF;
        TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type, fromY, type, toY);
        an.setDuration(TRANSLATE_DURATION);
        an.setFillAfter(true);
        return an;
    }

    private Animation createAlphaAnimation(float from, float to) {
        AlphaAnimation an = new AlphaAnimation(from, to);
        an.setDuration(ALPHA_DURATION);
        an.setFillAfter(true);
        return an;
    }

    public void show(FragmentManager manager, String tag) {
        // Calling show on a sheet that is already showing does nothing.
        if (mDismissed) {
            mDismissed = false;
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // The back-stack entry lets the back key close the sheet the same way dismiss does.
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    public void dismiss() {
        // The guard keeps a second tap during the exit animation from popping another back-stack
        // entry.
        if (!mDismissed) {
            mDismissed = true;
            getFragmentManager().popBackStack();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commit();
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the background closes the sheet only when it is cancelable on touch outside;
        // otherwise it is ignored.
        if (v.getId() == R.id.fl_bg) {
            if (!getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
                return;
            }
        } else if (v.getId() != R.id.tv_cancel) {
            isCancel = false;
            if (mListener != null) {
                mListener.onOtherButtonClick(this, (Integer) v.getTag());
            }
        }
        dismiss();
    }

    /**
     * The view leaves the decor view once the exit animations have run.
     */
    @Override
    public void onDestroy() {
        // The exit reverses the entry: the panel slides back down by its own height and the
        // background fades out.
        mPanel.startAnimation(createTranslationAnimation(0, 1f));
        mBg.startAnimation(createAlphaAnimation(1f, 0));
        // Removal waits ALPHA_DURATION, 300 ms, the longer of the two animations, so both finish
        // on screen before the view leaves the decor view.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGroup.removeView(mView);
            }
        }, ALPHA_DURATION);
        // Every close path that destroys the fragment reaches this call, with isCancel false only
        // after an other button.
        if (mListener != null) {
            mListener.onDismiss(this, isCancel);
        }
        super.onDestroy();
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    /**
     * Unset fields give no cancel title, no other buttons and an outside touch that does not
     * cancel.
     */
    public static class Builder {
        private final Context context;
        private final FragmentManager manager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.manager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public ActionSheet show() {
            Bundle bundle = new Bundle();
            bundle.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
            bundle.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
            bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            // Created through Fragment.instantiate with the bundle as its arguments, so the titles
            // and the flag survive recreation.
            ActionSheet actionSheet = (ActionSheet) Fragment.instantiate(context, ActionSheet.class.getName(), bundle);
            actionSheet.mListener = mListener;
            // Every sheet uses the tag "actionSheet".
            actionSheet.show(manager, "actionSheet");
            return actionSheet;
        }
    }
}
