package com.taltalia.myeditor.ads.entity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The placement ids of an ad slot (in waterfall order) with extra parameters.
 */
public class AdPlacementInfo {
    public final List<String> placementIds;
    public final Bundle extras;

    public AdPlacementInfo(List<String> placementIds, Bundle extras) {
        this.placementIds = placementIds == null ? new ArrayList<String>() : placementIds;
        this.extras = extras == null ? new Bundle() : extras;
    }
}
