/*
 * A process-wide singleton that keeps the application Context and the CpInfo read from the
 * manifest. init must run before initMetaData, and before getContext returns anything.
 */
package com.veltevia.toptenz.share.cpinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class CpInfoManager {
    private CpInfo mCpInfo = new CpInfo();

    private Context mContext;

    private static CpInfoManager mManager;

    public synchronized static CpInfoManager getInstance() {
        if (mManager == null) {
            mManager = new CpInfoManager();
        }
        return mManager;
    }

    public void init(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Needs init first: with a null context the call throws, and the catch turns that into false.
     * A missing meta-data bundle fails the same way. A missing key yields the text "null", which
     * isAccpet rejects.
     */
    public boolean initMetaData() {
        try {
            if (mCpInfo == null) {
                mCpInfo = new CpInfo();
            }
            ApplicationInfo appi = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            mCpInfo.setAppID(String.valueOf(appi.metaData.get("CM_APP_ID")));
            return mCpInfo.isAccpet();
        } catch (Exception e) {
            return false;
        }
    }

    public CpInfo getCpInfo() {
        return mCpInfo;
    }

    public String getAppID() {
        return getCpInfo().getAppID();
    }
}
