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
import com.torsabex.wolonge.adapter.ConcernCompanyAdapter;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.constants.UsedUrls;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

/**
 * 围观（关注）的公司：FOLLOW_COMPANY/uid 按 offset 分页，cpInfos 是公司列表；左滑一行可取消围观
 */
public class ConcernCompanyFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private SwipeRefreshLayout swipe;
    private LinearLayoutManager manager;
    private ConcernCompanyAdapter adapter;
    private boolean loading;
    private int offset;

    public static Fragment newInstance(String param1, String param2) {
        ConcernCompanyFragment fragment = new ConcernCompanyFragment();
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
        RecyclerView rvCompany = (RecyclerView) v.findViewById(R.id.recyclerView);
        manager = new LinearLayoutManager(getActivity());
        rvCompany.setLayoutManager(manager);
        adapter = new ConcernCompanyAdapter(getActivity(), new ArrayList<ConcernCompanyBean>());
        rvCompany.setItemAnimator(new FadeInAnimator());
        rvCompany.setAdapter(adapter);
        swipe.setOnRefreshListener(this);
        rvCompany.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && !loading && adapter.getItemCount() - manager.findLastVisibleItemPosition() < 2) {
                    offset = adapter.getItemCount();
                    getCompanies();
                }
            }
        });
        getCompanies();
        return v;
    }

    private void getCompanies() {
        loading = true;
        RequestParams params = new RequestParams();
        params.add("offset", String.valueOf(offset));
        NetUtil.asyncHttpClientGetUtil(UsedUrls.FOLLOW_COMPANY + mParam1, params, new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e(s);
                BaseDataBean bdb = null;
                try {
                    bdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                if (bdb != null && bdb.getCode() == 200) {
                    List<ConcernCompanyBean> list = Util.getGson().fromJson(bdb.getCpInfos(), new TypeToken<List<ConcernCompanyBean>>() {
                    }.getType());
                    // 从头刷新时替换整个列表
                    if (offset == 0) {
                        adapter.add(list, true);
                    } else {
                        adapter.add(list);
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
        getCompanies();
    }
}
