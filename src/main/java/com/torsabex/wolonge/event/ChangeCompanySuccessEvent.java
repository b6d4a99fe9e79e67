/*
 * Carries the new company name; it has a setter but no getter.
 */
package com.torsabex.wolonge.event;

//修改了所在公司
public class ChangeCompanySuccessEvent {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
