package com.taltalia.myeditor.sns.utils;

/**
 * Which platforms get the published video's web link instead of the video file: WeChat friends (7),
 * WeChat moments (6), Weibo (1), QQ (11) and Qzone (10), which show a link card.
 */
public class ShareLogicChecker {

    public static boolean isShareWithLink(int snsCode) {
        return snsCode == 7 || snsCode == 6 || snsCode == 1 || snsCode == 11 || snsCode == 10;
    }
}
