/*
 * Builds a native ad view for a numeric ad type. renderAd stores the type, entity and application
 * context, inflates the layout chosen by getLayoutResId, and fills the title, icon,
 * call-to-action, ad-choices, description, background and media slots from the entity. It then
 * sizes the media container for the type. View lookups go through a per-renderer cache that is
 * cleared on every inflate and on release, so the bind methods must run after inflateAdView on the
 * same adView.
 */
package com.taltalia.myeditor.module.ad.render;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.loader.ImageViewHelper;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.ads.entity.AdEntity;
import com.taltalia.myeditor.ads.views.AdViewInflaterSkeleton;
import com.taltalia.myeditor.ads.views.NativeAdViewWrapper;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.module.ad.event.AdActionTracker;
import com.taltalia.myeditor.module.display.DimenUtils;

public class AdViewRenderer extends AdViewInflaterSkeleton {
    private static final String TAG = "a";


    protected
    AdEntity adEntity;
    protected View adView;

    private
    int adType;

    protected
    Context context;

    /**
     * Maps a view id to the matching child of the current adView. Only non-null lookups are
     * stored, and the map is emptied whenever adView changes.
     */
    private final SparseArray<View> viewCache = new SparseArray<>();

    /**
     * Read once when the renderer is created, so every width and height below uses the screen size
     * of that moment.
     */
    private final DisplayMetrics displayMetrics=DimenUtils.getDisplayMetrics();

    /**
     * Depends on adType being set first. An unknown type (layout -1) leaves adView null, which
     * renderAd treats as nothing to show. Clearing the cache keeps ids from resolving to children
     * of a previous view.
     */
    private View inflateAdView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = getLayoutResId(adType);
        if (-1 != layoutId) {
            adView = inflater.inflate(layoutId, null);
        } else {
            adView = null;
        }
        viewCache.clear();
        return adView;
    }

    /**
     * Gives a tile one third of the screen width after two 15dp side margins and two 3.5dp gaps,
     * with a 75:56 width-to-height ratio. Example: a 1080 px width with margins of 45 px and gaps
     * of 10 px gives (1080-90-20)/3 = 323 wide and 323/1.339 = 241 high.
     */
    private MSize computeMediaSize() {
        int dividerSize = DimenUtils.dpToPx(3.5f);
        int marginSize=DimenUtils.dpToPx(15f);
        int width = (displayMetrics.widthPixels - marginSize * 2 - dividerSize * 2) / 3;
        float adRatio = (float) (75.0 / 56.0);
        int height = (int) (width / adRatio);
        return new MSize(width, height);
    }

    /**
     * Used for type 32; it creates layout params when the container has none and otherwise resizes
     * the existing ones.
     */
    private void applyContainerSize(View adView) {
        if (adView == null) {
            return;
        }

        // 更改MediaView容器View大小
        RelativeLayout mediaContainerView = adView.findViewById(R.id.layout_main_container);
        if (mediaContainerView != null) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mediaContainerView.getLayoutParams();
            MSize tmpSize = computeMediaSize();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(tmpSize.width, tmpSize.height);
            } else {
                layoutParams.width = tmpSize.width;
                layoutParams.height = tmpSize.height;
            }
            mediaContainerView.setLayoutParams(layoutParams);
        }
    }

    private void detachFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    /**
     * Stretches the container to full screen width and sets its height from an aspect ratio:
     * 256:125 by default, or the entity's own media view width and height when it has a media
     * view. The height is scaled to the per-type target width from computeMediaHeight, not always
     * to the full width set here. Example: default type, 1080 px screen, 1080*125/256 = 527.
     */
    private void applyMediaViewHeight(int adType, View adView) {
        if (adView == null) {
            return;
        }
        RelativeLayout containerView = adView.findViewById(R.id.layout_main_container);
        if (containerView != null) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) containerView.getLayoutParams();

            layoutParams.width = displayMetrics.widthPixels;
            layoutParams.height = computeMediaHeight(256, 125);
            if (adEntity != null && adEntity.getMediaView() != null) {
                int mediaViewHeight = adEntity.getMediaViewHeight();
                layoutParams.height = computeMediaHeight(adEntity.getMediaViewWidth(), mediaViewHeight);
            }
            containerView.setLayoutParams(layoutParams);

            // These four types share the encourage-template layout, and their height is further
            // capped by clampHeightAndCrop.
            if (adType == 34
                    || adType == 36
                    || adType == 37
                    || adType == 42) {
                clampHeightAndCrop(containerView, (ImageView) findView(R.id.nativeAdBg), layoutParams.height);

            }
        }
    }

    /**
     * Returns -1 for any type without a listed layout, which makes renderAd return null; several
     * types share one layout.
     */
    protected int getLayoutResId(int adId) {
        switch (adId) {
            case 4:
                return R.layout.iap_ad_view_template_theme;
            case 12:
                return R.layout.iap_ad_view_result_page;
            case 32:
                return R.layout.iap_ad_view_home_studio;
            case 34:
            case 36:
            case 37:
            case 42:
                return R.layout.iap_ad_view_encourage_template;
            case 50:
                return R.layout.iap_ad_view_draft_item;
            case 52:
                return R.layout.iap_ad_view_back_home_dialog;
            case 9:
                return R.layout.iap_ad_view_shuffle;
            case 10:
                return R.layout.iap_ad_view_template_fx;
            case 54:
            case 55:
            case 56:
            case 57:
                return R.layout.iap_ad_view_template_item;
        }
        return -1;
    }

    /**
     * Valid only after inflateAdView. Before that adView is null, and an uncached lookup would
     * throw.
     */
    protected View findView(int resId) {
        return findCachedView(resId, adView);
    }

    /**
     * A non-positive height is written as is, so LayoutParams constants such as MATCH_PARENT pass
     * through. A positive height changes nothing unless it exceeds the screen height minus 300dp;
     * then it is capped there and the image switches to CENTER_CROP to fill the shorter box.
     * Example: a 1920 px screen with 900 px for 300dp gives a cap of 1020, so 1200 becomes 1020.
     */
    protected void clampHeightAndCrop(RelativeLayout view, ImageView imageView, int height) {
        if (view == null || imageView == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if(height<=0){
            layoutParams.height=height;
            view.setLayoutParams(layoutParams);
            return;
        }

        int maxHeight=displayMetrics.heightPixels- DimenUtils.dpToPx(300f);
        if(height>maxHeight){
            layoutParams.height=maxHeight;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * originMedia:目标宽度
     * divisor:原宽度(分母)
     * originCover:原高度
     */
    protected int scaleToRatio(double originMedia,double divisor,double originCover){
        // Computes originCover * originMedia / divisor. It falls back to the original height when
        // either source dimension is not positive, which also avoids dividing by zero.
        if(divisor<=0||originCover<=0){
            return (int)originCover;
        }
        return (int)(originMedia*(originCover/divisor));
    }

    /**
     * Reads adEntity without a null check, so it relies on renderAd having set it. The entity text
     * is applied first. Types 12 and 52 then upper-case whatever the view holds; 34, 36 and 37
     * replace it with a fixed string resource, and 42 with a formatted one. Other types keep the
     * entity text or the layout's own.
     */
    protected View bindCallToAction() {
        TextView callToActionView = (TextView) findView(R.id.nativeAdCallToAction);
        if (callToActionView == null) {
            return null;
        }
        if (!TextUtils.isEmpty(adEntity.getCallToAction())) {
            callToActionView.setText(adEntity.getCallToAction());
        }

        String text;
        switch (adType) {
            case 12:
                text = callToActionView.getText().toString().toUpperCase();
                break;
            case 34:
                callToActionView.setText(R.string.xiaoying_str_encourage_template_button);
                return callToActionView;
            case 42:
                text = context.getString(R.string.xiaoying_str_encourage_remove_ad_button, "3");
                break;
            case 36:
            case 37:
                callToActionView.setText(R.string.xiaoying_str_encourage_template_button);
                return callToActionView;
            case 52:
                text = callToActionView.getText().toString().toUpperCase();
                break;
            default:
                return callToActionView;
        }
        callToActionView.setText(text);
        return callToActionView;
    }

    protected View bindIconContainer() {
        return findView(R.id.rl_native_banner_icon_container);
    }

    /**
     * Falls back to the cover URL when the entity has no icon URL; with neither, the view keeps
     * its layout image.
     */
    protected View bindIcon() {
        ImageView iconImageView = (ImageView) findView(R.id.nativeAdIcon);
        if (iconImageView == null) {
            return null;
        }
        String iconUrl = adEntity.getIconUrl();
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = adEntity.getCoverUrl();
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageViewHelper.loadImage(iconUrl,iconImageView);
        }
        return iconImageView;
    }

    protected View bindTitle() {
        TextView titleView = (TextView) findView(R.id.nativeAdTitle);
        if (titleView != null) {
            titleView.setText(adEntity.getTitle());
        }
        return titleView;
    }

    /**
     * The ad-choices view comes from the entity and may already sit in another parent. Android
     * throws when a child that has a parent is added again, so it is detached first. The group is
     * hidden when the entity has no such view.
     */
    protected View bindAdChoices() {
        ViewGroup viewGroup = (ViewGroup) findView(R.id.nativeAdChoices);
        if (viewGroup == null) {
            return null;
        }
        View adChoicesView = adEntity.getAdChoicesView();
        if (adChoicesView != null) {
            // 从其他父控件中剥离出来
            detachFromParent(adChoicesView);
            viewGroup.addView(adChoicesView);
            viewGroup.setVisibility(View.VISIBLE);
        } else {
            viewGroup.setVisibility(View.GONE);
        }
        return viewGroup;
    }

    protected View bindDescription() {
        TextView bodyView = (TextView) findView(R.id.nativeAdBody);
        if (bodyView != null) {
            bodyView.setText(adEntity.getDescription());
            bodyView.setVisibility(View.VISIBLE);
        }
        return bodyView;
    }

    /**
     * When the cover URL is empty the image view is returned untouched, keeping its layout
     * visibility.
     */
    protected View bindBgImage() {
        ImageView bgImageView = (ImageView) findView(R.id.nativeAdBg);
        if (TextUtils.isEmpty(adEntity.getCoverUrl())) {
            return bgImageView;
        }
        if (bgImageView != null) {
            bgImageView.setVisibility(View.VISIBLE);
            ImageViewHelper.loadImage(adEntity.getCoverUrl(), bgImageView);
            adEntity.getCoverUrl();
        }
        return bgImageView;
    }

    /**
     * Shows the entity's media view in its container and hides the background image. Without a
     * media view it shows the background and hides the container instead. Returns the media view
     * itself, possibly null, not the container.
     */
    protected View bindMediaView() {
        View mediaView = adEntity.getMediaView();
        final View bgImageView = findView(R.id.nativeAdBg);
        ViewGroup mediaViewGroup = (ViewGroup) findView(R.id.nativeAdMediaContainer);
        if (mediaViewGroup != null) {
            if (mediaView != null) {
                ViewParent parent = mediaView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mediaView);
                }
                mediaViewGroup.addView(mediaView);
                mediaViewGroup.setVisibility(View.VISIBLE);

                if (bgImageView != null) {
                    bgImageView.setVisibility(View.GONE);
                }
            } else {
                if (bgImageView != null) {
                    bgImageView.setVisibility(View.VISIBLE);
                }
                mediaViewGroup.setVisibility(View.GONE);
            }
        }
        return mediaView;
    }

    /**
     * Picks the target width per type: type 9 uses the screen width less 30dp, types 34, 36, 37
     * and 42 a fixed 315dp, and others the full screen width. The source width and height give the
     * ratio through scaleToRatio. Example: type 42 with 945 px for 315dp and a 256x125 source
     * gives 945*125/256 = 461.
     */
    protected int computeMediaHeight(int originalWidth, int originalHeight) {
        int adType = this.adType;
        double divisor;
        switch (adType) {
            case 9:
                divisor = displayMetrics.widthPixels - DimenUtils.dpToPx(30f);
                break;
            case 34:
            case 36:
            case 37:
            case 42:
                divisor = DimenUtils.dpToPx(315f);
                break;
            default:
                divisor = displayMetrics.widthPixels;
                break;
        }
        return scaleToRatio(divisor,originalWidth,originalHeight);
    }

    /**
     * The cache is keyed only by id, so parentView must be the current adView. A miss is not
     * cached, so an absent id is searched again on each call.
     */
    protected View findCachedView(int resId, View parentView) {
        View view = viewCache.get(resId);
        if (view == null) {
            view = parentView.findViewById(resId);
            if (view != null) {
                viewCache.put(resId, view);
            }
        }
        return view;
    }

    /**
     * Type 32 gets the fixed third-of-screen tile size; every other type gets full-width
     * aspect-ratio sizing.
     */
    protected void applyLayoutForType(int adType, View adView) {
        switch (adType) {
            case 32:
                applyContainerSize(adView);
                break;
            default:
                applyMediaViewHeight(adType, adView);
                break;
        }
    }

    /**
     * Drops references to the entity, inflated view and context. renderAd sets them again, so the
     * renderer can be reused after this.
     */
    public void release() {
        adEntity = null;
        adView = null;
        viewCache.clear();
        context = null;
    }

    /**
     * Stores the application context rather than the one passed in. Returns null, without
     * reporting the render, when the type has no layout. Binding comes after inflation because
     * every bind reads adView through the cache.
     */
    public NativeAdViewWrapper renderAd(Context context, int adId, AdEntity adEntity) {
        this.adType = adId;
        this.adEntity = adEntity;
        this.context = context.getApplicationContext();
        View adView = inflateAdView();
        if (adView == null) {
            return null;
        }
        AdActionTracker.onAdRendered(adId, adEntity);
        NativeAdViewWrapper adViewWrapper = new NativeAdViewWrapper();
        adViewWrapper.setAdView(adView);

        View callToActionView = bindCallToAction();
        adViewWrapper.setCallToActionView(callToActionView);
        adViewWrapper.setIconView(bindIcon());
        adViewWrapper.setIconContainerView(bindIconContainer());
        adViewWrapper.setTitleView(bindTitle());
        adViewWrapper.setAdChoiceView(bindAdChoices());
        adViewWrapper.setDescriptionView(bindDescription());
        adViewWrapper.setBgImageView(bindBgImage());
        adViewWrapper.setMediaView(bindMediaView());

        applyLayoutForType(adId, adView);
        // For these types the wrapper gets a register list holding only the call-to-action view,
        // which may be null. Other types do not set one.
        if (adId == 9
                || adId == 13
                || adId == 12
                || adId == 50
                || adId == 54
                || adId == 55
                || adId == 56
                || adId == 57) {
            adViewWrapper.asRegisterViewList(new View[] {
                    callToActionView
            });
        }
        return adViewWrapper;
    }

}
