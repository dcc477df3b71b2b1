/*
 * Keeps the screen a presenter reports to between attachView and detachView. After detachView
 * mView is null, so code that reports late must check it first.
 */
package com.bd.lottery.base;

/**
 * Base of the presenters: holds the screen (mView) that receives loading and results while it
 * is attached.
 */
public class BasePresenter {

    protected BaseView mView;

    /**
     * Binds the screen that receives this presenter's results.
     */
    public void attachView(BaseView view) {
        this.mView = view;
    }

    /**
     * Drops the screen, called when it is destroyed.
     */
    public void detachView() {
        this.mView = null;
    }
}
