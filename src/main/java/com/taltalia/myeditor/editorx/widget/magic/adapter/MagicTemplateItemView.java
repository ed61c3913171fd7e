/*
 * Renders one template cell in one of two looks, a cover card or a "none" card, or as an error
 * state, and raises and outlines the cell when it is selected. init inflates the layout and caches
 * the child views. bindTemplate then shows either the error state or calls bindModel, which sets
 * visibility, cover image, margins, colours, badge and download state. setSelectedState must
 * follow a bind, because it reads noneLayout's visibility to decide which mask and controls to
 * change.
 */
package com.taltalia.myeditor.editorx.widget.magic.adapter;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.board.effect.util.TemplateBadgeUtils;
import com.taltalia.myeditor.editorx.iap.LockIconHelper;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplateMagicModel;
import com.taltalia.myeditor.sdk.display.jb.FilterConstants;
import com.taltalia.myeditor.templatex.entity.TemplateMode;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.galtafen.framework.ImageBuilder;
import com.galtafen.framework.ImageLoader2;

public class MagicTemplateItemView extends LinearLayout {

    RelativeLayout normalContentLayout;
    RelativeLayout noneLayout;

    // normal
    View errorView;
    TextView titleView;
    ImageView coverView;
    ProgressBar progressBar;
    ImageButton downloadButton;
    ImageButton titleEditButton;
    ImageView vipIconView;
    View focusMaskView;
    // none
    ImageView noneIconView;
    TextView noneTextView;
    View focusMaskNoneView;

    public MagicTemplateItemView(Context context) {
        this(context, null);
    }

    public MagicTemplateItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicTemplateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Null children are skipped. The cast requires the child's params to be
     * LinearLayout.LayoutParams, and the params are set again so the new margin is applied.
     */
    private void setEndMargin(View child, int margin) {
        if (child == null) {
            return;
        }
        LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
        layoutParams.setMarginEnd(margin);
        child.setLayoutParams(layoutParams);
    }

    /**
     * Normal content is shown first and swapped for the none layout in None mode. Cloud templates
     * load the icon URL; Local templates load a thumbnail built from the file path. The cover is
     * loaded only for these two modes.
     */
    private void bindModel(TemplateMagicModel magicModel) {
        if (magicModel == null) {
            return;
        }
        titleView.setText(magicModel.getTemplateChild().getTitle());
        normalContentLayout.setVisibility(VISIBLE);
        noneLayout.setVisibility(GONE);
        if(magicModel.getTemplateChild().getTemplateMode() == TemplateMode.None) {
        // none 工程
            noneLayout.setVisibility(VISIBLE);
            normalContentLayout.setVisibility(GONE);
        } else {
            ImageBuilder<Drawable> builder = null;
            if(magicModel.getTemplateChild().getTemplateMode() == TemplateMode.Cloud) {
                // cloud工程
                builder = ImageLoader2.with(coverView)
                        .loadUrl(magicModel.getTemplateChild().getQETemplateInfo().iconFromTemplate);
                builder.placeholderRes(R.drawable.editorx_template_default_cover)
                        .errorRes(R.drawable.editorx_template_default_cover)
                        .into(coverView);
            } else if(magicModel.getTemplateChild().getTemplateMode() == TemplateMode.Local) {
                // library工程
                EffectItem item = new EffectItem(
                        magicModel.getTemplateChild().getXytInfo().getFilePath() , FilterConstants.THUMB_WIDTH , FilterConstants.THUMB_HEIGHT);
                builder = ImageLoader2.with(coverView)
                        .loadModel(item);
                builder.placeholderRes(R.drawable.editorx_template_default_cover)
                        .errorRes(R.drawable.editorx_template_default_cover)
                        .into(coverView);
            }
        }

        // The last item in a group gets a 12dp end margin and every other item gets 0. Both
        // layouts are reset on every bind because cells are recycled and may carry an earlier
        // margin.
        int edgeMargin = DisplayUtils.dpToPixelByDeviceDensity(12);
        if(magicModel.isGroupLast()) {
            setEndMargin(normalContentLayout, edgeMargin);
        } else {
            setEndMargin(normalContentLayout, DisplayUtils.dpToPixelByDeviceDensity(0));
        }

        if(magicModel.isGroupLast()) {
            setEndMargin(noneLayout, edgeMargin);
        } else {
            setEndMargin(noneLayout, DisplayUtils.dpToPixelByDeviceDensity(0));
        }

        // mutate gives this view its own drawable state, so the per-template stroke colour does
        // not spread to other views that share the same background.
        GradientDrawable focusGradientDrawable = (GradientDrawable) focusMaskView.getBackground().mutate();
        focusGradientDrawable.setStroke(DisplayUtils.dpToPixelByDeviceDensity(2), magicModel.getColorResInt());
        // The none mask always uses the fixed orange colour resource, whatever the model's colour.
        GradientDrawable noneFocusGradientDrawable = (GradientDrawable) focusMaskNoneView.getBackground();
        noneFocusGradientDrawable.setStroke(DisplayUtils.dpToPixelByDeviceDensity(2), getResources().getColor(R.color.veds_color_fill_orange_50));

        titleEditButton.setBackgroundColor(magicModel.getColorResInt());
        titleEditButton.setAlpha(0.94f);
        titleView.setBackgroundColor(magicModel.getColorResInt());

        // The lock icon is set first; when a template child exists, showTemplateBadge then works
        // on the same image view.
        Drawable lockIcon = LockIconHelper.getLockIcon(magicModel.getTemplateId());
        vipIconView.setImageDrawable(lockIcon);
        if (magicModel.getTemplateChild() != null) {
            TemplateBadgeUtils.showTemplateBadge(vipIconView, magicModel.getTemplateChild().getQETemplateInfo());

        }
        // A missing xyt info means the template is not downloaded yet. Progress strictly between 0
        // and 100 shows the bar: 42 shows a bar at 42, while 0 or 100 shows the download button.
        // Once downloaded, both are hidden; the bar uses INVISIBLE, so it keeps its space.
        if (magicModel.getTemplateChild().getXytInfo() == null) {
            //未下载的模板
            if (magicModel.getTemplateChild().getProgress() < 100 && magicModel.getTemplateChild().getProgress() > 0) {
                downloadButton.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(magicModel.getTemplateChild().getProgress());
            } else {
                progressBar.setVisibility(INVISIBLE);
                downloadButton.setVisibility(VISIBLE);
            }
        } else {
            //已下载的模板
            progressBar.setVisibility(INVISIBLE);
            downloadButton.setVisibility(GONE);
        }
    }

    /**
     * Inflates with attachToRoot set to true so the layout's views become children of this view,
     * and only then looks them up by id.
     */
    private void init() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.editorx_magic_template_item_layout, this, true);
        titleView = findViewById(R.id.item_title);
        normalContentLayout = findViewById(R.id.normal_content_layout);
        errorView = findViewById(R.id.error_view);
        noneLayout = findViewById(R.id.none_layout);
        progressBar = findViewById(R.id.progress_bar);
        focusMaskView = findViewById(R.id.focus_mask_view);
        focusMaskNoneView = findViewById(R.id.focus_mask_view_none);
        downloadButton = findViewById(R.id.btn_download);
        titleEditButton = findViewById(R.id.title_edit_btn);
        vipIconView = findViewById(R.id.iv_vip);
        coverView = findViewById(R.id.item_cover);
        noneIconView = findViewById(R.id.iv_none);
        noneTextView = findViewById(R.id.tv_none);
    }

    /**
     * A model flagged for retry shows only the error view and skips bindModel, so the title and
     * cover keep whatever they last held.
     */
    public void bindTemplate(TemplateMagicModel magicModel) {
        if (magicModel == null) {
            return;
        }

        if (magicModel.retry) {
            errorView.setVisibility(VISIBLE);
            noneLayout.setVisibility(GONE);
            normalContentLayout.setVisibility(GONE);
        } else {
            errorView.setVisibility(GONE);
            bindModel(magicModel);
        }
    }

    /**
     * A selected cell rises 8dp, either animated or at once. Both layouts move whichever one is
     * visible. The visible layout decides what else changes: the none card swaps its mask, icon
     * and text colour, while the normal card shows its mask and, only when it is both selected and
     * has a subtitle, the title edit button. In the retry state noneLayout is GONE, so the normal
     * branch runs.
     */
    public void setSelectedState(final boolean isSelected, boolean hasSubtitle, boolean isAnimate) {
        int topPadding = -DisplayUtils.dpToPixelByDeviceDensity(8);
        if (isAnimate) {
            noneLayout.animate().translationY(isSelected ? topPadding : 0).start();
            normalContentLayout.animate().translationY(isSelected ? topPadding : 0).start();
        } else {
            noneLayout.setTranslationY(isSelected ? topPadding : 0);
            normalContentLayout.setTranslationY(isSelected ? topPadding : 0);
        }
        if (noneLayout.getVisibility() == VISIBLE) {
            focusMaskNoneView.setVisibility(isSelected ? VISIBLE : GONE);
            noneIconView.setImageResource(isSelected ? R.drawable.editorx_none_icon : R.drawable.editorx_none_icon_unselect);
            int selectTitleColor = ResourcesCompat.getColor(getResources(), R.color.veds_color_fill_orange_50, null);
            int normalTitleColor = ResourcesCompat.getColor(getResources(), R.color.veds_color_fill_white_0, null);
            noneTextView.setTextColor(isSelected ? selectTitleColor : normalTitleColor);
        } else {
            focusMaskView.setVisibility(isSelected ? VISIBLE : GONE);
            if (isSelected && hasSubtitle) {
                titleEditButton.setVisibility(VISIBLE);
            } else {
                titleEditButton.setVisibility(GONE);
            }
        }
    }
}
