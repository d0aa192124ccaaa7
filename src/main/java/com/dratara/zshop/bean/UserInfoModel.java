/*
 * Stores user profile values as public String fields with no accessors. Every field, including sex
 * and birthday, is a String.
 */
package com.dratara.zshop.bean;

public class UserInfoModel {

    /**
     * 用户token
     */
    public String token;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 头像
     */
    public String headerPic;

    /**
     * 用户名
     */
    public String username;

    /**
     * 手机号码
     */
    public String phone;

    /**
     * 邮箱
     */
    public String email;

    /**
     * 用户类型
     */
    public String userType;

    /**
     * 性别
     */
    public String sex;

    /**
     * 生日
     */
    public String birthday;

}
