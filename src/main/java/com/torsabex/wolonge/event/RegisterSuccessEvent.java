/*
 * Holds a user name and a password string with plain getters and void setters; setUserName writes
 * the capitalised UserName field.
 */
package com.torsabex.wolonge.event;

public class RegisterSuccessEvent {
   private String UserName;
    private String passwordPwd;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPasswordPwd() {
        return passwordPwd;
    }

    public void setPasswordPwd(String passwordPwd) {
        this.passwordPwd = passwordPwd;
    }
}
