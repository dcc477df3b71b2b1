package com.bd.lottery.api;

import c.a.d0.c_2;
import c.a.y.a_2;

public class SubscriptionManager {
    private static SubscriptionManager instance;
    private a_2 disposables = new a_2();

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

    public void addDisposable(c_2 disposable) {
        if (disposable != null) {
            disposables.c(disposable);
        }
    }

}
