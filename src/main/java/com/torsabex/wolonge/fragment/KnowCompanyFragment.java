/*
 * Fills the known-companies list page by page through OffsetListFragment, and also grows it live
 * from the default EventBus. load requests KNOW_COMPANY_LIST/mParam1/offset and unwraps the
 * BaseDataBean envelope. It turns info into ConcernCompanyBean items keyed by company_id, hands
 * them to the adapter, and ends every request with loaded() or failed() so that the base class can
 * start the next load. Separately, any ConcernCompanyBean posted on the bus with isKnow set is
 * added the same way, and the hosting KnowCompanyActivity is flagged as changed.
 */
package com.torsabex.wolonge.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.KnowCompanyActivity;
import com.torsabex.wolonge.adapter.KnowCompanyAdapter;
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

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 了解的公司（KnowCompanyActivity 第 0 页）：KNOW_COMPANY_LIST/uid/offset，info 是公司列表。
 * 第二个参数为 "mine" 时是自己的页面，可删除；AddKnowActivity 新加的公司（isKnow）由事件加进来
 */
public class KnowCompanyFragment extends OffsetListFragment {
    /**
     * Kept as a field because both the network callback and the event handler add rows to it.
     */
    private KnowCompanyAdapter adapter;

    /**
     * param1 becomes the path segment after KNOW_COMPANY_LIST and param2 chooses the delete mode.
     * Both reach mParam1/mParam2 in the base class's onCreate.
     */
    public static Fragment newInstance(String param1, String param2) {
        return withArgs(new KnowCompanyFragment(), param1, param2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, so companies posted while the view is gone are
        // still added to the adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new KnowCompanyAdapter(getActivity(), new ArrayList<ConcernCompanyBean>());
        // Writing the comparison this way round means a null mParam2 simply hides the delete
        // buttons.
        adapter.setShowDelete("mine".equals(mParam2));
        return adapter;
    }

    @Override
    protected void load() {
        // For example, mParam1 "12" and offset 20 request KNOW_COMPANY_LIST + "/12/20". No query
        // parameters are sent.
        NetUtil.asyncHttpClientGetUtil(UsedUrls.KNOW_COMPANY_LIST + "/" + mParam1 + "/" + offset, null, new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e(s);
                BaseDataBean bdb = null;
                try {
                    // A parse failure only shows a toast; bdb stays null, no rows are added, and
                    // the code still falls through to loaded().
                    bdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                // Any code other than 200 adds nothing but still ends the load below.
                if (bdb != null && bdb.getCode() == 200) {
                    List<ConcernCompanyBean> list = Util.getGson().fromJson(bdb.getInfo(), new TypeToken<List<ConcernCompanyBean>>() {
                    }.getType());
                    // Because rows are keyed by company_id, two entries with the same id in one
                    // page collapse to the last one. A HashMap also does not keep the server's
                    // order.
                    Map<String, ConcernCompanyBean> map = new HashMap<String, ConcernCompanyBean>();
                    if (list != null) {
                        for (ConcernCompanyBean bean : list) {
                            map.put(bean.getCompany_id(), bean);
                        }
                    }
                    adapter.add(map);
                    adapter.notifyDataSetChanged();
                }
                // Called on every success path, including parse errors and non-200 codes, so the
                // loading flag always drops.
                loaded();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // failed() shows a toast and then calls loaded(), so a failed page does not block
                // later loads.
                failed();
            }
        });
    }


    public void onEventMainThread(ConcernCompanyBean bean) {
        // Beans posted for other lists arrive here too; only those marked isKnow belong to this
        // one.
        if (!bean.isKnow()) {
            return;
        }
        // The flag is set only when the host is a KnowCompanyActivity; under any other activity
        // the row is still added.
        if (getActivity() instanceof KnowCompanyActivity) {
            ((KnowCompanyActivity) getActivity()).setIsKnowCompanyChange(true);
        }
        // Wrapped in a one-entry map keyed by company_id, the same shape that load passes to
        // adapter.add.
        Map<String, ConcernCompanyBean> map = new HashMap<>();
        map.put(bean.getCompany_id(), bean);
        adapter.add(map);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
