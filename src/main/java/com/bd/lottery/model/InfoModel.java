/*
 * Builds two ApiService requests, the paged info list and the content for one id, and routes each
 * through RetrofitManager.requestBase with the caller's request type and callback. What
 * requestBase returns goes to SubscriptionManager.addDisposable. Each method only starts the
 * request; the result comes back later through the callback.
 */
package com.bd.lottery.model;

import com.bd.lottery.api.RequestType;
import com.bd.lottery.api.RetrofitManager;
import com.bd.lottery.api.SubscriptionManager;
import com.bd.lottery.api.ApiCallback;
import com.bd.lottery.contract.InfoContract;

public class InfoModel implements InfoContract.Model {
    @Override
    public void infoList(int page, int status, RequestType requestType, ApiCallback callback) {
        // 10 entries per page
        SubscriptionManager.getInstance().addDisposable(
                RetrofitManager.getInstance().requestBase(
                        requestType,
                        RetrofitManager.getInstance().getApiService().getInfoList(
                                page, 10, status),
                        callback));
    }

    /**
     * Same flow as infoList, with the id as the only value sent.
     */
    @Override
    public void queryInfoContent(int id, RequestType requestType, ApiCallback callback) {
        SubscriptionManager.getInstance().addDisposable(
                RetrofitManager.getInstance().requestBase(
                        requestType,
                        RetrofitManager.getInstance().getApiService().getInfoContent(
                                id),
                        callback));
    }

}
