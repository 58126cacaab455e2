/*
 * Each stage feeds the next: a non-empty saved json.txt shows that init has taken the server's
 * settings, the start recorded on the game Activity gives the Intent that builds the picker's
 * EditActivity, and the next recorded start after the tap is the share Intent, whose action,
 * target, text and stream are printed.
 */
package com.veltevia.toptenz.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;

import com.veltevia.toptenz.R;
import com.veltevia.toptenz.TestSupport;
import com.veltevia.toptenz.share.SettingDispatcher;
import com.veltevia.toptenz.share.platform.CmShareManager;
import com.veltevia.toptenz.share.platform.ShareItem;
import com.veltevia.toptenz.share.util.ShareFileUtil;
import com.veltevia.toptenz.ui.EditActivity;

import java.nio.file.Paths;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.ShareConfigServer;

/**
 * The game's part, in one run: `mvn -q test -Dtest=ShareExample`. The share-config stand-in
 * runs, two share apps are installed, the kit starts from the game's Activity and takes the
 * server's settings, the picker opens with a screenshot and the player taps the first item.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareExample {

    @Test
    public void shareAScreenshotThroughThePicker() throws Exception {
        ShareConfigServer server = ShareConfigServer.start(443, Paths.get("stubs/share-config.json"));
        TestSupport.installShareApp("com.facebook.katana", "Facebook", "com.facebook.composer.shareintent.ImplicitShareIntentHandler");
        TestSupport.installShareApp("com.tencent.mobileqq", "QQ", "com.tencent.mobileqq.activity.JumpActivity");
        // setup drives the Activity through create, start and resume, so it can serve as the
        // context and starter of the later activities.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        CmShareManager.getInstance().init(game);
        // init loads the config without blocking, so the test runs the main looper until json.txt
        // has content, for at most ten seconds.
        TestSupport.idleUntil(() -> !ShareFileUtil.readFileData(game, "json.txt").isEmpty());
        SettingDispatcher settings = SettingDispatcher.getInstance(game);
        System.out.println("server asked: " + server.requests.get(0));
        System.out.println("settings: version " + new JSONObject(ShareFileUtil.readFileData(game, "json.txt")).getString("share_version")
                + ", style " + settings.getShareStyleBean().getStyle() + ", title " + settings.getShareContentBean().getTitle());
        // The server is stopped once the settings are read; nothing after this line asks it for
        // anything.
        server.stop();

        Bitmap screenshot = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        // A 360 by 640 bitmap filled with one colour is enough to stand for a game screenshot.
        screenshot.eraseColor(Color.rgb(30, 120, 200));
        CmShareManager.getInstance().showDefalutPlatformView(game, screenshot,
                (state, msg) -> System.out.println("listener: " + state + " " + msg));

        // Robolectric records started activities without launching them; this Intent carries the
        // key that EditActivity uses to find the picker's parked FakeActivity.
        Intent pickerIntent = shadowOf(game).getNextStartedActivity();
        // Building EditActivity with that Intent runs its onCreate, which takes the FakeActivity
        // out and puts the picker view on screen.
        EditActivity picker = Robolectric.buildActivity(EditActivity.class, pickerIntent).setup().get();
        for (ShareItem item : CmShareManager.getInstance().getCustomShareItems()) {
            System.out.println("item: " + item.getPlatformId() + " " + item.getTitle());
        }
        GridView grid = picker.findViewById(R.id.share_icon_grid_views);
        // Clicking position 0 stands for the player tapping the first item in the grid.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        // The share Intent is the next start recorded on the game Activity.
        Intent sent = shadowOf(game).getNextStartedActivity();
        System.out.println("sent: " + sent.getAction());
        System.out.println("  to: " + sent.getComponent().flattenToShortString());
        System.out.println("  text: " + sent.getStringExtra(Intent.EXTRA_TEXT));
        // The stream extra is read as a Uri, and its path is printed.
        System.out.println("  stream: " + ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }
}
