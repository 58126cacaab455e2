/*
 * Decodes, resizes, rotates, copies and crops Android bitmaps, and picks image URLs that suit the
 * screen width. The getImageBy* methods share one pipeline. First, decodeFile or decodeBytesArray
 * decodes the source, falling back to a sampled decode within a pixel budget when a full decode
 * runs out of memory. The ForRotate variants then turn a landscape result by 90 degrees, and
 * scalePicture fits the bitmap to the requested box through getRealScaleSize. Each intermediate
 * bitmap is recycled once a different object replaces it, so the caller owns only the returned
 * bitmap. Most methods catch OutOfMemoryError and return null instead of throwing it.
 */
package com.veltevia.toptenz.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.WindowManager;

import com.veltevia.toptenz.ui.UIutil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil
{
    final private static String TAG = "ImageUtil";
    /**
     * Multiplied with MAX_IMAGE_HEIGHT into a budget of 1,440,000 pixels for the sampled decode.
     * It is an area limit, not a per-side limit, so a 2400×600 image still fits with a sample size
     * of 1.
     */
    private static final int MAX_IMAGE_WIDTH  = 1200;
    private static final int MAX_IMAGE_HEIGHT = 1200;

    /**
     * Mutable width/height pair, used both as a requested box and as a computed output size.
     */
    public static class Size
    {
        public int width;
        public int height;

        public Size(final int w, final int h)
        {
            width = w;
            height = h;
        }
    }

    /**
     * Recycles a bitmap at most once: null and already-recycled bitmaps are skipped, so callers
     * can pass any intermediate result.
     */
    public static void recycleIfNeeded(Bitmap bitmap)
    {
        if (null != bitmap)
        {
            if (!bitmap.isRecycled())
                bitmap.recycle();
        }
    }

    /**
     * Convert Bitmap to byte[]
     */
    public static byte[] bitmap2Bytes(final Bitmap bitmap)
    {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 90 has no effect on the bytes produced.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, output);
        byte[] result = output.toByteArray();
        try {
            output.close();
        }
        catch (IOException e) {
            CMLog.error(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Treats uri as a filesystem path for decodeFile, then fits the decoded bitmap inside
     * reqWidth×reqHeight. If both sides are non-positive, no scaling happens. If scaling runs out
     * of memory, the decoded bitmap is recycled and null is returned.
     */
    public static Bitmap getImageByUri(final String uri, final int reqWidth, final int reqHeight)
    {
        if (uri == null)
            return null;

        // downSampleAnyway is false, so a full-resolution decode is tried first; the pixel budget
        // applies only after an OutOfMemoryError.
        Bitmap bm = decodeFile(uri, false, MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT);
        if (bm != null)
        {
            final Bitmap scaled = scalePicture(bm, new Size(reqWidth, reqHeight), false);
            // Recycle only when a new object came back; when no scale size is computed,
            // scalePicture returns bm itself, and recycling it would destroy the result.
            if (scaled != bm)
                recycleIfNeeded(bm);
            bm = scaled;
        }

        return bm;
    }

    /**
     * Same as getImageByUri, but turns landscape images first, and isThumbnail allows the result
     * to be enlarged beyond the decoded size.
     */
    public static Bitmap getImageByUriForRotate(final String uri, final int reqWidth, final int reqHeight, final boolean isThumbnail)
    {
        if (uri == null)
            return null;

        Bitmap bm = decodeFile(uri, false, MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT);
        if (bm != null)
        {
            // Width strictly greater than height counts as landscape, so a 1200×800 decode becomes
            // 800×1200; square images are not rotated.
            if (bm.getWidth() > bm.getHeight())
            {
                final Bitmap rotated = rotate(bm, 90);
                // rotate returns null on OutOfMemoryError; the unrotated bitmap is then kept and
                // still scaled.
                if (null != rotated)
                {
                    recycleIfNeeded(bm);
                    bm = rotated;
                }
            }
            final Bitmap scaled = scalePicture(bm, new Size(reqWidth, reqHeight), isThumbnail);
            if (scaled != bm)
                recycleIfNeeded(bm);
            bm = scaled;
        }

        return bm;
    }

    /**
     * Byte-array counterpart of getImageByUri, with the same decoding budget, scaling and
     * recycling rules.
     */
    public static Bitmap getImageByData(final byte[] data, final int reqWidth, final int reqHeight)
    {
        if (data == null)
            return null;

        Bitmap bm = decodeBytesArray(data, false, MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT);
        if (bm != null)
        {
            final Bitmap scaled = scalePicture(bm, new Size(reqWidth, reqHeight), false);
            if (scaled != bm)
                recycleIfNeeded(bm);
            bm = scaled;
        }

        return bm;
    }

    public static Bitmap getImageByDataForRotate(final byte[] data, final int reqWidth, final int reqHeight, final boolean isThumbnail)
    {
        if (data == null)
            return null;

        Bitmap bm = decodeBytesArray(data, false, MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT);
        if (bm != null)
        {
            if (bm.getWidth() > bm.getHeight())
            {
                final Bitmap rotated = rotate(bm, 90);
                if (null != rotated)
                {
                    recycleIfNeeded(bm);
                    bm = rotated;
                }
            }
            final Bitmap scaled = scalePicture(bm, new Size(reqWidth, reqHeight), isThumbnail);
            if (scaled != bm)
                recycleIfNeeded(bm);
            bm = scaled;
        }

        return bm;
    }

    /**
     * The result can be src itself when getRealScaleSize yields no size, so callers compare
     * references before recycling src.
     */
    public static Bitmap scalePicture(final Bitmap src, final Size size, boolean isThumbnail)
    {
        if (src == null)
            return null;

        return createBitmap(src, size.width, size.height, isThumbnail);
    }

    /**
     * Returns src unchanged when there is no target size, a new filtered scaled bitmap otherwise,
     * or null if that allocation throws OutOfMemoryError.
     */
    private static Bitmap createBitmap(final Bitmap src, final int toWidth, final int toHeight, boolean isThumbnail)
    {
        Bitmap result = src;

        final Size realSize = getRealScaleSize(src, toWidth, toHeight, isThumbnail);
        if (null != realSize)
        {
            // Cleared before the attempt so that an OutOfMemoryError yields null rather than the
            // unscaled source.
            result = null;
            try
            {
                result = Bitmap.createScaledBitmap(src, realSize.width, realSize.height, true);
            }
            catch (OutOfMemoryError e)
            {
                CMLog.error(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * Fits src into toWidth×toHeight while keeping its aspect ratio; a non-positive side means
     * that side is unconstrained. Width is tried first, and height takes over if the implied
     * height exceeds a positive toHeight. Example: 600×800 into 400×400 gives 400×533, which is
     * too tall, so the result becomes 300×400. Returns null when both sides are non-positive or a
     * computed side truncates to 0.
     */
    private static Size getRealScaleSize(final Bitmap src, final int toWidth, final int toHeight, boolean isThumbnail)
    {
        int outWidth = 0;
        int outHeight = 0;
        if (toWidth > 0 || toHeight > 0)
        {
            if (toWidth > 0)
            {
                float ratio = (float) src.getWidth() / toWidth;
                outWidth = toWidth;
                outHeight = (int) (src.getHeight() / ratio);

                if (outHeight > toHeight && toHeight > 0)
                {
                    ratio = (float) src.getHeight() / toHeight;
                    outHeight = toHeight;
                    outWidth = (int) (src.getWidth() / ratio);
                }
            }
            else
            {
                // Only toHeight is positive here, so height alone sets the scale: 800×600 with
                // toHeight 300 gives 400×300.
                float ratio = (float) src.getHeight() / toHeight;
                outHeight = toHeight;
                outWidth = (int) (src.getWidth() / ratio);
            }
            if (outWidth > 0 && outHeight > 0)
            {
                // Unless isThumbnail is set, a size larger than src on both sides is clamped back
                // to src's own size. Example: 100×50 into 400×400 computes 400×200 and falls back
                // to 100×50.
                if (!isThumbnail && outWidth > src.getWidth() && outHeight > src.getHeight())
                {
                    outWidth = src.getWidth();
                    outHeight = src.getHeight();
                }

                return new Size(outWidth, outHeight);
            }
        }

        return null;
    }

    @SuppressLint("NewApi")
    public static Bitmap decodeBytesArray(byte[] data, boolean downSampleAnyway, int maxWidth, int maxHeight)
    {
        if (null == data)
            return null;

        Bitmap bm = null;
        if (!downSampleAnyway)
        {
            try
            {
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            catch (final OutOfMemoryError e)
            {
                // ignored
            }
        }

        final BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        try
        {
            o.inJustDecodeBounds = true;
            // This bounds-only pass fills outWidth/outHeight without allocating pixels; if the
            // data cannot be decoded they are -1, and bm stays null.
            BitmapFactory.decodeByteArray(data, 0, data.length, o);
            if (!o.mCancel && o.outWidth != -1 && o.outHeight != -1)
            {
                // minSideLength -1 turns off the side constraint, so the sample size comes only
                // from the pixel budget.
                o.inSampleSize = ImageUtil.computeSampleSize(o, -1, maxWidth * maxHeight);
                o.inJustDecodeBounds = false;
                // inScaled false stops density scaling from being applied on top of the sampling.
                o.inScaled = false;
                bm = BitmapFactory.decodeByteArray(data, 0, data.length, o);
            }
        }
        catch (final OutOfMemoryError e)
        {
            try
            {
                // Each retry raises the sample size by one, at most twice, and null is returned if
                // the last attempt also runs out of memory.
                o.inSampleSize++;
                o.inJustDecodeBounds = false;
                bm = BitmapFactory.decodeByteArray(data, 0, data.length, o);
            }
            catch (final OutOfMemoryError ioe)
            {
                try
                {
                    o.inSampleSize++;
                    o.inJustDecodeBounds = false;
                    bm = BitmapFactory.decodeByteArray(data, 0, data.length, o);
                }
                catch (final OutOfMemoryError e1)
                {
                    // ignored
                }
            }
        }
        return bm;
    }

    /**
     * @param imagePath the path of the image file
     * @param downSampleAnyway true: down-sample first; false: try original decoding first, down-sample only if it runs out of memory
     */
    @SuppressLint("NewApi")
    public static Bitmap decodeFile(final String imagePath, boolean downSampleAnyway, int maxWidth, int maxHeight)
    {
        // Same fallback scheme as decodeBytesArray, but reads through decodeBitmap; a null or
        // empty path gives null.
        if (imagePath == null || imagePath.length() <= 0)
            return null;

        Bitmap bm = null;
        if (!downSampleAnyway)
        {
            try
            {
                return decodeBitmap(imagePath, null);
            }
            catch (final OutOfMemoryError e)
            {
                // Lets the runtime reclaim memory from the failed full decode before the sampled
                // attempt.
                System.gc();
            }
        }

        final BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        try
        {
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, o);
            // If the bounds pass was cancelled or reported -1 dimensions, the second decode is
            // skipped and null is returned.
            if (!o.mCancel && o.outWidth != -1 && o.outHeight != -1)
            {
                o.inSampleSize = computeSampleSize(o, -1, maxWidth * maxHeight);
                o.inJustDecodeBounds = false;
                o.inScaled = false;
                bm = decodeBitmap(imagePath, o);
            }
        }
        catch (final OutOfMemoryError e)
        {
            try
            {
                o.inSampleSize++;
                o.inJustDecodeBounds = false;
                bm = decodeBitmap(imagePath, o);
            }
            catch (final OutOfMemoryError pe)
            {
                try
                {
                    o.inSampleSize++;
                    o.inJustDecodeBounds = false;
                    bm = decodeBitmap(imagePath, o);
                }
                catch (final OutOfMemoryError ipe)
                {
                    System.gc();
                }
            }
        }
        
        return bm;
    }

    /**
     * Opens the path as a FileInputStream and decodes through its file descriptor, using default
     * options when o is null. A missing or unreadable file prints the stack trace and gives null;
     * the finally block closes the stream on every path.
     */
    private static Bitmap decodeBitmap(String imagePath, BitmapFactory.Options o)
    {
        Bitmap bm = null;
        FileInputStream is = null;
        
        try
        {
            is = new FileInputStream(imagePath);
            if (o == null)
                bm = BitmapFactory.decodeFileDescriptor(is.getFD());
            else
                bm = BitmapFactory.decodeFileDescriptor(is.getFD(), null, o);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }

    /**
     * Rounds the initial sample up to a power of two while it is at most 8, and up to a multiple
     * of 8 above that. Example: a 4000×3000 image under the 1200×1200 budget has an initial size
     * of 3, which rounds to 4, so it decodes at 1000×750. An initial size of 10 becomes 16.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
	{
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8)
		{
			roundedSize = 1;
			while (roundedSize < initialSize)
				roundedSize <<= 1;
		}
		else
		{
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * lowerBound is the smallest whole factor that brings width×height within maxNumOfPixels; for
	 * 4000×3000 under 1,440,000 it is ceil(sqrt(8.33)) = 3. upperBound is the largest factor that
	 * keeps both sides at least minSideLength, or 128 when that is -1. Every caller here passes
	 * minSideLength -1, so the result is lowerBound.
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels)
	{
		double w = options.outWidth;
		double h = options.outHeight;

		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));

		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));

		if (upperBound < lowerBound)
		{
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1))
		{
			return 1;
		}
		else if (minSideLength == -1)
		{
			return lowerBound;
		}
		else
		{
			return upperBound;
		}
	}
	
	/**
	 * Rotates about the origin with filtering. createBitmap moves the rotated content into the new
	 * bitmap's bounds, so a 90-degree turn swaps width and height. Null input or OutOfMemoryError
	 * gives null, and recycling the source is left to the caller.
	 */
	public static Bitmap rotate(Bitmap bitmap, int degrees)
    {
        if (null == bitmap)
            return null;

        final Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setRotate(degrees);
        Bitmap bmp = null;
        try
        {
            bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        catch (final OutOfMemoryError e)
        {
            // Ignored...
        }
        return bmp;
    }

    /**
     * Create a new Bitmap instance, copying the original Bitmap.
     */
    public static Bitmap copyBitmap(final Bitmap original)
    {
        // Draws original onto a new same-sized ARGB_8888 bitmap, so the copy is mutable whatever
        // the source config. Null, empty or recycled sources and OutOfMemoryError all give null.
        if (null == original || original.getHeight() <= 0 || original.getWidth() <= 0)
            return null;

        Bitmap copy = null;
        try
        {
            copy = null;
            if (null != original && !original.isRecycled())
            {
                final Canvas canvas = new Canvas(copy = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888));
                canvas.drawBitmap(original, 0, 0, new Paint());
            }
        }
        catch (final OutOfMemoryError m)
        {
            // Ignored...
        }
        return copy;
    }

    /**
     * 
     * @param bitmap the original Bitmap
     * @param rect the cropping area
     * @return the cropped Bitmap
     */
    public static Bitmap ImageCrop(final Bitmap bitmap, final Rect rect)
    {
        if (null == bitmap)
            return null;

        // Rect.intersect clips the caller's rect in place to the bitmap bounds. Example: on a
        // 100×100 bitmap, (50,50,150,150) becomes (50,50,100,100) and yields a 50×50 crop. No
        // overlap returns null.
        if (!rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()))
            return null;

        Bitmap cropped = null;
        try
        {
            // A null matrix means no transform, so this copies the clipped region;
            // OutOfMemoryError leaves cropped null.
            cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height(), null, false);
        }
        catch (final OutOfMemoryError e)
        {
            // Ignored...
        }
        return cropped;
    }

    /**
     * Decodes a resource by id; a null context or an OutOfMemoryError gives null.
     */
    public static Bitmap loadImage(final Context context, final int resId)
    {
        if (context == null)
            return null;

        Bitmap bitmap = null;
        try
        {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }
        catch (final OutOfMemoryError e)
        {
            // ignored
        }
        return bitmap;
    }

    @SuppressLint("NewApi")
    public static Bitmap loadImage(Context context, String imagePath)
    {
        // Decodes an image from the app's assets, trying a full decode first. On OutOfMemoryError
        // the asset is read again with a sample size chosen so the result holds about as many
        // pixels as the screen, with retries as in decodeFile. A missing asset, a failed bounds
        // pass or repeated OutOfMemoryError gives null.
        if (context == null || imagePath == null || imagePath.length() <= 0)
            return null;

        InputStream is = null;
        try
        {
            is = context.getAssets().open(imagePath);
        }
        catch (final IOException e)
        {
            return null;
        }

        Bitmap bitmap = null;
        try
        {
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (final OutOfMemoryError e)
        {
            bitmap = null;
            final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Without a WindowManager no screen budget can be computed, so the stream is only
            // closed and bitmap stays null.
            if (null != wm)
            {
                int screenHeight = wm.getDefaultDisplay().getHeight();
                int screenWidth = wm.getDefaultDisplay().getWidth();

                final BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;

                // Each decode below reads the asset again from its start: reset() rewinds an
                // asset stream that was never marked to offset 0.
                try
                {
                    o.inJustDecodeBounds = true;
                    is.reset();
                    BitmapFactory.decodeStream(is, null, o);
                    // A cancelled pass or -1 dimensions means the asset is not a decodable image;
                    // the stream is closed here because this return skips the close below.
                    if (o.mCancel || o.outWidth == -1 || o.outHeight == -1)
                    {
                        is.close();
                        return null;
                    }
                    // The screen's pixel count is the budget. Example: a 1080×1920 screen gives
                    // 2,073,600, so a 4000×3000 asset gets ceil(sqrt(5.79)) = 3, which rounds to
                    // 4.
                    o.inSampleSize = ImageUtil.computeSampleSize(o, -1, screenHeight * screenWidth);
                    o.inJustDecodeBounds = false;
                    o.inScaled = false;
                    is.reset();
                    bitmap = BitmapFactory.decodeStream(is, null, o);
                }
                catch (final IOException ex)
                {
                    bitmap = null;
                }
                catch (final OutOfMemoryError ex)
                {
                    try
                    {
                        o.inSampleSize++;
                        o.inJustDecodeBounds = false;
                        is.reset();
                        bitmap = BitmapFactory.decodeStream(is, null, o);
                    }
                    catch (final IOException pe)
                    {
                        bitmap = null;
                    }
                    catch (final OutOfMemoryError pe)
                    {
                        try
                        {
                            o.inSampleSize++;
                            o.inJustDecodeBounds = false;
                            is.reset();
                            bitmap = BitmapFactory.decodeStream(is, null, o);
                        }
                        catch (final IOException ipe)
                        {
                            bitmap = null;
                        }
                        catch (final OutOfMemoryError ipe)
                        {
                            bitmap = null;
                        }
                    }
                }
                try
                {
                    is.close();
                }
                catch (final IOException e1)
                {
                    // ignored
                }
            }

            else
            {
                try
                {
                    is.close();
                }
                catch (final IOException e1)
                {
                    // ignored
                }
            }
        }
        catch (final IOException e)
        {
            // ignored
        }

        return bitmap;
    }
    
    /**
     * Picks a logo URL by screen width: s720 from 720 up, s320 from 480 up, s160 from 240 up. Each
     * is used only when non-empty; otherwise the next narrower tier is tried. If nothing fits, the
     * result is an empty string. Example: at width 800 with s720 empty and s320 set, s320 is
     * returned.
     */
    public static String getScreenLogoUrl(Context context,String s160,String s320,String s720){
		String logoUrl=s720;
		if(UIutil.getScreen_width(context) >= 720 &&!TextUtils.isEmpty(s720)){
			logoUrl=s720;
		}else if(UIutil.getScreen_width(context) >= 480 &&!TextUtils.isEmpty(s320)){
			logoUrl=s320;
		}else if(UIutil.getScreen_width(context) >= 240 &&!TextUtils.isEmpty(s160)){
			logoUrl=s160;
		}else{
			logoUrl="";
		}
		return logoUrl;
    }
    
    /**
     * Splits s on semicolons, with entries ordered from the widest tier. Entry 0 is used for
     * widths of 720 and up, entry 1 from 480 when at least two exist, and entry 2 from 240 when at
     * least three exist. Example: "a;b;c" gives "b" at width 600, while "a;b" at width 300 gives
     * null. Empty input and a string of only semicolons also give null.
     */
    public static String getRealIconUrl(Context context,String s){
    	if(!TextUtils.isEmpty(s)){	
    		String[] str=null;
    		str=s.split(";");
    		if(str!=null&&str.length>0 &&UIutil.getScreen_width(context) >= 720 &&str.length>=1){
    			return str[0];
    		}else if(str!=null&&str.length>0 &&UIutil.getScreen_width(context) >= 480 &&str.length>=2){
    			return str[1];
    		}else if(str!=null&&str.length>0 &&UIutil.getScreen_width(context) >= 240 &&str.length>=3){
    			return str[2];
    		}else{
    			return null;
    		}
    	}
    	return null;
    }
    
    /**
     * Decodes a resource from its raw stream as RGB_565, which uses two bytes per pixel and no
     * alpha, half the memory of ARGB_8888. An OutOfMemoryError is not caught here.
     */
    public static Bitmap readBitMap(Context context, int resId){     
        if (context == null) {
            return null;
        }
    	
        BitmapFactory.Options opt = new BitmapFactory.Options();    
        opt.inPreferredConfig = Bitmap.Config.RGB_565;     
        opt.inPurgeable = true;      
        opt.inInputShareable = true;      
        //获取资源图片    
        InputStream is = context.getResources().openRawResource(resId);     
        Bitmap bitmap = BitmapFactory.decodeStream(is,null,opt);
        try
        {
            is.close();
        }
        catch (final IOException e)
        {
            // ignored
        }
        return bitmap;
    } 
    
    /**
     * Same RGB_565 options as readBitMap, but decoded through decodeResource, so no stream is
     * opened or closed here.
     */
    public static Bitmap readBitMapFromRes(Context context, int resId){     
        if (context == null) {
            return null;
        }
    	
        BitmapFactory.Options opt = new BitmapFactory.Options();    
        opt.inPreferredConfig = Bitmap.Config.RGB_565;     
        opt.inPurgeable = true;      
        opt.inInputShareable = true;      
        
        return BitmapFactory.decodeResource(context.getResources(), resId, opt);  
    } 
}
