/*
 * Plain holder for one entry of the share picker: the title shown, the platform id it stands for
 * and the drawable resource id of its icon; each method only gets or sets one field.
 */
package com.veltevia.toptenz.share.platform;

/**
 * One entry of the share picker: the platform's name, id and icon.
 */
public class ShareItem {
    private String mTitle;
    private int mPlatformId;
    private int mDrawableId;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getPlatformId() {
        return mPlatformId;
    }

    public void setPlatformId(int platformId) {
        mPlatformId = platformId;
    }

    public int getDrawableId() {
        return mDrawableId;
    }

    public void setDrawableId(int drawableId) {
        mDrawableId = drawableId;
    }
}
