/*
 * Maps a share-platform id from PlatformIds to the drawable resource id of that platform's icon
 * with a single static switch. Any id without a case yields 0, which Android never assigns to a
 * resource, so a caller can test for 0 to tell that no icon exists.
 */
package com.veltevia.toptenz.share.util;

import com.veltevia.toptenz.R;
import com.veltevia.toptenz.share.platform.PlatformIds;

public class IconDrawableUtil {

    /**
     * Each case assigns and breaks, so exactly one drawable is chosen per id. Case labels must be
     * compile-time constants with distinct values, so each PlatformIds id used here has to be such
     * a constant or the class will not compile.
     */
    public static int getIconDrawable(int id) {

        // Stays 0 when no case matches, such as an unknown or negative id, and that 0 is what the
        // caller gets back.
        int iconResid = 0;
        switch (id) {
            case PlatformIds.ID_FACEBOOK: iconResid = R.drawable.cm_share_facebook; break;
            case PlatformIds.ID_TWITTER: iconResid = R.drawable.cm_share_twitter; break;
            case PlatformIds.ID_GOOGLE: iconResid = R.drawable.cm_share_google_plus; break;
            case PlatformIds.ID_INSTAGRAM: iconResid = R.drawable.cm_share_instagram; break;
            case PlatformIds.ID_TUMBLR: iconResid = R.drawable.cm_share_tumblr; break;
            case PlatformIds.ID_PINIEREST: iconResid = R.drawable.cm_share_pinterest; break;
            case PlatformIds.ID_LINKEDIN: iconResid = R.drawable.cm_share_linkdin; break;
            case PlatformIds.ID_FLICKR: iconResid = R.drawable.cm_share_flickr; break;
            case PlatformIds.ID_DROPBOX: iconResid = R.drawable.cm_share_dropbox; break;
            case PlatformIds.ID_SINAWEIBO: iconResid = R.drawable.cm_share_weibo; break;
            case PlatformIds.ID_TENCENTWEIBO: iconResid = R.drawable.cm_share_tengxunweibo; break;
            case PlatformIds.ID_QQ: iconResid = R.drawable.cm_share_qq; break;
            case PlatformIds.ID_RENREN: iconResid = R.drawable.cm_share_renren; break;
            case PlatformIds.ID_KAIXIN: iconResid = R.drawable.cm_share_kaixinwang; break;
            case PlatformIds.ID_YIXIN: iconResid = R.drawable.cm_share_yixin; break;
            case PlatformIds.ID_SOHU: iconResid = R.drawable.cm_share_souhuweibo; break;
            case PlatformIds.ID_NETEASE: iconResid = R.drawable.cm_share_wangyiweibo; break;
            case PlatformIds.ID_EVERNOTE: iconResid = R.drawable.cm_share_yinxiangbiji; break;
            case PlatformIds.ID_YOUDAO: iconResid = R.drawable.cm_share_youdao; break;
            case PlatformIds.ID_QQZONE: iconResid = R.drawable.cm_share_qq_kongjian; break;
            case PlatformIds.ID_WEIXINFREINDGROUP: iconResid = R.drawable.cm_share_weixin_friends; break;
            case PlatformIds.ID_YIXINFREINDGROUP: iconResid = R.drawable.cm_share_yixin_friends; break;
            // ID_SYSTEM is the generic "more" entry, the system chooser.
            case PlatformIds.ID_SYSTEM: iconResid = R.drawable.cm_share_more; break;
            case PlatformIds.ID_VK: iconResid = R.drawable.cm_share_vk; break;
        }
        return iconResid;
    }
}
