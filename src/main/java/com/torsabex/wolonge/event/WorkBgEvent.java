/*
 * Pairs an EditProfileBean.Professionbg with a deletion flag; both setters return this for
 * chaining, the bean stays null and the flag false until set, and setIsDelete writes the field
 * that isDeleteOnJob reads.
 */
package com.torsabex.wolonge.event;

import com.torsabex.wolonge.bean.EditProfileBean;

public class WorkBgEvent {
    private EditProfileBean.Professionbg workBg;

    private boolean isDeleteOnJob;

    public WorkBgEvent setWorkBg(EditProfileBean.Professionbg workBg){
        this.workBg = workBg;
        return this;
    }

    public EditProfileBean.Professionbg getWorkBg(){
        return workBg;
    }

    public WorkBgEvent setIsDelete(boolean isDeleteOnJob){
        this.isDeleteOnJob = isDeleteOnJob;
        return this;
    }

    public boolean isDeleteOnJob(){
        return isDeleteOnJob;
    }
}
