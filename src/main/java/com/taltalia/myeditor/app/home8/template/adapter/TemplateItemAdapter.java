/*
 * Binds a mixed list of template entries and ad slots for a staggered grid. Type 1 rows are cast
 * to QETemplateInfo, sized from the template's aspect ratio, given a corner badge, and reported as
 * shown when this adapter's category matches the ads manager's group position. Type 2 rows fetch
 * an ad view from the TemplateAdsManager singleton into a container tagged with the adapter
 * position it was filled for. setCategoryIndex should run before binding, because the index starts
 * at 0 and gates both ads and show reports.
 */
package com.taltalia.myeditor.app.home8.template.adapter;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.home8.template.TemplateAdsManager;
import com.taltalia.myeditor.app.school.SchoolTemplateLauncher;
import com.taltalia.myeditor.app.school.TemplateAdUnlocker;
import com.taltalia.myeditor.app.school.TemplateEventLogger;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.view.TemplateCornerMarkerView;

import java.util.List;

public class TemplateItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Stays 0 until setCategoryIndex is called. Above 4 no ads load, and show reports fire only
     * when it equals the manager's group position.
     */
    private int categoryIndex;
    private String categoryName;

    public TemplateItemAdapter(List data, String categoryName) {
        super(data);
        this.categoryName = categoryName;
        // item types: 1 = template item, 2 = ad item
        addItemType(1, R.layout.app_adapter_template_list_item);
        addItemType(2, R.layout.app_adapter_template_ad_item);
    }

    protected void dispatchConvert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 1: {
                bindTemplateItem(helper, item);
                break;
            }
            case 2: {
                loadAd(helper);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        dispatchConvert(helper, (MultiItemEntity) item);
    }

    private void loadAd(BaseViewHolder helper) {
        if (categoryIndex > 4) {
            return;
        }
        final LinearLayout adContainer = helper.getView(R.id.ll_ad);
        final int position = helper.getAdapterPosition();
        // Runs on every bind of an ad row, before the reuse check, so binding the same position
        // again calls it again.
        TemplateAdsManager.getInstance().recordAdShow(position, categoryIndex);

        try {
            // Children plus a matching tag mean this position's ad is already shown. A different
            // tag means a recycled holder whose old ad must be removed. If children exist but no
            // tag is set, unboxing throws and the catch lets the bind continue.
            if (adContainer.getChildCount() > 0 && (Integer) adContainer.getTag() == position) {
                return;
            } else if (adContainer.getChildCount() > 0 && (Integer) adContainer.getTag() != position) {
                adContainer.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tag is set before the request so the asynchronous callback can tell whether this
        // container still belongs to the position.
        adContainer.setTag(position);

        // getAd may return a view at once, added below, or deliver one later through the listener.
        // A late view is attached only if the container still carries this position's tag, but it
        // is cached either way.
        View nativAdView = TemplateAdsManager.getInstance().getAd(categoryIndex, helper.getAdapterPosition(), new TemplateAdsManager.AdViewLoadListener() {
            @Override
            public void onAdViewLoaded(View view) {
                android.util.Log.e("TemplateAdsMgr", "onViewLoaded add adview");
                if (Integer.valueOf(position).equals(adContainer.getTag())) {
                    addAdView(adContainer, view);
                }
                TemplateAdsManager.getInstance().cacheAdView(categoryIndex, position, view, null);
            }
        });

        // addAdView ignores a null result, so while an ad is still loading the container just
        // stays empty.
        addAdView(adContainer, nativAdView);
    }

    private void bindTemplateItem(BaseViewHolder helper, MultiItemEntity item) {
        QETemplateInfo qeTemplateInfo = (QETemplateInfo) item;
        DynamicLoadingImageView imageView = helper.getView(R.id.template_item_img);
        View cover = helper.getView(R.id.template_item_cover);
        ConstraintLayout.LayoutParams imgLP = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        ConstraintLayout.LayoutParams coverLP = (ConstraintLayout.LayoutParams) cover.getLayoutParams();
        int heightByWidth = calcItemHeight(qeTemplateInfo.getWidth(), qeTemplateInfo.getHeight());
        imgLP.height = heightByWidth;
        coverLP.height = heightByWidth;
        imageView.setLayoutParams(imgLP);
        cover.setLayoutParams(coverLP);
        imageView.setImageURI(qeTemplateInfo.getIconFromTemplate());
        helper.setText(R.id.template_desc, qeTemplateInfo.getTitleFromTemplate());
        TemplateCornerMarkerView templateCornerMarkerView =
                (TemplateCornerMarkerView) helper.getView(R.id.temnplate_item_rt_icon);
        // Made visible first because a recycled holder may still be GONE from an earlier item. The
        // checks then choose one badge by priority: reward ad, VIP, VIP-free, new, hot.
        templateCornerMarkerView.setVisibility(View.VISIBLE);
        if (TemplateAdUnlocker.shouldShowRewardAd(qeTemplateInfo)) {
            templateCornerMarkerView.setState(5);
        } else if (qeTemplateInfo.isVipTemplate(1110)) {
            templateCornerMarkerView.setState(1);
        } else if (qeTemplateInfo.isVipFree(1113)) {
            templateCornerMarkerView.setState(2);
        } else if (qeTemplateInfo.getNewFlag() == 1) {
            templateCornerMarkerView.setState(4);
        } else if (qeTemplateInfo.getHotFlag() == 1) {
            templateCornerMarkerView.setState(3);
        } else {
            templateCornerMarkerView.setVisibility(View.GONE);
        }

        if (categoryIndex == TemplateAdsManager.getInstance().getGroupPosition()) {
            reportTemplateShow(qeTemplateInfo);
        }
    }

    private void reportTemplateShow(QETemplateInfo templateInfo) {
        if (templateInfo == null) return;
        int templateType = SchoolTemplateLauncher.getTemplateType(templateInfo);
        TemplateEventLogger.logTemplateShow(
                templateInfo.getTemplateCode(),
                templateInfo.getTitleFromTemplate(),
                TemplateEventLogger.getTemplateTypeName(templateType)
        );
    }

    public void setCategoryIndex(int cateIndex) {
        categoryIndex = cateIndex;
    }

    /**
     * The column width is (screen width minus 45dp) / 2, and the height keeps the template's
     * ratio. With 944 px available, a 720x1280 template gives 472 * 1280 / 720 = 839. A zero width
     * or height falls back to 944 * 16 / 18 = 839, which equals a 9:16 card at column width.
     */
    private int calcItemHeight(int width, int height) {
        if (width == 0 || height == 0) {
            return (Constants.getScreenSize().width - DisplayUtils.dpToPixelForApp(45)) * 16 / 18;
        }
        float pxWidth = (Constants.getScreenSize().width - DisplayUtils.dpToPixelForApp(45)) / 2;
        return (int) (pxWidth * (height * 1f / width));
    }

    /**
     * A view can have only one parent, so the ad is first detached from any earlier container. The
     * container's params must be StaggeredGridLayoutManager.LayoutParams; if the cast fails, the
     * catch prints it and no ad is added.
     */
    private void addAdView(ViewGroup parent, View adView) {
        if (adView == null || parent == null) {
            android.util.Log.e("TemplateAdsMgr", "addAdView null");
            return;
        }
        try {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            StaggeredGridLayoutManager.LayoutParams adCardViewPara = (StaggeredGridLayoutManager.LayoutParams) parent.getLayoutParams();
            adCardViewPara.bottomMargin = DisplayUtils.dpToPixelForApp(18);
            parent.setLayoutParams(adCardViewPara);
            parent.addView(adView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
