/*
 * Holds one ConcernCompanyBean through a plain getter and a setter that returns void.
 */
package com.torsabex.wolonge.event;

import com.torsabex.wolonge.bean.ConcernCompanyBean;

public class DeleteKnowCompanyEvent {
    private ConcernCompanyBean bean;

    public ConcernCompanyBean getBean() {
        return bean;
    }

    public void setBean(ConcernCompanyBean bean) {
        this.bean = bean;
    }
}
