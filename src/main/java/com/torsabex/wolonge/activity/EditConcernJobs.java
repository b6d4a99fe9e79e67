/*
 * Lets the user edit a set of followed jobs. On start it fetches the current followed jobs, shows
 * them as removable tags next to a fixed set of hot job tags, and offers search-as-you-type
 * suggestions from an autocomplete endpoint. Tapping a suggestion, tapping a hot tag or adding the
 * typed text all go through addJob, which keeps concernMap, jobs and the tag views in step and
 * caps the set at six. Saving sends the values of concernMap as a JSON array string; on code 200
 * it posts jobs on EventBus and closes. Setup past the layout, listeners included, runs in
 * initSet, only after a successful fetch, because it needs the fetched jobs.
 */
package com.torsabex.wolonge.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.JobWithIdAdapter;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.ConcernIndusJobs;
import com.torsabex.wolonge.bean.JobWithIdBean;
import com.torsabex.wolonge.event.ConcernJobsChangeEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.FlowLayout;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditConcernJobs extends BaseWLGActivity {
    private RelativeLayout rlRoot;
    private Toolbar toolbar;
    private TextView tvToolbarSave;
    private LinearLayout llSearch;
    private ImageView ivSearchLeft;
    private EditText etSearch;
    private ImageView ivSearchRight;
    private FlowLayout flConcernJobs;
    private FlowLayout flHotJobs;
    private LinearLayout llBottom;
    private RecyclerView rvJob;

    /**
     * True from submit until its request gets any response; a save click while it is true shows a
     * toast instead of sending again.
     */
    private boolean isSubmitting;
    private JobWithIdAdapter adapter;
    /**
     * Result list of the most recent autocomplete response that matched the current text.
     */
    private List<JobWithIdBean.InfoEntity> list;
    /**
     * An empty instance used only as the outer object for creating JobEntity inner-class instances
     * in addJob.
     */
    private ConcernIndusJobs concernIndusJobs;
    /**
     * Keys are ids: server ids for fetched or suggested jobs, negative keys from defaultKey for
     * hot tags and free text, so the two kinds never clash.
     */
    private HashMap<Integer, String> hotMap;
    private HashMap<Integer, String> concernMap;
    /**
     * Trimmed search text, refreshed on every text change and read by the suggestion request and
     * by the add button.
     */
    private String job;
    /**
     * Followed jobs from the server, then changed by addJob and delete clicks; this list is what
     * gets posted after a successful save.
     */
    private List<ConcernIndusJobs.JobEntity> jobs;
    /**
     * Next synthetic key, counting down from -1. After addDefaultHotMap puts its 11 names, they
     * hold keys -1 to -11 and this is -12.
     */
    private int defaultKey = -1;
    /**
     * Set when a suggestion is tapped; the next afterTextChanged resets it and skips the
     * suggestion request.
     */
    private boolean stopLoading;
    /**
     * True while an autocomplete request is pending.
     */
    private boolean loading;

    private void assignViews() {
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvToolbarSave = (TextView) findViewById(R.id.tv_toolbar_save);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        ivSearchLeft = (ImageView) findViewById(R.id.iv_search_left);
        etSearch = (EditText) findViewById(R.id.et_search);
        ivSearchRight = (ImageView) findViewById(R.id.iv_search_right);
        flConcernJobs = (FlowLayout) findViewById(R.id.fl_concern_jobs);
        flHotJobs = (FlowLayout) findViewById(R.id.fl_hot_jobs);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rvJob = (RecyclerView) findViewById(R.id.rv_job);
    }

    /** 初始化视图 */
    @Override
    public void initViews() {
        // The layout must be set before assignViews, because findViewById searches it. getData
        // only starts the request; the rest of the setup happens in its success handler.
        setContentView(R.layout.activity_edit_concern_jobs);
        assignViews();
        Util.initToolBar(this, toolbar);
        getData();
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    private void setListener() {
        tvToolbarSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkSubmit shows a toast and returns false when concernMap is empty, so an
                // empty set is never sent.
                if (checkSubmit()) {
                    if (isSubmitting) {
                        Util.showToast("正在处理，请稍候");
                    } else {
                        submit();
                    }
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // If the trimmed old text holds a line break, the field is replaced with that text
                // minus line breaks. setText fires this watcher again.
                String trim = s.toString().trim();
                if (trim.contains("\n")) {
                    String replace = trim.replace("\n", "");
                    etSearch.setText(replace);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change first empties the suggestion list, so entries for the previous text
                // are not left on screen while the new request runs.
                job = etSearch.getText().toString().trim();
                adapter.clear();
                adapter.notifyDataSetChanged();
                // The right icon becomes an add icon while there is text; clicking it then adds
                // the typed text as a job.
                if (!TextUtils.isEmpty(job)) {
                    ivSearchRight.setImageResource(R.drawable.discover_add);
                } else {
                    ivSearchRight.setImageResource(R.drawable.job_search);
                }

                // Empty text, or a change caused by a suggestion being added, hides the panel and
                // sends no request. stopLoading is reset, so only one change is skipped.
                if (TextUtils.isEmpty(job) || stopLoading) {
                    stopLoading = false;
                    llBottom.setVisibility(View.GONE);
                } else {
                    getfuncs();
                }
                // Non-empty text shows the panel at once, before any results arrive.
                if (!TextUtils.isEmpty(job)) {
                    llBottom.setVisibility(View.VISIBLE);
                }
            }
        });
        rvJob.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state hides the keyboard.
                SmileyPickerUtility.hideSoftInput(etSearch);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemclick(int position) {
                // Must be set before addJob, since addJob clears the search field, which fires
                // afterTextChanged.
                stopLoading = true;
                JobWithIdBean.InfoEntity infoEntity = adapter.getmList().get(position);
                // Wraps the single pick as a map entry keyed by its server id, so it shares addJob
                // with the hot tags.
                HashMap<Integer, String> map = new HashMap<>();
                map.put(Integer.valueOf(infoEntity.getId()), infoEntity.getTag_value());
                for (final Map.Entry<Integer, String> entry : map.entrySet()) {
                    addJob(entry);
                }
            }
        });
        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmileyPickerUtility.hideSoftInput(etSearch);
            }
        });
        ivSearchRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free text gets the next negative key; with defaultKey at -12, the first custom
                // job is keyed -12 and defaultKey becomes -13. The decrement happens even if
                // addJob rejects the entry.
                if(!TextUtils.isEmpty(job)) {
                    HashMap<Integer, String> map = new HashMap<>();
                    map.put(defaultKey, job);
                    for (final Map.Entry<Integer, String> entry : map.entrySet()) {
                        addJob(entry);
                    }
                    defaultKey--;
                }
            }
        });
    }

    /**
     * Asks the autocomplete endpoint for jobs matching the current text and fills the adapter from
     * a code-200 reply.
     */
    private void getfuncs() {
        loading = true;
        RequestParams params = new RequestParams();
        params.add("func", job);
        // Captures the text this request was sent for. onSuccess drops the reply if job has
        // changed since, so late replies for earlier keystrokes do not fill the list.
        final String query = job;
        NetUtil.asyncHttpClientGetUtil("https://app.example/api/setup/autoFuncWithId", params, new MyAsyncHttpResponseHandler(this,false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!TextUtils.equals(query, job)) {
                    return;
                }
                String s = new String(responseBody);
                Logger.e("func: " + s);
                Util.writeLog(s, "func.txt");
                BaseDataBean bdb = null;
                // On a parse failure bdb stays null, so only the toast is shown and loading is
                // reset below.
                try {
                    bdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    loading = false;
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                if (bdb != null) {
                    switch (bdb.getCode()) {
                        case 200:
                            // The body is parsed a second time into the full bean; codes other
                            // than 200 leave the list as cleared by afterTextChanged.
                            JobWithIdBean jobWithIdBean = JobWithIdBean.objectFromData(s);
                            list = jobWithIdBean.getInfo();
                            if (list != null) {
                                Logger.e(list.toString());
                                adapter.add(list);
                            }

                            if (!TextUtils.isEmpty(job) && list != null && list.size() > 0) {
                                llBottom.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                llBottom.setVisibility(View.GONE);
                            }
                            // job equals the non-empty query here, so after a 200 reply the panel
                            // is shown even when the result is empty.
                            if (!TextUtils.isEmpty(job) || (list != null && list.size() != 0)) {
                                llBottom.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            break;
                    }
                }
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loading = false;
            }
        });
    }

    /**
     * Builds the job_id value as a JSON array of the tag values in concernMap. The order follows
     * HashMap iteration, not the order of adding; for example {-1: "A", 12: "B"} can give
     * ["A","B"] or ["B","A"].
     */
    private void submit() {
        isSubmitting = true;
        int count = 0;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (final Map.Entry<Integer, String> entry : concernMap.entrySet()) {
            if (count < concernMap.size()) {
                // quoted and escaped as a JSON string
                stringBuilder.append(JSONObject.quote(entry.getValue()));
                // A comma goes only between elements: with three entries, after counts 0 and 1 but
                // not 2.
                if (count < concernMap.size() - 1) {
                    stringBuilder.append(",");
                }
            }
            count++;
        }
        stringBuilder.append("]");
        String jobString = stringBuilder.toString();

        RequestParams params = new RequestParams();
        // Only the tag names are sent; the keys, including the negative synthetic ones, stay
        // local.
        params.add("job_id", jobString);
        NetUtil.asyncHttpClientGetUtil("https://app.example/api/setup/addFollowJob", params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Cleared as soon as any reply arrives, so the user can retry after a non-200
                // code.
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
                if (ccdb != null) {
                    switch (ccdb.getCode()) {
                        case 200:
                            Util.showToast("修改成功");
                            // Posts jobs, which addJob and the delete clicks keep matching
                            // concernMap, then closes the screen.
                            EventBus.getDefault().post(new ConcernJobsChangeEvent().setJobs(jobs));
                            finish();
                            break;
                        default:
                            Util.showToast("网络错误" + ccdb.getCode());
                            break;
                    }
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
     * Builds the same array of concernMap values with JSONArray and returns "" if building it
     * throws.
     */
    private String getJson() {
        String jsonresult = "";
        JSONObject jsonobject = new JSONObject();
        try {
            JSONArray concernFunctions = new JSONArray();
            for (final Map.Entry<Integer, String> entry : concernMap.entrySet()) {
                concernFunctions.put(entry.getValue());
            }
            jsonresult = concernFunctions.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("生成的json串为:" + jsonresult);
        return jsonresult;

    }

    /**
     * Adds one tag per hotMap entry with its delete icon hidden; tapping a tag passes that entry,
     * with its negative key, to addJob. Tag order follows HashMap iteration.
     */
    private void showHotJobs() {
        for (final Map.Entry<Integer, String> entry : hotMap.entrySet()) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_added_job, null);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            tvContent.setText(entry.getValue());
            ivDelete.setVisibility(View.GONE);
            // 关联内容TextView和原有List
            view.setTag(entry.getValue());
            flHotJobs.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addJob(entry);
                }
            });
        }
    }

    /**
     * Gives each fixed hot job name its own key from defaultKey, counting down.
     */
    private void addDefaultHotMap() {
        String s = "销售,设计师,市场,软件工程师,产品经理,文案,招聘经理,活动策划,游戏策划,公关经理,运营";
        String[] split = s.split(",");
        for (int i = 0; i < split.length; i++) {
            hotMap.put(defaultKey, split[i]);
            defaultKey--;
        }
    }

    /**
     * Adds one entry to the followed set and its removable tag, unless the name is already there
     * or six are already chosen.
     */
    private void addJob(final Map.Entry<Integer, String> entry) {
        // Duplicates are found by name, not key, so the same job from a hot tag and from a
        // suggestion is added only once.
        if (concernMap.containsValue(entry.getValue())) {
            Util.showToast("请勿重复添加");
        } else {
            Logger.e("concernMap.size():" + concernMap.size());
            // Checked before the put, so this method never grows the map beyond six.
            if (concernMap.size() == 6) {
                Util.showToast("最多可选择6个");
            } else {
                concernMap.put(entry.getKey(), entry.getValue());
                final ConcernIndusJobs.JobEntity jobEntity = concernIndusJobs.new JobEntity();
                // The id stored for the event is the key as text, e.g. "-3" for a hot tag.
                jobEntity.setId("" + String.valueOf(entry.getKey()));
                jobEntity.setTag_value(entry.getValue());
                jobs.add(jobEntity);
                final View view = LayoutInflater.from(this).inflate(R.layout.item_added_job, null);
                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
                tvContent.setText(entry.getValue());
                // 关联内容TextView和原有List
                view.setTag(entry.getValue());
                flConcernJobs.addView(view);
                checkSubmit();
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the tag, the list entry and the map key together, keeping all
                        // three in step. Nothing stops the set from being emptied; saving is then
                        // blocked by checkSubmit.
                        flConcernJobs.removeView(view);
                        jobs.remove(jobEntity);
                        concernMap.remove(entry.getKey());
                    }
                });
                // After an add: hide the keyboard and suggestions, then clear the field, which
                // fires afterTextChanged with empty text.
                SmileyPickerUtility.hideSoftInput(etSearch);
                llBottom.setVisibility(View.GONE);
                etSearch.setText("");
            }
        }
    }

    /**
     * Builds removable tags for the fetched jobs and seeds concernMap keyed by their parsed ids; a
     * null or empty list adds nothing. It does not apply addJob's duplicate check or six-item
     * limit. If two entries share an id, the later name wins in the map.
     */
    private void showConcernJobs() {
        if (jobs != null && jobs.size() > 0) {
            for (int i = 0; i < jobs.size(); i++) {
                final ConcernIndusJobs.JobEntity jobEntity = jobs.get(i);
                final View view = LayoutInflater.from(this).inflate(R.layout.item_added_job, null);
                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
                tvContent.setText(jobEntity.getTag_value());
                // 关联内容TextView和原有List
                view.setTag(jobEntity.getTag_value());
                flConcernJobs.addView(view);
                concernMap.put(Integer.valueOf(jobEntity.getId()), jobEntity.getTag_value());
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flConcernJobs.removeView(view);
                        jobs.remove(jobEntity);
                        // The id is parsed again so the key matches the one put into concernMap
                        // above.
                        concernMap.remove(Integer.valueOf(jobEntity.getId()));
                    }
                });
            }
        }
    }

    /**
     * Returns false, with a toast, only when no job is chosen.
     */
    private boolean checkSubmit() {
        boolean b = true;
        if (concernMap.size() == 0) {
            Util.showToast("请至少选择一个");
            b = false;
        }
        return b;
    }

    /**
     * Fetches the current followed jobs. Only a code-200 reply sets jobs and runs initSet; on
     * failure or other codes the screen stays without adapter, tags or listeners.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        NetUtil.asyncHttpClientGetUtil("https://app.example/api/setup/getFollowJobAndIndustry", params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e(s);
                Logger.e("update params: " + params.toString());
                Util.writeLog(s, "addProfessionInfo.txt");
                BaseDataBean ccdb = null;
                try {
                    ccdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                if (ccdb != null) {
                    switch (ccdb.getCode()) {
                        case 200:
                            ConcernIndusJobs concernInduJob = ConcernIndusJobs.objectFromData(s);
                            jobs = concernInduJob.getJob();
                            // Must follow the assignment to jobs, because showConcernJobs reads
                            // it.
                            initSet();
                            break;
                        default:
                            Util.showToast("提交失败");
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast("无法访问数据");
            }
        });
    }

    /**
     * Creates the maps and adapter before anything fills or reads them, fills hotMap before
     * showHotJobs draws it, and attaches the listeners last because they use the adapter and maps.
     */
    private void initSet() {
        flConcernJobs.setLayoutAnimation(getAnimationController());
        flHotJobs.setLayoutAnimation(getAnimationController());
        hotMap = new HashMap<>();
        concernMap = new HashMap<>();

        concernIndusJobs = new ConcernIndusJobs();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvJob.setLayoutManager(manager);
        adapter = new JobWithIdAdapter(this);
        rvJob.setAdapter(adapter);
        llBottom.setVisibility(View.GONE);
        addDefaultHotMap();
        showConcernJobs();
        showHotJobs();
        setListener();
    }

    /**
     * Each tag fades in while sliding down from one of its own heights above, over 300 ms. With a
     * delay of 0.5, each child starts half a duration (150 ms) after the one before.
     */
    protected LayoutAnimationController getAnimationController() {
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

        LayoutAnimationController controller
                = new LayoutAnimationController(set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
