/*
 * Obtains permission to install packages on Android 8.0 and later and reports the outcome to its
 * caller through the activity result. onCreate asks for the permission at runtime, and a grant
 * finishes the screen with RESULT_OK. A refusal opens a dialog that either sends the user to the
 * system's unknown-sources settings page for this package or shows a toast and closes. When the
 * user comes back from that settings page, onActivityResult reads the actual permission state
 * before closing. Below Android 8.0 the screen closes at once without setting a result.
 */
package com.bd.lottery.view.activity.other;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.bd.basics.R;
import com.bd.lottery.utils.ToastHelper;
import com.bd.lottery.event.NetworkEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  安卓8.0下载权限申请界面
 */
public class AndroidOPermissionActivity extends Activity {
    /**
     * Held so the dialog's own button handlers can dismiss it. It is assigned in
     * showPermissionDialog before the dialog is shown.
     */
    private AlertDialog permissionDialog;

    /**
     * 打开安装未知应该设置界面
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openInstallSettings() {
        // Request code 1 is the value onActivityResult checks to recognise the return from this
        // settings page.
        startActivityForResult(
                new Intent(
                        android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + getPackageName())),
                1);
    }

    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.app_name);
        builder.setMessage("为了正常升级" + getResources().getString(R.string.app_name)
                + " APP，请点击设置按钮，允许安装未知来源应用，本功能只限用于 "
                + getResources().getString(R.string.app_name) + " APP版本升级");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openInstallSettings();
                // The dialog is dismissed after the settings screen is launched, and this activity
                // stays open to receive the result.
                permissionDialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastHelper.show(AndroidOPermissionActivity.this, "授权失败，无法安装应用");
                permissionDialog.dismiss();
                // Cancelling ends the flow without a result, so the caller gets the platform
                // default of RESULT_CANCELED.
                finish();
            }
        });
        permissionDialog = builder.create();
        permissionDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the settings screen opened above, which answers RESULT_CANCELED even
        // when the user allowed installs, so the permission itself is read. Anything else is a
        // refusal.
        if (requestCode == 1 && getPackageManager().canRequestPackageInstalls()) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            ToastHelper.show(this, "授权失败，无法安装应用");
        }
        // Both branches end here, so the screen closes whatever the outcome and the dialog is not
        // offered again.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // request install permission on Android 8.0
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                    1);
        } else {
            // The install-packages permission arrived with Android 8.0, so older releases skip the
            // request and close at once without setting a result.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // counts as a refusal and leads to the dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                showPermissionDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMessages(NetworkEvent event) {
        switch (event.getCode())
        {
            case 16:
                File file = (File) event.getData();
                break;
        }
    }
}
