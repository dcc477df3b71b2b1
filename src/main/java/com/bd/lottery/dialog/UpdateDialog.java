/*
 * Downloads an APK from a URL while showing progress, then starts the system installer. onCreate
 * sizes the window and requests storage permissions under code 200, and a grant calls the progress
 * bar's startLoad. The download begins in onLoadStarted, the bar's load callback, which runs
 * downloadFile on a new thread. That thread posts messages to handler, which updates the views,
 * calls UpdateFinishListener and dismisses at 100 percent. The downloading flag stops a second
 * download from starting while one runs.
 */
package com.bd.lottery.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bd.basics.R;
import com.bd.lottery.utils.Logger;
import com.bd.lottery.view.activity.other.AndroidOPermissionActivity;
import com.bd.lottery.widget.custom.DownProgressBar;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class UpdateDialog extends BaseDialog implements DownProgressBar.OnLoadListener {
    private String url;
    private DownProgressBar progressBar;
    private Activity activity;
    private TextView messageView;
    private File apkFile;
    /**
     * Becomes 2 when a download throws. The progress bar's click handler retries only in that
     * state.
     */
    private int downloadState = 0;// 0初始、2下载失败
    private UpdateFinishListener listener;
    /**
     *
     * 0.下载进度.
     * 2.下载失败.
     * */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that built the dialog, so
            // these view updates run there and not on the download thread.
            switch (msg.what) {
                case 1:
                    break;
                case 0:
                    progressBar.setProgress((int) msg.obj);
                    // Reaching 100 percent finishes the dialog: listener must be non-null, and
                    // onFinish runs before dismiss. The installer itself is started by
                    // downloadFile, not here.
                    if ((int) msg.obj >= 100) {
                        messageView.setText("下载完成,等待安装");
                        downloading = false;
                        listener.onFinish();
                        dismiss();
                    } else {
                        messageView.setText("正在下载文件,请稍候...");
                    }
                    break;
                case 2:
                    downloading = false;
                    messageView.setText("下载失败,请点击重试");
                    Logger.d("下载失败");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Request code 200 ties these callbacks to the request made in requestPermission. Callbacks
     * with other codes are ignored.
     */
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 准许使用权限
            if (requestCode == 200) {
                progressBar.startLoad();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 不准许使用权限
            if (requestCode == 200) {
                showPermissionDialog();
            }
        }
    };

    public UpdateDialog(Activity activity, String downloadUrl, UpdateFinishListener listener) {
        super(activity, R.style.dialog);
        this.url = downloadUrl;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * On Android O and later, installs at once when the app may request package installs.
     * Otherwise it keeps the file for getApkFile and opens AndroidOPermissionActivity with request
     * code 16. Below O it does nothing.
     */
    private void installApk(File apkFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先判断有没有安装未知来源应用的权限
            boolean haveInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                this.apkFile = apkFile;
                Intent intent = new Intent(activity, AndroidOPermissionActivity.class);
                activity.startActivityForResult(intent, 16);
            } else {
                install(activity,apkFile);
            }
        }
    }


    /**
     * Static, so any Context can use it, and NEW_TASK is set because that context need not be an
     * Activity. The authority must match a FileProvider the app declares whose paths cover the
     * file, or getUriForFile throws.
     */
    public static void install(Context act, File file) {
        Uri uri = FileProvider.getUriForFile(act, "com.bd.basics.fileprovider", file);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //添加该句，表示将应用临时授权
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        act.startActivity(install);
    }

    /**
     * Opens this app's system details page, where the user can grant the denied permissions.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Also looks up the bar and message views and registers this dialog as the bar's load
     * listener, so it must run after setContentView.
     */
    private void requestPermission() {
        progressBar = findViewById(R.id.dpb_download);
        messageView = findViewById(R.id.tv_updata_msg);
        progressBar.setOnLoadListener(this);
        AndPermission.with(activity).requestCode(200).permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(permissionCallback).start();
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadState == 2) {
                    progressBar.startLoad();
                }
            }
        });
    }

    /**
     * Centres the window and wraps its height. On a display 1080 pixels wide the dialog's width
     * becomes 648 pixels.
     */
    private void setWindowSize() {
        getWindow().setGravity(Gravity.CENTER);
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (d.getWidth() * 0.6);//显示dialog的宽度为屏幕宽度的0.6
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    private void showPermissionDialog() {
        PermissionDialog dialog = new PermissionDialog(activity, new PermissionDialog.PermissionListener() {
            @Override
            public void onSettings() {    //去设置
                //打开设置
                openAppSettings();
            }

            @Override
            public void onQuit() {
            }
        });
        dialog.show();
    }

    private void startDownload(String url) {
        new Thread() {
            @Override
            public void run() {
                downloadFile(url);
            }
        }.start();
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onLoadStarted() {
        // onLoadStarted sets downloading here and handler clears it on completion or failure. Load
        // callbacks that arrive during a download, and the new threads they would start, are
        // therefore skipped.
        if (!downloading) {
            downloading = true;
            messageView.setText("正在下载文件,请稍候...");
            startDownload(url);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    boolean downloading = false;
    //下载文件
    public void downloadFile(String downloadUrl) {
        // Performs blocking network and file I/O, so it runs on the thread that startDownload
        // creates. getContentLength returns -1 when the server sends no length.
        int fileSize;
        InputStream inputStream;
        FileOutputStream fos;
        int update = 0;
        File file;
        URL url;
        try {
            url = new URL(downloadUrl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            // Only the connect wait is limited, to 15000 ms. Reads keep the connection's default
            // timeout.
            httpURLConnection.setConnectTimeout(15000);
            inputStream = httpURLConnection.getInputStream();
            fileSize = httpURLConnection.getContentLength();
            byte[] buffer = new byte[1024];
            //*获取文件夹路径*
            File fileDir = null;
            // Uses invest/apk on external storage when it is mounted, otherwise apk under the
            // app's private files directory.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                fileDir = new File(Environment.getExternalStorageDirectory().getPath() + "/invest/apk/");
            } else {
                fileDir = new File(activity.getFilesDir().getPath() + "/apk" );
            }
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            file = new File(fileDir.getPath(), "invest.apk");
            // Any earlier invest.apk is removed first, so each download writes into a new, empty
            // file.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            try {
                // Mode 705 lets other users enter the directory, and 604 lets them read the file.
                // A failure to run chmod is only printed.
                Runtime.getRuntime().exec("chmod 705 " + fileDir.getPath());
                Runtime.getRuntime().exec("chmod 604 " + file.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            fos = new FileOutputStream(file);
            int downLoadFileSize = 0;
            int count =0;
            // update counts messages sent. After the first message, a chunk is reported only when
            // percent exceeds update + 1: with update at 1 the next report needs 3 percent, then
            // 4, so about one message per point. update stays below every percent sent, so
            // reaching 100 percent is always reported.
            while ((count = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
                downLoadFileSize += count;
                //这里计算进度条
                int percent = (int) ((float) downLoadFileSize / fileSize * 100);
                // 第一次或进度超过已发送次数加1时才通知界面
                if (update == 0 || (percent - 1) > update) {
                    update++;
                    handler.sendMessage(Message.obtain(handler, 0, percent));
                }
            }
            inputStream.close();
            fos.close();
            // Without a content length the percent is unknown, so the end of the file is 100.
            if (fileSize <= 0) {
                handler.sendMessage(Message.obtain(handler, 0, 100));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while connecting, reading or writing ends here. No install is attempted,
            // and the state set here allows a retry by clicking the bar.
            downloadState = 2;
            handler.sendEmptyMessage(2);
            return;
        }
        // Chooses the install route by platform. N up to O uses a FileProvider uri, O and later
        // first check the permission to install unknown apps, and older versions take a plain file
        // uri.
        int sysVersion = Build.VERSION.SDK_INT;
        if (sysVersion >= Build.VERSION_CODES.N && sysVersion < Build.VERSION_CODES.O) {
            install(activity,file);
        } else if (sysVersion >= Build.VERSION_CODES.O) {
            installApk(file);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Returns the file kept when installApk had to ask for the install permission, or null if that
     * never happened.
     */
    public File getApkFile() {
        return apkFile;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_updata);
        setWindowSize();
        setCanceledOnTouchOutside(false);
        requestPermission();
    }

    public interface UpdateFinishListener {
        void onFinish();        //完成
    }
}
