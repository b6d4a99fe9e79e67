/*
 * Shows the signed-in user's own profile screen: avatar, name, work or school line, activity
 * counts, a grid of recent visitors and a marker for a newer app version. onCreate registers the
 * fragment on the default EventBus and onCreateView binds the views and starts one version check.
 * Each onResume, and each time the fragment is shown again, getPersonData first draws the profile
 * from JSON cached in the "app_cache" preferences, then fetches it from the server and redraws.
 * putData2View also writes profile flags into the "pre_user_info" preferences, and getVersion sets
 * isVisible, which onClick passes on to the settings screen.
 */
package com.torsabex.wolonge.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.AccountSettingActivity;
import com.torsabex.wolonge.activity.CompanyFeelingActivity_;
import com.torsabex.wolonge.activity.ConcernsActivity_;
import com.torsabex.wolonge.activity.EditProfileActivity;
import com.torsabex.wolonge.activity.MyDynamicActivity_;
import com.torsabex.wolonge.activity.MyFransActivity_;
import com.torsabex.wolonge.activity.PersonSettingActivity_;
import com.torsabex.wolonge.activity.QuizActivity_;
import com.torsabex.wolonge.adapter.JustLookingListAdapter;
import com.torsabex.wolonge.bean.MineFramentDataBean;
import com.torsabex.wolonge.bean.VersonBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.event.AddEduSchoolEvent;
import com.torsabex.wolonge.event.AddOnWorkCompanyEvent;
import com.torsabex.wolonge.event.GeTuiEvent;
import com.torsabex.wolonge.event.LoginTokenNotActiveEvent;
import com.torsabex.wolonge.event.SetUserBaseInfoEvent;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.MyGridView;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rey.material.widget.TextView;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

/**
 * One onClick method serves every clickable row; initView registers this fragment as the click
 * listener on each of them, and onClick tells them apart by view id.
 */
public class MineFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back
     * into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private com.torsabex.wolonge.view.MyGridView mf_gv_just_interview;
    private RelativeLayout fm_change_rl;
    private LinearLayout fm_change_ll;
    private CircularImageView mf_user_icon;
    private TextView mf_edit_user_info;
    private TextView fm_tv_my_dynamic;
    private TextView fm_tv_my_company_feeling;
    private TextView fm_tv_my_ask_answer;
    private TextView fm_tv_concern_person;
    private TextView fm_tv_concern_company;
    private TextView fm_tv_fans;
    private TextView fm_tv_person_setting;
    private TextView fm_tv_about_wlg;
    /**
     * App version name of the installed build, set to "1.0" when Util returns an empty value;
     * getVersion parses it as a double.
     */
    private String verName;
    /**
     * Version string from the server's "info" field, compared with verName as a double.
     */
    private String ver;
    private android.widget.TextView fm_tv_red_version;
    private RelativeLayout mf_goto_setting_page;
    /**
     * Latest parsed profile, from the cache or the network; putData2View and the visitor grid's
     * click listener both read it.
     */
    private MineFramentDataBean mineFramentDataBean;
    private android.widget.TextView mf_user_name;
    private android.widget.TextView mf_user_company_name;
    private android.widget.TextView mf_user_profession;
    /**
     * Current user id from the "pre_user_info" preferences, empty when none is stored; onClick
     * passes it as the "uid" extra.
     */
    private String uid;
    /**
     * "1" when the last version check found a newer server version, otherwise "0"; onClick sends
     * it to the settings screen as "isvisible".
     */
    private String isVisible = "0";

    /**
     * Builds the fragment with both strings in its argument bundle so that they survive
     * re-creation by the framework.
     */
    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MineFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Paired with the unregister call in onDestroy, so the fragment stays a subscriber for its
        // whole created lifetime, including while hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Views are bound and the version request sent only when the fragment is attached to an
        // activity, because both steps use getActivity().
        if (isAdded()) {
            initView(view);
            getVersion();

        }
        return view;
    }

    private void initView(View view) {
        // initView must run before any click, since every onClick target reads this uid.
        uid = getActivity().getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", "");

        mf_user_icon = (CircularImageView) view.findViewById(R.id.mf_user_icon);
        mf_user_name = (android.widget.TextView) view.findViewById(R.id.mf_user_name);
        mf_user_company_name = (android.widget.TextView) view.findViewById(R.id.mf_user_company_name);
        mf_user_profession = (android.widget.TextView) view.findViewById(R.id.mf_user_profession);

        mf_edit_user_info = (TextView) view.findViewById(R.id.mf_edit_user_info);
        fm_tv_my_dynamic = (TextView) view.findViewById(R.id.fm_tv_my_dynamic);
        fm_tv_my_company_feeling = (TextView) view.findViewById(R.id.fm_tv_my_company_feeling);
        fm_tv_my_ask_answer = (TextView) view.findViewById(R.id.fm_tv_my_ask_answer);
        fm_tv_concern_person = (TextView) view.findViewById(R.id.fm_tv_concern_person);
        fm_tv_concern_company = (TextView) view.findViewById(R.id.fm_tv_concern_company);
        fm_tv_fans = (TextView) view.findViewById(R.id.fm_tv_fans);
        fm_tv_person_setting = (TextView) view.findViewById(R.id.fm_tv_person_setting);
        fm_tv_about_wlg = (TextView) view.findViewById(R.id.fm_tv_about_wlg);
        fm_tv_red_version = (android.widget.TextView) view.findViewById(R.id.fm_tv_red_version);
        fm_change_rl = (RelativeLayout) view.findViewById(R.id.fm_change_rl);
        fm_change_ll = (LinearLayout) view.findViewById(R.id.fm_change_ll);
        mf_gv_just_interview = (MyGridView) view.findViewById(R.id.mf_gv_just_interview);
        mf_goto_setting_page = (RelativeLayout) view.findViewById(R.id.mf_goto_setting_page);

        mf_goto_setting_page.setOnClickListener(this);
        fm_tv_my_dynamic.setOnClickListener(this);
        fm_tv_my_company_feeling.setOnClickListener(this);
        fm_tv_my_ask_answer.setOnClickListener(this);
        fm_tv_concern_person.setOnClickListener(this);
        fm_tv_concern_company.setOnClickListener(this);
        fm_tv_fans.setOnClickListener(this);
        fm_tv_person_setting.setOnClickListener(this);
        fm_tv_about_wlg.setOnClickListener(this);
        mf_edit_user_info.setOnClickListener(this);
        verName = Util.getVersionName(getActivity());
        // With this fallback the local version always has a value; a name that still isn't numeric
        // makes getVersion stop at its parse step.
        if (TextUtils.isEmpty(verName)) {
            verName = "1.0";
        }

    }

    /**
     * Draws the cached profile at once, then asks the server for a fresh copy; a good response
     * replaces both the cache and the shown data.
     */
    private void getPersonData() {

        readCache();

        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://html5.app.example/api/user/selfPage";

        client.get(getActivity(), url, Util.getCommenHeader(getActivity()), null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String myFragmentdata = new String(responseBody);
                Logger.e("myFragmentdata:" + myFragmentdata);
                try {
                    // A -998 code means the login token is no longer valid: the user gets a toast
                    // and LoginTokenNotActiveEvent is posted; parse errors here are only logged,
                    // and handling goes on to the full parse below.
                    if (-998 == ParseUtil.getBaseDataBean(myFragmentdata).getCode()) {
                        Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
                        EventBus.getDefault().post(new LoginTokenNotActiveEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                try {
                    // If parsing fails, the field keeps what readCache loaded, and the check below
                    // then decides on that older object.
                    mineFramentDataBean = gson.fromJson(myFragmentdata, MineFramentDataBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showToast("服务器错误。");
                }

                // The callback can arrive after the fragment has left its activity, so nothing is
                // stored or drawn unless an activity is still present.
                if (statusCode == 200 && getActivity() != null) {
                    if (mineFramentDataBean != null && mineFramentDataBean.getCode() == 200) {
                        // Only a body whose own code is 200 is cached; commit writes
                        // synchronously, so the next readCache sees this copy.
                        getActivity().getSharedPreferences("app_cache", Context.MODE_PRIVATE).edit().putString("fragment_main", myFragmentdata).commit();
                        putData2View();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network failure only a toast is shown; whatever readCache drew stays on
                // screen.
                Util.showToast("网络错误");
            }
        });
    }

    /**
     * Draws the profile saved by the last successful getPersonData; with an empty cache nothing
     * happens, and the views keep their layout defaults until the network reply.
     */
    private void readCache() {
        String fragmentMineData = getContext().getSharedPreferences("app_cache", Context.MODE_PRIVATE).getString("fragment_main", "");
        if (!TextUtils.isEmpty(fragmentMineData)) {
            Gson gson = new Gson();
            try {
                mineFramentDataBean = gson.fromJson(fragmentMineData, MineFramentDataBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                Util.showToast("服务器错误");
            }
            if (mineFramentDataBean != null) {
                putData2View();
            }

        }
    }

    private void putData2View() {
        // Any hasWorkProfile or hasEduProfile value other than 1, such as 0 or 2, is stored as
        // "0"; other screens can read these string flags from "pre_user_info".
        int hasWorkProfile = mineFramentDataBean.getHasWorkProfile();

        if (hasWorkProfile == 1) {
            getActivity().getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).edit().putString("iHaveWorkbg", "1").commit();
        } else {
            getActivity().getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).edit().putString("iHaveWorkbg", "0").commit();
        }
        int hasEduProfile = mineFramentDataBean.getHasEduProfile();
        if (hasEduProfile == 1) {
            getActivity().getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).edit().putString("iHaveEdubg", "1").commit();
        } else {
            getActivity().getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).edit().putString("iHaveEdubg", "0").commit();
        }

        // A missing uname object gives a null status, which is stored as "1" below.
        String userStatus = mineFramentDataBean.getUname() != null ? mineFramentDataBean.getUname().getUser_status() : null;
        Logger.e("mystatus" + userStatus);

        // Only status "3" is stored as "3"; every other value, null included, becomes "1".
        if ("3".equals(userStatus)) {
            getActivity().getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).edit().putString("user_status", "3").commit();
        } else {
            getActivity().getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).edit().putString("user_status", "1").commit();
        }

        if (mineFramentDataBean.getUname() != null) {
            ImageLoader.getInstance().displayImage(mineFramentDataBean.getUname().getUser_avatar(),
                    mf_user_icon, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(mineFramentDataBean.getUname().getUser_sex()),
                    new SimpleImageLoadingListener());
            mf_user_name.setText(mineFramentDataBean.getUname().getUser_nick_name());
            // Sex "0" puts the female icon right of the name; every other value, null included,
            // puts the male icon.
            mf_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, "0".equals(mineFramentDataBean.getUname().getUser_sex()) ? R.mipmap.female_checked : R.mipmap.male_checked, 0);

            // Status "1" shows company and job function and status "3" shows school and
            // discipline, each with a placeholder when empty; any other status leaves both text
            // views unchanged.
            if ("1".equals(mineFramentDataBean.getUname().getUser_status())) {
                if (!TextUtils.isEmpty(mineFramentDataBean.getUname().getCompany())) {
                    mf_user_company_name.setText(mineFramentDataBean.getUname().getCompany());
                } else {
                    mf_user_company_name.setText("在职公司：未填写");
                }
                if (!TextUtils.isEmpty(mineFramentDataBean.getUname().getFunctions())) {
                    mf_user_profession.setText(mineFramentDataBean.getUname().getFunctions());
                } else {
                    mf_user_profession.setText("职业：未填写");
                }
            }
            if ("3".equals(mineFramentDataBean.getUname().getUser_status())) {
                if (!TextUtils.isEmpty(mineFramentDataBean.getUname().getSchool())) {
                    mf_user_company_name.setText(mineFramentDataBean.getUname().getSchool());
                } else {
                    mf_user_company_name.setText("所在学校：未填写");
                }
                if (!TextUtils.isEmpty(mineFramentDataBean.getUname().getDiscipline())) {
                    mf_user_profession.setText(mineFramentDataBean.getUname().getDiscipline());
                } else {
                    mf_user_profession.setText("专业：未填写");
                }
            }
            // With at least one recent visitor the grid is shown and the empty-state layout
            // hidden; a null or empty list does the reverse.
            if (mineFramentDataBean.getAccessUname() != null && mineFramentDataBean.getAccessUname().size() > 0) {
                fm_change_rl.setVisibility(View.VISIBLE);
                fm_change_ll.setVisibility(View.GONE);
                mf_gv_just_interview.setAdapter(new JustLookingListAdapter(mineFramentDataBean.getAccessUname(), getActivity()));
                mf_gv_just_interview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes the same list that was handed to the adapter, so the
                        // opened page is the tapped visitor's.
                        GotoNewPeoplePager.openOtherPeoplePager(getActivity(), mineFramentDataBean.getAccessUname().get(position).getUid());
                    }
                });
            } else {
                fm_change_rl.setVisibility(View.GONE);
                fm_change_ll.setVisibility(View.VISIBLE);
            }
            // A zero count shows the bare label; otherwise two spaces and the number are added,
            // e.g. a feed count of 5 shows the label, two spaces, then 5.
            if (mineFramentDataBean.getAllFeedCount() == 0) {
                fm_tv_my_dynamic.setText("我的动态");
            } else {
                fm_tv_my_dynamic.setText("我的动态  " + mineFramentDataBean.getAllFeedCount());
            }
            if (mineFramentDataBean.getCompanyFeelingCount() == 0) {
                fm_tv_my_company_feeling.setText("我的工作感受和面试体验");
            } else {
                fm_tv_my_company_feeling.setText("我的工作感受和面试体验  " + mineFramentDataBean.getCompanyFeelingCount());
            }
            if (mineFramentDataBean.getQaCount() == 0) {
                fm_tv_my_ask_answer.setText("我的问答");
            } else {
                fm_tv_my_ask_answer.setText("我的问答  " + mineFramentDataBean.getQaCount());
            }
            if (mineFramentDataBean.getFollowCount() == 0) {
                fm_tv_concern_person.setText("关注的人");
            } else {
                fm_tv_concern_person.setText("关注的人  " + mineFramentDataBean.getFollowCount());
            }
            if (mineFramentDataBean.getFollowCompanyCount() == 0) {
                fm_tv_concern_company.setText("关注的公司");
            } else {
                fm_tv_concern_company.setText("关注的公司  " + mineFramentDataBean.getFollowCompanyCount());
            }
            if (mineFramentDataBean.getFansCount() == 0) {
                fm_tv_fans.setText("粉丝");
            } else {
                fm_tv_fans.setText("粉丝  " + mineFramentDataBean.getFansCount());
            }
        }
    }

    /**
     * Fetches the newest version string and compares it numerically with the installed one; the
     * answer sets the red marker, the "newver" flag and isVisible.
     */
    private void getVersion() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://html5.app.example/api/ver";

        client.get(getActivity(), url, Util.getCommenHeader(getActivity()), null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String versionData = new String(responseBody);
                Logger.e(versionData);
                VersonBean versonBean = ParseUtil.getVersonBean(versionData);
                // The request is sent from onCreateView, so the reply is used only when it parsed
                // to a bean whose code is 200 and an activity is still attached.
                if (versonBean != null && versonBean.getCode() == 200 && getActivity() != null) {
                    ver = versonBean.getInfo();
                    final double serverVerCode;
                    final double localVerCode;
                    // Both strings must parse as doubles; if either fails the method returns and
                    // isVisible keeps its previous value.
                    try {
                        serverVerCode = Double.parseDouble(ver);
                        localVerCode = Double.parseDouble(verName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    versonBean.getVersion_desc();

                    // For example, server "1.3" against local "1.2" gives 1.2 < 1.3, so the marker
                    // is shown; equal or lower server values set isVisible to "0" and leave the
                    // marker as it was.
                    if (localVerCode < serverVerCode) {
                        fm_tv_red_version.setVisibility(View.VISIBLE);
                        SharedPreferences sp = getActivity().getSharedPreferences("ge_tui_info", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putBoolean("newver", true);
                        edit.commit();
                        // The flag is committed before the event is posted, so a subscriber that
                        // reads "ge_tui_info" on the event already sees newver as true.
                        EventBus.getDefault().post(new GeTuiEvent());
                        isVisible="1";
                    }else {
                        isVisible="0";
                    }

                }

            }

            // A failed version request changes nothing: the marker stays hidden and isVisible
            // keeps "0" or its last value.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }


    /**
     * Forwards the uri to the interaction listener only when one is set; with none set the call
     * does nothing.
     */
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
        // Clearing the listener on detach keeps onButtonPressed from calling into an activity the
        // fragment no longer belongs to.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Each case opens one screen for the current user, most with the uid extra; the two
        // concern rows share one activity and differ only in the isPerson flag.
        switch (v.getId()) {
            case R.id.mf_goto_setting_page:
                GotoNewPeoplePager.openMyPeoplePager(getActivity(), uid);
                break;
            case R.id.mf_edit_user_info:
                startActivity(new Intent(getActivity(), EditProfileActivity.class));
                break;
            case R.id.fm_tv_my_dynamic:
                MyDynamicActivity_.intent(this).extra("uid", uid).extra("title", "我的动态").start();
                break;
            case R.id.fm_tv_my_company_feeling:
                CompanyFeelingActivity_.intent(this).extra("uid", uid).start();
                break;
            case R.id.fm_tv_my_ask_answer:
                QuizActivity_.intent(this).extra("uid", uid).start();
                break;
            case R.id.fm_tv_concern_person:
                ConcernsActivity_.intent(this).extra("uid", uid).extra("isPerson", true).start();
                break;
            case R.id.fm_tv_concern_company:
                ConcernsActivity_.intent(this).extra("uid", uid).extra("isPerson", false).start();
                break;
            case R.id.fm_tv_fans:
                MyFransActivity_.intent(this).extra("uid", uid).start();
                break;
            case R.id.fm_tv_person_setting:
                startActivity(new Intent(getActivity(), AccountSettingActivity.class));
                break;
            case R.id.fm_tv_about_wlg:
                // The settings screen gets the result of the last version check; before any reply
                // arrives this is "0".
                PersonSettingActivity_.intent(this).extra("isvisible", isVisible).start();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the register call in onCreate, so the bus holds no reference
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Subscriber methods for events posted elsewhere; EventBus calls them on the main thread, and
     * their bodies do nothing.
     */
    public void onEventMainThread(AddOnWorkCompanyEvent event) {
    }

    public void onEventMainThread(AddEduSchoolEvent event) {
    }

    public void onEventMainThread(SetUserBaseInfoEvent setUserBaseInfoEvent) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume brings back changes made on screens opened from this one,
        // such as the edit-profile page.
        getPersonData();
        Logger.e("onResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.e("hidden" + hidden);
        // Fragments switched by show and hide do not get onResume, so the profile is also fetched
        // again each time the fragment becomes visible.
        if (!hidden) {
            getPersonData();
        }
    }

    private OnFragmentInteractionListener mListener;

    /**
     * Callback through which onButtonPressed hands a uri to the host; mListener holds it and
     * onDetach clears it.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

}
