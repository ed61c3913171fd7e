package com.taltalia.myeditor.templatex.ui.adapter;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ui.modechooser.ModeItemInfo;
import com.taltalia.myeditor.router.banner.BannerInfo;
import com.taltalia.myeditor.router.todoCode.BizAppTodoActionManager;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.router.todoCode.TodoH5UrlFromParamHandler;
import com.taltalia.myeditor.templatex.TemplateEventLog;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.galtafen.framework.ImageLoader;

import java.util.List;

public class TemplateCenterHeaderViewHolder extends RecyclerView.ViewHolder {
    private RecyclerView recyclerView;
    private SubFuncListAdapter subFuncAdapter;
    private ViewPager bannerView;
    private BannerPagerAdapter bannerAdapter;
    /**
     * Parent width read once in the constructor; both the pager height and every banner card
     * height are derived from it, so later parent resizes are not reflected.
     */
    private int containerWidth;

    // Advances the banner to the next page every 3 seconds while it is attached.
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Returning here skips the re-post below, so the loop stops once the pager is detached
            // and only restarts when bindData posts the runnable again.
            if (bannerView == null || !bannerView.isAttachedToWindow()) {
                return;
            }
            // Wraps to page 0 after the last page; with 3 banners the count is 120, so a tick on
            // page 119 moves to page 0.
            int next = bannerView.getCurrentItem() + 1;
            if (next >= bannerView.getAdapter().getCount()) {
                next = 0;
            }
            bannerView.setCurrentItem(next);
            // Removing before posting leaves at most one pending tick on the handler, even if
            // bindData queued one already.
            if (bannerView.getHandler() != null) {
                bannerView.getHandler().removeCallbacks(runnable);
                bannerView.getHandler().postDelayed(runnable, 3000);
            }
        }
    };

    /**
     * parent must already be laid out, because its width sizes the pager; with a parent width of 0
     * the pager height computes to 0.
     */
    TemplateCenterHeaderViewHolder(View itemView, ViewGroup parent) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Gives each shortcut 9dp on both sides, so neighbours sit 18dp apart, and widens the
        // outer edge of the first and last items to 29dp.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int small = DisplayUtils.dpToPixelForApp(9);
            private int largeSpace = DisplayUtils.dpToPixelForApp(29);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = small;
                outRect.left = small;
                int index = parent.getChildAdapterPosition(view);
                if (index == 0) {
                    outRect.left = largeSpace;
                }
                // Checked separately from the first-item case, so a single item gets 29dp on both
                // sides.
                if (parent.getAdapter() != null && index == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = largeSpace;
                }
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The adapter set below is filled by bindData with ModeItemInfo, which is what
                // this cast expects.
                ModeItemInfo item = (ModeItemInfo) baseQuickAdapter.getItem(i);
                if (item == null) {
                    return;
                }
                if (item.todoCode > 0) {
                    TODOParamModel paramModel = new TODOParamModel();
                    paramModel.mTODOCode = item.todoCode;
                    paramModel.mJsonParam = item.todoParameter;
                    // Passes the item name with the createFun_ prefix to addFromParam on the model
                    // before it is executed.
                    TodoH5UrlFromParamHandler.addFromParam(paramModel, "createFun_", item.itemName);
                    Bundle bundle = new Bundle();
                    bundle.putString("common_param_position", "201");
                    bundle.putString("TEMPLATE_FROM", "material_icon");
                    // The tapped view's context is cast to Activity, so this header has to be
                    // inflated with an Activity context.
                    BizAppTodoActionManager.getInstance().executeTodo((Activity) view.getContext(),
                            paramModel, bundle);
                }
            }
        });
        subFuncAdapter = new SubFuncListAdapter();
        recyclerView.setAdapter(subFuncAdapter);

        bannerView = itemView.findViewById(R.id.banner);
        bannerAdapter = new BannerPagerAdapter();
        bannerView.setAdapter(bannerAdapter);

        // The pager needs a parent because clipping is turned off on it too; with both unclipped,
        // the side pages kept alive by the offscreen limit of 3 can draw past the pager's margins.
        ViewGroup parentView = (ViewGroup) (bannerView.getParent());
        if (parentView == null) {
            throw new RuntimeException("BannerView cannot be a root layout!");
        }
        parentView.setClipChildren(false);
        bannerView.setClipChildren(false);
        bannerView.setOffscreenPageLimit(3);
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) bannerView.getLayoutParams();
        containerWidth = parent.getWidth();
        // Height follows a 152:375 ratio of the parent width; a 1080px parent gives 1080 * 152 /
        // 375 = 437.76, truncated to 437.
        mp.height = (int) (containerWidth * 152f / 375f);
        // 14dp converted by hand with the display density, e.g. 42px at density 3; top and bottom
        // margins keep their layout values.
        int margin = (int) (14 * bannerView.getResources().getDisplayMetrics().density);
        mp.setMargins(margin, mp.topMargin, margin, mp.bottomMargin);

        bannerView.setLayoutParams(mp);
        bannerView.setPageTransformer(false, new ScalePageTransformer(0.88f));
        // Stays hidden until bindData receives at least one banner.
        bannerView.setVisibility(View.GONE);

        bannerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Logs an impression for each newly selected page; getBannerAt maps the repeated
                // position back onto the list and gives null when no list is set or the position
                // is past the count.
                if (bannerView != null && bannerView.getAdapter() != null && bannerAdapter.getBannerAt(position) != null
                        && bannerView.getAdapter().getCount() > position) {
                    TemplateEventLog.onBannerDetailShow(bannerAdapter.getBannerAt(position).strContentTitle);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * bannerInfos must be non-null, since its size is read first. The adapter gets the list before
     * setCurrentItem so the jump target lies inside the new count. The start page is 20 times the
     * list size, the middle of the 40-fold repeat, so the user can swipe both ways: with 3 banners
     * the count is 120 and page 60 maps to 60 % 3 = 0, the first banner.
     */
    void bindData(List<ModeItemInfo> subFuncs, List<BannerInfo> bannerInfos) {
        subFuncAdapter.setNewData(subFuncs);
        if (bannerInfos.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
        } else {
            bannerView.setVisibility(View.GONE);
        }
        bannerAdapter.setData(bannerInfos);
        if (bannerInfos != null && bannerInfos.size() > 0) {
            bannerView.setCurrentItem(bannerInfos.size() * 20, false);
            // Restarts the 3-second timer from the new page; while the pager is not attached its
            // handler is null and no auto-advance is scheduled here.
            if (bannerView.getHandler() != null) {
                bannerView.getHandler().removeCallbacks(runnable);
                bannerView.getHandler().postDelayed(runnable, 3000);
            }
        }
        // Logs the impression of the first banner, the one shown on the start page.
        if (bannerInfos != null && bannerInfos.size() > 0 && bannerInfos.get(0) != null) {
            TemplateEventLog.onBannerDetailShow(bannerInfos.get(0).strContentTitle);
        }
    }

    /**
     * Pages are built fresh in instantiateItem and removed in destroyItem; the page view itself is
     * the key object, which isViewFromObject compares by identity.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        private List<BannerInfo> banners;

        public BannerPagerAdapter() {
        }

        public void setData(List<BannerInfo> subEntities) {
            banners = subEntities;
            notifyDataSetChanged();
        }

        /**
         * Maps a pager position to a banner by modulo, so position 61 with 3 banners returns the
         * banner at index 1.
         */
        public BannerInfo getBannerAt(int position) {
            if (banners == null || getCount() <= position) {
                return null;
            }
            return banners.get(position % banners.size());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // The banners are repeated so the pager can keep scrolling in a loop.
        @Override
        public int getCount() {
            // Each banner appears 40 times, e.g. 3 banners give 120 pages.
            if (banners != null && banners.size() > 0) {
                return 40 * banners.size();
            }
            // With an empty list the pager still reports 10 pages, which instantiateItem fills
            // with blank cards.
            return 10;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and added to container at the end by hand, which
            // destroyItem later undoes.
            View view = View.inflate(container.getContext(), R.layout.templatex_center_head_item, null);
            ImageView img = view.findViewById(R.id.iv);
            CardView card = view.findViewById(R.id.cv);
            ViewGroup.LayoutParams lp = card.getLayoutParams();
            // Card height takes 40dp off the parent width and applies a 120:335 ratio; at width
            // 1080 and density 3 that is (1080 - 120) * 120 / 335 = 343.88, truncated to 343.
            float margin = bannerView.getResources().getDisplayMetrics().density * 40;
            lp.height = (int) ((containerWidth - margin) * 120f / 335f);
            card.setLayoutParams(lp);
            if (banners.size() > 0) {
                // Same modulo mapping as getBannerAt, so every repeat shows the banners in the
                // same order.
                BannerInfo banner = banners.get(position % banners.size());
                ImageLoader.withContext(itemView.getContext()).load(banner.strContentUrl).into(img);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (banner.todoType > 0) {
                            TemplateEventLog.onBannerDetailClick(banner.strContentTitle);
                            TODOParamModel paramModel = new TODOParamModel();
                            paramModel.mTODOCode = banner.todoType;
                            paramModel.mJsonParam = banner.strTodoContent;
                            Bundle bundle = new Bundle();
                            bundle.putString("common_param_position", "201");
                            bundle.putString("common_param_from", "material_banner");
                            BizAppTodoActionManager.getInstance().executeTodo((Activity) v.getContext(),
                                    paramModel, bundle);
                        }
                    }
                });
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Raw-typed adapter for the shortcut strip; items are cast to ModeItemInfo in convert.
     */
    public static class SubFuncListAdapter extends BaseQuickAdapter {
        public SubFuncListAdapter() {
            super(R.layout.templatex_center_header_sub_list_item);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object modeItemInfo) {
            bindItem(baseViewHolder, (ModeItemInfo) modeItemInfo);
        }

        protected void bindItem(BaseViewHolder holder, ModeItemInfo modeItemInfo) {
            // A positive string resource id takes precedence over the plain itemName text.
            if (modeItemInfo.itemNameBackupRes > 0) {
                holder.setText(R.id.sub_btn_text, modeItemInfo.itemNameBackupRes);
            } else {
                holder.setText(R.id.sub_btn_text, modeItemInfo.itemName);
            }
            int icon = -1;
            // itemImgBackupRes is used only when it holds an Integer; any other value leaves icon
            // at -1, so the image is loaded from itemImgUrl instead.
            if (modeItemInfo.itemImgBackupRes instanceof Integer) {
                icon = (int) modeItemInfo.itemImgBackupRes;
            }
            if (icon > 0) {
                holder.setImageResource(R.id.sub_btn_icon, icon);
            } else {
                ImageLoader.with(holder.getView(R.id.sub_btn_icon))
                        .load(modeItemInfo.itemImgUrl)
                        .into((ImageView) holder.getView(R.id.sub_btn_icon));
            }
        }
    }
}
