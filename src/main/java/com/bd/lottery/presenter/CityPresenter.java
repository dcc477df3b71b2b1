/*
 * Asks CityModel for the city list and turns the reply into a view call. When the response
 * arrives, the loading indicator is hidden. A BaseHttpResponse with code 1 then sends its data to
 * onSuccess, and any other code sends msgs to onError.
 */
package com.bd.lottery.presenter;

import com.bd.lottery.api.RequestType;
import com.bd.lottery.api.ApiCallback;
import com.bd.lottery.base.BaseHttpResponse;
import com.bd.lottery.base.BasePresenter;
import com.bd.lottery.contract.CityContract;
import com.bd.lottery.model.CityModel;

public class CityPresenter extends BasePresenter implements CityContract.Presenter {

    private CityModel model = new CityModel();

    @Override
    public void list(RequestType requestType) {
        model.list(requestType, new ApiCallback(mView) {
            @Override
            public void getSuccess(Object obj, RequestType requestType) {
                CityPresenter.this.mView.hideLoading();
                // A reply of any other type throws ClassCastException here, after hideLoading has
                // already run.
                BaseHttpResponse baseHttpResponse = (BaseHttpResponse) obj;
                if (baseHttpResponse.code == 1) {
                    CityPresenter.this.mView.onSuccess(baseHttpResponse.data, requestType);
                } else {
                    CityPresenter.this.mView.onError(baseHttpResponse.msgs, requestType);
                }
            }
        });

    }
}
