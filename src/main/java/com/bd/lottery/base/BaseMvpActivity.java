/*
 * Abstract base for presenter-driven screens that also implements the BaseView callbacks. onCreate
 * sets a translucent tinted status bar and pan-on-keyboard mode, inflates getLayoutId, registers
 * with EventBus, and caches preferences, the decor view, display metrics and an external storage
 * path. It then calls initView, sizes the view_title view to the status-bar height, and adds the
 * activity to ZMainApplication's list. onDestroy undoes these registrations and detaches the
 * presenter. Unlike the other bases, the showDialog overloads reuse one dialog, while
 * setDialogMessage always builds a new one.
 */
package com.bd.lottery.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bd.basics.R;
import com.bd.lottery.ZMainApplication;
import com.bd.lottery.event.NetworkEvent;
import com.bd.lottery.dialog.LoadingDialog;
import com.bd.lottery.utils.PreferenceHelper;
import com.bd.lottery.utils.StatusBarHelper;
import com.bd.lottery.utils.ToastHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMvpActivity<P extends BasePresenter> extends Activity implements BaseView {

    /**
     * Each screen keeps its own dialog, shown over its own window; onDestroy dismisses and drops
     * it.
     */
    private LoadingDialog.LoadingDialogBuilder loadBuilder;
    private LoadingDialog loadingDialog;
    /**
     * Not assigned here; onDestroy detaches it only when it is non-null.
     */
    public P mMvpPresenter;
    public Intent intent;
    public PreferenceHelper spUtil;
    public View decorView;

    /**
     * Set in onCreate to the app's external files directory or, when that is unavailable, to a
     * path built from the public external storage root, Android/data and the package name.
     */
    public String m_ExternalDirFullAbsPathStrPt;


    /**
     * Default display metrics captured once in onCreate; a later rotation does not update them.
     */
    public DisplayMetrics outMetrics;


    /**
     * 获取屏幕的尺寸
     */
    public static double getScreenPhysicalSize(Activity context) {
        // Divides the diagonal in pixels by DENSITY_DEFAULT (160) times density, which
        // approximates inches from the density bucket rather than the exact dpi. Example:
        // 1080x1920 at density 3.0 gives a diagonal of about 2202.9, and 2202.9 / 480 is about
        // 4.59.
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        double diagonalPixels = Math.sqrt(Math.pow(dm.widthPixels, 2) + Math.pow(dm.heightPixels, 2));
        return diagonalPixels / (DisplayMetrics.DENSITY_DEFAULT * dm.density);
    }

    public static void closeLoad(final SmartRefreshLayout pullToRefreshLayout) {
        // Must be called on a Looper thread, since new Handler() binds to the caller's Looper;
        // both spinners end after 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshLayout.finishRefresh(true);
                pullToRefreshLayout.finishLoadMore(true);
            }
        }, 500);
    }

    /***
     * 刷新方法
     */
    public static int refreshData(List baseList, int page, List adpList, me.jingbin.library.adapter.BaseRecyclerAdapter footView, CommonAdapter adapter) {
        // Returns -1 when no more pages remain: an empty or null result, or fewer than 10 items.
        // An empty result clears adpList only on page 1; later pages keep the rows loaded.
        if (null != baseList && baseList.size() != 0) {
            if (page == 1) {
                adpList.clear();
            }
            if (baseList.size() < 10) {
                page = -1;
            }
        } else {
            if (page == 1) {
                adpList.clear();
            }
            page = -1;
        }
        if (null != baseList) {
            adpList.addAll(baseList);
        }
        if (null == footView) {
            adapter.notifyDataSetChanged();
        } else {
            footView.notifyDataSetChanged();
        }
        return page;
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Streams converted with this are disposed when the lifecycle reaches ON_DESTROY; the cast
        // needs the running class to be a LifecycleOwner.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            StatusBarHelper tintManager = new StatusBarHelper(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(0);
            //虚拟键盘上移
            Window window = this.getWindow();
            // Pan mode shifts the window so the focused field stays above the soft keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        Window win = this.getWindow();
        setContentView(getLayoutId());
        //注册EventBus
        EventBus.getDefault().register(this);
        // Uses the activity as the context, whereas BaseFragmentActivity passes the application.
        spUtil = PreferenceHelper.getInstance(this);

        decorView = win.getDecorView();

        WindowManager manager = this.getWindowManager();
        outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);

        // getExternalFilesDir(null) returns null when shared storage is unavailable, which is why
        // the fallback path exists.
        if (this.getExternalFilesDir(null) != null) {
            m_ExternalDirFullAbsPathStrPt = this.getExternalFilesDir(null).getPath();
        } else {
            m_ExternalDirFullAbsPathStrPt = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getApplicationContext().getPackageName();
        }
        initView();
        // Runs after initView. In a layout that contains view_title, that view is resized to the
        // status-bar height so content starts below the translucent bar. The new LinearLayout
        // params assume its parent is a LinearLayout.
        View titleView = findViewById(R.id.view_title);
        if (titleView != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight());
            titleView.setLayoutParams(layoutParams);
        }
        // Paired with removeActivity in onDestroy.
        ZMainApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The dialog is dismissed before the reference is cleared, so a showing dialog is closed
        // rather than orphaned.
        dismissDialog();
        loadingDialog = null;
        if (mMvpPresenter != null) {
            mMvpPresenter.detachView();
        }
        ZMainApplication.removeActivity(this);
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        // Looks up the platform dimension status_bar_height by name and returns it in pixels.
        int resourceId = 0;
        int statusBarHeight = 0;
        resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }


    /**
     * Sets or clears only FLAG_TRANSLUCENT_STATUS on the current window attributes, leaving other
     * flags as they were.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 检查设备是否存在虚拟Home按键
     *
     * @return true 存在
     */
    public boolean checkDeviceHasNavigationBar() {
        // The config_showNavigationBar resource gives the default. The hidden SystemProperties
        // value qemu.hw.mainkeys, read by reflection, overrides it: "1" means no bar and "0" means
        // a bar. Any other value, or a failed reflection call, keeps the default.
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }

        return hasNavigationBar;

    }

    @Override
    public void showLoading(String loadingString) {
        // Always builds a new dialog with loadingString, even if one is already showing.
        setDialogMessage(loadingString);
    }

    @Override
    public void showLoading() {
        // Reuses the current dialog, so it keeps whatever message that dialog was built with.
        showDialog();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    /**
     * 显示toast
     *
     * @param msg 提示内容
     */
    @Override
    public void showToast(String msg) {
        ToastHelper.show(this, msg);
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        // The dialog is built only once per activity, and later calls just show it again. Its
        // message and cancel settings therefore come from whichever call built it, including
        // setDialogMessage.
        if (loadingDialog == null) {
            loadBuilder = new LoadingDialog.LoadingDialogBuilder(this);
            loadBuilder.setMessage("加载数据中...");
            loadBuilder.setCancelable(false);
            loadBuilder.setCanceledOnTouchOutside(false);
            loadingDialog = loadBuilder.create();
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void showDialog(boolean tf1, boolean tf2) {
        // tf1 and tf2 take effect only when no dialog exists yet; otherwise the existing dialog is
        // shown unchanged.
        if (loadingDialog == null) {
            loadBuilder = new LoadingDialog.LoadingDialogBuilder(this);
            loadBuilder.setMessage("加载数据中...");
            loadBuilder.setCancelable(tf1);
            loadBuilder.setCanceledOnTouchOutside(tf2);
            loadingDialog = loadBuilder.create();
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

    }

    /**
     * 设置加载对话框信息
     *
     * @param msg 提示内容
     */

    public void setDialogMessage(String msg) {
        // Unlike showDialog, this always dismisses and rebuilds, so the new msg and non-cancelable
        // settings replace the old dialog.
        dismissDialog();
        loadBuilder = new LoadingDialog.LoadingDialogBuilder(this);
        loadBuilder.setMessage(msg);
        loadBuilder.setCancelable(false);
        loadBuilder.setCanceledOnTouchOutside(false);
        loadingDialog = loadBuilder.create();
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void dismissDialog() {
        // Hides the dialog without clearing the field, so showDialog can show the same dialog
        // again.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void setRightImgClick(int rightImgId, View.OnClickListener rightDrawableClick) {
        // 0 means no image and changes nothing. The click listener goes on the btn_title_right
        // container, which must exist whenever the image view does.
        if (rightImgId == 0) {
            return;
        }
        ImageView ivTitleRight = findViewById(R.id.tv_title_right_img);
        RelativeLayout layout = findViewById(R.id.btn_title_right);
        if (ivTitleRight != null) {
            ivTitleRight.setBackgroundResource(rightImgId);
            ivTitleRight.setVisibility(View.VISIBLE);
            layout.setOnClickListener(rightDrawableClick);
        }
    }

    public void setRightStr(String titleStr) {
        // A null titleStr leaves the text and visibility as they were; an empty string still shows
        // the view.
        if (titleStr == null) {
            return;
        }
        TextView tvTitleRight = findViewById(R.id.tv_title_right);
        if (tvTitleRight != null) {
            tvTitleRight.setText(titleStr);
            tvTitleRight.setVisibility(View.VISIBLE);
        }
    }

    public void setRightStrClick(String titleStr, View.OnClickListener rightDrawableClick) {
        // The listener goes on the btn_title_right container, which must exist whenever
        // tv_title_right does; a null titleStr changes nothing.
        if (titleStr == null) {
            return;
        }
        TextView tvTitleRight = findViewById(R.id.tv_title_right);
        RelativeLayout layout = findViewById(R.id.btn_title_right);
        if (tvTitleRight != null) {
            tvTitleRight.setText(titleStr);
            tvTitleRight.setVisibility(View.VISIBLE);
            layout.setOnClickListener(rightDrawableClick);
        }
    }

    public void setRightImgId(int rightImgId) {
        if (rightImgId == 0) {
            return;
        }
        ImageView ivTitleRight = findViewById(R.id.tv_title_right_img);
        if (ivTitleRight != null) {
            ivTitleRight.setBackgroundResource(rightImgId);
            ivTitleRight.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleStr(String titleStr) {
        if (titleStr == null) {
            return;
        }
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(titleStr);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftBtnClick() {
        // Makes the left title area finish the activity when tapped.
        LinearLayout llTitleLeft = findViewById(R.id.ll_title_left);
        if (llTitleLeft != null) {
            llTitleLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void setLeftBtnInvisible() {
        // INVISIBLE keeps the space the area took in the layout.
        LinearLayout llTitleLeft = findViewById(R.id.ll_title_left);
        if (llTitleLeft != null) {
            llTitleLeft.setVisibility(View.INVISIBLE);
        }
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public String getText(EditText edt) {
        // Trims leading and trailing whitespace, unlike BaseFragmentActivity.getText; edt must not
        // be null.
        return edt.getText().toString().trim();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMessages(NetworkEvent event) {
    }
}
