/*
 * Hands the file to UploadModel. When the reply arrives, it hides loading and routes a
 * BaseHttpResponse to onSuccess with its data when code is 1, otherwise to onError with msgs.
 */
package com.bd.lottery.presenter;

import com.bd.lottery.api.RequestType;
import com.bd.lottery.api.ApiCallback;
import com.bd.lottery.base.BaseHttpResponse;
import com.bd.lottery.base.BasePresenter;
import com.bd.lottery.contract.UploadContract;
import com.bd.lottery.model.UploadModel;

import java.io.File;

public class UploadPresenter extends BasePresenter implements UploadContract.Presenter {

    private UploadModel model = new UploadModel();

    @Override
    public void upload(File file, RequestType requestType) {
        model.upload(file, requestType, new ApiCallback(mView) {
            @Override
            public void getSuccess(Object obj, RequestType requestType) {
                UploadPresenter.this.mView.hideLoading();
                // UploadModel sends through requestRaw, not requestBase, yet the reply is still
                // cast to BaseHttpResponse here, so requestRaw's result must stay castable to it.
                BaseHttpResponse baseHttpResponse = (BaseHttpResponse) obj;
                if (baseHttpResponse.code == 1) {
                    UploadPresenter.this.mView.onSuccess(baseHttpResponse.data, requestType);
                } else {
                    UploadPresenter.this.mView.onError(baseHttpResponse.msgs, requestType);
                }
            }
        });
    }
}
