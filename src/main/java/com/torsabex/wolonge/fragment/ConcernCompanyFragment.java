/*
 * Fills a paged company list from the server. The inherited fields offset and mParam1, and the
 * loaded and failed callbacks, come from OffsetListFragment. load sends a GET with the offset and
 * decodes the cpInfos JSON into ConcernCompanyBean objects for the adapter built in createAdapter.
 * createAdapter must run before load, because the response handler writes into the adapter field
 * that createAdapter sets.
 */
package com.torsabex.wolonge.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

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


/**
 * 围观（关注）的公司：FOLLOW_COMPANY/uid 按 offset 分页，cpInfos 是公司列表；左滑一行可取消围观
 */
public class ConcernCompanyFragment extends OffsetListFragment {
    private ConcernCompanyAdapter adapter;

    public static Fragment newInstance(String param1, String param2) {
        return withArgs(new ConcernCompanyFragment(), param1, param2);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new ConcernCompanyAdapter(getActivity(), new ArrayList<ConcernCompanyBean>());
        return adapter;
    }

    @Override
    protected void load() {
        RequestParams params = new RequestParams();
        // The offset is sent as a string, and 0 means a fresh first page, as the branch below
        // shows.
        params.add("offset", String.valueOf(offset));
        NetUtil.asyncHttpClientGetUtil(UsedUrls.FOLLOW_COMPANY + mParam1, params, new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e(s);
                // Starts as null, so a parse failure fails the check below and skips the list
                // update while still reaching loaded.
                BaseDataBean bdb = null;
                try {
                    bdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                // A code other than 200, or a failed parse, leaves the current rows untouched.
                if (bdb != null && bdb.getCode() == 200) {
                    // cpInfos is itself JSON and is decoded with the shared Gson; the TypeToken
                    // keeps the generic List type.
                    List<ConcernCompanyBean> list = Util.getGson().fromJson(bdb.getCpInfos(), new TypeToken<List<ConcernCompanyBean>>() {
                    }.getType());
                    // 从头刷新时替换整个列表
                    if (offset == 0) {
                        adapter.add(list, true);
                    } else {
                        adapter.add(list);
                    }
                    // Runs after either add branch, so both a replaced list and an appended page
                    // get redrawn.
                    adapter.notifyDataSetChanged();
                }
                // Also runs after a bad code or a caught parse error, so those responses end the
                // load just like a good page.
                loaded();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // HTTP failures go to failed instead, and the list keeps its current rows.
                failed();
            }
        });
    }

}
