/*
 * Cover choice that pairs a drawable resource id and its name with a checked flag.
 */
package com.torsabex.wolonge.bean;

//可选的封面图片
public class TitlePageBean {

    private int resId;
    private String resName;
    private boolean isChecked;

    public int getResId() {
        return resId;
    }

    /**
     * Takes a boxed Integer and unboxes it into the int field, so passing null throws
     * NullPointerException.
     */
    public void setResId(Integer resId) {
        this.resId = resId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
