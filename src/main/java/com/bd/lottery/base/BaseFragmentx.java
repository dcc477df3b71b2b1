/*
 * Base fragment that registers with EventBus when its view is created and unregisters when the
 * view or the fragment is destroyed, and that owns one loading dialog built on the host activity.
 * Two static helpers serve paged lists. closeLoad ends a SmartRefreshLayout's spinners after a
 * short delay. refreshData merges a fetched page into the adapter's list and returns the next
 * paging state.
 */
package com.bd.lottery.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bd.lottery.ZMainApplication;
import com.bd.lottery.dialog.LoadingDialog;
import com.bd.lottery.utils.ToastHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class BaseFragmentx extends Fragment {
    public HashMap<String, Object> params;
    public Intent intent;
    protected View rootView;

    /**
     * Each fragment keeps its own dialog; a new one replaces (and closes) the one before it.
     */
    private LoadingDialog.LoadingDialogBuilder loadBuilder;
    private LoadingDialog loadingDialog;

    /**
     * 结束刷新和加载
     *
     * @param pullToRefreshLayout
     */
    public static void closeLoad(final SmartRefreshLayout pullToRefreshLayout) {
        // new Handler() binds to the calling thread's Looper, so this must be called from the main
        // thread or another Looper thread. Both refresh and load-more are finished after 500 ms,
        // which covers whichever one is running.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshLayout.finishRefresh(true);
                pullToRefreshLayout.finishLoadMore(true);
            }
        }, 500);
    }

    /**
     * 列表刷新方法
     */
    public static int refreshData(List baseList, int page, List adpList, me.jingbin.library.adapter.BaseRecyclerAdapter footView, CommonAdapter adapter, LinearLayout linearLayout) {
        // Page 1 replaces the list and later pages append to it. Returns page unchanged while full
        // pages arrive, or -1 when fewer than 10 items or none came. Example: page 2 with 10 items
        // appends them and returns 2; page 3 with 4 items appends them and returns -1.
        if (null != baseList && baseList.size() != 0) {
            if (page == 1) {
                adpList.clear();
            }
            if (baseList.size() < 10) {
                page = -1;
            }
        } else {
            // An empty or null result clears the list on page 1; later pages keep the rows loaded.
            if (page == 1) {
                adpList.clear();
            }
            page = -1;
        }
        if (null != baseList) {
            adpList.addAll(baseList);
        }
        // footView, when given, is notified instead of adapter, so adapter must be non-null
        // whenever footView is null.
        if (null == footView) {
            adapter.notifyDataSetChanged();
        } else {
            footView.notifyDataSetChanged();
        }

        // linearLayout, if given, is shown when the list ends up empty and hidden otherwise; a
        // null value skips this step.
        if (null != linearLayout) {
            if (null != adpList && adpList.size() > 0) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while it has a view.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        dismissDialog();
    }

    /**
     * 显示toast
     *
     * @param msg 提示内容
     */
    public void showToast(String msg) {
        // Uses the application context, so it works even after the fragment has left its activity.
        ToastHelper.show(ZMainApplication.getInstance(), msg);
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        dismissDialog();
        // getActivity() supplies the dialog's context, so this must run while the fragment is
        // attached.
        loadBuilder = new LoadingDialog.LoadingDialogBuilder(getActivity());
        loadBuilder.setMessage("加载数据中...");
        loadBuilder.setCancelable(false);
        loadBuilder.setCanceledOnTouchOutside(false);
        loadingDialog = loadBuilder.create();
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    public void showDialog(boolean tf1, boolean tf2) {
        // tf1 goes to setCancelable and tf2 to setCanceledOnTouchOutside.
        dismissDialog();
        loadBuilder = new LoadingDialog.LoadingDialogBuilder(getActivity());
        loadBuilder.setMessage("加载数据中...");
        loadBuilder.setCancelable(tf1);
        loadBuilder.setCanceledOnTouchOutside(tf2);
        loadingDialog = loadBuilder.create();
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    /**
     * 设置加载对话框信息
     *
     * @param msg 提示内容
     */

    public void setDialogMessage(String msg) {
        // Replaces any current dialog with a new one showing msg.
        dismissDialog();
        loadBuilder = new LoadingDialog.LoadingDialogBuilder(getActivity());
        loadBuilder.setMessage(msg);
        loadBuilder.setCancelable(false);
        loadBuilder.setCanceledOnTouchOutside(false);
        loadingDialog = loadBuilder.create();
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void setRootViewDefaultFocusHighlight() {
        // Moves focus onto the first child of the activity's content frame, taking it from
        // whatever view held it, and on API 26 and up turns off the highlight drawn on the focused
        // view. This needs an attached activity whose content has at least one child.
        ViewGroup rootViews = getActivity().findViewById(android.R.id.content);
        View rootView = rootViews.getChildAt(0);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.requestFocusFromTouch();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            rootView.setDefaultFocusHighlightEnabled(false);
        }
    }

}
