/*
 * Shows a paged list of companies from the getAuditCompany endpoint and adds single companies that
 * arrive over EventBus. onCreateView builds the list and fetches the first page; the scroll
 * listener asks for the next page when the last visible row nears the end, using the item count as
 * the new offset. The loading flag, set by getCheckCompanies and cleared when a response or
 * failure is handled, keeps scrolling from starting overlapping requests. EventBus registration
 * spans onCreate to onDestroy.
 */
package com.torsabex.wolonge.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.KnowCompanyActivity;
import com.torsabex.wolonge.adapter.KnowCompanyAdapter;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CheckCompanyFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CheckCompanyFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores the two strings that onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private LinearLayoutManager manager;
    private RecyclerView rvCheckCompany;
    /**
     * True while a page request is in flight; the scroll listener starts no load while it is set.
     */
    private boolean loading;
    private KnowCompanyAdapter adapter;
    /**
     * Start index sent to the server: 0 for the first page, then the adapter's item count.
     */
    private int offset;
    /**
     * mParam1 appears only in a log line; mParam2 equal to "mine" turns on delete controls when
     * the view is built.
     */
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CheckCompanyFragment.
     */
    public static CheckCompanyFragment newInstance(String param1, String param2) {
        // Arguments in a Bundle survive re-creation of the fragment by the system, which is why
        // the empty constructor must remain.
        CheckCompanyFragment fragment = new CheckCompanyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public CheckCompanyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the bare constructor, leaving both
        // params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registered here and unregistered in onDestroy, so ConcernCompanyBean posts reach
        // onEventMainThread for the fragment's whole life, even without a view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_check_company, container, false);
        rvCheckCompany = (RecyclerView) v.findViewById(R.id.rv_check_company);
        manager = new LinearLayoutManager(getActivity());
        rvCheckCompany.setLayoutManager(manager);
        // Starts empty; rows arrive only through adapter.add from responses and events.
        adapter = new KnowCompanyAdapter(getActivity(), new ArrayList<ConcernCompanyBean>());
        rvCheckCompany.setItemAnimator(new FadeInAnimator());//动画
        rvCheckCompany.setAdapter(adapter);
        // Initial mode only: the first successful response forces delete off and check on.
        if ("mine".equals(mParam2)) {
            adapter.setShowDelete(true);
        } else {
            adapter.setShowDelete(false);
        }

        // Loads the first page from offset 0, also when the view is recreated.
        offset = 0;
        getCheckCompanies();

        rvCheckCompany.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls with no request pending can trigger a page load.
                if (dy > 0 && loading == false) {
                    int pos = manager.findLastVisibleItemPosition();
                    int count = adapter.getItemCount();
                    // With 20 rows and 19 as the last visible position, 20 - 19 = 1 < 2, so offset
                    // becomes 20 and the next page is requested.
                    if ((count - pos) < 2) {
                        //滑到接近底部时加载下一页
                        offset = count;
                        getCheckCompanies();
                    }
                }
            }
        });
        return v;
    }

    /**
     * Fetches one page for the current user starting at offset and hands the parsed companies to
     * adapter.add.
     */
    private void getCheckCompanies() {

        loading = true;
        String myUid = Util.getMyUid(getActivity());
        Logger.e("myUid：" + myUid);
        String checkCompanyUrl = "https://html5.careers.example/api/user/getAuditCompany//" + myUid + "/" + offset;
        NetUtil.asyncHttpClientGetUtil(checkCompanyUrl, null, new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // new String(byte[]) decodes with the platform default charset.
                String s = new String(responseBody);
                Logger.e(s);
                Logger.e("https://html5.careers.example/api/user/understandCompany/" + mParam1);
                Util.writeLog(s, "knowCompany.txt");
                BaseDataBean ccdb = null;
                // On a parse failure a toast appears and ccdb stays null, so the list is left
                // unchanged.
                try {
                    ccdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                    loading = false;
                }
                // Any code other than 200, and a null result, skip updating the list.
                if (ccdb != null && ccdb.getCode() == 200) {
                    Gson gson = Util.getGson();
                    // Keyed by company id, so a repeated id within one page keeps only the last
                    // bean; a HashMap does not keep server order.
                    Map<String, ConcernCompanyBean> map = new HashMap<String, ConcernCompanyBean>();
                    List<ConcernCompanyBean> list = gson.fromJson(ccdb.getInfo(), new TypeToken<List<ConcernCompanyBean>>() {
                    }.getType());
                    for (ConcernCompanyBean bean : list) {
                        map.put(bean.getCompany_id(), bean);
                    }
                    // Forces check mode, whatever the "mine" argument was, once data arrives.
                    adapter.setShowDelete(false);
                    adapter.setShowCheck(true);
                    adapter.add(map);
                    adapter.notifyDataSetChanged();
                }
                // Reached after success, parse failure and non-200 codes alike, re-enabling
                // paging.
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Clearing the flag lets the next qualifying scroll request the same offset again.
                Util.showToast("访问数据失败");
                loading = false;
            }
        });
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * greenrobot EventBus delivers ConcernCompanyBean posts here on the main thread; a
     * KnowCompanyActivity host is flagged as changed, and the bean reaches the adapter as a
     * one-entry map.
     */
    public void onEventMainThread(ConcernCompanyBean bean) {
        if (getActivity() instanceof KnowCompanyActivity) {
            ((KnowCompanyActivity) getActivity()).setIsKnowCompanyChange(true);
        }
        Map<String, ConcernCompanyBean> map = new HashMap<>();
        map.put(bean.getCompany_id(), bean);
        adapter.add(map);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super ends the deliveries that began in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Callback for passing interaction events from this fragment
     * to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
