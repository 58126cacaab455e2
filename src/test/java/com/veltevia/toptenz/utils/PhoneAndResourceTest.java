/*
 * Tests the PhoneUtil and SPhoneHelper device queries and ResourceUtil's lookup of resource ids by
 * name.
 */
package com.veltevia.toptenz.utils;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.veltevia.toptenz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhoneAndResourceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void phoneFacts() {
        // The test runs at SDK 35, which both helpers report as it is.
        assertEquals(35, PhoneUtil.getPhoneSDKByInt());
        assertEquals(35, SPhoneHelper.getPhoneSDKByInt());
        // SDK 35 and SDK 6 both give "moreHighLevel", while SDK 17 gives "4.2.2". Setting SDK_INT
        // reflectively is how the other levels are reached.
        assertEquals("moreHighLevel", SPhoneHelper.getPhoneSdkByString());
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 17);
        assertEquals("4.2.2", SPhoneHelper.getPhoneSdkByString());
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 6);
        assertEquals("moreHighLevel", SPhoneHelper.getPhoneSdkByString());

        ShadowBuild.setModel("Pixel 9");
        ShadowBuild.setBrand("google");
        assertEquals("Pixel 9", SPhoneHelper.getPhoneModel());
        assertEquals("google", SPhoneHelper.getPhoneBrand());
        // no USB gadget files on this machine
        assertEquals("", SPhoneHelper.getPhonePid());
        assertEquals("", SPhoneHelper.getPhoneVid());
    }

    @Test
    public void usbDebugStateIsTheSettingOrTwo() {
        ContentResolver resolver = context.getContentResolver();
        // An ADB setting of 1 gives 1; 0 gives 2, and so does a null resolver.
        Settings.Secure.putInt(resolver, Settings.Secure.ADB_ENABLED, 1);
        assertEquals(1, SPhoneHelper.getUsbDebugState(resolver));
        Settings.Secure.putInt(resolver, Settings.Secure.ADB_ENABLED, 0);
        assertEquals(2, SPhoneHelper.getUsbDebugState(resolver));
        assertEquals(2, SPhoneHelper.getUsbDebugState(null));
    }

    @Test
    public void resourcesAreFoundByNameWithTheIdsOfR() {
        // Each lookup by name returns the same id as the generated R field, and an unknown name
        // returns 0.
        assertEquals(R.layout.cm_share_icon_view, ResourceUtil.getLayoutId(context, "cm_share_icon_view"));
        assertEquals(R.string.cm_share_to, ResourceUtil.getStringId(context, "cm_share_to"));
        assertEquals(R.drawable.cm_share_more, ResourceUtil.getDrawableId(context, "cm_share_more"));
        assertEquals(R.style.AppTheme, ResourceUtil.getStyleId(context, "AppTheme"));
        assertEquals(R.id.share_text_view, ResourceUtil.getId(context, "share_text_view"));
        assertEquals(R.color.white, ResourceUtil.getColorId(context, "white"));
        assertEquals(0, ResourceUtil.getLayoutId(context, "no_such_layout"));
        assertEquals(0, ResourceUtil.getDimenId(context, "no_such_dimen"));
        assertEquals(0, ResourceUtil.getAnimId(context, "no_such_anim"));
    }
}
