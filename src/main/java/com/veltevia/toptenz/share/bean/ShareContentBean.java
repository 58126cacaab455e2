/*
 * Carries the share title, body and screenshot fields. The constructor and every setter store null
 * as an empty string, so each getter returns a non-null value and callers can call string methods
 * without null checks.
 */
package com.veltevia.toptenz.share.bean;

public class ShareContentBean {

    private String mTitle;// 分享标题

    private String mContent;// 分享内容

    private String mScreenshotStyle;// 截图类型

    private String mScreenshotName;// 截图名称

    private String mScreenshotContent;// 截图内容，可能为null,此处需要进行非空过滤

    public ShareContentBean() {
        mTitle = "";
        mContent = "";
        mScreenshotStyle = "";
        mScreenshotName = "";
        mScreenshotContent="";
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = (title == null) ? "" : title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = (content == null) ? "" : content;
    }

    public String getScreenshotStyle() {
        return mScreenshotStyle;
    }

    public void setScreenshotStyle(String screenshotStyle) {
        this.mScreenshotStyle = (screenshotStyle == null) ? "" : screenshotStyle;
    }

    public String getScreenshotName() {
        return mScreenshotName;
    }

    public void setScreenshotName(String mScreenshotName) {
        this.mScreenshotName = (mScreenshotName == null) ? "" : mScreenshotName;
    }
    
    public String getScreenshotContent() {
        return mScreenshotContent;
    }

    public void setScreenshotContent(String screenshotContent) {
        // A null argument is stored as "", so this getter returns "" rather than null.
        this.mScreenshotContent = (screenshotContent== null) ? "" : screenshotContent;
    }
}
