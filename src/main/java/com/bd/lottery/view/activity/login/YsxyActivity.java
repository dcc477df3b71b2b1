/*
 * Shows the privacy agreement text from the resources, under a bar with a title and a back button.
 * The request callbacks the base class requires are left empty.
 */
package com.bd.lottery.view.activity.login;

import android.widget.TextView;

import com.bd.basics.R;
import com.bd.lottery.api.RequestType;
import com.bd.lottery.base.BaseMvpActivity;

/**
 *  隐私协议
 */
public class YsxyActivity extends BaseMvpActivity {

    @Override
    public void onSuccess(Object data, RequestType type) {

    }

    @Override
    public void onError(String errorMessage, RequestType type) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ysxy;
    }

    @Override
    public void initView() {
        setLeftBtnClick();
        setTitleStr("隐私协议");
        TextView contentText = findViewById(R.id.tv_ysxy_content);
        // The text comes from a string resource, so each locale's values folder can hold its own
        // version.
        contentText.setText(R.string.privacy_agreement);
    }
}
