/*
 * Holds what one share sends: a title, content, url and app name, plus an optional image given as
 * a file path or as a bitmap.
 */
package com.veltevia.toptenz.share.platform;

import android.graphics.Bitmap;

/**
 * What one share sends. The texts start as "" and stay non-null, since the platforms join them
 * and Base64 them.
 */
public class ShareParams {
    private String mTitle = "";
    private String mContent = "";
    private String mUrl = "";
    private String mAppName = "";
    private String mImagePath;
    private Bitmap mImageBitmap;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        // The four text setters turn null into "", so their getters never return null; the image
        // path and bitmap are stored as given and may stay null.
        mTitle = title == null ? "" : title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content == null ? "" : content;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url == null ? "" : url;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String appName) {
        mAppName = appName == null ? "" : appName;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public Bitmap getImageBitmap() {
        return mImageBitmap;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        mImageBitmap = imageBitmap;
    }
}
