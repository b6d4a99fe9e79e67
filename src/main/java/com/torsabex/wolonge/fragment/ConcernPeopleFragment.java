package com.torsabex.wolonge.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsabex.wolonge.R;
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

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

/**
 * 关注的人：FOLLOW_USERS/uid 按 offset 分页，followUsers 是 uid 列表，uname 是 uid 到用户的表，
 * follow_status.friends 里的人显示为相互关注；左滑一行可取消关注
 */
public class ConcernPeopleFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private SwipeRefreshLayout swipe;
    private LinearLayoutManager manager;
    private ConcernPeopleAdapter adapter;
    private boolean loading;
    private int offset;

    public static Fragment newInstance(String param1, String param2) {
        ConcernPeopleFragment fragment = new ConcernPeopleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        swipe = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        RecyclerView rvPeople = (RecyclerView) v.findViewById(R.id.recyclerView);
        manager = new LinearLayoutManager(getActivity());
        rvPeople.setLayoutManager(manager);
        adapter = new ConcernPeopleAdapter(getActivity(), new ArrayList<String>());
        rvPeople.setItemAnimator(new FadeInAnimator());
        rvPeople.setAdapter(adapter);
        swipe.setOnRefreshListener(this);
        rvPeople.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && !loading && adapter.getItemCount() - manager.findLastVisibleItemPosition() < 2) {
                    offset = adapter.getItemCount();
                    getPeople();
                }
            }
        });
        getPeople();
        return v;
    }

    private void getPeople() {
        loading = true;
        RequestParams params = new RequestParams();
        params.add("offset", String.valueOf(offset));
        NetUtil.asyncHttpClientGetUtil(UsedUrls.FOLLOW_USERS + mParam1, params, new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String content = new String(responseBody);
                Logger.e(content);
                ConcernPeopleDataBean dataBean = ParseUtil.getConcernPeopleDataBean(content);
                if (dataBean != null && dataBean.getCode() == 200) {
                    Gson gson = Util.getGson();
                    try {
                        List<String> uids = gson.fromJson(dataBean.getFollowUsers(), new TypeToken<List<String>>() {
                        }.getType());
                        // uname 和粉丝列表的同名字段一样（uid → 用户），ConcernPeopleDataBean 只存不取
                        Map<String, UserBean> users = gson.fromJson(ParseUtil.getFansDataBean(content).getUname(),
                                new TypeToken<Map<String, UserBean>>() {
                                }.getType());
                        adapter.putUsers(users);
                        if (uids != null) {
                            adapter.addUids(uids);
                        }
                        FollowStatusBean followStatusBean = ParseUtil.getfollowStatus(dataBean.getFollow_status());
                        List<String> friends = gson.fromJson(followStatusBean.getFriends(), new TypeToken<List<String>>() {
                        }.getType());
                        adapter.setFriendsList(friends);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                }
                loading = false;
                swipe.setRefreshing(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast("访问数据失败");
                loading = false;
                swipe.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        offset = 0;
        getPeople();
    }
}
