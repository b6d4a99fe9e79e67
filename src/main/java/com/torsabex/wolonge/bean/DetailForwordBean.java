/*
 * The outer class holds nothing; the nested Info carries one forward's time and text and, under
 * uid, a whole UserBean rather than an id.
 */
package com.torsabex.wolonge.bean;

//详情页的转发
public class DetailForwordBean {


    public static class Info {
        private String add_time;
        private String content;
        private UserBean uid;

        public String getAdd_time() {
            return add_time;
        }

        public String getContent() {
            return content;
        }

        public UserBean getUid() {
            return uid;
        }
    }
}
