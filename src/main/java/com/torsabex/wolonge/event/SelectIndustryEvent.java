/*
 * Carries a ProfessionBean and a SectionBean through plain getters and setters; the fields are
 * package-private and stay null until set.
 */
package com.torsabex.wolonge.event;

import com.torsabex.wolonge.bean.ProfessionBean;
import com.torsabex.wolonge.bean.SectionBean;

public class SelectIndustryEvent {
    ProfessionBean pb;

    public SectionBean getSb() {
        return sb;
    }

    public void setSb(SectionBean sb) {
        this.sb = sb;
    }

    SectionBean sb;

    public ProfessionBean getPb() {
        return pb;
    }

    public void setPb(ProfessionBean pb) {
        this.pb = pb;
    }
}
