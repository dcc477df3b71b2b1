/*
 * Sends the login through UserInfoModel, passing the username and token unchanged. On reply it
 * hides loading and sends data to onSuccess when the BaseHttpResponse code is 1, or msgs to
 * onError for any other code.
 */
package com.bd.lottery.presenter;

import com.bd.lottery.api.RequestType;
import com.bd.lottery.api.ApiCallback;
import com.bd.lottery.base.BaseHttpResponse;
import com.bd.lottery.base.BasePresenter;
import com.bd.lottery.contract.UserInfoContract;
import com.bd.lottery.model.UserInfoModel;

public class UserInfoPresenter extends BasePresenter implements UserInfoContract.Presenter {

    private UserInfoModel model = new UserInfoModel();

    @Override
    public void login(String username, String token, RequestType requestType) {
        model.login(username, token, requestType, new ApiCallback(mView) {
            @Override
            public void getSuccess(Object obj, RequestType requestType) {
                UserInfoPresenter.this.mView.hideLoading();
                BaseHttpResponse baseHttpResponse = (BaseHttpResponse) obj;
                // Only exactly 1 counts as success; for example, code 0 and code 2 both go to
                // onError.
                if (baseHttpResponse.code == 1) {
                    UserInfoPresenter.this.mView.onSuccess(baseHttpResponse.data, requestType);
                } else {
                    UserInfoPresenter.this.mView.onError(baseHttpResponse.msgs, requestType);
                }
            }
        });
    }

}
