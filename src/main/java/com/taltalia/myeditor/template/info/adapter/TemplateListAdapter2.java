/*
 * Turns the grouped template data held by the TemplateManager singleton into flat ListView rows,
 * and keeps the visible rows in step with template state changes. setData stores the template list
 * in TemplateManager, then recalcCount sizes the list and buildItems builds one row descriptor for
 * each header, each list template, or each pair of grid templates. getView binds a descriptor to a
 * recycled row view and records where each template ID was drawn. updateState reads that record to
 * find the row on screen, writes the new state into the template, saves it and rebinds only that
 * cell. Rows may be offset by one ad row at adIndex.
 */
package com.taltalia.myeditor.template.info.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.module.ad.route.AdRouter2;
import com.taltalia.myeditor.module.ad.event.AdStatistics;
import com.taltalia.myeditor.router.ad.AdServiceProxy;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.sdk.model.template.RollInfo;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.info.item.GridTemplateItem;
import com.taltalia.myeditor.template.info.item.ListTemplateItem;
import com.taltalia.myeditor.template.info.model.TemplateAdapterItemInfo;
import com.taltalia.myeditor.template.manager.TemplateDownloadManager2;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.model.TemplateGroupInfo;
import com.taltalia.myeditor.template.widget.TemplateGroupHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * getCount reports itemCount, which is only recomputed in setData, so setData has to run again
 * whenever TemplateManager's groups or children change.
 */
public class TemplateListAdapter2 extends BaseAdapter {

    /**
     * Number of templates placed side by side in one grid row; recalcCount and buildItems both
     * split grid groups by it.
     */
    private final int spanCount = 2;

    private final LayoutInflater inflater;
    private final String themeType;
    private ListView listView;
    private final Context mContext;
    /**
     * Equals items.size() once buildItems has run: recalcCount counts a header for every showGroup
     * group, and buildItems takes back the headers of empty groups.
     */
    private int itemCount = 0;
    /**
     * One descriptor per row, in display order; a childNum of 0 marks a group header, otherwise
     * the row holds childNum templates starting at childStartIndex within its group.
     */
    private ArrayList<TemplateAdapterItemInfo> items = new ArrayList<TemplateAdapterItemInfo>();
    /**
     * Map from template ID to a resource ID, filled by putPosition and passed to every bindItem
     * and bindTemplate call.
     */
    private HashMap<String, Integer> positionMap = new HashMap<String, Integer>();
    private Handler mHandler;
    private View adView;
    private int adSlot = -1;

    /**
     * 广告插入的目标行
     */
    private final static int targetIndex = -1;
    /**
     * Adapter position of the ad row, or -1 when no row is reserved; getView and updateState shift
     * every later row by one.
     */
    private int adIndex = -1;
    /**
     * Limits the show event to one report per adapter, however often the ad row is rebound.
     */
    private boolean adShown = false;

    private List<String> ttids = new ArrayList<String>();

    /**
     * The listener is set on the shared TemplateManager singleton, not kept in this adapter.
     */
    public TemplateListAdapter2(Context context, TemplateManager.TemplateAdapterListener listener, String templateType) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        TemplateManager.getInstance().setListener(listener);
        themeType = templateType;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions after the ad row move down by one so that items, which has no ad entry, is
        // indexed correctly; for example, with adIndex 0, position 3 reads items.get(2).
        if (adView != null && -1 != adIndex) {
            if (adIndex == position) {
                if (!adShown) {
                    adShown = true;
                    reportAdEvent(false);
                }
                return adView;
            } else if (position > adIndex) {
                position--;
            }
        }
        // A recycled view is reused only when its tag is a ViewHolder; Integer or String tags and
        // the ad view itself belong to other row kinds, so a fresh row is inflated instead of
        // casting them.
        ViewHolder holder =
                (convertView == null || convertView.getTag() == null || convertView.getTag() instanceof Integer ||
                        convertView.getTag() instanceof String || convertView == adView) ? null
                        : (ViewHolder) convertView.getTag();
        if (holder == null) {
            // Every row layout contains a header, a two-cell grid and a list cell together, and
            // the code below hides the parts the current descriptor does not use.
            convertView = inflater.inflate(R.layout.v5_xiaoying_com_template_list_item, null);
            holder = new ViewHolder();
            holder.header = (TemplateGroupHeader) convertView.findViewById(R.id.clip_title);
            holder.header.setHandler(mHandler);

            holder.gridLayout = (LinearLayout) convertView.findViewById(R.id.gridview);
            holder.layout01 = (RelativeLayout) convertView.findViewById(R.id.clip_layout01);
            holder.layout02 = (RelativeLayout) convertView.findViewById(R.id.clip_layout02);
            holder.topDivider = (ImageView) convertView.findViewById(R.id.top_layout);
            holder.bottomDivider = (ImageView) convertView.findViewById(R.id.bottom_layout);

            holder.listLayout = (RelativeLayout) convertView.findViewById(R.id.listiew);

            holder.itemView1 = new GridTemplateItem(mContext, holder.layout01, true, themeType);
            holder.itemView2 = new GridTemplateItem(mContext, holder.layout02, false, themeType);
            holder.listItemView = new ListTemplateItem(mContext, holder.listLayout, themeType);

            holder.itemView1.setHandler(mHandler);
            holder.itemView2.setHandler(mHandler);
            holder.listItemView.setHandler(mHandler);

            convertView.setTag(holder);
        }
        TemplateAdapterItemInfo itemInfo = items.get(position);
        // A childNum of 0 is a header row that buildItems adds for a showGroup group.
        if (0 == itemInfo.childNum) {
            holder.header.setVisibility(View.VISIBLE);
            holder.header.update(itemInfo.groupIndex);
            holder.listLayout.setVisibility(View.GONE);
            holder.gridLayout.setVisibility(View.GONE);
        } else {
            holder.header.setVisibility(View.GONE);
            // Converts the group-relative childStartIndex into an index into TemplateManager's
            // flat template list; the second grid cell uses the next index.
            int ttid_idx = getTemplateIndex(itemInfo);
            if (itemInfo.showList) {
                holder.gridLayout.setVisibility(View.GONE);
                holder.listLayout.setVisibility(View.VISIBLE);
                holder.listItemView.bindItem(ttid_idx, positionMap);
            } else {
                holder.gridLayout.setVisibility(View.VISIBLE);
                holder.listLayout.setVisibility(View.GONE);

                setDividers(holder, itemInfo);

                if (1 == itemInfo.childNum) {
                    holder.layout01.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the empty second cell's space, so a lone
                    // template stays half-width like the cells in the rows above it.
                    holder.layout02.setVisibility(View.INVISIBLE);
                    holder.itemView1.bindItem(ttid_idx, positionMap);
                } else if (2 == itemInfo.childNum) {
                    holder.layout01.setVisibility(View.VISIBLE);
                    holder.layout02.setVisibility(View.VISIBLE);

                    holder.itemView1.bindItem(ttid_idx, positionMap);
                    holder.itemView2.bindItem(ttid_idx + 1, positionMap);

                    // Both cells share this row position and are told apart by slot 1 or 2, which
                    // updateState uses to choose itemView1 or itemView2.
                    rememberItem(ttid_idx, position, 1);
                    rememberItem(ttid_idx + 1, position, 2);
                    return convertView;
                } else {
                    // buildItems never puts more than spanCount templates in one row, so this
                    // branch binds nothing.
                    return convertView;
                }
            }
            // List rows and single-template grid rows hold one template, always recorded in slot
            // 1.
            rememberItem(ttid_idx, position, 1);
        }
        return convertView;
    }

    /**
     * The first and last template rows of each group, flagged in buildItems, show the top and
     * bottom divider; a group with only one row shows both.
     */
    private void setDividers(ViewHolder holder, TemplateAdapterItemInfo itemInfo) {
        if (itemInfo.isFirstInGruop) {
            holder.topDivider.setVisibility(View.VISIBLE);
        } else {
            holder.topDivider.setVisibility(View.GONE);
        }

        if (itemInfo.isLastInGroup) {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Where a template was last drawn: itemIndex is the adapter position after the ad shift,
     * groupIndex holds the flat template index as rememberItem stores it, and slot is 1 or 2
     * within a grid row.
     */
    private class ItemPosition {
        int itemIndex;
        int groupIndex;
        int slot;
    }

    /**
     * Keyed by template ID, so a later bind of the same template replaces the earlier record;
     * wrapping it with synchronizedMap synchronizes each put and lookup.
     */
    private Map<String, ItemPosition> itemPositions =
            Collections.synchronizedMap(new LinkedHashMap<String, ItemPosition>());

    private void saveTemplate(String ttid, TemplateInfo model) {
        // Persists the changed model through the TemplateDownloadManager2 singleton.
        TemplateDownloadManager2.getInstance().updateTemplate(model);
    }

    /**
     * Looks the template up in TemplateManager's current list and records it under its ttid. An
     * out-of-range index or a null entry records nothing, and any exception is printed and
     * dropped, so binding a row does not fail here.
     */
    private void rememberItem(int ttid_idx, int itemIndex, int slot) {
        try {
            List<TemplateInfo> list = TemplateManager.getInstance().getTemplateList();
            if (list != null && ttid_idx >= 0 && ttid_idx < list.size()) {
                TemplateInfo info = list.get(ttid_idx);
                if (info != null) {
                    ItemPosition pos = new ItemPosition();
                    pos.groupIndex = ttid_idx;
                    pos.itemIndex = itemIndex;
                    pos.slot = slot;
                    itemPositions.put(info.ttid, pos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a template that has not been drawn yet, which makes updateState return
     * without changes.
     */
    private ItemPosition findPosition(String ttid) {
        if (itemPositions != null && itemPositions.containsKey(ttid)) {
            return itemPositions.get(ttid);
        }
        return null;
    }

    /**
     * The map is only read when bindItem or bindTemplate runs, so a new entry appears when the row
     * is next bound or updated.
     */
    public void putPosition(String ttid, int resId) {
        positionMap.put(ttid, resId);
    }

    static class ViewHolder {
        ImageView topDivider, bottomDivider;
        RelativeLayout layout01, layout02, listLayout;
        LinearLayout gridLayout;

        TemplateGroupHeader header;
        GridTemplateItem itemView1;
        GridTemplateItem itemView2;
        ListTemplateItem listItemView;
    }

    /**
     * Returns without changes unless setListView has been called and the template has a recorded
     * position inside the visible range; templates that are off screen or were never drawn keep
     * their stored state.
     */
    public void updateState(String ttid, int nState) {
        if (listView != null) {
            // Visible positions include ListView header views, so both ends are moved into adapter
            // coordinates before being compared with itemIndex.
            int firstVisibleIndex = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
            int lastVisibleIndex = listView.getLastVisiblePosition();
            int headerCnt = listView.getHeaderViewsCount();
            ItemPosition item = findPosition(ttid);
            if (item == null) {
                return;
            }

            int xyView_idx = item.itemIndex;

            if (xyView_idx >= firstVisibleIndex && xyView_idx <= lastVisibleIndex - headerCnt) {
                // 列表含广告位时，子 View 的位置要跳过广告行
                int childIndex = hasAdView() && xyView_idx >= adIndex ? xyView_idx + 1 : xyView_idx;
                // ListView children start at the first visible row, so the child offset is the row
                // index minus firstVisibleIndex; for example, first visible position 5 with one
                // header gives firstVisibleIndex 4, and itemIndex 6 with an ad row at 0 becomes
                // childIndex 7, which is child 3.
                View convertView = listView.getChildAt(childIndex - firstVisibleIndex);
                // getChildAt returns null for a missing child, and the tag check below catches
                // that, so the range check only guards items.get.
                if (xyView_idx < 0 || xyView_idx > items.size() - 1) {
                    return;
                }
                TemplateAdapterItemInfo itemInfo = items.get(xyView_idx);
                // Header and ad rows carry no ViewHolder tag, so they are skipped.
                if (convertView == null || convertView.getTag() == null ||
                        !(convertView.getTag() instanceof ViewHolder)) {
                    return;
                }
                ViewHolder holder = (ViewHolder) convertView.getTag();
                int ttid_idx = getTemplateIndex(itemInfo);
                List<TemplateInfo> beans = TemplateManager.getInstance().getTemplateList();

                // The new state is set on the list entry, saved through TemplateDownloadManager2,
                // and only the one cell is rebound with the model.
                if (itemInfo.showList) {
                    if (ttid_idx < 0 || ttid_idx > beans.size() - 1) {
                        return;
                    }
                    TemplateInfo model = beans.get(ttid_idx);
                    if (model != null) {
                        model.nState = nState;
                        saveTemplate(ttid, model);
                        holder.listItemView.bindTemplate(model, positionMap);
                    }
                } else {
                    // Slot 2 is the right-hand grid cell, whose template is one index past the
                    // row's first template.
                    if (1 == item.slot) {
                        if (ttid_idx < 0 || ttid_idx > beans.size() - 1) {
                            return;
                        }
                        TemplateInfo model = beans.get(ttid_idx);
                        if (model == null) {
                            return;
                        }
                        model.nState = nState;
                        saveTemplate(ttid, model);
                        holder.itemView1.bindTemplate(model, positionMap);
                    } else if (2 == item.slot) {
                        if ((ttid_idx + 1) < 0 || (ttid_idx + 1) > beans.size() - 1) {
                            return;
                        }
                        TemplateInfo model = beans.get(ttid_idx + 1);
                        if (model == null) {
                            return;
                        }
                        model.nState = nState;
                        saveTemplate(ttid, model);
                        holder.itemView2.bindTemplate(model, positionMap);
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * updateState needs this view to find the visible rows; until it is set, updateState does
     * nothing.
     */
    public void setListView(ListView view) {
        listView = view;
    }

    public void setTtids(List<String> ttids) {
        this.ttids = ttids;
    }

    /**
     * Null data clears the list. For roll template types, only entries that pass filterVisible are
     * kept. For TYPE_6 the ad row index is computed once and then kept, because computeAdIndex
     * returns an existing adIndex. An ad is requested when the list is visible and none is loaded
     * for adSlot.
     */
    public void setData(List<TemplateInfo> data, boolean isVisible) {
        List<TemplateInfo> dt = new ArrayList<TemplateInfo>();
        if (data != null) {
            if (TemplateDownloadManager2.isRollTemplateType(themeType)) {
                dt = filterVisible(data);
            } else {
                dt = data;
            }
        }
        TemplateManager.getInstance().setTemplateList(mContext, dt);

        recalcCount();

        if (ResourceTypeIds.TYPE_6.equals(themeType)) {
            adIndex = computeAdIndex(targetIndex);
        }
        if (isVisible && AdRouter2.getInstance().getAdView(mContext, adSlot) == null) {
            AdRouter2.getInstance().loadAd(mContext, adSlot);
        }
        super.notifyDataSetChanged();
    }

    /**
     * Keeps only RollInfo entries whose rollModel.isShowInMC is 0; other types are dropped, and so
     * are entries that throw, such as one with a null rollModel. A null or empty list is returned
     * unchanged.
     */
    private List<TemplateInfo> filterVisible(List<TemplateInfo> data) {
        if (data != null && data.size() > 0) {
            List<TemplateInfo> dt = new ArrayList<TemplateInfo>();
            for (TemplateInfo model : data) {
                try {
                    if (model instanceof RollInfo) {
                        if (((RollInfo) model).rollModel.isShowInMC == 0) {
                            dt.add(model);
                        }
                    }
                } catch (Exception e) {
                }
            }
            return dt;
        } else {
            return data;
        }
    }

    public void setHandler(Handler h) {
        mHandler = h;
    }

    /**
     * Counts the rows of each group: list groups take one row per child, grid groups take
     * ceil(children / spanCount), plus one row for a shown header; for example, 5 grid children
     * with a header give 3 + 1 = 4 rows.
     */
    private void recalcCount() {
        itemCount = 0;
        int ngroups = getGroupCount();
        int childCnt = 0;

        for (int i = 0; i < ngroups; i++) {
            TemplateGroupInfo bean = TemplateManager.getInstance().getGroupInfo(i);
            childCnt = getChildrenCount(i);
            int row = 0;
            if (bean.showList) {
                row = childCnt;
            } else {
                row = (childCnt % spanCount == 0) ? (childCnt / spanCount) : (childCnt / spanCount + 1);
            }
            itemCount += row;
            if (bean.showGroup) {
                itemCount++;
            }
        }
        // Must run after the count, because buildItems corrects itemCount for empty groups.
        buildItems();
    }

    private void buildItems() {
        int group;

        if (items != null) {
            items.clear();
        }

        int ngroups = getGroupCount();

        for (group = 0; group < ngroups; group++) {
            int nchild = getChildrenCount(group);
            // An empty group gives 0 rows in recalcCount but still had its header counted, so that
            // header is removed here.
            if (nchild <= 0) {
                // 一个group没有子items，不显示header
                if (TemplateManager.getInstance().getGroupInfo(group).showGroup) {
                    itemCount--;
                }
                continue;
            }
            TemplateGroupInfo bean = TemplateManager.getInstance().getGroupInfo(group);
            boolean showlist = bean.showList;
            boolean showgrup = bean.showGroup;

            if (showgrup) {
                TemplateAdapterItemInfo itemInfo = new TemplateAdapterItemInfo();
                itemInfo.groupIndex = group;
                itemInfo.childNum = 0;
                itemInfo.showList = showlist;
                items.add(itemInfo);
            }

            ArrayList<TemplateAdapterItemInfo> tempItems = new ArrayList<TemplateAdapterItemInfo>();
            int cnt = 0;

            if (showlist) {
                // 每条child一条item
                while (nchild > 0) {
                    TemplateAdapterItemInfo itemInfo = new TemplateAdapterItemInfo();
                    itemInfo.groupIndex = group;
                    itemInfo.childNum = 1;
                    itemInfo.showList = showlist;
                    itemInfo.childStartIndex = cnt;
                    tempItems.add(itemInfo);
                    nchild--;
                    cnt++;
                }
            } else {
                // 每两条child一条item
                while (nchild >= spanCount) {
                    TemplateAdapterItemInfo itemInfo = new TemplateAdapterItemInfo();
                    itemInfo.groupIndex = group;
                    itemInfo.childNum = spanCount;
                    itemInfo.childStartIndex = cnt; // child在list里的initial index
                    itemInfo.showList = showlist;
                    tempItems.add(itemInfo);
                    nchild -= spanCount;
                    cnt += spanCount;
                }

                if (nchild < spanCount && nchild > 0) {
                    TemplateAdapterItemInfo itemInfo = new TemplateAdapterItemInfo();
                    itemInfo.groupIndex = group;
                    itemInfo.childNum = nchild;
                    itemInfo.childStartIndex = cnt;
                    itemInfo.showList = showlist;
                    tempItems.add(itemInfo);
                }
            }

            // The header row is added to items before tempItems, so the first and last flags are
            // set only on template rows.
            if (tempItems.size() > 0) {
                tempItems.get(0).isFirstInGruop = true;
                tempItems.get(tempItems.size() - 1).isLastInGroup = true;
            }

            items.addAll(tempItems);
        }
    }

    private int getChildrenCount(int groupPosition) {
        return TemplateManager.getInstance().getChildrenCount(groupPosition);
    }

    private int getGroupCount() {
        return TemplateManager.getInstance().getGroupCount();
    }

    /**
     * 计算广告所在的 index
     */
    private int computeAdIndex(int targetIndex) {
        // Runs only while no ad row is set, and counts each group as a header plus ceil(children /
        // 2) rows. The first group whose running count minus its index exceeds targetIndex gives
        // targetIndex + i + 1. With targetIndex -1 the first group always passes, so the result is
        // 0 whenever there is at least one group; with no groups, adIndex stays -1.
        if (adIndex < 0) {
            int ngroups = getGroupCount();
            int count = 0;
            for (int i = 0; i < ngroups; ++i) {
                count += ((int) Math.ceil(getChildrenCount(i) * 1.0 / 2) + 1);
                if (count - i > targetIndex) {
                    return targetIndex + i + 1;
                }
            }
        }
        return adIndex;
    }

    /**
     * The same test getView uses before treating a row as the ad row.
     */
    private boolean hasAdView() {
        return adView != null && adIndex != -1;
    }

    /**
     * Asks TemplateManager to map the group and group-relative child index to a flat template
     * index.
     */
    private int getTemplateIndex(TemplateAdapterItemInfo itemInfo) {
        return TemplateManager.getInstance().getTemplateIndex(itemInfo.groupIndex, itemInfo.childStartIndex);
    }

    /**
     * Event names depend on the theme type: TYPE_1 and TYPE_6 each have a show event and a click
     * event, while any other type leaves the event empty, so nothing is reported. Show events also
     * carry the template_ad_from setting, which defaults to "unknown".
     */
    private void reportAdEvent(boolean clicked) {
        String adEvent = null;
        boolean isNewTheme = ResourceTypeIds.TYPE_1.equals(themeType);
        String adTheme = "unknown";
        String showEvent = null;
        if (isNewTheme) {
            showEvent = "Ad_New_Theme_Show";
            adEvent = "Ad_New_Theme_Click";
            adTheme = "new_theme";
        } else if (ResourceTypeIds.TYPE_6.equals(themeType)) {
            showEvent = "Ad_FX_Show";
            adEvent = "Ad_FX_Click";
            adTheme = "new_fx";
        }
        if (!clicked) {
            adEvent = showEvent;
        }

        if (!TextUtils.isEmpty(adEvent) && adView != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            // The ad provider name is fetched through AdServiceProxy using the ad view's tag, and
            // is sent to both AdStatistics and the behavior log.
            String platform = (String) AdServiceProxy.execute("getAdProvider", adView.getTag());
            map.put("platform", platform);
            if (clicked) {
                AdStatistics.onAdClick(mContext, adTheme, platform);
            } else {
                map.put("from", AppPreferencesSetting.getInstance().getAppSettingStr("template_ad_from", "unknown"));
                AdStatistics.onAdShow(mContext, adEvent, platform);
            }
            UserBehaviorLog.onKVEvent(adEvent, map);
        }
    }
}
