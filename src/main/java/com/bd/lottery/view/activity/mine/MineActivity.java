/*
 * Profile screen that reads the stored user name, id and avatar path from spUtil at start-up and
 * offers logout and an about page. Logout never calls the presenter. Instead the confirm dialog
 * invokes onSuccess with REQUEST0 directly, which blanks the stored session keys and replaces this
 * screen with the login screen. The presenter is attached in initView, and its errors surface as
 * toasts.
 */
package com.bd.lottery.view.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bd.basics.R;
import com.bd.lottery.api.RequestType;
import com.bd.lottery.utils.ImageLoader;
import com.bd.lottery.base.BaseMvpActivity;
import com.bd.lottery.dialog.AffirmDialog;
import com.bd.lottery.event.NetworkEvent;
import com.bd.lottery.presenter.UserInfoPresenter;
import com.bd.lottery.view.activity.login.LoginActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */

public class MineActivity extends BaseMvpActivity implements View.OnClickListener {

    private UserInfoPresenter userInfoPresenter;
    private Button logoutButton;
    private TextView userNameText;
    private TextView userIdText;
    private RelativeLayout bgLayout;
    private LinearLayout aboutLayout;
    private ImageView userAvatar;

    @Override
    public void onSuccess(Object data, RequestType type) {
        switch (type) {
            case REQUEST0:
                // Each session key is overwritten with an empty string rather than removed.
                // initView's isEmpty check on userImg treats that empty value as no avatar.
                spUtil.put("userId", "");
                spUtil.put("token", "");
                spUtil.put("userName", "");
                spUtil.put("userImg", "");
                spUtil.put("account", "");

                // finish comes first so this screen leaves the back stack, and the back key on the
                // login screen cannot return to a logged-out profile.
                finish();
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }

    @Override
    public void onError(String errorMessage, RequestType type) {
        showToast(errorMessage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    public void initView() {
        userInfoPresenter = new UserInfoPresenter();
        userInfoPresenter.attachView(this);

        setLeftBtnInvisible();
        setTitleStr("");
        logoutButton = findViewById(R.id.btn_mine_logout);
        userNameText = findViewById(R.id.tv_mine_user_name);
        userIdText = findViewById(R.id.tv_mine_user_id);
        bgLayout = findViewById(R.id.rl_mine_bg);
        aboutLayout = findViewById(R.id.ll_mine_about);
        userAvatar = findViewById(R.id.iv_mine_user_img);

        // Values come straight from local storage with an empty default, so a fresh install shows
        // blank name and id fields.
        userNameText.setText((String) spUtil.get("userName",""));
        userIdText.setText((String) spUtil.get("userId",""));
        logoutButton.setOnClickListener(this);
        bgLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);

        // The avatar path is appended to a base URL taken from the api.upload.url system property,
        // with a fixed address used when the property is unset.
        if(!TextUtils.isEmpty((String) spUtil.get("userImg", ""))){
            ImageLoader.getInstance().load(this, System.getProperty("api.upload.url", "http://203.0.113.10:5050/")+spUtil.get("userImg", ""), userAvatar);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMessages(NetworkEvent event) {
        event.getCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mine_logout:
                AffirmDialog affirmDialog = new AffirmDialog(this, "确定要退出登录吗?", new AffirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        onSuccess(null, RequestType.REQUEST0);
                    }
                });
                affirmDialog.show();
                break;
            case R.id.ll_mine_about:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
        }
    }
}
