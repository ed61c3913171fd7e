/*
 * Shows one of several placeholder panes (loading, empty, error, network error, search no-data,
 * local no-data) in place of a music list, and forwards taps on its retry, scan and extract
 * controls to listeners the host sets. Each constructor inflates the same layout into this
 * FrameLayout, caches its child views, hides the scan and description texts on API levels above
 * 29, binds click handlers, and picks the badge image from a cached function type. The host then
 * calls setState to switch panes, and sets RetryListener and MusicOperator to receive clicks. The
 * handlers read both listeners at click time, so they can be set or replaced at any point after
 * construction.
 */
package com.taltalia.myeditor.explorer.musiceditor.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltalia.mobile.component.utils.click.ClickBinder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.explorer.musiceditor.widget.MusicEmptyView.Companion.MusicOperator;
import com.taltalia.myeditor.explorer.musiceditor.widget.MusicEmptyView.Companion.RetryListener;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.util2.ClickUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A FrameLayout whose content comes only from explorer_music_empty_view; every constructor fills
 * all the view fields below before returning, and the getters rely on that.
 */
public final class MusicEmptyView extends FrameLayout {
    /**
     * Single holder instance for the nested listener types; it carries no state, so the null
     * argument only selects the marker-taking constructor.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * The six state panes: hideAllStates sets all of them to GONE, and setState then makes at most
     * one VISIBLE.
     */
    private View emptyView;
    private View loadingView;
    private View errorView;
    private View networkErrorView;
    /**
     * Both retry texts lead to the same RetryListener.onRetry call, so the host cannot tell from
     * the callback which error pane was tapped.
     */
    private TextView errorRetryText;
    private TextView networkErrorRetryText;
    private View searchNoDataView;
    private View localNoDataView;
    /**
     * Badge next to the extract-music entry; its visibility and image are set once, in the
     * constructor, from VipFuncCache.
     */
    private ImageView extraVipIv;

    /**
     * Null until setMCallback is called; while it is null, taps on the retry texts do nothing.
     */
    private RetryListener callback;
    /**
     * Two separate containers that both trigger MusicOperator.onOpenExtracted.
     */
    private FrameLayout extractedMusicContainer;
    private FrameLayout localExtractedMusicContainer;
    /**
     * Both scan texts trigger MusicOperator.onScanRetry; on API levels above 29 the constructor
     * sets both to GONE, so they cannot be tapped there.
     */
    private TextView scanMusicRetry;
    private TextView localScanMusic;
    /**
     * Description texts that the constructor hides on API levels above 29; on lower levels they
     * keep the visibility the layout gives them.
     */
    private TextView tvLocalMusicErrorDesc;
    private TextView tvSearchMusicErrorDesc;

    /**
     * Null until setMusicOperator is called; while it is null, taps on the extract containers and
     * scan texts are ignored.
     */
    private MusicOperator musicOperator;

    /**
     * Groups the two callback interfaces so callers refer to them as
     * MusicEmptyView.Companion.RetryListener and MusicEmptyView.Companion.MusicOperator.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Delegates to the private constructor; the marker argument is ignored and is only there
         * to give this overload a distinct signature.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Receives taps on either retry text; it has no arguments, so the host must track which
         * load failed and retry it.
         */
        public interface RetryListener {
            void onRetry();
        }

        /**
         * Every method has a default, so an implementer overrides only what it needs; the view
         * calls only onOpenExtracted and onScanRetry directly.
         */
        public interface MusicOperator {
            /** Opens the extracted music (the gallery of videos to extract from). */
            default void onOpenExtracted() {
                // Forwarding means an implementer that overrides only onGalleryClick still gets
                // the container taps; overriding this method instead stops onGalleryClick from
                // being called unless the override calls it.
                onGalleryClick();
            }

            /** Starts the local music scan. */
            default void onScanRetry() {
                // Same two-level pattern: overriding only onLocalScanClick is enough to handle
                // taps on both scan texts.
                onLocalScanClick();
            }

            /**
             * No-op by default, so an operator that overrides nothing makes the extract containers
             * do nothing when tapped.
             */
            default void onGalleryClick() {
            }

            default void onLocalScanClick() {
            }
        }
    }

    /**
     * Code-only constructor; the steps match the two other constructors one for one, so a change
     * to the lookups, bindings or badge logic has to be made in all three.
     */
    public MusicEmptyView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int layoutId = R.layout.explorer_music_empty_view;
        // Attaching to this (the third argument is true) makes inflate return this FrameLayout, so
        // each findViewById below searches the inflated children.
        View view = inflater.inflate(layoutId, this, true);
        View viewEmpty = view.findViewById(R.id.view_empty);
        // Throws at once if the layout lacks the id, so a missing child fails during inflation
        // rather than at the first setState or click.
        Intrinsics.checkNotNullExpressionValue(viewEmpty, "view.findViewById(R.id.view_empty)");
        emptyView = viewEmpty;

        View viewLoading = view.findViewById(R.id.view_loading);
        Intrinsics.checkNotNullExpressionValue(viewLoading, "view.findViewById(R.id.view_loading)");
        loadingView = viewLoading;

        View viewError = view.findViewById(R.id.view_error);
        Intrinsics.checkNotNullExpressionValue(viewError, "view.findViewById(R.id.view_error)");
        errorView = viewError;

        View viewSearchNoData = view.findViewById(R.id.view_search_music_no_data);
        Intrinsics.checkNotNullExpressionValue(viewSearchNoData, "view.findViewById(R.id.view_search_music_no_data)");
        searchNoDataView = viewSearchNoData;

        View viewLocalNoData = view.findViewById(R.id.view_local_music_no_data);
        Intrinsics.checkNotNullExpressionValue(viewLocalNoData, "view.findViewById(R.id.view_local_music_no_data)");
        localNoDataView = viewLocalNoData;

        View tvErrorRetry = view.findViewById(R.id.tv_error_retry);
        Intrinsics.checkNotNullExpressionValue(tvErrorRetry, "view.findViewById(R.id.tv_error_retry)");
        // The cast throws ClassCastException if the layout's tv_error_retry is not a TextView; the
        // same holds for every other typed field below.
        errorRetryText = (TextView) tvErrorRetry;

        View viewNetworkError = view.findViewById(R.id.view_network_error);
        Intrinsics.checkNotNullExpressionValue(viewNetworkError, "view.findViewById(R.id.view_network_error)");
        networkErrorView = viewNetworkError;

        View tvNetworkErrorRetry = view.findViewById(R.id.tv_network_error_retry);
        Intrinsics.checkNotNullExpressionValue(tvNetworkErrorRetry, "view.findViewById(R.id.tv_network_error_retry)");
        networkErrorRetryText = (TextView) tvNetworkErrorRetry;

        View flExtracted = view.findViewById(R.id.fl_extracted_music_container);
        // The message text is shortened and is the same as the next check's, so a failure message
        // alone does not say which of the two containers was missing.
        Intrinsics.checkNotNullExpressionValue(flExtracted, "view.findViewById(R.id.f…xtracted_music_container)");
        extractedMusicContainer = (FrameLayout) flExtracted;

        View flLocalExtracted = view.findViewById(R.id.fl_local_extracted_music_container);
        Intrinsics.checkNotNullExpressionValue(flLocalExtracted, "view.findViewById(R.id.f…xtracted_music_container)");
        localExtractedMusicContainer = (FrameLayout) flLocalExtracted;

        View tvScanRetry = view.findViewById(R.id.tv_scan_music_retry);
        Intrinsics.checkNotNullExpressionValue(tvScanRetry, "view.findViewById(R.id.tv_scan_music_retry)");
        scanMusicRetry = (TextView) tvScanRetry;

        View tvLocalFromDevice = view.findViewById(R.id.tv_local_from_device_music_retry);
        Intrinsics.checkNotNullExpressionValue(tvLocalFromDevice, "view.findViewById(R.id.t…_from_device_music_retry)");
        localScanMusic = (TextView) tvLocalFromDevice;

        View tvLocalErrorDesc = view.findViewById(R.id.tv_local_music_error_desc);
        Intrinsics.checkNotNullExpressionValue(tvLocalErrorDesc, "view.findViewById(R.id.tv_local_music_error_desc)");
        tvLocalMusicErrorDesc = (TextView) tvLocalErrorDesc;

        View ivExtraVip = view.findViewById(R.id.iv_extra_vip);
        Intrinsics.checkNotNullExpressionValue(ivExtraVip, "view.findViewById(R.id.iv_extra_vip)");
        extraVipIv = (ImageView) ivExtraVip;

        View tvSearchErrorDesc = view.findViewById(R.id.tv_search_music_error_desc);
        Intrinsics.checkNotNullExpressionValue(tvSearchErrorDesc, "view.findViewById(R.id.tv_search_music_error_desc)");
        tvSearchMusicErrorDesc = (TextView) tvSearchErrorDesc;

        // On API levels 30 and above, the four scan and description texts are set to GONE before
        // any click binding, so they stay hidden unless the host shows them again through the
        // getters.
        if (Build.VERSION.SDK_INT > 29) {
            tvLocalMusicErrorDesc.setVisibility(GONE);
            localScanMusic.setVisibility(GONE);
            scanMusicRetry.setVisibility(GONE);
            tvSearchMusicErrorDesc.setVisibility(GONE);
        }

        // ClickBinder receives the view as Object, so onViewClick casts it back to View before
        // delegating to onClick.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClick(Object v) {
                onClick((View) v);
            }

            public final void onClick(View it) {
                // The listener is read through the getter on every tap rather than captured here,
                // so one set later with setMCallback still receives the tap.
                RetryListener retryListener = getMCallback();
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        }, errorRetryText);
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClick(Object v) {
                onClick((View) v);
            }

            public final void onClick(View it) {
                RetryListener retryListener = getMCallback();
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        }, networkErrorRetryText);
        // The operator is also read at tap time; tapping the container calls onOpenExtracted,
        // which by default reaches onGalleryClick.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClick(Object v) {
                onClick((View) v);
            }

            public final void onClick(View it) {
                MusicOperator musicOperator = getMusicOperator();
                if (musicOperator != null) {
                    musicOperator.onOpenExtracted();
                }
            }
        }, extractedMusicContainer);

        // Same action as the other container, so both entries behave the same for the operator.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClick(Object v) {
                onClick((View) v);
            }

            public final void onClick(View it) {
                MusicOperator musicOperator = getMusicOperator();
                if (musicOperator != null) {
                    musicOperator.onOpenExtracted();
                }
            }
        }, localExtractedMusicContainer);

        // Calls onScanRetry, which by default reaches onLocalScanClick; on API levels above 29
        // this text is GONE and cannot be tapped.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClick(Object v) {
                onClick((View) v);
            }

            public final void onClick(View it) {
                MusicOperator musicOperator = getMusicOperator();
                if (musicOperator != null) {
                    musicOperator.onScanRetry();
                }
            }
        }, scanMusicRetry);

        // Second entry to the same scan action as scanMusicRetry.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClick(Object v) {
                onClick((View) v);
            }

            public final void onClick(View it) {
                MusicOperator musicOperator = getMusicOperator();
                if (musicOperator != null) {
                    musicOperator.onScanRetry();
                }
            }
        }, localScanMusic);
        // 1 shows the VIP badge, 3 a localized "free" badge, -1 and 2 hide it
        int funcType = VipFuncCache.getFuncType(IapProductType.AUDIO_EXTRA.getId());
        // A value other than -1, 1, 2 or 3 matches no branch and leaves the badge with whatever
        // visibility the layout gives it.
        if (funcType != -1) {
            if (funcType == 1) {
               extraVipIv.setVisibility(VISIBLE);
               setExtraVipLogo(R.drawable.explorer_extra_vip_icon);
            }else if(funcType == 2){
                extraVipIv.setVisibility(GONE);
            }else if (funcType == 3) {
                extraVipIv.setVisibility(View.VISIBLE);

                // The languages are checked in order zh, ja, ko, th, and the first match wins; any
                // other language gets the en drawable.
                if(ClickUtils.isLanguage("zh")) {
                   setExtraVipLogo(R.drawable.explorer_extra_free_icon_zh);
                }else if (ClickUtils.isLanguage("ja")){
                    setExtraVipLogo(R.drawable.explorer_extra_free_icon_ja);
                }else if (ClickUtils.isLanguage("ko")){
                    setExtraVipLogo(R.drawable.explorer_extra_free_icon_ko);
                }else if (ClickUtils.isLanguage("th")){
                    setExtraVipLogo(R.drawable.explorer_extra_free_icon_th);
                }else{
                    setExtraVipLogo(R.drawable.explorer_extra_free_icon_en);
                }
            }

        } else {
            extraVipIv.setVisibility(View.GONE);
        }

    }

    /**
     * XML-inflation constructor; it runs the same sequence as the single-argument constructor, and
     * the attribute set goes only to the superclass.
     */
    public MusicEmptyView(Context context, AttributeSet attr) {
        super(context, attr);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int layoutId = R.layout.explorer_music_empty_view;
        View view = inflater.inflate(layoutId, this, true);
        View viewEmpty = view.findViewById(R.id.view_empty);
        Intrinsics.checkNotNullExpressionValue(viewEmpty, "view.findViewById(R.id.view_empty)");
        emptyView = viewEmpty;
        View viewLoading = view.findViewById(R.id.view_loading);
        Intrinsics.checkNotNullExpressionValue(viewLoading, "view.findViewById(R.id.view_loading)");
        loadingView = viewLoading;
        View viewError = view.findViewById(R.id.view_error);
        Intrinsics.checkNotNullExpressionValue(viewError, "view.findViewById(R.id.view_error)");
        errorView = viewError;
        View viewSearchNoData = view.findViewById(R.id.view_search_music_no_data);
        Intrinsics.checkNotNullExpressionValue(viewSearchNoData, "view.findViewById(R.id.view_search_music_no_data)");
        searchNoDataView = viewSearchNoData;
        View viewLocalNoData = view.findViewById(R.id.view_local_music_no_data);
        Intrinsics.checkNotNullExpressionValue(viewLocalNoData, "view.findViewById(R.id.view_local_music_no_data)");
        localNoDataView = viewLocalNoData;
        View tvErrorRetry = view.findViewById(R.id.tv_error_retry);
        Intrinsics.checkNotNullExpressionValue(tvErrorRetry, "view.findViewById(R.id.tv_error_retry)");
        errorRetryText = (TextView) tvErrorRetry;
        View viewNetworkError = view.findViewById(R.id.view_network_error);
        Intrinsics.checkNotNullExpressionValue(viewNetworkError, "view.findViewById(R.id.view_network_error)");
        networkErrorView = viewNetworkError;
        View tvNetworkErrorRetry = view.findViewById(R.id.tv_network_error_retry);
        Intrinsics.checkNotNullExpressionValue(tvNetworkErrorRetry, "view.findViewById(R.id.tv_network_error_retry)");
        networkErrorRetryText = (TextView) tvNetworkErrorRetry;
        View flExtracted = view.findViewById(R.id.fl_extracted_music_container);
        Intrinsics.checkNotNullExpressionValue(flExtracted, "view.findViewById(R.id.f…xtracted_music_container)");
        extractedMusicContainer = (FrameLayout) flExtracted;
        View flLocalExtracted = view.findViewById(R.id.fl_local_extracted_music_container);
        Intrinsics.checkNotNullExpressionValue(flLocalExtracted, "view.findViewById(R.id.f…xtracted_music_container)");
        localExtractedMusicContainer = (FrameLayout) flLocalExtracted;
        View tvScanRetry = view.findViewById(R.id.tv_scan_music_retry);
        Intrinsics.checkNotNullExpressionValue(tvScanRetry, "view.findViewById(R.id.tv_scan_music_retry)");
        scanMusicRetry = (TextView) tvScanRetry;
        View tvLocalFromDevice = view.findViewById(R.id.tv_local_from_device_music_retry);
        Intrinsics.checkNotNullExpressionValue(tvLocalFromDevice, "view.findViewById(R.id.t…_from_device_music_retry)");
        localScanMusic = (TextView) tvLocalFromDevice;
        View tvLocalErrorDesc = view.findViewById(R.id.tv_local_music_error_desc);
        Intrinsics.checkNotNullExpressionValue(tvLocalErrorDesc, "view.findViewById(R.id.tv_local_music_error_desc)");
        tvLocalMusicErrorDesc = (TextView) tvLocalErrorDesc;
        View ivExtraVip = view.findViewById(R.id.iv_extra_vip);
        Intrinsics.checkNotNullExpressionValue(ivExtraVip, "view.findViewById(R.id.iv_extra_vip)");
        extraVipIv = (ImageView) ivExtraVip;
        View tvSearchErrorDesc = view.findViewById(R.id.tv_search_music_error_desc);
        Intrinsics.checkNotNullExpressionValue(tvSearchErrorDesc, "view.findViewById(R.id.tv_search_music_error_desc)");
        tvSearchMusicErrorDesc = (TextView) tvSearchErrorDesc;
        // Same API-level gate as the first constructor, applied before the click bindings.
        if (Build.VERSION.SDK_INT > 29) {
            tvLocalMusicErrorDesc.setVisibility(GONE);
            localScanMusic.setVisibility(GONE);
            scanMusicRetry.setVisibility(GONE);
            tvSearchMusicErrorDesc.setVisibility(GONE);
        }
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClick(Object v) {
                onClick((View) v);
            }

            public final void onClick(View it) {
                // Resolved at tap time through the getter, like the other constructors.
                RetryListener retryListener = getMCallback();
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        }, errorRetryText);
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClick(Object v) {
                onClick((View) v);
            }

            public final void onClick(View it) {
                RetryListener retryListener = getMCallback();
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        }, networkErrorRetryText);
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClick(Object v) {
                onClick((View) v);
            }

            public final void onClick(View it) {
                MusicOperator musicOperator = getMusicOperator();
                if (musicOperator != null) {
                    musicOperator.onOpenExtracted();
                }
            }
        }, extractedMusicContainer);
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClick(Object v) {
                onClick((View) v);
            }

            public final void onClick(View it) {
                MusicOperator musicOperator = getMusicOperator();
                if (musicOperator != null) {
                    musicOperator.onOpenExtracted();
                }
            }
        }, localExtractedMusicContainer);
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClick(Object v) {
                onClick((View) v);
            }

            public final void onClick(View it) {
                MusicOperator musicOperator = getMusicOperator();
                if (musicOperator != null) {
                    musicOperator.onScanRetry();
                }
            }
        }, scanMusicRetry);
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClick(Object v) {
                onClick((View) v);
            }

            public final void onClick(View it) {
                MusicOperator musicOperator = getMusicOperator();
                if (musicOperator != null) {
                    musicOperator.onScanRetry();
                }
            }
        }, localScanMusic);
        // 1 shows the VIP badge, 3 a localized "free" badge, -1 and 2 hide it
        int funcType = VipFuncCache.getFuncType(IapProductType.AUDIO_EXTRA.getId());
        if (funcType != -1) {
            if (funcType == 1) {
                extraVipIv.setVisibility(VISIBLE);
                setExtraVipLogo(R.drawable.explorer_extra_vip_icon);
            }else if(funcType == 2){
                extraVipIv.setVisibility(GONE);
            }else if (funcType == 3) {
                extraVipIv.setVisibility(View.VISIBLE);

                if(ClickUtils.isLanguage("zh")) {
                    setExtraVipLogo(R.drawable.explorer_extra_free_icon_zh);
                }else if (ClickUtils.isLanguage("ja")){
                    setExtraVipLogo(R.drawable.explorer_extra_free_icon_ja);
                }else if (ClickUtils.isLanguage("ko")){
                    setExtraVipLogo(R.drawable.explorer_extra_free_icon_ko);
                }else if (ClickUtils.isLanguage("th")){
                    setExtraVipLogo(R.drawable.explorer_extra_free_icon_th);
                }else{
                    setExtraVipLogo(R.drawable.explorer_extra_free_icon_en);
                }
            }
        } else {
            extraVipIv.setVisibility(View.GONE);
        }
    }

    /**
     * Constructor with a default style attribute; its lookups, gating, bindings and badge logic
     * match the other two.
     */
    public MusicEmptyView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // Same inflation as the other constructors, with attachment to this.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.explorer_music_empty_view, this, true);
        View viewEmpty = view.findViewById(R.id.view_empty);
        Intrinsics.checkNotNullExpressionValue(viewEmpty, "view.findViewById(R.id.view_empty)");
        emptyView = viewEmpty;
        View viewLoading = view.findViewById(R.id.view_loading);
        Intrinsics.checkNotNullExpressionValue(viewLoading, "view.findViewById(R.id.view_loading)");
        loadingView = viewLoading;
        View viewError = view.findViewById(R.id.view_error);
        Intrinsics.checkNotNullExpressionValue(viewError, "view.findViewById(R.id.view_error)");
        errorView = viewError;
        View viewSearchNoData = view.findViewById(R.id.view_search_music_no_data);
        Intrinsics.checkNotNullExpressionValue(viewSearchNoData, "view.findViewById(R.id.view_search_music_no_data)");
        searchNoDataView = viewSearchNoData;
        View viewLocalNoData = view.findViewById(R.id.view_local_music_no_data);
        Intrinsics.checkNotNullExpressionValue(viewLocalNoData, "view.findViewById(R.id.view_local_music_no_data)");
        localNoDataView = viewLocalNoData;
        View tvErrorRetry = view.findViewById(R.id.tv_error_retry);
        Intrinsics.checkNotNullExpressionValue(tvErrorRetry, "view.findViewById(R.id.tv_error_retry)");
        errorRetryText = (TextView) tvErrorRetry;
        View viewNetworkError = view.findViewById(R.id.view_network_error);
        Intrinsics.checkNotNullExpressionValue(viewNetworkError, "view.findViewById(R.id.view_network_error)");
        networkErrorView = viewNetworkError;
        View tvNetworkErrorRetry = view.findViewById(R.id.tv_network_error_retry);
        Intrinsics.checkNotNullExpressionValue(tvNetworkErrorRetry, "view.findViewById(R.id.tv_network_error_retry)");
        networkErrorRetryText = (TextView) tvNetworkErrorRetry;
        View flExtracted = view.findViewById(R.id.fl_extracted_music_container);
        Intrinsics.checkNotNullExpressionValue(flExtracted, "view.findViewById(R.id.f…xtracted_music_container)");
        extractedMusicContainer = (FrameLayout) flExtracted;
        View flLocalExtracted = view.findViewById(R.id.fl_local_extracted_music_container);
        Intrinsics.checkNotNullExpressionValue(flLocalExtracted, "view.findViewById(R.id.f…xtracted_music_container)");
        localExtractedMusicContainer = (FrameLayout) flLocalExtracted;
        View tvScanRetry = view.findViewById(R.id.tv_scan_music_retry);
        Intrinsics.checkNotNullExpressionValue(tvScanRetry, "view.findViewById(R.id.tv_scan_music_retry)");
        scanMusicRetry = (TextView) tvScanRetry;
        View tvLocalFromDevice = view.findViewById(R.id.tv_local_from_device_music_retry);
        Intrinsics.checkNotNullExpressionValue(tvLocalFromDevice, "view.findViewById(R.id.t…_from_device_music_retry)");
        localScanMusic = (TextView) tvLocalFromDevice;
        View tvLocalErrorDesc = view.findViewById(R.id.tv_local_music_error_desc);
        Intrinsics.checkNotNullExpressionValue(tvLocalErrorDesc, "view.findViewById(R.id.tv_local_music_error_desc)");
        tvLocalMusicErrorDesc = (TextView) tvLocalErrorDesc;
        View ivExtraVip = view.findViewById(R.id.iv_extra_vip);
        Intrinsics.checkNotNullExpressionValue(ivExtraVip, "view.findViewById(R.id.iv_extra_vip)");
        extraVipIv = (ImageView) ivExtraVip;
        View tvSearchErrorDesc = view.findViewById(R.id.tv_search_music_error_desc);
        Intrinsics.checkNotNullExpressionValue(tvSearchErrorDesc, "view.findViewById(R.id.tv_search_music_error_desc)");
        tvSearchMusicErrorDesc = (TextView) tvSearchErrorDesc;
        if (Build.VERSION.SDK_INT > 29) {
            tvLocalMusicErrorDesc.setVisibility(GONE);
            localScanMusic.setVisibility(GONE);
            scanMusicRetry.setVisibility(GONE);
            tvSearchMusicErrorDesc.setVisibility(GONE);
        }
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClick(Object v) {
                onClick((View) v);
            }

            public final void onClick(View it) {
                // The explicit MusicEmptyView.this reaches the outer view from inside the
                // anonymous callback; the result is the same as the unqualified calls in the other
                // constructors.
                RetryListener retryListener = MusicEmptyView.this.getMCallback();
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        }, errorRetryText);
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClick(Object v) {
                onClick((View) v);
            }

            public final void onClick(View it) {
                RetryListener retryListener = MusicEmptyView.this.getMCallback();
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        }, networkErrorRetryText);
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClick(Object v) {
                onClick((View) v);
            }

            public final void onClick(View it) {
                // The operator is looked up when the container is tapped, not when it is bound.
                MusicOperator musicOperator = MusicEmptyView.this.getMusicOperator();
                if (musicOperator != null) {
                    musicOperator.onOpenExtracted();
                }
            }
        }, extractedMusicContainer);
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClick(Object v) {
                onClick((View) v);
            }

            public final void onClick(View it) {
                MusicOperator musicOperator = MusicEmptyView.this.getMusicOperator();
                if (musicOperator != null) {
                    musicOperator.onOpenExtracted();
                }
            }
        }, localExtractedMusicContainer);
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClick(Object v) {
                onClick((View) v);
            }

            public final void onClick(View it) {
                // Scan taps go through onScanRetry on whichever operator is set at that moment.
                MusicOperator musicOperator = MusicEmptyView.this.getMusicOperator();
                if (musicOperator != null) {
                    musicOperator.onScanRetry();
                }
            }
        }, scanMusicRetry);
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClick(Object v) {
                onClick((View) v);
            }

            public final void onClick(View it) {
                MusicOperator musicOperator = MusicEmptyView.this.getMusicOperator();
                if (musicOperator != null) {
                    musicOperator.onScanRetry();
                }
            }
        }, localScanMusic);
        // 1 shows the VIP badge, 3 a localized "free" badge, -1 and 2 hide it
        int funcType = VipFuncCache.getFuncType(IapProductType.AUDIO_EXTRA.getId());
        // The same four-way split on the cached value as in the other constructors; values outside
        // -1, 1, 2 and 3 leave the badge untouched.
        if (funcType != -1) {
            if (funcType == 1) {
                extraVipIv.setVisibility(VISIBLE);
                setExtraVipLogo(R.drawable.explorer_extra_vip_icon);
            }else if(funcType == 2){
                extraVipIv.setVisibility(GONE);
            }else if (funcType == 3) {
                extraVipIv.setVisibility(View.VISIBLE);

                // Language fallback order matches the other constructors, ending with the en
                // drawable.
                if(ClickUtils.isLanguage("zh")) {
                    setExtraVipLogo(R.drawable.explorer_extra_free_icon_zh);
                }else if (ClickUtils.isLanguage("ja")){
                    setExtraVipLogo(R.drawable.explorer_extra_free_icon_ja);
                }else if (ClickUtils.isLanguage("ko")){
                    setExtraVipLogo(R.drawable.explorer_extra_free_icon_ko);
                }else if (ClickUtils.isLanguage("th")){
                    setExtraVipLogo(R.drawable.explorer_extra_free_icon_th);
                }else{
                    setExtraVipLogo(R.drawable.explorer_extra_free_icon_en);
                }
            }
        } else {
            extraVipIv.setVisibility(View.GONE);
        }
    }

    /**
     * Resets to a known base before setState picks a pane: the container becomes visible and all
     * six panes become GONE.
     */
    private void hideAllStates() {
        // Needed because setState(0) sets this view to GONE; without this line, a later
        // setState(1) would show loading inside an invisible container.
        setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        searchNoDataView.setVisibility(View.GONE);
        localNoDataView.setVisibility(View.GONE);
    }

    /**
     * Glide.with(this) ties the request to this view's lifecycle, and the drawable resource loads
     * into whatever extraVipIv holds when the call is made.
     */
    private void setExtraVipLogo(int resId) {
        Glide.with(this).load(resId).into(extraVipIv);
    }

    public final ImageView getExtraVipIv() {
        return extraVipIv;
    }

    public final FrameLayout getLocalExtractedMusic() {
        return localExtractedMusicContainer;
    }

    public final TextView getLocalScanMusic() {
        return localScanMusic;
    }

    /**
     * Returns the listener that the retry click handlers call; null means those taps are ignored.
     */
    public final RetryListener getMCallback() {
        return callback;
    }

    public final MusicOperator getMusicOperator() {
        return musicOperator;
    }

    public final TextView getTvLocalMusicErrorDesc() {
        return tvLocalMusicErrorDesc;
    }

    public final TextView getTvSearchMusicErrorDesc() {
        return tvSearchMusicErrorDesc;
    }

    /**
     * Only the field changes; the constructor has already set the visibility and image on the view
     * held before, and nothing reapplies them to a new one.
     */
    public final void setExtraVipIv(ImageView extraVipIv) {
        this.extraVipIv = extraVipIv;
    }

    /**
     * Replacing the container does not move the click binding; the binding made in the constructor
     * stays on the view held before.
     */
    public final void setLocalExtractedMusic(FrameLayout localExtractedMusic) {
        this.localExtractedMusicContainer = localExtractedMusic;
    }

    /**
     * The API-level hiding and the scan click binding were applied to the view held before this
     * call; the new view gets neither.
     */
    public final void setLocalScanMusic(TextView localScanMusic) {
        this.localScanMusic = localScanMusic;
    }

    /**
     * Can be called at any time, even after the panes are shown, because the click handlers read
     * this field on each tap.
     */
    public final void setMCallback(RetryListener callback) {
        this.callback = callback;
    }

    /**
     * Passing null disables the extract and scan taps until another operator is set.
     */
    public final void setMusicOperator(MusicOperator musicOperator) {
        this.musicOperator = musicOperator;
    }

    // 0 hides the whole view; 1..6 show loading, empty, error, network error,
    // search no data or local no data
    public final void setState(int state) {
        // Always starts from the reset, so the pane shown by the previous call is hidden before
        // the new one is picked.
        hideAllStates();
        View target;
        switch (state) {
            case 0:
                // Overrides the VISIBLE set by hideAllStates, so the whole view, panes included,
                // is GONE.
                setVisibility(View.GONE);
                return;
            case 1:
                target = loadingView;
                break;
            case 2:
                target = emptyView;
                break;
            case 3:
                target = errorView;
                break;
            case 4:
                target = networkErrorView;
                break;
            case 5:
                target = searchNoDataView;
                break;
            case 6:
                target = localNoDataView;
                break;
            // An unknown state such as 7 returns with the container VISIBLE and all six panes
            // GONE, so nothing is shown inside it.
            default:
                return;
        }
        // For example, setState(4) leaves only networkErrorView VISIBLE, with its retry text wired
        // to RetryListener.onRetry.
        target.setVisibility(View.VISIBLE);
    }

    /**
     * Only the field changes; the API-level hiding in the constructor was applied to the text view
     * held before.
     */
    public final void setTvLocalMusicErrorDesc(TextView tvLocalMusicErrorDesc) {
        this.tvLocalMusicErrorDesc = tvLocalMusicErrorDesc;
    }

    /**
     * As with the other description text, the new view does not get the hiding applied in the
     * constructor.
     */
    public final void setTvSearchMusicErrorDesc(TextView tvSearchMusicErrorDesc) {
        this.tvSearchMusicErrorDesc = tvSearchMusicErrorDesc;
    }
}
