/*
 * Pairs one EditProfileBean.Educationbg with an isDelete flag, which stays false unless
 * setIsDelete(true) is called. Both setters return this, so a caller can build the instance in one
 * chained expression.
 */
package com.torsabex.wolonge.event;

import com.torsabex.wolonge.bean.EditProfileBean;

public class EducationbgEvent {
    private EditProfileBean.Educationbg educationbg;
    private boolean isDelete;

    public EducationbgEvent setEducationbg(EditProfileBean.Educationbg educationbg) {
        this.educationbg = educationbg;
        return this;
    }

    public EditProfileBean.Educationbg getEducationbg() {
        return educationbg;
    }

    public EducationbgEvent setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
        return this;
    }

    public boolean isDelete() {
        return isDelete;
    }
}
