package com.bd.lottery.model;

import com.bd.lottery.api.RequestType;
import com.bd.lottery.api.RetrofitManager;
import com.bd.lottery.api.SubscriptionManager;
import com.bd.lottery.api.ApiCallback;
import com.bd.lottery.contract.SplashContract;

public class SplashModel implements SplashContract.Model {
    @Override
    public void newversion(RequestType requestType, ApiCallback callback) {
        // Takes no arguments, so every call sends the same request. The disposable goes to the
        // shared SubscriptionManager.
        SubscriptionManager.getInstance().addDisposable(
                RetrofitManager.getInstance().requestBase(
                        requestType,
                        RetrofitManager.getInstance().getApiService().getVersion(),
                        callback));
    }
}
