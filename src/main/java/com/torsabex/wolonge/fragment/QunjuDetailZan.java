/*
 * Shows the list of likes for one group feed item. The fragment takes a feed id from its
 * arguments, builds a RecyclerView with a fading item animator when its view is made, and requests
 * the like list from the server straight away. The response handler first parses a base envelope,
 * and only when its code is 200 does it parse the same text again into the like bean and hand the
 * entries to the adapter. The isLoading and isLoadSuccess flags are set in that callback to record
 * whether a request is in flight and how the last one ended.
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
import com.torsabex.wolonge.adapter.QunjuDetailZanAdapter;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.QunjuDetailCommentBean;
import com.torsabex.wolonge.bean.QunjuDetailZanBean;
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

public class QunjuDetailZan extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private RecyclerView rvQunjuZan;
    private QunjuDetailZanAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Holds the last parsed like response and stays null until a response with code 200 arrives.
     */
    private QunjuDetailZanBean bean;
    /**
     * Set true when a request starts and set back to false on every outcome: success, parse
     * failure or network failure.
     */
    private boolean isLoading;
    /**
     * True only after a response whose envelope code is 200.
     */
    private boolean isLoadSuccess;

    public QunjuDetailZan() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment QunjuDetailZan.
     */
    public static QunjuDetailZan newInstance(String param1, String param2) {
        QunjuDetailZan fragment = new QunjuDetailZan();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was made with the bare constructor, and then both
        // params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_qunju_detail_zan, container, false);
        rvQunjuZan = (RecyclerView) v.findViewById(R.id.rv_qunju_zan);

        // The layout manager and adapter must exist before getZans runs, because the response
        // callback adds entries to this adapter.
        manager = new FullyLinearLayoutManager(getActivity());
        rvQunjuZan.setLayoutManager(manager);
        adapter = new QunjuDetailZanAdapter(getActivity(), new ArrayList<>());
        rvQunjuZan.setItemAnimator(new FadeInAnimator());
        rvQunjuZan.setAdapter(adapter);
        getZans();
        return v;
    }


    /**
     * Sends a GET with mParam1 as feed_id and returns at once; the results arrive later in the
     * handler callbacks.
     */
    private void getZans(){
        isLoading = true;
        RequestParams params = new RequestParams();
        params.add("feed_id", mParam1);
        NetUtil.asyncHttpClientGetUtil("https://html5.app-host.example/group/feed/getZanList", params, new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset, then logged and written
                // to zan.txt before it is parsed.
                String s = new String(responseBody);
                Logger.e(s);
                Util.writeLog(s, "zan.txt");
                // Stays null if parsing throws, so the toast in the catch branch is the only
                // effect and the code check below is skipped.
                BaseDataBean ccdb = null;
                try {
                    ccdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    isLoadSuccess = false;
                    isLoading = false;
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                // Any code other than 200 leaves the list as it is and shows no message.
                if (ccdb != null && ccdb.getCode() == 200) {
                    isLoadSuccess = true;
                    // The text is parsed a second time into the full bean, and its entries have
                    // the comment bean's InfoEntity type.
                    bean = QunjuDetailZanBean.objectFromData(s);
                    List<QunjuDetailCommentBean.InfoEntity> info = bean.getInfo();
                    adapter.add(info);
                    adapter.notifyDataSetChanged();
                }
                // Reached on every success path, including after the catch branch.
                isLoading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast("无法访问网络");
                isLoadSuccess = false;
                isLoading = false;
            }
        });
    }

    /**
     * Forwards the uri only when a listener is set, and otherwise drops it.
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
        // Clearing the reference here means the fragment no longer points at its host after it
        // detaches.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
