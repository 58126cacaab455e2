/*
 * Checks how BitmapCache.init sizes its cache from the memory class that the ActivityManager
 * reports, reading the private static cacheSize by reflection after each init.
 */
package com.veltevia.toptenz.cache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {

    private int cacheSizeFor(int memoryClass) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(memoryClass);
        BitmapCache.init(context);
        Field size = BitmapCache.class.getDeclaredField("cacheSize");
        size.setAccessible(true);
        return size.getInt(null);
    }

    @Test
    public void theCacheTakesASixthOfTheMemoryClassCappedAt15MbWith12MbAsFallback() throws Exception {
        int mb = 1024 * 1024;
        // A 24 MB memory class gives 24/6 = 4 MB; 96 would give 16 MB and is capped at 15 MB; 0
        // falls back to 12 MB, giving 2 MB.
        assertEquals(24 * mb / 6, cacheSizeFor(24));
        assertEquals(15 * mb, cacheSizeFor(96));
        assertEquals(12 * mb / 6, cacheSizeFor(0));
    }
}
