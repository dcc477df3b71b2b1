/*
 * Shows an about screen. initView wires the back button, sets the title and fills a text view with
 * the installed version name. Both network callbacks are left empty because nothing here issues a
 * request.
 */
package com.bd.lottery.view.activity.mine;

import android.widget.TextView;

import com.bd.basics.R;
import com.bd.lottery.api.RequestType;
import com.bd.lottery.utils.AppUtils;
import com.bd.lottery.base.BaseMvpActivity;

/**
 *  关于我们
 */

public class AboutActivity extends BaseMvpActivity{

    private TextView versionText;

    @Override
    public void onSuccess(Object data, RequestType type) {

    }

    @Override
    public void onError(String errorMessage, RequestType type) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        setLeftBtnClick();
        setTitleStr("关于我们");
        versionText = findViewById(R.id.tv_about_version);
        versionText.setText("版本号: "+AppUtils.getVersionName(this));
    }
}
