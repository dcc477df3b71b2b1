/*
 * Application entry point that sets up shared services and holds app-wide state. onCreate starts
 * logging with the device model, publishes the instance for getInstance, runs AppInitializer,
 * installs a default pull-to-refresh header and registers NetWorkChangeReceiver for connectivity
 * broadcasts. A static activity list, filled through addActivity and removeActivity, lets
 * RetrofitManager close the screen stack with finishAll after a forced logout.
 */
package com.bd.lottery;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.bd.lottery.api.NetWorkChangeReceiver;
import com.bd.lottery.utils.AppInitializer;
import com.bd.lottery.utils.Logger;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

import java.util.ArrayList;
import java.util.List;

public class ZMainApplication extends Application {
    /**
     * Null until onCreate runs.
     */
    private static ZMainApplication instance = null;

    public static ZMainApplication getInstance() {
        return instance;
    }

    /**
     * Kept in insertion order, because finishAll treats the last element as the screen to keep.
     */
    public static List<Activity> activities = new ArrayList<Activity>();
    public static void addActivity(Activity acv) {
        if (activities != null) {
            activities.add(acv);
        }
    }

    public static void removeActivity(Activity acv) {
        if (activities != null) {
            activities.remove(acv);
        }
    }

    // Finishes every tracked activity except the most recently added one
    public static void finishAll() {
        // With [A, B, C] tracked, the loop stops one short of the end, so A and B get finish() and
        // C stays.
        Activity lastActivity = activities.get(activities.size() - 1);
        for (int i = 0; i < activities.size() - 1; i++) {
            Activity activity = activities.get(i);
            activity.finish();
        }
    }



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private NetWorkChangeReceiver networkReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.init(Build.MODEL);
        // Set before AppInitializer.init runs, so getInstance returns this object from here on.
        instance = this;
        AppInitializer.init(this);
        // Every SmartRefreshLayout without its own header gets a ClassicsHeader that uses the
        // Scale spinner style.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                ClassicsHeader classicsHeader = new ClassicsHeader(context);
                classicsHeader.setSpinnerStyle(SpinnerStyle.Scale);
                return classicsHeader;
            }
        });
        // Held in a field so that onTerminate unregisters the same receiver object.
        networkReceiver = new NetWorkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public void onTerminate() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        super.onTerminate();
    }
}
