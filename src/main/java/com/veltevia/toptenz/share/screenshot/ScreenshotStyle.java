package com.veltevia.toptenz.share.screenshot;

/**
 * 水印样式定义
 *
 */
public class ScreenshotStyle {
    //默认截屏style
    public static final String SS_STYLE_1 = "0";
    //透明底部style
    public static final String SS_STYLE_2 = "1";
    //没有水印的 style
    public static final String SS_STYLE_3 = "2";
}
