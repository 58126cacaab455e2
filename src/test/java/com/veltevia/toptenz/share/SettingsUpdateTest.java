/*
 * Drives CmShareManager.init against a local HTTPS config server and checks the round trip: the
 * query sent, the reply saved to json.txt, and the settings SettingDispatcher applies. A second
 * start shows the saved version is sent back and that a none reply leaves the file as it was.
 */
package com.veltevia.toptenz.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.veltevia.toptenz.TestSupport;
import com.veltevia.toptenz.share.platform.CmShareManager;
import com.veltevia.toptenz.share.util.ShareFileUtil;

import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ShareConfigServer;

/** The settings update from the config server, through CmShareManager.init as a game starts the kit. */
@RunWith(RobolectricTestRunner.class)
public class SettingsUpdateTest {

    /**
     * The share_version slot is 1 on a first start with nothing saved and 2 once the update is
     * saved. It is 0 when the saved file lacks the device's language.
     */
    private static final String ASKED = "appid=10001&share_version=%d&share_language=3&share_sdk_service_version=2";
    private Application app;
    private ShareConfigServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        // the config URL's host resolves to this machine through the tests' hosts file; port 443 as in the URL
        server = ShareConfigServer.start(443, Paths.get("stubs/share-config.json"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * One simulated game start: fresh singletons, then init, then waiting until the server has
     * logged one more request, so requests.get(n) is there to read.
     */
    private SettingDispatcher startKit() throws Exception {
        TestSupport.resetSingletons();
        int asked = server.requests.size();
        CmShareManager.getInstance().init(app);
        TestSupport.idleUntil(() -> server.requests.size() > asked);
        return SettingDispatcher.getInstance(app);
    }

    private String saved() {
        return ShareFileUtil.readFileData(app, "json.txt");
    }

    @Test
    public void anUpdateIsSavedAndAppliedAndTheNextStartAsksWithItsVersion() throws Exception {
        SettingDispatcher settings = startKit();
        assertEquals(String.format(ASKED, 1), server.requests.get(0));
        // Saving and applying finish asynchronously, so each is awaited before it is checked.
        TestSupport.idleUntil(() -> !saved().isEmpty());
        assertEquals("update", new JSONObject(saved()).getString("state"));
        TestSupport.idleUntil(() -> settings.getShareStyleBean().getStyle() == 1);
        assertEquals("1", settings.getShareStyleBean().getColorBackGround());
        assertFalse(settings.getShareAppBeanById(20).isEnable());
        assertEquals("Share with friends", settings.getShareContentBean().getTitle());

        String before = saved();
        SettingDispatcher restarted = startKit();
        assertEquals(String.format(ASKED, 2), server.requests.get(1));
        // When nothing should change there is no event to wait for, so this idles and sleeps a
        // while before comparing the file.
        for (int i = 0; i < 20; i++) {
            TestSupport.idleUntil(() -> true);
            Thread.sleep(10);
        }
        assertEquals(before, saved());
        // Style 1 after the restart comes from the saved file; the bundled settings have style 3.
        assertEquals(1, restarted.getShareStyleBean().getStyle());
    }

    @Test
    public void aSavedFileInAnotherLanguageAsksWithVersionZeroAndGetsTheDevicesBack() throws Exception {
        JSONObject chinese = TestSupport.bundledConfig().put("share_version", "5");
        JSONArray langs = chinese.getJSONArray("lang");
        // With the second lang entry gone, the start asks with share_version 0 instead of the
        // saved 5. The server then replies with its config narrowed to code 3.
        langs.remove(1);
        ShareFileUtil.writeFileData(app, "json.txt", chinese.toString());

        SettingDispatcher settings = startKit();
        assertEquals(String.format(ASKED, 0), server.requests.get(0));
        TestSupport.idleUntil(() -> settings.getShareContentBean().getTitle().equals("Share with friends"));
        JSONArray savedLangs = new JSONObject(saved()).getJSONArray("lang");
        assertEquals(1, savedLangs.length());
        assertEquals("3", savedLangs.getJSONObject(0).getString("id"));
        assertTrue(settings.getShareContentBean().getContent().startsWith("Top score of the week"));
    }
}
