/*
 * Shows a user's signature, skill tags and education history in one scrollable tab of a profile
 * pager, for the uid that the host activity's intent carries. onCreateView binds the views and
 * sends one GET request for that user's info. A 200 reply is parsed into personPageDataBean, and
 * handleSign, handleSkills and handleEduBg draw their sections from it. When the viewed uid
 * matches the stored login uid, edit buttons open editor screens. EventBus events then write the
 * edited values back into personPageDataBean and redraw only the section that changed.
 */
package com.torsabex.wolonge.parallaxviewpager.text;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.EditProfileActivity;
import com.torsabex.wolonge.activity.SetProSkillsActivity;
import com.torsabex.wolonge.activity.SetSignActivity_;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.EditProfileBean;
import com.torsabex.wolonge.bean.PersonPageDataBean;
import com.torsabex.wolonge.event.EduBgAllBeansEvent;
import com.torsabex.wolonge.event.SetSignEvent;
import com.torsabex.wolonge.event.SetSkillsEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.parallaxviewpager.PersonNotifyingScrollView;
import com.torsabex.wolonge.parallaxviewpager.PersonScrollViewFragment;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.FlowLayout;
import com.loopj.android.http.RequestParams;
import com.rey.material.widget.TextView;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThirdScrollViewFragment extends PersonScrollViewFragment implements View.OnClickListener{

    /**
     * Used as a log prefix for the raw response JSON.
     */
    public final static String TAG = ThirdScrollViewFragment.class.getSimpleName();
    private String uid;
    /**
     * Holds the last parsed profile; it stays null until a 200 response is parsed, and the event
     * handlers check for this before touching it.
     */
    private PersonPageDataBean personPageDataBean;
    /**
     * Read from shared preferences with "" as the default, so with no stored login it won't match
     * a real uid and the page shows the read-only view.
     */
    private String loginUID;
    private android.widget.TextView pp_sign;
    private RelativeLayout pp_rl_skills;
    private FlowLayout pp_skills;
    private LinearLayout pp_lv_edu_background;
    private RelativeLayout pp_edu_bg;
    private android.widget.TextView pp_edu_bg_empty;
    private TextView edit_sign;
    private TextView edit_edu_bg;
    private TextView edit_skill;
    private View bottom_white;

    /**
     * Stores the pager position in the arguments bundle so that onCreateView can read it back into
     * mPosition.
     */
    public static Fragment newInstance(int position) {
        ThirdScrollViewFragment f = new ThirdScrollViewFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    /**
     * Set true when the request starts and false on success or failure; no other code here reads
     * it.
     */
    private boolean loading;
    /**
     * Stays false for the first render, so handleEduBg appends rows without clearing. The event
     * handlers set it true so that later redraws first remove the old rows.
     */
    private boolean refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mPosition = getArguments().getInt("position");
        // The check stops a second registration if the view is created again while the fragment
        // instance survives; onDestroy does the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The host activity must pass "uid" in its intent; putData2View and the handle methods
        // call equals on it, so a missing extra fails there.
        uid = getActivity().getIntent().getStringExtra("uid");
        loginUID = getActivity().getSharedPreferences("pre_user_info",
                Context.MODE_PRIVATE).getString("uid", "");
        // Views are bound before initData starts the request, so the response callback can fill
        // them.
        View v = initView(inflater, container);
        setScrollViewOnScrollListener();
        initData();
        return v;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @NonNull
    private View initView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_first_scroll_view, container, false);
        mScrollView = ((PersonNotifyingScrollView) v.findViewById(R.id.scrollview));
        pp_sign = ((android.widget.TextView) v.findViewById(R.id.pp_sign));
        pp_rl_skills = ((RelativeLayout) v.findViewById(R.id.pp_rl_skills));
        pp_skills = ((FlowLayout) v.findViewById(R.id.pp_skills));
        pp_lv_edu_background = ((LinearLayout) v.findViewById(R.id
                .pp_lv_edu_background));
        pp_edu_bg = ((RelativeLayout) v.findViewById(R.id.pp_edu_bg));
        pp_edu_bg_empty = ((android.widget.TextView) v.findViewById(R.id
                .pp_edu_bg_empty));
        edit_sign = ((TextView) v.findViewById(R.id
                .edit_sign));
        edit_edu_bg = ((TextView) v.findViewById(R.id
                .edit_edu_bg));
        edit_skill = ((TextView) v.findViewById(R.id
                .edit_skill));
        bottom_white = v.findViewById(R.id
                .bottom_white);
        return v;
    }

    private void initData() {

        loading = true;
        RequestParams params = new RequestParams();
        NetUtil.asyncHttpClientGetUtil("https://api.example/api/user/selfInfo/" + uid, params,
                new MyAsyncHttpResponseHandler(getContext()) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        String json = new String(responseBody);
                        Logger.e(TAG + json);
                        // loading is cleared before parsing, so a reply that fails to parse still
                        // ends the loading state.
                        loading = false;

                        BaseDataBean baseDataBean = null;
                        try {
                            baseDataBean = ParseUtil.getBaseDataBean(json);
                        } catch (JsonToBeanException e) {
                            e.printStackTrace();
                            return;
                        }
                        switch (baseDataBean.getCode()) {
                            case 200:
                                personPageDataBean = PersonPageDataBean.handleThis(json);
                                // The getActivity check skips rendering when the reply arrives
                                // after the fragment has left its activity, since the render
                                // inflates rows through getActivity.
                                if (personPageDataBean != null && getActivity() != null) {
                                    putData2View();
                                }
                                break;
                            // Any code other than 200 or -998 is ignored without feedback.
                            case -998:
                                Util.showToast(UIUtils.getString(R.string.login_invalid));
                                break;

                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        loading = false;
                    }
                });
    }

    private void putData2View() {
        // Owner view: edit buttons are shown and wired, and the bottom spacer is hidden. Visitor
        // view: edit buttons are hidden, their listeners are never set, and the spacer is shown.
        if (uid.equals(loginUID)) {
            edit_edu_bg.setVisibility(View.VISIBLE);
            edit_sign.setVisibility(View.VISIBLE);
            edit_skill.setVisibility(View.VISIBLE);
            edit_edu_bg.setOnClickListener(this);
            edit_sign.setOnClickListener(this);
            edit_skill.setOnClickListener(this);
            bottom_white.setVisibility(View.GONE);
        } else {
            edit_edu_bg.setVisibility(View.GONE);
            edit_sign.setVisibility(View.GONE);
            edit_skill.setVisibility(View.GONE);
            bottom_white.setVisibility(View.VISIBLE);
        }
        handleSign();
        handleSkills();
        handleEduBg();

    }

    /**
     * Draws one row per education entry, or the empty-state text when the list is null or empty.
     */
    private void handleEduBg() {
        if (personPageDataBean.getEducation_background() != null && personPageDataBean.getEducation_background().size() > 0) {
            // On the first load refresh is false and the container is filled as it is. After an
            // edit event the old rows are removed, so entries are not listed twice.
            if (refresh) pp_lv_edu_background.removeAllViews();
            pp_edu_bg_empty.setVisibility(View.GONE);
            int edubgSize = personPageDataBean.getEducation_background().size();
            List<PersonPageDataBean.EducationBackground> eduBg = personPageDataBean.getEducation_background();
            // Sorts the list in place with the entries' own ordering, so EducationBackground must
            // be Comparable. The sort happens before the rows are built, so the rows follow that
            // order.
            Collections.sort(eduBg);
            for (int i = 0; i < edubgSize; i++) {
                View inflate = View.inflate(getActivity(), R.layout.item_pp_edu_lv, null);
                android.widget.TextView tv_name = ((android.widget.TextView) inflate.findViewById(R.id
                        .pp_lv_edu_school_name));
                android.widget.TextView tv_profession = ((android.widget.TextView) inflate.findViewById(R.id
                        .pp_lv_edu_profession));
                android.widget.TextView tv_des = ((android.widget.TextView) inflate.findViewById(R.id.pp_lv_edu_des));
                tv_name.setText(eduBg.get(i).getSchool_name());
                // Util.getString with "未填写" gives the placeholder text when the discipline is
                // missing; the start year is handled the same way through getInSchoolTime.
                tv_profession.setText("专业：" + Util.getString(eduBg.get(i).getDiscipline(), "未填写"));
                tv_des.setText("入学时间：" + Util.getInSchoolTime(eduBg.get(i)
                        .getStart_year(), "未填写"));


                pp_lv_edu_background.addView(inflate);
            }


        } else {
            if (refresh) pp_lv_edu_background.removeAllViews();
            // The owner keeps the empty text from the layout. A visitor gets that text replaced
            // with a third-person message.
            if (uid.equals
                    (loginUID)) {
                pp_edu_bg_empty.setVisibility
                        (View.VISIBLE);
            } else {
                pp_edu_bg_empty.setVisibility(View.VISIBLE);
                pp_edu_bg_empty.setText("他还没有填写教育经历");
            }
        }
    }

    /**
     * Rebuilds the tag cloud from scratch each time: it removes all chips, then inflates one per
     * tag, with 14dp right and 16dp bottom margins to space them in the FlowLayout. A null or
     * empty tag list leaves the current chips untouched.
     */
    private void handleSkills() {
        if (personPageDataBean.getSkillTags() != null && personPageDataBean.getSkillTags().size() > 0) {
            pp_skills.removeAllViews();
            for (int i = 0; i < personPageDataBean.getSkillTags().size(); i++) {
                TextView tv = (TextView) View.inflate(getActivity(), R.layout.item_skill_tv, null);
                tv.setText(personPageDataBean.getSkillTags().get(i));
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, UIUtils.dpToPx(14), UIUtils.dpToPx(16));
                pp_skills.addView(tv, params);

            }
        }
    }

    private void handleSign() {
        // A non-empty comment is shown wrapped in curly quotes. Otherwise only a hint is set, and
        // the owner's hint also gets a grey text colour.
        if (personPageDataBean.getUname() != null && !TextUtils.isEmpty(personPageDataBean.getUname().getUser_comment()))
            pp_sign.setText("“" + personPageDataBean.getUname().getUser_comment() + "”");
        else if (uid.equals(loginUID)) {
            pp_sign.setHint("你还没有填写个性签名");
            pp_sign.setTextColor(Color.rgb(170, 181, 184));
        } else {
            pp_sign.setHint("这家伙很懒，什么都没留下。");
        }
    }

    @Override
    public void onClick(View view) {
        Intent skillIntent;
        ArrayList<String> list;
        switch (view.getId()) {
            case R.id.edit_sign:
                // Passes the current comment to the signature editor as "proSign"; the new value
                // comes back through the SetSignEvent handler.
                SetSignActivity_.intent(getActivity()).extra("proSign", personPageDataBean.getUname
                        ().getUser_comment()).start();
                break;
            case R.id.edit_edu_bg:
                startActivity(new Intent(getActivity(), EditProfileActivity.class));
                break;
            case R.id.edit_skill:
                skillIntent = new Intent(getActivity(), SetProSkillsActivity.class);
                list = new ArrayList<>();
                // The null check sits in the loop condition, so a null tag list sends an empty
                // "skills" list instead of failing.
                for (int i = 0; personPageDataBean.getSkillTags() != null && i < personPageDataBean.getSkillTags().size(); i++) {
                    list.add(personPageDataBean.getSkillTags().get(i));
                }
                skillIntent.putStringArrayListExtra("skills", list);
                getActivity().startActivity(skillIntent);
                break;
        }
    }


    /**
     * The new signature is applied only when the profile has loaded and already holds a non-null
     * comment; after updating the bean it redraws the signature.
     */
    public void onEventMainThread(SetSignEvent setSignEvent) {
        if (personPageDataBean != null && personPageDataBean.getUname() != null && personPageDataBean.getUname().getUser_comment() != null) {
            personPageDataBean.getUname().setUser_comment(setSignEvent.getSign());
            handleSign();
        }
    }

    /**
     * Replaces the tag list and redraws the chips. Setting refresh here also makes the next
     * education redraw clear its rows first.
     */
    public void onEventMainThread(SetSkillsEvent setSkillsEvent) {
        if (personPageDataBean != null && personPageDataBean.getSkillTags() != null) {
            refresh = true;
            personPageDataBean.setSkillTags(setSkillsEvent.getSkills());
            handleSkills();
        }
    }

    /**
     * Turns the editor's education beans into this page's EducationBackground objects and redraws
     * the section. For example, two edited entries become two new rows after the old rows are
     * cleared, because refresh is set first.
     */
    public void onEventMainThread(EduBgAllBeansEvent event) {
        if (personPageDataBean == null) return;
        refresh = true;
        List<EditProfileBean.Educationbg> beans = event.getBeans();
        Logger.e("beans" + beans.size());
        List<PersonPageDataBean.EducationBackground> educationBackgrounds = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            // EducationBackground is an inner class, so each instance needs an enclosing
            // PersonPageDataBean; a throwaway one is made for every entry.
            PersonPageDataBean.EducationBackground educationBackground = new PersonPageDataBean()
                    .new EducationBackground();
            // Only id, start year, discipline and school name are copied, which are the fields
            // that handleEduBg shows or sorts by.
            educationBackground.setId(beans.get(i).getId());
            educationBackground.setStart_year(beans.get(i).getStart_year());
            educationBackground.setDiscipline(beans.get(i).getDiscipline());
            educationBackground.setSchool_name(beans.get(i).getSchool_name());
            educationBackgrounds.add(educationBackground);

        }
        personPageDataBean.setEducation_background(educationBackgrounds);
        handleEduBg();
    }

}
