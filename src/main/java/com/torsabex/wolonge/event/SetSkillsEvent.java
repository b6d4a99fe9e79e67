/*
 * Stores an ArrayList of skills and hands back the same instance, typed as a List.
 */
package com.torsabex.wolonge.event;

import java.util.ArrayList;
import java.util.List;

//设置了职业技能
public class SetSkillsEvent {
    private ArrayList<String> skills;

    public List<String> getSkills() {
        return skills;
    }

    public void setSkills(ArrayList<String> skills) {
        this.skills = skills;
    }
}
