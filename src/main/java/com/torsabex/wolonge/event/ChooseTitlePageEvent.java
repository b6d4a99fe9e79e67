/*
 * Holds a drawable resource id and an image Uri; only setImageUri returns this for chaining, while
 * setResDrawableId returns void. Unset, the id is 0 and the Uri null.
 */
package com.torsabex.wolonge.event;

import android.net.Uri;

public class ChooseTitlePageEvent {
    private int resDrawableId;
    private Uri imageUri;

    public int getResDrawableId() {
        return resDrawableId;
    }

    public void setResDrawableId(int resDrawableId) {
        this.resDrawableId = resDrawableId;
    }

    public ChooseTitlePageEvent setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
        return this;
    }

    public Uri getImageUri() {
        return imageUri;
    }
}
