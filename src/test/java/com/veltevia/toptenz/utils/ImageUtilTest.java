/*
 * Tests ImageUtil's decode, fit, rotate, crop, copy and load helpers on a 400x200 test image, plus
 * the choice of logo and icon URL by screen width. Sizes are compared as "WxH" strings.
 */
package com.veltevia.toptenz.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import com.veltevia.toptenz.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A 400x200 landscape image: red on the left half, blue on the right. */
    private static Bitmap landscape() {
        // The split colours let the test tell, after a crop or rotation, which part of the source
        // ended up where.
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = 200; x < 400; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        return bitmap;
    }

    private static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void decodesFilesAndBytesFittingThemIntoTheBox() throws Exception {
        // bitmap2Bytes gives bytes that decode back to the full 400x200 size.
        byte[] png = ImageUtil.bitmap2Bytes(landscape());
        assertEquals("400x200", size(BitmapFactory.decodeByteArray(png, 0, png.length)));
        File file = new File(context.getCacheDir(), "landscape.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(png);
        out.close();

        // A 100x100 box keeps the 2:1 shape: the factor is 400/100 = 4, so the result is 100x50.
        assertEquals("100x50", size(ImageUtil.getImageByUri(file.getPath(), 100, 100)));
        // A box larger than the image does not enlarge it.
        assertEquals("400x200", size(ImageUtil.getImageByData(png, 800, 800)));
        // With a width of 0, the height alone sets the factor: 200/25 = 8, giving 50x25.
        assertEquals("50x25", size(ImageUtil.getImageByData(png, 0, 25)));
        // rotated upright, then fitted; a thumbnail may grow
        assertEquals("50x100", size(ImageUtil.getImageByUriForRotate(file.getPath(), 100, 100, false)));
        Bitmap thumbnail = ImageUtil.getImageByDataForRotate(png, 400, 800, true);
        // As a thumbnail it grows from 200x400 to fill 400x800, and red at (200, 100) means the
        // red left half ended up on top, i.e. a clockwise turn.
        assertEquals("400x800", size(thumbnail));
        assertEquals(Color.RED, thumbnail.getPixel(200, 100));
        assertNull(ImageUtil.getImageByUri(new File(context.getCacheDir(), "none.png").getPath(), 10, 10));
        // Three bytes that form no image make decoding return null.
        assertNull(ImageUtil.decodeBytesArray(new byte[] {1, 2, 3}, true, 100, 100));
    }

    @Test
    public void cropsToTheClippedRectAndCopies() {
        Bitmap source = landscape();
        // The rect runs past the image, so it is clipped to (300,150)-(400,200): 100x50, starting
        // in the blue half.
        Bitmap cropped = ImageUtil.ImageCrop(source, new Rect(300, 150, 600, 400));
        assertEquals("100x50", size(cropped));
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
        // A rect lying wholly outside the image gives null instead of an empty bitmap.
        assertNull(ImageUtil.ImageCrop(source, new Rect(500, 0, 600, 10)));

        Bitmap copy = ImageUtil.copyBitmap(source);
        assertNotSame(source, copy);
        assertEquals(Color.BLUE, copy.getPixel(399, 199));
        // The copy is a separate object with the same pixels and keeps ARGB_8888.
        assertEquals(Bitmap.Config.ARGB_8888, copy.getConfig());
        assertNull(ImageUtil.rotate(null, 90));
    }

    @Test
    public void loadsResourcesAndAssets() {
        // Resource and asset loaders return decoded bitmaps at their stored size; a missing asset
        // gives null.
        assertEquals("48x48", size(ImageUtil.loadImage(context, R.drawable.cm_share_facebook)));
        assertEquals("48x48", size(ImageUtil.readBitMap(context, R.drawable.cm_share_qq)));
        assertEquals("48x48", size(ImageUtil.readBitMapFromRes(context, R.drawable.cm_share_qq)));
        assertEquals("40x30", size(ImageUtil.loadImage(context, "shot.png")));
        assertNull(ImageUtil.loadImage(context, "none.png"));
    }

    @Test
    public void urlsAreChosenByScreenWidth() {
        // Each row gives a screen width and the expected results. At 800dp the largest URL "720"
        // is chosen, or "320" when the third is empty. At 500dp it is "320" and at 300dp "160". At
        // 200dp nothing is chosen. Icon URLs "a;b;c" map to the same widths in order.
        String[][] cases = {{"w800dp", "720", "320", "a"}, {"w500dp", "320", "320", "b"}, {"w300dp", "160", "160", "c"},
                {"w200dp", "", "", null}};
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0] + "-mdpi");
            assertEquals(c[1], ImageUtil.getScreenLogoUrl(context, "160", "320", "720"));
            assertEquals(c[2], ImageUtil.getScreenLogoUrl(context, "160", "320", ""));
            assertEquals(c[3], ImageUtil.getRealIconUrl(context, "a;b;c"));
        }
        RuntimeEnvironment.setQualifiers("w300dp-mdpi");
        // At 300dp the third icon entry is needed, so a list of two gives null.
        assertNull(ImageUtil.getRealIconUrl(context, "a;b"));
    }
}
