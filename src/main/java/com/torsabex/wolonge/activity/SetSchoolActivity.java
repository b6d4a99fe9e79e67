/*
 * Lets the user search for a school name and save it. Each edit of the search field clears the
 * list and, when the text is not empty, sends a GET to the autoSchool endpoint. The parsed list of
 * names fills a SetJobAdapter shown in the RecyclerView. Tapping a result writes it back into the
 * field, and the toolbar save action posts a SetSchoolEvent carrying the current text before
 * closing. The text watcher, the item listener and the request callback share requestSeq and
 * stopLoading: stale replies are dropped, and the text change caused by a pick does not start a
 * new search.
 */
package com.torsabex.wolonge.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.SetJobAdapter;
import com.torsabex.wolonge.base.BaseActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.event.SetSchoolEvent;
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

public class SetSchoolActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llRoot;
    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView tvToolbarSave;
    private EditText etSearch;
    private LinearLayout llBottom;
    private RecyclerView rvSchool;
    private SetJobAdapter adapter;
    /**
     * Trimmed search text, set only in afterTextChanged. It stays null if the field was never
     * edited, and save then posts that null.
     */
    private String school;
    private List<String> list;
    /**
     * Set by an item pick so that the text change the pick causes clears the list without
     * searching; afterTextChanged resets it at once.
     */
    private boolean stopLoading;
    private boolean loading;
    /**
     * Counts text changes. Each request captures the count when it starts, and its callback
     * ignores the reply if the count has moved on. Example: typing 'a' sends request 1 and typing
     * 'ab' sends request 2; a late reply to request 1 sees 1 != 2 and is dropped.
     */
    private int requestSeq;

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

    private void assignViews() {
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvToolbarSave = (TextView) findViewById(R.id.tv_toolbar_save);
        etSearch = (EditText) findViewById(R.id.et_search);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rvSchool = (RecyclerView) findViewById(R.id.rv_school);
    }

    @Override
    public void initView() {
        // The layout must be set before assignViews, because findViewById looks views up in it.
        setContentView(R.layout.activity_set_school);
        assignViews();
        initToolBar(toolbar);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvSchool.setLayoutManager(manager);
        adapter = new SetJobAdapter(this);
        rvSchool.setAdapter(adapter);
        // The bottom area stays hidden until a search returns at least one name.
        llBottom.setVisibility(View.GONE);
        setListener();
    }

    private void setListener() {
        llRoot.setOnClickListener(this);
        tvToolbarSave.setOnClickListener(this);
        //search school
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                school = etSearch.getText().toString().trim();
                // Clearing the list and bumping requestSeq on every change keeps the adapter
                // limited to results for the latest text, and any reply still in flight is
                // discarded.
                adapter.clear();
                requestSeq++;
                adapter.notifyDataSetChanged();
                // Empty text, or text just set by an item pick, hides the bottom area instead of
                // searching. The flag is consumed here, so the next typed change searches again.
                if (TextUtils.isEmpty(school) || stopLoading) {
                    stopLoading = false;
                    llBottom.setVisibility(View.GONE);
                } else {
                    getSchools();
                }
            }
        });
        rvSchool.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change hides the keyboard for the search field.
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
                // Must be set before setText, because setText runs afterTextChanged at once and
                // that call checks the flag.
                stopLoading = true;
                etSearch.setText(adapter.getmList().get(position));
            }
        });
    }

    private void getSchools() {
        loading = true;
        final int seq = requestSeq;
        RequestParams params = new RequestParams();
        params.add("school_name", school);
        NetUtil.asyncHttpClientGetUtil("https://html5.example/api/setup/autoSchool", params, new MyAsyncHttpResponseHandler(this, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // This is a reply to an older query: the adapter was cleared for newer text, so
                // adding these names would mix two result sets.
                if (seq != requestSeq) {
                    return;
                }
                String s = new String(responseBody);
                Logger.e("func: " + s);
                Util.writeLog(s, "func.txt");
                BaseDataBean bdb = null;
                try {
                    // On a parse error bdb stays null, so only the toast shows and the list stays
                    // empty.
                    bdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    loading = false;
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                // Only code 200 is taken as a result; info is parsed as a JSON array of school
                // name strings.
                if (bdb != null && bdb.getCode() == 200) {
                    Gson gson = Util.getGson();
                    list = gson.fromJson(bdb.getInfo(),
                            new TypeToken<List<String>>() {
                            }.getType());
                    Logger.e(String.valueOf(list));
                    if (list != null) {
                        adapter.add(list);
                    }
                    // The bottom area shows only when there is search text and at least one name;
                    // an empty reply keeps it hidden.
                    if (!TextUtils.isEmpty(school) && list != null && list.size() > 0) {
                        llBottom.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        llBottom.setVisibility(View.GONE);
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

    @Override
    public void initData() {

    }

    @Override
    public void putDataToView() {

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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_root:
                SmileyPickerUtility.hideSoftInput(etSearch);
                break;
            case R.id.tv_toolbar_save:
                // Posts whatever text school holds now, typed or picked from the list, then
                // closes.
                EventBus.getDefault().post(new SetSchoolEvent().setSchool(school));
                finish();

                break;
        }
    }
}
