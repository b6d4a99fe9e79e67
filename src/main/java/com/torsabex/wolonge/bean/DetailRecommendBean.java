/*
 * Response with a status code and the recommended users, filled by deserialization and read-only
 * through getters.
 */
package com.torsabex.wolonge.bean;

import java.util.List;

//详情页推荐的用户
public class DetailRecommendBean {

    private int code;
    private List<UserBean> info;

    public int getCode() {
        return code;
    }

    public List<UserBean> getInfo() {
        return info;
    }
}
