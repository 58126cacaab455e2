/*
 * Shares to the zone service through one of two apps, chosen once at construction. With the zone
 * package installed, an ACTION_SEND intent goes to its publish activity; otherwise an mqqapi share
 * URI is opened. Both paths read mShareParams set by Platform's share methods, fall back to
 * content from SettingDispatcher when the text is empty, and launch via Platform.startActivity;
 * doShare maps the outcome to a callback state.
 */
package com.veltevia.toptenz.share.platform;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.veltevia.toptenz.R;
import com.veltevia.toptenz.share.SettingDispatcher;
import com.veltevia.toptenz.share.callback.ShareEvent;
import com.veltevia.toptenz.share.screenshot.ScreenshotManager;

import java.io.File;

class QQzonePlatform extends Platform {

    /**
     * Fallback package when the zone app is missing; QQPlatform returns the same name.
     */
    private static String sQQPkName = "com.tencent.mobileqq";
    private static String sQQZonePkName = "com.qzone";
    /**
     * Set once by init in the constructor; getPkName and doShare follow it, so an install or
     * removal afterwards goes unnoticed by this instance.
     */
    private boolean mIsQQZoneInstalled = true;

    public QQzonePlatform(Context context) {
        super(context);
        init();
    }

    private void init() {
        mIsQQZoneInstalled = isHasInstalled(sQQZonePkName);
    }

    @Override
    public String getPkName() {
        return mIsQQZoneInstalled ? sQQZonePkName : sQQPkName;
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    protected boolean doShare(boolean isSync) {
        try {
            if (mIsQQZoneInstalled) {
                doShareForQQZone(isSync);
            } else {
                doShareForQQ(isSync);
            }
            // Success only means startActivity returned without throwing, not that the user posted
            // anything.
            callback(ShareEvent.STATE_SHARE_ACTIVITE_SUCCESS, ShareEvent.MSG_SHARE_ACTIVITE_SUCCESS);
            return true;
        } catch (Exception e) {
            // Any exception from building or starting the intent ends here and goes to
            // fireShareExceptionReport.
            callback(ShareEvent.STATE_SHARE_ACTIVITE_FAIL, ShareEvent.MSG_SHARE_ACTIVITE_FAIL);
            fireShareExceptionReport(e);
            return false;
        }
    }

    @Override
    public String getPlatfromName() {
        // Reads a string resource instead of the installed-app label, and gives "" with no
        // context.
        return mContext == null ? "" : mContext.getResources().getString(R.string.qzone);
    }

    /**
     * 通过mqqapi协议直接跳转到QQ空间分享
     * 
     * @throws Exception
     *
     * @param isSync the isSync
     */
    private void doShareForQQ(boolean isSync) throws Exception {
        // Plain concatenation, so the fallback below runs only when both parts are empty strings.
        String userContent = mShareParams.getContent() + mShareParams.getUrl();
        String imgPath = mShareParams.getImagePath();
        String userUrl = "http";
        String userTitle = mShareParams.getTitle();
        Bitmap bitmap;
        // ScreenshotManager turns the given path, or the bitmap when the path is empty, into the
        // file path sent as image_url.
        if (TextUtils.isEmpty(imgPath)) {
            bitmap = mShareParams.getImageBitmap();
            imgPath = ScreenshotManager.getInstance().getMarkedBitmapPath(mContext, bitmap);
        } else {
            imgPath = ScreenshotManager.getInstance().getMarkedBitmapPath(mContext, imgPath);
        }
        if (TextUtils.isEmpty(userContent)) {
            userContent = SettingDispatcher.getInstance(mContext).getShareContentBean().getContent();
            if (userContent.toLowerCase().contains("http://")) {
                String stamp = String.valueOf(System.currentTimeMillis());
                // Keeps the last four digits of the current milliseconds, e.g. a time ending in
                // ...5678 gives "5678".
                stamp = stamp.substring(stamp.length() - 4);
                int index = userContent.toLowerCase().indexOf("http://");
                userUrl = userContent.substring(index).trim() + "?id=" + getId() + "&r=" + stamp;
                userContent = userContent.substring(0, index);
            }
        }
        StringBuilder paramStrBuilder = new StringBuilder();
        paramStrBuilder.append("mqqapi://share/to_qzone?");
        paramStrBuilder.append("src_type=app&");
        paramStrBuilder.append("version=1&");
        paramStrBuilder.append("file_type=news&");
        // Each value is Base64 of its UTF-8 bytes with NO_WRAP, keeping line breaks out of the
        // URI; a null title or app name throws here and doShare reports failure.
        paramStrBuilder.append("image_url=").append(Base64.encodeToString(imgPath.getBytes("utf-8"), Base64.NO_WRAP))
                .append("&");
        paramStrBuilder.append("title=").append(Base64.encodeToString(userTitle.getBytes("utf-8"), Base64.NO_WRAP))
                .append("&");
        paramStrBuilder.append("description=")
                .append(Base64.encodeToString(userContent.getBytes("utf-8"), Base64.NO_WRAP)).append("&");
        paramStrBuilder.append("app_name=")
                .append(Base64.encodeToString(mShareParams.getAppName().getBytes("utf-8"), Base64.NO_WRAP))
                .append("&");
        paramStrBuilder.append("open_id=&");
        paramStrBuilder.append("share_id=").append("123").append("&");
        paramStrBuilder.append("url=")
                .append(Base64.encodeToString(userUrl.getBytes("utf-8"), Base64.NO_WRAP)).append("&");
        paramStrBuilder.append("req_type=MQ==&");
        paramStrBuilder.append("cflag=MQ==");
        // ACTION_VIEW on the mqqapi URI lets whichever installed app handles that scheme open it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(paramStrBuilder.toString()));

        startActivity(mContext, intent);
    }

    /**
     * 分享到qq空间
     *
     * @throws Exception
     * @param isSync the isSync
     */
    private void doShareForQQZone(boolean isSync) throws Exception {
        String userContent = mShareParams.getContent() + mShareParams.getUrl();
        String imgPath = mShareParams.getImagePath();
        String userTitle = mShareParams.getTitle();

        Bitmap bitmap;
        if (TextUtils.isEmpty(imgPath)) {
            bitmap = mShareParams.getImageBitmap();
            imgPath = ScreenshotManager.getInstance().getMarkedBitmapPath(mContext, bitmap);
        } else {
            imgPath = ScreenshotManager.getInstance().getMarkedBitmapPath(mContext, imgPath);
        }
        if (TextUtils.isEmpty(userContent)) {
            // 如果没有取到/取出来的内容是空的，则从配置服务中获取
            userContent = SettingDispatcher.getInstance(mContext).getShareContentBean().getContent();
            // 内容需要加统计的id
            if (userContent.toLowerCase().contains("http://")) {
                String stamp = String.valueOf(System.currentTimeMillis());
                stamp = stamp.substring(stamp.length() - 4);
                userContent = userContent.trim() + "?id=" + getId() + "&r=" + stamp;
            }
        }
        boolean isHasPic = false;
        if (!TextUtils.isEmpty(imgPath)) {
            isHasPic = true;
        }
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SUBJECT, userTitle);
        intent.putExtra(Intent.EXTRA_TEXT, userContent);
        // The search uses the same MIME type as is set below, so the found activity accepts what
        // is sent; the fixed class name covers the case where nothing resolves.
        String actName = getShareActivityName("QZonePublishMoodActivity", getPkName(), isHasPic);
        if (TextUtils.isEmpty(actName)) {
            actName = "com.qzone.ui.operation.QZonePublishMoodActivity";
        }
        ComponentName comp = new ComponentName(getPkName(), actName);
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        if (isHasPic) {
            intent.setType("image/*");
            // The image is passed as a file Uri built from the path ScreenshotManager returned.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
        } else {
            intent.setType("text/plain");
        }

        startActivity(mContext, intent);
    }

    @Override
    public int getId() {
        return PlatformIds.ID_QQZONE;
    }

    @Override
    public String getReportName() {
        return String.valueOf(getId());
    }

    @Override
    protected boolean isForeign() {
        return false;
    }
}
