/*
 * Tracks one image by a local path and a network URL, plus two submission flags that are both
 * false at creation. Every setter returns this, so calls chain, e.g. new
 * ImageUrlBean().setLocalUrl(p).setIsSubmitting(true).
 */
package com.torsabex.wolonge.bean;

public class ImageUrlBean {
    private String localUrl;
    private String netUrl;
    private boolean isSubmitting = false;
    private boolean submitSucc = false;

    public boolean isSubmitting() {
        return isSubmitting;
    }

    public ImageUrlBean setIsSubmitting(boolean isSubmitting) {
        this.isSubmitting = isSubmitting;
        return this;
    }

    public boolean isSubmitSucc() {
        return submitSucc;
    }

    public ImageUrlBean setSubmitSucc(boolean submitSucc) {
        this.submitSucc = submitSucc;
        return this;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public ImageUrlBean setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
        return this;
    }

    public String getNetUrl() {
        return netUrl;
    }

    public ImageUrlBean setNetUrl(String netUrl) {
        this.netUrl = netUrl;
        return this;
    }

    /**
     * Equality uses localUrl alone, so netUrl and the flags are ignored and List.contains or
     * indexOf finds an entry by its path. The receiver's localUrl must be non-null; when it is
     * null, the result is false for any argument.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageUrlBean) {
            ImageUrlBean o1 = (ImageUrlBean)o;
            if (localUrl != null) {
                return localUrl.equals(o1.localUrl);
            }
        }
        return false;
    }
}
