package com.veltevia.toptenz;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.veltevia.toptenz.logic.manager.AppManager;
import com.veltevia.toptenz.share.SettingDispatcher;
import com.veltevia.toptenz.share.cpinfo.CpInfoManager;
import com.veltevia.toptenz.share.platform.CmShareManager;
import com.veltevia.toptenz.share.platform.ShareAgent;
import com.veltevia.toptenz.ui.UiInstance;

import com.veltevia.toptenz.share.util.ShareFileUtil;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;

/** Test helpers: fresh singletons, share apps installed as a device has them, waiting on the main looper. */
public final class TestSupport {

    /** Drops the kit's singletons, which otherwise outlive a test in the same run. */
    public static void resetSingletons() throws Exception {
        reset(CmShareManager.class, "sInstance");
        reset(ShareAgent.class, "sInstance");
        reset(SettingDispatcher.class, "sSettingDispatcher");
        reset(UiInstance.class, "mInstance");
        reset(AppManager.class, "instance");
        reset(CpInfoManager.class, "mManager");
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Installs an app with a launcher and an ACTION_SEND activity, as a share app on a device. */
    public static ComponentName installShareApp(String packageName, String label, String activity) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(packageName, activity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            send.addDataType("image/*");
            send.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, send);
        return component;
    }

    /** The bundled config (res/raw/json) as JSON, to change and save with saveConfig. */
    public static JSONObject bundledConfig() throws Exception {
        return new JSONObject(ShareFileUtil.readRawFileData(RuntimeEnvironment.getApplication(), R.raw.json));
    }

    /**
     * Saves a config where SettingDispatcher keeps the one the server sent (json.txt), narrowed as
     * the server sends it to the device's language (en: code 3).
     */
    public static void saveConfig(JSONObject config) throws Exception {
        JSONArray langs = config.getJSONArray("lang");
        for (int i = langs.length() - 1; i >= 0; i--) {
            if (!langs.getJSONObject(i).getString("id").equals("3")) {
                langs.remove(i);
            }
        }
        ShareFileUtil.writeFileData(RuntimeEnvironment.getApplication(), "json.txt", config.toString());
    }

    /** Sets one share_app entry's field, e.g. enable "0" for id 23. */
    public static JSONObject setApp(JSONObject config, int id, String key, String value) throws Exception {
        for (int i = 0; i < config.getJSONArray("share_app").length(); i++) {
            JSONObject app = config.getJSONArray("share_app").getJSONObject(i);
            if (app.getString("id").equals(String.valueOf(id))) {
                app.put(key, value);
            }
        }
        return config;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
