/*
 * Lists the followers of the user given by the uid extra in a RecyclerView, fetched page by page
 * from the fans endpoint with an offset parameter. Comparing that uid with the signed-in uid
 * stored in "pre_user_info" decides the title text and the boolean passed to MyFansAdapter. Each
 * response is decoded in stages. A FansDataBean's fans and uname fields are themselves JSON
 * strings, holding a String list and a map of String to UserBean. A separate follow-status block
 * supplies the friends list. Scrolling near the end requests the next page with offset set to the
 * current item count, and pull-to-refresh resets offset to zero.
 */
package com.torsabex.wolonge.activity;

import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.MyFansAdapter;
import com.torsabex.wolonge.bean.FansDataBean;
import com.torsabex.wolonge.bean.FollowStatusBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_frans)
public class MyFransActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvTitle;
    @ViewById
    RecyclerView rvMyFans;
    @ViewById
    SwipeRefreshLayout swipeMyFans;
    @Extra
    String uid;
    /**
     * Receives each page through addUids, putUsers and setFriendsList, and supplies the item count
     * used as the next offset.
     */
    private MyFansAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Set while getFans runs; the scroll listener checks it so that only one page request is made
     * at a time.
     */
    private boolean loading;
    /**
     * Number of items the server should skip. It is set to the adapter's item count before loading
     * more and to 0 on refresh.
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
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeMyFans.setOnRefreshListener(this);

        manager = new LinearLayoutManager(this);
        rvMyFans.setLayoutManager(manager);
        // The stored uid defaults to empty when nothing is saved. In that case any non-empty uid
        // extra takes the first branch, as someone else's list.
        SharedPreferences sp = getSharedPreferences("pre_user_info", MODE_PRIVATE);
        String my_uid = sp.getString("uid", "");
        if(!my_uid.equals(uid)){
            tvTitle.setText("粉丝");
            adapter = new MyFansAdapter(this,new ArrayList<String>(),false);
        }else{
            adapter = new MyFansAdapter(this,new ArrayList<String>(),true);
        }
        rvMyFans.setAdapter(adapter);
        rvMyFans.setItemAnimator(new FadeInAnimator());

        // The first page loads with offset 0, the field's default value.
        getFans();
        swipeMyFans.setOnRefreshListener(this);

        rvMyFans.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger loading. With 20 items, once the last visible
                // position is 19 the difference is 1, so offset becomes 20 and the next page is
                // requested.
                if(dy>0&&!loading){
                    int pos = manager.findLastVisibleItemPosition();
                    int count = adapter.getItemCount();
                    if (count - pos < 2) {
                        offset = count;
                        getFans();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
    }

    /**
     * loading is cleared on both success and failure, so a failed request does not block later
     * scrolling or refreshes.
     */
    private void getFans(){
        loading = true;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("offset", String.valueOf(offset));
        client.get(this, "https://html5.app-server.example/api/user/fans//"+uid, Util.getCommenHeader(this), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String content = new String(responseBody);
                Logger.e(content);
                FansDataBean fansDataBean = ParseUtil.getFansDataBean(content);
                // A response that fails to parse or has a code other than 200 adds nothing. It
                // only resets loading and the refresh spinner.
                if(fansDataBean!=null&&fansDataBean.getCode()==200){
                    Gson gson = Util.getGson();
                    List<String> fans = null;
                    try {
                        // fans and uname arrive as JSON strings inside the outer object and are
                        // parsed again with Gson. A syntax error here skips this page's uids and
                        // users, but the friends step below still runs.
                        fans = gson.fromJson(fansDataBean.getFans(),new TypeToken<List<String>>(){}.getType());
                        Map map = gson.fromJson(fansDataBean.getUname(),new TypeToken<Map<String,UserBean>>(){}.getType());
                        adapter.addUids(fans);
                        adapter.putUsers(map);
                    }catch (JsonSyntaxException e){
                        e.printStackTrace();
                    }

                    try{
                        // The friends list comes from a separately nested JSON block. Any
                        // exception is caught, so a missing follow status does not undo the fans
                        // already handed to the adapter.
                        FollowStatusBean followStatusBean = ParseUtil.getfollowStatus(fansDataBean.getFollow_status());
                        List<String> friends = gson.fromJson(followStatusBean.getFriends(),new TypeToken<List<String>>(){}.getType());
                        adapter.setFriendsList(friends);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // The list is redrawn only when this page held at least one uid; an empty page
                    // just ends loading.
                    if(fans!=null&&fans.size()>0){
                        adapter.notifyDataSetChanged();
                    }
                }
                loading = false;
                if(swipeMyFans.isRefreshing())
                    swipeMyFans.setRefreshing(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loading = false;
                if(swipeMyFans.isRefreshing())
                    swipeMyFans.setRefreshing(false);
            }
        });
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
    public void onRefresh() {
        // Restarts paging from the first page.
        offset = 0;
        getFans();
    }
}
