/*
 * Holds a response code, a message string and a data string.
 */
package com.bd.lottery.base;

public class StrBaseBean {
    public int code;
    public String msgs;
    public String datastr;
}
