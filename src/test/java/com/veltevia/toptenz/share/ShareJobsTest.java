/*
 * Robolectric tests that run the share kit end to end through the CmShareManager singleton, as a
 * game calls it: init, then either show the platform picker or share straight to one platform.
 * Each test starts from TestSupport.resetSingletons and two installed share apps (Facebook and
 * QQ), and must call init before any share call. Results are read from two places: the intents
 * Robolectric records as started, and the "state:message" strings the listener collects.
 * Robolectric only records the intent that starts the picker, so a test builds EditActivity itself
 * from that intent before it can look at or tap the grid.
 */
package com.veltevia.toptenz.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.veltevia.toptenz.R;
import com.veltevia.toptenz.TestSupport;
import com.veltevia.toptenz.share.callback.OnShareStateListener;
import com.veltevia.toptenz.share.platform.CmShareManager;
import com.veltevia.toptenz.share.platform.ShareAgent;
import com.veltevia.toptenz.share.platform.ShareItem;
import com.veltevia.toptenz.share.platform.ShareParams;
import com.veltevia.toptenz.share.ui.ShareViewStyleBottomDialog;
import com.veltevia.toptenz.share.ui.ShareViewStyleDialog;
import com.veltevia.toptenz.share.ui.ShareViewStyleFullScreen;
import com.veltevia.toptenz.ui.EditActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The share jobs end to end, through CmShareManager as a game calls it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobsTest {

    private Application app;
    /**
     * Synchronized because shareAsync reports from its own thread while the test thread reads the
     * list.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Each report becomes one "state:message" entry, e.g. "3:Call share success!", so a whole
     * sequence can be compared as a single string.
     */
    private final OnShareStateListener listener = (state, msg) -> calls.add(state + ":" + msg);
    /**
     * Kept so the tap tests can check that the sent intent targets exactly this installed share
     * activity.
     */
    private ComponentName facebook;

    @Before
    public void setUp() throws Exception {
        // Runs before the apps are installed and before any init, so no manager state from an
        // earlier test is carried into this one.
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        // installShareApp returns the component of the share activity it registers, which later
        // serves as the expected target of a Facebook share.
        facebook = TestSupport.installShareApp("com.facebook.katana", "Facebook",
                "com.facebook.composer.shareintent.ImplicitShareIntentHandler");
        TestSupport.installShareApp("com.tencent.mobileqq", "QQ", "com.tencent.mobileqq.activity.JumpActivity");
    }

    private static Bitmap screenshot() {
        // The height of 200 is the baseline: a watermarked copy must come out taller than this.
        Bitmap bitmap = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    /** Plays Android's part of starting the EditActivity the kit asked for. */
    private EditActivity startedPicker() {
        // setup() takes the activity through create, start and resume, so the grid is built and
        // ready for clicks.
        return Robolectric.buildActivity(EditActivity.class, startedEditActivity()).setup().get();
    }

    private Intent startedEditActivity() {
        // getNextStartedActivity removes the intent from Robolectric's record. Asserting the class
        // here fails fast if a chooser or a direct share was started instead of the picker.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String shownText(GridView grid, int position) {
        // The item view is asked of the adapter directly rather than taken from the grid's
        // children, so it does not depend on a layout pass having run.
        View item = grid.getAdapter().getView(position, null, grid);
        return ((TextView) item.findViewById(R.id.share_icon_text)).getText().toString();
    }

    @Test
    public void pickerShowsTheConfiguredStyleWithInstalledPlatformsInOrder() throws Exception {
        CmShareManager.getInstance().init(app);
        // Styles pair with the view classes by index: "1" is full screen, "2" the dialog, and both
        // "3" and "4" give the bottom dialog.
        String[] styles = {"1", "2", "3", "4"};
        Class<?>[] views = {ShareViewStyleFullScreen.class, ShareViewStyleDialog.class,
                ShareViewStyleBottomDialog.class, ShareViewStyleBottomDialog.class};
        for (int i = 0; i < styles.length; i++) {
            SettingDispatcher.getInstance(app).getShareStyleBean().setStyle(styles[i]);
            CmShareManager.getInstance().showDefalutPlatformView(app, screenshot(), listener);
            // created only: the dialog style lays itself out again on every layout pass, which
            // Robolectric's paused looper would run without end
            EditActivity picker = Robolectric.buildActivity(EditActivity.class, startedEditActivity()).create().get();
            View content = ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(views[i], content.getClass());
            GridView grid = picker.findViewById(R.id.share_icon_grid_views);
            // The grid holds four entries although only two share apps are installed; the
            // installed Facebook and QQ fill the first two places.
            assertEquals(4, grid.getAdapter().getCount());
            assertEquals("Facebook", shownText(grid, 0));
            assertEquals("QQ", shownText(grid, 1));
            View icon = grid.getAdapter().getView(0, null, grid).findViewById(R.id.share_icon_image);
            assertNotNull(((android.widget.ImageView) icon).getDrawable());
            TextView text = grid.getAdapter().getView(0, null, grid).findViewById(R.id.share_icon_text);
            // With the default background the label uses the black text colour.
            assertEquals(app.getResources().getColor(R.color.cm_black_text_color), text.getCurrentTextColor());
        }

        // "0" is the white layout with dark text, anything else the black one with white text
        SettingDispatcher.getInstance(app).getShareStyleBean().setColorBackGround("1");
        // A new picker is needed to see the colour change, because the grid reads the style when
        // it is built.
        CmShareManager.getInstance().showDefalutPlatformView(app, screenshot(), listener);
        GridView grid = startedPicker().findViewById(R.id.share_icon_grid_views);
        TextView text = grid.getAdapter().getView(0, null, grid).findViewById(R.id.share_icon_text);
        assertEquals(Color.WHITE, text.getCurrentTextColor());

        // A null bitmap and an empty path each start nothing: no picker and no share.
        CmShareManager.getInstance().showDefalutPlatformView(app, (Bitmap) null, listener);
        CmShareManager.getInstance().showDefalutPlatformView(app, "", listener);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tappingAnItemSharesTheMarkedScreenshotAndClosesThePicker() throws Exception {
        CmShareManager.getInstance().init(app);
        // The screenshot is written to a PNG file so the path overload of showDefalutPlatformView
        // is exercised instead of the bitmap one.
        File shot = new File(app.getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(shot);
        screenshot().compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        CmShareManager.getInstance().showDefalutPlatformView(app, shot.getPath(), listener);
        EditActivity picker = startedPicker();
        GridView grid = picker.findViewById(R.id.share_icon_grid_views);

        // Position 0 is the Facebook entry, as the previous test established.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(facebook, sent.getComponent());
        String content = SettingDispatcher.getInstance(app).getShareContentBean().getContent();
        assertTrue(content.endsWith("【Download】http://s.share-link.example/toptenz"));
        // The shared text is the configured content with "?id=1&r=" appended, carrying the id of
        // the tapped item's platform.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(content + "?id=1&r="));
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap marked = BitmapFactory.decodeFile(stream.getPath());
        // The attached image is the marked copy: taller than the 200 pixel screenshot, not the raw
        // file.
        assertTrue(marked.getHeight() > 200);
        // A tap reports success (3) and then closure (6), in that order, and it finishes the
        // picker.
        assertEquals("[3:Call share success!, 6:Share view close!]", calls.toString());
        assertTrue(picker.isFinishing());

        calls.clear();
        // This overload shares without any screenshot; the close button must then start nothing
        // and report only the closure.
        CmShareManager.getInstance().showDefalutPlatformView(app, listener);
        picker = startedPicker();
        picker.findViewById(R.id.share_close_button).performClick();
        assertTrue(picker.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("[6:Share view close!]", calls.toString());
    }

    @Test
    public void thePickerStaysUpWhenTheDeviceTurns() throws Exception {
        CmShareManager.getInstance().init(app);
        CmShareManager.getInstance().showDefalutPlatformView(app, screenshot(), listener);
        ActivityController<EditActivity> controller =
                Robolectric.buildActivity(EditActivity.class, startedEditActivity()).setup();
        // The configuration is copied and then changed to a 640x360 landscape screen, so the other
        // fields stay as they were.
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        landscape.screenWidthDp = 640;
        landscape.screenHeightDp = 360;
        controller.configurationChange(landscape);
        EditActivity picker = controller.get();
        // The picker must survive the turn, and a tap afterwards must still share and close just
        // as before.
        assertFalse(picker.isFinishing());

        GridView grid = picker.findViewById(R.id.share_icon_grid_views);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        assertEquals(facebook, shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals("[3:Call share success!, 6:Share view close!]", calls.toString());
    }

    @Test
    public void directShareGoesToTheAppAndFailsWhenItIsNotInstalled() throws Exception {
        CmShareManager.getInstance().init(app);
        ShareItem item = new ShareItem();
        // Platform 12 goes straight to QQ's JumpActivity, with no picker, and the bitmap is
        // attached as a stream.
        item.setPlatformId(12);
        CmShareManager.getInstance().share(app, item, screenshot(), listener);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", sent.getComponent().getClassName());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

        CmShareManager.getInstance().share(app, item, listener);
        sent = shadowOf(app).getNextStartedActivity();
        assertEquals("text/plain", sent.getType());
        File shot = new File(app.getCacheDir(), "direct.png");
        FileOutputStream out = new FileOutputStream(shot);
        screenshot().compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        CmShareManager.getInstance().share(app, item, shot.getPath(), listener);
        assertEquals("image/*", shadowOf(app).getNextStartedActivity().getType());

        // From here on, an intent that no installed activity can handle throws instead of being
        // recorded. That lets platform 3's share fail and report 4 without starting anything.
        shadowOf(app).checkActivities(true);
        item.setPlatformId(3);
        CmShareManager.getInstance().share(app, item, listener);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The three successful direct shares each report 3; only the failed one reports 4.
        assertEquals("[3:Call share success!, 3:Call share success!, 3:Call share success!, 4:Call share fail!]",
                calls.toString());
    }

    @Test
    public void onlyTheSystemPlatformSkipsThePickerForTheChooser() throws Exception {
        // With both apps removed, only the system platform is left, so the kit opens the Android
        // chooser in place of its own picker.
        shadowOf(app.getPackageManager()).deletePackage("com.facebook.katana");
        shadowOf(app.getPackageManager()).deletePackage("com.tencent.mobileqq");
        CmShareManager.getInstance().init(app);

        CmShareManager.getInstance().showDefalutPlatformView(app, screenshot(), listener);

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The inner SEND intent has no component, leaving the choice of app to the chooser; its
        // stream is a marked file that exists.
        assertNull(send.getComponent());
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());
        assertEquals("[3:Call share success!]", calls.toString());
    }

    @Test
    public void qqZoneSharesAnMqqapiUriOfBase64FieldsOrThroughTheQzoneAppWhenInstalled() throws Exception {
        CmShareManager.getInstance().init(app);
        ShareItem item = new ShareItem();
        item.setPlatformId(20);
        CmShareManager.getInstance().share(app, item, screenshot(), listener);

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        Uri uri = sent.getData();
        assertEquals("mqqapi://share/to_qzone", uri.getScheme() + "://" + uri.getHost() + uri.getPath());
        String description = decode(uri, "description");
        String url = decode(uri, "url");
        // The content is split across two fields: the description plus the url up to "?id=20&r="
        // rebuilds the configured content exactly.
        assertEquals(SettingDispatcher.getInstance(app).getShareContentBean().getContent(),
                description + url.substring(0, url.indexOf("?id=20&r=")));
        // image_url holds a local file path, not a web address.
        assertTrue(new File(decode(uri, "image_url")).exists());
        assertEquals("[3:Call share success!]", calls.toString());

        ComponentName qzone = TestSupport.installShareApp("com.qzone", "QZone", "com.qzone.ui.operation.QZonePublishMoodActivity");
        // After installing QZone, the singletons are reset and init runs again, so the manager
        // sees the new app. The share then becomes a SEND intent to QZone's publish activity.
        TestSupport.resetSingletons();
        CmShareManager.getInstance().init(app);
        CmShareManager.getInstance().share(app, item, screenshot(), listener);
        sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(qzone, sent.getComponent());
        assertTrue(new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());
    }

    private static String decode(Uri uri, String field) {
        // NO_WRAP matches fields encoded without line breaks; decoding gives the raw bytes of the
        // field text.
        return new String(Base64.decode(uri.getQueryParameter(field), Base64.NO_WRAP));
    }

    @Test
    public void shareAsyncSharesOnTheShareThread() throws Exception {
        CmShareManager.getInstance().init(app);
        ShareParams params = new ShareParams();
        params.setContent("async");
        // shareAsync returns before the share runs, so the test waits on the listener rather than
        // asserting right away.
        ShareAgent.getInstance().getPlatformById(1).shareAsync(params, listener);
        TestSupport.idleUntil(() -> !calls.isEmpty());
        assertEquals("[3:Call share success!]", calls.toString());
        assertEquals("async", shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void customItemsAndInstalledChecksFollowWhatIsInstalledAndEnabled() throws Exception {
        // Platform 12 (QQ) is disabled in a saved copy of the bundled config before init, so init
        // reads the changed config.
        JSONObject config = TestSupport.setApp(TestSupport.bundledConfig(), 12, "enable", "0");
        TestSupport.saveConfig(config);
        CmShareManager.getInstance().init(app);

        List<String> ids = new ArrayList<String>();
        for (ShareItem item : CmShareManager.getInstance().getCustomShareItems()) {
            ids.add(item.getPlatformId() + ":" + (item.getDrawableId() != 0));
        }
        // QQ is missing although its app is installed, and every remaining item has a drawable.
        assertEquals("[1:true, 20:true, 23:true]", ids.toString());
        assertTrue(CmShareManager.getInstance().isInstalledPlatform(1));
        // A disabled platform counts as not installed even when its app is present, and platform 3
        // is reported as not installed too.
        assertFalse(CmShareManager.getInstance().isInstalledPlatform(12));
        assertFalse(CmShareManager.getInstance().isInstalledPlatform(3));
    }
}
