/*
 * Lets the user reorder the discover page's tab titles by dragging, then saves the new order on
 * the server and on the device. initView builds the list and attaches an ItemTouchHelper driven by
 * SimpleItemTouchHelperCallback over the adapter, then initSet fills the adapter from the
 * launching intent. onStartDrag hands drags to that helper. The save button calls submit, which
 * sends each known title's 1-based position. On a 200 reply it stores the comma-joined order under
 * "discover"/"titlelist", posts NotifyDiscoverOrderEvent and closes. isSubmitting blocks a second
 * save while a request is in flight.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.RecyclerListAdapter;
import com.torsabex.wolonge.base.BaseActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.event.NotifyDiscoverOrderEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.helper.OnStartDragListener;
import com.torsabex.wolonge.helper.SimpleItemTouchHelperCallback;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 发现页标题栏排序
 */
public class SortDiscoverTitle extends BaseActivity implements OnStartDragListener {

    private LinearLayout llRoot;
    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView tvToolbarSave;
    private RecyclerView rvTitles;

    /**
     * Set true at the start of submit and cleared again by both response callbacks, so the save
     * button is usable again after any reply.
     */
    private boolean isSubmitting;
    private ItemTouchHelper mItemTouchHelper;
    private RecyclerListAdapter adapter;

    /**
     * The list from the "titleList" intent extra; afterwards the adapter's own list, not this
     * field, reflects the user's reordering.
     */
    private List<String> titleList;

    @Override
    public void initView() {
        setContentView(R.layout.activity_sort_discover_title);
        assignViews();
        initToolBar(toolbar);
        adapter = new RecyclerListAdapter(this, this);
        rvTitles.setHasFixedSize(true);
        rvTitles.setAdapter(adapter);
        rvTitles.setLayoutManager(new LinearLayoutManager(this));
        // onStartDrag needs mItemTouchHelper, which is only assigned here, so no drag can be
        // handled before initView has run.
        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rvTitles);
        // Runs after the adapter is created and set, because initSet adds the intent's titles
        // straight into it.
        initSet();
        setListener();
    }

    //初始化监听事件
    private void setListener() {
        tvToolbarSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a request is pending only shows a toast; nothing is sent twice.
                if (isSubmitting) {
                    Util.showToast("正在处理，请稍候");
                    return;
                } else {
                    submit();
                }
            }
        });
    }

    private void submit() {
        isSubmitting = true;
        // The adapter's items in their current on-screen order, so a title's index is its new
        // position.
        final List<String> strings = adapter.getmItems();
        final RequestParams params = new RequestParams();
        // Each title's index becomes a 1-based rank. For example, [行业推荐, 热门, 职业推荐] sends
        // industry_tab=1, hot_tab=2, job_tab=3. Any other title is not sent but still takes up a
        // position.
        for (int i = 0; i < strings.size(); i++) {
            String s = strings.get(i);
            if (s.equals("热门")) {
                params.add("hot_tab", i + 1 + "");
            } else if (s.equals("行业推荐")) {
                params.add("industry_tab", i + 1 + "");
            } else if (s.equals("职业推荐")) {
                params.add("job_tab", i + 1 + "");
            }
        }
        NetUtil.asyncHttpClientPostUtil(
                "https://html5.example/api/setup/saveDiscoveryOrder", params, new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String s = new String(responseBody);
                        // Cleared before parsing, so a parse error cannot leave the save button
                        // locked.
                        isSubmitting = false;
                        Logger.e(s);
                        Logger.e("update params: "+params.toString());
                        Util.writeLog(s, "addProfessionInfo.txt");
                        BaseDataBean ccdb = null;
                        // If parsing fails, ccdb stays null and only the server-error toast is
                        // shown; the activity stays open.
                        try {
                            ccdb = ParseUtil.getBaseDataBean(s);
                        } catch (JsonToBeanException e) {
                            isSubmitting = false;
                            Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                        }
                        if (ccdb != null) {
                            switch (ccdb.getCode()) {
                                case 200://success
                                    Util.showToast("修改成功");
                                    //将顺序存入本地
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (int i = 0; i < strings.size(); i++) {
                                        stringBuilder.append(strings.get(i));
                                        if (i<strings.size()-1) {
                                            stringBuilder.append(",");
                                        }
                                    }
                                    Logger.e("update params: " + stringBuilder.toString());
                                    // commit writes the value synchronously, so the new order is
                                    // stored before the event below is posted.
                                    getSharedPreferences("discover",Context.MODE_PRIVATE).edit()
                                            .putString("titlelist",stringBuilder.toString()).commit();
                                    EventBus.getDefault().post(new NotifyDiscoverOrderEvent());
                                    finish();
                                    break;
                                // Any non-200 code is shown in the toast, and the screen stays
                                // open so the user can try again.
                                default://失败
                                    Util.showToast("网络错误" + ccdb.getCode());
                                    break;
                            }
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A transport failure also clears the flag, so the user can resubmit.
                        isSubmitting = false;
                        Util.showToast("无法访问数据");
                    }
                });
    }

    @Override
    public void initData() {

    }

    private void initSet() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra must be a serializable List<String>. Without any extras the adapter stays
            // empty and saving sends no tab parameters.
            titleList = (List<String>) extras.getSerializable("titleList");
            adapter.add(titleList);
            adapter.notifyDataSetChanged();
        }
    }

    private void assignViews() {
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvToolbarSave = (TextView) findViewById(R.id.tv_toolbar_save);
        rvTitles = (RecyclerView) findViewById(R.id.rv_titles);
    }

    @Override
    public void putDataToView() {

    }

    @Override
    public void onGetSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void onGetFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void updateData() {

    }

    @Override
    public void UpdateData2View() {

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts the drag for a row the adapter reports, through the helper attached in initView.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu resource.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // action_settings is consumed with no action; all other items go to the base class.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void onPostFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }
}
