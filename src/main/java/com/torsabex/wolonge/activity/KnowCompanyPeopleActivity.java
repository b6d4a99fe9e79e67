/*
 * Lists the users who know the company given by companyId, with pull-to-refresh and paging by
 * offset as the list is scrolled. getKnowCompanyPeople is the single loader. It sends a GET with
 * the current offset, hands a parsed user map plus followed and friend id lists to the adapter,
 * and clears loading and the refresh spinner in both callbacks. The loading flag, shared with the
 * scroll listener, keeps page requests from overlapping.
 */
package com.torsabex.wolonge.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.KonCompanyPeopleAdapter;
import com.torsabex.wolonge.bean.KnowCompanyPeopleDataBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Map;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 了解公司的用户
 */
@EActivity(R.layout.activity_know_company_people)
public class KnowCompanyPeopleActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener  {
    @ViewById
    Toolbar toolbar;
    @ViewById
    RecyclerView rvKnowCompanyPeople;
    @ViewById
    SwipeRefreshLayout refresh;
    @Extra
    String companyId;
    /**
     * Start index sent to the server. The scroll listener sets it to the adapter's item count, and
     * onRefresh resets it to 0.
     */
    private int offset;
    private KonCompanyPeopleAdapter adapter;
    /**
     * True from the start of a request until either callback runs; the scroll listener does not
     * fetch while it is set.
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

    @AfterViews
    void initViews() {
        Util.changeStatusColor(getWindow());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Declared final because the scroll listener below captures it.
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        rvKnowCompanyPeople.setLayoutManager(manager);
        rvKnowCompanyPeople.setItemAnimator(new FadeInAnimator());
        // Starts with an empty list; rows arrive through setMap after each successful response.
        adapter = new KonCompanyPeopleAdapter(this, new ArrayList<UserBean>());
        rvKnowCompanyPeople.setAdapter(adapter);
        //获取对那个公司了解的人
        getKnowCompanyPeople();

        refresh.setOnRefreshListener(this);

        rvKnowCompanyPeople.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pages only on downward scrolls. Example: count 20 with last visible position 19
                // gives 1 < 2, so offset becomes 20 and a load starts. At position 17 the gap is
                // 3, so nothing happens.
                if(dy>0&&!loading){
                    int pos = manager.findLastVisibleItemPosition();
                    int count = adapter.getItemCount();
                    if(count - pos <2){
                        offset = count;
                        getKnowCompanyPeople();

                    }
                }
            }
        });
    }

    private void getKnowCompanyPeople() {
        loading = true;
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("offset",String.valueOf(offset));

        Logger.e(params.toString());

        Logger.e(params.toString());
        // companyId is appended to the path, and Util.getCommenHeader supplies the request
        // headers.
        asyncHttpClient.get(this,"https://html5.jobreview.example/api/company/understandCompanyUser/" + companyId,Util.getCommenHeader(this),params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String response = new String(bytes);
                Logger.e(response);
                KnowCompanyPeopleDataBean dataBean = ParseUtil.getKnowCompanyPeopleDataBean(response);
                // The return value is discarded.
                ParseUtil.getFansDataBean(response);
                // The adapter's map changes only on code 200; a null bean or any other code leaves
                // the current rows in place.
                if(dataBean!=null&&dataBean.getCode()==200){

                    Gson gson = Util.getGson();
                    // Gson decodes unames into a map keyed by string with UserBean values.
                    Map<String,UserBean> map = gson.fromJson(dataBean.getUnames(),new TypeToken<Map<String,UserBean>>(){}.getType());
                    adapter.setMap(map);
                    adapter.notifyDataSetChanged();
                }


                ArrayList<String> followsList =new ArrayList<String>();
                ArrayList<String> friendsList =new ArrayList<String>();
                // follow_status is read from the raw response whatever the code was. If a key is
                // missing the exception is caught. Lists already passed to the adapter stay set;
                // the rest are skipped.
                try {
                    JSONObject rootJson = new JSONObject(response);
                    JSONObject follow_statusJson = rootJson.getJSONObject("follow_status");
                    JSONArray my_followsJson = follow_statusJson.getJSONArray("my_follows");

                    //设置我关注的人
                    for (int index = 0; index < my_followsJson.length(); index++) {
                        String follow = my_followsJson.getString(index);
                        followsList.add(follow);
                    }
                    adapter.setFollowsList(followsList);
                    Logger.e(followsList.toString());

                    //设置好友
                    JSONArray friendsJson = follow_statusJson.getJSONArray("friends");
                    for (int index = 0; index < friendsJson.length(); index ++) {
                        String follow = friendsJson.getString(index);
                        friendsList.add(follow);
                    }
                    adapter.setFriendList(friendsList);
                    Logger.e(friendsList.toString());

                }catch (Exception e){
                    e.printStackTrace();
                }

                // Runs after the try block, so the spinner stops and loading clears even when
                // parsing fails.
                if(refresh.isRefreshing())
                    refresh.setRefreshing(false);
                loading = false;


                loading = false;

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed request only resets the state. offset keeps its advanced value, so the
                // next scroll near the end asks for the same page again.
                if(refresh.isRefreshing())
                    refresh.setRefreshing(false);
                loading = false;
            }
        });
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
    public void onRefresh() {
        // Restarts at the first page. The notifyDataSetChanged below runs before the response
        // arrives, so it redraws the current data.
        offset = 0;
        getKnowCompanyPeople();
        adapter.notifyDataSetChanged();
    }
}
