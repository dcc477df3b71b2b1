/*
 * Every field is @Expose, so getDataClassFromStr fills all of them. whether_firends is boxed and
 * stays null when absent.
 */
package com.bd.lottery.bean;

import com.google.gson.annotations.Expose;

public class UserInfoBean extends DataClass{
    public @Expose String firendid ;  //搜索到的人的id
    public @Expose String firendname ; //搜索到的人的名字
    public @Expose  String imgUrl  ;//图片地址
    public @Expose  String note;//验证消息
    public @Expose Integer whether_firends; //被搜人是否是自己朋友 (0不是  1是)
}
