/*
 * The singleton entry point of the share feature. init runs once: it registers the message
 * factory, reads the app id from the manifest (throwing if it is invalid), and sets up the UI and
 * ShareAgent; unInit clears the flag so init can run again. Each show method builds a popup for
 * the configured style and then either shares straight to the system platform, when that is the
 * only sorted platform, or hands the popup to ShareAgent. Each share overload looks a platform up
 * by id, fills ShareParams with a screenshot path or bitmap, and calls shareSync with a listener.
 */
package com.veltevia.toptenz.share.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.veltevia.toptenz.logic.manager.AppManager;
import com.veltevia.toptenz.share.SettingDispatcher;
import com.veltevia.toptenz.share.bean.DefaultStyle;
import com.veltevia.toptenz.share.callback.OnShareStateListener;
import com.veltevia.toptenz.share.cpinfo.CpInfoManager;
import com.veltevia.toptenz.share.net.ShareMsgFactory;
import com.veltevia.toptenz.share.ui.ShareViewStyleBottomDialog;
import com.veltevia.toptenz.share.ui.ShareViewStyleDialog;
import com.veltevia.toptenz.share.ui.ShareViewStyleFullScreen;
import com.veltevia.toptenz.share.util.IconDrawableUtil;
import com.veltevia.toptenz.ui.UiInstance;

import java.util.ArrayList;
import java.util.List;

public class CmShareManager {

    private static CmShareManager sInstance;
    /**
     * A zero-length array used only as a monitor, so that overlapping show calls run one at a
     * time.
     */
    private byte[] mLock = new byte[0];
    /**
     * Stops init from running twice; unInit sets it back to false.
     */
    private boolean isInit = false;

    public static CmShareManager getInstance() {
        synchronized (CmShareManager.class) {
            if (sInstance == null) {
                sInstance = new CmShareManager();
            }
            return sInstance;
        }
    }

    /**
     * Order matters here. CpInfoManager needs the context before initMetaData reads the manifest.
     * The throw happens before UiInstance and ShareAgent are set up and before isInit is set, so a
     * later call starts from the beginning again.
     */
    public void init(Context context) {
        if (!isInit) {
            AppManager.getInstance().addAppMsgFactory(new ShareMsgFactory());
            CpInfoManager.getInstance().init(context);
            if (!CpInfoManager.getInstance().initMetaData()) {
                throw new RuntimeException("Please add \"APP_ID\" to the Android Manifest file");
            }
            UiInstance.getInstance().init(context);
            ShareAgent.getInstance().init(context);
            isInit = true;
        }
    }

    public void unInit() {
        ShareAgent.getInstance().unInit();
        isInit = false;
    }

    public void showDefalutPlatformView(Context context, Bitmap screenshotBitmap, OnShareStateListener shareAfterHandlerListener) {
        synchronized (mLock) {
            // Does nothing when the context or the bitmap is null, and no listener event fires in
            // that case.
            if (context != null && screenshotBitmap != null) {
                CmShareManager.getInstance().showCustomPlatformView(context, getPlatformView(context),
                        screenshotBitmap,
                        shareAfterHandlerListener);
            }
        }
    }

    public void showDefalutPlatformView(Context context, String screenshotPath, OnShareStateListener shareAfterHandlerListener) {
        synchronized (mLock) {
            // A null or empty path skips the call silently, so the listener is never called.
            if (context != null && !TextUtils.isEmpty(screenshotPath)) {
                CmShareManager.getInstance().showCustomPlatformView(context, getPlatformView(context),
                        screenshotPath,
                        shareAfterHandlerListener);
            }
        }
    }

    public void showDefalutPlatformView(Context context, OnShareStateListener shareAfterHandlerListener) {
        if (context != null) {
            synchronized (mLock) {
                CmShareManager.getInstance().showCustomPlatformView(context, getPlatformView(context), shareAfterHandlerListener);
            }
        }
    }

    /**
     * Builds the popup for the configured style code. An exception during the settings lookup and
     * any unmatched code, such as 4 (STYLE_CUSTOM), both fall back to the bottom dialog.
     */
    private SharePopWindow getPlatformView(Context context) {

        SharePopWindow view;
        try {
            int style = SettingDispatcher.getInstance(context).getShareStyleBean().getStyle();
            switch (style) {
                case DefaultStyle.STYLE_FULL_SCREEN:
                    view = new ShareViewStyleFullScreen(context);
                    break;
                case DefaultStyle.STYLE_DIALOG:
                    view = new ShareViewStyleDialog(context);
                    break;
                case DefaultStyle.STYLE_BOTTOM_DIALOG:
                    view = new ShareViewStyleBottomDialog(context);
                    break;

                default:
                    view = new ShareViewStyleBottomDialog(context);
                    break;
            }
        } catch (Exception e) {
            view = new ShareViewStyleBottomDialog(context);
        }
        return view;
    }

    /**
     * When selecPlatformRoute reports that only the system platform exists, the popup is skipped
     * and the share goes straight to that platform with empty ShareParams.
     */
    public void showCustomPlatformView(Context context, SharePopWindow sharePopWindow, OnShareStateListener shareAfterHandlerListener) {
        if (selecPlatformRoute()) {
            ShareItem shareItem = new ShareItem();
            shareItem.setPlatformId(PlatformIds.ID_SYSTEM);
            share(context, shareItem, shareAfterHandlerListener);
        } else {
            ShareAgent.getInstance().showPlatformView(context, sharePopWindow, shareAfterHandlerListener);
        }
    }

    public void showCustomPlatformView(Context context, SharePopWindow sharePopWindow, Bitmap screenshotBitmap,
            OnShareStateListener shareAfterHandlerListener) {
        if (selecPlatformRoute()) {
            ShareItem shareItem = new ShareItem();
            shareItem.setPlatformId(PlatformIds.ID_SYSTEM);
            share(context, shareItem, screenshotBitmap, shareAfterHandlerListener);
        } else {
            ShareAgent.getInstance().showPlatformView(context, sharePopWindow, screenshotBitmap, shareAfterHandlerListener);
        }
    }

    public void showCustomPlatformView(Context context, SharePopWindow sharePopWindow, String screenshotPath,
            OnShareStateListener shareAfterHandlerListener) {
        if (selecPlatformRoute()) {
            ShareItem shareItem = new ShareItem();
            shareItem.setPlatformId(PlatformIds.ID_SYSTEM);
            share(context, shareItem, screenshotPath, shareAfterHandlerListener);
        } else {
            ShareAgent.getInstance().showPlatformView(context, sharePopWindow, screenshotPath, shareAfterHandlerListener);
        }
    }

    /**
     * Returns true only when the sorted list has exactly one entry and that entry is a
     * SystemPlatform. A null list, an empty list or any other platform gives false, which means
     * the popup is shown.
     */
    private boolean selecPlatformRoute() {

        boolean result = true;
        List<Platform> sortedList = ShareAgent.getInstance().getSortedPlatforms();
        if (sortedList != null && sortedList.size() == 1 && sortedList.get(0) instanceof SystemPlatform) {
            // 如果只有系统平台则不执行ShareView

        } else {
            List<Platform> list = ShareAgent.getInstance().getPlatformList(); // 应用中已安装的平台
            String names = "";
            for (Platform item : list) {
                names += item.getReportName() + "；";
            }

            result = false;
        }
        return result;
    }

    /**
     * The listener and the screenshot come from the popup. A non-empty path takes priority over a
     * bitmap, and with neither one the params carry no image.
     */
    public void share(Context context, ShareItem platformItem, SharePopWindow sharePopWindow) {
        if (context != null && platformItem != null && sharePopWindow != null) {
            Platform platform = ShareAgent.getInstance().getPlatformById(platformItem.getPlatformId());
            ShareParams params = new ShareParams();
            /** 分享回调取自SharePopWindow */
            OnShareStateListener sharePopWindowOnShareStateListener = sharePopWindow.getOnShareStateListener();
            String path = sharePopWindow.getScreenshotPath();
            Bitmap bitmap = sharePopWindow.getScreenshotBitmap();
            if (!TextUtils.isEmpty(path)) {
                params.setImagePath(path);
            } else if (bitmap != null) {
                params.setImageBitmap(bitmap);
            }
            platform.shareSync(params, sharePopWindowOnShareStateListener);
        }

    }

    /**
     * Sends empty params, so DefaultPlatform falls back to the configured content and attaches no
     * image.
     */
    public void share(Context context, ShareItem platformItem, OnShareStateListener shareAfterHandlerListener) {
        if (context != null && platformItem != null) {
            Platform platform = ShareAgent.getInstance().getPlatformById(platformItem.getPlatformId());
            ShareParams params = new ShareParams();
            platform.shareSync(params, shareAfterHandlerListener);
        }
    }

    public void share(Context context, ShareItem platformItem, Bitmap screenshotBitmap,
            OnShareStateListener shareAfterHandlerListener) {
        // A null bitmap means nothing happens, not even a callback.
        if (context != null && platformItem != null && screenshotBitmap != null) {
            Platform platform = ShareAgent.getInstance().getPlatformById(platformItem.getPlatformId());
            ShareParams params = new ShareParams();
            params.setImageBitmap(screenshotBitmap);
            platform.shareSync(params, shareAfterHandlerListener);
        }
    }

    public void share(Context context, ShareItem platformItem, String screenshotPath, OnShareStateListener shareAfterHandlerListener) {
        if (context != null && platformItem != null && !TextUtils.isEmpty(screenshotPath)) {
            Platform platform = ShareAgent.getInstance().getPlatformById(platformItem.getPlatformId());
            ShareParams params = new ShareParams();
            params.setImagePath(screenshotPath);
            platform.shareSync(params, shareAfterHandlerListener);
        }
    }

    /**
     * Builds one item per platform in ShareAgent's list, in the same order, each with a title, an
     * id and an icon resource.
     */
    public ArrayList<ShareItem> getCustomShareItems() {
        List<Platform> platforms = ShareAgent.getInstance().getPlatformList();
        ArrayList<ShareItem> sitems = new ArrayList<ShareItem>();
        for (Platform platform : platforms) {
            ShareItem si = new ShareItem();
            si.setTitle(platform.getPlatfromName());
            si.setPlatformId(platform.getId());
            si.setDrawableId(IconDrawableUtil.getIconDrawable(platform.getId()));
            sitems.add(si);
        }
        return sitems;
    }

    /**
     * Scans the installed platform list for a matching id; returns false when nothing matches,
     * including when the list is empty.
     */
    public boolean isInstalledPlatform(int id) {
        List<Platform> platforms = ShareAgent.getInstance().getPlatformList();
        boolean result = false;
        for (Platform platform : platforms) {
            if (platform.getId() == id) {
                result = true;
                break;
            }
        }
        return result;
    }

}
