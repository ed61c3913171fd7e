/*
 * Binds one theme entry in the theme list: cover image, name, optional scene label, purchase
 * badge, download icon or percentage, and the selection and edit markers. onBindView looks up and
 * caches the child views, stamps each status view with the entry's template id as a tag, then
 * calls updateDownloadState and, for supported entries, updateEditState. Both update methods
 * re-check those tags, so a later refresh through updateDownloading or onDownloadResult only
 * touches views still bound to this entry and returns false otherwise. Cover clicks and scene taps
 * go to the ThemeEffectListener given at construction.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.common.recycleviewutil.BaseHolder;
import com.taltalia.myeditor.common.recycleviewutil.BaseItem;
import com.taltalia.myeditor.editor.effects.nav.NavEffectItem;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeReporter;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeSelection;
import com.taltalia.myeditor.editor.preview.fragment.theme.basic.ThemeEffectListener;
import com.taltalia.myeditor.editor.utils.EditorViewUtils;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.module.iap.business.auth.VipBadgeIcons;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.galtafen.framework.ImageLoader2;

public class ThemeEffectItem extends BaseItem<EffectInfoModel> {
    /**
     * View references cached by the latest onBindView; they stay null until the first bind, which
     * the update methods test for.
     */
    private RelativeLayout rootView;
    private DynamicLoadingImageView coverView;

    private ThemeEffectListener listener;

    private RelativeLayout downloadLayout;
    private ImageView downloadIcon;
    private RelativeLayout editLayout;
    private ImageView editIcon;
    private ImageView iapIcon;
    private LinearLayout progressLayout;
    private TextView downloadProgressText;

    private TextView tvName;

    private DynamicLoadingImageView downloadProgressBg;

    private ImageView selectedBg;
    private RelativeLayout sceneContainer;
    private TextView sceneNameText;

    /**
     * When true, the scene label stays hidden even if the config enables scenes and the entry has
     * a scene name.
     */
    private boolean hideSceneName;

    /**
     * Corner radius of the cover in pixels, converted from 2dp once in the constructor.
     */
    private int cornerRadius;

    /**
     * Guards the shown report so it is sent at most once per item object, however often the item
     * is rebound.
     */
    private boolean tracked = false;

    public ThemeEffectItem(Context context, EffectInfoModel data, ThemeEffectListener listener, boolean hideSceneName) {
        super(context, data);
        this.listener = listener;
        cornerRadius = DisplayUtils.dpToPixelRounded(getContext(), 2);
        this.hideSceneName = hideSceneName;
    }

    /**
     * Only ever makes the edit icon and its layout visible; onBindView hides them first, so an
     * entry without scene effects keeps them hidden. Returns false when a view is missing, is
     * tagged for another template, or no listener is set.
     */
    private boolean updateEditState() {
        // views are recycled: only touch them while their tag still matches this item
        if (null == editIcon) {
            return false;
        }

        if (((Long) editIcon.getTag()).longValue() != getItemData().mTemplateId) {
            return false;
        }

        if (null == editLayout) {
            return false;
        }

        if (((Long) editLayout.getTag()).longValue() != getItemData().mTemplateId) {
            return false;
        }

        if (null == listener) {
            return false;
        }

        if (listener.hasSceneEffects()) {
            editIcon.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.VISIBLE);
        }

        return true;
    }

    /**
     * Returns false without touching anything when any of the five status views is missing or
     * carries another template's tag, and returns true once the badge, download icon and progress
     * views are set.
     */
    private boolean updateDownloadState() {
        if (null == iapIcon) {
            return false;
        }

        if (((Long) iapIcon.getTag()).longValue() != getItemData().mTemplateId) {
            return false;
        }

        if (null == downloadIcon) {
            return false;
        }

        if (((Long) downloadIcon.getTag()).longValue() != getItemData().mTemplateId) {
            return false;
        }

        if (null == downloadLayout) {
            return false;
        }

        if (((Long) downloadLayout.getTag()).longValue() != getItemData().mTemplateId) {
            return false;
        }

        if (null == progressLayout) {
            return false;
        }

        if (((Long) progressLayout.getTag()).longValue() != getItemData().mTemplateId) {
            return false;
        }

        if (null == downloadProgressText) {
            return false;
        }

        if (((Long) downloadProgressText.getTag()).longValue() != getItemData().mTemplateId) {
            return false;
        }

        // Type one and type three apply only to IAP templates and are checked against the theme
        // product type; a limited-time free template counts as type three on its own.
        boolean bBought = TemplatePurchaseHelper.isLocked(getItemData().mTemplateId);
        boolean bFreeVip = TemplatePurchaseHelper.isVipOnly(getItemData().mTemplateId);
        boolean bCloseLowerPrice = TemplatePurchaseHelper.isIapTemplate(getItemData().mTemplateId);
        boolean bFreeType1 = bCloseLowerPrice && VipFuncCache.isTypeOne(IapProductType.TEMPLATE_THEME.getId());
        boolean bFreeType3 = (bCloseLowerPrice && VipFuncCache.isTypeThree(IapProductType.TEMPLATE_THEME.getId()))
                || TemplatePurchaseHelper.isLimitedTimeFree(getItemData().mTemplateId);

        boolean bTempNeedDownload = false;
        // Locked or VIP-only templates count here even while downloading, and the first branch
        // below still requires isbNeedDownload, so for such an entry the download icon wins over
        // the progress view.
        if (bBought || bFreeVip || (getItemData().isbNeedDownload() && !getItemData().isDownloading())) {
            bTempNeedDownload = true;
        }

        if (bBought || bFreeType1 || bFreeType3 || bFreeVip) {
            // Badge precedence is type one, then type three, then the plain lock icon; a locked
            // template that is also type three shows the type three badge.
            iapIcon.setImageResource(bFreeType1 ? VipBadgeIcons.getTypeOneBadge(1)
                    : bFreeType3 ? VipBadgeIcons.getTypeThreeBadge(1) : R.drawable.editor_lock_icon_20_n);
            iapIcon.setVisibility(View.VISIBLE);
        } else {
            iapIcon.setVisibility(View.GONE);
        }

        // The badge set above survives in only three cases: the download icon is shown, the entry
        // is downloading with type one, or the entry is idle with type one or three. Every other
        // path reaches the hide at the end, so a locked template that is already downloaded and is
        // neither type one nor three ends with no badge.
        if (getItemData().isbNeedDownload() && bTempNeedDownload) {
            downloadIcon.setImageResource(R.drawable.editor_icon_download_nrm);
            downloadIcon.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            return true;
        } else if (getItemData().isDownloading()) {
            downloadIcon.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            // The text is the value ThemeSelection holds for this template id, so a value of 40
            // shows "40%".
            downloadProgressText.setText(ThemeSelection.getInstance().getIndex(getItemData().mTemplateId) + "%");

            if (bFreeType1) {
                return true;
            }
        } else {
            downloadIcon.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);

            if (bFreeType1 || bFreeType3) {
                return true;
            }
        }
        iapIcon.setVisibility(View.GONE);
        return true;
    }

    /**
     * Any non-negative index marks the entry as downloading, and a negative one such as -1 clears
     * it.
     */
    public boolean updateDownloading(int reliefIndex) {
        getItemData().setDownloading(reliefIndex >= 0);
        return updateDownloadState();
    }

    /**
     * State 1 marks the download finished and stores the zip path as the entry's path, and 0 marks
     * it as in progress. Any other value only clears downloading and leaves isbNeedDownload set,
     * so the download icon comes back.
     */
    public boolean onDownloadResult(int state, String zipFilePath) {
        if (state == 1) {
            getItemData().setDownloading(false);
            getItemData().setbNeedDownload(false);
            getItemData().setDownloaded(true);
            getItemData().mPath = zipFilePath;
        } else if (state == 0) {
            getItemData().setDownloading(true);
        } else {
            getItemData().setDownloading(false);
        }
        return updateDownloadState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editor_listitem_theme;
    }

    @Override
    protected void onBindView(BaseHolder holder, int position) {
        rootView = holder.findViewById(R.id.rlThemeItem);
        sceneContainer = holder.findViewById(R.id.theme_scene_container);
        coverView = holder.findViewById(R.id.item_cover);
        coverView.setCornerRadius(cornerRadius);
        selectedBg = holder.findViewById(R.id.bg_selected);
        downloadLayout = holder.findViewById(R.id.rl_download);
        downloadIcon = holder.findViewById(R.id.icon_download);
        editLayout = holder.findViewById(R.id.rl_edit);
        editIcon = holder.findViewById(R.id.icon_edit);
        iapIcon = holder.findViewById(R.id.iv_theme_iap);
        progressLayout = holder.findViewById(R.id.ll_progress);
        downloadProgressBg = holder.findViewById(R.id.bg_download_progress);
        downloadProgressText = holder.findViewById(R.id.text_download_progress);
        tvName = holder.findViewById(R.id.item_name);
        sceneNameText = holder.findViewById(R.id.theme_scene);

        ImageLoader.loadImage(R.drawable.xiaoying_cam_filter_download_loading, downloadProgressBg);

        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }

                if (null != listener) {
                    listener.postEffectEvent(getItemData());
                }
            }
        });

        EditorViewUtils.setMargins(sceneContainer, DimenUtils.dp(10), DimenUtils.dp(10), 0, 0);
        sceneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSceneSelected(getItemData());
                }
            }
        });

        // These are reset on every bind because updateEditState can only show them, never hide
        // them.
        editLayout.setVisibility(View.GONE);
        editIcon.setVisibility(View.GONE);

        // The tags must be set before the update calls below, which compare each view's tag with
        // mTemplateId and do nothing on a mismatch.
        rootView.setTag(Long.valueOf(getItemData().mTemplateId));
        iapIcon.setTag(Long.valueOf(getItemData().mTemplateId));
        downloadIcon.setTag(Long.valueOf(getItemData().mTemplateId));
        downloadLayout.setTag(Long.valueOf(getItemData().mTemplateId));
        editIcon.setTag(Long.valueOf(getItemData().mTemplateId));
        editLayout.setTag(Long.valueOf(getItemData().mTemplateId));
        progressLayout.setTag(Long.valueOf(getItemData().mTemplateId));
        downloadProgressText.setTag(Long.valueOf(getItemData().mTemplateId));

        {
            String strName = getItemData().mName != null ? getItemData().mName : "";
            // The comparison ignores case, so "None" also gets the empty-template title; a null
            // name is turned into an empty string first.
            if ("none".equals(strName.toLowerCase())) {
                tvName.setText(R.string.xiaoying_str_ve_template_empty_title);
            } else {
                tvName.setText(strName);
            }

            if (AppConfig.getInstance().isThemeSceneEnabled() && !TextUtils.isEmpty(getItemData().strSceneName) && !hideSceneName) {
                sceneContainer.setVisibility(View.VISIBLE);
                sceneNameText.setText(getItemData().strSceneName);
            } else {
                sceneContainer.setVisibility(View.GONE);
            }

            // the "none" theme uses a fixed thumbnail
            if (getItemData().mTemplateId == 72057594037927936L) {
                coverView.setImageResource(R.drawable.xiaoying_cam_thumb_filter_none);
            } else if (!TextUtils.isEmpty(getItemData().mThumbUrl)) {
                ImageLoader.loadImage(getItemData().mThumbUrl, coverView);
            } else {
                NavEffectItem navEffectItem = new NavEffectItem(getItemData().mPath, DisplayUtils.dpToPixelByDeviceDensity(71), DisplayUtils.dpToPixelByDeviceDensity(71));
                ImageLoader2.with2(VivaBaseApplication.getInstance()).load(navEffectItem).into(coverView);
            }

            updateDownloadState();
            // Supported entries show the selected background and may show the edit icon. Other
            // entries are set to INVISIBLE, so the layout keeps its space.
            if (listener.isSupported(getItemData())) {
                selectedBg.setVisibility(View.VISIBLE);

                updateEditState();
            } else {
                selectedBg.setVisibility(View.INVISIBLE);
            }

            if (!tracked) {
                tracked = true;
                ThemeReporter.recordThemeShown(getContext().getApplicationContext(), "", strName, TemplateIdUtil.formatTemplateId(getItemData().mTemplateId), position - 2);
            }
        }
    }
}
