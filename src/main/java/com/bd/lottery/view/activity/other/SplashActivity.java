/*
 * Shows the splash screen for about two seconds, checks for a newer app version, and then opens
 * the login or group screen. initView starts the version request and a once-a-second tick chain on
 * delayHandler. onSuccess either restarts that chain or stops it and shows a blocking update
 * dialog. The chain's last tick reads the saved token to pick the next screen. updateDialog is
 * shared with onActivityResult, which installs the downloaded package.
 */
package com.bd.lottery.view.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import com.bd.basics.R;
import com.bd.lottery.api.RequestType;
import com.bd.lottery.base.BaseMvpActivity;
import com.bd.lottery.bean.VersionBean;
import com.bd.lottery.presenter.SplashPresenter;
import com.bd.lottery.dialog.UpdateDialog;
import com.bd.lottery.utils.AppUtils;
import com.bd.lottery.utils.PreferenceHelper;
import com.bd.lottery.view.activity.login.LoginActivity;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

public class SplashActivity extends BaseMvpActivity {

    /**
     * Counts tick time in steps of 1000. With the first tick sent at once, the values 1000 and
     * 2000 reschedule, and 3000 navigates, about two seconds after the start.
     */
    int elapsedMillis = 0;
    // Ticks once a second; after about two seconds opens the login or the group screen depending on the saved token.
    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if ((elapsedMillis += 1000) <= 2000) {
                    delayHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    // A missing token reads as the empty default, so a fresh install goes to
                    // login.
                    String token = ((String) PreferenceHelper.getInstance(SplashActivity.this).get("token", ""));
                    if (TextUtils.isEmpty(token)) {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        // Finishing removes the splash from the back stack, so Back from the next
                        // screen does not return here.
                        finish();
                    } else {
                        startActivity(new Intent(SplashActivity.this, GroupActivity.class));
                        finish();
                    }
                }
            }
        }
    };
    private UpdateDialog updateDialog;
    private SplashPresenter splashPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splashpage;
    }

    @Override
    public void initView() {
        // The presenter reports back through onSuccess and onError, tagged with REQUEST0.
        splashPresenter = new SplashPresenter();
        splashPresenter.attachView(this);
        // The request runs alongside the tick chain. Whichever finishes first decides whether the
        // tick or the version result acts first.
        splashPresenter.newversion(RequestType.REQUEST0);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The first message is handled without delay; onSuccess replaces the pending tick with the
        // same message, so one chain runs.
        delayHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 16 with an OK result installs the file held by updateDialog. This relies on
        // the update button having created updateDialog beforehand.
        if (resultCode == Activity.RESULT_OK && requestCode == 16) {
            UpdateDialog.install(this, updateDialog.getApkFile());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Drop a duplicate instance started again from the launcher.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only a launcher-style MAIN intent is dropped. Other intents reaching a non-root
            // instance continue.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
    }

    @Override
    public void onSuccess(Object response, RequestType requestType) {
        switch (requestType) {
            case REQUEST0:
                final VersionBean versionBean = (VersionBean) response;
                // An update is offered only when the server's version_code exceeds the installed
                // one. Otherwise the pending tick is replaced, so one chain navigates once.
                if (response != null && AppUtils.getVersionCode(this) < versionBean.version_code) {
                    final NormalDialog dialog = new NormalDialog(SplashActivity.this);
                    dialog.title("版本更新")
                            .content("有新的版本去更新")
                            .btnNum(1)
                            .btnText("确定")
                            .setOnBtnClickL(new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                    // The comparison is made again when the button is clicked, so
                                    // UpdateDialog is only built for a strictly newer
                                    // version_code.
                                    if (versionBean.version_code > AppUtils.getVersionCode(SplashActivity.this)) {
                                        updateDialog = new UpdateDialog(SplashActivity.this, versionBean.file_path
                                                , new UpdateDialog.UpdateFinishListener() {

                                            @Override
                                            public void onFinish() {

                                            }
                                        });
                                        updateDialog.show();
                                    }
                                }
                            });
                    // The dialog cannot be dismissed without its button, and this branch stops the
                    // pending tick, so the splash holds on the dialog.
                    delayHandler.removeMessages(0);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    delayHandler.removeMessages(0);
                    // The immediate resend advances the count without waiting. For example, a
                    // reply at 0.5 s raises the count to 2000 and leaves one tick at 1.5 s, which
                    // navigates.
                    delayHandler.sendEmptyMessage(0);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onError(String msg, RequestType requestType) {
        // Errors do not touch the tick chain, so navigation still happens after the toast.
        showToast(msg);
    }
}
