/*
 * Login response holding an int status code, the user info JSON and a login token, each with a
 * getter and setter.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;

//登录返回的数据，info为用户信息json
public class LoginDataBean {

    @Expose
    private int code;
    @Expose
    private String info;
    /**
     * Kept as the raw returned string; nothing here checks it.
     */
    @Expose
    private String loginToken;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
