package com.taltalia.myeditor.module.ad.render;

import com.taltalia.myeditor.CalbeRixId;
import com.taltalia.myeditor.ads.views.NativeAdViewResHolder;

public class IapAdViewRenderer extends AdViewRenderer {

    @Override
    public NativeAdViewResHolder getAdResIdHolder(int adType) {
        // These view IDs match the ones the bind methods look up. The layout comes from
        // getLayoutResId, including -1 for unmapped types.
        return new NativeAdViewResHolder(getLayoutResId(adType))
                .titleId(CalbeRixId.id.nativeAdTitle)
                .callToActionId(CalbeRixId.id.nativeAdCallToAction)
                .iconImageId(CalbeRixId.id.nativeAdIcon)
                .adChoiceGroupId(CalbeRixId.id.nativeAdChoices)
                .descriptionId(CalbeRixId.id.nativeAdBody)
                .bgImageId(CalbeRixId.id.nativeAdBg)
                .mediaViewGroupId(CalbeRixId.id.nativeAdMediaContainer);
    }

}
