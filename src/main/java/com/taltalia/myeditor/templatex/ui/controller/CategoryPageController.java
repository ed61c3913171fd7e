/*
 * Drives a font category page: a scrollable tab strip above a ViewPager, with one page per
 * category. showCategories stores the category list and builds both the strip and the pager from
 * it. The pager adapter, the tab count and the title views all read the shared categories field at
 * call time. Each pager page gets its own RecyclerView, filled asynchronously with the category's
 * first page of templates as font items. Tapping an item opens the template detail screen. Pager
 * scroll events are forwarded to the indicator so the selected tab follows swipes. Tapping a tab
 * moves the pager.
 */
package com.taltalia.myeditor.templatex.ui.controller;

import androidx.recyclerview.widget.RecyclerView;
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

public class CategoryPageController implements TemplateListView {

    private MagicIndicator indicator;
    private XYViewPager viewPager;
    private List<TemplateDisplayCate> categories = new ArrayList<>();
    private String groupCode;

    /**
     * Both title views get the same font title string. The tab strip and pager are made visible
     * and the title gap is hidden, so the layout is assumed to hold all of these ids.
     */
    public CategoryPageController(View rootView) {
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.xiaoying_str_ve_font_title);
        TextView tvTitle2 = rootView.findViewById(R.id.tvTitle2);
        tvTitle2.setText(R.string.xiaoying_str_ve_font_title);

        // config top bar
        ImageView btnBack = rootView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Only an Activity context can be finished; with any other context the tap does
                // nothing.
                if (clickedView.getContext() instanceof Activity) {
                    ((Activity)clickedView.getContext()).finish();
                }
            }
        });

        // config tab area
        indicator = (MagicIndicator) rootView.findViewById(R.id.tabCate);
        indicator.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.viewTitleGap).setVisibility(View.GONE);

        viewPager = (XYViewPager) rootView.findViewById(R.id.viewPager);
        viewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void showItems(List<TemplateDisplayItem> items) {
    }

    @Override
    public void showCategories(List<TemplateDisplayCate> cates, String selectedCode) {
        categories = cates;
        groupCode = selectedCode;
        setupIndicator();
        initViewPager();

        // Matching is case-insensitive and stops at the first category whose group code equals
        // selectedCode. With no match, or an empty code, the pager stays on its default first
        // page.
        if (!TextUtils.isEmpty(selectedCode)) {
            for (TemplateDisplayCate item : categories) {
                if (item.tempGroupCode.equalsIgnoreCase(selectedCode)) {
                    viewPager.setCurrentItem(categories.indexOf(item));
                    break;
                }
            }
        }
    }

    /**
     * Builds the tab for one category from the item layout. The tab's selected state comes from
     * the pager title callbacks, not from click handling. The index is captured so a tap jumps
     * straight to that category's page.
     */
    private PagerTitleView createTitleView(Context context, final int index) {
        CommonPagerTitleView view = new CommonPagerTitleView(context);

        // load custom layout
        View customLayout = LayoutInflater.from(context).inflate(R.layout.templatex_view_cate_item, null);
        final RoundedTextView titleText = customLayout.findViewById(R.id.tvTitle);
        // Calls get(index) with the tab index, so the index must lie within the current categories
        // list.
        titleText.setText(categories.get(index).title);
        view.setContentView(customLayout);

        // add listener
        view.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                titleText.setSelected(true);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                titleText.setSelected(false);
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(index);
            }
        });

        return view;
    }

    /**
     * Configures a navigator that is not in adjust mode and does not follow touch, with smooth
     * scrolling. Padding is converted from dp, 16 on the left and 8 on the right. The navigator is
     * then attached to the indicator.
     */
    private void setupIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(indicator.getContext());
        commonNavigator.setSkimOver(true);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setRightPadding(DisplayUtils.dpToPixelForApp(8));
        commonNavigator.setLeftPadding(DisplayUtils.dpToPixelForApp(16));
        NavigatorAdapter adapter = new NavigatorAdapter() {

            @Override
            public int getCount() {
                // Reads the field at call time, so the tab count matches whatever list
                // showCategories last stored.
                return categories.size();
            }

            @Override
            public PagerTitleView getTitleView(Context context, int index) {
                return createTitleView(context, index);
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setColors(Color.TRANSPARENT);
                return null;
            }

        };

        commonNavigator.setAdapter(adapter);
        indicator.setNavigator(commonNavigator);
    }

    /**
     * Each page scroll, selection and state change is passed to the indicator, so the tab strip
     * tracks the pager while the user swipes.
     */
    private void initViewPager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });

        viewPager.setAdapter(new CategoryPagerAdapter());
    }

    /**
     * Each page is a fresh RecyclerView whose contents load asynchronously. getCount reads the
     * shared categories list.
     */
    private class CategoryPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object instantiateItem(ViewGroup _container, int position) {
            // A new list and FontListController are created every time the pager instantiates a
            // page. A page that is destroyed and recreated therefore reloads its templates.
            RecyclerView listView = new RecyclerView(_container.getContext());
            loadTemplates(new FontListController(listView), position);

            _container.addView(listView);
            // The view itself is the page key, which is why isViewFromObject can compare by
            // identity.
            return listView;
        }

        @Override
        public void destroyItem(ViewGroup _container, int position, Object object) {
            if (object instanceof View) {
                _container.removeView((View) object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Loads the first page of templates for the category's group code. On success each result
         * is converted to a FONT display item, and the list and its click handler are installed.
         * onError leaves the page's list unfilled.
         */
        private void loadTemplates(final FontListController listController, int position) {
            TemplateManager.loadFirstPage(categories.get(position).tempGroupCode,
                    new ResultCallback<List<QETemplateInfo>>() {
                        @Override
                        public void onSuccess(LoadOrigin origin, List<QETemplateInfo> data) {
                            List<TemplateDisplayItem> items = new ArrayList<>();
                            for (QETemplateInfo item : data) {
                                items.add(TemplateModelCreator.createDisplayItem(TemplateType.FONT, item));
                            }

                            listController.setData(items);
                            listController.addTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // The detail screen is launched from an Activity, so taps from
                                    // any other context are ignored.
                                    if (!(view.getContext() instanceof Activity)) {
                                        return;
                                    }

                                    Activity activity = (Activity) view.getContext();
                                    TemplateDisplayItem item = (TemplateDisplayItem) adapter.getItem(position);
                                    if (item == null) {
                                        return;
                                    }

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("MODEL_CODE", TemplateType.FONT);
                                    bundle.putString("TEMPLATE_CODE", item.tempCode);
                                    bundle.putString("TEMPLATE_GROUP_CODE", item.tempGroupCode);
                                    // START_EDIT is copied from the current activity's intent,
                                    // defaulting to false, so the detail screen inherits the
                                    // caller's editing mode.
                                    bundle.putBoolean("START_EDIT", activity.getIntent().getBooleanExtra("START_EDIT", false));
                                    bundle.putString("TEMPLATE_FROM", "categorypage_click");
                                    TemplateXRouter.launchDetail((Activity)view.getContext(), bundle);
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String message) {
                        }
                    });
        }
    }
}
