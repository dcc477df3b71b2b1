/*
 * Requests newversion from SplashModel. On reply it hides loading, then passes data to onSuccess
 * when the BaseHttpResponse code is 1, or msgs to onError otherwise.
 */
package com.bd.lottery.presenter;

import com.bd.lottery.api.RequestType;
import com.bd.lottery.api.ApiCallback;
import com.bd.lottery.base.BaseHttpResponse;
import com.bd.lottery.base.BasePresenter;
import com.bd.lottery.contract.SplashContract;
import com.bd.lottery.model.SplashModel;

public class SplashPresenter extends BasePresenter implements SplashContract.Presenter {

    private SplashModel model = new SplashModel();

    @Override
    public void newversion(RequestType requestType) {
        model.newversion(requestType, new ApiCallback(mView) {

            @Override
            public void getSuccess(Object obj, RequestType requestType) {
                SplashPresenter.this.mView.hideLoading();
                // The cast throws ClassCastException if the reply isn't a BaseHttpResponse, and a
                // null reply fails with NullPointerException on the code read below.
                BaseHttpResponse baseHttpResponse = (BaseHttpResponse) obj;
                if (baseHttpResponse.code == 1) {
                    SplashPresenter.this.mView.onSuccess(baseHttpResponse.data, requestType);
                } else {
                    SplashPresenter.this.mView.onError(baseHttpResponse.msgs, requestType);
                }
            }
        });
    }
}
