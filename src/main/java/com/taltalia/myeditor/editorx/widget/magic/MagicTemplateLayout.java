/*
 * Builds a template picker panel with a store button, a horizontal group indicator, a grouped
 * template list, and a recent list with an empty hint. In the indicator, tab 0 is the recent tab
 * and tabs 1..n map to groupList entries 0..n-1. Callers supply groups with setGroupList and
 * templates with setTemplateModelList. While the list scrolls, getCurrentPosition picks the tab to
 * highlight and onPagerScrolled reports exposure of fully visible templates. Tab clicks scroll to
 * a group's first item using offsets summed from group child counts, and item clicks from both
 * adapters go to one TemplateActionListener.
 */
package com.taltalia.myeditor.editorx.widget.magic;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.clip.bg.widget.LoadingRelativeLayout;
import com.taltalia.myeditor.editorx.board.tab.MaterialShowTracker;
import com.taltalia.myeditor.editorx.iap.widget.SimplePagerTitleViewWithVip;
import com.taltalia.myeditor.editorx.widget.a.EdgeSpacingItemDecoration;
import com.taltalia.myeditor.editorx.widget.magic.adapter.MagicListType;
import com.taltalia.myeditor.editorx.widget.magic.adapter.MagicTemplateAdapter;
import com.taltalia.myeditor.editorx.widget.magic.adapter.OnTemplateItemClickListener;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplateGroupModel;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplateMagicModel;
import com.taltalia.myeditor.templatex.entity.TemplateChild;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.magicindicator.CommonNavigator;
import com.taltalia.myeditor.xyui.magicindicator.CommonPagerTitleView;
import com.taltalia.myeditor.xyui.magicindicator.LinePagerIndicator;
import com.taltalia.myeditor.xyui.magicindicator.MagicIndicator;
import com.taltalia.myeditor.xyui.magicindicator.NavigatorAdapter;
import com.taltalia.myeditor.xyui.magicindicator.PagerIndicator;
import com.taltalia.myeditor.xyui.magicindicator.PagerTitleView;
import com.galtafen.framework.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MagicTemplateLayout extends LoadingRelativeLayout {

    ImageButton storeButton;//右上角的商店按钮
    MagicIndicator indicator;//顶部的分组按钮
    MagicRecyclerView magicRecyclerView;//分组素材的列表
    RecyclerView recentRecyclerView;//最近使用的图标列表
    TextView recentEmptyView;//最近使用为空时的提示
    /**
     * Receives item clicks from both lists and the store button's cancel; while null, those events
     * are dropped.
     */
    private TemplateActionListener magicCallback;//点击模板或者点击商店按钮的回调
    /**
     * Location tag sent with every exposure report; stays unknow until setExposureType is called.
     */
    MaterialShowTracker.MaterialType exposureType = MaterialShowTracker.MaterialType.unknow;//素材曝光的位置

    /**
     * Not final because setGroupList(null) swaps in a new list; the navigator adapter reads this
     * field on each call, so it sees the replacement.
     */
    private List<TemplateGroupModel> groupList = new ArrayList<>();    //分组的列表
    /**
     * Backs the grouped list: setTemplateModelList hands this same list to normalAdapter, so
     * layout-manager positions from the scroll callbacks index directly into it.
     */
    private final List<TemplateMagicModel> templateModelList = new ArrayList<>();  //素材的列表

    MagicTemplateAdapter normalAdapter;  //素材的适配器
    MagicTemplateAdapter recentAdapter;  //最近使用的适配器

    public MagicTemplateLayout(Context context) {
        this(context, null);
    }

    public MagicTemplateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.editorx_magic_template_layout, null, false);
        setContentView(contentView);

        storeButton = findViewById(R.id.btn_store);  //初始化右上角的按钮
        indicator = findViewById(R.id.magic_indicator); //初始化顶部的分组导航
        magicRecyclerView = findViewById(R.id.magic_recyclerView);  //素材的列表
        recentRecyclerView = findViewById(R.id.recent_recyclerView); //最近使用的列表
        recentEmptyView = findViewById(R.id.recent_empty);  //提示

        storeButton.setVisibility(VISIBLE);

        normalAdapter = new MagicTemplateAdapter(MagicListType.Normal);
        magicRecyclerView.setAdapter(normalAdapter);

        // Must run before initListeners, which attaches the click listener to the recentAdapter
        // created here.
        initRecentList();

        initListeners();
    }

    private void initRecentList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recentRecyclerView.setLayoutManager(layoutManager);
        recentRecyclerView.addItemDecoration(new EdgeSpacingItemDecoration(DisplayUtils.dpToPixelByDeviceDensity(6.0f)));
        recentAdapter = new MagicTemplateAdapter(MagicListType.Recent);
        recentRecyclerView.setAdapter(recentAdapter);
    }

    //初始化监听
    private void initListeners() {
        //右上角商店按钮的点击事件
        storeButton.setOnClickListener(new MagicStoreClickListener(this));
        //素材列表
        magicRecyclerView.setPagerScrollListener(new MagicRecyclerView.PagerScrollListener() {
            // Last reported completely-visible range; MIN_VALUE makes the first scroll callback
            // always differ from it and report.
            private int firstVisible = Integer.MIN_VALUE;
            private int lastVisible = Integer.MIN_VALUE;

            //判断滑到了哪个分组
            @Override
            public int getCurrentPosition() {
                // Maps the scroll state to an indicator tab. The item midway between the first and
                // last visible positions decides the group: first 4 and last 9 give (4 + 9) / 2 =
                // 6, and item 6's group code is looked up in groupList.
                RecyclerView.LayoutManager layoutManager = magicRecyclerView.getLayoutManager();
                int currentGroupPos = -1;
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // Nothing laid out yet, so -1 is returned without touching the model list.
                    if (firstVisibleItemPosition==RecyclerView.NO_POSITION){
                        return currentGroupPos;
                    }
                    TemplateMagicModel templateMagicModel = templateModelList.get((firstVisibleItemPosition+lastVisibleItemPosition)/2);
                    String currentGroup = templateMagicModel.getGroupCode();
                    for (int i = 0; i < groupList.size(); i++) {
                        TemplateGroupModel groupModel = groupList.get(i);
                        if (TextUtils.equals(currentGroup,groupModel.getGroupCode())){
                            currentGroupPos = i;
                            break;
                        }
                    }
                    // Group index 2 becomes tab 3; a group code not found in groupList turns -1
                    // into 0, the recent tab. A non-linear layout manager skips this and leaves
                    // -1.
                    currentGroupPos += 1;   //手动滑动的位置，要+1，因为头部有一个最近使用的分组
                }
                return currentGroupPos;
            }

            @Override
            //判断可视区域内有哪些item,上报上去
            public void onPagerScrolled() {
                RecyclerView.LayoutManager layoutManager = magicRecyclerView.getLayoutManager();
                if (templateModelList == null || !(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // Only fully visible items count as exposed; partly shown edge items are reported
                // once they come fully into view.
                int currentFirstVisible = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int currentLastVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // The range is unchanged since the last call, so nothing is reported; one range is
                // reported once however many scroll frames arrive.
                if (firstVisible == currentFirstVisible && lastVisible == currentLastVisible) {
                    return;
                }
                firstVisible = currentFirstVisible;
                lastVisible = currentLastVisible;
                //计算处于可视区域的素材，然后去上报曝光
                for (int i = currentFirstVisible; i <= currentLastVisible; i++) {
                    // Also skips NO_POSITION (-1), returned when no item is completely visible,
                    // and any position past the end of the model list.
                    if (i < 0 || i >= templateModelList.size()) {
                        continue;
                    }
                    TemplateChild templateChild = templateModelList.get(i).getTemplateChild();
                    if (templateChild == null) {
                        continue;
                    }
                    // Local and None templates report the ttid hex string from their xyt info with
                    // a fixed local label, and are skipped when that info is null. Cloud templates
                    // report the template code and group code from QETemplateInfo. Other modes
                    // report nothing.
                    switch (templateChild.getTemplateMode()) {
                        case Local:
                        case None:
                            if (templateChild.getXytInfo() != null) {
                                MaterialShowTracker.getInstance().reportShow(templateChild.getXytInfo().getTtidHexStr(), "本地", exposureType);
                            }
                            break;
                        case Cloud:
                            MaterialShowTracker.getInstance().reportShow(templateChild.getQETemplateInfo().getTemplateCode(),
                                    templateChild.getQETemplateInfo().getGroupCode(), exposureType);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        //素材的适配器的点击事件
        normalAdapter.setItemClickListener(itemListener);
        //最近使用的适配器的点击事件
        recentAdapter.setItemClickListener(itemListener);
    }

    //点击事件的回调
    private final OnTemplateItemClickListener itemListener = new OnTemplateItemClickListener() {
        @Override
        public void onItemClick(int position, TemplateMagicModel data, MagicListType listType) {
            // Field initializers run before init() in the constructor body, so this listener
            // already exists when initListeners attaches it. The listType argument tells the
            // callback whether the click came from the grouped list or the recent list.
            if (magicCallback != null) {
                magicCallback.onTemplateClick(position, data, listType);
            }
        }
    };

    //根据分组列表创建顶部的导航
    public void setGroupList(List<TemplateGroupModel> groupList) {
        // A null list replaces the field with a new empty one. Otherwise the contents are copied
        // in, so later changes to the caller's list do not reach the indicator.
        if (groupList == null) {
            this.groupList = new ArrayList<>();
        } else {
            this.groupList.clear();
            this.groupList.addAll(groupList);
        }
        //顶部的导航
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public PagerTitleView getTitleView(Context context, int index) {
                return createTitleView(context, index);   //宫格
            }

            @Override
            public int getCount() {
                // One tab more than there are groups: three groups give four tabs, with tab 0
                // being recent.
                return MagicTemplateLayout.this.groupList.size() + 1;  //头部是一个最近使用的宫格
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setRoundRadius(DisplayUtils.dpToPixel(context, 1.0f));
                indicator.setLineWidth(DisplayUtils.dpToPixel(context, 8.0f));
                indicator.setLineHeight(DisplayUtils.dpToPixel(context, 2.0f));
                indicator.setYOffset(DisplayUtils.dpToPixelRounded(context, 3));
                indicator.setColors(ResourcesCompat.getColor(MagicTemplateLayout.this.getContext().getResources(), R.color.veds_color_fill_white_1,
                        null));  //指示器的颜色
                return indicator;
            }
        });
        // Each call builds a fresh navigator, so every tab is recreated from the current
        // groupList.
        indicator.setNavigator(commonNavigator);
        magicRecyclerView.bindIndicator(indicator);
        // Tab 1, the first group, is selected initially when any group exists; with no groups,
        // nothing is selected here.
        if (this.groupList.size() >= 1) {
            indicator.onPageSelected(1);  //默认是定位到了第一个分组
        }
    }

    //创建顶部导航的宫格，位置 0 是最近使用
    private PagerTitleView createTitleView(Context context, int position) {
        // Tab 0 is the recent tab with its own layout; any other position maps to
        // groupList[position - 1].
        if (position == 0) {
            CommonPagerTitleView titleView = new CommonPagerTitleView(context);

            // load custom layout
            View customLayout = LayoutInflater.from(context).inflate(R.layout.editorx_recent_title_view_layout, null);
            final TextView recentText = customLayout.findViewById(R.id.btn_recent);
            recentText.setText(context.getResources().getString(R.string.xiaoying_str_template_recent_title));
            titleView.setContentView(customLayout);

            titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                @Override
                public void onSelected(int index, int totalCount) {
                    // Selecting recent hides the grouped list. It shows the recent list, or the
                    // empty hint when recentAdapter has no items at that moment.
                    recentText.setSelected(true);
                    magicRecyclerView.setVisibility(GONE);
                    if (recentAdapter.getItemCount() > 0) {
                        recentRecyclerView.setVisibility(VISIBLE);
                        recentEmptyView.setVisibility(GONE);
                    } else {
                        recentRecyclerView.setVisibility(GONE);
                        recentEmptyView.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onDeselected(int index, int totalCount) {
                    // Leaving the recent tab restores the grouped list and hides both recent
                    // views.
                    recentText.setSelected(false);
                    magicRecyclerView.setVisibility(VISIBLE);
                    recentRecyclerView.setVisibility(GONE);
                    recentEmptyView.setVisibility(GONE);
                }

                @Override
                public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                }

                @Override
                public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                }
            });
            titleView.setOnClickListener(new MagicTitleClickListener(this, recentText));
            return titleView;
        }

        // Tab 3 maps to group index 2. Both values go to the click listener, matching
        // onGroupClick, which needs the index for the group code and the position for the scroll
        // target.
        final int groupIndex = position - 1;
        TemplateGroupModel groupModel = groupList.get(groupIndex);
        SimplePagerTitleViewWithVip titleView = new SimplePagerTitleViewWithVip(context);
        titleView.setGroupCode(groupModel.getGroupCode());
        titleView.setText(groupModel.getTitle());
        int selectedTextColor = ResourcesCompat.getColor(getContext().getResources(), R.color.veds_color_fill_white_1, null);
        titleView.setNormalColor(ResourcesCompat.getColor(getContext().getResources(), R.color.veds_color_fill_white_3, null));
        titleView.setSelectedColor(selectedTextColor);
        titleView.setTextSize(14);
        titleView.setOnClickListener(new MagicPositionClickListener(this, groupIndex, position));
        return titleView;
    }

    /**
     * Get the first item which data is the template whose id is {@code templateId}.
     *
     * @param templateId The template id.
     * @return The result with templateId.
     */
    public TemplateChild findTemplateChild(long templateId) {
        // Linear scan that returns the first match in list order, or null when no template has
        // that id.
        for (TemplateMagicModel model : templateModelList) {
            if (model.getTemplateId() == templateId) {
                return model.getTemplateChild();
            }
        }
        return null;
    }

    /**
     * Clears first, so a null argument empties the grouped list; the adapter receives the layout's
     * own list, not the caller's.
     */
    public void setTemplateModelList(List<TemplateMagicModel> templateModelList) {
        this.templateModelList.clear();
        if (templateModelList != null) {
            this.templateModelList.addAll(templateModelList);
        }
        normalAdapter.setTemplates(this.templateModelList);
    }

    public void setRecentData(List<TemplateMagicModel> data) {
        // Passed straight through without copying. The recent tab chooses between the list and the
        // empty hint only when the tab is selected.
        recentAdapter.setTemplates(data);
    }

    /**
     * Counts the items before the given group by summing child counts of the groups ahead of it.
     * With groups A(3), B(5), C(2), C gives 3 + 5 = 8. An unknown code gives 0, the same as the
     * first group.
     */
    private int getGroupItemOffset(String groupCode) {
        boolean isFind = false;
        int resultIndex = 0;
        for (TemplateGroupModel groupModel : groupList) {
            if (TextUtils.equals(groupCode, groupModel.getGroupCode())) {
                isFind = true;
                break;
            }
            resultIndex += groupModel.getChildCount();
        }
        if (isFind) {
            return resultIndex;
        }
        return 0;
    }

    /**
     * 定位到对应的素材位置
     *
     * @param templateId 素材 id
     */
    public void scrollToTemplate(long templateId) {
        // Only the first template with this id is used, since the loop breaks after it. groupList
        // is then scanned for that template's group code. Each matching group moves the list to
        // tab groupIndex + 1 with the template's own index as target. An id not in the list does
        // nothing.
        int groupIndex = 0;
        for (int index = 0; index < templateModelList.size(); index++) {
            TemplateMagicModel model = templateModelList.get(index);
            if (templateId != model.getTemplateId()) {
                continue;
            }
            String currentGroupCode = model.getGroupCode();
            for (; groupIndex < groupList.size(); groupIndex++) {
                TemplateGroupModel groupModel = groupList.get(groupIndex);
                String itemCode = groupModel.getGroupCode();
                if (itemCode.equals(currentGroupCode)) {
                    if (magicRecyclerView != null) {
                        // 分组位置要+1，因为头部有一个最近使用的分组
                        magicRecyclerView.setCurrentPosition(groupIndex + 1, index);
                    }
                }
            }
            break;
        }
    }

    public void setMagicCallback(TemplateActionListener callback) {
        magicCallback = callback;
    }

    public void setTemplateFocus(long templateId) {
        setTemplateFocus(templateId, false);
    }

    /**
     * The same id is focused in both adapters, so a template present in both lists is highlighted
     * in each.
     */
    public void setTemplateFocus(long templateId, boolean hasSubtitle) {
        if (normalAdapter != null && recentAdapter != null) {
            normalAdapter.focusTemplate(templateId, hasSubtitle);
            recentAdapter.focusTemplate(templateId, hasSubtitle);
        }
    }

    /**
     * Focus state is read only from normalAdapter.
     */
    public boolean getLastFocusHasSubtitle() {
        return normalAdapter.hasSubtitle();
    }

    public long getLastFocusTemplateId() {
        return normalAdapter.getLastFocusTemplateId();
    }

    public MagicRecyclerView getMagicRecyclerView() {
        return magicRecyclerView;
    }

    public void refreshTemplateChild(TemplateChild templateChild) {
        // Compares TTid and notifies every matching position, not just the first; recent-list
        // items are not refreshed here.
        for (int i = 0; i < templateModelList.size(); i++) {
            if (templateModelList.get(i).getTemplateChild().getTTid() == templateChild.getTTid()) {
                normalAdapter.notifyItemChanged(i);
            }
        }
    }

    /** The theme tab's name for refreshTemplateChild. */
    public void refreshTemplate(TemplateChild templateChild) {
        refreshTemplateChild(templateChild);
    }

    public void setExposureType(MaterialShowTracker.MaterialType exposureType) {
        this.exposureType = exposureType;
    }

    //顶部的分组导航点击之后回调
    final void onGroupClick(int groupIndex, int position, View sourceView) {
        ViewUtils.handleViewClick(sourceView);
        String groupCode = groupList.get(groupIndex).getGroupCode();  //获取点击的分组
        // Position is the indicator tab and offset is the index of the group's first template. The
        // third group after groups of 3 and 5 items starts at item 8.
        int offset = getGroupItemOffset(groupCode);  //获取到item到分组的偏移量
        magicRecyclerView.setCurrentPosition(position, offset);
    }

    //最近宫格的点击事件
    final void onRecentClick(TextView recentTitleView, View sourceView) {
        ViewUtils.handleTextClick(recentTitleView);
        // Moves the indicator to tab 0 with a zero scroll offset; unlike a group click, the
        // template list is not scrolled.
        indicator.onPageSelected(0);
        indicator.onPageScrolled(0, 0f, 0);
    }

    //右上角商店按钮的点击事件
    final void onStoreClick(View sourceView) {
        // The store button is reported to the callback as onCancel; without a callback, nothing
        // happens.
        if (magicCallback != null) {
            magicCallback.onCancel();
        }
    }

}
