package com.bd.lottery.base;

import b.c.a.x.a_2;

import com.bd.lottery.bean.DataClass;

/**
 * Response bean whose payload is left untyped as Object.
 */
public class BaseBean extends DataClass {
    @a_2
    public Object data;
}
