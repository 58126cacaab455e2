/*
 * Holds the share popup's style settings, which arrive as strings: a layout style code, an
 * icon-animation flag, a background alpha and a background color string. Each setter maps null to
 * the same default that the constructor sets.
 */
package com.veltevia.toptenz.share.bean;

public class DefaultStyle {


    public final static int STYLE_FULL_SCREEN = 1; // 全屏样式
    public final static int STYLE_DIALOG = 2; // Dialog样式
    public final static int STYLE_BOTTOM_DIALOG = 3; // 底部弹出Dialog
    public final static int STYLE_CUSTOM = 4; // 自定义样式
    
    /**
     * Holds one of the STYLE_ constants. CmShareManager.getPlatformView maps codes 1 to 3 to a
     * popup class and sends any other code to the bottom dialog.
     */
    private int mStyle;
   
    private boolean mIsIconAnimation;
    
    private float mAlphaBackground;

    private String mColorBackGround;
    
    public boolean isIsIconAnimation() {
        return mIsIconAnimation;
    }

    public void setIsIconAnimation(String isIconAnimation) {
        if (isIconAnimation == null) {
            this.mIsIconAnimation = false;
        } else {
            // Only the exact string "0" turns animation off; "1", "" and "yes" all turn it on.
            this.mIsIconAnimation = !isIconAnimation.equals("0");
        }
    }

    
    public float getAlphaBackground() {
        return mAlphaBackground;
    }

    public void setAlphaBackground(String alphaBackground) {
        if (alphaBackground == null) {
            this.mAlphaBackground = 1f;
        } else {
            // Float.valueOf throws NumberFormatException on non-numeric text such as "abc", and
            // the previous alpha is kept.
            this.mAlphaBackground = Float.valueOf(alphaBackground);
        }
    }

    public DefaultStyle() {
        mStyle = STYLE_FULL_SCREEN;
        mIsIconAnimation = false;
        mAlphaBackground = 1f;
        mColorBackGround = "0";
    }
    
    public String getColorBackGround() {
        return mColorBackGround;
    }

    public void setColorBackGround(String colorBackGround) {
        if (colorBackGround == null) {
            this.mColorBackGround ="0";
        } else {
            this.mColorBackGround = colorBackGround;
        }
    }

    public int getStyle() {
        return mStyle;
    }

    public void setStyle(String style) {
        if (style == null) {
            this.mStyle =STYLE_FULL_SCREEN;
        } else {
            // Integer.valueOf parses the code, so "3" gives STYLE_BOTTOM_DIALOG; non-numeric text
            // throws and leaves the old style in place.
            this.mStyle = Integer.valueOf(style);
        }
    }

   
 
}
