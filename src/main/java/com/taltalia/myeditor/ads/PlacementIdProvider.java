package com.taltalia.myeditor.ads;

import com.taltalia.myeditor.ads.entity.AdPlacementInfo;

/**
 * Supplies the placement ids of an ad slot (display position and ad type).
 */
public interface PlacementIdProvider {
    AdPlacementInfo getPlacementInfo(int dispPos, int type);
}
