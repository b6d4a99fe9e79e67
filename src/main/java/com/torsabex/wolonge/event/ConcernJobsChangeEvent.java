/*
 * Holds a List of ConcernIndusJobs.JobEntity; setJobs keeps the caller's list reference, not a
 * copy, and returns this.
 */
package com.torsabex.wolonge.event;

import com.torsabex.wolonge.bean.ConcernIndusJobs;

import java.util.List;

public class ConcernJobsChangeEvent {
    private List<ConcernIndusJobs.JobEntity> jobs;

    public ConcernJobsChangeEvent setJobs(List<ConcernIndusJobs.JobEntity> jobs) {
        this.jobs = jobs;
        return this;
    }

    public List<ConcernIndusJobs.JobEntity> getJobs() {
        return jobs;
    }
}
