/*
 * Issues two requests. The result for issueno and code goes through LotteryService and
 * RetrofitManager.requestLottery, while the next-time list uses ApiService and requestBase. Both
 * hand what is returned to SubscriptionManager.addDisposable, and both report back only through
 * the given callback.
 */
package com.bd.lottery.model;

import com.bd.lottery.api.RequestType;
import com.bd.lottery.api.RetrofitManager;
import com.bd.lottery.api.SubscriptionManager;
import com.bd.lottery.api.ApiCallback;
import com.bd.lottery.contract.LotteryContract;

public class LotteryModel implements LotteryContract.Model {
    @Override
    public void lottery(String issueno, String code, RequestType requestType, ApiCallback callback) {
        // LotteryPresenter casts this reply to BaseLotteryHttpResponse, not BaseHttpResponse, so
        // this request path and that cast must stay in step.
        SubscriptionManager.getInstance().addDisposable(
                RetrofitManager.getInstance().requestLottery(
                        requestType,
                        RetrofitManager.getInstance().getLotteryService().getLotteryResult(
                                issueno, code), callback));
    }

    @Override
    public void nextTime(RequestType requestType, ApiCallback callback) {
        SubscriptionManager.getInstance().addDisposable(
                RetrofitManager.getInstance().requestBase(
                        requestType,
                        RetrofitManager.getInstance().getApiService().getTimeList(),
                        callback));
    }

}
