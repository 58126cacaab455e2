/*
 * Checks CmShareManager.init under Robolectric: with two share apps registered it must load the
 * bundled share settings into SettingDispatcher and list the installed, enabled platforms in sort
 * order. Without the CM_APP_ID manifest entry it must throw and list nothing.
 */
package com.veltevia.toptenz.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.veltevia.toptenz.TestSupport;
import com.veltevia.toptenz.share.platform.CmShareManager;
import com.veltevia.toptenz.share.platform.ShareItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CmShareManagerInitTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Fresh singletons, so settings or a platform list cached by an earlier test cannot
        // satisfy this test's assertions.
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void initLoadsBundledSettingsAndListsInstalledEnabledPlatformsInSortOrder() {
        TestSupport.installShareApp("com.tencent.mobileqq", "QQ", "com.tencent.mobileqq.activity.JumpActivity");
        TestSupport.installShareApp("com.facebook.katana", "Facebook", "com.facebook.composer.shareintent.ImplicitShareIntentHandler");

        CmShareManager.getInstance().init(app);

        SettingDispatcher settings = SettingDispatcher.getInstance(app);
        assertEquals(3, settings.getShareStyleBean().getStyle());
        assertEquals("Share to", settings.getShareContentBean().getTitle());
        List<String> shown = new ArrayList<String>();
        // Joining id and title for each item lets one string comparison check membership, titles
        // and order at once. QQ and QZone both appear though only the QQ package was registered.
        for (ShareItem item : CmShareManager.getInstance().getCustomShareItems()) {
            shown.add(item.getPlatformId() + ":" + item.getTitle());
        }
        // sort ids in res/raw/json: Facebook 1, QQ 8, QQ zone (through QQ) 15, the system platform 17
        assertEquals("[1:Facebook, 12:QQ, 20:QZone, 23:unknow]", shown.toString());
    }

    @Test
    public void initWithoutAppIdThrowsAndStaysUninitialised() throws Exception {
        // Removes the key from the metadata Robolectric serves for this package, so init finds no
        // app id.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("CM_APP_ID");
        try {
            CmShareManager.getInstance().init(app);
            fail("init passed without CM_APP_ID");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("APP_ID"));
        }
        // Platform 23 is listed after a good init in the other test, so its absence shows the
        // failed init left no platform list behind.
        assertFalse(CmShareManager.getInstance().isInstalledPlatform(23));
    }
}
