/*
 * Holds filter settings for a list query: type, sort, appraise, job and offset. Its setters return
 * the same instance so several can be chained in one expression, and toString prints all five
 * fields for logging.
 */
package com.torsabex.wolonge.bean;

public class CompanyFeelSelectionBean {

    private String type;
    private String sort;
    /**
     * An int, so an unset value reads as 0.
     */
    private int appraise;
    private String job;

    private int offset;

    public String getType() {
        return type;
    }

    public CompanyFeelSelectionBean setType(String type) {
        this.type = type;
        return this;
    }

    public int getAppraise() {
        return appraise;
    }

    public CompanyFeelSelectionBean setAppraise(int appraise) {
        this.appraise = appraise;
        return this;
    }

    public String getJob() {
        return job;
    }

    public CompanyFeelSelectionBean setJob(String job) {
        this.job = job;
        return this;
    }

    @Override
    public String toString() {
        return "CompanyFeelSelectionBean{" +
                "type='" + type + '\'' +
                ", sort='" + sort + '\'' +
                ", appraise=" + appraise +
                ", job='" + job + '\'' +
                ", offset=" + offset +
                '}';
    }
}
