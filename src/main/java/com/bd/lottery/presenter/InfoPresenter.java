/*
 * Drives InfoModel's two requests and maps each reply onto the view in the same way: hide loading,
 * cast to BaseHttpResponse, then send data to onSuccess when code is 1, or msgs to onError for any
 * other code. The view is read twice, once as mView when the ApiCallback is built and again as
 * InfoPresenter.this.mView when the reply comes in.
 */
package com.bd.lottery.presenter;

import com.bd.lottery.api.RequestType;
import com.bd.lottery.api.ApiCallback;
import com.bd.lottery.base.BaseHttpResponse;
import com.bd.lottery.base.BasePresenter;
import com.bd.lottery.contract.InfoContract;
import com.bd.lottery.model.InfoModel;

public class InfoPresenter extends BasePresenter implements InfoContract.Presenter {

    private InfoModel model = new InfoModel();

    @Override
    public void infoList(int page, int status, RequestType requestType) {
        model.infoList(page, status, requestType, new ApiCallback(mView) {
            // The requestType passed on to onSuccess or onError is the one ApiCallback hands back
            // here, which shadows the method's own parameter.
            @Override
            public void getSuccess(Object obj, RequestType requestType) {
                InfoPresenter.this.mView.hideLoading();
                BaseHttpResponse baseHttpResponse = (BaseHttpResponse) obj;
                if (baseHttpResponse.code == 1) {
                    InfoPresenter.this.mView.onSuccess(baseHttpResponse.data, requestType);
                } else {
                    InfoPresenter.this.mView.onError(baseHttpResponse.msgs, requestType);
                }
            }
        });

    }


    @Override
    public void queryInfoContent(int id, RequestType requestType) {
        model.queryInfoContent(id, requestType, new ApiCallback(mView) {
            @Override
            public void getSuccess(Object obj, RequestType requestType) {
                InfoPresenter.this.mView.hideLoading();
                BaseHttpResponse baseHttpResponse = (BaseHttpResponse) obj;
                if (baseHttpResponse.code == 1) {
                    InfoPresenter.this.mView.onSuccess(baseHttpResponse.data, requestType);
                } else {
                    InfoPresenter.this.mView.onError(baseHttpResponse.msgs, requestType);
                }
            }
        });
    }
}
