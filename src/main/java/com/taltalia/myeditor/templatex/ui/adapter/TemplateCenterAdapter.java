/*
 * Lays out a template center screen as a fixed run of RecyclerView rows: a title, a mode and
 * banner header, an eight-cover theme grid, two- and three-cover rows for each other template
 * category, and a purchase footer that only non-VIP users see. setData splits one flat list of
 * response entries into per-category lists by each entry's model value, and each row's holder
 * picks its list by adapter position. Position decides both the view type and the category, so
 * getItemViewType, the holders' bindItems switches and their click-listener switches must all
 * agree on the same position numbers. Taps on covers or on the view-all label reach the
 * OnTemplateClickListener as a category, optional data and an area string.
 */
package com.taltalia.myeditor.templatex.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.mobile.platform.template.api.model.TemplateCenterResponse;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ui.modechooser.ModeItemInfo;
import com.taltalia.myeditor.module.iap.LocalInventory;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.router.banner.BannerInfo;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.e.TemplateIcons;
import com.taltalia.myeditor.templatex.ui.TemplateModeItems;
import com.taltalia.myeditor.templatex.view.RoundRelativeLayoutForTouchRL;
import com.taltalia.myeditor.templatex.view.TouchRelativeLayout;
import com.galtafen.framework.ImageLoader2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Rows are fixed by position rather than driven by data, so adding or moving a category means
 * changing getItemCount, getItemViewType, onCreateViewHolder and the matching holder switches
 * together.
 */
public class TemplateCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Per-category buckets filled by setData. setData replaces each one with a new list instead of
     * clearing it, and holders read these fields directly whenever they bind.
     */
    private LinkedList<TemplateCenterResponse.Data> themeItems = new LinkedList<>();
    private LinkedList<TemplateCenterResponse.Data> subtitleItems = new LinkedList<>();
    private LinkedList<TemplateCenterResponse.Data> fxItems = new LinkedList<>();
    private LinkedList<TemplateCenterResponse.Data> effectFilterItems = new LinkedList<>();
    private LinkedList<TemplateCenterResponse.Data> filterItems = new LinkedList<>();
    private LinkedList<TemplateCenterResponse.Data> stickerItems = new LinkedList<>();
    private LinkedList<TemplateCenterResponse.Data> transitionItems = new LinkedList<>();
    private LinkedList<TemplateCenterResponse.Data> backgroundItems = new LinkedList<>();
    private LinkedList<TemplateCenterResponse.Data> fontItems = new LinkedList<>();
    /**
     * Feed the header row at position 1. The setters below replace the references outright and
     * refresh only that row.
     */
    private List<ModeItemInfo> modeItems = new ArrayList<>();
    private List<BannerInfo> bannerInfos = new ArrayList<>();

    /**
     * Single receiver for row taps. Every holder checks it for null first, so taps made before
     * setListener are dropped.
     */
    private OnTemplateClickListener listener;


    /**
     * templateType names the tapped row's category. data is non-null only for theme taps that land
     * on a filled slot. area is the string passed by TouchRelativeLayout, or "material_area" when
     * that string is empty.
     */
    public interface OnTemplateClickListener {
        void onTemplateSelected(TemplateType templateType, TemplateCenterResponse.Data data, String area);
    }

    public void setListener(OnTemplateClickListener listener) {
        this.listener = listener;
    }

    public void setModeItems(List<ModeItemInfo> modeItems) {
        this.modeItems = modeItems;
        // Position 1 is the only row of view type 1, the header that reads modeItems and
        // bannerInfos, so refreshing just that row is enough.
        notifyItemChanged(1);
    }

    public void setBannerInfos(List<BannerInfo> bannerInfos) {
        this.bannerInfos = bannerInfos;
        // Same header row as setModeItems, since bannerInfos is bound together with modeItems.
        notifyItemChanged(1);
    }

    /**
     * Positions 0 to 11 make twelve rows. For VIP users the count drops to 11, which leaves out
     * position 11, the type-2 footer that hosts the purchase view. VIP status is read on every
     * call, so a change shows up on the next full refresh.
     */
    @Override
    public int getItemCount() {
        if (LocalInventory.getInstance().isVip()) {
            return 11;
        } else {
            return 12;
        }
    }

    /**
     * Worked example: position 7 maps to type 3, a two-cover row, and TwoItemViewHolder then maps
     * position 7 to stickers. Positions past 11 fall to the base class, which returns 0.
     */
    @Override
    public int getItemViewType(int position) {
        /**
         * 0 头
         * 1 mode + banner
         * 2 foot
         * 3 t2
         * 4 t3
         * 5 theme
         */
        switch (position) {
            case 0: return 0;
            case 1: return 1;
            case 2: return 5;
            case 3: return 3;
            case 4: return 4;
            case 5: return 4;
            case 6: return 4;
            case 7: return 3;
            case 8: return 4;
            case 9: return 4;
            case 10: return 3;
            case 11: return 2;
            default: return super.getItemViewType(position);
        }
    }

    /**
     * Position 0 has no branch: the title row needs no binding. Holders receive the position
     * itself because it is what selects their category.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is derived from the position again rather than taken from the holder. The casts
        // below rely on onCreateViewHolder having built the matching holder class for that same
        // type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                ((TemplateCenterHeaderViewHolder)holder).bindData(modeItems, bannerInfos);
                break;
            case 2:
                bindVipContainer(holder);
                break;
            case 3:
                ((TwoItemViewHolder)holder).bindItems(position);
                break;
            case 4:
                ((ThreeItemViewHolder)holder).bindItems(position);
                break;
            case 5:
                ((EightItemViewHolder)holder).bindItems(position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 2 share SimpleViewHolder but inflate different layouts. An unknown type
        // returns null.
        switch (viewType) {
            case 0:
                return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.templatex_center_head_title, parent, false));
            case 1:
                // Unlike the other holders, the header holder also receives the parent group.
                return new TemplateCenterHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.templatex_center_head, parent, false), parent);
            case 5:
                return new EightItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.templatex_center_t8, parent, false));
            case 2:
                return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.templatex_center_foot, parent, false));
            case 4:
                return new ThreeItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.templatex_center_t3, parent, false));
            case 3:
                return new TwoItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.templatex_center_t2, parent, false));
            default:
                return null;
        }
    }

    /**
     * Holds no binding state. It serves the static title row and the footer, whose content is
     * filled by bindVipContainer.
     */
    private class SimpleViewHolder extends RecyclerView.ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the theme row at position 2. It has eight slots, each with a cover, title, badge
     * and round layout, indexed 0 to 7 in layout order.
     */
    private class EightItemViewHolder extends RecyclerView.ViewHolder {
        ImageView[] coverImages = new ImageView[8];
        TextView[] titleTexts = new TextView[8];
        ImageView[] vipIcons = new ImageView[8];
        RoundRelativeLayoutForTouchRL[] roundLayouts = new RoundRelativeLayoutForTouchRL[8];
        TextView titleText;
        TextView descText;
        TextView viewAllText;
        TouchRelativeLayout touchLayout;

        EightItemViewHolder(View itemView) {
            super(itemView);
            coverImages[0] = itemView.findViewById(R.id.iv_8_1);
            coverImages[1] = itemView.findViewById(R.id.iv_8_2);
            coverImages[2] = itemView.findViewById(R.id.iv_8_3);
            coverImages[3] = itemView.findViewById(R.id.iv_8_4);
            coverImages[4] = itemView.findViewById(R.id.iv_8_5);
            coverImages[5] = itemView.findViewById(R.id.iv_8_6);
            coverImages[6] = itemView.findViewById(R.id.iv_8_7);
            coverImages[7] = itemView.findViewById(R.id.iv_8_8);

            roundLayouts[0] = itemView.findViewById(R.id.rllft_8_1);
            roundLayouts[1] = itemView.findViewById(R.id.rllft_8_2);
            roundLayouts[2] = itemView.findViewById(R.id.rllft_8_3);
            roundLayouts[3] = itemView.findViewById(R.id.rllft_8_4);
            roundLayouts[4] = itemView.findViewById(R.id.rllft_8_5);
            roundLayouts[5] = itemView.findViewById(R.id.rllft_8_6);
            roundLayouts[6] = itemView.findViewById(R.id.rllft_8_7);
            roundLayouts[7] = itemView.findViewById(R.id.rllft_8_8);

            titleTexts[0] = itemView.findViewById(R.id.tv_8_1);
            titleTexts[1] = itemView.findViewById(R.id.tv_8_2);
            titleTexts[2] = itemView.findViewById(R.id.tv_8_3);
            titleTexts[3] = itemView.findViewById(R.id.tv_8_4);
            titleTexts[4] = itemView.findViewById(R.id.tv_8_5);
            titleTexts[5] = itemView.findViewById(R.id.tv_8_6);
            titleTexts[6] = itemView.findViewById(R.id.tv_8_7);
            titleTexts[7] = itemView.findViewById(R.id.tv_8_8);
            vipIcons[0] = itemView.findViewById(R.id.imgVip1);
            vipIcons[1] = itemView.findViewById(R.id.imgVip2);
            vipIcons[2] = itemView.findViewById(R.id.imgVip3);
            vipIcons[3] = itemView.findViewById(R.id.imgVip4);
            vipIcons[4] = itemView.findViewById(R.id.imgVip5);
            vipIcons[5] = itemView.findViewById(R.id.imgVip6);
            vipIcons[6] = itemView.findViewById(R.id.imgVip7);
            vipIcons[7] = itemView.findViewById(R.id.imgVip8);
            titleText = itemView.findViewById(R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_desc);
            viewAllText = itemView.findViewById(R.id.tv_all);

            // The t8 layout's root must be a TouchRelativeLayout, or this cast throws
            // ClassCastException while the holder is being created.
            touchLayout = (TouchRelativeLayout) itemView;
            touchLayout.setViewTag(coverImages[0], "cover");
            touchLayout.setViewTag(coverImages[1], "cover");
            touchLayout.setViewTag(coverImages[2], "cover");
            touchLayout.setViewTag(coverImages[3], "cover");
            touchLayout.setViewTag(coverImages[4], "cover");
            touchLayout.setViewTag(coverImages[5], "cover");
            touchLayout.setViewTag(coverImages[6], "cover");
            touchLayout.setViewTag(coverImages[7], "cover");
            touchLayout.setViewTag(viewAllText, "view_all");

            // Finds the tapped slot by identity against roundLayouts. Theme data is taken only
            // when that index exists in themeItems. For example, a tap resolving to slot 5 with
            // only 3 theme items sends null data. The category sent is always THEME.
            touchLayout.setListener(new TouchRelativeLayout.OnItemSelectListener() {
                @Override
                public void onItemSelected(View view, String area) {
                    if (listener != null) {
                        TemplateCenterResponse.Data data = null;
                        if (view != null) {
                            int index = -1;
                            for (int i = 0; i < roundLayouts.length; i++) {
                                if (roundLayouts[i] == view) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index >= 0 && index < themeItems.size()) {
                                data = themeItems.get(index);
                            }
                        }
                        // A null or empty area falls back to "material_area".
                        listener.onTemplateSelected(TemplateType.THEME, data, TextUtils.isEmpty(area) ? "material_area" : area);
                    }
                }
            });
        }

        /**
         * Binds only at position 2, the one position getItemViewType gives type 5. Any other
         * position leaves the views untouched.
         */
        void bindItems(int position) {
            if (position == 2) {
                String desc = TemplateModeItems.getModeDescription(TemplateType.THEME);
                descText.setText(TextUtils.isEmpty(desc) ? "" : desc);
                titleText.setText(R.string.xiaoying_str_ve_theme_title);

                if (themeItems != null) {
                    // Clears slots from themeItems.size() up to 7 so that a recycled or rebound
                    // row keeps no stale covers. With 3 items, slots 3 to 7 are cleared. With 8 or
                    // more, the loop body never runs.
                    for (int i = themeItems.size(); i < coverImages.length; i++) {
                        coverImages[i].setImageDrawable(null);
                        titleTexts[i].setText("");
                        vipIcons[i].setImageDrawable(null);
                    }
                    // fall through so every lower slot is filled as well
                    switch (themeItems.size()) {
                        case 0:
                            break;
                        default:
                            ImageLoader2.with2(itemView.getContext()).load(themeItems.get(7).coverUrl).into(coverImages[7]);
                            titleTexts[7].setText(themeItems.get(7).title);
                            vipIcons[7].setImageDrawable(TemplateIcons.getIconByGroupCode(themeItems.get(7).groupCode));
                        case 7:
                            ImageLoader2.with2(itemView.getContext()).load(themeItems.get(6).coverUrl).into(coverImages[6]);
                            titleTexts[6].setText(themeItems.get(6).title);
                            vipIcons[6].setImageDrawable(TemplateIcons.getIconByGroupCode(themeItems.get(6).groupCode));
                        case 6:
                            ImageLoader2.with2(itemView.getContext()).load(themeItems.get(5).coverUrl).into(coverImages[5]);
                            titleTexts[5].setText(themeItems.get(5).title);
                            vipIcons[5].setImageDrawable(TemplateIcons.getIconByGroupCode(themeItems.get(5).groupCode));
                        case 5:
                            ImageLoader2.with2(itemView.getContext()).load(themeItems.get(4).coverUrl).into(coverImages[4]);
                            titleTexts[4].setText(themeItems.get(4).title);
                            vipIcons[4].setImageDrawable(TemplateIcons.getIconByGroupCode(themeItems.get(4).groupCode));
                        case 4:
                            ImageLoader2.with2(itemView.getContext()).load(themeItems.get(3).coverUrl).into(coverImages[3]);
                            titleTexts[3].setText(themeItems.get(3).title);
                            vipIcons[3].setImageDrawable(TemplateIcons.getIconByGroupCode(themeItems.get(3).groupCode));
                        case 3:
                            ImageLoader2.with2(itemView.getContext()).load(themeItems.get(2).coverUrl).into(coverImages[2]);
                            titleTexts[2].setText(themeItems.get(2).title);
                            vipIcons[2].setImageDrawable(TemplateIcons.getIconByGroupCode(themeItems.get(2).groupCode));
                        case 2:
                            ImageLoader2.with2(itemView.getContext()).load(themeItems.get(1).coverUrl).into(coverImages[1]);
                            titleTexts[1].setText(themeItems.get(1).title);
                            vipIcons[1].setImageDrawable(TemplateIcons.getIconByGroupCode(themeItems.get(1).groupCode));
                        case 1:
                            ImageLoader2.with2(itemView.getContext()).load(themeItems.get(0).coverUrl).into(coverImages[0]);
                            titleTexts[0].setText(themeItems.get(0).title);
                            vipIcons[0].setImageDrawable(TemplateIcons.getIconByGroupCode(themeItems.get(0).groupCode));
                            break;
                    }
                }
            }
        }
    }

    /**
     * Shared by the three-cover rows at positions 4, 5, 6, 8 and 9. curPos remembers the last
     * bound position so the tap handler can map it back to a category.
     */
    private class ThreeItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set only in bindItems. It stays 0 until the first bind, which the tap handler treats as
         * no category.
         */
        int curPos;

        ImageView cover1Image;
        ImageView cover2Image;
        ImageView cover3Image;
        ImageView vipIcon1;
        ImageView vipIcon2;
        ImageView vipIcon3;
        TextView viewAllText;
        TextView titleText;
        TextView descText;
        TouchRelativeLayout touchLayout;

        ThreeItemViewHolder(View itemView) {
            super(itemView);
            cover1Image = itemView.findViewById(R.id.iv_3_1);
            cover2Image = itemView.findViewById(R.id.iv_3_2);
            cover3Image = itemView.findViewById(R.id.iv_3_3);
            viewAllText = itemView.findViewById(R.id.tv_all);
            vipIcon1 = itemView.findViewById(R.id.imgVip1);
            vipIcon2 = itemView.findViewById(R.id.imgVip2);
            vipIcon3 = itemView.findViewById(R.id.imgVip3);
            titleText = itemView.findViewById(R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_desc);

            touchLayout = (TouchRelativeLayout) itemView;
            touchLayout.setViewTag(cover1Image, "cover");
            touchLayout.setViewTag(cover2Image, "cover");
            touchLayout.setViewTag(cover3Image, "cover");
            touchLayout.setViewTag(viewAllText, "view_all");

            // Maps curPos to a category. Positions outside the five listed return without
            // notifying. Data is always null here, so the receiver gets only the category and the
            // area.
            touchLayout.setListener(new TouchRelativeLayout.OnItemSelectListener() {
                @Override
                public void onItemSelected(View view, String area) {
                    if (listener != null) {
                        TemplateType templateType;
                        switch(curPos) {
                            case 4:
                                templateType = TemplateType.FX;
                                break;
                            case 5:
                                templateType = TemplateType.EFFECT_FILTER;
                                break;
                            case 6:
                                templateType = TemplateType.FILTER;
                                break;
                            case 8:
                                templateType = TemplateType.TRANSITION;
                                break;
                            case 9:
                                templateType = TemplateType.BACKGROUND;
                                break;
                            default:
                                return;
                        }
                        listener.onTemplateSelected(templateType, null, TextUtils.isEmpty(area) ? "material_area" : area);
                    }
                }
            });
        }

        /**
         * Example: position 6 selects filterItems, the FILTER description and the normal-filter
         * title. An unmatched position leaves items null, which skips the image step, but descText
         * is still reset to empty.
         */
        void bindItems(int position) {
            curPos = position;
            String desc = null;
            LinkedList<TemplateCenterResponse.Data> items = null;
            switch (position) {
                case 4:
                    items = fxItems;
                    desc = TemplateModeItems.getModeDescription(TemplateType.FX);
                    titleText.setText(R.string.xiaoying_str_ve_animate_frame_title);
                    break;
                case 5:
                    items = effectFilterItems;
                    desc = TemplateModeItems.getModeDescription(TemplateType.EFFECT_FILTER);
                    titleText.setText(R.string.xiaoying_str_specific_filter_title);
                    break;
                case 6:
                    items = filterItems;
                    desc = TemplateModeItems.getModeDescription(TemplateType.FILTER);
                    titleText.setText(R.string.xiaoying_str_normal_filter_title);
                    break;
                case 8:
                    items = transitionItems;
                    desc = TemplateModeItems.getModeDescription(TemplateType.TRANSITION);
                    titleText.setText(R.string.xiaoying_str_edit_clip_transition);
                    break;
                case 9:
                    items = backgroundItems;
                    desc = TemplateModeItems.getModeDescription(TemplateType.BACKGROUND);
                    titleText.setText(R.string.xiaoying_str_edit_clip_page_background_title);
                    break;
            }

            descText.setText(TextUtils.isEmpty(desc) ? "" : desc);

            if (items != null) {
                // All three covers and badges are cleared first so that a holder recycled from
                // another category never shows that category's images.
                cover1Image.setImageDrawable(null);
                cover2Image.setImageDrawable(null);
                cover3Image.setImageDrawable(null);
                vipIcon1.setImageDrawable(null);
                vipIcon2.setImageDrawable(null);
                vipIcon3.setImageDrawable(null);
                // fall through so every lower slot is filled as well
                switch (items.size()) {
                    case 0:
                        break;
                    default:
                        ImageLoader2.with2(itemView.getContext()).load(items.get(2).coverUrl).into(cover3Image);
                        vipIcon3.setImageDrawable(TemplateIcons.getIconByGroupCode(items.get(2).groupCode));
                    case 2:
                        ImageLoader2.with2(itemView.getContext()).load(items.get(1).coverUrl).into(cover2Image);
                        vipIcon2.setImageDrawable(TemplateIcons.getIconByGroupCode(items.get(1).groupCode));
                    case 1:
                        ImageLoader2.with2(itemView.getContext()).load(items.get(0).coverUrl).into(cover1Image);
                        vipIcon1.setImageDrawable(TemplateIcons.getIconByGroupCode(items.get(0).groupCode));
                        break;
                }
            }
        }
    }

    /**
     * Two-cover rows at positions 3, 7 and 10. Only the first slot has a badge view. curPos plays
     * the same role as in ThreeItemViewHolder.
     */
    private class TwoItemViewHolder extends RecyclerView.ViewHolder {
        int curPos;

        ImageView cover1Image;
        ImageView cover2Image;
        ImageView vipIcon1;
        TextView viewAllText;
        TextView titleText;
        TextView descText;
        TouchRelativeLayout touchLayout;

        TwoItemViewHolder(View itemView) {
            super(itemView);
            cover1Image = itemView.findViewById(R.id.iv_2_1);
            cover2Image = itemView.findViewById(R.id.iv_2_2);
            viewAllText = itemView.findViewById(R.id.tv_all);
            titleText = itemView.findViewById(R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_desc);
            vipIcon1 = itemView.findViewById(R.id.imgVip1);

            touchLayout = (TouchRelativeLayout) itemView;
            touchLayout.setViewTag(cover1Image, "cover");
            touchLayout.setViewTag(cover2Image, "cover");
            touchLayout.setViewTag(viewAllText, "view_all");

            // Maps the bound position to SUBTITLE, STICKER or FONT. Any other curPos, including 0
            // before the first bind, returns without notifying.
            touchLayout.setListener(new TouchRelativeLayout.OnItemSelectListener() {
                @Override
                public void onItemSelected(View view, String area) {
                    if (listener != null) {
                        TemplateType templateType;
                        switch(curPos) {
                            case 3:
                                templateType = TemplateType.SUBTITLE;
                                break;
                            case 7:
                                templateType = TemplateType.STICKER;
                                break;
                            case 10:
                                templateType = TemplateType.FONT;
                                break;
                            default:
                                return;
                        }
                        listener.onTemplateSelected(templateType, null, TextUtils.isEmpty(area) ? "material_area" : area);
                    }
                }
            });
        }

        /**
         * Example: position 10 selects fontItems with the FONT description and font title. Titles,
         * descriptions and lists follow the same position numbers as the tap handler above.
         */
        void bindItems(int position) {
            curPos = position;
            String desc = null;
            LinkedList<TemplateCenterResponse.Data> items = null;
            switch (position) {
                case 3:
                    items = subtitleItems;
                    desc = TemplateModeItems.getModeDescription(TemplateType.SUBTITLE);
                    titleText.setText(R.string.xiaoying_str_ve_subtitle_title);
                    break;
                case 7:
                    items = stickerItems;
                    desc = TemplateModeItems.getModeDescription(TemplateType.STICKER);
                    titleText.setText(R.string.xiaoying_str_editor_sticker_title);
                    break;
                case 10:
                    items = fontItems;
                    desc = TemplateModeItems.getModeDescription(TemplateType.FONT);
                    titleText.setText(R.string.xiaoying_str_ve_font_title);
                    break;
            }

            descText.setText(TextUtils.isEmpty(desc) ? "" : desc);

            if (items != null) {
                // Clears both covers and the badge before filling so that recycled rows carry
                // nothing over.
                cover1Image.setImageDrawable(null);
                cover2Image.setImageDrawable(null);
                vipIcon1.setImageDrawable(null);
                // fall through so every lower slot is filled as well
                switch (items.size()) {
                    case 0:
                        break;
                    default:
                        ImageLoader2.with2(itemView.getContext()).load(items.get(1).coverUrl).into(cover2Image);
                    case 1:
                        ImageLoader2.with2(itemView.getContext()).load(items.get(0).coverUrl).into(cover1Image);
                        vipIcon1.setImageDrawable(TemplateIcons.getIconByGroupCode(items.get(0).groupCode));
                        break;
                }
            }
        }
    }

    /**
     * Runs on every footer bind. It fetches a view from IapManager3 and removes earlier children
     * first so that repeated binds never stack copies. The container is hidden when the manager
     * returns null.
     */
    private void bindVipContainer(RecyclerView.ViewHolder holder) {
        ViewGroup vipContainer = holder.itemView.findViewById(R.id.vipContainer);
        View view = IapManager3.getInstance().getCarBottomView(vipContainer.getContext());
        vipContainer.removeAllViews();
        if (view != null) {
            vipContainer.addView(view);
            vipContainer.setVisibility(View.VISIBLE);
        } else {
            vipContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds all nine buckets from scratch, which discards earlier data. Each item goes to the
     * first bucket whose TemplateType value equals its model, keeping list order within each
     * bucket, and items with unmatched models are dropped. A null list, or an item with a null
     * model, throws NullPointerException.
     */
    public void setData(List<TemplateCenterResponse.Data> items) {

        themeItems = new LinkedList<>();
        subtitleItems = new LinkedList<>();
        fxItems = new LinkedList<TemplateCenterResponse.Data>();
        effectFilterItems = new LinkedList<TemplateCenterResponse.Data>();
        filterItems = new LinkedList<TemplateCenterResponse.Data>();
        stickerItems = new LinkedList<TemplateCenterResponse.Data>();
        transitionItems = new LinkedList<TemplateCenterResponse.Data>();
        backgroundItems = new LinkedList<TemplateCenterResponse.Data>();
        fontItems = new LinkedList<TemplateCenterResponse.Data>();

        // Comparison is item.model.equals(...), so matching is exact and case-sensitive against
        // each TemplateType value.
        for (TemplateCenterResponse.Data item : items) {
            if (item.model.equals(TemplateType.THEME.getValue())) {
                themeItems.add(item);
            } else if (item.model.equals(TemplateType.SUBTITLE.getValue())) {
                subtitleItems.add(item);
            } else if (item.model.equals(TemplateType.FX.getValue())) {
                fxItems.add(item);
            } else if (item.model.equals(TemplateType.EFFECT_FILTER.getValue())) {
                effectFilterItems.add(item);
            } else if (item.model.equals(TemplateType.FILTER.getValue())) {
                filterItems.add(item);
            } else if (item.model.equals(TemplateType.STICKER.getValue())) {
                stickerItems.add(item);
            } else if (item.model.equals(TemplateType.TRANSITION.getValue())) {
                transitionItems.add(item);
            }  else if (item.model.equals(TemplateType.BACKGROUND.getValue())) {
                backgroundItems.add(item);
            } else if (item.model.equals(TemplateType.FONT.getValue())) {
                fontItems.add(item);
            }
        }
        // Every category row may change, so the whole list is refreshed. This also rebinds the
        // header and footer and queries VIP status again through getItemCount.
        notifyDataSetChanged();
    }
}
