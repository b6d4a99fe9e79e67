/*
 * Holds one job string; setJob returns this so construction and setting chain.
 */
package com.torsabex.wolonge.event;

public class SetJobEvent {
    private String job;

    public String getJob() {
        return job;
    }

    public SetJobEvent setJob(String job) {
        this.job = job;
        return this;
    }
}
