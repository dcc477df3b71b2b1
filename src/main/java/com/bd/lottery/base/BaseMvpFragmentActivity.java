/*
 * Gives MVP screens a base activity that sets up the window, the title bar and a loading dialog
 * around the subclass's own layout and views. onCreate makes the status bar transparent on KitKat
 * and later, inflates the layout from getLayoutId, registers with EventBus, fetches the preference
 * helper and only then calls initView. onDestroy reverses this: it unregisters from EventBus,
 * dismisses the dialog and detaches the presenter. The title-bar setters look up fixed view ids
 * and do nothing when the layout lacks them. The showDialog variants, setDialogMessage and
 * dismissDialog share the single loadBuilder/loadingDialog pair, and showLoading and hideLoading
 * route to them.
 */
package com.bd.lottery.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.bd.basics.R;
import com.bd.lottery.ZMainApplication;
import com.bd.lottery.utils.PreferenceHelper;
import com.bd.lottery.utils.StatusBarHelper;
import com.bd.lottery.utils.ToastHelper;
import com.bd.lottery.dialog.LoadingDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;

/**
 * Description: 提供MVP Activity基类
 * @param <P> MVP模式中的Presenter
 */
public abstract class BaseMvpFragmentActivity<P extends BasePresenter> extends FragmentActivity implements BaseView {
    // Presenter
    protected P mMvpPresenter;
    /**
     * Assigned in onCreate just before initView, so it is null until then and usable from initView
     * onward.
     */
    public PreferenceHelper spUtil = null;
    /**
     * Set in the same onCreate expression that creates spUtil.
     */
    public ZMainApplication application = null;
    public Intent intent;
    /**
     * Captured in onCreate right after setContentView; init and the KitKat branch of
     * hideBottomUIMenu read it, so they must only run after onCreate.
     */
    private View decorView;
    /**
     * Each instance keeps its own dialog; a new one replaces (and closes) the one before it.
     */
    private LoadingDialog.LoadingDialogBuilder loadBuilder;
    /**
     * Null until the first show; dismissDialog does not clear it, so it keeps pointing at the last
     * dialog.
     */
    private LoadingDialog loadingDialog;

    /**
     * 获取布局id
     *
     * @return 布局Id
     */
    public abstract int getLayoutId();
    /**
     * Description: 初始化View
     */
    public abstract void initView();

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * On KitKat and later, and only when a navigation bar is detected, lays content out behind the
     * system bars and hides the navigation bar in sticky immersive mode.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (checkDeviceHasNavigationBar()) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );
            }
        }
    }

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

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Rx streams converted with this are disposed when the activity reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * 检测安卓设备的虚拟导航栏
     * @return 是否存在虚拟导航栏
     */
    public boolean checkDeviceHasNavigationBar() {
        // Starts from the framework resource config_showNavigationBar, then lets the
        // qemu.hw.mainkeys property override it: "1" gives false, "0" gives true, and any other
        // value or a reflection failure keeps the resource's answer.
        boolean hasNavigationBar = false;

        Resources rs = getResources();
        // getIdentifier returns 0 when the resource does not exist, so the default false stands in
        // that case.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {   //存在
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is not public API, so it is reached by reflection; get is static,
            // so the receiver passed to invoke is ignored.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {   //隐藏
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {    //显示
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    /**
     * Colors the characters from start up to but not including end with the given color resource.
     * For example, title "Total 12" with start 6 and end 8 colors "12". SPAN_EXCLUSIVE_INCLUSIVE
     * means text inserted at end takes the color but text inserted at start does not. Indexes
     * outside the title make setSpan throw.
     */
    public void setTextColor(TextView textView, String title, int start, int end, int colorId) {
        SpannableStringBuilder driverReportError = new SpannableStringBuilder(title);
        ForegroundColorSpan fontColor = new ForegroundColorSpan(getResources().getColor(colorId));
        driverReportError.setSpan(fontColor, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置特定区域的颜色
        textView.setText(driverReportError);
    }

    /**
     * Converts the field's current Editable contents to a plain String.
     */
    public String getText(EditText v){
        return v.getText().toString();
    }


    /**
     * On APIs 12 to 18 it only hides the navigation bar, which any touch brings back. On KitKat
     * and later it also hides the status bar and uses sticky immersive mode, so a swipe shows the
     * bars only briefly. Below API 12 it does nothing.
     */
    public void hideBottomUIMenu() {
        //隐藏虚拟按钮
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching a destroyed screen; the dialog is
        // dismissed because it belongs to this window; detaching the presenter stops callbacks
        // into this view.
        super.onDestroy();
        //EventBus注销
        EventBus.getDefault().unregister(this);
        dismissDialog();
        //P注销
        if (mMvpPresenter != null) {
            mMvpPresenter.detachView();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            StatusBarHelper statusBarHelper = new StatusBarHelper(this);
            statusBarHelper.setTransparent(true);
            statusBarHelper.setColor(Color.TRANSPARENT);
            // Keeps the soft keyboard closed when the screen opens; like the status-bar setup,
            // this runs only on KitKat and later.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // The layout must be set before decorView is read and before initView runs, so that
        // findViewById calls in the subclass find their views. initView comes last, once spUtil
        // and application are set.
        setContentView(getLayoutId());
        decorView = getWindow().getDecorView();
        //EventBus注册
        EventBus.getDefault().register(this);
        // 初始化偏好设置帮助类
        spUtil = PreferenceHelper.getInstance(application = ZMainApplication.getInstance());
        //初始化View
        initView();
    }

    /**
     * A null string leaves the title bar untouched; a layout without tv_title_right makes this a
     * no-op.
     */
    public void setRightStr(String str) {
        if(str == null) return;
        TextView tv = findViewById(R.id.tv_title_right);

        if(tv!=null){
            tv.setText(str);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener goes on the btn_title_right container rather than on the text, so the whole
     * right area responds; it is attached only when the text view exists.
     */
    public void setRightStrClick(String str ,View.OnClickListener listener) {
        if(str == null) return;
        TextView tv = findViewById(R.id.tv_title_right);
        RelativeLayout btn =  findViewById(R.id.btn_title_right);
        if(tv!=null){
            tv.setText(str);
            tv.setVisibility(View.VISIBLE);
            btn.setOnClickListener(listener);
        }
    }

    /**
     * 0 is never a valid resource id, so it means "no image". The image is set as the view's
     * background, not its source.
     */
    public void setRightImgId(int id) {

        if(id == 0) return;
        ImageView iv = findViewById(R.id.tv_title_right_img);

        if(iv !=null){
            iv.setBackgroundResource(id);
            iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the centre title text; a null string or a missing tv_title view leaves it unchanged.
     */
    public void setTitleStr(String str) {
        if(str == null) return;
        TextView tv = findViewById(R.id.tv_title);
        if(tv!=null){
            tv.setText(str);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the left title area close this activity through finish.
     */
    public void setLeftBtnClick() {
        LinearLayout ll = findViewById(R.id.ll_title_left);
        if(ll!=null){
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * INVISIBLE keeps the view's space in the layout, unlike GONE.
     */
    public void setLeftBtnInvisible() {
        LinearLayout ll = findViewById(R.id.ll_title_left);
        if(ll!=null){
            ll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the right image like setRightImgId, and also puts the listener on the btn_title_right
     * container when the image view exists.
     */
    public void setRightImgClick(int id,View.OnClickListener listener) {

        if(id == 0) return;
        ImageView iv = findViewById(R.id.tv_title_right_img);
        RelativeLayout rl = findViewById(R.id.btn_title_right);
        if(iv!=null){
            iv.setBackgroundResource(id);
            iv.setVisibility(View.VISIBLE);
            rl.setOnClickListener(listener);
        }
    }

    /**
     * 显示正在加载的对话框
     */
    public void showDialog() {
        // Dismissing first keeps at most one loading dialog on screen. This variant uses the
        // default text, and neither the back key nor an outside touch can cancel it.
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

    /**
     * Same as showDialog, except the caller chooses whether the back key and outside touches
     * cancel the dialog.
     */
    public void showDialog(boolean isCancelable, boolean isOutside) {
        dismissDialog();
        loadBuilder = new LoadingDialog.LoadingDialogBuilder(this);
        loadBuilder.setMessage("加载数据中...");
        loadBuilder.setCancelable(isCancelable);
        loadBuilder.setCanceledOnTouchOutside(isOutside);
        loadingDialog = loadBuilder.create();
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    //复写showLoading()方法
    @Override
    public void showLoading(String message) {
        // Always shows the default text; setDialogMessage is the call that displays custom text.
        showDialog();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    //复写showToast()方法
    @Override
    public void showToast(String message) {
        // Uses the activity as the context for the toast.
        ToastHelper.show(this, message);
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        // Does nothing before the first show; later calls dismiss the last dialog again.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void setDialogMessage(String message) {
        // Creates and shows a new dialog with this text in place of one already showing.
        dismissDialog();
        loadBuilder = new LoadingDialog.LoadingDialogBuilder(this);
        loadBuilder.setMessage(message);
        loadBuilder.setCancelable(false);
        loadBuilder.setCanceledOnTouchOutside(false);
        loadingDialog = loadBuilder.create();
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }
}
