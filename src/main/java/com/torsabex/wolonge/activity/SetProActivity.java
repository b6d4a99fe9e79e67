/*
 * Lets the user pick a profession by typing into a search box that asks the server for matching
 * names and lists them below. Each edit clears the list and, unless the text is empty or was just
 * filled from a list tap, starts a GET request. Its reply is applied only if the text still
 * matches what was sent. Tapping a suggestion copies it into the box without starting another
 * lookup. The save action posts the current text as a SetProEvent on the default EventBus and
 * closes the screen.
 */
package com.torsabex.wolonge.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.SetJobAdapter;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.event.SetProEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SetProActivity extends BaseWLGActivity implements View.OnClickListener{


    private LinearLayout llRoot;
    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView tvToolbarSave;
    private EditText etSearch;

    private LinearLayout llBottom;
    private RecyclerView rvPro;
    private SetJobAdapter adapter;
    /**
     * Holds the most recently parsed suggestion list; each accepted reply replaces it.
     */
    private List<String> list;
    /**
     * Holds the trimmed search text, refreshed on every edit. Both the staleness check in getPros
     * and the save action read it. It stays null until the box is first edited.
     */
    private String pro;
    private boolean loading;
    private boolean stopLoading;//当设置了搜索文字，就不要加载列表

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    private void assignViews() {
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvToolbarSave = (TextView) findViewById(R.id.tv_toolbar_save);
        etSearch = (EditText) findViewById(R.id.et_search);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rvPro = (RecyclerView) findViewById(R.id.rv_pro);
    }
    @Override
    public void initViews() {
        setContentView(R.layout.activity_set_pro);
        assignViews();
        Util.initToolBar(this, toolbar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvPro.setLayoutManager(layoutManager);
        adapter = new SetJobAdapter(this);
        rvPro.setAdapter(adapter);
        // The suggestion panel starts hidden and only a non-empty reply makes it visible.
        llBottom.setVisibility(View.GONE);
        setListener();
    }

    private void setListener() {
        llRoot.setOnClickListener(this);
        tvToolbarSave.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the edit made by a suggestion tap, so the old
                // suggestions are always cleared before any new lookup.
                pro = etSearch.getText().toString().trim();
                adapter.clear();
                adapter.notifyDataSetChanged();
                // stopLoading is true only just after a list tap. Resetting it here means it
                // suppresses exactly one lookup: the one fired by that tap's setText.
                if(TextUtils.isEmpty(pro)||stopLoading){
                    stopLoading = false;
                    llBottom.setVisibility(View.GONE);
                }else{
                    getPros();
                }

            }
        });

        rvPro.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Any scroll of the suggestion list dismisses the keyboard so it no longer covers
                // the list.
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
                llBottom.setVisibility(View.GONE);
                // This must be set before setText, because setText runs afterTextChanged at once.
                // The watcher then sees the flag and skips the fetch for the chosen name.
                stopLoading = true;
                etSearch.setText((CharSequence) adapter.getmList().get(position));
            }
        });
    }

    private void getPros(){
        loading = true;
        // Keeps the text this request was made for, so a late reply can be compared with the text
        // in the box now.
        final String query = pro;
        RequestParams requestParams = new RequestParams();
        requestParams.add("profession_name",pro);
        MyAsyncHttpResponseHandler myAsyncHttpResponseHandler = new MyAsyncHttpResponseHandler(this, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Logger.e("func: " + response);
                Util.writeLog(response, "func.txt");
                BaseDataBean dataBean = null;
                try {
                    dataBean = ParseUtil.getBaseDataBean(response);
                } catch (JsonToBeanException e) {
                    loading = false;
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                if (dataBean != null) {
                    // Drops stale replies. For example, after typing "ab" and then "abc", a reply
                    // for "ab" that arrives after the second edit fails query.equals(pro) and is
                    // ignored.
                    if (dataBean.getCode() == 200 && query.equals(pro)) {
                        Gson mGson =  Util.getGson();
                        // The info field is expected to hold a JSON array of strings.
                        list = mGson.fromJson(dataBean.getInfo(), new TypeToken<List<String>>(){}.getType());
                        if (list != null) {
                            Logger.e(list.toString());
                            adapter.add(list);
                        }

                        // An empty or missing list keeps the panel hidden. It is also hidden if
                        // the box was cleared while the request was pending.
                        if(TextUtils.isEmpty(pro)||list == null||list.size()<=0){
                            llBottom.setVisibility(View.GONE);
                        }else{
                            llBottom.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loading = false;
            }
        };
        NetUtil.asyncHttpClientGetUtil("https://html5.service.example/api/setup/autoSchoolProfession",requestParams,myAsyncHttpResponseHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_root:
                SmileyPickerUtility.hideSoftInput(etSearch);
                break;
            case R.id.tv_toolbar_save:
                // Sends whatever text is in the box, whether or not it came from the list.
                EventBus.getDefault().post(new SetProEvent().setPro(pro));
                finish();
                break;
        }
    }
}
