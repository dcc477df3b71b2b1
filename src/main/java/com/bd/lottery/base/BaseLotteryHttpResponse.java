/*
 * Generic response holder that uses msg and status; ret defaults to -1.
 */
package com.bd.lottery.base;

public class BaseLotteryHttpResponse<T> {

    public int ret = -1;
    public String msg;
    public int status;
    public T data;


}
