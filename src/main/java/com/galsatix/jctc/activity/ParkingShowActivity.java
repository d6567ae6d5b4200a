/*
 * Shows a MapSurroundFragment full screen and closes when a SurroundBackEvent arrives on the
 * EventBus. onCreate registers with the bus and adds the fragment. onPostCreate posts a visibility
 * hint that starts the fragment. onDestroy unregisters, so the bus stops holding this activity.
 */
package com.galsatix.jctc.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galsatix.jctc.activity.surround.MapSurroundFragment;
import com.galsatix.jctc.event.SurroundBackEvent;

import de.greenrobot.event.EventBus;

/**
 * 停车场地图：H5 页面打开的地图，内容为周边地图页面 MapSurroundFragment
 */
public class ParkingShowActivity extends FragmentActivity {

    private MapSurroundFragment mMapSurroundFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the back event is received only while
        // this activity exists.
        EventBus.getDefault().register(this);

        mMapSurroundFragment = new MapSurroundFragment();
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, mMapSurroundFragment)
                .commit();
    }

    /**
     * 地图页面建立、初始地图状态生效之后，如同切换到周边页签一样开始定位和查询
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // commit() is asynchronous, so the hint is posted to run after the fragment has been added
        // instead of being called at once.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                mMapSurroundFragment.setUserVisibleHint(true);
            }
        });
    }

    /**
     * 地图页面的返回按钮：关闭页面
     */
    public void onEventMainThread(SurroundBackEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
