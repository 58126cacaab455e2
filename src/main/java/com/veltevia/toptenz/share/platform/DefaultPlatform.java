/*
 * Base class for platforms that share by sending an ACTION_SEND intent to one fixed app package.
 * doShare takes its text from the share params or from the configured content, saves a marked copy
 * of the screenshot through ScreenshotManager, resolves the target activity, starts it and reports
 * the outcome through callback. Subclasses supply only the package, the activity names, the
 * version and the id.
 */
package com.veltevia.toptenz.share.platform;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.veltevia.toptenz.share.SettingDispatcher;
import com.veltevia.toptenz.share.callback.ShareEvent;
import com.veltevia.toptenz.share.screenshot.ScreenshotManager;

import java.io.File;

abstract class DefaultPlatform extends Platform {

    public DefaultPlatform(Context context) {
        super(context);
    }

    @Override
    public abstract String getPkName();

    public abstract String getDefaultActivityName();

    public abstract String getHardCodeActivityName();

    @Override
    public abstract String getVersion();

    @Override
    protected boolean doShare(boolean isSync) {
        try {
            String userTitle = mShareParams.getTitle();// 用户分享标题
            // The content and the URL are joined into one string; the configured content replaces
            // them only when the joined text is empty.
            String userContent = mShareParams.getContent() + mShareParams.getUrl();// 用户分享内容
            if (TextUtils.isEmpty(userContent)) {
                userContent = SettingDispatcher.getInstance(mContext).getShareContentBean().getContent();
                // For links on this host, a query is appended with the platform id and the last
                // four digits of the current millis; for example, millis ending in 12345 give
                // r=2345.
                if (userContent.toLowerCase().contains("http://s.share-link.example")) {
                    String stamp = String.valueOf(System.currentTimeMillis());
                    stamp = stamp.substring(stamp.length() - 4);
                    userContent = userContent.trim() + "?id=" + getId() + "&r=" + stamp;
                }
            }
            String imgPath = mShareParams.getImagePath();// 用户分享截图地址
            if (TextUtils.isEmpty(imgPath)) {
                Bitmap bitmap = mShareParams.getImageBitmap();
                // With no path, the bitmap is marked and saved. The returned path may be empty,
                // which means the share goes out without a picture.
                imgPath = ScreenshotManager.getInstance().getMarkedBitmapPath(mContext, bitmap);
            } else {
                String saveImgPath = ScreenshotManager.getInstance().getMarkedBitmapPath(mContext, imgPath);
                // If the marked copy comes back empty, the caller's original file is kept so the
                // image is not dropped.
                if (!saveImgPath.isEmpty()) {
                    imgPath = saveImgPath;
                }
            }
            boolean isHasPic = false;
            if (!TextUtils.isEmpty(imgPath)) {
                isHasPic = true;
            }
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_SUBJECT, userTitle);
            intent.putExtra(Intent.EXTRA_TEXT, userContent);
            // Looks up the activity by its short name within the package, taking into account
            // whether a picture is attached. The subclass's hardcoded name is used when the lookup
            // yields nothing.
            String actName = getShareActivityName(getDefaultActivityName(), getPkName(), isHasPic);
            if (TextUtils.isEmpty(actName)) {
                actName = getHardCodeActivityName();
            }
            ComponentName comp = new ComponentName(getPkName(), actName);
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            if (isHasPic) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
            } else {
                intent.setType("text/plain");
            }
            startActivity(mContext, intent);
            // Success here means only that the activity was started, not that the user finished
            // sharing.
            callback(ShareEvent.STATE_SHARE_ACTIVITE_SUCCESS, ShareEvent.MSG_SHARE_ACTIVITE_SUCCESS);
            return true;
        } catch (Exception e) {
            callback(ShareEvent.STATE_SHARE_ACTIVITE_FAIL, ShareEvent.MSG_SHARE_ACTIVITE_FAIL);
            fireShareExceptionReport(e);
            return false;
        }
    }
}
