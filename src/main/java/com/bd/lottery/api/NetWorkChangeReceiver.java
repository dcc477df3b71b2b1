/*
 * Reacts to connectivity broadcasts; ZMainApplication registers it for these on start. On each
 * broadcast it asks ConnectivityManager for the Wi-Fi and mobile network states. If either one is
 * connected it posts NetworkEvent(1) on the default EventBus; otherwise it shows a long toast and
 * posts nothing.
 */
package com.bd.lottery.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.bd.lottery.event.NetworkEvent;
import com.bd.lottery.utils.Logger;

import org.greenrobot.eventbus.EventBus;

public class NetWorkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("网络状态改变");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo returns null when the device has no network of that type, so null counts
        // as not connected.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean wifiState = wifiInfo != null && NetworkInfo.State.CONNECTED == wifiInfo.getState();
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean mobileState = mobileInfo != null && NetworkInfo.State.CONNECTED == mobileInfo.getState();
        if (wifiState | mobileState) {
            EventBus.getDefault().post(new NetworkEvent(1));
        } else {
            Toast.makeText(context, "网络连接失败", Toast.LENGTH_LONG).show();
        }
    }
}
