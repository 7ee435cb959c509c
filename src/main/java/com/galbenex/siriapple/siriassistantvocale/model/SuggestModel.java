package com.galbenex.siriapple.siriassistantvocale.model;

/**
 * One row of a suggestion list: the text shown and the drawable id of its icon.
 */
public class SuggestModel {
    private String mName;
    private int mImageDrawable;

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public int getmImageDrawable() {
        return mImageDrawable;
    }

    public void setmImageDrawable(int mImageDrawable) {
        this.mImageDrawable = mImageDrawable;
    }
}
