/*
 * Abstract base for one share target: subclasses give the package, id, version, report name and
 * foreign flag, and implement doShare. shareSync and shareAsync both first store the params and
 * listener in shared fields, which doShare must read from because it takes only a sync flag;
 * shareSync then runs doShareWrapper(true) within the same call, while shareAsync passes this
 * object to ShareHandlerThread. Outcomes reach callers only through callback. The remaining
 * helpers look up installed apps, their labels and ACTION_SEND activities.
 */
package com.veltevia.toptenz.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.veltevia.toptenz.share.callback.OnShareStateListener;

import java.util.List;

public abstract class Platform {
    /**
     * Kept as the name when no app is installed for getPkName, and held until initPlatformName
     * runs.
     */
    private static final String UNKNOW = "unknow";
    protected Context mContext;
    /** 分享参数 */
    protected ShareParams mShareParams;
    /** 分享回调 */
    protected OnShareStateListener mOnShareListener;
    /** 平台名称 */
    private String mPlatformName = UNKNOW;
    /** 平台排序id* */
    private int mSortId = 0;

    /**********************************************************
     * 需子类实现或重写的方法
     **********************************************************/

    /** 获取平台包名 */
    public abstract String getPkName();

    /** 分享平台实现分享功能的方法都在这里，必须实现 */
    protected abstract boolean doShare(boolean isSync);

    /** 获取平台的id */
    public abstract int getId();

    /** 获取平台的版本号 */
    public abstract String getVersion();

    /** 获取上报用的名称 */
    public abstract String getReportName();
    
    /**
     * Each subclass answers with a constant; nothing in this class reads it.
     */
    protected abstract boolean isForeign();

    public Platform(Context context) {
        mContext = context;
    }

    /**
     * 同步分享.
     *
     * @param param 分享参数
     * @param listener 分享回调
     */
    public void shareSync(final ShareParams param, final OnShareStateListener listener) {
        // Overwrites the params and listener of any earlier share on this object, so only the
        // latest listener receives callbacks.
        mShareParams = param;
        mOnShareListener = listener;
        doShareWrapper(true);
    }

    /**************************************************
     * 共有方法
     ***************************************************/

    /**
     * 异步分享.
     *
     * @param param 分享参数
     * @param listener 分享回调
     */
    public void shareAsync(final ShareParams param, final OnShareStateListener listener) {
        mShareParams = param;
        mOnShareListener = listener;
        ShareHandlerThread.getInstance().shareAsync(this);
    }

    /** 获取平台名称 */
    public String getPlatfromName() {
        return mPlatformName;
    }

    /** 初始化平台名称 */
    protected void initPlatformName() {
        try {
            PackageManager pm = mContext.getPackageManager();
            final ApplicationInfo info = pm.getApplicationInfo(getPkName(), 0);
            mPlatformName = info.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            mPlatformName = UNKNOW;
        }
    }

    /** 获取sortid平台排序id* */
    protected int getSortId() {
        return mSortId;
    }

    /**
     * 设置排序id
     * @param sortId 平台排序id
     */
    protected void setSortId(int sortId) {
        mSortId = sortId;
    }

    /** 判断是否安装了该平台 */
    protected boolean isHasInstalled() {
        return isHasInstalled(getPkName());
    }

    /**
     * 判断安装包是否存在
     * @param pkName 安装包的包名
     * @return true--存在/false--不存在
     */
    protected boolean isHasInstalled(String pkName) {
        // Any exception, not only a missing package, counts as not installed.
        try {
            final PackageManager pm = mContext.getPackageManager();
            final PackageInfo pi = pm.getPackageInfo(pkName, 0);
            if (pi != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /** 安全地打开Activity */
    protected void startActivity(final Context context, final Intent intent) {
        // 容错处理
        if (context == null || intent == null) {
            return;
        }

        // A non-Activity context such as the application context needs FLAG_ACTIVITY_NEW_TASK or
        // Android refuses the start; the flag is added to the caller's own intent object.
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            // 非Activity的Context需要新任务标志
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** 调用分享的包装。可加上其他功能扩展处理 */
    protected void doShareWrapper(boolean isSync) {
        // doShare's boolean result is dropped; callers learn the outcome only through callback.
        doShare(isSync);
    }

    protected void callback(final int state, final String errorMsg) {
        if (mOnShareListener != null) {
            mOnShareListener.onShare(state, errorMsg);
        }
    }

    /** 获取默认的activity的完成名称 */
    protected String getShareActivityName(String dafaultActivityName, String packageName, boolean isHasPic) {
        try {
            // Returns an ACTION_SEND activity class name from the package, or "" when an input is
            // empty, nothing matches, or any step throws.
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(dafaultActivityName)) {
                return "";
            }
            // 获取包管理器
            PackageManager pkgManager = mContext.getPackageManager();
            // The launch intent only checks that the package can be launched; when found it is
            // replaced by a plain ACTION_SEND intent typed for image or text.
            Intent intent = pkgManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent = new Intent(Intent.ACTION_SEND);
                if (isHasPic) {
                    intent.setType("image/*");
                } else {
                    intent.setType("text/plain");
                }
            }
            // With no launch intent, intent is still null here; any exception this raises lands in
            // the catch and returns "".
            List<ResolveInfo> list = pkgManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);



            ResolveInfo shareInfo = null;
            // A name containing the default name wins at once; otherwise the last activity of the
            // package is kept, e.g. activities A then B, neither matching, gives B.
            for (ResolveInfo tmpInfo : list) {
                if (!tmpInfo.activityInfo.packageName.equalsIgnoreCase(packageName)) {
                    continue;
                }

                if (tmpInfo.activityInfo.name.contains(dafaultActivityName)) {
                    shareInfo = tmpInfo;
                    break;
                }

                shareInfo = tmpInfo;
            }

            if (shareInfo != null) {
                return shareInfo.activityInfo.name;
            }

            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 上报分享异常
     * @param e 异常对象
     */
    protected void fireShareExceptionReport(Exception e){}
}
