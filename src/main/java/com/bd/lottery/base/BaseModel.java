/*
 * Serializable holder that pairs an error code and message with a typed result, using plain
 * getters and setters.
 */
package com.bd.lottery.base;

import java.io.Serializable;

public class BaseModel<T> implements Serializable {

    private int errcode;
    private String errmsg;
    private T result;

    public BaseModel() {
    }

    /**
     * Builds an error-only model; result stays null.
     */
    public BaseModel(int errcode, String errmsg) {
        this.errcode = errcode;
        this.errmsg = errmsg;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
