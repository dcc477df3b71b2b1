/*
 * Sends a login request built from ApiService.login with the username and the second string, which
 * the contract calls password and this class calls token. It goes through
 * RetrofitManager.requestBase, and what that returns goes to SubscriptionManager.addDisposable.
 */
package com.bd.lottery.model;

import com.bd.lottery.api.RequestType;
import com.bd.lottery.api.RetrofitManager;
import com.bd.lottery.api.SubscriptionManager;
import com.bd.lottery.api.ApiCallback;
import com.bd.lottery.contract.UserInfoContract;

public class UserInfoModel implements UserInfoContract.Model {
    @Override
    public void login(String username, String token, RequestType requestType, ApiCallback callback) {
        SubscriptionManager.getInstance().addDisposable(
                RetrofitManager.getInstance().requestBase(
                        requestType,
                        RetrofitManager.getInstance().getApiService().login(
                                username, token), callback));
    }
}
