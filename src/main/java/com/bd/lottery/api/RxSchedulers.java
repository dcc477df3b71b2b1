package com.bd.lottery.api;

import c.a.l;
import c.a.q;
import c.a.r;

public class RxSchedulers {
    public static <T> r<T, T> ioToMain() {
        return new r<T, T>() {
            @Override
            public q<T> a(l<T> upstream) {
                return upstream.subscribeOn(c.a.f0.a_2.b()).observeOn(c.a.x.c.a_2.a());
            }
        };
    }
}
