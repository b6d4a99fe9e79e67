/*
 * Holds a list of EditProfileBean.Educationbg entries; the setter keeps the given list reference
 * and returns this for chaining.
 */
package com.torsabex.wolonge.event;

import com.torsabex.wolonge.bean.EditProfileBean;

import java.util.List;

public class EduBgAllBeansEvent {
    private List<EditProfileBean.Educationbg> beans;

    public List<EditProfileBean.Educationbg> getBeans() {
        return beans;
    }

    public EduBgAllBeansEvent setBeans(List<EditProfileBean.Educationbg> beans) {
        this.beans = beans;
        return this;
    }
}
