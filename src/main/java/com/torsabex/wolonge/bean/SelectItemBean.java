/*
 * Mutable list entry that pairs a numeric id with display text and a checked flag, which selection
 * screens flip through setIsChecked.
 */
package com.torsabex.wolonge.bean;

//选择列表中的一项（省市、行业、职业等）
public class SelectItemBean {

    private int id;
    private String content;
    /**
     * Starts false until setIsChecked is called.
     */
    private boolean isChecked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
