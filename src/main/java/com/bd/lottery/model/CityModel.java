/*
 * Fetches the city list by passing ApiService's getCityList call, the request type and the
 * callback to RetrofitManager.requestBase, then hands what that returns to
 * SubscriptionManager.addDisposable.
 */
package com.bd.lottery.model;

import com.bd.lottery.api.RequestType;
import com.bd.lottery.api.RetrofitManager;
import com.bd.lottery.api.SubscriptionManager;
import com.bd.lottery.api.ApiCallback;
import com.bd.lottery.contract.CityContract;

public class CityModel implements CityContract.Model {

    @Override
    public void list(RequestType requestType, ApiCallback callback) {

        SubscriptionManager.getInstance().addDisposable(
                RetrofitManager.getInstance().requestBase(
                        requestType,
                        RetrofitManager.getInstance().getApiService().getCityList(),
                        callback));
    }
}
