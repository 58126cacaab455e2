/*
 * Builds the share settings: the list of share apps, the menu style and the text for the device
 * language, all taken from either the bundled raw JSON or a saved json.txt. init runs
 * checkNativeVersion to choose the source and its version, parses that source through
 * getJsonToInfo, and asks the server for an update only when the parse succeeds. The reply comes
 * back through onResult to getJsonData, which saves any update to json.txt and parses it again
 * into the same fields. The style and content beans are created by init and are updated field by
 * field on each parse, while the app list is cleared and refilled, so the getters return objects
 * that later parses change.
 */
package com.veltevia.toptenz.share;

import android.content.Context;
import android.text.TextUtils;

import com.veltevia.toptenz.R;
import com.veltevia.toptenz.logic.manager.AppManager;
import com.veltevia.toptenz.net.HttpDataListener;
import com.veltevia.toptenz.net.basic.Response;
import com.veltevia.toptenz.share.bean.DefaultStyle;
import com.veltevia.toptenz.share.bean.ShareAppBean;
import com.veltevia.toptenz.share.bean.ShareContentBean;
import com.veltevia.toptenz.share.net.AppSettingMsg;
import com.veltevia.toptenz.share.net.MsgActionId;
import com.veltevia.toptenz.share.util.ShareFileUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingDispatcher implements HttpDataListener {

    public static final int SDK_SERVICE_VERSION=2;

    /**
     * Created by the first getInstance call; later calls return the same object and ignore the
     * context they pass.
     */
    private static SettingDispatcher sSettingDispatcher;
    private ArrayList<ShareAppBean> mShareAppBeans;
    private ShareContentBean mShareContentBean;
    private Context mContext;
    private static  final String FILE_NAME="json.txt";
    /**
     * Set by checkNativeVersion and read by init right after it, so the check must run before the
     * read.
     */
    private boolean mIsReadRawFile;//读取本地数据还是读取本地默认json
    private String mJson;
    private DefaultStyle mShareStyleBean;

    public SettingDispatcher(Context context){
        this.mContext=context;
    }

    public static SettingDispatcher getInstance(Context context){
       if(sSettingDispatcher==null){
           sSettingDispatcher=new SettingDispatcher(context);
       }
        return sSettingDispatcher;
    }


    /**
     * The two beans must exist before any parse, because getJsonToInfo writes into them instead of
     * creating them.
     */
    public void init(){
        if(mShareContentBean ==null){
            mShareContentBean =new ShareContentBean();
        }
        if(mShareStyleBean ==null){
            mShareStyleBean =new DefaultStyle();
        }
        int version=checkNativeVersion();//比较本地版本
        if(mIsReadRawFile) {
            //使用内置json
            mJson = ShareFileUtil.readRawFileData(mContext,R.raw.json);
            // The bundled text parsed here is parsed again at the next check, and only that second
            // result decides the branch.
            getJsonToInfo(mJson);
        }else{
            //读取本地数据
            mJson=ShareFileUtil.readFileData(mContext,FILE_NAME);
        }
        // When the chosen source fails to parse, the bundled data is loaded and no server request
        // is sent.
        if(!getJsonToInfo(mJson)){//没有数据，读取默认json
            getJsonToInfo(ShareFileUtil.readRawFileData(mContext,R.raw.json));
        }else{
            //设置本地版本号，并请求服务器数据
            AppSettingMsg.setNowVersion(version);
            AppManager.getInstance().send(0, this, MsgActionId.GET_HTML_DATA);//网络请求服务器
        }
    }

    /**
     * 比较内置json和本地json
     */
    private int checkNativeVersion() {
        // Returns the bundled version when no saved file exists, and the saved version when it is
        // equal or newer. Returns 0 on a language mismatch, and the bundled file is read.
        int version=0;
        JSONObject jsonObj;
        try {
            // A missing or non-numeric share_version in the bundled file makes Integer.valueOf
            // throw, which leads to the outer catch and version -1.
            String raw=ShareFileUtil.readRawFileData(mContext,R.raw.json);
          jsonObj=new JSONObject(raw);
            version=Integer.valueOf(jsonObj.optString(JsonKeyField.SHARE_VERSION));
            JSONObject jsonObject=null;
            String json=ShareFileUtil.readFileData(mContext,FILE_NAME);
            if(TextUtils.isEmpty(json)){
                mIsReadRawFile=true;
                return version;
            }
            jsonObject=new JSONObject(json);
            try {
                JSONArray jsonArray=jsonObject.getJSONArray(JsonKeyField.SHARE_CONTENT_LANG);
                // Only the first lang entry of the saved file is compared with the device language
                // code.
                int localLanguageId = Integer.valueOf(jsonArray.getJSONObject(0).optString(JsonKeyField.ID));
                int langId=LanguageKeyFieId.getSystemLanguage(mContext);
                if (localLanguageId!= langId) {
                    mIsReadRawFile=true;
                    return 0;
                }else{
                    //比较版本
                    int localVersion=Integer.valueOf(jsonObject.optString(JsonKeyField.SHARE_VERSION));
                    // For example, bundled 5 and saved 7 return 7 and read the saved file, while
                    // bundled 5 and saved 3 return 5 and read the bundled file.
                    if(localVersion>=version){
                        //读取本地数据
                        mIsReadRawFile=false;
                        version=localVersion;
                    }else{
                        //读取内置数据
                        mIsReadRawFile=true;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                mIsReadRawFile=true;
                version=-1;
            }
        }catch (Exception e){
            e.printStackTrace();
            mIsReadRawFile=true;
            version=-1;
        }
        return version;
    }

    /**
     * Returns true only when every required part parses; on false, the app list and beans may
     * already hold some values from this text.
     */
    public boolean getJsonToInfo(String json) {
        if (json.startsWith(JsonKeyField.SHARE_STATE_ERROR)) {
            return false;
        }
        // The list is emptied before parsing, so a failure later on leaves it empty or partly
        // filled, while the error prefix check above leaves it untouched.
        if (mShareAppBeans == null) {
            mShareAppBeans = new ArrayList<ShareAppBean>();
        } else {
            mShareAppBeans.clear();
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        try {
            // getJSONArray and getJSONObject throw when share_app, share_bean or lang is missing,
            // which makes this method return false; optString turns missing fields into empty
            // strings.
            JSONArray jsonArray = jsonObject.getJSONArray(JsonKeyField.SHARE_APP);
            for (int i = 0; i < jsonArray.length(); i++) {
                ShareAppBean bean = new ShareAppBean();
                JSONObject jsobj = jsonArray.getJSONObject(i);
                bean.setId(jsobj.optString(JsonKeyField.ID));
                bean.setName(jsobj.optString(JsonKeyField.NAME));
                bean.setEnable(jsobj.optString(JsonKeyField.ENABLE));
                bean.setSortid(jsobj.optString(JsonKeyField.SORTID));
                bean.setAppKey(jsobj.optString(JsonKeyField.APPKEY));
                bean.setAppSecret(jsobj.optString(JsonKeyField.APPSECRET));
                mShareAppBeans.add(bean);
            }
            //样式
            JSONObject jsonStyleObj=jsonObject.getJSONObject(JsonKeyField.SHARE_BEAN);
            mShareStyleBean.setStyle(jsonStyleObj.optString(JsonKeyField.SHARE_STYLE));
            mShareStyleBean.setIsIconAnimation(jsonStyleObj.optString(JsonKeyField.SHARE_STYLE_ANIMATION));
            mShareStyleBean.setAlphaBackground(jsonStyleObj.optString(JsonKeyField.SHARE_STYLE_ALPHA));
            mShareStyleBean.setColorBackGround(jsonStyleObj.optString(JsonKeyField.SHARE_STYLE_COLOR));

            mShareContentBean.setScreenshotStyle(jsonObject.optString(JsonKeyField.SHARE_SCREENSHOT_STYLE));

            //语言
            JSONArray jsonArrayContent = jsonObject.getJSONArray(JsonKeyField.SHARE_CONTENT_LANG);

            JSONObject jsonObjectContent = null;
            // With lang ids [1,2,3], device code 2 picks the second entry and device code 4 finds
            // no match and takes the first; a single entry is used without checking its id.
            if (jsonArrayContent.length() != 1) {
                for (int i = 0; i < jsonArrayContent.length(); i++) {
                    int langId=LanguageKeyFieId.getSystemLanguage(mContext);
                    int localType=Integer.valueOf(jsonArrayContent.getJSONObject(i).optString(JsonKeyField.ID));
                    if(langId==localType){
                        jsonObjectContent=jsonArrayContent.getJSONObject(i);
                        break;
                    }
                }
                if(jsonObjectContent==null){
                    jsonObjectContent=jsonArrayContent.getJSONObject(0);//默认取第一个
                }
            }else{
                jsonObjectContent=jsonArrayContent.getJSONObject(0);
            }
            String shortChain=jsonObject.optString(JsonKeyField.SHARE_SHORT_CHAIN);
            if(TextUtils.isEmpty(shortChain)){
                mShareContentBean.setContent(jsonObjectContent.optString(JsonKeyField.SHARE_TEXT_CONTENT));
            }else {
                // For example, text "Hi", download "Get" and short chain "s1" give "Hi【Get】s1".
                mShareContentBean.setContent(jsonObjectContent.optString(JsonKeyField.SHARE_TEXT_CONTENT)+"【"+jsonObjectContent.optString(JsonKeyField.SHARE_DOWNLOAD)+"】"+jsonObject.optString(JsonKeyField.SHARE_SHORT_CHAIN));
            }
            mShareContentBean.setTitle(jsonObjectContent.optString(JsonKeyField.SHARE_MENU_TITLE));
            mShareContentBean.setScreenshotName(jsonObjectContent.optString(JsonKeyField.SHARE_SCREENSHOT_NAME));
            mShareContentBean.setScreenshotContent(jsonObjectContent.optString(JsonKeyField.SHARE_SCREENSHOT_CONTENT));

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns the first bean with a matching id, or null; the list exists only after a parse has
     * passed the error prefix check, so init must run first.
     */
    public ShareAppBean getShareAppBeanById(int shareId){
        ShareAppBean shareAppBean=null;
        for(ShareAppBean bean:mShareAppBeans){
            if(bean.getId()==shareId){
                shareAppBean=bean;
                break;
            }
        }
        return shareAppBean;
    }


    /**
     * The same list that the next parse clears and refills.
     */
    public ArrayList<ShareAppBean> getShareAppBeans() {
        return mShareAppBeans;
    }

    public DefaultStyle getShareStyleBean(){
        return mShareStyleBean;
    }

    public ShareContentBean getShareContentBean(){
        return mShareContentBean;
    }

    @Override
    public void onResult(int viewId, int actionId, Response response) {
        // A failed or missing reply is ignored, so the settings loaded by init stay in place.
        if (response == null || response.getResponseCode() != Response.ResponseCode.Succeed) // request failed
            return;
        // request succeed
        Object obj = response.getObj();
        if (obj != null) {
            getJsonData((String)obj);
        }
    }

    /**
     * Transfer progress is not used.
     */
    @Override
    public void onStateChange(int viewId, int state, int actionId, long bytesSent, long bytesTotal) {
    }

    /**
     * Any state other than "none" or "error" is saved to json.txt before parsing, so the next init
     * reads it.
     * A missing state throws and nothing is saved.
     */
    private void getJsonData(String json) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            String state = jsonObject.getString(JsonKeyField.SHARE_STATE);
            if (state.equals(JsonKeyField.SHARE_STATE_NONE) || state.equals(JsonKeyField.SHARE_STATE_ERROR)) {
                //无更新, or an error reply that leaves the saved settings in place
                return;
            } else {
                //写入数据文件
                ShareFileUtil.writeFileData(mContext,FILE_NAME,json);
                //重新读取数据进行加载
                if(!getJsonToInfo(json)){
                    // Reloading the bundled data replaces the partial values left by the failed
                    // parse.
                    getJsonToInfo(ShareFileUtil.readRawFileData(mContext,R.raw.json));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
