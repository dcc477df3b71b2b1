/*
 * Gives MVP fragments a base class with the same loading-dialog and toast handling as the activity
 * base, with dialogs built on the host activity. EventBus registration is tied to view creation,
 * and the presenter is detached when the view is destroyed. refreshData and closeLoad are static
 * helpers for paged lists: the first merges a page into a list and works out the next paging
 * state, and the second ends a SmartRefreshLayout refresh or load-more.
 */
package com.bd.lottery.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.bd.lottery.ZMainApplication;
import com.bd.lottery.utils.ToastHelper;
import com.bd.lottery.dialog.LoadingDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

import me.jingbin.library.adapter.BaseRecyclerAdapter;

/**
 * Description: 提供MVP Fragment基类
 * Use:在子类Fragment中实现此类，实现抽象类中的抽象方法，这样可以减少MVP的Fragment中的样板代码
 *
 * @param <P> MVP模式中的Presenter
 */
public abstract class BaseMvpFragmentx<P extends BasePresenter>
        extends Fragment implements BaseView {
    // MVP模式中的Presenter
    protected P mMvpPresenter;
    // View对象
    protected View rootView;
    // Intent
    public Intent intent;
    // 参数
    public HashMap<String,Object>params;
    /**
     * Each fragment keeps its own dialog; a new one replaces (and closes) the one before it.
     */
    private LoadingDialog.LoadingDialogBuilder loadBuilder;
    /**
     * Kept after dismissal; dismissDialog never resets it to null.
     */
    private LoadingDialog loadingDialog;

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Disposal follows the fragment's ON_DESTROY, not the destruction of its view.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * 设置rootView获取焦点，避免输入框抢占焦点
     */
    public void setRootViewDefaultFocusHighlight() {
        // Takes the activity's root layout, the first child of the content frame, not this
        // fragment's rootView; the fragment must be attached so that getActivity is not null.
        View view = ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Both calls are made so the view takes focus whether or not the device is in touch mode.
        view.requestFocus();
        view.requestFocusFromTouch();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //禁用默认高亮效果
            view.setDefaultFocusHighlightEnabled(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus注册
        EventBus.getDefault().register(this);
        // Registration happens only if a subclass override calls super. The androidx default
        // returns null unless a layout id was given to the Fragment constructor.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // EventBus注销
        EventBus.getDefault().unregister(this);
        // The dialog is built on the host activity, so it is dismissed here as well.
        dismissDialog();
    }

    /**
     * The presenter is detached and the event registration dropped with the view, so a view
     * created again from the back stack registers anew.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // P注销
        if(mMvpPresenter !=null){
            mMvpPresenter.detachView();
        }
    }

    //复写showLoading()方法
    @Override
    public void showLoading(String message) {
        showDialog();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    //复写showToast()方法
    @Override
    public void showToast(String message) {
        // Uses the application context, so the toast still works after the fragment is detached.
        ToastHelper.show(ZMainApplication.getInstance(), message);
    }

    /**
     * Returns the next page state, or -1 when no more should load. For example, page 1 with 7
     * items clears the list, adds 7 and returns -1; page 2 with 10 items appends and returns 2.
     * Empty data clears the list on page 1 only. list must not be null.
     */
    public static int refreshData(List data, int page, List list, BaseRecyclerAdapter mLoadMoreWrapper, CommonAdapter mAdapter, LinearLayout empty) {
        // Null or empty data always ends paging. For example, page 1 with null data clears the
        // list, adds nothing and returns -1.
        if (data == null || data.size() == 0) {
            if (page == 1) list.clear();
            page = -1; //没有数据允许加载更多
        } else {
            if (page == 1) list.clear();
            // 10 is the full page size; a shorter page is treated as the last one.
            if (data.size() < 10) page = -1; //没有数据允许加载更多
        }
        if (data != null) list.addAll(data);
        // When a load-more adapter is given it is the one notified; otherwise mAdapter is.
        if (mLoadMoreWrapper == null)
            mAdapter.notifyDataSetChanged();
        else
            mLoadMoreWrapper.notifyDataSetChanged();
        // The empty view is shown only when the merged list has no items.
        if (null != empty) {
            if (list != null && list.size() > 0) empty.setVisibility(View.GONE);
            else empty.setVisibility(View.VISIBLE);
        }
        return page;
    }

    public static void closeLoad(SmartRefreshLayout mRefreshLayout) {
        // The Handler binds to the calling thread's looper, so this must be called from a thread
        // with one, normally the main thread. After 500 ms it ends both the refresh and the
        // load-more animations as successful.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.finishRefresh(true);
                mRefreshLayout.finishLoadMore(true);
            }
        }, 500);
    }

    /**
     * 显示正在加载的对话框
     */
    public void showDialog() {
        // Built on getActivity, so the fragment must be attached; otherwise this behaves like the
        // no-argument showDialog in the activity base.
        dismissDialog();
        loadBuilder = new LoadingDialog.LoadingDialogBuilder(getActivity());
        loadBuilder.setMessage("加载数据中...");
        loadBuilder.setCancelable(false);
        loadBuilder.setCanceledOnTouchOutside(false);
        loadingDialog = loadBuilder.create();
        if (loadingDialog != null&&!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Replaces any showing dialog with a non-cancelable one that shows this text.
     */
    public void setDialogMessage(String message) {
        dismissDialog();
        loadBuilder = new LoadingDialog.LoadingDialogBuilder(getActivity());
        loadBuilder.setMessage(message);
        loadBuilder.setCancelable(false);
        loadBuilder.setCanceledOnTouchOutside(false);
        loadingDialog = loadBuilder.create();
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * The caller chooses whether the back key and outside touches cancel the dialog.
     */
    public void showDialog(boolean isCancelable, boolean isOutside) {
        dismissDialog();
        loadBuilder = new LoadingDialog.LoadingDialogBuilder(getActivity());
        loadBuilder.setMessage("加载数据中...");
        loadBuilder.setCancelable(isCancelable);
        loadBuilder.setCanceledOnTouchOutside(isOutside);
        loadingDialog = loadBuilder.create();
        if (loadingDialog != null&&!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        // Does nothing before the first show.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
