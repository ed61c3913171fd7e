/*
 * Shows theme templates grouped by category, as a tab strip (MagicIndicator) above a ViewPager
 * with one page per category. The constructor only wires the header views and the back button.
 * Nothing is filled in until showCategories stores the category list, builds the navigator and the
 * pager, and optionally jumps to the page whose tempGroupCode matches. Each page is a new
 * RecyclerView driven by a TemplateGridController, which loads the first page of templates for
 * that category and opens the detail screen on a tap. The categories list is read live by the tab
 * adapter, the title views and the pager adapter, so it must be assigned before either of them is
 * built.
 */
package com.taltalia.myeditor.templatex.ui.controller;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.taltalia.myeditor.R;
import com.taltalia.mobile.component.utils.widget.XYViewPager;
import com.taltalia.myeditor.router.templatex.TemplateXRouter;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayCate;
import com.taltalia.myeditor.templatex.ui.model.TemplateDisplayItem;
import com.taltalia.myeditor.templatex.ui.model.TemplateModelCreator;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.RoundedTextView;
import com.taltalia.myeditor.xyui.magicindicator.CommonNavigator;
import com.taltalia.myeditor.xyui.magicindicator.CommonPagerTitleView;
import com.taltalia.myeditor.xyui.magicindicator.LinePagerIndicator;
import com.taltalia.myeditor.xyui.magicindicator.MagicIndicator;
import com.taltalia.myeditor.xyui.magicindicator.NavigatorAdapter;
import com.taltalia.myeditor.xyui.magicindicator.PagerIndicator;
import com.taltalia.myeditor.xyui.magicindicator.PagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class TemplateCategoryView implements TemplateListView {

    /**
     * Starts empty so both adapters report zero pages until showCategories replaces it with the
     * caller's list reference.
     */
    private List<TemplateDisplayCate> categories = new ArrayList<>();
    private MagicIndicator indicator;
    private XYViewPager viewPager;
    private String groupCode;


    /**
     * Expects root to contain every looked-up id. Both title views get the same string, the title
     * gap is removed, and the tab strip and pager are made visible.
     */
    public TemplateCategoryView(View root) {

        TextView title = root.findViewById(R.id.tvTitle);
        title.setText(R.string.xiaoying_str_ve_theme_title);
        TextView title2 = root.findViewById(R.id.tvTitle2);
        title2.setText(R.string.xiaoying_str_ve_theme_title);
        ImageView btnBack = root.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host only when the button's context is an Activity; any other
                // context makes the tap a no-op.
                if (v.getContext() instanceof Activity) {
                    ((Activity) v.getContext()).finish();
                }
            }
        });
        indicator = root.findViewById(R.id.tabCate);
        viewPager = root.findViewById(R.id.viewPager);
        root.findViewById(R.id.viewTitleGap).setVisibility(View.GONE);
        indicator.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);

    }

    /**
     * Builds the tab for categories[index], so index must lie within that list. The tab's text
     * view is marked selected or deselected as the tab gains or loses selection, so selected-state
     * styling follows the current page.
     */
    private PagerTitleView createTitleView(Context context, final int index) {


        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);


        View view = LayoutInflater.from(context).inflate(R.layout.templatex_view_cate_item, null);

        final RoundedTextView titleText = view.findViewById(R.id.tvTitle);
        titleText.setText(categories.get(index).title);
        commonPagerTitleView.setContentView(view);
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            @Override
            public void onSelected(int index, int totalCount) {

                titleText.setSelected(true);
            }

            @Override
            public void onDeselected(int index, int totalCount) {

                titleText.setSelected(false);
            }

            // onLeave and onEnter are left empty, so nothing changes gradually during a swipe;
            // only the selected flag flips.
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }
        });


        // Tapping a tab moves the pager. The pager listener added in initViewPager then reports
        // the new page back to the indicator, which fires onSelected.
        commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(index);
            }
        });
        return commonPagerTitleView;
    }


    /**
     * Configures the tab strip from the current categories. Left and right padding of 15dp and 8dp
     * are converted to pixels before being passed on; the other settings go to the navigator
     * unchanged.
     */
    private void setupNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(indicator.getContext());
        commonNavigator.setSkimOver(true);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setLeftPadding(DisplayUtils.dpToPixelForApp(15));
        commonNavigator.setRightPadding(DisplayUtils.dpToPixelForApp(8));
        commonNavigator.setAdapter(new NavigatorAdapter() {


            @Override
            public int getCount() {

                // Read on each call, so the tab count tracks whatever list showCategories last
                // assigned.
                return categories.size();
            }

            @Override
            public com.taltalia.myeditor.xyui.magicindicator.PagerTitleView getTitleView(Context context, final int index) {

                return createTitleView(context, index);
            }

            @Override
            public PagerIndicator getIndicator(Context context) {

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setColors(Color.TRANSPARENT);
                return null;
            }
        });
        // Attaching the navigator is what makes the indicator build its tabs from the adapter
        // above.
        indicator.setNavigator(commonNavigator);

    }

    private void initViewPager() {
        // Forwards every scroll, state and selection event from the pager to the indicator, so the
        // tab strip tracks swipes as well as tab taps.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
        // The adapter is set after the listener is registered, so the first page's events already
        // reach the indicator.
        viewPager.setAdapter(new CategoryPagerAdapter());
    }


    @Override
    public void showItems(List<TemplateDisplayItem> items) {
    }

    @Override
    public void showCategories(List<TemplateDisplayCate> cates, String groupCode) {
        // Must come before setupNavigator and initViewPager, because both adapters and
        // createTitleView index into this list.
        this.categories = cates;
        this.groupCode = groupCode;
        this.setupNavigator();
        this.initViewPager();
        // Example: categories with group codes "A", "B", "C" and groupCode "b" match "B"
        // case-insensitively, indexOf returns 1, and the pager opens on the second page. With an
        // empty or unmatched code the pager stays on page 0. If the same category appears twice,
        // indexOf returns the first equal one.
        if (!TextUtils.isEmpty(groupCode)) {
            for (TemplateDisplayCate cate : this.categories) {
                if (cate.tempGroupCode.equalsIgnoreCase(groupCode)) {
                    viewPager.setCurrentItem(this.categories.indexOf(cate));
                    break;
                }
            }
        }
    }

    /**
     * Each page's object is the RecyclerView itself, which is why isViewFromObject compares by
     * identity.
     */
    private class CategoryPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh RecyclerView and controller are built on every call, so a page that the
            // pager destroys and recreates loads its templates again.
            RecyclerView recyclerView = new RecyclerView(container.getContext());
            TemplateGridController controller = new TemplateGridController(recyclerView, TemplateType.THEME);
            loadTemplates(controller, position);
            container.addView(recyclerView);
            return recyclerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only View objects are removed from the container, matching what instantiateItem
            // returns.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }


        /**
         * Loads the first page for the category at position asynchronously. On success it converts
         * each QETemplateInfo into a THEME display item, in order, so displayItems and infos share
         * indices. A tap then looks up infos at the adapter's position, and the detail screen
         * opens with the template's code, group, the host intent's START_EDIT flag (false when
         * absent) and a fixed "categorypage_click" source tag.
         */
        private void loadTemplates(final TemplateGridController controller, final int position) {
            String groupCode = categories.get(position).tempGroupCode;
            TemplateManager.loadFirstPage(groupCode, new ResultCallback<List<QETemplateInfo>>() {
                @Override
                public void onSuccess(LoadOrigin origin, final List<QETemplateInfo> infos) {
                    List<TemplateDisplayItem> displayItems = new ArrayList<>();
                    for (QETemplateInfo info : infos) {
                        TemplateDisplayItem item = TemplateModelCreator.createDisplayItem(TemplateType.THEME, info);
                        displayItems.add(item);
                    }

                    controller.setData(displayItems);
                    controller.addTouchListener(new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (!(view.getContext() instanceof Activity)) {
                                return;
                            }
                            Activity activity = (Activity) view.getContext();
                            QETemplateInfo clickedInfo = infos.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("MODEL_CODE", TemplateType.THEME);
                            bundle.putString("TEMPLATE_CODE", clickedInfo.templateCode);
                            bundle.putString("TEMPLATE_GROUP_CODE", clickedInfo.groupCode);
                            bundle.putBoolean("START_EDIT", activity.getIntent().getBooleanExtra("START_EDIT", false));
                            bundle.putString("TEMPLATE_FROM", "categorypage_click");
                            TemplateXRouter.launchDetail((Activity) view.getContext(), bundle);
                        }
                    });
                }

                // Errors are ignored, so a failed load leaves that page's grid empty.
                @Override
                public void onError(int errorCode, String errorHint) {

                }
            });
        }
    }
}
