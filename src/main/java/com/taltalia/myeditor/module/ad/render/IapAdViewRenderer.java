/*
 * Supplies one NativeAdViewResHolder with the layout id for an ad type and the title,
 * call-to-action, icon, ad-choices, description, background and media-container view ids. These
 * are the same ids that the inherited bind methods look up.
 */
package com.taltalia.myeditor.module.ad.render;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.ads.views.NativeAdViewResHolder;

public class IapAdViewRenderer extends AdViewRenderer {

    @Override
    public NativeAdViewResHolder getAdResIdHolder(int adType) {
        return new NativeAdViewResHolder(getLayoutResId(adType))
                .titleId(R.id.nativeAdTitle)
                .callToActionId(R.id.nativeAdCallToAction)
                .iconImageId(R.id.nativeAdIcon)
                .adChoiceGroupId(R.id.nativeAdChoices)
                .descriptionId(R.id.nativeAdBody)
                .bgImageId(R.id.nativeAdBg)
                .mediaViewGroupId(R.id.nativeAdMediaContainer);
    }

}
