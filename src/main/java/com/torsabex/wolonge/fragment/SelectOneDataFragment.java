/*
 * Shows a one-wheel bottom sheet by attaching its own inflated view directly to the activity's
 * decor view instead of returning it from onCreateView. Builder collects the adapter, listener and
 * outside-touch option, creates the fragment with the option in its arguments, and calls show,
 * which adds the fragment with a back-stack entry. Closing through dismiss or the back key
 * destroys the fragment; onDestroy then slides the sheet out, removes the view after the fade, and
 * reports isCancel. mDismissed makes repeated show or dismiss calls do nothing.
 */
package com.torsabex.wolonge.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.torsabex.wolonge.R;

/**
 * One-wheel variant of SelectTwoDataFragment: the sure button reports the wheel's current item
 * through BottomMenuListener.onItemSelected, then the sheet closes and onDismiss tells whether it
 * was cancelled.
 */
public class SelectOneDataFragment extends Fragment implements View.OnClickListener {

    /**
     * The fade (300 ms) outlasts the slide (200 ms), so view removal waits for the fade.
     */
    private static final int ALPHA_DURATION = 300;
    private static final int TRANSLATE_DURATION = 200;
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";

    /**
     * Starts true, so the first show goes through and dismiss does nothing before that.
     */
    private boolean mDismissed = true;
    /**
     * Stays true for every close except the sure button, including the back key and background
     * taps.
     */
    private boolean isCancel = true;
    private View mPanel;
    private View mBg;
    private ViewGroup mGroup;
    private View mView;
    private WheelVerticalView wvvOne;
    private AbstractWheelTextAdapter adapterOne;
    private BottomMenuListener mListener;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The decor view spans the whole window, so the sheet and its dimmed background cover the
        // toolbar too.
        mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        mView = inflater.inflate(R.layout.fragment_select_one_data, container, false);
        mBg = mView.findViewById(R.id.fl_bg);
        mPanel = mView.findViewById(R.id.rl_data);
        mView.findViewById(R.id.tv_sure).setOnClickListener(this);
        mBg.setOnClickListener(this);
        wvvOne = (WheelVerticalView) mView.findViewById(R.id.wvv_data_one);
        // The builder may have set no adapter, in which case the wheel is left without one.
        if (adapterOne != null) {
            wvvOne.setViewAdapter(adapterOne);
        }
        // The view lives in the decor view rather than in a fragment container, so it has to be
        // removed by hand in onDestroy.
        mGroup.addView(mView);
        int type = TranslateAnimation.RELATIVE_TO_SELF;
        // Slides the panel from one full panel height below its place (1f) up to its resting
        // position.
        TranslateAnimation in = new TranslateAnimation(type, 0, type, 0, type, 1f, type, 0);
        in.setDuration(TRANSLATE_DURATION);
        mPanel.startAnimation(in);
        AlphaAnimation alphaIn = new AlphaAnimation(0, 1f);
        alphaIn.setDuration(ALPHA_DURATION);
        mBg.startAnimation(alphaIn);
        // Fragment's default returns null, so the fragment itself has no view and nothing is added
        // a second time.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void show(FragmentManager manager, String tag) {
        if (mDismissed) {
            mDismissed = false;
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // The back-stack entry lets the back key pop and destroy the fragment, which runs the
            // same closing path as dismiss.
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    public void dismiss() {
        if (!mDismissed) {
            mDismissed = true;
            // Pops the entry added by show, then removes the fragment explicitly as well.
            getFragmentManager().popBackStack();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            // Cleared before dismiss so that onDestroy reports a confirmed choice.
            isCancel = false;
            if (mListener != null) {
                mListener.onItemSelected(this, wvvOne.getCurrentItem());
            }
        } else if (!getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
            return;
        }
        dismiss();
    }

    @Override
    public void onDestroy() {
        int type = TranslateAnimation.RELATIVE_TO_SELF;
        // The reverse slide, down by one panel height. fillAfter keeps the sheet off screen until
        // its view is removed.
        TranslateAnimation out = new TranslateAnimation(type, 0, type, 0, type, 0, type, 1f);
        out.setDuration(TRANSLATE_DURATION);
        out.setFillAfter(true);
        mPanel.startAnimation(out);
        AlphaAnimation alphaOut = new AlphaAnimation(1f, 0);
        alphaOut.setDuration(ALPHA_DURATION);
        alphaOut.setFillAfter(true);
        mBg.startAnimation(alphaOut);
        // Removal waits ALPHA_DURATION, the longer of the two animations, so both finish on
        // screen.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGroup.removeView(mView);
            }
        }, ALPHA_DURATION);
        if (mListener != null) {
            // Called on every close, after onItemSelected in the sure case.
            mListener.onDismiss(this, isCancel);
        }
        super.onDestroy();
    }

    public interface BottomMenuListener {
        void onDismiss(SelectOneDataFragment fragment, boolean isCancel);

        void onItemSelected(SelectOneDataFragment fragment, int index);
    }

    /**
     * Fluent setup. Only the outside-touch option travels in the arguments bundle; the adapter and
     * listener are set directly on the fragment's fields.
     */
    public static class Builder {
        private final Context context;
        private final FragmentManager manager;
        /**
         * Background taps close the sheet unless this is turned off.
         */
        private boolean mCancelableOnTouchOutside = true;
        private AbstractWheelTextAdapter adapter;
        private BottomMenuListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.manager = fragmentManager;
        }

        public Builder setAdapter(AbstractWheelTextAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setListener(BottomMenuListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public SelectOneDataFragment show() {
            Bundle bundle = new Bundle();
            bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            // Fragment.instantiate attaches the bundle as arguments, which onClick reads for the
            // outside-touch rule.
            SelectOneDataFragment fragment = (SelectOneDataFragment) Fragment
                    .instantiate(context, SelectOneDataFragment.class.getName(), bundle);
            fragment.mListener = mListener;
            fragment.adapterOne = adapter;
            // Every sheet is added under the same tag, "selectOneData".
            fragment.show(manager, "selectOneData");
            return fragment;
        }
    }
}
