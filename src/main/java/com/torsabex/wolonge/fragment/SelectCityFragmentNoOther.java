/*
 * Province and city picker that slides up over a dimmed backdrop and removes itself when closed.
 * onCreateView hides the soft keyboard, reads provinces from DBHelper, drops the entries with ids
 * "38" and "37", fills the province wheel and refills the city wheel each time the province
 * settles. Six provinces are given one fixed city entry instead of a database lookup. The confirm
 * control posts a SelectCityEvent with both ids and names on EventBus. Both confirm and a backdrop
 * tap slide the panel out and call dismiss when the animation ends. The mDismissed flag links
 * show, dismiss and onDestroyView so each showing adds and removes the fragment once.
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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.CityBean;
import com.torsabex.wolonge.bean.ProvinceBean;
import com.torsabex.wolonge.db.DBHelper;
import com.torsabex.wolonge.event.SelectCityEvent;
import com.torsabex.wolonge.util.Logger;
import com.rey.material.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectCityFragmentNoOther extends Fragment implements View.OnClickListener {

    /**
     * Duration of the panel slide, in milliseconds.
     */
    private static final int TRANSLATE_DURATION = 200;
    /**
     * Duration of the backdrop fade, in milliseconds.
     */
    private static final int ALPHA_DURATION = 300;
    /**
     * True while the sheet is not shown. show sets it to false before adding the fragment, and
     * dismiss sets it back to true before removing it.
     */
    private boolean mDismissed = true;
    private DBHelper helper;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private WheelVerticalView wvvProvince;
    private WheelVerticalView wvvCity;
    /**
     * Provinces after filtering; wheel index i shows and selects province.get(i).
     */
    private List<ProvinceBean> province;
    /**
     * Cities of the province currently selected, in the same order as the city wheel's items;
     * confirm reads the selection from this list by wheel index.
     */
    private List<CityBean> city;
    /**
     * True while the province wheel is being dragged. Changes during a drag are ignored, and the
     * city list is rebuilt once when scrolling finishes.
     */
    private boolean scrolling;
    private View view;
    private View bg;
    private ViewGroup mGroup;
    private String strProvince;
    private String strCity;

    private OnFragmentInteractionListener mListener;


    public static SelectCityFragmentNoOther newInstance(String param1, String param2) {
        SelectCityFragmentNoOther fragment = new SelectCityFragmentNoOther();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and some view in the
        // activity holds focus; that view supplies the window token.
        if (imm.isActive()) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_select_city, container,
                false);
        v.findViewById(R.id.cv_city_sure).setOnClickListener(this);
        v.findViewById(R.id.tv_city_sure).setOnClickListener(this);
        bg = v.findViewById(R.id.ll_black_bg);
        wvvCity = (WheelVerticalView) v.findViewById(R.id.wvv_city);
        wvvProvince = (WheelVerticalView) v.findViewById(R.id.wvv_province);

        helper = DBHelper.getInstance();
        // The helper is initialised with the application context before the first province query.
        helper.init(getActivity().getApplicationContext());
        province = helper.getProvinces();

        Logger.e("province" + province.size());

        // Drops the province whose id is "38"; the loop below does the same for id "37".
        for (int i = 0; i < province.size(); i++) {
            ProvinceBean pb = province.get(i);
            Logger.e("province" + province.get(i).getProvince());
            if ("38".equals(pb.getId()))
                province.remove(i);
        }
        Logger.e("province _ " + province.size());
        for (int i = 0; i < province.size(); i++) {
            ProvinceBean pb = province.get(i);
            Logger.e("province" + province.get(i).getProvince());
            if ("37".equals(pb.getId()))
                province.remove(i);
        }
        Logger.e("province    " + province.size());
        // Names are copied in list order, so index i in this array and in province refer to the
        // same province.
        String[] strProvinces = new String[province.size()];
        for (int i = 0; i < province.size(); i++) {
            ProvinceBean pb = province.get(i);
            Logger.e("province" + province.get(i).getProvince());
            strProvinces[i] = pb.getProvince();
        }

        // Fills the city wheel for the province wheel's starting item before any listener is
        // attached.
        updateCities(wvvProvince.getCurrentItem());

        wvvProvince.setViewAdapter(new DayArrayAdapter(getActivity(),
                strProvinces));
        // The province wheel wraps around from last to first; the city wheel stops at both ends.
        wvvProvince.setCyclic(true);
        wvvCity.setCyclic(false);
        wvvProvince.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // A change that is not part of a drag refreshes the cities at once. During a drag
                // the refresh waits for onScrollingFinished.
                if (!scrolling) {
                    updateCities(newValue);
                }

            }
        });

        wvvProvince.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
                scrolling = true;
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                scrolling = false;
                updateCities(wvvProvince.getCurrentItem());
            }
        });
        view = v.findViewById(R.id.rl_menu);
        // 设置动画
        Animation anim = createTranslationInAnimation();
        // Slides the panel from one panel height below its place up into position over 200 ms,
        // while the backdrop fades in over 300 ms.
        view.startAnimation(anim);
        Animation bgAnim = createAlphaInAnimation();
        bg.startAnimation(bgAnim);
        // A backdrop tap closes the sheet without posting any selection.
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation anim = createTranslationOutAnimation();
                view.startAnimation(anim);
                bg.startAnimation(createAlphaOutAnimation());
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // After the slide-out ends, the panel is hidden and the fragment is
                        // removed.
                        view.setVisibility(View.GONE);
                        dismiss();
                    }
                });
            }
        });
        return v;
    }

    /**
     * id is the province wheel index, not a province id. Example: a province with id "2" gets a
     * one-entry list with city id "20" and the peking string; other ids are read from the
     * database. The names are put into a new city wheel adapter and the city wheel is reset to
     * item 0, so its index stays within the new list. When detached from an activity it returns
     * null and leaves the wheel unchanged.
     */
    private String[] updateCities(int id) {

        String strId = province.get(id).getId();
        if ("2".equals(strId)) { // 北京直辖市
            city = getCityBean("20", getString(R.string.peking));
        } else if ("5".equals(strId)) { // 香港
            city = getCityBean("468", getString(R.string.honkong));
        } else if ("6".equals(strId)) { // 澳门
            city = getCityBean("486", getString(R.string.macao));
        } else if ("9".equals(strId)) { // 重庆直辖市
            city = getCityBean("38", getString(R.string.chongqing));
        } else if ("15".equals(strId)) { // 上海市
            city = getCityBean("328", getString(R.string.shanghai));
        } else if ("17".equals(strId)) { // 天津
            city = getCityBean("367", getString(R.string.tianjin));
        } else {
            city = helper.getCities(strId);
        }


        String[] strs = new String[city.size()];

        for (int i = 0; i < city.size(); i++) {
            strs[i] = city.get(i).getCity();
        }
        if (getActivity() == null) {
            strs = null;
        } else {

            wvvCity.setViewAdapter(new DayArrayAdapter(getActivity(), strs));
            wvvCity.setCurrentItem(0);
        }
        return strs;
    }

    /**
     * Builds a one-element list holding a single city with the given id and name.
     */
    private List<CityBean> getCityBean(String id, String name) {
        List<CityBean> list = new ArrayList<>();
        CityBean bean = new CityBean();
        bean.setId(id);
        bean.setCity(name);
        list.add(bean);
        return list;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_city_sure:
            case R.id.tv_city_sure:
                // Reads the ids at both wheel positions. The city index is valid because every
                // city rebuild resets the city wheel to item 0.
                strProvince = province.get(wvvProvince.getCurrentItem()).getId();
                strCity = city.get(wvvCity.getCurrentItem()).getId();

                SelectCityEvent event = new SelectCityEvent();
                event.setCityId(strCity);
                event.setProvinceId(strProvince);
                event.setCityName(city.get(wvvCity.getCurrentItem()).getCity());
                event.setProvinceName(province.get(wvvProvince.getCurrentItem()).getProvince());
                // The event is posted before the exit animation starts, so subscribers get the
                // selection right away.
                EventBus.getDefault().post(event);

                Animation anim = createTranslationOutAnimation();
                view.startAnimation(anim);
                bg.startAnimation(createAlphaOutAnimation());
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(View.GONE);
                        dismiss();
                    }
                });

                break;
        }
    }


    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Creates the picker through Fragment.instantiate with an empty bundle and shows it under the
     * tag "actionSheet" in the container whose id is passed to the constructor.
     */
    public static class Builder {

        private final int id;
        private Context mContext;
        private FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;

        private String mTag = "actionSheet";
        private boolean mCancelableOnTouchOutside;

        public Builder(Context context, FragmentManager fragmentManager, int id) {
            this.mContext = context;
            this.mFragmentManager = fragmentManager;
            this.id = id;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        /**
         * The bundle holds no entries, so onCreate finds arguments but mParam1 and mParam2 stay
         * null.
         */
        public Bundle prepareArguments() {
            Bundle bundle = new Bundle();
            return bundle;
        }

        /**
         * Returns the new instance after show has queued its add transaction.
         */
        public SelectCityFragmentNoOther show() {
            final SelectCityFragmentNoOther actionSheet = (SelectCityFragmentNoOther) Fragment
                    .instantiate(mContext,
                            SelectCityFragmentNoOther.class.getName(),
                            prepareArguments());
            actionSheet.show(this.mFragmentManager, mTag, id);
            return actionSheet;
        }

    }

    private Animation createTranslationInAnimation() {
        int type = TranslateAnimation.RELATIVE_TO_SELF;
        // Arguments are from and to values for X, then Y, relative to the view's own size: X stays
        // at 0 and Y moves from 1 to 0, so the panel starts one height below and rises with an
        // accelerating speed.
        TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type,
                1, type, 0);
        an.setInterpolator(new AccelerateInterpolator());
        an.setDuration(TRANSLATE_DURATION);

        return an;
    }

    private Animation createAlphaInAnimation() {
        AlphaAnimation an = new AlphaAnimation(0, 1);
        an.setDuration(ALPHA_DURATION);

        return an;
    }

    private Animation createTranslationOutAnimation() {
        int type = TranslateAnimation.RELATIVE_TO_SELF;
        TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type,
                0, type, 1);
        an.setDuration(TRANSLATE_DURATION);
        an.setFillAfter(true);

        return an;
    }

    private Animation createAlphaOutAnimation() {
        AlphaAnimation an = new AlphaAnimation(1, 0);
        an.setDuration(ALPHA_DURATION);
        // setFillAfter keeps the backdrop transparent after the fade until the fragment is
        // removed.
        an.setFillAfter(true);

        return an;
    }

    /**
     * Does something only while shown. It pops the back-stack entry added by show and then commits
     * removal of this fragment. The flag is set first, so the onDestroyView call caused by that
     * removal does nothing more.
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

    @Override
    public void onDestroyView() {
        // Keeps mDismissed true whenever the view is torn down, so a later show() adds the
        // fragment again. When the back key has already popped this sheet's entry, only the flag
        // is set, so dismiss does not pop the entry below it.
        if (isRemoving()) {
            mDismissed = true;
        }
        dismiss();
        super.onDestroyView();
    }

    /**
     * Adds the fragment only when it is not already shown. It goes into container id under tag,
     * with a back-stack entry that the back key or dismiss can pop. A second call while shown is
     * ignored.
     */
    public void show(FragmentManager manager, String tag, int id) {
        if (mDismissed) {
            mDismissed = false;
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(id, this, tag);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * Wheel adapter showing a plain string array
     */
    private class DayArrayAdapter extends AbstractWheelTextAdapter {

        private final int daysCount = 4;

        String[] arr;

        /**
         * Each wheel item is inflated from time_picker_custom_day, and its text goes into the
         * time2_monthday view.
         */
        protected DayArrayAdapter(Context context, String[] arr) {
            super(context, R.layout.time_picker_custom_day, NO_RESOURCE);
            this.arr = arr;
            setItemTextResource(R.id.time2_monthday);
        }

        public int getToday() {
            return 2;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // The item's text is also stored as the view's tag, so the tag matches the shown
            // string.
            View view = super.getItem(index, convertView, parent);
            TextView monthday = (TextView) view
                    .findViewById(R.id.time2_monthday);

            monthday.setText(getItemText(index));
            view.setTag(getItemText(index));

            return view;
        }

        @Override
        public int getItemsCount() {
            // Item count is the array length; index i returns arr[i].
            return arr.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return arr[index];
        }
    }
}
