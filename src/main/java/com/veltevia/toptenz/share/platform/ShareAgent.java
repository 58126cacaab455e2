/*
 * Builds the share platforms when init runs: it loads the share settings through
 * SettingDispatcher, creates one object per supported platform and keeps two lists. One holds
 * every created platform, for lookup by id; the other holds the ones the settings enable and that
 * report themselves installed, sorted by the sort id the settings give. Both lists are empty until
 * init runs and again after unInit. The showPlatformView overloads give a SharePopWindow its
 * screenshot and listener and then show it.
 */
package com.veltevia.toptenz.share.platform;

import android.content.Context;
import android.graphics.Bitmap;

import com.veltevia.toptenz.share.SettingDispatcher;
import com.veltevia.toptenz.share.bean.ShareAppBean;
import com.veltevia.toptenz.share.callback.OnShareStateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the share settings and holds the platforms: every one the kit has, and the listed ones,
 * those enabled in the settings and installed, in sort id order.
 */
public class ShareAgent {

    /**
     * Created lazily by the synchronized getInstance; TestSupport.resetSingletons sets it back to
     * null between tests.
     */
    private static ShareAgent sInstance;
    private List<Platform> mAllPlatforms = new ArrayList<Platform>();
    /**
     * init and unInit replace this list rather than clear it, so a list handed out earlier by
     * getPlatformList keeps its old contents.
     */
    private List<Platform> mPlatformList = new ArrayList<Platform>();

    public static synchronized ShareAgent getInstance() {
        if (sInstance == null) {
            sInstance = new ShareAgent();
        }
        return sInstance;
    }

    public void init(Context context) {
        SettingDispatcher settings = SettingDispatcher.getInstance(context);
        // The settings must be loaded before getShareAppBeanById is asked for each platform below.
        settings.init();
        // Each init call makes new platform objects, so ones returned by an earlier
        // getPlatformById call are no longer the ones held here.
        mAllPlatforms = createPlatforms(context);
        List<Platform> listed = new ArrayList<Platform>();
        for (Platform platform : mAllPlatforms) {
            ShareAppBean bean = settings.getShareAppBeanById(platform.getId());
            // A platform with no settings entry, turned off, or not installed is left out of the
            // listed ones but can still be found by getPlatformById.
            if (bean != null && bean.isEnable() && platform.isHasInstalled()) {
                // The sort id must be copied before the sort below, which orders by it.
                platform.setSortId(bean.getSortid());
                platform.initPlatformName();
                listed.add(platform);
            }
        }
        // Collections.sort is stable, so platforms with equal sort ids keep their order from
        // createPlatforms: two both at sort id 2 stay in the order they were created.
        Collections.sort(listed, new Comparator<Platform>() {
            @Override
            public int compare(Platform a, Platform b) {
                return Integer.compare(a.getSortId(), b.getSortId());
            }
        });
        mPlatformList = listed;
    }

    private List<Platform> createPlatforms(Context context) {
        List<Platform> platforms = new ArrayList<Platform>();
        // This order is the tiebreak for equal sort ids and the scan order of getPlatformById.
        platforms.add(new FackbookPlatform(context));
        platforms.add(new GooglePlatform(context));
        platforms.add(new InstagramPlatform(context));
        platforms.add(new PinierestPlatform(context));
        platforms.add(new LinkedinPlatform(context));
        platforms.add(new FlickrPlatform(context));
        platforms.add(new DropboxPlatform(context));
        platforms.add(new QQPlatform(context));
        platforms.add(new RenrenPlatform(context));
        platforms.add(new KaixinPlatform(context));
        platforms.add(new YixinPlatform(context));
        platforms.add(new NeteasePlatform(context));
        platforms.add(new EvernotePlatform(context));
        platforms.add(new YoudaoPlatform(context));
        platforms.add(new QQzonePlatform(context));
        platforms.add(new YixinFriendGroupPlatform(context));
        platforms.add(new SystemPlatform(context));
        return platforms;
    }

    public void unInit() {
        mAllPlatforms = new ArrayList<Platform>();
        mPlatformList = new ArrayList<Platform>();
    }

    /** The listed platforms, in sort order. */
    public List<Platform> getPlatformList() {
        return mPlatformList;
    }

    public List<Platform> getSortedPlatforms() {
        // Returns the same list object as getPlatformList.
        return mPlatformList;
    }

    /** Any platform the kit has, listed or not; null for an unknown id. */
    public Platform getPlatformById(int id) {
        // Linear scan in creation order; the first platform with a matching id wins.
        for (Platform platform : mAllPlatforms) {
            if (platform.getId() == id) {
                return platform;
            }
        }
        return null;
    }

    public void showPlatformView(Context context, SharePopWindow window, OnShareStateListener listener) {
        // The listener is set before show, so the window can report its closing to it.
        window.setOnShareStateListener(listener);
        window.show();
    }

    public void showPlatformView(Context context, SharePopWindow window, Bitmap screenshotBitmap,
            OnShareStateListener listener) {
        // The screenshot is stored on the window before the window is shown, so it is there when
        // the window's activity is created.
        window.setScreenshotBitmap(screenshotBitmap);
        showPlatformView(context, window, listener);
    }

    public void showPlatformView(Context context, SharePopWindow window, String screenshotPath,
            OnShareStateListener listener) {
        window.setScreenshotPath(screenshotPath);
        showPlatformView(context, window, listener);
    }
}
