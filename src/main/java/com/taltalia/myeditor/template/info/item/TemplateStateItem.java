/*
 * Base for template cells that carry a download or apply state kept in TemplateInfo.nState.
 * bindItem takes a TemplateInfo by position from TemplateInfoManager, loads its icon, calls
 * bindInfo, and tags the clickable views with the position. Clicks post 4097 for the cell or icon
 * and 4098 for the button or state icon to mHandler. bindInfo sets the overlays, may change
 * nState, calls updateState, then calls handleDownloadProgress. That last step writes into the
 * caller's downloading map and may set nState to 8. Subclasses override updateState, showProgress
 * and the drawable getters.
 */
package com.taltalia.myeditor.template.info.item;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.manager.RollTemplateUpdater;
import com.taltalia.myeditor.template.manager.TemplateDownloadManager2;
import com.taltalia.myeditor.template.manager.TemplateInfoManager;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;
import com.taltalia.myeditor.template.utils.TemplateStateUtils;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.galtafen.framework.codec.IdCodec;

import java.util.HashMap;
import java.util.List;

/**
 * 含有状态的模板基类
 */

public class TemplateStateItem{

    protected Context mContext;

    /**
     * Set through setHandler. Every click listener in bindItem posts to it, so it must be set
     * before the user can tap a cell.
     */
    protected Handler mHandler;

    /**
     * Resolved once in the constructor and used as the colour of the percentage text in
     * showProgress.
     */
    private int textColor;

    /**
     * Read only by isTypeMatch.
     */
    public String itemType;

    /**
     * stateIcon and flagView are optional. Every use checks them for null, so holders without them
     * still work.
     */
    protected class StateViewHolder{
        RelativeLayout itemLayout;
        DynamicLoadingImageView iconView;
        ImageView stateIcon;
        ImageView maskView;
        Button actionButton;
        View flagView;
    }

    public TemplateStateItem(Context context){
        this.mContext = context;
        textColor = context.getResources().getColor(R.color.color_8d8d8d);
    }

    // 处理URL中的空格
    private static String encodeSpaces(String url) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // 替换空格为 %20
        return url.replaceAll(" ", "%20");
    }

    /**
     * Only spaces are replaced before loading, so "a b.png" becomes "a%20b.png" and other
     * characters pass through as they are.
     */
    private void loadIconUrl(DynamicLoadingImageView imageView, String url) {
        String encodedUrl = encodeSpaces(url);

        ImageLoader.loadImage(encodedUrl, imageView);
    }

    public void showApplyButton(StateViewHolder holder){
        // The 40 x 22 dp apply button is shown when quick apply is on, when apply-button mode is
        // on, or when the holder has no state icon. Otherwise the button is hidden and the state
        // icon is shown.
        if (ClickUtils.isQuickApplyEnabled() || TemplateStateUtils.isApplyButtonMode() || holder.stateIcon == null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.actionButton
                    .getLayoutParams();
            params.width = DisplayUtils.dpFloatToPixel(mContext, 40);
            params.height = DisplayUtils.dpFloatToPixel(mContext, 22);

            // setMarginEnd exists only from API 17, so older versions clear rightMargin instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.setMarginEnd(0);
            } else {
                params.rightMargin = 0;
            }
            holder.actionButton.setLayoutParams(params);
            holder.actionButton.setVisibility(View.VISIBLE);
            if (holder.stateIcon != null) {
                holder.stateIcon.setVisibility(View.INVISIBLE);
            }

            holder.actionButton
                    .setText(mContext.getResources().getString(R.string.xiaoying_str_template_state_apply));
            holder.actionButton.setTextColor(Color.WHITE);
            holder.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.actionButton.setGravity(Gravity.CENTER);
            holder.actionButton.setBackgroundResource(getApplyDrawable());
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
            holder.actionButton.setVisibility(View.INVISIBLE);

            if (holder.stateIcon != null) {
                holder.stateIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A progress of 45 gives "45%" in the grey text colour on a transparent background.
     */
    protected void showProgress(StateViewHolder holder, int progress){
        String progressText = progress + "%";
        holder.actionButton.setText(progressText);
        holder.actionButton.setTextColor(textColor);
        holder.actionButton.setBackgroundResource(R.drawable.drawable_color_transparent);
    }

    public void bindItem(final StateViewHolder holder, final int position, HashMap<String, Integer> mDownloadingTemplates) {
        List<TemplateInfo> templateList = TemplateInfoManager.getInstance().getTemplateList();

        // The position is checked against the template list. When it is out of range nothing is
        // bound, and the views keep their earlier content and listeners.
        if (position >= 0 && position <= templateList.size() - 1) {
            TemplateInfo templateInfo = templateList.get(position);

            if (null != templateInfo) {
                loadIconUrl(holder.iconView, templateInfo.strIcon);
                bindInfo(holder, templateInfo, mDownloadingTemplates);
            }

            // The position is kept as a tag and read back at click time. The cast from the Integer
            // tag unboxes it.
            holder.itemLayout.setTag(Integer.valueOf(position));
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = (int) (v.getTag());
                    mHandler.sendMessage(mHandler.obtainMessage(4097,
                            index, 0, null));
                }
            });

            holder.iconView.setTag(Integer.valueOf(position));
            holder.iconView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = (int) (v.getTag());
                    mHandler.sendMessage(mHandler.obtainMessage(4097,
                            index, 0, null));
                }
            });

            holder.actionButton.setTag(Integer.valueOf(position));
            holder.actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = (int) (v.getTag());
                    // The action button posts 4098 rather than the cell's 4097, so the handler can
                    // tell the two kinds of tap apart.
                    mHandler.sendMessage(mHandler.obtainMessage(4098,
                            index, 0, null));
                }
            });
            // stateIcon is optional, so its listener is attached only when the holder has one.
            if (holder.stateIcon != null) {
                holder.stateIcon.setTag(Integer.valueOf(position));
                holder.stateIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int index = (int) (v.getTag());
                        mHandler.sendMessage(mHandler.obtainMessage(4098,
                                index, 0, null));
                    }
                });
            }
        }
    }

    /**
     * State 1 and state 4 show download styles, states 2 and 5 show delete (5 disabled), state 3
     * shows apply, and state 6 shows downloaded (disabled). The disabled flag stays until the next
     * bindInfo enables the button again.
     */
    protected void updateState(StateViewHolder holder, TemplateInfo info){
        switch (info.nState){
            case 1:
                holder.actionButton.setBackgroundResource(getDownloadDrawable());
                break;

            case 2:
                holder.actionButton.setBackgroundResource(R.drawable.xiaoying_com_template_btn_delete);
                break;

            case 3:
                holder.actionButton.setBackgroundResource(getApplyDrawable());
                break;

            case 4:
                holder.actionButton.setBackgroundResource(R.drawable.v4_xiaoying_com_template_btn_download_selector);
                break;

            case 5:
                holder.actionButton.setBackgroundResource(R.drawable.xiaoying_com_template_btn_delete);
                holder.actionButton.setEnabled(false);
                break;

            case 6:
                holder.actionButton.setBackgroundResource(getDownloadedDrawable());
                holder.actionButton.setEnabled(false);
                break;

            default:
                break;
        }
    }

    public void bindInfo(StateViewHolder holder, TemplateInfo templateInfo, HashMap<String, Integer> mDownloadingTemplates) {
        if (holder.flagView != null) {
            if (TemplatePurchaseHelper.isFlagged(templateInfo.ttid)) {
                holder.flagView.setVisibility(View.VISIBLE);
            } else {
                holder.flagView.setVisibility(View.GONE);
            }
        }

        // The purchase mark wins, then nMark bit 1 (new), then bit 2 (recommend), then bit 4
        // (hot). With nMark = 6, bit 1 is clear and bit 2 is set, so the recommend image is set
        // but stays invisible and hot is not shown.
        if (TemplatePurchaseHelper.isNeedToPurchase(templateInfo.ttid)) {
            holder.maskView.setVisibility(View.VISIBLE);
            holder.maskView.setImageResource(R.drawable.v5_xiaoying_template_iap_flag);
        } else if ((templateInfo.nMark & 1) == 1) {
            holder.maskView.setVisibility(View.VISIBLE);
            holder.maskView
                    .setImageResource(getNewLabelDrawable());
        } else if ((templateInfo.nMark & 2) == 2) {
            holder.maskView.setVisibility(View.INVISIBLE);
            holder.maskView
                    .setImageResource(R.drawable.xiaoying_com_template_mark_recommend);
        } else if ((templateInfo.nMark & 4) == 4) {
            holder.maskView.setVisibility(View.VISIBLE);
            holder.maskView.setImageResource(R.drawable.v4_xiaoying_template_flag_hot);
        } else {
            holder.maskView.setVisibility(View.INVISIBLE);
        }

        // The button is reset before updateState because an earlier binding may have disabled it
        // or left a percentage in it.
        holder.actionButton.setEnabled(true);
        holder.actionButton.setText("");
        // containsKey is checked first because get would return null, and unboxing it for the ==
        // 100 test would throw. A value of 100 moves the template to state 3 only if its files are
        // found.
        if (mDownloadingTemplates.containsKey(templateInfo.ttid) && mDownloadingTemplates.get(templateInfo.ttid) == 100) {
            boolean boNeedDownload;
            if (TemplateDownloadManager2.isRollCategory(templateInfo.tcid)) {
                boNeedDownload = !RollTemplateUpdater.isDownloaded(templateInfo.ttid);
            } else {
                boNeedDownload = TextUtils.isEmpty(TemplateManager.getInstance().getTemplatePath(IdCodec.decodeLong(templateInfo.ttid)));
            }

            if (!boNeedDownload) {
                templateInfo.nState = 3;
            }
        }

        // A roll-category template that is already downloaded goes to state 3 even when it is not
        // in the downloading map.
        if (TemplateDownloadManager2.isRollCategory(templateInfo.tcid)) {
            if (RollTemplateUpdater.isDownloaded(templateInfo.ttid)) {
                templateInfo.nState = 3;
            }
        }

        updateState(holder, templateInfo);

        if (!TextUtils.isEmpty(templateInfo.strPreviewurl)) {
            holder.actionButton.setFocusable(false);
        } else {
            holder.actionButton.setFocusable(true);
        }

        // This runs after updateState, so the progress text and state 8 override the button that
        // was just set.
        handleDownloadProgress(holder, templateInfo, mDownloadingTemplates);
    }

    protected void handleDownloadProgress(StateViewHolder holder, TemplateInfo templateInfo, HashMap<String, Integer> downloadingTemplates) {
        final String templateId = templateInfo.ttid;

        // State 6 records 100 in the map, so the next bindInfo can promote the template to 3. A
        // value from 1 to 99 shows progress and sets state 8. A template still in state 8 with no
        // such value is refreshed by the download manager and restyled.
        if (templateInfo.nState == 6) {
            downloadingTemplates.put(templateId, 100);
        } else if (downloadingTemplates.containsKey(templateId) && downloadingTemplates.get(templateId) > 0 && downloadingTemplates.get(templateId) < 100) {
            showProgress(holder, downloadingTemplates.get(templateId));
            templateInfo.nState = 8;
        } else if (templateInfo.nState == 8) {
            TemplateDownloadManager2.getInstance().refreshTemplateState(templateInfo);
            updateState(holder, templateInfo);
        }
    }

    /**
     * These getters are overridable, so a subclass can change the drawables that updateState and
     * showApplyButton use.
     */
    protected int getDownloadDrawable(){
        return R.drawable.v4_xiaoying_com_template_btn_download_selector;
    }

    protected int getNewLabelDrawable(){
        return R.drawable.v5_xiaoying_template_label_new;
    }

    protected int getApplyDrawable(){
        return R.drawable.v4_xiaoying_com_template_btn_apply_selector;
    }

    protected int getDownloadedDrawable(){
        return R.drawable.xiaoying_com_template_btn_downloaded;
    }

    /**
     * True only when itemType equals TYPE_WITH_INTRO; a null itemType gives false.
     */
    public boolean isTypeMatch(){
        return ResourceTypeIds.TYPE_WITH_INTRO.equals(itemType);
    }

    public void setHandler(Handler handler){
        this.mHandler = handler;
    }
}
