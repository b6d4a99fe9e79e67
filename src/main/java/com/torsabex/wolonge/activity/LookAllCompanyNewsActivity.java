/*
 * Lists a company's news in a RecyclerView and pages it from the server by offset. initViews wires
 * the views, reads companyId from the intent and requests offset 0. The scroll listener then
 * requests offset = current item count as the user nears the end, and each success appends the
 * parsed items to the adapter. Pull-to-refresh empties the adapter and starts again at 0. The
 * loading flag is shared by all three paths so that only one request runs at a time from scrolling
 * or refresh.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.CompanyNewsAdapterIndependent;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyNewsBean;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.ActionSheet;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.MyOnScrollListener;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class LookAllCompanyNewsActivity extends BaseWLGActivity implements SwipeRefreshLayout.OnRefreshListener {

    private Toolbar toolbar;
    private String companyId;
    private String reportFeed;
    private RecyclerView rvCompanyNews;
    private CompanyNewsAdapterIndependent companyNewsAdapterIndependent;
    private CompanyNewsBean companyNewsBean;
    private SwipeRefreshLayout srlLookAllNews;
    private LinearLayoutManager manager;
    /**
     * Guards scroll-triggered paging and refresh against overlapping requests; it is cleared on
     * success, on failure and before parsing.
     */
    private boolean loading;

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


    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_look_all_company_news);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rvCompanyNews = (RecyclerView) findViewById(R.id.rv_company_news);
        srlLookAllNews = (SwipeRefreshLayout) findViewById(R.id.srl_look_all_news);
        manager = new LinearLayoutManager(this);
        rvCompanyNews.setLayoutManager(manager);
        companyNewsAdapterIndependent = new CompanyNewsAdapterIndependent(this, new ArrayList<>());
        rvCompanyNews.setAdapter(companyNewsAdapterIndependent);
        rvCompanyNews.addOnScrollListener(new MyOnScrollListener(manager, srlLookAllNews) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                int itemCount = companyNewsAdapterIndependent.getItemCount();
                // Fetches once fewer than two items lie beyond the last visible one. With 10
                // items, a last visible position of 9 gives 1 and requests offset 10, while
                // position 8 gives 2 and does not.
                if (itemCount - lastVisibleItemPosition < 2) {
                    int offset = itemCount;
                    if (!loading) {
                        // Only downward scrolls trigger paging, so scrolling back up near the end
                        // does not fetch.
                        if (dy > 0) {
                            getData(offset);
                        }
                    }
                }
            }
        });
        // companyId must be read before getData, which appends it to the request URL; an empty id
        // only shows a toast and the request still goes out.
        getExters();
        Util.initToolBar(this, toolbar);
        srlLookAllNews.setOnRefreshListener(this);
        getData(0);
    }

    /**
     * The offset is the number of items already shown; the handler's second argument is true for
     * every page after the first.
     */
    private void getData(int offset) {
        loading = true;
        RequestParams params = new RequestParams();
        params.add("offset", "" + offset);
        Logger.e(TAG + params.toString());
        Logger.e(TAG + "https://web.feedsite.example/api/rawCompany/companyNews/");
        NetUtil.asyncHttpClientGetUtil("https://web.feedsite.example/api/rawCompany/companyNews/" + companyId, params, new MyAsyncHttpResponseHandler(context, offset != 0) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e(LookAllCompanyNewsActivity.this.TAG + s);
                // Cleared before parsing, so a response that fails to parse still frees later
                // requests.
                loading = false;
                stopAnim();
                BaseDataBean baseDataBean = null;
                try {
                    baseDataBean = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    e.printStackTrace();
                    return;
                }
                // 200 appends the parsed news, and -998 shows the login-invalid toast. Other codes
                // are ignored.
                switch (baseDataBean.getCode()) {
                    case 200:
                        companyNewsBean = CompanyNewsBean.handleThis(s);
                        putData2View();
                        break;
                    case -998:
                        Util.showToast(UIUtils.getString(R.string.login_invalid));
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loading = false;
                stopAnim();
            }
        });
    }

    private void putData2View() {
        if (companyNewsBean != null) {
            // Items are appended rather than replacing the list, so pages accumulate until
            // onRefresh clears the adapter.
            companyNewsAdapterIndependent.add(companyNewsBean.getCompanyNews());
            companyNewsAdapterIndependent.notifyDataSetChanged();
        }
    }

    private void getExters() {
        Intent intent = getIntent();
        companyId = intent.getStringExtra("companyId");
        if (TextUtils.isEmpty(companyId)) {
            Util.showToast(getString(R.string.net_error));
        }
    }

    public void showActionSheet() {
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("举报")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0:
                                ReportActivity_.intent(LookAllCompanyNewsActivity.this).extra("feed_id", reportFeed).start();
                                break;
                        }
                    }
                }).show();


    }

    private void stopAnim() {
        if (srlLookAllNews.isRefreshing())
            srlLookAllNews.setRefreshing(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_edit) {
            PublishMenuActivity_.intent(this).extra("companyId", companyId).start();
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // While a request is running a refresh is ignored. Otherwise the list is emptied first so
        // that the offset-0 page is not appended after the old items.
        if (!loading){
            companyNewsAdapterIndependent.clear();
            getData(0);
        }
    }
}
