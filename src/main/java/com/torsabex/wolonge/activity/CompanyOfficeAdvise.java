/*
 * Shows an official company question with its list of answers, and lets the user switch the answer
 * order, open answers or write one. initViews reads the companyName, count and que_id extras,
 * wires the views, and calls initData. initData's asynchronous GET fills officeAdviceBean and then
 * calls putDataToView to build the adapter and click handlers. The two sort tabs and the
 * OfficeAnsEvent handler reload through changeDate, which fetches on a background task and then
 * either builds the adapter or refreshes the existing one. officeAdviceBean is shared by all these
 * handlers; the menu answer action, the answer button and the item click return early while it is
 * null.
 */
package com.torsabex.wolonge.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.OfficeAdviceAdapter;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.OfficeAdviceBean;
import com.torsabex.wolonge.customview.MyLinearLayout;
import com.torsabex.wolonge.event.OfficeAnsEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

public class CompanyOfficeAdvise extends BaseWLGActivity implements View.OnClickListener {
    private OfficeAdviceAdapter adapter;
    private int ll_header_height;
    private TextView officeTitle;
    private TextView officeCount;
    private TextView tv_company_office_advice_same;
    private LinearLayout ll_answer;
    private ImageView iAnswer;
    private RecyclerView recyclerView;
    private ImageView iv_company_office_advice_look_mine;
    private ImageView iv_company_office_advice_add_new;
    private String que_id;
    private String count;
    private MyLinearLayout ll_scroll;
    private LinearLayout ll_header;
    private int toobarHeight;
    private TextView tv_company_office_advice_time;
    private Toolbar toolbar;
    /**
     * leftCheck and rightCheck track which sort tab is highlighted; onClick keeps exactly one of
     * them true, starting with the right tab.
     */
    private boolean leftCheck = false;
    private boolean rightCheck = true;
    /**
     * Parsed response for the current sort order; null until the first successful load, and set
     * back to null on a non-200 code or, in initData, on a failed request.
     */
    private OfficeAdviceBean officeAdviceBean;
    private String companyName;
    private Dialog loadingDialog;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 使用XML布局文件作为菜单的MenuItem
        getMenuInflater().inflate(R.menu.menu_company_office_advise, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The answer menu item does nothing until data has loaded, because the question id comes
        // from officeAdviceBean; feed_id "-1" is passed along with that id.
        if (item.getItemId() == R.id.action_answer) {
            if (officeAdviceBean == null) {
                return true;
            }
            WriteAnswerActivity_.intent(this).extra("feed_id", "-1").extra("que_id",officeAdviceBean.getQue().getId()).start();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews() {
        // getExtras() is dereferenced directly, so the starting intent must carry extras; count is
        // shown as given, not computed here.
        companyName = getIntent().getExtras().getString("companyName");
        count = getIntent().getExtras().getString("count");
        que_id = getIntent().getExtras().getString("que_id");
        setContentView(R.layout.activity_company_office_advise);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        Util.initToolBar(this, toolbar);
        officeTitle = (TextView) findViewById(R.id.tv_company_office_title);
        officeCount = (TextView) findViewById(R.id.tv_company_office_count);
        ((ImageView)findViewById(R.id.iv_company_office_share_feeling)).setVisibility(View.GONE);
        iAnswer = (ImageView) findViewById(R.id.iv_company_office_i_answer);
        iAnswer.setVisibility(View.VISIBLE);
        iAnswer.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.office_advise);
        ll_answer = (LinearLayout) findViewById(R.id.ll_answer);
        iv_company_office_advice_look_mine = (ImageView) findViewById(R.id.iv_company_office_advice_look_mine);
        iv_company_office_advice_add_new = (ImageView) findViewById(R.id.iv_company_office_advice_add_new);
        LinearLayout ll_left = (LinearLayout) findViewById(R.id.ll_left);
        tv_company_office_advice_same = (TextView) findViewById(R.id.tv_company_office_advice_same);
        ll_left.setOnClickListener(this);
        tv_company_office_advice_same.setOnClickListener(this);
        LinearLayout ll_right = (LinearLayout) findViewById(R.id.ll_right);
        tv_company_office_advice_time = (TextView) findViewById(R.id.tv_company_office_advice_time);
        ll_right.setOnClickListener(this);
        tv_company_office_advice_time.setOnClickListener(this);
        // Highlights the right tab to match the initial rightCheck = true, which also matches the
        // "/id" URL that initData requests.
        changeState(rightCheck, tv_company_office_advice_time);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // initData must run after the views are bound, because its success path writes into
        // officeTitle, officeCount and recyclerView.
        initData();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Uses the "/id" variant of the question URL, the same one the right tab and
        // OfficeAnsEvent use.
        NetUtil.asyncHttpClientGetUtil("https://html5.host.example/api/rawCompanyQa/officialQue/" + que_id + "/id", null, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseResult = new String(responseBody);
                Logger.e("advice:" + responseResult);
                BaseDataBean baseDataBean;
                try {
                    // A body that cannot be parsed shows the server-error toast and leaves
                    // officeAdviceBean as it was.
                    baseDataBean = ParseUtil.getBaseDataBean(responseResult);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                    return;
                }
                // The JSON is parsed twice: first into BaseDataBean only to read the code, then in
                // full into OfficeAdviceBean.
                if (baseDataBean.getCode() != 200) {
                    Util.showToast(CompanyOfficeAdvise.this, "网络错误");
                    officeAdviceBean = null;
                } else {
                    Gson gson = new Gson();
                    officeAdviceBean = gson.fromJson(responseResult, OfficeAdviceBean.class);
                    putDataToView();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                officeAdviceBean = null;
                Util.showToast(CompanyOfficeAdvise.this, "网络错误.");
            }

        });
    }

    /**
     * 为相关控件填充数据
     */
    public void putDataToView() {
        // Title and count are set from the intent extras whether or not officeAdviceBean is
        // present.
        officeTitle.setText("你对" + companyName + "有什么意见或建议？");
        officeCount.setText(count + " 回答");
        if (officeAdviceBean != null) {
            // isAnswer "1" swaps the answer button for the ll_answer row holding the look-mine and
            // add-new buttons; any other value leaves both as laid out.
            if ("1".equals(officeAdviceBean.getIsAnswer())) {
                iAnswer.setVisibility(View.GONE);
                ll_answer.setVisibility(View.VISIBLE);
            }

            iv_company_office_advice_look_mine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the current user's own answer by building the feed detail URL from
                    // getMyAnswerData().feed_id, passed as both url and downUpdateUrl.
                    EventBase_.intent(CompanyOfficeAdvise.this).extra("url", "https://html5.host.example/api/feed/detail/" + officeAdviceBean.getMyAnswerData().feed_id).extra("downUpdateUrl", "https://html5.host.example/api/feed/detail/" + officeAdviceBean.getMyAnswerData().feed_id).extra("detailType", "normal").start();
                }
            });
            iv_company_office_advice_add_new.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WriteAnswerActivity_.intent(CompanyOfficeAdvise.this).extra("feed_id", "-1").extra("que_id",officeAdviceBean.getQue().getId()).start();

                }
            });
            // A new adapter is created on every call; changeDate only calls this method while
            // adapter is still null, so later reloads reuse the same adapter.
            adapter = new OfficeAdviceAdapter(officeAdviceBean.getAns(), this);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemclick(int pos) {
                    if (officeAdviceBean == null) {
                        return;
                    }
                    // pos indexes getAns() of the bean at click time, so after a reload it reads
                    // the newly fetched list, which adapter.setList also received.
                    EventBase_.intent(CompanyOfficeAdvise.this).extra("url", "https://html5.host.example/api/feed/detail/" + officeAdviceBean.getAns().get(pos).getId()).extra("downUpdateUrl", "https://html5.host.example/api/feed/detail/" + officeAdviceBean.getAns().get(pos).getId()).extra("detailType", "normal").start();
                }
            });

            recyclerView.setAdapter(adapter);
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
            case R.id.tv_company_office_advice_same:
                // Clicking the left tab toggles it, and if it turned on, the right tab is switched
                // off. If both end up off, left is turned back on and the request is skipped.
                // Example: left true, right false; a click makes left false, both are off, left
                // becomes true again and the switch breaks out without reloading.
                leftCheck = !leftCheck;
                if (leftCheck && rightCheck) {
                    rightCheck = false;
                    changeState(rightCheck,tv_company_office_advice_time);
                }
                if (!leftCheck && !rightCheck) {
                    leftCheck = !leftCheck ? true : false;
                    break;
                }
                changeState(leftCheck, tv_company_office_advice_same);
                // The left tab requests the question URL without the "/id" suffix.
                changeDate("https://html5.host.example/api/rawCompanyQa/officialQue/" + que_id);
                break;
            case R.id.ll_right:
            case R.id.tv_company_office_advice_time:
                rightCheck = !rightCheck;
                if (rightCheck && leftCheck) {
                    leftCheck = false;
                    changeState(leftCheck, tv_company_office_advice_same);
                }
                if (!rightCheck && !leftCheck) {
                    rightCheck = !rightCheck ? true : false;
                    break;
                }
                changeState(rightCheck, tv_company_office_advice_time);
                // The right tab returns to the "/id" URL that initData uses.
                changeDate("https://html5.host.example/api/rawCompanyQa/officialQue/" + que_id + "/id");
                break;
            case R.id.iv_company_office_i_answer:
                if (officeAdviceBean == null) {
                    break;
                }
                WriteAnswerActivity_.intent(CompanyOfficeAdvise.this).extra("feed_id", "-1").extra("que_id", officeAdviceBean.getQue().getId()).start();
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the answers from url on a background AsyncTask while a loading dialog shows.
     * doInBackground uses SyncHttpClient, so the response handler runs to completion before
     * doInBackground returns, and onPostExecute sees the updated officeAdviceBean.
     */
    private void changeDate(final String url) {
        AsyncTask task = new AsyncTask() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog = UIUtils.createLoadingDialog(CompanyOfficeAdvise.this);
                loadingDialog.show();
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // With no adapter yet, for example after a failed first load, putDataToView builds
                // it; otherwise the list already handed over by setList is redrawn.
                if (adapter == null) {
                    putDataToView();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected Object doInBackground(Object[] params) {
                SyncHttpClient client = new SyncHttpClient();
                Header[] header = Util.getCommenHeader(CompanyOfficeAdvise.this);
                RequestParams requestParams = new RequestParams();
                client.get(CompanyOfficeAdvise.this, url, header, requestParams, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String responseResult = new String(responseBody);
                        Logger.e("advice:" + responseResult);
                        BaseDataBean baseDataBean = null;
                        try {
                            baseDataBean = ParseUtil.getBaseDataBean(responseResult);
                        } catch (JsonToBeanException e) {
                            Util.showToast("服务器出错了.");
                            return;
                        }
                        if (baseDataBean.getCode() != 200) {
                            Util.showToast(CompanyOfficeAdvise.this, "访问出错.");
                            // On a non-200 code the bean is cleared, but the adapter keeps
                            // whatever list it last received.
                            officeAdviceBean = null;
                        } else {
                            Gson gson = new Gson();
                            officeAdviceBean = gson.fromJson(responseResult, OfficeAdviceBean.class);
                            if (adapter != null) {
                                adapter.setList(officeAdviceBean.getAns());
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Util.showToast(CompanyOfficeAdvise.this, "网络错误.");
                    }
                });
                return null;
            }
        };
        task.execute();
    }

    /**
     * Colors a tab label: the first RGB value when selected, the second when not; only the text
     * color changes.
     */
    private void changeState(boolean check, TextView tv) {
        if (check) {
            int c = Color.rgb(67, 191, 98);
            tv.setTextColor(c);
        } else {
            int c = Color.rgb(170, 181, 184);
            tv.setTextColor(c);
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        // Returning true registers this activity so that onEventMainThread receives
        // OfficeAnsEvent.
        return true;
    }

    /**
     * Each OfficeAnsEvent reloads with the "/id" URL whichever tab is highlighted, and leaves the
     * tab colors as they are.
     */
    public void onEventMainThread(OfficeAnsEvent result) {
        changeDate("https://html5.host.example/api/rawCompanyQa/officialQue/" + que_id + "/id");
    }

}
