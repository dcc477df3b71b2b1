/*
 * Serializable holder for the logged-in user's session and IM details, using public fields and no
 * accessors. init_status is false until set.
 */
package com.bd.lottery.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
    public  String username        ;       // 登录名
    public  String imuserid        ;       // IMaccid
    public  String token           ;     // 服务器返回的token
    public  String user_sig        ;     // IM服务器分配的token
    public  String account         ;        // 账号
    public  String equipment_name  ;        // 当前登录设备名称
    public  String imgUrl ;
    public boolean init_status; //im是否初始化成功

}
