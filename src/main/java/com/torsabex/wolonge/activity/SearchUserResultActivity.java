/*
 * Shows the paged list of users matching the criteria passed in as extras, and lets each criterion
 * be removed to run the search again. initViews sets up the list and turns the extras into
 * removable chips, converting the sex label to m or f, and then fetches the first page. Scrolling
 * near the end fetches the next page, starting from the current item count. Each request takes a
 * new sequence number, and only the reply to the latest one may touch the list or the loading
 * flag, so removing a chip mid-request discards the older reply. Follow state from each reply is
 * written into the users, follow events keep it current, and finishing posts a clear event that
 * resets the search form.
 */
package com.torsabex.wolonge.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.SearchUserAdapter;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.SearchUserBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.event.ClearUserConditionEvent;
import com.torsabex.wolonge.event.QunJuTouXiangOptionFollowEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search_user_result)
public class SearchUserResultActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public static final String TAG = "SearchUserResultActivity";

    /**
     * Extra keys shared with the search screen. A user status of "3" hides the job and experience
     * chips at first and makes the adapter show the school as the company name.
     */
    public static final String USER_STATUS = "user_status";
    public static final String SEX = "sex";
    public static final String JOB = "job";
    public static final String SCHOOL = "school";
    public static final String CITY = "city";
    public static final String EXPERIENCE = "experience";
    public static final String EXP_INT = "exp_int";
    @Extra(USER_STATUS)
    String userStatus;
    @Extra(SEX)
    String sex;
    @Extra(JOB)
    String job;
    @Extra(SCHOOL)
    String school;
    @Extra(CITY)
    String city;
    @Extra(EXPERIENCE)
    String experience;
    /**
     * The experience value sent as working_years; -1 turns that filter off.
     */
    @Extra(EXP_INT)
    int expInt;

    @ViewById
    Toolbar toolbar;
    private SearchUserAdapter adapter;
    @ViewById
    RecyclerView rvUser;
    @ViewById
    SwipeRefreshLayout swipeContainer;
    @ViewById
    LinearLayout llNetworkInvalid;
    @ViewById
    LinearLayout llNoUserFind;

    /**
     * Kept so the scroll listener can ask for the last visible position.
     */
    private LinearLayoutManager manager;
    /**
     * Index of the first result to request. A value of 0 marks a fresh search, which clears the
     * list before the request goes out.
     */
    private int offset;
    @ViewById
    View viewSex;
    @ViewById
    View viewJob;
    @ViewById
    View viewCity;
    @ViewById
    View viewExperience;
    @ViewById
    View viewSchool;
    /**
     * True while a request is outstanding. getSearchResult refuses to start another until a reply
     * or failure resets it, and the chip handlers reset it themselves to force a new search.
     */
    private boolean loading = false;
    /**
     * Bumped for each request; a callback whose captured number no longer matches returns without
     * doing anything.
     */
    private int requestSeq;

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
            public void onClick(View v) {
                finish();
            }
        });
        EventBus.getDefault().register(this);
        llNetworkInvalid.setVisibility(View.GONE);
        llNoUserFind.setVisibility(View.GONE);
        manager = new LinearLayoutManager(this);
        rvUser.setLayoutManager(manager);
        rvUser.setItemAnimator(new FadeInAnimator());
        adapter = new SearchUserAdapter(this);
        rvUser.setAdapter(adapter);
        // For status "3" the adapter shows the school extra as the company name; otherwise it gets
        // an empty string.
        boolean isSutdent = "3".equals(userStatus);
        adapter.setIsStudent(isSutdent);
        adapter.setSeachUserCompanyName(isSutdent ? school : "");
        // Must run before getSearchResult, because it converts sex from the display label to m or
        // f, which the request parameters expect.
        setViewVisible();
        getSearchResult();
        rvUser.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls with no request in flight can load a page. With 20 items
                // loaded and position 19 last visible, 20 - 19 = 1 < 2, so offset becomes 20 and
                // the request asks for results after the ones already shown.
                if (dy > 0 && !loading) {
                    int pos = manager.findLastVisibleItemPosition();
                    int count = adapter.getItemCount();
                    if (count - pos < 2) {
                        offset = count;
                        getSearchResult();
                    }
                }
            }
        });
        swipeContainer.setOnRefreshListener(this);
        // Pull-to-refresh is switched off, although onRefresh is still attached.
        swipeContainer.setEnabled(false);
        llNetworkInvalid.setOnClickListener(this);
    }

    private void setViewVisible() {
        // For status "3" the job and experience chips start hidden. The emptiness checks below run
        // afterwards and set both chips again from their own extras.
        if ("3".equals(userStatus)) {
            viewJob.setVisibility(View.GONE);
            viewExperience.setVisibility(View.GONE);
        } else {
            viewJob.setVisibility(View.VISIBLE);
            viewExperience.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(sex)) {
            viewSex.setVisibility(View.GONE);
        } else {
            viewSex.setVisibility(View.VISIBLE);
            // Any label other than 男 becomes f, so 男 gives m and 女 gives f. The chip text is then
            // rebuilt from the m or f value.
            sex = sex.equals("男") ? "m" : "f";
            TextView tvContent = (TextView) viewSex.findViewById(R.id.tv_content);
            ImageView ivDelete = (ImageView) viewSex.findViewById(R.id.iv_delete);
            tvContent.setText("m".equals(sex) ? getString(R.string.male) : getString(R.string.female));
            // Each chip's delete handler clears its filter and resets offset to 0, so the list is
            // emptied. It also resets loading so the guard in getSearchResult lets the new search
            // through, and the new sequence number makes any reply still pending be ignored.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sex = "";
                    offset = 0;
                    loading = false;
                    viewSex.setVisibility(View.GONE);
                    getSearchResult();
                }
            });
        }

        if (TextUtils.isEmpty(job)) {
            viewJob.setVisibility(View.GONE);
        } else {
            viewJob.setVisibility(View.VISIBLE);
            TextView tvContent = (TextView) viewJob.findViewById(R.id.tv_content);
            ImageView ivDelete = (ImageView) viewJob.findViewById(R.id.iv_delete);
            tvContent.setText(job);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    job = "";
                    offset = 0;
                    loading = false;
                    viewJob.setVisibility(View.GONE);
                    getSearchResult();
                }
            });
        }
        if (TextUtils.isEmpty(city)) {
            viewCity.setVisibility(View.GONE);
        } else {
            viewCity.setVisibility(View.VISIBLE);
            TextView tvContent = (TextView) viewCity.findViewById(R.id.tv_content);
            ImageView ivDelete = (ImageView) viewCity.findViewById(R.id.iv_delete);
            tvContent.setText(city);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    city = "";
                    offset = 0;
                    loading = false;
                    viewCity.setVisibility(View.GONE);
                    getSearchResult();
                }
            });
        }
        if (TextUtils.isEmpty(experience)) {
            viewExperience.setVisibility(View.GONE);
        } else {
            viewExperience.setVisibility(View.VISIBLE);
            TextView tvContent = (TextView) viewExperience.findViewById(R.id.tv_content);
            ImageView ivDelete = (ImageView) viewExperience.findViewById(R.id.iv_delete);
            tvContent.setText(experience);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    experience = "";
                    // Experience also has an integer form that controls working_years, so both are
                    // cleared.
                    expInt = -1;
                    offset = 0;
                    loading = false;
                    viewExperience.setVisibility(View.GONE);
                    getSearchResult();
                }
            });
        }
        if (TextUtils.isEmpty(school)) {
            viewSchool.setVisibility(View.GONE);
        } else {
            viewSchool.setVisibility(View.VISIBLE);
            TextView tvContent = (TextView) viewSchool.findViewById(R.id.tv_content);
            ImageView ivDelete = (ImageView) viewSchool.findViewById(R.id.iv_delete);
            tvContent.setText(school);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    school = "";
                    offset = 0;
                    loading = false;
                    // The school also appears as the company name in the list rows, so that is
                    // blanked before reloading.
                    adapter.setSeachUserCompanyName("");
                    viewSchool.setVisibility(View.GONE);
                    getSearchResult();
                }
            });
        }
    }

    public void getSearchResult() {
        // A call made while a request is pending only shows a toast, so repeated scroll events do
        // not stack page loads.
        if (loading) {
            Util.showToast(UIUtils.getString(R.string.is_process));
            return;
        }
        loading = true;
        // Captured by the callbacks below, so they can spot replies that a newer request has
        // overtaken.
        final int seq = ++requestSeq;
        if (offset == 0) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        RequestParams params = new RequestParams();
        params.add("offset", String.valueOf(offset));
        // Only non-empty filters are added, so a cleared chip drops its parameter rather than
        // sending an empty one; offset is always sent.
        if (!TextUtils.isEmpty(sex))
            params.add("sex", "m".equals(sex) ? "m" : "f");
        if (!TextUtils.isEmpty(city))
            params.add("city", city);
        if (expInt != -1)
            params.add("working_years", String.valueOf(expInt));
        if (!TextUtils.isEmpty(job))
            params.add("job", job);
        if (!TextUtils.isEmpty(userStatus))
            params.add("user_status", userStatus);
        if (!TextUtils.isEmpty(school))
            params.add("school", school);
        Logger.e(TAG, params.toString());
        String url = "https://api.example/api/search/searchUser";
        Logger.e(TAG, url);
        NetUtil.asyncHttpClientGetUtil(url, params, new MyAsyncHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // A stale reply leaves loading alone, since the newer request owns it.
                        if (seq != requestSeq) {
                            return;
                        }
                        llNetworkInvalid.setVisibility(View.GONE);
                        // Cleared before parsing, so a reply that fails to parse still lets the
                        // next request start.
                        loading = false;
                        String responseStr = new String(responseBody);
                        BaseDataBean bdb = null;
                        try {
                            bdb = ParseUtil.getBaseDataBean(responseStr);
                        } catch (JsonToBeanException e) {
                            loading = false;
                            Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                        }
                        Logger.e(TAG, responseStr);
                        Util.writeLog(responseStr, "text.txt");
                        // A parse failure leaves bdb null and ends here. Code -998 gets the login
                        // message, and any code other than 200 shows nothing.
                        if (bdb == null) {
                            Util.showToast(UIUtils.getString(R.string.server_error));
                        } else if (bdb.getCode() == -998) {
                            Util.showToast(UIUtils.getString(R.string.login_invalid));
                        } else if (bdb.getCode() == 200) {
                            try {
                                // The body is parsed a second time into the full result type. A
                                // JsonSyntaxException is only printed and leaves the list
                                // unchanged.
                                SearchUserBean searchUserBean = new Gson().fromJson(responseStr, SearchUserBean.class);
                                List<UserBean> info = searchUserBean.getInfo();
                                SearchUserBean.FollowStatus followStatus = searchUserBean.getFollow_status();
                                // An empty first page shows the no-result view; an empty later
                                // page shows a no-more-data toast.
                                if (info == null || info.size() == 0) {
                                    if (offset == 0) {
                                        llNoUserFind.setVisibility(View.VISIBLE);
                                    } else {
                                        Util.showToast("没有更多数据了");
                                    }
                                } else {
                                    if (offset == 0) {
                                        llNoUserFind.setVisibility(View.GONE);
                                    }
                                    List<String> friends = followStatus.getFriends();
                                    List<String> myFollows = followStatus.getMy_follows();
                                    // Each user starts as "0", becomes "1" if listed in my_follows
                                    // and "2" if listed in friends. Friends is checked last, so a
                                    // uid in both lists ends as "2".
                                    for (UserBean userBean : info) {
                                        userBean.setIs_followed("0");
                                        if (myFollows != null && myFollows.contains(userBean.getUid()))
                                            userBean.setIs_followed("1");
                                        if (friends != null && friends.contains(userBean.getUid()))
                                            userBean.setIs_followed("2");
                                    }
                                    // Results are appended, so later pages extend the list; for a
                                    // fresh search, the offset-0 branch of getSearchResult has
                                    // already emptied it.
                                    adapter.add(info);
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // The error view replaces the list only on the first page. A failed later
                        // page just resets loading, so scrolling can try again.
                        if (offset == 0)
                            llNetworkInvalid.setVisibility(View.VISIBLE);
                        loading = false;
                    }
                }

        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == R.id.action_clear_condition) {
            // Posts the clear event, and finish() then posts it again; handling it twice leaves
            // the same empty search form.
            EventBus.getDefault().post(new ClearUserConditionEvent());
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void finish() {
        // Any exit through finish, including the toolbar back icon, resets the search screen's
        // form. Posting before super.finish reaches that screen while it is still registered.
        EventBus.getDefault().post(new ClearUserConditionEvent());
        super.finish();
    }

    @Override
    public void onRefresh() {
        // Reloads from whatever offset is current.
        getSearchResult();
    }

    @Override
    public void onClick(View v) {
        // Only the network error view is handled. Tapping it retries with the same offset that
        // failed.
        switch (v.getId()) {
            case R.id.ll_network_invalid:
                getSearchResult();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Follow changes made elsewhere reach the matching row by uid, on the main thread, where the
     * adapter is updated.
     */
    public void onEventMainThread(QunJuTouXiangOptionFollowEvent event) {
        String isfollowed = event.getIsfollowed();
        String uid = event.getUid();
        adapter.updateItem(uid,isfollowed);
    }
}
