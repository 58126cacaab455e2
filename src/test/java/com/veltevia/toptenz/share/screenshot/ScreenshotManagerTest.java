/*
 * Tests ScreenshotManager.getMarkedBitmapPath, which saves a marked copy of a screenshot given as
 * a bitmap or as a file path and returns the saved path. SettingDispatcher is initialised first
 * because its screenshot style decides whether a watermark is added.
 */
package com.veltevia.toptenz.share.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.veltevia.toptenz.TestSupport;
import com.veltevia.toptenz.share.SettingDispatcher;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotManagerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        SettingDispatcher.getInstance(app).init();
    }

    private static Bitmap screenshot() {
        // A solid red 300x200 image, so the original pixels can be told apart from anything the
        // watermark adds.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    private String markWithStyle(String style) {
        // The style must be set before marking, because marking reads it from the shared settings.
        SettingDispatcher.getInstance(app).getShareContentBean().setScreenshotStyle(style);
        return ScreenshotManager.getInstance().getMarkedBitmapPath(app, screenshot());
    }

    @Test
    public void watermarkStylesFrameTheScreenshotAndStyleTwoSavesItUnmarked() throws Exception {
        // Styles "0" and "1" keep the width of 300 and add height below the screenshot.
        for (String style : new String[] {"0", "1"}) {
            Bitmap marked = BitmapFactory.decodeFile(markWithStyle(style));
            assertEquals(300, marked.getWidth());
            assertTrue(marked.getHeight() > 200);
            // the screenshot's own pixels stand at the top of the marked image
            int pixel = marked.getPixel(150, 100);
            // The channels are checked within a margin, not for exact red, because the output is
            // saved as JPEG (the ".jpg" checked below) and compression shifts colours.
            assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
        }
        // Style "2" saves the image at its own 300x200 size with nothing added.
        Bitmap plain = BitmapFactory.decodeFile(markWithStyle("2"));
        assertEquals(300, plain.getWidth());
        assertEquals(200, plain.getHeight());
    }

    @Test
    public void aScreenshotPathIsMarkedAndAnEmptyOrMissingOneGivesNothing() throws Exception {
        File shot = new File(app.getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(shot);
        screenshot().compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        String saved = ScreenshotManager.getInstance().getMarkedBitmapPath(app, shot.getPath());
        // A PNG given by path comes back as a new ".jpg" file that exists.
        assertTrue(saved.endsWith(".jpg") && new File(saved).exists());

        assertEquals("", ScreenshotManager.getInstance().getMarkedBitmapPath(app, ""));
        // An empty path and a path to a file that does not exist both give "" instead of throwing.
        assertEquals("", ScreenshotManager.getInstance().getMarkedBitmapPath(app, new File(app.getCacheDir(), "none.png").getPath()));
    }
}
