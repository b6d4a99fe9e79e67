/*
 * A bottom sheet with two vertical wheel pickers that places its own inflated layout directly on
 * the activity's decor view, so it covers the whole window. Callers normally go through Builder,
 * which creates the fragment with arguments, hands it adapters and listeners, and commits it with
 * show(). Once the user stops scrolling wheel one, OnOneScrolledListener is told its position so
 * the caller can refill wheel two through updateAdapter. Confirming reports both current items to
 * OnBottomMenuSelected. Every close goes through dismiss(), and onDestroy then animates the sheet
 * out, removes the view and reports whether it was cancelled.
 */
package com.torsabex.wolonge.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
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
import android.view.inputmethod.InputMethodManager;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;
import antistatic.spinnerwheel.adapters.WheelViewAdapter;

import com.torsabex.wolonge.R;

public class SelectTwoDataFragment extends Fragment implements View.OnClickListener {

    private static final int ALPHA_DURATION = 300;
    private static final int TRANSLATE_DURATION = 200;

    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";

    /**
     * Starts true so the first show() call goes ahead. show() and dismiss() each flip it, so each
     * acts only once per open/close cycle.
     */
    private boolean mDismissed = true;
    /**
     * Stays true unless the confirm button is pressed. onDestroy passes it on to onDismiss.
     */
    private boolean isCancel = true;


    private View mPanel;
    private View mBg;
    private ViewGroup mGroup;
    private View mView;
    private WheelVerticalView wvvOne;
    /**
     * True between onScrollingStarted and onScrollingFinished. It suppresses the per-step change
     * callback, so a fling reports once, when it ends.
     */
    private boolean scrolling;
    private OnOneScrolledListener scrollListener;
    private AbstractWheelTextAdapter adapterOne;
    private WheelVerticalView wvvTwo;
    private WheelViewAdapter adapterTwo;
    private OnBottomMenuSelected mListener;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public SelectTwoDataFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SelectTwoDataFragment.
     */
    public static SelectTwoDataFragment newInstance(String param1, String param2) {
        SelectTwoDataFragment fragment = new SelectTwoDataFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance is already on screen, so it is marked as not dismissed; otherwise
        // dismiss() would do nothing.
        if (savedInstanceState != null) {
            mDismissed = false;
        }
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Closes the soft keyboard of the focused view before the sheet covers the window.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View v = getActivity().getCurrentFocus();
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        // The decor view is the window's top-level view. Adding the sheet there lays it over the
        // whole activity, not just a fragment container.
        mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_select_two_data, container, false);
        mBg = mView.findViewById(R.id.fl_bg);
        mPanel = mView.findViewById(R.id.rl_data);
        mView.findViewById(R.id.cv_sure).setOnClickListener(this);
        mView.findViewById(R.id.tv_sure).setOnClickListener(this);
        mBg.setOnClickListener(this);
        wvvOne = (WheelVerticalView) mView.findViewById(R.id.wvv_data_one);
        wvvTwo = (WheelVerticalView) mView.findViewById(R.id.wvv_data_two);
        mGroup.addView(mView);
        // show
        mPanel.startAnimation(createTranslationInAnimation());
        mBg.startAnimation(createAlphaInAnimation());
        // The Builder may have supplied adapters before any view existed, when setAdapter1 and
        // setAdapter2 could only store them. They are applied to the wheels here.
        if (adapterOne != null) {
            wvvOne.setViewAdapter(adapterOne);
        }
        wvvOne.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                if (!scrolling) {
                    if (scrollListener != null) {
                        scrollListener.onScroll(SelectTwoDataFragment.this, newValue);
                    }
                }
            }

        });
        wvvOne.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(AbstractWheel wheel) {
                scrolling = true;
            }

            // Reports the final item once when scrolling stops, covering the changes that were
            // skipped while scrolling.
            public void onScrollingFinished(AbstractWheel wheel) {
                scrolling = false;
                if (scrollListener != null) {
                    scrollListener.onScroll(SelectTwoDataFragment.this, wvvOne.getCurrentItem());
                }
            }
        });

        if (adapterTwo != null) {
            wvvTwo.setViewAdapter(adapterTwo);
        }
        // Returns the superclass result instead of mView, so what appears on screen depends only
        // on the decor-view addition above.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Needs wvvTwo, which exists only after onCreateView has run. A typical caller is
     * OnOneScrolledListener, refilling wheel two for the item chosen on wheel one.
     */
    public void updateAdapter(AbstractWheelTextAdapter adapter) {
        adapterTwo = adapter;
        if (adapterTwo != null) {
            wvvTwo.setViewAdapter(adapterTwo);
        }
    }

    private Animation createAlphaInAnimation() {
        AlphaAnimation an = new AlphaAnimation(0, 1f);
        an.setDuration(ALPHA_DURATION);
        return an;
    }

    public TranslateAnimation createTranslationInAnimation() {
        int type = TranslateAnimation.RELATIVE_TO_SELF;
        // With RELATIVE_TO_SELF, a Y movement from 1f to 0 starts the panel one full own-height
        // below its place and ends it in place.
        TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type, 1f, type, 0);
        an.setDuration(TRANSLATE_DURATION);
        return an;
    }

    private Animation createTranslationOutAnimation() {
        int type = TranslateAnimation.RELATIVE_TO_SELF;
        // The reverse of the in-animation. setFillAfter keeps the panel off-screen until
        // onDestroy's delayed removal takes the view away.
        TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type, 0, type, 1f);
        an.setFillAfter(true);
        an.setDuration(TRANSLATE_DURATION);
        return an;
    }

    private Animation createAlphaOutAnimation() {
        AlphaAnimation an = new AlphaAnimation(1f, 0);
        an.setDuration(ALPHA_DURATION);
        an.setFillAfter(true);
        return an;
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public void setOnBottomMenuSelected(OnBottomMenuSelected listener) {
        mListener = listener;
    }

    private void setAdapter2(AbstractWheelTextAdapter adapter) {
        adapterTwo = adapter;
        if (wvvTwo != null) {
            wvvTwo.setViewAdapter(adapterTwo);
        }
    }

    private void setAdapter1(AbstractWheelTextAdapter adapter) {
        adapterOne = adapter;
        if (wvvOne != null) {
            wvvOne.setViewAdapter(adapterOne);
        }
    }


    public interface OnBottomMenuSelected {
        void onDismiss(SelectTwoDataFragment fragment, boolean isCancel);
        void onMenuSelected(SelectTwoDataFragment fragment, int oneItem, int twoItem);
    }

    public interface OnOneScrolledListener {
        void onScroll(SelectTwoDataFragment fragment, int id);
    }

    /**
     * Only mCancelableOnTouchOutside goes into the argument bundle. The adapters and listeners are
     * set directly on the new instance, so they are not kept in arguments.
     */
    public static class Builder {
        private final Context context;
        private final FragmentManager manager;
        private String mTag = "actionSheet";
        private boolean mCancelableOnTouchOutside = true;
        private AbstractWheelTextAdapter adapter1;
        private AbstractWheelTextAdapter adapter2;
        private OnBottomMenuSelected mListener;
        private OnOneScrolledListener scrollListener;

        @SuppressWarnings({"UnusedDeclaration"})
        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.manager = fragmentManager;
        }

        public Builder setOneScrollListener(OnOneScrolledListener listener) {
            scrollListener = listener;
            return this;
        }
        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setAdapter1(AbstractWheelTextAdapter adapter) {
            adapter1 = adapter;
            return this;
        }

        public Builder setAdapter2(AbstractWheelTextAdapter adapter) {
            adapter2 = adapter;
            return this;
        }

        public Builder setListener(OnBottomMenuSelected callback) {
            this.mListener = callback;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Bundle prepareArguments() {
            Bundle bundle = new Bundle();
            bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            return bundle;
        }


        /**
         * show the ActionSheet on the screen
         *
         * @return The ActionSheet's instance
         */
        public SelectTwoDataFragment show() {
            // Fragment.instantiate builds the fragment through the empty constructor and attaches
            // the bundle as its arguments.
            SelectTwoDataFragment actionSheet = (SelectTwoDataFragment) Fragment
                    .instantiate(context, SelectTwoDataFragment.class.getName(),
                            prepareArguments());
            actionSheet.setOnBottomMenuSelected(mListener);
            actionSheet.setAdapter1(adapter1);
            actionSheet.setAdapter2(adapter2);
            // The scroll listener is set after show(). That works because a committed transaction
            // runs later, so onCreateView normally has not fired yet.
            actionSheet.show(manager, mTag);
            actionSheet.setOnOnOneScrolled(scrollListener);
            return actionSheet;
        }

    }


    /**
     * Adds the fragment with no container and puts the transaction on the back stack. Calls made
     * while it is already showing are ignored.
     */
    public void show(FragmentManager manager, String tag) {
        if (mDismissed) {
            mDismissed = false;
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * Pops the back-stack entry made by show(), then removes the fragment explicitly.
     */
    public void dismiss() {
        if (!mDismissed) {
            mDismissed = true;
            getFragmentManager().popBackStack();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commit();
        }
    }

    public void setOnOnOneScrolled(OnOneScrolledListener scroll) {
        this.scrollListener = scroll;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both confirm views report the two wheels' current items and mark the close as not
            // cancelled.
            case R.id.tv_sure:
            case R.id.cv_sure:
                if (mListener != null) {
                    mListener.onMenuSelected(this, wvvOne.getCurrentItem(), wvvTwo.getCurrentItem());
                }
                isCancel = false;
                break;
            case R.id.fl_bg:
                // A background tap is ignored when outside-touch cancel is off. Any other tap
                // falls through to dismiss().
                if (!getCancelableOnTouchOutside()) return;
                break;
            default:
                break;
        }
        dismiss();
    }

    private boolean getCancelableOnTouchOutside() {
        // Reads the flag from arguments. A fragment made by newInstance has no such key, so
        // getBoolean returns false and background taps never close it.
        return getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE);
    }

    @Override
    public void onDestroy() {
        // The out-animations run here. Removal waits ALPHA_DURATION (300 ms), which covers both
        // the 200 ms slide and the 300 ms fade.
        mPanel.startAnimation(createTranslationOutAnimation());
        mBg.startAnimation(createAlphaOutAnimation());
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGroup.removeView(mView);
            }
        }, ALPHA_DURATION);
        // Reports isCancel, which is false only when the close came from confirm.
        if (mListener != null) {
            mListener.onDismiss(this, isCancel);
        }
        super.onDestroy();
    }
}
