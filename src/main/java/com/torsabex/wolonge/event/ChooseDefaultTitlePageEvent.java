/*
 * Carries the chosen cover both as a resource id and as a url.
 */
package com.torsabex.wolonge.event;

//选择了默认封面
public class ChooseDefaultTitlePageEvent {
    private int resId;
    private String url;

    public int getResId() {
        return resId;
    }

    /**
     * Unboxes its Integer argument, so passing null throws NullPointerException.
     */
    public void setResId(Integer resId) {
        this.resId = resId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
