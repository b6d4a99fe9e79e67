/*
 * Response with a status code and, in Info, one int per discover tab used to order the tabs.
 */
package com.torsabex.wolonge.bean;

//发现页三个标签的顺序
public class DiscoverOrder {

    private int code;
    private Info info;

    public int getCode() {
        return code;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        /**
         * Each stays 0 when its key is absent from the JSON.
         */
        private int hot_tab;
        private int industry_tab;
        private int job_tab;

        public int getHot_tab() {
            return hot_tab;
        }

        public int getIndustry_tab() {
            return industry_tab;
        }

        public int getJob_tab() {
            return job_tab;
        }
    }
}
