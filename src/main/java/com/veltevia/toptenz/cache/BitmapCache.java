/*
 * Holds images in two static tiers: an LRU cache that init sizes from the app's memory class, and
 * a soft-reference map capped at 15 entries in access order. The LRU field stays null until init
 * runs with a Context.
 */
package com.veltevia.toptenz.cache;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;

import com.veltevia.toptenz.ui.CachedImage;
import com.veltevia.toptenz.utils.CMLog;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Title: BitmapCache.java
 * @Package com.veltevia.toptenz.cache
 * @Description: 图片缓存
 * 
 */
public class BitmapCache
{
	/** 缓存 */
	private static BitmapLruCache lruCache = null;
	/** 临时缓存 */
	private static SoftRefLinkedMap softCache = new SoftRefLinkedMap(15, 0.75f, true);

	/** 缓存大小 */
	private static int cacheSize = 0;

	/**
	 * 初始化缓存
	 * 
	 * @param applicationContext
	 */
	@SuppressLint("NewApi")
	public static void init(Context applicationContext)
	{
		// The fallback of 24 MB is used when the ActivityManager is missing or getMemoryClass
		// throws; a non-positive reading becomes 12.
		int memClass = 24;
		final ActivityManager activityManager = (ActivityManager) applicationContext
				.getSystemService(Context.ACTIVITY_SERVICE);

		if (activityManager != null)
		{
			try
			{
				memClass = activityManager.getMemoryClass();
			}
			catch (Exception e)
			{
			}
			if (memClass <= 0)
			{
				memClass = 12;
			}
		}
		/** cacheSize的大小为 app可用最大内存的 1/6，上限15M */
		cacheSize = 1024 * 1024 * memClass / 6;
		// For example, memClass 48 gives 8 MB, while 128 gives about 21.3 MB and is cut to the 15
		// MB ceiling.
		if (cacheSize > (15 * 1024 * 1024))
		{
			cacheSize = (15 * 1024 * 1024);
		}
		lruCache = new BitmapLruCache(cacheSize);
	}

    /**
     * LRU缓存
     * @ClassName: BitmapLruCache
     * @Description: LRU缓存
     */
	static class BitmapLruCache extends LruCache<String, CachedImage>
	{

		public BitmapLruCache(int maxSize)
		{
			super(maxSize);
		}

	}
	

	
	
	/**
	 * @ClassName: SoftRefLinkedMap
	 * @Description: 临时缓存Map
	 */
	static class SoftRefLinkedMap extends LinkedHashMap<String, SoftReference<CachedImage>> {
		public SoftRefLinkedMap(int initSize, float loadFactor, boolean population) {
			super(initSize, loadFactor, population);// lru
		}

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, SoftReference<CachedImage>> entry) {

			boolean isRemove = false;
			// Once a put pushes the size past 15, the least recently accessed entry is dropped; if
			// its image is still reachable, it is released and the reference is cleared first.
			if (size() > 15) {
				SoftReference<CachedImage> wrf = entry.getValue();
				if (wrf != null && wrf.get() != null) {
					CachedImage bf = wrf.get();
					bf.release();
					wrf.clear();
					CMLog.error("Cache", "Cache_销毁__临时队列:" + entry.getKey() + " map size:" + softCache.size());
				}
				isRemove = true;
			}

			return isRemove;
		}
	}

}
