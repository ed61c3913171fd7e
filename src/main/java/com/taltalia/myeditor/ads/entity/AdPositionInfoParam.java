package com.taltalia.myeditor.ads.entity;

/**
 * Which ad slot an ad event belongs to: the position id, the ad network (provider) and its order
 * in the slot's waterfall.
 */
public class AdPositionInfoParam {
    public int position;
    public int providerOrder;
    public String provider = "";

    public AdPositionInfoParam() {
    }

    public AdPositionInfoParam(int position, int providerOrder) {
        this.position = position;
        this.providerOrder = providerOrder;
    }
}
