/*
 * Generic response holder; ret defaults to -1 until a value is set.
 */
package com.bd.lottery.base;

public class BaseHttpResponse<T> {

    public int ret = -1;
    public String msgs;
    public int code;
    public T data;


}
