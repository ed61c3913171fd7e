/*
 * Item view for normal theme entries. It inflates its layout once, and on each bind it tags its
 * child views with the item's template id, loads the cover, and draws the selection and download
 * state. The badge, download button and progress overlay are derived from template flags, VIP
 * caches and the model's download flags. The adapter also calls updateDownloadState and
 * updateSelection on their own for partial refreshes. bind must run first, because the tag checks
 * in those methods unbox the tags that bind sets.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.editor.effects.nav.NavEffectItem;
import com.taltalia.myeditor.editor.preview.fragment.theme.detail.model.ThemeDetailModel;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeSelection;
import com.taltalia.myeditor.module.iap.business.auth.VipBadgeIcons;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.template.util.TemplateFlagUtils;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.galtafen.framework.ImageLoader2;

public class ThemeNormalItemView extends RelativeLayout {
    RelativeLayout rlItem;
    DynamicLoadingImageView ivCover;
    TextView tvName;
    ImageView ivSelectedBg;
    RelativeLayout rlDownload;
    ImageView ivDownload;
    RelativeLayout rlEdit;
    ImageView ivEdit;
    ImageView ivIap;
    LinearLayout llProgress;
    DynamicLoadingImageView dlProgressBg;
    TextView tvDownloadProgress;
    /**
     * Set on the first bind. Together with exposedPosition, onItemExposed fires once per bound
     * position, including after the view is recycled to another position.
     */
    private boolean exposureReported = false;
    private int exposedPosition = -1;
    /**
     * Set by bind, and read by the click handler and updateSelection at the moment they run.
     */
    private ThemeItemListener listener;

    public ThemeNormalItemView(Context context) {
        this(context, null);
    }

    public ThemeNormalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeNormalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.editor_theme_detail_normal_item_view_layout, this, true);
        rlItem = findViewById(R.id.rlThemeItem);
        ivCover = findViewById(R.id.item_cover);
        // Corners are rounded by 4dp, converted to pixels for the app.
        ivCover.setCornerRadius(DisplayUtils.dpToPixelForApp(4));
        ivSelectedBg = findViewById(R.id.bg_selected);
        rlDownload = findViewById(R.id.rl_download);
        ivDownload = findViewById(R.id.icon_download);
        rlEdit = findViewById(R.id.rl_edit);
        ivEdit = findViewById(R.id.icon_edit);
        ivIap = findViewById(R.id.iv_theme_iap);
        llProgress = findViewById(R.id.ll_progress);
        dlProgressBg = findViewById(R.id.bg_download_progress);
        tvDownloadProgress = findViewById(R.id.text_download_progress);
        tvName = findViewById(R.id.item_name);
        // The loading image for the progress overlay is set once here, not on each bind.
        ImageLoader.loadImage(R.drawable.xiaoying_cam_filter_download_loading, dlProgressBg);
    }

    public void bind(int poisiton, final ThemeDetailModel model, ThemeItemListener listener) {
        this.listener = listener;

        // Edit controls start hidden on every bind. updateSelection shows them again only for the
        // selected item while editing.
        rlEdit.setVisibility(GONE);

        // Tags must be set before the update calls below, which compare them with the model's id,
        // so a recycled view stops matching its former item.
        rlItem.setTag(model.mTemplateId);
        ivIap.setTag(model.mTemplateId);
        ivDownload.setTag(model.mTemplateId);
        rlDownload.setTag(model.mTemplateId);
        rlEdit.setTag(model.mTemplateId);
        llProgress.setTag(model.mTemplateId);
        tvDownloadProgress.setTag(model.mTemplateId);

        // A new listener per bind captures the current model. Clicks that ClickUtils.isFastClick()
        // flags are dropped.
        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (ThemeNormalItemView.this.listener != null) {
                    ThemeNormalItemView.this.listener.onItemClick(model);
                }
            }
        });

        String name = model.mName != null ? model.mName : "";
        tvName.setText(name);

        // A thumbnail URL takes precedence. Otherwise the cover is loaded from the local path at
        // 71dp square.
        if (!TextUtils.isEmpty(model.mThumbUrl)) {
            ImageLoader.loadImage(model.mThumbUrl, ivCover);
        } else {
            NavEffectItem item = new NavEffectItem(model.mPath, DisplayUtils.dpToPixelByDeviceDensity(71.0F),
                    DisplayUtils.dpToPixelByDeviceDensity(71.0F));
            ImageLoader2.with2(VivaBaseApplication.getInstance()).load(item).into(ivCover);
        }

        updateSelection(model);
        updateDownloadState(model);

        // A view bound at 3 and then rebound at 3 reports once, but if it is recycled to 7 it
        // reports again for 7.
        if (!exposureReported || exposedPosition != poisiton) {
            exposureReported = true;
            exposedPosition = poisiton;
            if (listener != null) {
                listener.onItemExposed(poisiton);
            }
        }
    }

    public void updateDownloadState(final ThemeDetailModel model) {
        // Views carry the template id as tag; skip updates meant for a recycled view's former item.
        if (ivIap != null && (long) ivIap.getTag() == model.mTemplateId) {
            if (ivDownload != null && (long) ivDownload.getTag() == model.mTemplateId) {
                if (rlDownload != null && (long) rlDownload.getTag() == model.mTemplateId) {
                    if (llProgress != null && (long) llProgress.getTag() == model.mTemplateId) {
                        if (tvDownloadProgress != null && (long) tvDownloadProgress.getTag() == model.mTemplateId) {
                            boolean bVipTheme = TemplateFlagUtils.isVipTemplate(model.mTemplateId);
                            boolean bOrderTemplate = bVipTheme && VipFuncCache.showOrderBadge(IapProductType.TEMPLATE_THEME.getId());
                            // Because && binds tighter than ||, this is true for a VIP template
                            // with the download badge flag, or for any download-badge template.
                            boolean bDownloadBtnShow = bVipTheme && VipFuncCache.showDownloadBadge(IapProductType.TEMPLATE_THEME.getId()) || TemplateFlagUtils.isDownloadBadgeTemplate(model.mTemplateId);
                            boolean bLock = TemplateFlagUtils.isLockTemplate(model.mTemplateId);
                            boolean downloaded = TemplateFlagUtils.isDownloadedTemplate(model.mTemplateId);
                            // False only when the template is unlocked, not downloaded, and either
                            // needs no download or is already downloading. An unlocked,
                            // undownloaded, idle item that needs a download gives true.
                            boolean needDownload = !(!bLock && !downloaded && (!model.isbNeedDownload() || model.isDownloading()));
                            // The badge is hidden for plain templates. Otherwise the order badge
                            // takes priority over the download badge, which takes priority over
                            // the lock icon.
                            if (!bLock && !downloaded && !bOrderTemplate && !bDownloadBtnShow) {
                                ivIap.setVisibility(GONE);
                            } else {
                                if (bOrderTemplate) {
                                    ivIap.setImageResource(VipBadgeIcons.getOrderBadgeIcon(1));
                                } else if (bDownloadBtnShow) {
                                    ivIap.setImageResource(VipBadgeIcons.getDownloadBadgeIcon(1));
                                } else {
                                    ivIap.setImageResource(R.drawable.editor_lock_icon_20_n);
                                }
                                ivIap.setVisibility(VISIBLE);
                            }

                            // The download button is shown only when the model needs a download
                            // and needDownload holds; every other case lands in this branch.
                            if (!model.isbNeedDownload() || !needDownload) {
                                // While downloading, the progress overlay replaces the button and
                                // shows ThemeSelection's stored value as a percentage. The badge
                                // is then hidden unless the order badge applies.
                                if (model.isDownloading()) {
                                    ivDownload.setVisibility(GONE);
                                    rlDownload.setVisibility(VISIBLE);
                                    llProgress.setVisibility(VISIBLE);
                                    tvDownloadProgress.setText(ThemeSelection.getInstance().getIndex(model.mTemplateId) + "%");
                                    if (bOrderTemplate) {
                                        return;
                                    }
                                } else {
                                    // When not downloading, all download UI is hidden and the
                                    // badge stays only for order or download-badge templates.
                                    ivDownload.setVisibility(GONE);
                                    rlDownload.setVisibility(GONE);
                                    llProgress.setVisibility(GONE);
                                    if (bOrderTemplate || bDownloadBtnShow) {
                                        return;
                                    }
                                }

                                ivIap.setVisibility(GONE);
                                return;
                            }

                            // Needs a download: the download icon shows and progress hides, while
                            // the badge set above stays.
                            ivDownload.setImageResource(R.drawable.editor_icon_download_nrm);
                            ivDownload.setVisibility(VISIBLE);
                            rlDownload.setVisibility(VISIBLE);
                            llProgress.setVisibility(GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Selection comes from the listener, not from the adapter's selectedPosition. The selected
     * background shows even on a tag mismatch, but the edit controls need a matching tag and an
     * editing listener.
     */
    public void updateSelection(ThemeDetailModel model) {
        if (listener == null || !listener.isSelected(model)) {
            ivSelectedBg.setVisibility(GONE);
            ivEdit.setVisibility(GONE);
            rlEdit.setVisibility(GONE);
        } else {
            ivSelectedBg.setVisibility(VISIBLE);
            // The tag check keeps a recycled view from showing edit controls for another item.
            if ((long) rlEdit.getTag() != model.mTemplateId) {
                return;
            }
            if (listener.isEditing()) {
                ivEdit.setVisibility(VISIBLE);
                rlEdit.setVisibility(VISIBLE);
                return;
            }
            ivEdit.setVisibility(GONE);
            rlEdit.setVisibility(GONE);
        }
    }
}
