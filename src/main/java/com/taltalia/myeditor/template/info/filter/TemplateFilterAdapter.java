/*
 * Shows a list of filter templates in a RecyclerView, one card per item, and turns taps into
 * Handler messages for the owning screen. setData replaces the list and the delete-mode flag;
 * bindItem then reads each entry as a RollInfo and draws its title, cover, effect count and a
 * button chosen from the entry's nState. Download progress comes in through updateItemState, which
 * stores the percentage and rewrites nState but does not redraw, so refreshItem must follow to
 * rebind the row. indexMap caches ttid-to-position lookups and is emptied by setData, because
 * positions change with a new list.
 */
package com.taltalia.myeditor.template.info.filter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.module.iap.IapViewUtils;
import com.taltalia.myeditor.sdk.model.template.RollInfo;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;
import com.taltalia.myeditor.template.utils.TemplateStateUtils;
import com.taltalia.myeditor.ui.view.ProgressWheel;
import com.taltalia.myeditor.util2.ClickUtils;

import java.util.HashMap;
import java.util.List;

public class TemplateFilterAdapter extends RecyclerView.Adapter {

    // 模板状态
    public static int STATE_DOWNLOADING = 8;
    public static int STATE_PAUSED = 3;
    public static int STATE_DONE = 9;
    public static int STATE_FAILED = 6;


    private LayoutInflater inflater;

    private Context mContext;

    private List<TemplateInfo> templateList;
    private Handler mHandler;

    /**
     * Progress is keyed by ttid rather than by position. Nothing in this class removes an entry,
     * so a stored value is applied again on every later normal-mode bind of that ttid.
     */
    private HashMap<String, Integer> progressMap = new HashMap<>();//下载进度
    /**
     * Filled lazily by updateItemState and by download and purchase taps. setData clears it so
     * that a cached position never outlives the list it was taken from.
     */
    private HashMap<String, Integer> indexMap = new HashMap<>();//key 为ttid,value 为 position

    /**
     * When true, bindItem shows only the delete icon on each card and skips the progress and
     * button-state steps.
     */
    private boolean deleteMode = false;
    MSize screenSize;


    /**
     * The screen size is read once here, and bindItem uses its width for every card height.
     */
    public TemplateFilterAdapter(Context context, Handler handler) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        screenSize = Constants.getScreenSize();
        mHandler = handler;
    }


    //根据模板状态设置状态文本和图标


    private void updateButtonState(TemplateFilterViewHolder holder, int state, String ttid) {
        // The purchase button is hidden first, so only state 1 with an IAP lock can show it again.
        // States other than 1, 3, 6 and 8 leave the remaining views as the recycled holder last
        // had them.
        holder.iapButtonLayout.setVisibility(View.GONE);
        switch (state) {
            // Not yet downloaded: the download button is shown. An IAP lock adds the price button
            // and unlock hint; otherwise a rate lock swaps the button image.
            case 1:
                holder.downloadText.setVisibility(View.VISIBLE);
                holder.downloadText.setBackgroundResource(R.drawable.v5_xiaoying_template_filter_download);
                holder.applyText.setVisibility(View.INVISIBLE);
                holder.applyIcon.setVisibility(View.INVISIBLE);
                holder.downloadProgress.setVisibility(View.INVISIBLE);
                if (TemplatePurchaseHelper.isIapLocked(ttid)) {
                    holder.iapButtonLayout.setVisibility(View.VISIBLE);
                    IapViewUtils.showUnlockTemplateHint(holder.iapPriceText, holder.downloadText);
                } else if (TemplatePurchaseHelper.isRateLocked(ttid)) {
                    holder.downloadText.setBackgroundResource(R.drawable.vivavideo_rate_lock3);
                }
                break;
            // States 3 and 6 both show the apply control: the text label when either switch asks
            // for it, the icon otherwise.
            case 3:
                if (ClickUtils.useApplyText() || TemplateStateUtils.isApplyTextEnabled()) {
                    holder.applyIcon.setVisibility(View.INVISIBLE);
                    holder.applyText.setVisibility(View.VISIBLE);
                } else {
                    holder.applyIcon.setVisibility(View.VISIBLE);
                    holder.applyText.setVisibility(View.INVISIBLE);
                }
                holder.downloadText.setVisibility(View.INVISIBLE);
                holder.downloadProgress.setVisibility(View.INVISIBLE);
                break;
            // Same apply display as state 3.
            case 6:
                if (ClickUtils.useApplyText() || TemplateStateUtils.isApplyTextEnabled()) {
                    holder.applyIcon.setVisibility(View.INVISIBLE);
                    holder.applyText.setVisibility(View.VISIBLE);
                } else {
                    holder.applyIcon.setVisibility(View.VISIBLE);
                    holder.applyText.setVisibility(View.INVISIBLE);
                }
                holder.downloadText.setVisibility(View.INVISIBLE);
                holder.downloadProgress.setVisibility(View.INVISIBLE);
                break;
            // Downloading: every button is hidden so that only the progress wheel shows.
            case 8:
                holder.applyText.setVisibility(View.INVISIBLE);
                holder.applyIcon.setVisibility(View.INVISIBLE);
                holder.downloadText.setVisibility(View.INVISIBLE);
                holder.downloadProgress.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Counts the entries in the roll's icon list and gives 0 when any link in the chain is null.
     * The result feeds the plural count text in bindItem.
     */
    private int getRollItemCount(RollInfo rollInfo) {
        int count = 0;

        if (rollInfo != null && rollInfo.rollModel != null
                && rollInfo.rollModel.mRollIconInfo != null
                && rollInfo.rollModel.mRollIconInfo.mXytList != null) {
            count = rollInfo.rollModel.mRollIconInfo.mXytList.size();
        }

        return count;
    }

    /**
     * Redraws one row, typically after updateItemState. A ttid that is not in the list does
     * nothing.
     */
    public void refreshItem(String ttid) {
        int idx = indexOfTtid(ttid);
        if (idx >= 0) {
            notifyItemChanged(idx);
        }
    }

    /**
     * A linear scan that returns the first position whose ttid matches, or -1 for a null or empty
     * list. TextUtils.equals lets a null ttid match an entry whose ttid is also null.
     */
    public int indexOfTtid(String ttid) {
        if (templateList != null && templateList.size() > 0) {
            int i = -1;
            for (TemplateInfo info : templateList) {
                i++;
                if (TextUtils.equals(ttid, info.ttid)) {
                    return i;
                }


            }
        }
        return -1;
    }

    /**
     * Translates the external state codes above into the entry's nState: downloading becomes 8,
     * paused 3, and done or failed 1. Any other value leaves nState unchanged. The progress is
     * stored before the list check, so a row bound later still shows it even if no list was set
     * yet.
     */
    public void updateItemState(String ttid, int progress, int state) {
        progressMap.put(ttid, progress);

        if (indexMap == null || null == templateList) {
            return;
        }

        // Resolves and caches the position on first use; for example, a ttid found at position 4
        // is stored as 4, and later calls skip the scan.
        if (!indexMap.containsKey(ttid)) {
            int index = indexOfTtid(ttid);
            if (index >= 0 && index < templateList.size()) {
                indexMap.put(ttid, index);
            }
        }
        if (indexMap.containsKey(ttid)) {
            Integer index = indexMap.get(ttid);
            // A cached position past the end of the current list is ignored rather than read.
            if (index >= templateList.size()) {
                return;
            }
            TemplateInfo templateInfo = templateList.get(index);
            if (templateInfo == null) {
                return;
            }
            if (state == STATE_DOWNLOADING) {
                templateInfo.nState = 8;
            } else if (state == STATE_PAUSED) {
                templateInfo.nState = 3;
            } else if (state == STATE_DONE || state == STATE_FAILED) {
                templateInfo.nState = 1;
            }
        }
    }

    /**
     * Every entry must be a RollInfo with a non-null rollModel, since both are used without
     * checks. Positions are stored as view tags so that the holder's click handler can report
     * which row was tapped.
     */
    public void bindItem(TemplateFilterViewHolder holder, int position) {
        RollInfo rollInfo = (RollInfo) templateList.get(position);

        //强制设置view的高度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.itemLayout.getLayoutParams();
        // The card height is half the screen width, for example 540 px on a 1080 px wide screen.
        params.height = screenSize.width / 2;
        holder.itemLayout.setLayoutParams(params);

        holder.titleText.setText(rollInfo.strTitle);
        if (rollInfo.rollModel.getRollScriptInfo() != null) {
            holder.introText.setText(rollInfo.rollModel.getRollScriptInfo().rollSimpleIntro);
        }

        holder.deleteIcon.setTag(position);
        holder.applyText.setTag(position);
        holder.applyIcon.setTag(position);
        holder.downloadText.setTag(position);
        holder.itemLayout.setTag(position);
        holder.iapButtonLayout.setTag(position);


        //内嵌特效个数
        int count = getRollItemCount(rollInfo);
        // The count is passed twice: once to pick the plural form and once as the format argument.
        // So 1 selects the singular string and 3 the plural, each showing its number.
        String countDesc = mContext.getResources().getQuantityString(R.plurals.xiaoying_str_meterial_filter_countdesc_plurals, count, count);
        holder.countText.setText(countDesc);

        ImageLoader.loadImage(mContext, R.color.color_f0f2f5, rollInfo.strIcon, holder.coverImage);
        // Reset before the mode branch, because a recycled holder may still show the tag from
        // another entry.
        holder.newTag.setVisibility(View.INVISIBLE);
        int state = rollInfo.nState;

        // Delete mode hides every action view, including the progress wheel, whatever the entry's
        // state.
        if (deleteMode) {//删除模式
            holder.downloadText.setVisibility(View.INVISIBLE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.applyText.setVisibility(View.INVISIBLE);
            holder.applyIcon.setVisibility(View.INVISIBLE);
            holder.iapButtonLayout.setVisibility(View.GONE);
            holder.downloadProgress.setVisibility(View.INVISIBLE);
        } else {
            if (rollInfo.rollModel.mNewFlag == 1) {
                holder.newTag.setVisibility(View.VISIBLE);
            }
            holder.deleteIcon.setVisibility(View.INVISIBLE);
            updateProgress(rollInfo.ttid, holder);
            updateButtonState(holder, state, rollInfo.ttid);
        }

        // The VIP flag is set after the mode branch, so it shows in both modes.
        if (TemplatePurchaseHelper.isNeedToPurchase(rollInfo.ttid)) {
            holder.vipFlag.setVisibility(View.VISIBLE);
        } else {
            holder.vipFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the wheel only when a progress has been stored for this ttid. Otherwise the wheel keeps
     * the value the recycled holder last had.
     */
    public void updateProgress(String ttid, TemplateFilterViewHolder holder) {
        if (holder.downloadProgress != null && progressMap.containsKey(ttid)) {
            Integer iProgress = progressMap.get(ttid);
            holder.downloadProgress.setProgress(iProgress);
        }
    }

    public TemplateFilterViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent; the RecyclerView attaches the returned view itself.
        View itemView = inflater.inflate(R.layout.v5_xiaoying_template_filter_item, null);
        return new TemplateFilterViewHolder(itemView);
    }


    /**
     * Replaces the list and the mode together and redraws every row. The list is kept by
     * reference, so later changes to it appear only after another notify call.
     */
    public void setData(List<TemplateInfo> list, boolean isShowNoList, boolean _deleteMode) {
        deleteMode = _deleteMode;
        templateList = list;
        indexMap.clear();
        notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    @Override
    public int getItemCount() {
        return templateList == null ? 0 : templateList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TemplateFilterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Holds one card's views and is itself the click listener for six of them. Each click reads
     * the position tag set by bindItem.
     */
    class TemplateFilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout itemLayout;
        ImageView coverImage;//封面
        TextView titleText;//标题
        TextView introText;//介绍
        TextView countText;//数量
        TextView newTag;//new标记

        TextView applyText;//应用
        ImageView applyIcon;//应用

        TextView downloadText;//下载
        ImageView deleteIcon;//删除

        ProgressWheel downloadProgress;//下载进度
        RelativeLayout iapButtonLayout;//付费按钮布局
        View vipFlag;//vip 标签

        View iapIcon;//付费按钮图标
        TextView iapPriceText;//付费文本


        public TemplateFilterViewHolder(View itemView) {
            super(itemView);


            itemLayout = (RelativeLayout) itemView.findViewById(R.id.template_item);
            coverImage = (ImageView) itemView.findViewById(R.id.img_filter_itme_src);
            titleText = (TextView) itemView.findViewById(R.id.tv_filter_item_title);
            introText = (TextView) itemView.findViewById(R.id.tv_filter_item_intro);
            countText = (TextView) itemView.findViewById(R.id.tv_filter_item_nums);
            newTag = (TextView) itemView.findViewById(R.id.tv_filter_item_tag_new);


            applyText = (TextView) itemView.findViewById(R.id.template_filter_apply);
            applyIcon = (ImageView) itemView.findViewById(R.id.template_imgview_apply);

            downloadText = (TextView) itemView.findViewById(R.id.template_filter_download);
            deleteIcon = (ImageView) itemView.findViewById(R.id.img_delete);

            downloadProgress = (ProgressWheel) itemView.findViewById(R.id.template_pack_download_progress);
            iapButtonLayout = (RelativeLayout) itemView.findViewById(R.id.template_iap_button_layout);

            iapIcon = itemView.findViewById(R.id.template_iap_icon);
            iapPriceText = (TextView) itemView.findViewById(R.id.template_iap_present_price);


            vipFlag = itemView.findViewById(R.id.filter_vip_flag);
            iapButtonLayout.setOnClickListener(this);
            itemLayout.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            applyText.setOnClickListener(this);
            applyIcon.setOnClickListener(this);
            deleteIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag is the position from the most recent bind. Every message uses what 4100,
            // with the position in arg1 and an action code in arg2.
            Integer tag = (Integer) v.getTag();
            if (v.getId() == R.id.template_item) {
                mHandler.sendMessage(mHandler.obtainMessage(4100, tag, 4101, null));
            } else if (v.getId() == R.id.template_filter_download) {
                mHandler.sendMessage(mHandler.obtainMessage(4100, tag, 4102, null));
                // Download taps also cache the ttid's position, so progress updates for it skip
                // the scan in updateItemState.
                indexMap.put(templateList.get(tag).ttid, tag);
            } else if (v.getId() == R.id.template_filter_apply || v.getId() == R.id.template_imgview_apply) {
                mHandler.sendMessage(mHandler.obtainMessage(4100, tag, 4103, null));
            } else if (v.getId() == R.id.img_delete) {
                mHandler.sendMessage(mHandler.obtainMessage(4100, tag, 4105, null));
            } else if (v.getId() == R.id.template_iap_button_layout) {
                mHandler.sendMessage(mHandler.obtainMessage(4100, tag, 4112, null));
                // Purchase taps cache the position the same way.
                indexMap.put(templateList.get(tag).ttid, tag);
            }
        }
    }
}
