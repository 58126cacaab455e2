/*
 * Holds one platform's configuration entry as strings. The id and the sort order are parsed to int
 * again on every get, while the enable flag is decided once, when it is set.
 */
package com.veltevia.toptenz.share.bean;

/**
 * id:序号<br/>
 * name:名称<br/>
 * enable:开关,1打开,其他关闭<br/>
 * appkey:appkey<br/>
 * appsecret:appkey秘钥<br/>
 *
 */
public class ShareAppBean {

    private String mId;
    
    private String mName;

    private boolean mEnable;

    private String mAppKey;

    private String mAppSecret;

    private String mSortid;

    /**
     * A null or non-numeric id such as "a1" is caught and returns 0, so 0 also stands for an
     * unparsable id.
     */
    public int getId() {
        int ret = 0;
        try {
            ret = Integer.valueOf(mId);
        } catch (Exception e) {
        }
        return ret;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(String enable) {
        // True only for exactly "1"; values such as "true" or "01" leave the platform disabled.
        this.mEnable = enable.equals("1");
    }

    /**
     * Uses the same parse rule as getId, so an unparsable sort id sorts as 0.
     */
    public int getSortid() {
        int ret = 0;
        try {
            ret = Integer.valueOf(mSortid);
        } catch (Exception e) {
        }
        return ret;
    }

    public void setSortid(String sortid) {
        this.mSortid = sortid;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void setAppKey(String appkey) {
        this.mAppKey = appkey;
    }

    public String getAppSecret() {
        return mAppSecret;
    }

    public void setAppSecret(String appsecret) {
        this.mAppSecret = appsecret;
    }

}
