/*
 * Searches companies by name incrementally. Each text change clears the results and sends a paged
 * GET with the query and offset. Scrolling near the end requests the next page with the offset set
 * to the adapter's item count, and pull-to-refresh restarts from offset 0. A reply is dropped if
 * its query no longer equals the latest text. The loading flag blocks extra page requests while
 * one is in flight. When nothing matches, a create-company prompt appears; tapping it opens the
 * company-info screen prefilled with the search text, while tapping a result opens that company.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.FastSearchCompanyResultAdapter;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyBean;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rey.material.widget.TextView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fast_search_company)
public class FastSearchCompanyActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener,
        OnItemClickListener,View.OnClickListener {

    @ViewById
    EditText etFastSearch;
    @ViewById
    RecyclerView rvCompany;
    @ViewById
    Toolbar toolbar;
    @ViewById
    SwipeRefreshLayout swipeContainer;
    @ViewById
    LinearLayout llRoot;
    @ViewById
    TextView tvCreateCompany;
    @ViewById
    android.widget.TextView tvNoFindCompany;
    private LinearLayoutManager manager;
    /**
     * Holds only the page most recently received, and onSuccess uses it to choose between the
     * footer and the create prompt. It is cleared at the start of every request.
     */
    private List<CompanyBean> list = new ArrayList<>();
    private FastSearchCompanyResultAdapter adapter;
    /**
     * Set when a request starts and cleared in both callbacks. It gates paging on scroll.
     */
    private boolean loading;
    /**
     * Holds the latest search text, which is used to drop stale replies and to prefill the create
     * screen.
     */
    private String search;
    /**
     * The offset sent to the server: 0 for a new query or a refresh, and the current item count
     * for the next page.
     */
    private int offset;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @AfterViews
    void initViews(){
        Util.changeStatusColor(getWindow());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        manager = new LinearLayoutManager(this);
        rvCompany.setLayoutManager(manager);
        rvCompany.setItemAnimator(new FadeInAnimator());
        // The adapter starts empty, and results are appended to it through add().
        adapter = new FastSearchCompanyResultAdapter(this,new ArrayList<CompanyBean>());
        rvCompany.setAdapter(adapter);
        adapter.setOnItemClicked(this);
        rvCompany.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //键盘隐藏
                if (SmileyPickerUtility.isKeyBoardShow(FastSearchCompanyActivity.this)) {
                    SmileyPickerUtility.hideSoftInput(etFastSearch);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    if (!loading) {
                        int pos = manager.findLastVisibleItemPosition();
                        int count = adapter.getItemCount();
                        // For example, with 20 items and the last visible position at 18, 20-18=2
                        // loads nothing. At position 19 the difference is 1, so the next request
                        // is sent with offset 20.
                        if (count - pos < 2) {
                            //加载更多
                            offset = count;
                            searchCompany(etFastSearch.getText().toString());
                        }
                    }
                }
            }
        });
        swipeContainer.setOnRefreshListener(this);
        // Touches on the root or on the list hide the keyboard. Returning false still lets
        // scrolling and item clicks work.
        llRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    SmileyPickerUtility.hideSoftInput(etFastSearch);
                }
                return false;
            }
        });
        rvCompany.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    SmileyPickerUtility.hideSoftInput(etFastSearch);
                }
                return false;
            }
        });
        setListener();
    }

    private void setListener(){
        tvCreateCompany.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_create_company:
                // 跳转去创建公司
                jump2CompleteCompanyInfo();
                break;
        }
    }

    /* 跳转去创建公司 */
    private void jump2CompleteCompanyInfo(){
        // Passes a ConcernCompanyBean whose company name is the current search text.
        startActivity(new Intent(this,CompleteCompanyInfoActivity.class)
                .putExtra("ConcernCompanyBean",new ConcernCompanyBean().setCompany_name(Util.getString(search))));
    }

    @TextChange(R.id.etFastSearch)
    void txtChange(){
        search = etFastSearch.getText().toString();
        // The footer is hidden and the adapter emptied before every new query, so results from
        // different queries never mix.
        adapter.setShowButtom(false);
        adapter.clear();
        adapter.notifyDataSetChanged();
        if(!TextUtils.isEmpty(search)){
            offset = 0;
            searchCompany(search);
            adapter.setNewCompanyName(search);
        }else{
            // Empty text sends no request and hides the prompt.
            hideCreateCompany();
        }
    }

    private void hideCreateCompany(){
        tvCreateCompany.setVisibility(View.GONE);
        tvNoFindCompany.setVisibility(View.GONE);
    }

    private void showCreateCompany(){
        tvCreateCompany.setVisibility(View.VISIBLE);
        tvNoFindCompany.setVisibility(View.VISIBLE);
    }

    private void searchCompany(final String search){
        loading = true;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("offset",String.valueOf(offset));
        if(!TextUtils.isEmpty(search)){
            params.add("q",search);
        }
        // Clearing here means the old page no longer counts toward the footer or prompt decision
        // for this reply.
        list.clear();
        client.get(this, "https://html5.example/api/search/searchCompany", Util.getCommenHeader(this), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Example: typing "ab" and then "abc" sends two requests. If the "ab" reply
                // arrives after the field already reads "abc", it is discarded.
                if(!TextUtils.equals(search, FastSearchCompanyActivity.this.search)){
                    return;
                }
                String s = new String(responseBody);
                Logger.e(s);
                BaseDataBean bdb = null;
                try {
                    bdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    // After a parse failure bdb stays null, so no items are added and the code
                    // falls through to the list checks below.
                    loading = false;
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                if(bdb != null){
                    if(bdb.getCode() == 200){
                        Gson gson = Util.getGson();
                        // The info field is parsed as a JSON array of companies, and the result
                        // replaces the page list.
                        list = gson.fromJson(bdb.getInfo(),new TypeToken<List<CompanyBean>>(){}.getType());
                        adapter.add(list);
                        adapter.notifyDataSetChanged();
                    }
                }
                loading = false;
                if(swipeContainer.isRefreshing()){
                    swipeContainer.setRefreshing(false);
                }

                if(list != null && list.size() > 0){
                    hideCreateCompany();
                    // A non-empty page with fewer than 10 items shows the bottom footer.
                    if(list.size() < 10){
                        adapter.setShowButtom(true);
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    // An empty page after earlier pages shows the footer. Nothing found at all
                    // shows the create-company prompt instead.
                    if(adapter.getItemCount() > 0){
                        adapter.setShowButtom(true);
                        adapter.notifyDataSetChanged();
                    }else{
                        adapter.setShowButtom(false);
                        showCreateCompany();
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure only the loading flag and the spinner are reset, and existing results
                // stay on screen.
                loading = false;
                if(swipeContainer.isRefreshing()){
                    swipeContainer.setRefreshing(false);
                }
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_fast_search_company, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_cancel) {
            SmileyPickerUtility.hideSoftInput(etFastSearch);
            finish();
            overridePendingTransition(-1,-1);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Refresh restarts paging from the first page. With empty text, nothing is cleared or
        // requested.
        offset = 0;
        String search = etFastSearch.getText().toString();
        if(!TextUtils.isEmpty(search)){
            adapter.clear();
            adapter.notifyDataSetChanged();
            searchCompany(search);
        }
    }

    @Override
    public void onItemclick(int position) {
        CompanyBean cb = adapter.getItem(position);
        // Positions whose item is null are ignored.
        if(cb != null){
            Intent intent = new Intent(this,CompanyActivity.class)
                    .putExtra("companyId",cb.getCompany_id())
                    .putExtra("companyName",cb.getCompany_name());
            startActivity(intent);
        }
    }
}
