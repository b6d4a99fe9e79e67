/*
 * Shows a grid of recommended users, lets the user tick some, and sends their uids to a follow
 * endpoint before opening the main screen. initData sends the GET through the base class's
 * httpClientGet. onGetSuccess parses the reply into recommend_users, and putDataToView binds that
 * list to the grid and marks tapped entries as checked. Clicks on the three views all go through
 * onClick: skip opens the main activity at once, while confirm sends the checked uids a single
 * time, guarded by flag and hasSubmit. Every outcome of the follow request ends by starting the
 * main activity and finishing this one.
 */
package com.torsabex.wolonge.activity;

import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.RecommendPeopleAdapter;
import com.torsabex.wolonge.base.BaseActivity;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.RecommendPeopleBean;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class RecommendPeople extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null until a successful parse; each entry's isChecked value records the selection that
     * onClick later reads.
     */
    private ArrayList<RecommendPeopleBean.RecommendUsers> recommend_users;
    private Button recommend_people_ok;
    private GridView recommend_people_gv;
    private TextView recommend_people_change;
    private TextView recommend_people_step;

    /**
     * Taken from the tapped view's tag holder rather than the grid's own position argument, and
     * used to index recommend_users.
     */
    private int position;

    /**
     * Set on the first tap and never cleared, so confirm only requires that some item was tapped
     * once.
     */
    private boolean flag;
    private RecommendPeopleAdapter recommendPeopleAdapter;
    /**
     * Blocks a second follow request; it is never reset because every response path finishes the
     * activity.
     */
    private boolean hasSubmit = false;

        @Override
        public void onGetSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Only 200 is parsed; any other code that reaches this callback shows the error toast.
            if (statusCode == 200) {
                Logger.e("statusCode" + statusCode);
                String s = new String(responseBody);
                Logger.e("responseBody" + s);
                Gson gson = new Gson();
                // Gson returns null for an empty body, hence the check; if the JSON lacks the
                // list, recommend_users stays null and no adapter is built.
                RecommendPeopleBean recommendPeopleBean = gson.fromJson(s, RecommendPeopleBean.class);
                if (recommendPeopleBean != null) {
                    recommend_users = recommendPeopleBean.getRecommend_users();
                }
            } else {
                Util.showToast(this, "访问网络出错");
            }
        }

        @Override
        public void onGetFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Util.showToast(this, "访问网络失败");
        }

        @Override
        public void onPostSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        }

        @Override
        public void onPostFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }

        @Override
        public void initView() {
            setContentView(R.layout.activity_recommend_people);
            recommend_people_gv = ((GridView) findViewById(R.id.recommend_people_gv));
            recommend_people_ok = ((Button) findViewById(R.id.recommend_people_ok));
            recommend_people_change = ((TextView) findViewById(R.id.recommend_people_change));
            recommend_people_step = ((TextView) findViewById(R.id.recommend_people_step));

            recommend_people_change.setOnClickListener(this);
            recommend_people_step.setOnClickListener(this);
            recommend_people_ok.setOnClickListener(this);

        }

        @Override
        public void initData() {
            String url = "https://service.example/api/recommend/allRecommendUser";
            RequestParams requestParams = new RequestParams();
            httpClientGet(url, requestParams);
        }

        @Override
        public void putDataToView() {
            // Without fetched data no adapter is created, so recommendPeopleAdapter can remain
            // null, which onClick checks before using it.
            if (recommend_users != null) {
                recommendPeopleAdapter = new RecommendPeopleAdapter(this, recommend_users);
                recommend_people_gv.setAdapter(recommendPeopleAdapter);
                recommend_people_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int itemid, long id) {

                        Logger.e("position" + itemid);
                        // The row's tag is the adapter's Temp holder, which carries the data
                        // position plus the check image and name view styled below.
                        RecommendPeopleAdapter.Temp temp = (RecommendPeopleAdapter.Temp) view.getTag();
                        Logger.e("temp" + temp);
                        position = temp.getPosition();
                        Logger.e("itemid" + position);

                        temp.getImageView().setVisibility(View.VISIBLE);
                        int rgb1 = Color.rgb(67, 191, 98);
                        temp.getTv_name().setTextColor(rgb1);
                        // Selection only grows: nothing here unmarks an item, so tapping the same
                        // item twice leaves it checked.
                        recommendPeopleAdapter.setCheckedItem(position);

                        recommend_users.get(position).setIsChecked(true);

                        flag = true;

                        recommend_people_ok.setTextColor(Color.rgb(68, 191, 98));

                    }
                });
            }
        }

        @Override
        public void updateData() {
        }

        @Override
        public void UpdateData2View() {

        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // Returns true without inflating a menu, so no items appear.
            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();

            // noinspection SimplifiableIfStatement
            if (id == R.id.action_settings) {
                // The settings item is consumed with no action.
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
                case R.id.recommend_people_change:
                    if (recommendPeopleAdapter != null) {
                        // Redraws from the same list; contents and checked flags are unchanged.
                        recommendPeopleAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.recommend_people_step:
                    //直接跳过
                    MainActivity_.intent(this).start();
                    finish();
                    break;
                case R.id.recommend_people_ok:
                    if (flag) {

                        if (!hasSubmit) {
                            hasSubmit = true;

                            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
                            RequestParams requestParams = new RequestParams();

                            // 选中用户的uid，以逗号分隔
                            StringBuffer sb = new StringBuffer();
                            // Example: with three users where indices 0 and 2 are checked, index 0
                            // appends its uid plus a comma, and index 2, being the last index,
                            // appends its uid alone, giving "uid0,uid2".
                            for (int i = 0; i < recommend_users.size(); i++) {

                                // isChecked is a boxed Boolean that may be null for untouched
                                // items, so it is null-checked before unboxing to avoid a
                                // NullPointerException.
                                if (recommend_users.get(i).getIsChecked() != null && recommend_users.get(i).getIsChecked()) {

                                    if (i < recommend_users.size() - 1)
                                        sb.append(recommend_users.get(i).getUid() + ",");
                                    else {
                                        sb.append(recommend_users.get(i).getUid());
                                    }
                                }
                            }
                            requestParams.add("uids", sb.toString());
                            Logger.e(requestParams.toString());
                            // The uids go as a query parameter on a GET, with the common headers
                            // from Util.
                            asyncHttpClient.get(this, "https://service.example/api/follow/followGroupUser", Util.getCommenHeader(this), requestParams, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    String s = new String(responseBody);
                                    Logger.e(s);
                                    Gson gson = Util.getGson();
                                    BaseDataBean baseDataBean = gson.fromJson(s, BaseDataBean.class);
                                    // Success needs both a parsed body and a code of 200 inside
                                    // it; an HTTP success alone is not enough.
                                    if (baseDataBean != null && baseDataBean.getCode() == 200) {
                                        Util.showToast(RecommendPeople.this, "关注成功");
                                        MainActivity_.intent(RecommendPeople.this).start();
                                        finish();
                                    } else {

                                        Util.showToast(RecommendPeople.this, "关注失败");
                                        // The user still moves on to the main screen when the
                                        // follow fails.
                                        MainActivity_.intent(RecommendPeople.this).start();
                                        finish();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                                    // A network failure takes the same exit as a rejected request.
                                    Util.showToast(RecommendPeople.this, "关注失败");
                                    MainActivity_.intent(RecommendPeople.this).start();
                                    finish();

                                }
                            });

                        } else {
                            // Taps after the first submission only show this toast.
                            Util.showToast(this, "正在提交，请稍后~~");
                        }



                    } else {

                        // Shown when no item has been tapped yet.
                        Util.showToast(this, "还是关注一些人吧~");

                    }


                    break;

            }
        }

    }
