/*
 * Fills a paged list of followed users. load GETs FOLLOW_USERS plus mParam1 with the current
 * offset and parses the body. It then gives the adapter three things: a uid-to-user map, the
 * page's uids, and the uids to show as mutual follows. The adapter is built from shownUids, and at
 * offset 0 that list is cleared before the new uids are added. createAdapter must run before load,
 * and each response ends in loaded or failed.
 */
package com.torsabex.wolonge.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.torsabex.wolonge.adapter.ConcernPeopleAdapter;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.ConcernPeopleDataBean;
import com.torsabex.wolonge.bean.FollowStatusBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.constants.UsedUrls;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


/**
 * 关注的人：FOLLOW_USERS/uid 按 offset 分页，followUsers 是 uid 列表，uname 是 uid 到用户的表，
 * follow_status.friends 里的人显示为相互关注；左滑一行可取消关注
 */
public class ConcernPeopleFragment extends OffsetListFragment {
    private ConcernPeopleAdapter adapter;
    /**
     * Final, so the list object handed to the adapter never changes; only its contents are cleared
     * and refilled.
     */
    private final List<String> shownUids = new ArrayList<String>();

    public static Fragment newInstance(String param1, String param2) {
        return withArgs(new ConcernPeopleFragment(), param1, param2);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new ConcernPeopleAdapter(getActivity(), shownUids);
        return adapter;
    }

    @Override
    protected void load() {
        RequestParams params = new RequestParams();
        params.add("offset", String.valueOf(offset));
        NetUtil.asyncHttpClientGetUtil(UsedUrls.FOLLOW_USERS + mParam1, params, new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String content = new String(responseBody);
                Logger.e(content);
                // A null bean or a non-200 code skips every adapter update and goes straight to
                // loaded.
                ConcernPeopleDataBean dataBean = ParseUtil.getConcernPeopleDataBean(content);
                if (dataBean != null && dataBean.getCode() == 200) {
                    Gson gson = Util.getGson();
                    // One catch covers every step below, so a failure partway through keeps the
                    // earlier steps. For example, users may be stored while the uids or friends
                    // are not, and the exception is only printed.
                    try {
                        List<String> uids = gson.fromJson(dataBean.getFollowUsers(), new TypeToken<List<String>>() {
                        }.getType());
                        // uname 和粉丝列表的同名字段一样（uid → 用户），ConcernPeopleDataBean 只存不取
                        Map<String, UserBean> users = gson.fromJson(ParseUtil.getFansDataBean(content).getUname(),
                                new TypeToken<Map<String, UserBean>>() {
                                }.getType());
                        // Users are stored before the uids that refer to them are added.
                        adapter.putUsers(users);
                        // When the uids decode to null, shownUids is not cleared even at offset 0,
                        // so the old rows stay.
                        if (uids != null) {
                            // 从头刷新时替换整个列表
                            if (offset == 0) {
                                shownUids.clear();
                            }
                            adapter.addUids(uids);
                        }
                        // Friends come from follow_status, a separate JSON value with its own
                        // parse step before it is decoded into a uid list.
                        FollowStatusBean followStatusBean = ParseUtil.getfollowStatus(dataBean.getFollow_status());
                        List<String> friends = gson.fromJson(followStatusBean.getFriends(), new TypeToken<List<String>>() {
                        }.getType());
                        adapter.setFriendsList(friends);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even after a caught exception, so whatever steps finished are shown.
                    adapter.notifyDataSetChanged();
                }
                // Also reached after a non-200 code or a caught decode error, so those responses
                // end loading too.
                loaded();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network or HTTP errors leave the list and the adapter as they were.
                failed();
            }
        });
    }

}
