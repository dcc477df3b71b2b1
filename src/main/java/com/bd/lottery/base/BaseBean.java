/*
 * Extends DataClass with a single untyped data field that Gson serializes through @Expose.
 */
package com.bd.lottery.base;

import com.google.gson.annotations.Expose;

import com.bd.lottery.bean.DataClass;

public class BaseBean extends DataClass {
    @Expose
    public Object data;
}
