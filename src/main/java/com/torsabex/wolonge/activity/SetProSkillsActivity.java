/*
 * Edits the user's set of professional skills. Skills are shown as removable chips in a flow
 * layout, and a server-backed suggestion list fills as the user types. The starting skills come
 * from the launching intent. Chips are added from the typed text or from a tapped suggestion, and
 * each chip can be removed once a long press reveals the delete controls. Saving joins the skills
 * in on-screen order into one comma-separated POST. If the server answers with code 200, the same
 * ordered list is posted as a SetSkillsEvent on the default EventBus and the screen closes. The
 * isSubmitting flag blocks a second save while one is in flight.
 */
package com.torsabex.wolonge.activity;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.SetProSkillAdapter;
import com.torsabex.wolonge.base.BaseActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.event.SetSkillsEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.torsabex.wolonge.view.FlowLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SetProSkillsActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout llRoot;
    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView tvToolbarSave;
    private LinearLayout llTop;
    private TextView tvAdd;
    private EditText etProSkills;
    private FlowLayout flProSkills;
    private LinearLayout llBottom;
    private RecyclerView rvProSkills;
    private SetProSkillAdapter adapter;
    private List<String> list;
    /**
     * Starts empty, so pressing add before any typing trims to an empty string and addSkill
     * ignores it.
     */
    private String proSkill = "";
    private boolean loading;
    /**
     * Tracks whether the delete controls are showing. A long press on any chip toggles it;
     * hideSkillDelete and the back key clear it.
     */
    private boolean isShowDelete;
    /**
     * Set when a save starts and cleared on every outcome, so extra taps on save only show a wait
     * message.
     */
    private boolean isSubmitting;
    /**
     * Kept in the reverse of on-screen order, because chips are always inserted at index 0 while
     * names are appended. initSkills reorders this list in place; submit sends a reordered copy.
     */
    private ArrayList<String> skills;



    private void assignViews() {
        llRoot = (RelativeLayout) findViewById(R.id.ll_root);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvToolbarSave = (TextView) findViewById(R.id.tv_toolbar_save);
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        etProSkills = (EditText) findViewById(R.id.et_pro_skills);
        flProSkills = (FlowLayout) findViewById(R.id.fl_pro_skills);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rvProSkills = (RecyclerView) findViewById(R.id.rv_pro_skills);
    }
    @Override
    public void initView() {
        setContentView(R.layout.activity_set_pro_skills);
        assignViews();

        initToolBar(toolbar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvProSkills.setLayoutManager(layoutManager);
        adapter = new SetProSkillAdapter(this);
        rvProSkills.setAdapter(adapter);
        // The launching intent must carry a "skills" string list, because initSkills reverses it
        // directly. This screen edits that same list object in place.
        skills = getIntent().getStringArrayListExtra("skills");
        llBottom.setVisibility(View.GONE);
        initSkills();
        setListener();
    }

    private void initSkills() {
        // The layout animation is set before the chips are added, so they fade and slide in on the
        // next layout pass.
        flProSkills.setLayoutAnimation(getAnimationController());
        flProSkills.removeAllViews();
        // Reversing first, then inserting each chip at index 0, gives the on-screen order of the
        // intent list. For example, [A, B, C] becomes [C, B, A]; inserting C, then B, then A at
        // the front shows A B C.
        Collections.reverse(skills);
        for(String name:skills){
            final View view = LayoutInflater.from(this).inflate(R.layout.item_added_pro_skill, null);
            final TextView tvContent = (TextView) view.findViewById(R.id.tv_skill);
            final TextView tvDelete = (TextView) view.findViewById(R.id.tv_delete);
            tvContent.setText(name);
            tvDelete.setVisibility(View.GONE);
            // Both views carry the skill name as their tag. The delete handler reads the tag to
            // know which entry to remove from skills.
            tvContent.setTag(name);
            tvDelete.setTag(name);
            flProSkills.addView(view, 0);
            // Removes the chip view and the first matching name from skills. addSkill's duplicate
            // check keeps the names added here unique.
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flProSkills.removeView(view);
                    String name = (String)v.getTag();
                    Logger.e("删除" + name);
                    skills.remove(name);
                }
            });

            // A long press on any chip toggles the first child of every chip between GONE and
            // VISIBLE, then flips isShowDelete. Returning true consumes the press.
            tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int count = flProSkills.getChildCount();
                    for (int i = 0; i < count; i++) {
                        ViewGroup viewGroup = (ViewGroup)flProSkills.getChildAt(i);
                        if(isShowDelete){
                            viewGroup.getChildAt(0).setVisibility(View.GONE);
                        }else{
                            viewGroup.getChildAt(0).setVisibility(View.VISIBLE);
                        }
                    }
                    isShowDelete = !isShowDelete ;
                    return true;
                }
            });

        }
    }

    /**
     * 隐藏技能删除效果
     */
    private void hideSkillDelete(){
        // Unlike the long-press toggle, this only ever hides the controls, and always leaves the
        // flag false. The hide step runs only when the controls were showing.
        int count = flProSkills.getChildCount();
        for (int i = 0; i < count; i++) {
            ViewGroup viewGroup = (ViewGroup)flProSkills.getChildAt(i);
            if(isShowDelete){
                viewGroup.getChildAt(0).setVisibility(View.GONE);
            }
        }
        isShowDelete = false ;
    }

    private void setListener() {
        tvToolbarSave.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        etProSkills.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit clears the suggestions. A lookup follows only for non-empty trimmed
                // text. This also runs when addSkill clears the box.
                proSkill = etProSkills.getText().toString().trim();
                adapter.clear();
                adapter.notifyDataSetChanged();
                if(!TextUtils.isEmpty(proSkill)){
                    getProSkills();
                }else{
                    llBottom.setVisibility(View.GONE);
                }
            }
        });

        rvProSkills.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //当RecyclerView滚动的时候会回调这个接口
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Any scroll of the suggestion list dismisses the keyboard.
                SmileyPickerUtility.hideSoftInput(etProSkills);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemclick(int position) {
                // A tapped suggestion goes through the same checks as typed text: trimming, the
                // empty test and the duplicate test.
                String addedSkills = (String) adapter.getmList().get(position);
                addSkill(addedSkills);
            }
        });
        llRoot.setOnClickListener(this);
    }

    private void getProSkills(){
        loading = true;
        // Keeps the text this request was made for, so replies for older text can be ignored.
        final String requestSkill = proSkill;
        RequestParams requestParams = new RequestParams();
        requestParams.add("skill",proSkill);
        MyAsyncHttpResponseHandler myAsyncHttpResponseHandler = new MyAsyncHttpResponseHandler(this, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Logger.e("proSkill: " + response);
                Util.writeLog(response, "proSkill.txt");
                BaseDataBean dataBean = null;
                try {
                    dataBean = ParseUtil.getBaseDataBean(response);
                } catch (JsonToBeanException e) {
                    loading = false;
                    llBottom.setVisibility(View.GONE);
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                if (dataBean != null) {
                    // Drops stale replies. For example, a reply for "ja" that arrives after the
                    // box reads "jav" fails requestSkill.equals(proSkill) and is ignored.
                    if (dataBean.getCode() == 200 && requestSkill.equals(proSkill)) {
                        Gson mGson =  Util.getGson();
                        list = mGson.fromJson(dataBean.getInfo(), new TypeToken<List<String>>(){}.getType());
                        Logger.e(String.valueOf(list));
                        if(TextUtils.isEmpty(proSkill)||list == null||list.size()<=0){
                            llBottom.setVisibility(View.GONE);
                        }else{
                            llBottom.setVisibility(View.VISIBLE);
                            // Clearing again here means that two replies for the same text, which
                            // both pass the check, still show the list only once.
                            adapter.clear();
                            adapter.add(list);
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loading = false;
                // Network failures hide the panel, so the user is never left with an empty
                // suggestion box.
                llBottom.setVisibility(View.GONE);
                try{
                    Util.showToast("网络错误");
                }catch(Exception e){
                    Util.showToast("网络错误");
                }
            }
        };
        NetUtil.asyncHttpClientGetUtil("https://html5.service.example/api/setup/autoSkill",requestParams,myAsyncHttpResponseHandler);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_root:
                SmileyPickerUtility.hideSoftInput(etProSkills);
                break;
            case R.id.tv_add:
                // proSkill already holds the trimmed box text; addSkill trims it once more and
                // rejects it if empty or duplicate.
                addSkill(proSkill);
                break;
            case R.id.tv_toolbar_save:
                // This guard rests on isSubmitting, which submit sets first and every result path
                // clears.
                if(isSubmitting){
                    Util.showToast("正在处理，请稍后。");
                }else{
                    submit();
                }
                break;

        }
    }

    private void submit(){
        // The flag is raised before the empty check, so the empty branch has to clear it again.
        isSubmitting = true;
        StringBuilder tags = new StringBuilder();
        tags.append("");
        // Builds a copy in on-screen order before joining, leaving skills as is. Example: list
        // [C, B, A] gives [A, B, C], sent as "A,B,C"; the posted event carries this same copy.
        final ArrayList<String> ordered = new ArrayList<String>(skills);
        Collections.reverse(ordered);
        // With no skills left, nothing is sent and a dialog asks for at least one skill.
        if(skills.size() == 0){
            isSubmitting = false;
            showDialog();
        }else{
            // The joined string has a comma between entries only, with no trailing comma. For
            // example, [A, B] gives "A,B", and a single [A] gives "A".
            for (int i = 0; i < ordered.size(); i++) {
                tags.append(ordered.get(i));
                if (i < ordered.size() - 1) {
                    tags.append(",");
                }
            }
            RequestParams requestParams = new RequestParams();
            requestParams.add("tags",tags.toString());
            Logger.e("tags: ",tags.toString());
            MyAsyncHttpResponseHandler myAsyncHttpResponseHandler = new MyAsyncHttpResponseHandler(this, false) {
                @Override

                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String responseStr = new String(responseBody);
                    BaseDataBean responseObj = null;
                    try {
                        responseObj = ParseUtil.getBaseDataBean(responseStr);
                    } catch (JsonToBeanException e) {
                        // A parse failure leaves responseObj null. The else branch below then runs
                        // as well, so both toasts are shown.
                        isSubmitting = false;
                        Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                    }
                    // Only code 200 counts as success. Any other code, or an unparsable reply,
                    // keeps the screen open so the user can retry.
                    if (responseObj != null && responseObj.getCode() == 200) {
                        Logger.e("成功");
                        SetSkillsEvent event = new SetSkillsEvent();
                        // Receivers get the on-screen order. skills itself remains in the reversed
                        // order.
                        event.setSkills(ordered);
                        EventBus.getDefault().post(event);
                        SmileyPickerUtility.hideSoftInput(etProSkills);
                        finish();
                        isSubmitting = false;
                    } else {
                        Util.showToast("修改失败");
                        isSubmitting = false;
                    }
                }
                @Override
                public void onFailure(int statusCode,Header[] headers, byte[] responseBody,Throwable error) {
                    isSubmitting = false;
                    try{
                        Util.showToast("网络错误");
                    }catch(Exception e){
                        Util.showToast("网络错误");
                    }
                }
            };
            NetUtil.asyncHttpClientPostUtil("https://html5.service.example/api/setup/modifyUserSkillTags",requestParams,myAsyncHttpResponseHandler);
        }

    }

    private void addSkill(String skill){
        // Trims first, so "  Java " and "Java" count as the same entry. The duplicate test uses
        // String equality and so is case-sensitive.
        skill = skill.trim();
        if(!TextUtils.isEmpty(skill)){
            Logger.e("添加" + skill);
            if(skills.contains(skill)){
                Util.showToast("请勿重复添加");
            }else{
                // Appending here while inserting the chip at index 0 below keeps skills the
                // reverse of the chip order. For example, [C, B, A] plus D becomes [C, B, A, D]
                // with chips D A B C.
                skills.add(skill);
                final View view = LayoutInflater.from(SetProSkillsActivity.this).inflate(R.layout.item_added_pro_skill, null);
                final TextView tvContent = (TextView) view.findViewById(R.id.tv_skill);
                final TextView tvDelete = (TextView) view.findViewById(R.id.tv_delete);
                tvContent.setText(skill);
                tvDelete.setVisibility(View.GONE);
                // Only the delete view gets a tag here. The delete handler reads the tag to find
                // which name to remove.
                tvDelete.setTag(skill);
                flProSkills.addView(view, 0);
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flProSkills.removeView(view);
                        String name = (String)v.getTag();
                        Logger.e("删除" + name);
                        skills.remove(name);
                    }
                });

                tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int count = flProSkills.getChildCount();
                        for (int i = 0; i < count; i++) {
                            ViewGroup viewGroup = (ViewGroup)flProSkills.getChildAt(i);
                            if(isShowDelete){
                                viewGroup.getChildAt(0).setVisibility(View.GONE);
                            }else{
                                viewGroup.getChildAt(0).setVisibility(View.VISIBLE);
                            }
                        }
                        isShowDelete = !isShowDelete ;
                        return true;
                    }
                });
                // Leaves delete mode, so the new chip, whose controls start hidden, matches the
                // rest.
                hideSkillDelete();
                // Clearing the box fires the text watcher, which empties the suggestion list and
                // skips any lookup for the empty text.
                etProSkills.setText("");
                llBottom.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onEventMainThread(Object object) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if(keyCode == KeyEvent.KEYCODE_BACK &&isShowDelete){
            int count = flProSkills.getChildCount();
            for (int i = 0; i < count; i++) {
                ViewGroup viewGroup = (ViewGroup)flProSkills.getChildAt(i);
                if(isShowDelete){
                    viewGroup.getChildAt(0).setVisibility(View.GONE);
                }else{
                    viewGroup.getChildAt(0).setVisibility(View.VISIBLE);
                }
            }
            isShowDelete = !isShowDelete ;
        }else{
            result = super.onKeyDown(keyCode,event);
        }
        return result;
    }
    protected LayoutAnimationController getAnimationController() {
        // Each chip fades in from transparent over 300 ms while it slides down into place.
        int duration = 300;
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);

        // The start Y delta of -1.0 relative to the view itself means each chip starts exactly one
        // of its own heights above its final spot.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(duration);
        set.addAnimation(animation);

        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    /**
     * These overrides do nothing: this screen's network work goes through the handlers built in
     * getProSkills and submit.
     */
    @Override
    public void updateData() {

    }

    @Override
    public void UpdateData2View() {

    }

    @Override
    public void onGetSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void onGetFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void onPostFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void onPostSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void putDataToView() {

    }

    /**
     * 显示错误弹窗
     */
    private void showDialog() {
        // Called from submit when the skill list is empty. Its button listener does nothing, so
        // the user stays on this screen to add a skill.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setDialogMode(0).setIcon(R.drawable.my_dialog_sigh).setMessage("请填写至少一种技能")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().showDialog(0, 0, true);
    }
    @Override
    public void onBackPressed() {
        // The keyboard is hidden after the default back handling has run.
        super.onBackPressed();
        SmileyPickerUtility.hideSoftInput(etProSkills);
    }
}
