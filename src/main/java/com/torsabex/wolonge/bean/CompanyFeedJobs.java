/*
 * Lists the job titles under a company for which feelings were posted, built from a JSON response
 * by objectFromData.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.Gson;

import java.util.List;

//公司下发表过感受的职位
public class CompanyFeedJobs {

    private List<Job> job;

    public static CompanyFeedJobs objectFromData(String str) {

        // Each call makes a new Gson, and malformed JSON throws from fromJson to the caller.
        return new Gson().fromJson(str, CompanyFeedJobs.class);
    }

    public List<Job> getJob() {
        return job;
    }

    public static class Job {
        private String job;

        public String getJob() {
            return job;
        }
    }
}
