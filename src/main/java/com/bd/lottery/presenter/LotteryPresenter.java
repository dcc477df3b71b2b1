/*
 * Runs LotteryModel's two requests but judges their replies by different response types. The
 * lottery result is a BaseLotteryHttpResponse that counts as success when status is 0 and reports
 * msg on failure. The next-time list is a BaseHttpResponse that succeeds when code is 1 and
 * reports msgs. In both, hideLoading runs first, and only data reaches onSuccess.
 */
package com.bd.lottery.presenter;

import com.bd.lottery.api.RequestType;
import com.bd.lottery.api.ApiCallback;
import com.bd.lottery.base.BaseHttpResponse;
import com.bd.lottery.base.BaseLotteryHttpResponse;
import com.bd.lottery.base.BasePresenter;
import com.bd.lottery.contract.LotteryContract;
import com.bd.lottery.model.LotteryModel;

public class LotteryPresenter extends BasePresenter implements LotteryContract.Presenter {
    LotteryModel model = new LotteryModel();

    @Override
    public void lottery(String issueno, String code, RequestType requestType) {
        model.lottery(issueno, code, requestType, new ApiCallback(mView) {
            @Override
            public void getSuccess(Object obj, RequestType requestType) {
                LotteryPresenter.this.mView.hideLoading();
                BaseLotteryHttpResponse baseHttpResponse = (BaseLotteryHttpResponse) obj;
                // Here 0 means success, the opposite of code == 1 in nextTime: status 0 calls
                // onSuccess, while status 1 calls onError.
                if (baseHttpResponse.status == 0) {
                    LotteryPresenter.this.mView.onSuccess(baseHttpResponse.data, requestType);
                } else {
                    LotteryPresenter.this.mView.onError(baseHttpResponse.msg, requestType);
                }
            }
        });
    }

    @Override
    public void nextTime(RequestType requestType) {
        model.nextTime(requestType, new ApiCallback(mView) {
            @Override
            public void getSuccess(Object obj, RequestType requestType) {
                LotteryPresenter.this.mView.hideLoading();
                BaseHttpResponse baseHttpResponse = (BaseHttpResponse) obj;
                if (baseHttpResponse.code == 1) {
                    LotteryPresenter.this.mView.onSuccess(baseHttpResponse.data, requestType);
                } else {
                    LotteryPresenter.this.mView.onError(baseHttpResponse.msgs, requestType);
                }
            }
        });

    }
}
