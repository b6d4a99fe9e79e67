/*
 * Base for list screens that load pages by offset into a RecyclerView inside a SwipeRefreshLayout.
 * onCreateView asks the subclass for its adapter, starts the first load and wires two triggers:
 * pull-to-refresh sets offset to 0, and scrolling down near the end sets offset to the current
 * item count. Both go through startLoad, which raises the loading flag before calling load. The
 * subclass must end every request with loaded() or failed(), because only loaded() lowers the flag
 * and stops the refresh spinner.
 */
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
import com.torsabex.wolonge.util.Util;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

/**
 * 按 offset 分页的列表页：下拉刷新从 0 重新加载，滑到倒数第二行时从已有的行数接着加载。
 * 子类给出 adapter 和加载一页的请求，请求结束时调 loaded() 或 failed()
 */
public abstract class OffsetListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    protected String mParam1;
    protected String mParam2;
    /**
     * Read by the subclass's load() to build its request. It is only changed just before
     * startLoad.
     */
    protected int offset;
    private SwipeRefreshLayout swipe;
    private LinearLayoutManager manager;
    /**
     * Blocks scroll-triggered loads while a request is pending. onRefresh does not check it.
     */
    private boolean loading;

    /**
     * The two strings come back as mParam1/mParam2 in onCreate, so they survive the fragment being
     * recreated from its arguments.
     */
    protected static Fragment withArgs(Fragment fragment, String param1, String param2) {
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both parameters stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        swipe = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        RecyclerView rv = (RecyclerView) v.findViewById(R.id.recyclerView);
        manager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(manager);
        // Declared final so the scroll listener reads the live item count of this same adapter.
        final RecyclerView.Adapter adapter = createAdapter();
        rv.setItemAnimator(new FadeInAnimator());
        rv.setAdapter(adapter);
        swipe.setOnRefreshListener(this);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 20 items and the last visible position at 18, the difference is 2,
                // so nothing loads. At position 19 the difference is 1, so the next page is
                // requested with offset 20. dy > 0 limits this to downward scrolls.
                if (dy > 0 && !loading && adapter.getItemCount() - manager.findLastVisibleItemPosition() < 2) {
                    offset = adapter.getItemCount();
                    startLoad();
                }
            }
        });
        // Each new view starts with a load at the current offset, which is 0 the first time.
        startLoad();
        return v;
    }

    protected abstract RecyclerView.Adapter createAdapter();

    /** 请求从 offset 起的一页 */
    protected abstract void load();

    private void startLoad() {
        loading = true;
        load();
    }

    protected void loaded() {
        loading = false;
        // swipe is set in onCreateView, so loaded() must not run before the view exists.
        swipe.setRefreshing(false);
    }

    protected void failed() {
        Util.showToast("访问数据失败");
        // Goes through loaded() so a failure still clears the flag and the spinner.
        loaded();
    }

    @Override
    public void onRefresh() {
        // Reloads from 0 even if a scroll-triggered request is still pending.
        offset = 0;
        startLoad();
    }
}
