/*
 * Shows a paged list of companies recommended for the industry whose id arrives as the "id" intent
 * extra, and lets the user skip or continue to RecommendPeople. initData fetches the first page
 * with offset 0 on a synchronous client and stores it in list. putDataToView then hands that list
 * to a new adapter. The scroll listener appends further pages through getSearchResult, using the
 * adapter's item count as the next offset. The loading flag stops the listener from starting
 * another request while one is pending. Every company received is marked as not followed before it
 * is displayed.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.RecommendCompanyResultAdapter;
import com.torsabex.wolonge.base.BaseActivity;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyBean;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 推荐公司
 */
public class RecommendCompany extends BaseActivity implements View.OnClickListener  {
    private RecyclerView rvRecommendCompany;
    private TextView recommend_company_two_step;
    private Button recommend_company_two_ok;
    private LinearLayoutManager manager;// RecyclerView的LayoutManager
    private RecommendCompanyResultAdapter adapter;// 公司
    /**
     * getSearchResult sets this to true when it starts, and every outcome of its response (success
     * with any code, parse failure, network failure) sets it back to false; onScrolled does
     * nothing while it is true.
     */
    private boolean loading = false;// 数据是否正在加载
    /**
     * Holds only the most recently received page, not everything shown: getSearchResult replaces
     * it with each new page before appending that page to the adapter.
     */
    private List<CompanyBean> list;
    /**
     * Set from the adapter's item count just before each page request and sent as the "offset"
     * parameter.
     */
    private int offset;// 偏移量，即已加载的条数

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
    public void initView() {
        setContentView(R.layout.activity_recommend_company);
        rvRecommendCompany = (RecyclerView) findViewById(R.id.rv_recommend_company);//recyclerView
        recommend_company_two_step =(TextView) findViewById(R.id.recommend_company_two_step);//跳过
        recommend_company_two_ok =(Button) findViewById(R.id.recommend_company_two_ok);//下一步
        recommend_company_two_step.setOnClickListener(this);
        recommend_company_two_ok.setOnClickListener(this);
        recommend_company_two_ok.setTextColor(Color.rgb(68,191,98));
        rvRecommendCompany.setVisibility(View.VISIBLE);
        manager = new LinearLayoutManager(this);
        rvRecommendCompany.setLayoutManager(manager);
        rvRecommendCompany.setItemAnimator(new DefaultItemAnimator());

        // 加载更多，滑动到底部
        rvRecommendCompany.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) can trigger loading; scrolling up or
                // sideways never requests a page.
                if (dy > 0) {
                    if (!loading) { // 不在加载的状态下
                        int pos = manager.findLastVisibleItemPosition();// 获取当前界面最后一个可见项的位置
                        int count = adapter.getItemCount();//item总数量

                        // With 20 items, a last visible position of 19 gives 20 - 19 = 1 and
                        // triggers a load; position 18 gives 2 and does not, so only the final row
                        // being visible counts.
                        if (count - pos < 2) {// 最后一项可见时，加载更多数据
                            // After 20 rows are shown, offset becomes 20, so the server is asked
                            // for the rows that follow them.
                            offset= count;
                            getSearchResult();

                        }
                    }
                }
            }
        });

    }

    @Override
    public void initData() {

        // SyncHttpClient runs the request on the calling thread and invokes the handler before get
        // returns, so list has already been filled (or left as it was on failure) when this method
        // ends.
        SyncHttpClient syncHttpClient = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("offset", "0");

        // The industry id comes from the intent that started this activity; getSearchResult reads
        // the same extra for every later page.
        String id=getIntent().getStringExtra("id");

        params.add("industry", id);
        Logger.e(params.toString());

        syncHttpClient.get(this, "https://html5.example/api/recommend/getRecommendCompany", Util.getCommenHeader(this), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                Logger.e("recommmendCompany" + json);
                BaseDataBean bdb = null;
                try {
                    bdb = ParseUtil.getBaseDataBean(json);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                // When parsing fails, the toast has already been shown and list stays unchanged.
                if (bdb == null) {
                    return;
                }

                // Only code 200 fills list; any other code leaves it as it was.
                switch (bdb.getCode()) {
                    case 200:
                        Gson gson = Util.getGson();
                        list = gson.fromJson(bdb.getCpInfos(), new TypeToken<List<CompanyBean>>() {
                        }.getType());
                        //全部设置为未关注
                        for(int i=0;i<list.size();i++){
                            // Follow state is forced to "0" for each company, so every row starts
                            // as not followed whatever the server sent.
                            list.get(i).setFollow("0");
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast(RecommendCompany.this, "无法访问数据");
            }
        });


    }

    @Override
    public void putDataToView() {
        // The adapter is built on whatever list holds after initData, so it depends on initData
        // having run first.
        adapter=new RecommendCompanyResultAdapter(RecommendCompany.this,list);
        rvRecommendCompany.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setListener();
    }
    private void setListener() {
    }


    @Override
    public void updateData() {

    }

    @Override
    public void UpdateData2View() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEventMainThread(Object event) {

    }

    public void getSearchResult() {
        // Raised before the request is sent, so further scroll events skip loading until a
        // response or failure clears it.
        loading = true;

        // Unlike initData, this client returns immediately and the handler runs when the response
        // arrives.
        AsyncHttpClient syncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("offset", String.valueOf(offset));
        String id=getIntent().getStringExtra("id");
        params.add("industry", id);
        Logger.e(params.toString());
        syncHttpClient.get(this, "https://html5.example/api/recommend/getRecommendCompany", Util.getCommenHeader(this), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                BaseDataBean bdb = null;
                try {
                    bdb = ParseUtil.getBaseDataBean(json);
                } catch (JsonToBeanException e) {
                    loading = false;
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                // Covers both a parse exception and a null result; the flag is cleared so
                // scrolling can retry.
                if (bdb == null) {
                    loading = false;
                    return;
                }
                switch (bdb.getCode()) {
                    case 200:
                        Gson gson = Util.getGson();
                        list = gson.fromJson(bdb.getCpInfos(), new TypeToken<List<CompanyBean>>() {
                        }.getType());
                        //全部设置为未关注
                        for(int i=0;i<list.size();i++){
                            list.get(i).setFollow("0");
                        }
                        // adapter.add appends the new page after the rows already shown, so the
                        // item count grows and the next offset moves past them.
                        adapter.add(list);
                        adapter.notifyDataSetChanged();
                        break;
                }

                // Reached after code 200 and after any other code alike, so an unexpected code
                // still re-enables loading.
                loading = false;

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loading = false;
            }
        });
    }



    @Override
    public void onClick(View v) {
        // Skip and next do the same thing: they open RecommendPeople and finish this activity, so
        // Back does not return here.
        switch(v.getId()){
            case R.id.recommend_company_two_step://跳过
                Intent recommendPeople=new Intent(RecommendCompany.this,RecommendPeople.class);
                startActivity(recommendPeople);
                finish();
                break;
            case R.id.recommend_company_two_ok://下一步
                Intent recommendPeople2=new Intent(RecommendCompany.this,RecommendPeople.class);
                startActivity(recommendPeople2);
                finish();
                break;
        }
    }
}
