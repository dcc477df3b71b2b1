/*
 * Holds one process-wide CompositeDisposable into which callers can put the observers that
 * RetrofitManager returns.
 */
package com.bd.lottery.api;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

public class SubscriptionManager {
    private static SubscriptionManager instance;
    private CompositeDisposable disposables = new CompositeDisposable();

    public static SubscriptionManager getInstance() {
        if (instance == null) {
            synchronized (SubscriptionManager.class) {
                if (instance == null) {
                    instance = new SubscriptionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null observers are ignored. If the composite has already been disposed, RxJava disposes a
     * newly added observer at once.
     */
    public void addDisposable(DisposableObserver disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

}
