/*
 * A picker for clip backgrounds. A tab strip has a fixed recent tab at index 0 followed by one tab
 * per group, so tab n stands for groupList[n - 1]. Below it sit a paged list of all sources and a
 * horizontal recent list. sourceModels backs the main adapter and is linked to groups by group
 * code. Tab positions assume each group's children sit together in groupList order, with
 * getChildCount giving how many. Download results update the model flags and then push a state
 * code to both adapters. Item events and the store button are forwarded to the optional
 * BGSourceActionListener.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.widget;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taltalia.mobile.engine.model.clip.ClipBgData;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.clip.bg.BGColorPalette;
import com.taltalia.myeditor.editorx.board.clip.bg.BGSourceModel;
import com.taltalia.myeditor.editorx.board.clip.bg.db.BGSourceDbFacade;
import com.taltalia.myeditor.editorx.board.clip.bg.widget.adapter.BGItemCallback;
import com.taltalia.myeditor.editorx.board.clip.bg.widget.adapter.BGSourceAdapter;
import com.taltalia.myeditor.editorx.board.tab.MaterialShowTracker;
import com.taltalia.myeditor.editorx.iap.widget.SimplePagerTitleViewWithVip;
import com.taltalia.myeditor.editorx.widget.a.EdgeSpacingItemDecoration;
import com.taltalia.myeditor.editorx.widget.magic.MagicRecyclerView;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplateGroupModel;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.magicindicator.CommonNavigator;
import com.taltalia.myeditor.xyui.magicindicator.CommonNavigatorAdapter;
import com.taltalia.myeditor.xyui.magicindicator.CommonPagerTitleView;
import com.taltalia.myeditor.xyui.magicindicator.IPagerIndicator;
import com.taltalia.myeditor.xyui.magicindicator.IPagerTitleView;
import com.taltalia.myeditor.xyui.magicindicator.LinePagerIndicator;
import com.taltalia.myeditor.xyui.magicindicator.MagicIndicator;
import com.galtafen.framework.timer.ClickBinder;
import com.galtafen.framework.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MagicBGSourceLayout extends LoadingRelativeLayout {

    ImageButton storeButton;

    MagicIndicator magicIndicator;
    MagicRecyclerView magicRecyclerView;
    RecyclerView recentRecyclerView;
    TextView recentEmptyView;
    /**
     * May be null; every forwarding call checks it first.
     */
    private BGSourceActionListener magicCallback;
    /**
     * setGroupList copies the caller's items into this list, or swaps in a new empty list for
     * null. Title views read it when the navigator asks for them.
     */
    private List<TemplateGroupModel> groupList = new ArrayList<>();
    BGSourceAdapter normalAdapter;
    BGSourceAdapter recentAdapter;
    /**
     * Refilled in place by setSourceModelList and given to normalAdapter. Its indices are used as
     * adapter positions, so putSource edits the list and the adapter together.
     */
    private final List<BGSourceModel> sourceModels = new ArrayList<>();

    public MagicBGSourceLayout(Context context) {
        this(context, null);
    }

    public MagicBGSourceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicBGSourceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Marks the recent title and moves the indicator to tab 0 with a zero scroll offset.
     */
    final void onRecentTabClick(TextView tvTitle, View ignored) {
        ViewUtils.highlightView(tvTitle);
        magicIndicator.onPageSelected(0);
        magicIndicator.onPageScrolled(0, 0f, 0);
    }

    /**
     * Index 0 builds the recent title from its own layout; any other index n builds a group title
     * for groupList[n - 1].
     */
    private IPagerTitleView createTitleView(Context context, int index) {
        if (index == 0) {
            CommonPagerTitleView pagerTitleView = new CommonPagerTitleView(context);
            View recentTitleView = LayoutInflater.from(context).inflate(R.layout.editorx_recent_title_view_layout, null);
            TextView titleView = recentTitleView.findViewById(R.id.btn_recent);
            titleView.setText(getResources().getString(R.string.xiaoying_str_template_recent_title));
            pagerTitleView.setContentView(recentTitleView);
            pagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                @Override
                public void onSelected(int index, int totalCount) {
                    titleView.setSelected(true);
                    titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    // Selecting recent hides the main list. The recent list shows only if
                    // recentAdapter holds items at that moment; otherwise the empty text shows.
                    magicRecyclerView.setVisibility(View.GONE);
                    if (recentAdapter.getItemCount() > 0) {
                        recentRecyclerView.setVisibility(View.VISIBLE);
                        recentEmptyView.setVisibility(View.GONE);
                    } else {
                        recentRecyclerView.setVisibility(View.GONE);
                        recentEmptyView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onDeselected(int index, int totalCount) {
                    titleView.setSelected(false);
                    titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    magicRecyclerView.setVisibility(View.VISIBLE);
                    recentRecyclerView.setVisibility(View.GONE);
                    recentEmptyView.setVisibility(View.GONE);
                }

                @Override
                public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {

                }

                @Override
                public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {

                }
            });
            pagerTitleView.setOnClickListener(new TitleClickListener(this, titleView));
            return pagerTitleView;
        } else {
            final int groupIndex = index - 1;
            final TemplateGroupModel group = groupList.get(groupIndex);
            SimplePagerTitleViewWithVip simplePagerTitleView = new SimplePagerTitleViewWithVip(context);
            simplePagerTitleView.setGroupCode(group.getGroupCode());
            simplePagerTitleView.setText(group.getTitle());
            int selectColor = ResourcesCompat.getColor(getContext().getResources(), R.color.veds_color_fill_white_1, null);
            simplePagerTitleView.setNormalColor(ResourcesCompat.getColor(getContext().getResources(), R.color.veds_color_fill_white_3, null));
            simplePagerTitleView.setSelectedColor(selectColor);
            simplePagerTitleView.setTextSize(14);
            simplePagerTitleView.setOnClickListener(new ValueClickListener(this, groupIndex, index));
            return simplePagerTitleView;
        }
    }

    private void setupRecentList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recentRecyclerView.setLayoutManager(layoutManager);
        // The recent list scrolls horizontally with a 6 dp edge spacing.
        recentRecyclerView.addItemDecoration(new EdgeSpacingItemDecoration(DisplayUtils.dpToPixelByDeviceDensity(6f)));
        recentAdapter = new BGSourceAdapter();
        recentRecyclerView.setAdapter(recentAdapter);
    }

    private void setupListeners() {
        ClickBinder.bind(new SourceLayoutCallback(this), new View[]{storeButton});
        magicRecyclerView.setPagerScrollListener(new MagicRecyclerView.PagerScrollListener() {
            // Both start at Integer.MIN_VALUE, which no real range matches, so the first scroll
            // always reports. That includes NO_POSITION (-1).
            private int firstVisiblePosition = Integer.MIN_VALUE;
            private int lastVisiblePosition = Integer.MIN_VALUE;

            @Override
            public int getCurrentPosition() {
                RecyclerView.LayoutManager layoutManager = magicRecyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
                        return -1;
                    }
                    BGSourceModel model = sourceModels.get(firstVisibleItemPosition);
                    for (int i = 0; i < groupList.size(); i++) {
                        TemplateGroupModel group = groupList.get(i);
                        if (TextUtils.equals(model.getGroupCode(), group.getGroupCode())) {
                            return i + 1;
                        }
                    }
                    return 0;
                }
                return -1;
            }

            @Override
            public void onPagerScrolled() {
                RecyclerView.LayoutManager layoutManager = magicRecyclerView.getLayoutManager();
                if (sourceModels != null && layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (firstVisiblePosition != firstPosition || lastVisiblePosition != lastPosition) {
                        firstVisiblePosition = firstPosition;
                        lastVisiblePosition = lastPosition;
                        for (int i = firstPosition; i <= lastPosition; i++) {
                            // The bounds check also skips NO_POSITION (-1), which both finders
                            // return when no item is fully visible.
                            if (i >= 0 && i < sourceModels.size()) {
                                BGSourceModel model = sourceModels.get(i);
                                if (model != null) {
                                    MaterialShowTracker.getInstance().reportShow(model.getSourceId(), model.getGroupCode(), MaterialShowTracker.MaterialType.bgpic);
                                }
                            }
                        }
                    }
                }
            }
        });
        // The flag tells the listener which list an item click came from.
        normalAdapter.setItemCallback(new SourceListenerBridge(false));
        recentAdapter.setItemCallback(new SourceListenerBridge(true));
    }

    /**
     * Scrolls the list to the group's first item and keeps the tab index for the indicator.
     * Example: groups A (3 children) and B (5), tapping B gives groupIndex 1, index 2 and
     * focusIndex 3.
     */
    final void onGroupTabClick(int groupIndex, int index, View tabView) {
        ViewUtils.selectTabView(tabView);
        int focusIndex = getGroupPosition(groupList.get(groupIndex).getGroupCode());
        magicRecyclerView.setCurrentPosition(index, focusIndex);
    }

    /**
     * The store button only asks the listener to dismiss.
     */
    final void onStoreClick(View view) {
        if (magicCallback != null) {
            magicCallback.onDismiss();
        }
    }

    /**
     * Runs after the super constructor has added the loading view. The content must be attached
     * before the findViewById calls, and both adapters must exist before setupListeners sets their
     * callbacks.
     */
    private void init() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.editorx_magic_template_layout, null, false);
        setContentView(contentView);
        storeButton = findViewById(R.id.btn_store);
        magicIndicator = findViewById(R.id.magic_indicator);
        magicRecyclerView = findViewById(R.id.magic_recyclerView);
        recentRecyclerView = findViewById(R.id.recent_recyclerView);
        recentEmptyView = findViewById(R.id.recent_empty);

        normalAdapter = new BGSourceAdapter();
        magicRecyclerView.setAdapter(normalAdapter);
        setupRecentList();
        setupListeners();
    }

    /**
     * Sums the child counts of the groups before the match to get its first adapter position; an
     * unknown code gives 0.
     */
    private int getGroupPosition(String groupCode) {
        boolean find = false;
        int index = 0;
        for (TemplateGroupModel group : groupList) {
            if (TextUtils.equals(groupCode, group.getGroupCode())) {
                find = true;
                break;
            }
            index += group.getChildCount();
        }
        if (find) {
            return index;
        }
        return 0;
    }

    /**
     * Collects every model with this URL, since one download can back several entries.
     */
    private List<BGSourceModel> findSourcesByDownloadUrl(String downloadUrl) {
        List<BGSourceModel> targetList = new ArrayList<>();
        for (int i = 0; i < sourceModels.size(); i++) {
            BGSourceModel model = sourceModels.get(i);
            if (TextUtils.equals(downloadUrl, model.getDownloadUrl())) {
                targetList.add(model);
            }
        }
        return targetList;
    }

    /**
     * colorInfo must have at least one element; a missing second colour counts as 0. In list
     * order, the first match wins. Type 0 matches when the first colour equals
     * ClipBgData.BG_NONE[0]. Type 4 matches the palette group colour of the first colour. Type 5
     * needs both entries of its colour array to match.
     */
    public BGSourceModel findSourceByColor(int[] colorInfo) {
        int colorFirst = colorInfo[0];
        int colorSecond = colorInfo.length > 1 ? colorInfo[1] : 0;
        Integer colorRes = BGColorPalette.getGroupColor(colorFirst);
        for (BGSourceModel model : sourceModels) {
            int sourceType = model.getSourceType();
            if (sourceType == 0 && colorFirst == ClipBgData.BG_NONE[0]) {
                return model;
            }
            if (sourceType == 4) {
                if (colorRes != null && model.getColorResInt() == colorRes) {
                    return model;
                }
            } else if (sourceType == 5) {
                if (model.getColorArray()[0] == colorFirst && model.getColorArray()[1] == colorSecond) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Codes used in this class are -1 after a finished download and -2 after a failed one.
     */
    public void updateSourceState(String sourceId, int doneState) {
        if (normalAdapter != null) {
            normalAdapter.updateSourceState(sourceId, doneState);
        }

        if (recentAdapter != null) {
            recentAdapter.updateSourceState(sourceId, doneState);
        }
    }

    public boolean isSourceListEmpty() {
        return sourceModels == null || sourceModels.isEmpty();
    }

    /**
     * Every matching model is marked downloaded with the local path. Only the first is stored in
     * the database, pushed to the adapters and focused, and it is also the one returned; null
     * means no model has this URL.
     */
    public BGSourceModel onDownloadFinished(String downloadUrl, String localPath) {
        List<BGSourceModel> targets = findSourcesByDownloadUrl(downloadUrl);
        if (targets.isEmpty()) {
            return null;
        }
        for (BGSourceModel model : targets) {
            model.setDownloading(false);
            model.setDownloaded(true);
            model.setPath(localPath);
        }
        BGSourceModel target = targets.get(0);
        BGSourceDbFacade.insert(target);
        updateSourceState(target.getSourceId(), -1);
        setSourceFocus(target.getSourceId());
        return target;
    }

    public BGSourceModel getBlurSourceModel() {
        for (BGSourceModel model : sourceModels) {
            if (model.getSourceType() == 1) {
                return model;
            }
        }
        return null;
    }

    /**
     * Returns null for a null model, no groups, a blank group code or no matching group.
     */
    public String getGroupTitle(BGSourceModel model) {
        if (model == null) {
            return null;
        }
        if (groupList == null || groupList.size() == 0) {
            return null;
        }

        for (TemplateGroupModel group : groupList) {
            if (!TextUtils.isEmpty(model.getGroupCode())
                    && group != null && model.getGroupCode().equals(group.getGroupCode())) {
                return group.getTitle();
            }
        }

        return null;
    }

    /**
     * Does nothing on an empty list. An index is overwritten on each repeat until the other type
     * is found, so types [2, 2, 3] give bottom 1 and top 2. The new model takes the type 2 item's
     * colour resource. It replaces the type 3 item in place. With no type 3 it is inserted at the
     * type 2 index, so [x, 2] becomes [x, new, 2].
     */
    public void putSource(BGSourceModel sourceModel) {
        if (sourceModels == null || sourceModels.isEmpty()) {
            return;
        }
        int bottomCustomImageIndex = -1;
        int topCustomColorIndex = -1;
        // stop at the first type 2 / type 3 pair, whichever comes first
        for (int i = 0; i < sourceModels.size(); i++) {
            BGSourceModel model = sourceModels.get(i);
            int sourceType = model.getSourceType();
            if (sourceType == 2) {
                bottomCustomImageIndex = i;
                if (topCustomColorIndex != -1) {
                    break;
                }
            }
            if (sourceType == 3) {
                topCustomColorIndex = i;
                if (bottomCustomImageIndex != -1) {
                    break;
                }
            }
        }
        if (bottomCustomImageIndex != -1) {
            sourceModel.setColorResInt(sourceModels.get(bottomCustomImageIndex).getColorResInt());
        }
        if (topCustomColorIndex != -1) {
            sourceModels.set(topCustomColorIndex, sourceModel);
            normalAdapter.updateItem(topCustomColorIndex, sourceModel);
        } else if (bottomCustomImageIndex != -1) {
            sourceModels.add(bottomCustomImageIndex, sourceModel);
            normalAdapter.insertItem(bottomCustomImageIndex, sourceModel);
        }
    }

    /**
     * Ignores an index outside the main adapter's range, including any index when it is empty.
     */
    public void setFocusIndex(int focusIndex) {
        if (focusIndex < 0 || normalAdapter.getItemCount() == 0 || focusIndex >= normalAdapter.getItemCount()) {
            return;
        }
        normalAdapter.setFocusPosition(focusIndex);
    }

    /**
     * Rebuilds the navigator on every call with one title per group plus the recent tab. With two
     * or more groups it opens on tab 1, the first group.
     */
    public void setGroupList(List<TemplateGroupModel> groupModels) {
        if (groupModels == null) {
            groupList = new ArrayList<>();
        } else {
            groupList.clear();
            groupList.addAll(groupModels);
        }

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return groupList.size() + 1;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                return createTitleView(context, index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setRoundRadius(DisplayUtils.dpToPixel(context, 1.5f));
                indicator.setLineWidth(DisplayUtils.dpToPixelRounded(context, 6));
                indicator.setLineHeight(DisplayUtils.dpToPixelRounded(context, 2));
                indicator.setYOffset(DisplayUtils.dpToPixelRounded(context, 3));
                indicator.setColors(ResourcesCompat.getColor(MagicBGSourceLayout.this.getContext().getResources(), R.color.veds_color_fill_white_1, null));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        magicRecyclerView.bindIndicator(magicIndicator);
        if (groupList.size() > 1) {
            magicIndicator.onPageSelected(1);
        }
    }

    public void setMagicCallback(BGSourceActionListener callback) {
        this.magicCallback = callback;
    }

    /**
     * Visibility of the recent list and its empty text is not refreshed here; it changes only when
     * the recent tab is next selected.
     */
    public void setRecentData(List<BGSourceModel> models) {
        recentAdapter.setData(models);
    }

    public void setSourceFocus(String sourceId) {
        setSourceFocus(sourceId, false);
    }

    /**
     * The main list scrolls only when scrollToNormalList is true and the id is found, and then to
     * its first position.
     */
    public void setSourceFocus(String sourceId, boolean scrollToNormalList) {
        if (normalAdapter != null) {
            List<Integer> positions = normalAdapter.findPositions(sourceId);
            if (scrollToNormalList && !positions.isEmpty()) {
                int firstPosition = positions.get(0);
                magicRecyclerView.smoothScrollToPosition(firstPosition);
            }
        }

        if (recentAdapter != null) {
            recentAdapter.findPositions(sourceId);
        }
    }

    /**
     * Switches to tab 1, clears the recent list's focus and then focuses the source; highlight
     * acts as the scroll flag.
     */
    public void setSourceFocusWithNormalList(String sourceId, boolean highlight) {
        if (magicIndicator != null) {
            magicIndicator.onPageSelected(1);
            magicIndicator.onPageScrolled(1, 0f, 0);
        }

        if (recentAdapter != null) {
            recentAdapter.resetFocusPosition();
        }
        setSourceFocus(sourceId, highlight);
    }

    /**
     * A null list leaves the main list empty.
     */
    public void setSourceModelList(List<BGSourceModel> data) {
        sourceModels.clear();
        if (data != null) {
            sourceModels.addAll(data);
        }
        normalAdapter.setData(sourceModels);
    }

    /**
     * When notCustomImage is false, the first type 3 model is returned whatever its path, unless a
     * type 6 model with a matching path comes earlier. Otherwise only a type 6 model with this
     * path matches.
     */
    public BGSourceModel findSourceByPath(boolean notCustomImage, String localPath) {
        for (BGSourceModel model : sourceModels) {
            if (!notCustomImage && model.getSourceType() == 3) {
                return model;
            }
            if (model.getSourceType() == 6 && TextUtils.equals(localPath, model.getPath())) {
                return model;
            }
        }
        return null;
    }

    public void clearSourceFocus(String sourceId) {
        if (normalAdapter != null) {
            normalAdapter.clearFocus(sourceId);
        }

        if (recentAdapter != null) {
            recentAdapter.clearFocus(sourceId);
        }
    }

    /**
     * Resets the flags on every model with this URL, but sends the -2 state only for the first
     * model's id.
     */
    public void onDownloadFailed(String downloadUrl) {
        List<BGSourceModel> targetList = findSourcesByDownloadUrl(downloadUrl);
        if (targetList.isEmpty()) {
            return;
        }
        for (BGSourceModel model : targetList) {
            model.setDownloading(false);
            model.setDownloaded(false);
        }

        updateSourceState(targetList.get(0).getSourceId(), -2);
    }

    public BGSourceModel findSourceById(String sourceId) {
        for (BGSourceModel model : sourceModels) {
            if (TextUtils.equals(sourceId, model.getSourceId())) {
                return model;
            }
        }
        return null;
    }

    /**
     * Passes adapter item events on to magicCallback. Item clicks become onSourceUpdated, tagged
     * with whether they came from the recent list.
     */
    private class SourceListenerBridge implements BGItemCallback {
        private final boolean recentList;

        SourceListenerBridge(boolean recent) {
            this.recentList = recent;
        }

        @Override
        public void onItemClick(int index, BGSourceModel item) {
            if (magicCallback != null) {
                magicCallback.onSourceUpdated(recentList, index, item);
            }
        }

        @Override
        public void onSourceSelected(BGSourceModel item) {
            if (magicCallback != null) {
                magicCallback.onSourceSelected(item);
            }
        }

        @Override
        public void onSourceDownload(BGSourceModel item) {
            if (magicCallback != null) {
                magicCallback.onSourceDownload(item);
            }
        }
    }
}
