/*
 * Base fragment that builds its view through initView and loads data through initData once the
 * host activity exists. It can stay subscribed to EventBus for its whole lifetime. Each time its
 * view is created it re-reads the "Connected" flag from the "config" preferences and shows a
 * no-network toast when the flag is -1 or 0 and differs from the previous reading.
 */
package com.torsabex.wolonge.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.Util;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {
    public Context context;
    public View view;
    public String TAG;
    /**
     * Last flag seen by onCreateView. It starts at 0, so a first reading of 0 raises no toast
     * while -1 does, and a repeated reading of either stays silent.
     */
    public int preSate;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        TAG = getSimpleClazzName();
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }

    }

    public abstract View initView();

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int state = context.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("Connected", -1);
        if (state == -1 || state == 0) {
            if (preSate != state) {
                Logger.e("prestate:" + preSate +  "    state:" + state);
                Util.showToast("当前无网络链接，请重试。");
            }
        }

        preSate = state;



        view = initView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView has stored view, so initData can use the root view and context.
        initData();
        super.onActivityCreated(savedInstanceState);

    }

    public View getRootView() {
        return view;
    }

    /**
     * 获取该类的名称
     *
     * @return
     */
    public String getSimpleClazzName() {
        return getClass().getSimpleName();
    }

    public void onEventMainThread(Object any) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isRegisterEventBus must give the same answer as it did in onCreate, or the unregister
        // won't match the register.
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 是否绑定eventbus
     *
     * @return
     */
    public abstract boolean isRegisterEventBus();


}
