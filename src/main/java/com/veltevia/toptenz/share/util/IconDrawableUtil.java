package com.veltevia.toptenz.share.util;

import com.veltevia.toptenz.R;

public class IconDrawableUtil {

    /**
     * Maps a share platform id from 1 to 24 to its icon drawable. Any other id, including 0 and
     * negative values, falls through and returns 0. Android never assigns 0 to a resource, so
     * callers must check for 0 before using the result.
     */
    public static int getIconDrawable(int id) {

        int iconResid = 0;
        switch (id) {
            case 1: iconResid = R.drawable.cm_share_facebook; break;
            case 2: iconResid = R.drawable.cm_share_twitter; break;
            case 3: iconResid = R.drawable.cm_share_google_plus; break;
            case 4: iconResid = R.drawable.cm_share_instagram; break;
            case 5: iconResid = R.drawable.cm_share_tumblr; break;
            case 6: iconResid = R.drawable.cm_share_pinterest; break;
            case 7: iconResid = R.drawable.cm_share_linkdin; break;
            case 8: iconResid = R.drawable.cm_share_flickr; break;
            case 9: iconResid = R.drawable.cm_share_dropbox; break;
            case 10: iconResid = R.drawable.cm_share_weibo; break;
            case 11: iconResid = R.drawable.cm_share_tengxunweibo; break;
            case 12: iconResid = R.drawable.cm_share_qq; break;
            case 13: iconResid = R.drawable.cm_share_renren; break;
            case 14: iconResid = R.drawable.cm_share_kaixinwang; break;
            case 15: iconResid = R.drawable.cm_share_yixin; break;
            case 16: iconResid = R.drawable.cm_share_souhuweibo; break;
            case 17: iconResid = R.drawable.cm_share_wangyiweibo; break;
            case 18: iconResid = R.drawable.cm_share_yinxiangbiji; break;
            case 19: iconResid = R.drawable.cm_share_youdao; break;
            case 20: iconResid = R.drawable.cm_share_qq_kongjian; break;
            case 21: iconResid = R.drawable.cm_share_weixin_friends; break;
            case 22: iconResid = R.drawable.cm_share_yixin_friends; break;
            // Id 23 is the generic "more" entry, not a platform.
            case 23: iconResid = R.drawable.cm_share_more; break;
            case 24: iconResid = R.drawable.cm_share_vk; break;
        }
        return iconResid;
    }
}
