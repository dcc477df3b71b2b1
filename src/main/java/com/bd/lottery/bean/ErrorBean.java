/*
 * Plain holder for a code and a message, with no parsing of its own, unlike the DataClass
 * subclasses.
 */
package com.bd.lottery.bean;

public class ErrorBean {

    private int code;
    private String msgs;

    public int getCode() {
        return code;
    }

    public String getMsgs() {
        return msgs;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsgs(String msgs) {
        this.msgs = msgs;
    }
}
