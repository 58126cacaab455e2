/*
 * Pins down how the share settings are read: which lang entry SettingDispatcher.getJsonToInfo
 * picks, how it joins the content text and which input it refuses. It also covers how the bean
 * setters turn text into values and how LanguageKeyFieId maps the device locale to a code. Each
 * config is the bundled one with only its lang array swapped, so just the field under test
 * changes.
 */
package com.veltevia.toptenz.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.veltevia.toptenz.TestSupport;
import com.veltevia.toptenz.share.bean.DefaultStyle;
import com.veltevia.toptenz.share.bean.ShareAppBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules by which the share settings are read. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    private Application app;
    private SettingDispatcher settings;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        settings = SettingDispatcher.getInstance(app);
        settings.init();
    }

    /**
     * Only id and menu title vary; text Hi and download label Get stay fixed so content assertions
     * can be exact.
     */
    private static JSONObject lang(String id, String title) throws Exception {
        return new JSONObject().put("id", id).put("share_menu_title", title)
                .put("share_text_content", "Hi").put("download", "Get");
    }

    /**
     * Fails the test if the config is refused, then returns the chosen entry's menu title.
     */
    private String titleFor(JSONArray langs) throws Exception {
        JSONObject config = TestSupport.bundledConfig().put("lang", langs);
        assertTrue(settings.getJsonToInfo(config.toString()));
        return settings.getShareContentBean().getTitle();
    }

    @Test
    public void theLangEntryIsTheDevicesElseTheFirstAndALoneEntryWhateverItsId() throws Exception {
        // the device is en-US: code 3
        assertEquals("en", titleFor(new JSONArray().put(lang("1", "zh")).put(lang("3", "en"))));
        // No entry has code 3, so the first one, zh, is taken.
        assertEquals("zh", titleFor(new JSONArray().put(lang("1", "zh")).put(lang("4", "es"))));
        // A lone entry is used even though its id 6 is not the device's.
        assertEquals("de", titleFor(new JSONArray().put(lang("6", "de"))));
        RuntimeEnvironment.setQualifiers("zh-rCN");
        // After switching to zh-rCN, code 1, entry 1 wins though it comes second.
        assertEquals("zh", titleFor(new JSONArray().put(lang("3", "en")).put(lang("1", "zh"))));
    }

    @Test
    public void theContentJoinsTheDownloadTextAndShortChainOnlyWhenThereIsOne() throws Exception {
        JSONObject config = TestSupport.bundledConfig().put("lang", new JSONArray().put(lang("3", "t")));
        settings.getJsonToInfo(config.put("share_short_chain", "s1").toString());
        // Text, then the download label in 【】, then the chain: Hi + 【Get】 + s1.
        assertEquals("Hi【Get】s1", settings.getShareContentBean().getContent());
        // The same config with an empty share_short_chain drops both the bracketed label and the
        // chain.
        settings.getJsonToInfo(config.put("share_short_chain", "").toString());
        assertEquals("Hi", settings.getShareContentBean().getContent());
    }

    @Test
    public void unreadableSettingsAreRefused() throws Exception {
        assertFalse(settings.getJsonToInfo("error: no such app"));
        assertFalse(settings.getJsonToInfo("{not json"));
        JSONObject config = TestSupport.bundledConfig();
        config.remove("share_bean");
        assertFalse(settings.getJsonToInfo(config.toString()));
        // One lang entry with a non-numeric id refuses the whole config, even though the other
        // entry matches the device's code 3.
        assertFalse(settings.getJsonToInfo(TestSupport.bundledConfig().put("lang",
                new JSONArray().put(lang("x", "a")).put(lang("3", "b"))).toString()));
    }

    @Test
    public void styleAndAppValueRules() {
        DefaultStyle style = new DefaultStyle();
        style.setIsIconAnimation("");
        // An empty flag reads as on, while 0 and null read as off.
        assertTrue(style.isIsIconAnimation());
        style.setIsIconAnimation("0");
        assertFalse(style.isIsIconAnimation());
        style.setIsIconAnimation(null);
        assertFalse(style.isIsIconAnimation());
        style.setAlphaBackground(null);
        // Null alpha falls back to 1. Text that is not a number is not caught and throws
        // NumberFormatException.
        assertEquals(1f, style.getAlphaBackground(), 0f);
        style.setAlphaBackground("0.5");
        assertEquals(0.5f, style.getAlphaBackground(), 0f);
        try {
            style.setAlphaBackground("half");
            fail();
        } catch (NumberFormatException expected) {
        }
        style.setStyle(null);
        assertEquals(DefaultStyle.STYLE_FULL_SCREEN, style.getStyle());
        style.setStyle("9");
        assertEquals(9, style.getStyle());
        style.setColorBackGround(null);
        assertEquals("0", style.getColorBackGround());

        ShareAppBean bean = new ShareAppBean();
        bean.setId("x");
        bean.setSortid(null);
        assertEquals(0, bean.getId());
        assertEquals(0, bean.getSortid());
        bean.setEnable("true");
        // The text true leaves the app disabled; 1 enables it.
        assertFalse(bean.isEnable());
        bean.setEnable("1");
        assertTrue(bean.isEnable());
    }

    @Test
    public void languageCodesFollowTheDeviceLocale() {
        String[][] cases = {{"zh-rCN", "1"}, {"zh-rSG", "1"}, {"zh-rTW", "2"}, {"zh-rHK", "2"}, {"en-rGB", "3"},
                {"es", "4"}, {"pt-rBR", "5"}, {"de", "6"}, {"ru", "7"}, {"ja", "3"}, {"ko", "3"}, {"fr", "3"}};
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            // The locale is the message, so a failure names its case. ja, ko and fr get English's
            // 3, while Chinese splits by region into 1 and 2.
            assertEquals(c[0], Integer.parseInt(c[1]), LanguageKeyFieId.getSystemLanguage(app));
        }
    }
}
