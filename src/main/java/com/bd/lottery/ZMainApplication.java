package com.bd.lottery;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.bd.lottery.api.NetWorkChangeReceiver;
import com.bd.lottery.util.AppInitializer;
import com.bd.lottery.util.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.b_2;
import com.scwang.smartrefresh.layout.a.g_2;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.b.c_2;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

public class ZMainApplication extends Application {
    private static ZMainApplication instance = null;

    public static ZMainApplication getInstance() {
        return instance;
    }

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
        instance = this;
        AppInitializer.init(this);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new b_2() {
            @Override
            public g_2 a(Context context, j layout) {
                ClassicsHeader classicsHeader = new ClassicsHeader(context);
                classicsHeader.u(c_2.b);
                return classicsHeader;
            }
        });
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
