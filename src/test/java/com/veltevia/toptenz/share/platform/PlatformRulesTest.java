/*
 * Tests two platform rules: how a platform finds a package's share activity by name, and when
 * showDefalutPlatformView opens the EditActivity picker.
 */
package com.veltevia.toptenz.share.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.veltevia.toptenz.TestSupport;
import com.veltevia.toptenz.ui.EditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformRulesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    private void addShareActivity(String packageName, String activity) throws Exception {
        ComponentName component = new ComponentName(packageName, activity);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("image/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, send);
    }

    @Test
    public void shareActivityIsTheOneNamedElseTheLastOfThePackage() throws Exception {
        // Only this call gives the package a launcher; the two activities added after it are plain
        // share targets.
        TestSupport.installShareApp("com.facebook.katana", "Facebook", "com.facebook.katana.Main");
        addShareActivity("com.facebook.katana", "com.facebook.katana.ImplicitShareIntentHandler");
        addShareActivity("com.facebook.katana", "com.facebook.katana.Other");
        addShareActivity("com.other", "com.other.ImplicitShareIntentHandler");
        Platform platform = new FackbookPlatform(app);

        // A name found among the package's share activities gives that activity's full class name.
        // An unknown name falls back to the last one registered, "Other", and an empty name gives
        // "".
        assertEquals("com.facebook.katana.ImplicitShareIntentHandler",
                platform.getShareActivityName("ImplicitShareIntentHandler", "com.facebook.katana", true));
        assertEquals("com.facebook.katana.Other",
                platform.getShareActivityName("NoSuchActivity", "com.facebook.katana", true));
        assertEquals("", platform.getShareActivityName("", "com.facebook.katana", true));
        // without a launcher the package counts as not there
        assertEquals("", platform.getShareActivityName("ImplicitShareIntentHandler", "com.other", true));
    }

    @Test
    public void thePickerIsSkippedOnlyWhenTheSystemPlatformIsAloneInTheList() throws Exception {
        TestSupport.installShareApp("com.facebook.katana", "Facebook", "com.facebook.katana.Share");
        CmShareManager.getInstance().init(app);
        CmShareManager.getInstance().showDefalutPlatformView(app, (state, msg) -> { });
        assertEquals(EditActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // a list of one that is not the system platform opens the picker too
        CmShareManager.getInstance().unInit();
        // Disabling platform 23 on top of the default config leaves a one-item list.
        TestSupport.saveConfig(TestSupport.setApp(TestSupport.bundledConfig(), 23, "enable", "0"));
        CmShareManager.getInstance().init(app);
        CmShareManager.getInstance().showDefalutPlatformView(app, (state, msg) -> { });
        assertEquals(EditActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
