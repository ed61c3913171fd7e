/*
 * Collects the layout id and the ids of the views inside it that a native ad is bound to. The
 * layout id is fixed at construction; the other ids are set by chained calls, each of which
 * returns the same holder.
 */
package com.taltalia.myeditor.ads.views;

/**
 * Layout and view ids a native ad renders into.
 */
public class NativeAdViewResHolder {
    public final int layoutId;
    /**
     * View ids that are not set stay 0; the default holder from AdViewInflaterSkeleton uses layout
     * -1 and sets none of them.
     */
    public int titleId;
    public int callToActionId;
    public int iconImageId;
    public int adChoiceGroupId;
    public int descriptionId;
    public int bgImageId;
    public int mediaViewGroupId;

    public NativeAdViewResHolder(int layoutId) {
        this.layoutId = layoutId;
    }

    public NativeAdViewResHolder titleId(int id) {
        titleId = id;
        return this;
    }

    public NativeAdViewResHolder callToActionId(int id) {
        callToActionId = id;
        return this;
    }

    public NativeAdViewResHolder iconImageId(int id) {
        iconImageId = id;
        return this;
    }

    public NativeAdViewResHolder adChoiceGroupId(int id) {
        adChoiceGroupId = id;
        return this;
    }

    public NativeAdViewResHolder descriptionId(int id) {
        descriptionId = id;
        return this;
    }

    public NativeAdViewResHolder bgImageId(int id) {
        bgImageId = id;
        return this;
    }

    public NativeAdViewResHolder mediaViewGroupId(int id) {
        mediaViewGroupId = id;
        return this;
    }
}
