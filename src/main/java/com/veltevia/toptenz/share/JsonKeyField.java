/*
 * Holds the JSON key names and state values that the share settings parser reads from the bundled
 * settings resource, the saved settings file and the server reply.
 */
package com.veltevia.toptenz.share;

public class JsonKeyField {
    //------------------------------开放字段--------------------------------
    /** 共享更新版本  **/
    public static final String SHARE_VERSION = "share_version";

    public static final String SHARE_APP = "share_app";//分享应用
    /**
     * Top-level key of a server reply; the dispatcher skips saving when its value is "none" or
     * "error".
     */
    public static final String SHARE_STATE = "state";//分享数据更新/错误/无更新
    public static final String SHARE_CONTENT_LANG = "lang";//分享语言内容
    public static final String SHARE_STYLE = "share_style";//分享菜单背景及样式
    public static final String SHARE_ICON_STYLE="share_icon_style";//快捷方式样式
    public static final String SHARE_SCREENSHOT_STYLE="share_screenshot_style";//截屏样式

    /**
     * Keys read from each entry of the share_app array; ID is also read from each lang entry,
     * where it holds a language code from LanguageKeyFieId.getSystemLanguage.
     */
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String ENABLE = "enable";
    public static final String SORTID = "sortid";
    public static final String APPKEY = "appkey";
    public static final String APPSECRET = "appsecret";

    /**
     * ERROR is also checked as a prefix of the raw text, which is rejected before any JSON
     * parsing.
     */
    public static final String SHARE_STATE_ERROR = "error";
    public static final String SHARE_STATE_NONE = "none";
    public static final String SHARE_STATE_UPDATE = "update";

    /** 样式主体 **/
    public static final String SHARE_BEAN = "share_bean";
    /**
     * These keys, and SHARE_STYLE, are read inside the share_bean object, while
     * SHARE_SCREENSHOT_STYLE is read from the top level.
     */
    public static final String SHARE_STYLE_ANIMATION = "share_style_animation";//分享图标动画
    public static final String SHARE_STYLE_ALPHA = "share_style_alpha";//分享界面透明度
    public static final String SHARE_STYLE_COLOR = "share_style_color";//分享界面颜色

    /** 语言主体 **/
    public static final String SHARE_TEXT_CONTENT = "share_text_content";//文本分享内容
    public static final String SHARE_MENU_TITLE = "share_menu_title";//分享标题
    /**
     * Read from the chosen lang entry and placed in 【】 between the text content and the short
     * chain.
     */
    public static final String SHARE_DOWNLOAD="download";
    /**
     * Read from the top level, not from a lang entry; when empty, the share text is the lang
     * entry's content alone.
     */
    public static final String SHARE_SHORT_CHAIN = "share_short_chain";//短链

    public static final String SHARE_SCREENSHOT_NAME="share_screenshot_name";//截屏文件夹名称
    public static final String SHARE_SCREENSHOT_CONTENT="share_screenshot_content";//截屏推荐下载文字
}
