/*
 * Top-level tabbed container built on TabActivity, with two tabs that each host a separate
 * activity for the home and news screens. onCreate tints the status bar on KitKat and later,
 * inflates the layout, and registers with EventBus and the application's activity stack before
 * building the tabs. onDestroy undoes both registrations. A later intent carrying a "page" index
 * switches the visible tab, and the back key must be pressed twice within two seconds to leave.
 */
package com.bd.lottery.view.activity.other;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.basics.R;
import com.bd.lottery.ZMainApplication;
import com.bd.lottery.utils.StatusBarHelper;
import com.bd.lottery.event.NetworkEvent;
import com.bd.lottery.view.activity.info.InfoActivity;
import com.bd.lottery.view.activity.lottery.LotteryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * tab
 */

public class GroupActivity extends TabActivity {

    private TabHost tabHost;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. The value 0 means
     * none yet, so the first press always falls outside the two-second window.
     */
    private long lastBackPressTime = 0;

    /**
     * Inflates a custom indicator view for each tab; the tag serves as both the TabSpec id and the
     * visible label.
     */
    private TabHost.TabSpec createTabSpec(String tag, int icon, Intent content) {
        View v = View.inflate(this, R.layout.item_tab, null);
        ImageView iv = v.findViewById(R.id.iv_tab_icon);
        TextView txt = v.findViewById(R.id.tv_tab_text);
        iv.setImageResource(icon);
        txt.setText(tag);
        return tabHost.newTabSpec(tag).setIndicator(v).setContent(content);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the FLAG_TRANSLUCENT_STATUS bit is set or cleared; other window flags are kept.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void addTabs() {
        tabHost.addTab(createTabSpec("首页", R.drawable.group_lottery, new Intent(GroupActivity.this, LotteryActivity.class)));
        tabHost.addTab(createTabSpec("资讯", R.drawable.group_info, new Intent(GroupActivity.this, InfoActivity.class)));
    }

    public void setCurrentPage(int page) {
        tabHost.setCurrentTab(page);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms shows the toast and stores 10000. A second press at
            // 11500 differs by 1500, which is under 2000, so the activity finishes. A second press
            // at 12500 would instead show the toast again.
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                finish();
                return true;
            } else {
                Toast.makeText(GroupActivity.this, "再点一次将退出程序！", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
            // The back key-down event is consumed in both branches, so the default back handling
            // never also runs.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMessages(NetworkEvent event) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            StatusBarHelper tintManager = new StatusBarHelper(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(0);
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        setContentView(R.layout.activity_group);

        EventBus.getDefault().register(this);

        // The host must be assigned before addTabs, which reads the field.
        tabHost = getTabHost();
        tabHost.setFocusable(true);
        addTabs();

        // 添加到activity堆栈
        ZMainApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        ZMainApplication.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 当新的意图过来时
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // A missing extra defaults to 0, which selects the first tab added in addTabs.
        int iIndex = intent.getIntExtra("page", 0);
        setCurrentPage(iIndex);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
