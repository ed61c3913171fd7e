/*
 * Builds the list of placement ids for one ad source code and one display position. On Huawei and
 * lite builds, the list holds a single id from a local lookup. On other builds, it walks the
 * cached remote ad config and adds an id for every entry whose position and code match, preferring
 * the entry's block number over the local lookup. The list is returned wrapped with an empty
 * Bundle.
 */
package com.taltalia.myeditor.module.ad.adkeys;

import android.os.Bundle;
import android.text.TextUtils;

import com.taltalia.moblie.component.qvadconfig.AdConfigRepository;
import com.taltalia.moblie.component.qvadconfig.model.AdConfigResp;
import com.taltalia.myeditor.ads.AdsUtils;
import com.taltalia.myeditor.ads.PlacementIdProvider;
import com.taltalia.myeditor.ads.entity.AdPlacementInfo;
import com.galtafen.framework.VersionInfo;

import java.util.ArrayList;
import java.util.List;

public class AdPlacementProvider implements PlacementIdProvider {

    /**
     * The ad source code is fixed per instance; it is matched against the config's code strings
     * and passed to resolvePlacementId.
     */
    private final int adCode;

    public AdPlacementProvider(int adCode) {
        this.adCode = adCode;
    }

    /**
     * Returns the first id from the source picked by adCode, or an empty string. Only codes 2 and
     * 20 reach a source; for example, adCode 5 matches no case, ids stays null and the result is
     * empty.
     */
    public static String resolvePlacementId(int type, int dispPos, int adCode) {
        List<String> ids = null;
        switch (adCode) {
            case 2:
                ids = PlacementSourceA.getInstance().getPlacementInfo(dispPos, type).placementIdList;
                break;

            case 20:
                ids = PlacementSourceB.getInstance().getPlacementInfo(dispPos, type).placementIdList;
                break;
        }
        if (ids == null || ids.isEmpty()) {
            return "";
        }
        return ids.get(0);
    }

    @Override
    public AdPlacementInfo getPlacementInfo(int dispPos, int type) {
        List<String> idList = new ArrayList();
        if (VersionInfo.getInstance().isHuaweiBuild() || VersionInfo.getInstance().isLiteBuild()) {
            // Exactly one entry is added even when the lookup yields an empty string, so on these
            // builds the list always has one element.
            idList.add(resolvePlacementId(type, dispPos, adCode));
        } else {
            List<AdConfigResp.AdConfig> list = AdConfigRepository.Companion.getInstance().getCachedConfigs();
            for (AdConfigResp.AdConfig item : list) {
                // Positions are compared as strings, so dispPos 3 matches only a config position
                // of exactly "3", not "03".
                if (!TextUtils.equals(item.getDispPos(), dispPos + "")) {
                    continue;
                }
                List<AdConfigResp.AdInfo> adList = item.getAd();
                for (AdConfigResp.AdInfo adInfo : adList) {
                    if (!TextUtils.equals(adInfo.getCode(), adCode + "")) {
                        continue;
                    }
                    // Because both equality checks above passed, the parsed position and code
                    // equal dispPos and adCode. The display type comes from the config entry, not
                    // from the type argument.
                    String placementId = TextUtils.isEmpty(adInfo.getBlockNumber()) ? resolvePlacementId(item.getDisptype(), Integer.parseInt(item.getDispPos()), Integer.parseInt(adInfo.getCode())) : AdsUtils.getEncryptString(adInfo.getBlockNumber());
                    idList.add(placementId);
                }
            }
        }
        // On non-Huawei, non-lite builds, the list is empty when no config entry matches both
        // position and code.
        return new AdPlacementInfo(idList, new Bundle());
    }

}
