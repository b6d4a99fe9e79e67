/*
 * Carries four edited profile values as strings: the avatar url, user status, profession and work
 * time.
 */
package com.torsabex.wolonge.event;

//修改了基本资料（头像、身份、职业、工作年限）
public class SetUserBaseInfoEvent {
    private String url;
    private String userStatus;
    private String profession;
    /**
     * Work time stays a single string here, unlike the separate int year and month in
     * SelectWorkTimeEvent.
     */
    private String workTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }
}
