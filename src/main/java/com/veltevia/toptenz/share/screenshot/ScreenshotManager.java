/*
 * Turns a screenshot into a watermarked JPEG on external storage and returns its path, or an empty
 * string on any failure. Both getMarkedBitmapPath overloads lead to deal, which reads the title,
 * description and style from SettingDispatcher's share content bean. deal then inflates a style
 * layout, fills it with the app icon, the screenshot and two scaled text lines, renders the view
 * to a bitmap and passes that bitmap to saveBitmapWithFullPath. Saving first deletes every file in
 * the cmscreenshot folder, so only the newest image remains on disk.
 */
package com.veltevia.toptenz.share.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevia.toptenz.R;
import com.veltevia.toptenz.share.SettingDispatcher;
import com.veltevia.toptenz.ui.UIutil;
import com.veltevia.toptenz.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * 水印图管理类
 *
 */
public class ScreenshotManager {

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls share one
     * instance.
     */
    private static ScreenshotManager mManager;

    /**
     * Sizes in pixels for a screenshot whose governing side is 1080 pixels; getScaleResult scales
     * them to the real screenshot.
     */
    private int ICON_SIZE = 100;
    private int TITLE_SIZE = 36;
    private int DESC_SIZE = 30;


    public static synchronized ScreenshotManager getInstance() {
        if (mManager == null) {
            mManager = new ScreenshotManager();
        }
        return mManager;
    }

    /**
     * 根据用户选择的水印图的样式生成带广告内容的图片
     *
     * @param shotScreenBitmap
     */
    public String getMarkedBitmapPath(Context ctx, Bitmap shotScreenBitmap) {
        return deal(ctx, shotScreenBitmap);
    }

    /**
     * 根据保存路径获取水印图的样式生成带广告内容的图片
     *
     * @param shotScreenPath
     */
    public String getMarkedBitmapPath(Context ctx, String shotScreenPath) {
        // An empty path or a missing file returns "" without any decode attempt.
        if (!TextUtils.isEmpty(shotScreenPath) && FileUtils.isExist(shotScreenPath)) {
            //避免发现文件无权限读取
            try {
                // An argument list keeps a path with spaces one argument.
                String[] cmd = {"chmod", "777", shotScreenPath};
                // The process is neither awaited nor checked, and any exception is swallowed, so
                // decoding proceeds whatever chmod does.
                Runtime.getRuntime().exec(cmd);
            } catch (Exception e) {
            }
            Bitmap shotScreen = null;
            try {
                // decodeFile yields null for an unreadable image, and deal then returns "".
                shotScreen = BitmapFactory.decodeFile(shotScreenPath);
            } catch (Exception e) {
            }
            return deal(ctx, shotScreen);
        } else {
            return "";
        }
    }



    /**
     * 1.根据用户选择的图样图片和截屏生成带水印的截屏图片
     * 2.保存带水印的截屏图片
     *
     * @param shotScreen 截屏图片
     * @return 带水印的截屏图片
     */
    private String deal(Context ctx, Bitmap shotScreen) {

        String savedPath = "";

        // A missing context or bitmap gives the same "" that callers receive for a failed save.
        if (ctx == null || shotScreen == null) {
            return savedPath;
        }


        String strTitle = SettingDispatcher.getInstance(ctx).getShareContentBean().getScreenshotName();
        final String strDescription = SettingDispatcher.getInstance(ctx).getShareContentBean().getScreenshotContent();

        final String strStyleType = SettingDispatcher.getInstance(ctx).getShareContentBean().getScreenshotStyle();

        LayoutInflater inflater = null;
        if (ctx instanceof Activity) {
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } else {
            inflater = LayoutInflater.from(ctx);
        }

        View markedRelativeLayout;

        // The test is constant.contains(setting), so it matches only when the setting equals the
        // one-character constant or is empty. An empty setting therefore takes this first branch,
        // and any unmatched value falls through to the final else, which also uses the style 1
        // layout.
        if (ScreenshotStyle.SS_STYLE_1.contains(strStyleType)) {
            markedRelativeLayout = inflater.inflate(R.layout.cm_marker_bitmap_model_style_1, null);
        } else if (ScreenshotStyle.SS_STYLE_2.contains(strStyleType)) {
            markedRelativeLayout = inflater.inflate(R.layout.cm_marker_bitmap_model_style_2, null);
        } else if (ScreenshotStyle.SS_STYLE_3.contains(strStyleType)) {
            // Style 3 saves the screenshot with no watermark; saveBitmapWithFullPath recycles the
            // bitmap it saved, so a bitmap passed in by the caller becomes unusable.
            return saveBitmapWithFullPath(shotScreen);
        } else {
            markedRelativeLayout = inflater.inflate(R.layout.cm_marker_bitmap_model_style_1, null);
        }


        if (markedRelativeLayout == null) return savedPath;

        //App图标大小按截屏尺寸缩放
        ImageView packageIcon = (ImageView) markedRelativeLayout.findViewById(R.id.img_package_icon);
        if (packageIcon != null) {
            // Worked example: a portrait screenshot 2160 pixels high scales by 2160/1080 = 2.0,
            // giving an icon of 200 by 200 pixels.
            int size = getScaleResult(shotScreen.getHeight(), shotScreen.getWidth(), ICON_SIZE);
            ViewGroup.LayoutParams para;
            para = packageIcon.getLayoutParams();
            para.width = size;
            para.height = size;
            packageIcon.setLayoutParams(para);
        }

        // The icon and label come from this app's own PackageInfo, and the label replaces the
        // title only when no title was configured.
        PackageInfo packinfo = UIutil.GetPackageInfo(ctx);

        if (packinfo != null) {
            Drawable dra = packinfo.applicationInfo
                    .loadIcon(ctx.getPackageManager());
            if (dra != null) {
                packageIcon.setImageDrawable(dra);
            }

            String pkTitle = packinfo.applicationInfo.loadLabel(
                    ctx.getPackageManager()).toString();
            //如果标题没有手动设置，那么以应用名称代替
            if (TextUtils.isEmpty(strTitle)) {
                strTitle = pkTitle;
            }
        }

        // 自身截屏图
        ImageView mainShot = (ImageView) markedRelativeLayout.findViewById(R.id.img_shot_screen);
        mainShot.setImageBitmap(shotScreen);

        LinearLayout layoutShot = (LinearLayout) markedRelativeLayout.findViewById(R.id.desc_layout);

        if (layoutShot != null) {

            // Using the same 2160-pixel-high screenshot, the title becomes 72 px and the
            // description 60 px.
            int titleSize = getScaleResult(shotScreen.getHeight(), shotScreen.getWidth(), TITLE_SIZE);
            int descSize = getScaleResult(shotScreen.getHeight(), shotScreen.getWidth(), DESC_SIZE);

            //标题
            TextView title = new TextView(ctx);
            // setWidth pins the width to one pixel, so the text never widens the row by itself;
            // single-line mode with END ellipsizing cuts overflowing text with an ellipsis.
            title.setWidth(1);
            title.setText(strTitle);
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            // Style 1 gets a grey title; any other layout reaching this point gets a white one.
            if (ScreenshotStyle.SS_STYLE_1.contains(strStyleType)) {
                title.setTextColor(Color.parseColor("#7C7C7C"));
            } else {
                title.setTextColor(Color.parseColor("#FFFFFF"));
            }
            // COMPLEX_UNIT_PX treats the scaled size as raw pixels, so the text follows the
            // screenshot's size rather than the screen density.
            title.setTextSize(/*header title*/TypedValue.COMPLEX_UNIT_PX, titleSize);

            layoutShot.addView(title);

            //描述
            TextView description = new TextView(ctx);
            description.setGravity(Gravity.LEFT);
            description.setWidth(1);
            description.setText(strDescription);
            description.setSingleLine();
            description.setEllipsize(TextUtils.TruncateAt.END);
            description.setTextColor(Color.parseColor("#C5C5C5"));
            description.setTextSize(/*header description*/TypedValue.COMPLEX_UNIT_PX, descSize);

            layoutShot.addView(description);
        }

        Bitmap markBitmap = convertViewToBitmap(markedRelativeLayout);

        if (markBitmap == null) {
            // If rendering yields nothing, the plain screenshot is saved instead; like any saved
            // bitmap, it is recycled on success.
            markBitmap = shotScreen;
        }

        return saveBitmapWithFullPath(markBitmap);
    }

    /**
     * 保存水印图
     *
     * @param markBitmap
     * @return
     */
    private String saveBitmapWithFullPath(Bitmap markBitmap) {
        // 保存全路径
        String saveFullPath = getFullSavePath();
        // The bitmap is recycled only after a successful write; on failure it stays intact and ""
        // is returned.
        if (savePic(markBitmap, saveFullPath)) {
            if (markBitmap != null && !markBitmap.isRecycled()) {
                markBitmap.recycle();
            }
        } else {
            saveFullPath = "";
        }

        return saveFullPath;
    }

    /**
     * 将view转换为图片
     *
     * @param view
     * @return
     */
    private Bitmap convertViewToBitmap(View view) {
        // Measuring with UNSPECIFIED on both axes lets the view take its natural size, which the
        // screenshot ImageView derives from its bitmap.
        view.measure(MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED), MeasureSpec
                .makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();

        Bitmap copy = null;
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap == null) {
            copy = null;
        } else {
            Matrix matrix = new Matrix();
            // An identity matrix with filtering gives a same-size copy that is independent of the
            // drawing cache, which is recycled right after.
            copy = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        return copy;
    }

    /**
     * 截屏图保存路径
     *
     * @return
     */
    private String getScreenshotPath() {
        // 保存的文件夹名: cmscreenshot
        FileUtils.createFolder(Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + "cmscreenshot"
                + File.separator, 0);
        // The trailing separator lets getFullSavePath append a file name directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "cmscreenshot"
                + File.separator;
    }

    /**
     * 获取保存圖片的名称
     *
     * @return
     */
    private String getFileName() {
        Calendar cal = Calendar.getInstance();

        int year = cal.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added to get 1 to 12.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // 文件名: CM+年月日+毫秒时间戳转化为秒级时间戳
        return "CM" + year + "" + month + "" + day + System.currentTimeMillis() / 1000 + ".jpg";
    }

    /**
     * 截屏图保存全路径
     *
     * @return
     */
    private String getFullSavePath() {
        // Every file in the folder is deleted before the new path is returned, even if the later
        // write fails, so a path returned earlier no longer exists after the next save; errors
        // while deleting are ignored.
        String saveFolderPath = getScreenshotPath();
        //删除所有历史图片
        try {
            File savePictureDir = new File(saveFolderPath);
            File[] files = savePictureDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            // ignore
        }

        // 保存全路径
        return saveFolderPath + getFileName();
    }

    /**
     * 将图片保存到特定的路径
     *
     * @param bmpToLocal
     * @param filePath
     * @return
     */
    private boolean savePic(Bitmap bmpToLocal, String filePath) {
        // A null bitmap returns false without creating a file.
        if (bmpToLocal == null) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(filePath);
            // A constructor never returns null, so this check always passes; a missing path
            // surfaces instead as FileNotFoundException.
            if (out != null) {
                /**  compress to the given stream if it is not NULL.
                 * @param format   The format of the compressed image
                 * @param quality  Hint to the compressor, 0-100. 0 meaning compress for
                 *                 small size, 100 meaning compress for max quality. Some
                 *                 formats, like PNG which is lossless, will ignore the
                 *                 quality setting
                 * @param stream   The outputstream to write the compressed data.
                 *
                 */
                try {
                    // The JPEG quality is fixed at 80, and compress's result is ignored, so true
                    // follows whenever flush and close succeed.
                    bmpToLocal.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.flush();
                } finally {
                    out.close();
                }
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据{@link BitmapFactory.Options}计算采样率，取整为2的幂或8的倍数
     *
     * @param options       {@link BitmapFactory.Options}对象
     * @param minSideLength 边长的最小
     * @param maxNumOfPixels The maximum number pixels을 최대 그림 사이즈 크기 한정 다음 값을 넣어주면 됨({@code 512 * 512 = 256ksize, 1024 * 1024 = 1Mbyte, 2048 * 2048 = 4Mbyte...})<br>
     *                       {@code -1} to indicate it should not be used to limit with the pixel size<br>
     * @return Sample size value
     */
    private int computeSampleSize(BitmapFactory.Options options,
                                  int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        // Worked example: an initial size of 5 doubles through 1, 2 and 4 to 8; an initial size of
        // 11 rounds up to a multiple of eight, (11 + 7) / 8 * 8 = 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * 위의  computeSampleSize 함수에서 사용됨<br>
     * {@link BitmapFactory.Options} 에서 sample size initial value를 계산함<br>
     *
     * @param options       {@link BitmapFactory.Options}对象
     * @param minSideLength 边长的最小
     * @param maxNumOfPixels 최대 그림 사이즈 크기 한정 다음 값을 넣어주면 됨({@code 512 * 512 = 256ksize, 1024 * 1024 = 1Mbyte, 2048 * 2048 = 4Mbyte...})<br>
     *                       {@code -1} to indicate it should not be used to limit with the pixel size<br>
     * @return Sample size value
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options,
                                                int minSideLength, int maxNumOfPixels) {
        // outWidth and outHeight must already be filled in, as they are by a bounds-only decode.
        double w = options.outWidth;
        double h = options.outHeight;

        // lowerBound is the smallest factor that brings the pixel count within the limit; for a
        // 4000x3000 image with a limit of 1,000,000, sqrt(12) = 3.46 rounds up to 4.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt((w * h) / maxNumOfPixels));
        // upperBound is the largest factor that keeps both sides at least minSideLength; for the
        // same image with 1000 it is min(4, 3) = 3, and -1 caps it at 128.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // In that example 3 < 4, so lowerBound 4 is returned. upperBound wins only when it is at
        // least lowerBound and minSideLength is set, and 1 is returned when both limits are -1.
        if (upperBound >= lowerBound) {
            if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
                return 1;
            } else if (minSideLength != -1) {
                return upperBound;
            }
        }

        return lowerBound;
    }

    private int getScaleResult(int bitmapHeight, int bitmapWidth, int src) {
        //缩放比
        float scaleBy;
        //是否为横向
        boolean isHorizon = bitmapHeight < bitmapWidth;
        // A landscape image scales by its width, while a portrait or square image scales by its
        // height.
        if (isHorizon) {
            //横向以宽为准
            scaleBy = bitmapWidth / 1080f;
        } else {
            scaleBy = bitmapHeight / 1080f;
        }
        // The cast truncates toward zero, so results round down, for example 36 * 1.5 = 54 but 30
        // * 0.9 gives 27.
        return (int) (src * scaleBy);
    }

}
