/*
 * Abstract base for screens that host fragments. onCreate makes the status bar translucent with a
 * tint, keeps the soft keyboard hidden, inflates the subclass layout from getLayoutId, caches the
 * decor view, registers with EventBus, fetches the application and preference helper, and then
 * calls initView. onDestroy unregisters from EventBus and closes any loading dialog. The
 * loading-dialog helpers share one dialog field. The title-bar helpers find views by fixed ids and
 * do nothing when the current layout lacks them, so a subclass may use any subset of them.
 */
package com.bd.lottery.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bd.basics.R;
import com.bd.lottery.ZMainApplication;
import com.bd.lottery.dialog.LoadingDialog;
import com.bd.lottery.utils.PreferenceHelper;
import com.bd.lottery.utils.StatusBarHelper;
import com.bd.lottery.utils.ToastHelper;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;

public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Each instance keeps its own dialog; a new one replaces (and closes) the one before it.
     */
    private LoadingDialog.LoadingDialogBuilder loadBuilder;
    private LoadingDialog loadingDialog;
    /**
     * Set in onCreate, together with application, just before initView runs; it is null before
     * onCreate.
     */
    public PreferenceHelper spUtil = null;
    public ZMainApplication application = null;
    public Intent intent;

    /**
     * Cached in onCreate. hideBottomUIMenu uses it on API 19 and up, so that call must come after
     * onCreate.
     */
    private View decorView;

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && checkDeviceHasNavigationBar()) {
            //布局显示到底部导航栏下面（若导航栏存在）
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

    }

    /**
     * Reads the window's current attributes and sets or clears only the translucent-status bit, so
     * other window flags are kept: on ORs the bit in, and off ANDs the flags with its complement.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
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
        // Starts from the framework's config_showNavigationBar resource when it exists. The
        // qemu.hw.mainkeys system property, read through reflection because SystemProperties is a
        // hidden class, then overrides that answer: "1" forces false and "0" forces true. Any
        // other value, or a failed lookup, leaves the resource answer.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tint and keyboard setup run only on API 19 and up, where FLAG_TRANSLUCENT_STATUS exists;
        // tint color 0 is fully transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            StatusBarHelper tintManager = new StatusBarHelper(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(0);
            //隐藏软键盘
            Window window = this.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        setContentView(getLayoutId());
        decorView = getWindow().getDecorView();

        EventBus.getDefault().register(this);
        application = ZMainApplication.getInstance();
        spUtil = PreferenceHelper.getInstance(application);

        // Runs last, after the layout, EventBus registration and helpers are ready, so subclass
        // setup can use all of them.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
        // Closes a dialog that is still showing when the activity goes away.
        dismissDialog();
    }

    /**
     * 显示toast
     *
     * @param msg 提示内容
     */
    public void showToast(String msg) {
        ToastHelper.show(this, msg);
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        // Builds a fresh dialog on every call with the default message; neither the back key nor
        // an outside touch cancels it.
        dismissDialog();
        loadBuilder = new LoadingDialog.LoadingDialogBuilder(this);
        loadBuilder.setMessage("加载数据中...");
        loadBuilder.setCancelable(false);
        loadBuilder.setCanceledOnTouchOutside(false);
        loadingDialog = loadBuilder.create();
        if (loadingDialog != null) {
            loadingDialog.show();
        }

    }

    public void showDialog(boolean tf1, boolean tf2) {
        // tf1 is passed to setCancelable and tf2 to setCanceledOnTouchOutside; otherwise this
        // matches showDialog().
        dismissDialog();
        loadBuilder = new LoadingDialog.LoadingDialogBuilder(this);
        loadBuilder.setMessage("加载数据中...");
        loadBuilder.setCancelable(tf1);
        loadBuilder.setCanceledOnTouchOutside(tf2);
        loadingDialog = loadBuilder.create();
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
        // Despite its name, this shows a new dialog carrying msg instead of changing the text of
        // one already shown; its cancel settings match showDialog().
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
        // The reference is kept after dismissing, so later calls dismiss the same dialog again;
        // before the first show this does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /***
     * 隐藏虚拟按键
     */
    public void hideBottomUIMenu() {
        // API 12 to 18 can only hide the navigation bar. On API 19 and up, fullscreen plus
        // immersive sticky also hides the status bar and lets both bars reappear briefly on a
        // swipe. API 11 and below is left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // for new api versions.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void setRightImgClick(int rightImgId, View.OnClickListener rightDrawableClick) {
        // 0 means no image, and the view keeps whatever it had. The listener goes on the image
        // view itself.
        if (rightImgId == 0) {
            return;
        }
        ImageView ivTitleRight = findViewById(R.id.tv_title_right_img);
        if (ivTitleRight != null) {
            ivTitleRight.setBackgroundResource(rightImgId);
            ivTitleRight.setVisibility(View.VISIBLE);
            ivTitleRight.setOnClickListener(rightDrawableClick);
        }
    }

    public void setRightStr(String titleStr) {
        // A null titleStr leaves the text and visibility as they were; an empty string still makes
        // the view visible.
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
        // Same as setRightStr but also attaches the listener to the text view; nothing is attached
        // when titleStr is null.
        if (titleStr == null) {
            return;
        }
        TextView tvTitleRight = findViewById(R.id.tv_title_right);
        if (tvTitleRight != null) {
            tvTitleRight.setText(titleStr);
            tvTitleRight.setVisibility(View.VISIBLE);
            tvTitleRight.setOnClickListener(rightDrawableClick);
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
        // Turns the left title-bar area into a back button that finishes this activity.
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
        LinearLayout llTitleLeft = findViewById(R.id.ll_title_left);
        if (llTitleLeft != null) {
            // INVISIBLE keeps the area's space in the layout, so the title does not shift.
            llTitleLeft.setVisibility(View.INVISIBLE);
        }
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public String getText(EditText edt) {
        // Returns the text untrimmed; edt must not be null.
        return edt.getText().toString();

    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(TextView textView, String values, int start, int end, int color_id) {
        // start and end are character offsets into values, with end exclusive, and both must lie
        // within 0 to length or setSpan throws. Example: values "Total 50" with start 6 and end 8
        // colors "50".
        SpannableStringBuilder spannable = new SpannableStringBuilder(values);
        // color_id is a color resource id resolved here. With EXCLUSIVE_INCLUSIVE, text later
        // inserted at the span's end takes the color, but text inserted at its start does not.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(color_id)), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannable);
    }

}
