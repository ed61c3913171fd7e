/*
 * Binds one row of a template list to its child views and switches those views between download,
 * apply and progress layouts according to a template's state. The constructor looks up all of the
 * row's children once into an ItemViewHolder. bindPosition and bind pass that holder to the
 * TemplateStateItem superclass, and the overrides updateState, showProgress and
 * getDownloadDrawable supply this row's layout for each state. Row data comes from
 * TemplateManager's shared template list, so a position must index that list. Clicks on the apply
 * button or the state icon post message 4098 with the row position to the inherited mHandler.
 */
package com.taltalia.myeditor.template.info.item;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.util.TemplateStateUtils;
import com.taltalia.myeditor.ui.view.ProgressWheel;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.template.effect.TemplateManager;

import java.util.HashMap;
import java.util.List;

public class TemplateInfoItemView extends TemplateStateItem {
    /**
     * The single holder created in the constructor and reused by every later bind.
     */
    private ItemViewHolder holder = null;


    class ItemViewHolder extends StateViewHolder {
        TextView titleView;//模板标题
        TextView introView;//模板简介
        TextView totalView;//模板总数
        TextView sceneView;



        Button applyButton;//应用

        ProgressWheel progressWheel;//下载进度
    }


    /**
     * Children are looked up once from the passed row layout, so binds only touch the holder. The
     * icon's 4 dp corner radius is converted to pixels for the current display.
     */
    public TemplateInfoItemView(Context context, RelativeLayout layout) {
        super(context);
        mContext = context;
        holder = new ItemViewHolder();
        holder.itemLayout = (RelativeLayout) layout.findViewById(R.id.item_layout);
        holder.titleView = (TextView) layout.findViewById(R.id.info_list_item_txt_title);
        holder.introView = (TextView) layout.findViewById(R.id.info_list_item_txt_intro);
        holder.totalView = (TextView) layout.findViewById(R.id.info_list_item_txt_total);
        holder.iconView = (DynamicLoadingImageView) layout.findViewById(R.id.info_list_item_img_icon);
        holder.actionButton = (Button) layout.findViewById(R.id.info_list_item_btn_update);
        holder.stateIcon = (ImageView)layout.findViewById(R.id.template_imgview_apply);
        holder.maskView = (ImageView) layout.findViewById(R.id.info_list_item_img_mask);
        holder.sceneView= (TextView) layout.findViewById(R.id.info_list_item_txt_scene);
        holder.progressWheel = (ProgressWheel)
                layout.findViewById(R.id.template_pack_download_progress);
        holder.applyButton = (Button) layout.findViewById(R.id.info_list_item_btn_apply);
        holder.iconView.setCornerRadius(DisplayUtils.dpToPixel(context, 4.0F));

    }

    public void bindPosition(int position, HashMap<String, Integer> options) {
        // The superclass bind runs before the range check, so it sees every position, even one
        // that is out of range. Only the texts and click wiring below are skipped.
        super.bindItem(holder, position, options);
        List<TemplateInfo> lstTvts = TemplateManager.getInstance().getTemplateList();
        // A null list or a position outside 0..size-1 returns here and leaves texts and listeners
        // as an earlier bind set them. For example, position 5 on a 5-element list stops here.
        if ((null == lstTvts) || (position < 0) || (position >= lstTvts.size())) {
            return;
        }
        TemplateInfo tip = (TemplateInfo) lstTvts.get(position);

        holder.titleView.setText(tip.strTitle);

        if ((tip.strIntro != null) && (!tip.strIntro.isEmpty())) {
            holder.introView.setText(tip.strIntro);
            holder.introView.setVisibility(View.VISIBLE);
        } else {
            // GONE frees the intro's space so later views move up. The scene view below uses
            // INVISIBLE instead and keeps its space.
            holder.introView.setVisibility(View.GONE);
        }

        if (tip.strScene != null && !tip.strScene.isEmpty()) {
            holder.sceneView.setVisibility(View.VISIBLE);
            holder.sceneView.setText(tip.strScene);
        } else {
            holder.sceneView.setVisibility(View.INVISIBLE);
        }

        // The listeners read the position back from the view tag, unboxed from Integer to int,
        // rather than capturing the parameter.
        holder.actionButton.setTag(position);
        holder.applyButton.setTag(position);
        holder.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                // arg1 is the row position, arg2 is 0 and no object is attached. The state icon
                // below sends the identical message, so both views lead to the same handling.
                mHandler.sendMessage(mHandler.obtainMessage(4098, position, 0, null));
            }
        });

        // findViewById returns null when the layout lacks this id, and then no tag or listener is
        // set.
        if (holder.stateIcon != null) {
            holder.stateIcon.setTag(position);
            holder.stateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    mHandler.sendMessage(mHandler.obtainMessage(
                            4098, position, 0, null));
                }
            });
        }

    }

    /**
     * Binds from a TemplateInfo rather than from a list position. Unlike bindPosition, it sets no
     * texts or listeners itself.
     */
    public void bind(final TemplateInfo tip, HashMap<String, Integer> options) {

        super.bindInfo(holder, tip, options);
    }

    /**
     * The holder passed in must be an ItemViewHolder, such as the one this class builds. The wheel
     * is made visible on every call before its value is set.
     */
    @Override
    protected void showProgress(StateViewHolder holder, int progress) {
        ItemViewHolder vHolder = (ItemViewHolder) holder;
        vHolder.progressWheel.setVisibility(View.VISIBLE);
        vHolder.progressWheel.setProgress(progress);
    }

    /**
     * tip.nState picks which of action button, apply button, state icon and progress wheel are
     * visible. Only states 1, 3, 6 and 8 change anything.
     */
    @Override
    public void updateState(StateViewHolder holder, TemplateInfo tip) {
        int state = tip.nState;
        switch (state) {
            // State 1 shows the action button with the download drawable and a wheel reset to 0,
            // and hides the apply button and state icon.
            case 1: {
                holder.actionButton.setVisibility(View.VISIBLE);
                // set drawable
                holder.actionButton.setBackgroundResource(getDownloadDrawable());
                ItemViewHolder vHolder = (ItemViewHolder) holder;
                vHolder.applyButton.setVisibility(View.INVISIBLE);
                holder.stateIcon.setVisibility(View.INVISIBLE);
                vHolder.progressWheel.setVisibility(View.VISIBLE);
                vHolder.progressWheel.setProgress(0);
                break;
            }
            case 3:
            case 6:
                // In states 3 and 6, two global flags decide the layout. If ClickUtils.isWorking()
                // or TemplateStateUtils.isApplyMode() is true, the apply button is shown;
                // otherwise the state icon is. Both branches hide the wheel and clear its progress
                // and text.
                if (ClickUtils.isWorking() || TemplateStateUtils.isApplyMode()) {
                    holder.actionButton.setVisibility(View.INVISIBLE);

                    ItemViewHolder vHolder = (ItemViewHolder) holder;
                    vHolder.applyButton.setVisibility(View.VISIBLE);
                    holder.stateIcon.setVisibility(View.INVISIBLE);

                    vHolder.progressWheel.setVisibility(View.INVISIBLE);
                    vHolder.progressWheel.setProgress(0);
                    vHolder.progressWheel.setText("");
                } else {
                    holder.actionButton.setVisibility(View.INVISIBLE);
                    ItemViewHolder vHolder = (ItemViewHolder) holder;
                    vHolder.progressWheel.setVisibility(View.INVISIBLE);
                    vHolder.progressWheel.setProgress(0);
                    vHolder.progressWheel.setText("");
                    vHolder.applyButton.setVisibility(View.INVISIBLE);
                    holder.stateIcon.setVisibility(View.VISIBLE);
                }

                break;
            // State 8 shows the wheel without resetting it, so its last progress stays until
            // showProgress sets a new value.
            case 8:
                holder.actionButton.setVisibility(View.INVISIBLE);
                ItemViewHolder vHolder = (ItemViewHolder) holder;
                vHolder.applyButton.setVisibility(View.INVISIBLE);
                holder.stateIcon.setVisibility(View.INVISIBLE);
                vHolder.progressWheel.setVisibility(View.VISIBLE);
                break;
            // Any other state leaves every view as the previous call left it.
            default:
                break;
        }
    }

    /**
     * Background of the action button in state 1.
     */
    @Override
    protected int getDownloadDrawable() {
        return R.drawable.v5_xiaoying_ve_preview_music_download;
    }
}
