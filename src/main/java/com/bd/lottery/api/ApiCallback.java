/*
 * Base for request callbacks. Subclasses implement getSuccess, while error turns any failure into
 * a message for the attached view. It maps the Throwable through RetrofitException, logs the code
 * and message, and, when a view is present, hides the view's loading indicator and shows the
 * message both through the view and as a toast.
 */
package com.bd.lottery.api;

import android.util.Log;

import com.bd.lottery.ZMainApplication;
import com.bd.lottery.utils.ToastHelper;
import com.bd.lottery.base.BaseView;
import com.bd.lottery.base.RetrofitException;
import com.bd.lottery.bean.ErrorBean;

public abstract class ApiCallback implements ResultCallback {


    private BaseView mView;

    protected ApiCallback(BaseView view) {
        this.mView = view;
    }

    public void error(Throwable e) {
        RetrofitException.ResponseThrowable responseThrowable = RetrofitException.getResponseThrowable(e);
        Log.e("TAG", "e.code=" + responseThrowable.code + responseThrowable.message);
        ErrorBean errorBean = new ErrorBean();
        errorBean.setMsgs(responseThrowable.message);
        errorBean.setCode(responseThrowable.code);
        // With a null view the failure is only logged.
        if (mView != null) {
            mView.hideLoading();
            mView.showToast(errorBean.getMsgs());
            ToastHelper.show(ZMainApplication.getInstance(), responseThrowable.message);
        }
    }




}
