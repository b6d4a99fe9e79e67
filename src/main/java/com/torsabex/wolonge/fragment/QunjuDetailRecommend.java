/*
 * Loads the comment list for one feed into a RecyclerView as soon as the view is created.
 * newInstance stores two strings in the arguments, and onCreate copies them into mParam1 and
 * mParam2. onCreateView builds an empty adapter and calls getComments, which sends mParam1 as
 * feed_id. The success callback parses the body, keeps the parsed bean in a field and appends its
 * info entries to the adapter, and both callbacks set isLoading and isLoadSuccess. onButtonPressed
 * passes a Uri to mListener when one is set.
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
import com.torsabex.wolonge.adapter.QunjuDetailRecommendAdapter;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.QunjuDetailCommentBean;
import com.torsabex.wolonge.customview.FullyLinearLayoutManager;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link QunjuDetailRecommend#newInstance} factory method to
 * create an instance of this fragment.
 */
public class QunjuDetailRecommend extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Sent as feed_id by getComments; it stays null when the fragment has no arguments.
     */
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * The last parsed reply, kept between calls and checked for null before its entries are used.
     */
    private QunjuDetailCommentBean bean;
   /**
    * Set true on a 200 reply, and false on a parse error or a network failure.
    */
   private boolean isLoadSuccess;
    private boolean isLoading;
    private RecyclerView rvQunjuRecommend;
    private LinearLayoutManager manager;
    private QunjuDetailRecommendAdapter adapter;

    public QunjuDetailRecommend() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment QunjuDetailRecommend.
     */
    public static QunjuDetailRecommend newInstance(String param1, String param2) {
        QunjuDetailRecommend fragment = new QunjuDetailRecommend();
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
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_qunju_detail_recommend, container, false);

        rvQunjuRecommend = (RecyclerView) v.findViewById(R.id.rv_qunju_recommend);

        manager = new FullyLinearLayoutManager(getActivity());
        rvQunjuRecommend.setLayoutManager(manager);
        // The adapter starts with an empty list, which getComments fills.
        adapter = new QunjuDetailRecommendAdapter(getActivity(), new ArrayList<QunjuDetailCommentBean.InfoEntity>());
        rvQunjuRecommend.setItemAnimator(new FadeInAnimator());
        rvQunjuRecommend.setAdapter(adapter);
        // Runs after onCreate has set mParam1, so the request carries the feed id, and the adapter
        // is already attached so results can be appended.
        getComments();
        return v;
    }

    private void getComments() {
        isLoading = true;
        RequestParams params = new RequestParams();
        params.add("feed_id", mParam1);
        NetUtil.asyncHttpClientGetUtil("https://html5.jobsite.example/group/feed/getCommentsList", params, new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset, then logged and written
                // to requestInfo.txt before parsing.
                String s = new String(responseBody);
                Logger.e(s);
                Util.writeLog(s, "requestInfo.txt");
                //解析处理数据
                BaseDataBean ccdb =null;
                try {
                    ccdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    // A parse error leaves ccdb null, so the 200 branch below is skipped.
                    isLoadSuccess = false;
                    isLoading = false;
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                // Only a parsed base reply with code 200 replaces bean; any other code leaves it
                // as it was.
                if (ccdb != null && ccdb.getCode() == 200) {
                    isLoadSuccess = true;
                    bean = QunjuDetailCommentBean.objectFromData(s);
                }
                // nothing parsed yet: no comments to show
                if (bean == null) {
                    isLoading = false;
                    return;
                }
                List<QunjuDetailCommentBean.InfoEntity> info = bean.getInfo();
                // Entries are appended to what the adapter already holds, then the whole list is
                // redrawn.
                adapter.add(info);
                adapter.notifyDataSetChanged();
                isLoading = false;
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network failure the toast is shown and the adapter contents stay as they
                // were.
                Util.showToast("无法访问网络");
                isLoadSuccess = false;
                isLoading = false;
            }
        });
    }

    /**
     * Passes the Uri to the listener only when one is set; onDetach clears mListener.
     */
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
        // With the listener dropped here, onButtonPressed does nothing after detach.
        mListener = null;
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
