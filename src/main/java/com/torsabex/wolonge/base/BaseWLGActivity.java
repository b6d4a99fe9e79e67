/*
 * Base screen that sets TAG, can register with EventBus, warns when the saved connection flag
 * shows no network, tints the status bar and then calls initViews; onDestroy unregisters under the
 * same condition.
 */
package com.torsabex.wolonge.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.Util;

import de.greenrobot.event.EventBus;

public abstract class BaseWLGActivity extends AppCompatActivity {
    public Context context=this;
    public String TAG;
    /**
     * Each activity instance starts fresh, so this is -1 whenever onCreate runs. A stored -1
     * therefore gives no toast and a stored 0 does.
     */
    private int preState=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();

        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }

        int state = getSharedPreferences("config", MODE_PRIVATE).getInt("Connected", -1);
        if (state == -1 || state == 0) {
            if(preState!=state){
                Logger.e("prestate:"+preState+"    state:"+state);
                Util.showToast("当前无网络链接，请重试。");}
            }

            preState=state;

        Util.changeStatusColor(getWindow());
        initViews();
    }

    /**
     * 是否绑定eventbus
     *
     * @return
     */
    public abstract boolean isRegisterEventBus();

    public void onEventMainThread(Object object) {

    }

    public abstract void initViews();

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy; isRegisterEventBus must answer as it did in
        // onCreate.
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
