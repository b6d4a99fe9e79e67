/*
 * Lets the user edit a list of up to three followed industries. initViews builds the screen and
 * calls getData, which fetches the current follows from the server and hands them to initSet.
 * initSet loads every industry from the local database, marks the followed ones as checked and
 * draws two flow layouts: followed chips with a delete icon, and unchecked industries that can be
 * tapped to add. concernIndustries and the isChecked flags in allIndus are the shared state that
 * both flows and submit read and change. Save sends the ids, posts a ConcernIndusChangeEvent and
 * closes the screen.
 */
package com.torsabex.wolonge.activity;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.ConcernIndusJobs;
import com.torsabex.wolonge.bean.SelectItemBean;
import com.torsabex.wolonge.db.DBHelper;
import com.torsabex.wolonge.event.ConcernIndusChangeEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.FlowLayout;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EditConcernIndus extends BaseWLGActivity {
    private Toolbar toolbar;
    private RelativeLayout rlConcernIndus;
    private TextView tvConcernIndus;
    private FlowLayout flConcernIndus;
    private RelativeLayout rlOtherIndus;
    private TextView tvOtherIndus;
    private FlowLayout flOtherIndustries;
    /**
     * Current selection, built from the server response and then changed by taps. submit sends it
     * as is, and it also travels in the change event.
     */
    private ArrayList<ConcernIndusJobs.IndustryEntity> concernIndustries;
    private TextView tvToolbarSave;
    /**
     * Stays true from the start of submit until the request succeeds or fails, so the save button
     * ignores repeated taps meanwhile.
     */
    private boolean isSubmitting;
    /**
     * Every industry read from the database. isChecked marks the ones already in
     * concernIndustries, which showOtherIndus then leaves out.
     */
    private List<SelectItemBean> allIndus;

    /**
     * Returns false, so this screen is not registered to receive events. It only posts one through
     * the default EventBus after a successful save.
     */
    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Resolves every view field from activity_edit_concern_indus. It has to run after
     * setContentView, or findViewById finds nothing.
     */
    private void assignViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvToolbarSave = (TextView) findViewById(R.id.tv_toolbar_save);
        rlConcernIndus = (RelativeLayout) findViewById(R.id.rl_concern_indus);
        tvConcernIndus = (TextView) findViewById(R.id.tv_concern_indus);
        flConcernIndus = (FlowLayout) findViewById(R.id.fl_concern_indus);
        rlOtherIndus = (RelativeLayout) findViewById(R.id.rl_other_indus);
        tvOtherIndus = (TextView) findViewById(R.id.tv_other_indus);
        flOtherIndustries = (FlowLayout) findViewById(R.id.fl_other_industries);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_edit_concern_indus);
        assignViews();
        Util.initToolBar(this, toolbar);
        // The request is asynchronous, so initSet and the chips are drawn only later, when the
        // response arrives.
        getData();
        tvToolbarSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is blocked while the list is null (data not loaded yet) or empty. The
                // toast asks for at least one choice.
                if (concernIndustries == null || concernIndustries.size() == 0) {
                    Util.showToast("请至少选择一个");
                } else {
                    if (isSubmitting) {
                        Util.showToast(UIUtils.getString(R.string.is_process));
                    } else {
                        submit();
                    }
                }
            }
        });
    }

    private void getData() {
        RequestParams params = new RequestParams();
        NetUtil.asyncHttpClientGetUtil("https://html5.jobsite.example/api/setup/getFollowJobAndIndustry", params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset.
                String s = new String(responseBody);
                Logger.e(s);
                Logger.e("update params: " + params.toString());
                Util.writeLog(s, "addProfessionInfo.txt");
                // ccdb stays null when parsing throws, so the early return below skips the code
                // switch after the error toast.
                BaseDataBean ccdb = null;
                try {
                    ccdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                if (ccdb == null)
                    return;
                switch (ccdb.getCode()) {
                    case 200:
                        // The full body is parsed a second time into the typed bean, and its
                        // industry list replaces concernIndustries.
                        ConcernIndusJobs concernIndusJobs = ConcernIndusJobs.objectFromData(s);
                        concernIndustries = concernIndusJobs.getIndustry();
                        for (ConcernIndusJobs.IndustryEntity entity : concernIndustries) {
                            Logger.e(entity.toString());
                        }
                        initSet();
                        break;
                    default:
                        Util.showToast("提交失败");
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast("无法访问数据");
            }
        });
    }


    /**
     * The selected ids are joined into a bracketed, comma-separated string. For example, ids 3, 7
     * and 12 become "[3,7,12]" and a single id 3 becomes "[3]". This string is sent as the
     * industry_id parameter.
     */
    private void submit() {
        isSubmitting = true;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (int i = 0; i < concernIndustries.size(); i++) {
            ConcernIndusJobs.IndustryEntity industryEntity = concernIndustries.get(i);
            stringBuilder.append(industryEntity.getIndustry_id());
            // No comma follows the last element. The size check adds nothing beyond i < size - 1.
            if (i < concernIndustries.size() - 1 && concernIndustries.size() > 1) {
                stringBuilder.append(",");
            }
        }
        stringBuilder.append("]");
        String industies = stringBuilder.toString();
        RequestParams params = new RequestParams();
        params.add("industry_id", industies);
        NetUtil.asyncHttpClientGetUtil("https://html5.jobsite.example/api/setup/addFollowIndustry", params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Reset first so that every path out of onSuccess leaves the button usable again,
                // including the early return.
                isSubmitting = false;
                String s = new String(responseBody);
                Logger.e(s);
                Logger.e("job_id params: " + params.toString());
                BaseDataBean ccdb = null;
                try {
                    ccdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    isSubmitting = false;
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                if (ccdb == null)
                    return;
                switch (ccdb.getCode()) {
                    case 200:
                        Util.showToast("修改成功");
                        // Listeners get this same list instance, then the activity closes.
                        EventBus.getDefault().post(new ConcernIndusChangeEvent().setConcernIndustries(concernIndustries));
                        finish();
                        break;
                    default:
                        // The server's code is appended to the toast text.
                        Util.showToast("网络错误" + ccdb.getCode());
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast("无法访问数据");
                isSubmitting = false;
            }
        });
    }

    /**
     * Rebuilds the whole "other" flow layout from allIndus each time it is called, showing only
     * the unchecked beans. Adding or removing a chip therefore updates this list just by flipping
     * a flag and calling this method again.
     */
    private void showOtherIndus() {
        flOtherIndustries.removeAllViews();
        for (int i = 0; i < allIndus.size(); i++) {
            final SelectItemBean bean = allIndus.get(i);
            if (bean.isChecked()) continue;
            View view = LayoutInflater.from(this).inflate(R.layout.item_added_job, null);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            final ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            tvContent.setText(bean.getContent());
            view.setTag(bean.getContent());
            ivDelete.setVisibility(View.GONE);
            flOtherIndustries.addView(view);
            // Used only as the outer instance needed to create the inner IndustryEntity below.
            final ConcernIndusJobs concernIndusJobs = new ConcernIndusJobs();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Caps the selection at three. Adding is refused once the list already holds
                    // 3.
                    if (concernIndustries.size() == 3) {
                        Util.showToast("最多可选择3个");
                    } else {
                        ConcernIndusJobs.IndustryEntity industryEntity =
                                concernIndusJobs.new IndustryEntity();
                        industryEntity.setIndus_name(bean.getContent());
                        // The numeric id is turned into a string so that it matches server ids in
                        // the equals checks.
                        industryEntity.setIndustry_id(bean.getId() + "");
                        concernIndustries.add(industryEntity);
                        addConcernIndus(industryEntity);
                        // Checking the bean and then redrawing moves the tapped item out of this
                        // list. At the same time addConcernIndus has already put it in the
                        // followed list.
                        bean.setIsChecked(true);
                        showOtherIndus();
                    }
                }
            });
        }
    }

    /**
     * Adds one removable chip to the followed flow layout. Its delete handler undoes an add: it
     * takes the view and the entity out, unchecks the matching bean in allIndus and redraws the
     * other list so the industry shows up there again.
     */
    private void addConcernIndus(final ConcernIndusJobs.IndustryEntity industryEntity) {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_added_job, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        final ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        tvContent.setText(industryEntity.getIndus_name());
        view.setTag(industryEntity.getIndus_name());
        flConcernIndus.addView(view);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flConcernIndus.removeView(view);
                // Removes this exact entity object, the same one captured when the chip was made.
                concernIndustries.remove(industryEntity);
                // Ids are compared as strings, bean id plus "" against the entity's industry_id.
                // The loop keeps going after a match, so duplicate ids would each trigger a
                // redraw.
                for (int i = 0; i < allIndus.size(); i++) {
                    SelectItemBean bean = allIndus.get(i);
                    if (industryEntity.getIndustry_id().equals(bean.getId() + "")) {
                        bean.setIsChecked(false);
                        showOtherIndus();
                    }
                }
            }
        });
    }

    /**
     * Draws one chip for each entity already selected. It runs once from initSet, after the names
     * have been filled in.
     */
    private void showConcerIndus() {
        if (concernIndustries != null && concernIndustries.size() > 0) {
            for (int i = 0; i < concernIndustries.size(); i++) {
                ConcernIndusJobs.IndustryEntity industryEntity = concernIndustries.get(i);
                addConcernIndus(industryEntity);
            }
        }
    }

    /**
     * Runs once the server data is in. It requires concernIndustries to be set and allIndus to be
     * non-empty, because item 0 is read directly.
     */
    private void initSet() {
        flConcernIndus.setLayoutAnimation(getAnimationController());
        flOtherIndustries.setLayoutAnimation(getAnimationController());
        DBHelper dbHelper = DBHelper.getInstance();
        dbHelper.init(this);
        allIndus = dbHelper.getSelectIndustry(true);
        // The first database item is always forced back to unchecked before the selection is
        // matched.
        allIndus.get(0).setIsChecked(false);
        // The server sends only ids, so each display name is looked up in the database by
        // industry_id.
        for (ConcernIndusJobs.IndustryEntity entity : concernIndustries) {
            String name = dbHelper.getIndustryById(entity.getIndustry_id());
            entity.setIndus_name(name);
        }
        // Nested match: for example, with followed ids "2" and "5", only the beans whose ids are 2
        // and 5 get checked, and both are hidden from the other list.
        if (concernIndustries != null && concernIndustries.size() > 0) {
            for (int i = 0; i < allIndus.size(); i++) {
                SelectItemBean bean = allIndus.get(i);
                for (int j = 0; j < concernIndustries.size(); j++) {
                    ConcernIndusJobs.IndustryEntity industryEntity = concernIndustries.get(j);
                    if (industryEntity.getIndustry_id().equals(bean.getId() + "")) {
                        bean.setIsChecked(true);
                    }
                }
            }
        }
        // Followed chips are drawn before the other list is rebuilt, and both rely on the flags
        // set above.
        showConcerIndus();
        showOtherIndus();
    }

    /**
     * 加载动画
     *
     * @return AnimationController
     */
    protected LayoutAnimationController getAnimationController() {
        // Each child fades from 0 to 1 opacity while sliding down from one of its own heights
        // above into place, over 300 ms.
        int duration = 300;
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(duration);
        set.addAnimation(animation);
        // The delay is a fraction of the animation length. With a factor of 0.5, child n starts at
        // n × 150 ms, so the chips appear one after another in layout order.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // action_settings is taken as handled without doing anything. Any other item goes to the
        // superclass.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
