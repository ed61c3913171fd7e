/*
 * Picks a default, ordered set of share targets for the user's region and wraps each numeric code
 * in an SnsItemInfo. getList asks AppStateModel region questions in a fixed order and takes the
 * first match: the Middle East check comes first, then China, then the single-country checks, and
 * anything unmatched gets SHARE_IDS_IN_OTHER. Every region array ends with code 100, which
 * ShareSnsInfoMgr maps to no named target, so that entry shows the generic "more" name and icon.
 */
package com.taltalia.myeditor.sns.share;

import com.taltalia.myeditor.common.SnsConfigMgr;
import com.taltalia.myeditor.common.model.AppStateModel;

import java.util.ArrayList;
import java.util.List;

public class DefaultShareSnsListMgr {

    // SNS codes per region, in display order; 100 is the trailing "more" entry
    private static final int [] SHARE_IDS_IN_MIDDLE_EAST = new int[]{
            32, 28,
            33, 31,
            100
    };
    /**
     * China's list is the only one built from codes 7, 6, 50 and 11, which ShareSnsInfoMgr maps to
     * its wechat, weixin_pyq, douyin and qq resources.
     */
    private static final int[] SHARE_IDS_IN_CHINA = new int[]{
            7,
            6,
            50,
            11,
            100
    };

    /**
     * India and America have the only six-entry lists, and both include code 54, which gets a
     * literal name and shares code 50's icon.
     */
    private static final int [] SHARE_IDS_IN_INDIA = new int[]{
            32, 31,
            54, 28,
            26,
            100
    };
    private static final int [] SHARE_IDS_IN_MALAYSIA = new int[]{
            32, 31,
            28, 26,
            100
    };
    private static final int [] SHARE_IDS_IN_KOREA = new int[]{
            43, 31,
            26, 28,
            100
    };
    private static final int [] SHARE_IDS_IN_PAKISTAN = new int[]{
            32, 28,
            31, 33,
            100
    };
    private static final int [] SHARE_IDS_IN_AMERICA = new int[]{
            32, 31,
            54, 28,
            33,
            100
    };
    private static final int [] SHARE_IDS_IN_TAIWAN_CN = new int[]{
            38, 28,
            26, 31,
            100
    };
    private static final int [] SHARE_IDS_IN_JAPAN = new int[]{
            38, 26,
            31, 29,
            100
    };
    private static final int [] SHARE_IDS_IN_PHILIPPINES = new int[]{
            33, 28,
            26, 31,
            100
    };
    private static final int [] SHARE_IDS_IN_THAILAND = new int[]{
            28, 33,
            26, 31,
            100
    };
    private static final int [] SHARE_IDS_IN_BRAZIL = new int[]{
            32, 28,
            31, 26,
            100
    };
    private static final int [] SHARE_IDS_IN_HK_CN = new int[]{
            32, 28,
            33, 31,
            100
    };
    private static final int [] SHARE_IDS_IN_SINGAPORE = new int[]{
            32, 31,
            28, 33,
            100
    };
    private static final int [] SHARE_IDS_IN_INDONESIA = new int[]{
            32, 31,
            26, 28,
            100
    };
    /**
     * Fallback for any region not matched in getList; it has the same codes in the same order as
     * SHARE_IDS_IN_SINGAPORE.
     */
    private static final int [] SHARE_IDS_IN_OTHER = new int[]{
            32, 31,
            28, 33,
            100
    };

    /**
     * Returns a new list on each call, so callers can reorder or append to it without touching the
     * static arrays. Each item sets only mSnsCode, and its other fields keep whatever the
     * SnsItemInfo constructor gives them; SnsShareItemViewHolder uses the code to look up a name
     * and icon when mSnsName or mSnsLogo is empty.
     */
    public static List<SnsConfigMgr.SnsItemInfo> getList() {
        int[] snsIds;

        // Order matters: a state that passes more than one check gets the first matching list. For
        // example, if both isMiddleEast() and isIn("PK") are true, the result is
        // SHARE_IDS_IN_MIDDLE_EAST, not the Pakistan list.
        if (AppStateModel.getInstance().isMiddleEast()) {
            snsIds = SHARE_IDS_IN_MIDDLE_EAST;
        } else if (AppStateModel.getInstance().isInChina()) {
            snsIds = SHARE_IDS_IN_CHINA;
        } else if (AppStateModel.getInstance().isIn("IN")) {
            snsIds = SHARE_IDS_IN_INDIA;
        } else if (AppStateModel.getInstance().isIn("MY")) {
            snsIds = SHARE_IDS_IN_MALAYSIA;
        } else if (AppStateModel.getInstance().isIn("KR")) {
            snsIds = SHARE_IDS_IN_KOREA;
        } else if (AppStateModel.getInstance().isIn("PK")) {
            snsIds = SHARE_IDS_IN_PAKISTAN;
        } else if (AppStateModel.getInstance().isIn("US")) {
            snsIds = SHARE_IDS_IN_AMERICA;
        } else if (AppStateModel.getInstance().isIn("TW")) {
            snsIds = SHARE_IDS_IN_TAIWAN_CN;
        } else if (AppStateModel.getInstance().isIn("JP")) {
            snsIds = SHARE_IDS_IN_JAPAN;
        } else if (AppStateModel.getInstance().isIn("PH")) {
            snsIds = SHARE_IDS_IN_PHILIPPINES;
        } else if (AppStateModel.getInstance().isIn("TH")) {
            snsIds = SHARE_IDS_IN_THAILAND;
        } else if (AppStateModel.getInstance().isIn("BR")) {
            snsIds = SHARE_IDS_IN_BRAZIL;
        } else if (AppStateModel.getInstance().isIn("HK")) {
            snsIds = SHARE_IDS_IN_HK_CN;
        } else if (AppStateModel.getInstance().isIn("SG")) {
            snsIds = SHARE_IDS_IN_SINGAPORE;
        } else if (AppStateModel.getInstance().isIn("ID")) {
            snsIds = SHARE_IDS_IN_INDONESIA;
        } else {
            snsIds = SHARE_IDS_IN_OTHER;
        }

        List<SnsConfigMgr.SnsItemInfo> tmpList = new ArrayList<>();
        // Items keep the array's order, so the "more" entry (100) comes last; for India the result
        // is six items with codes 32, 31, 54, 28, 26, 100.
        for (int item : snsIds) {
            SnsConfigMgr.SnsItemInfo itemInfo = new SnsConfigMgr.SnsItemInfo();
            itemInfo.mSnsCode = item;
            tmpList.add(itemInfo);
        }

        return tmpList;
    }
}
