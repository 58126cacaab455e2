/*
 * Checks how CpInfoManager reads the CM_APP_ID meta-data from the app's manifest: init must run
 * before initMetaData, and initMetaData returns whether a usable id was found.
 */
package com.veltevia.toptenz.share.cpinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.veltevia.toptenz.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CpInfoManagerTest {

    @Test
    public void theAppIdComesFromTheManifestAndEmptyOrNullIsRefused() throws Exception {
        TestSupport.resetSingletons();
        Application app = RuntimeEnvironment.getApplication();
        CpInfoManager manager = CpInfoManager.getInstance();
        manager.init(app);
        assertTrue(manager.initMetaData());
        assertEquals("10001", manager.getAppID());

        // The mutable package info is fetched so the test can change the manifest meta-data
        // between calls without reinstalling.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        // "null" is refused in any letter case, as "NuLL" shows, and so is the empty string.
        for (String refused : new String[] {"", "null", "NuLL"}) {
            metaData.putString("CM_APP_ID", refused);
            assertFalse(refused, manager.initMetaData());
        }
        metaData.remove("CM_APP_ID");
        assertFalse(manager.initMetaData());
        // With the key gone, initMetaData fails and getAppID gives the string "null".
        assertEquals("null", manager.getAppID());
    }
}
