/*
 * Flattens the grouped template data held by the shared TemplateManager into ListView rows: an
 * optional header row per group, then either one row per template for list groups or rows of up to
 * three templates for grid groups. updateData refreshes the manager's list, computeItemCount
 * counts rows and calls buildRows to fill the Row table, and getView reads that table by position.
 * An ad view loaded through AdRouter2 is inserted at a randomly chosen position, so getCount adds
 * one entry and getView shifts later positions back by one. getView records where each template
 * was drawn, by ttid, in slotsByTtid, which highlightTemplate later uses to rebind just that cell
 * in place. setHandler must come before rows are first drawn, because view holders copy the
 * handler when they are created.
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
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.module.ad.route.AdRouter2;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.manager.TemplateDownloadManager2;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.info.item.TemplateDownloadItem;
import com.taltalia.myeditor.template.info.item.TemplateInfoItemView;
import com.taltalia.myeditor.template.model.TemplateGroupInfo;
import com.taltalia.myeditor.template.widget.TemplateGroupHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GroupGridAdapter extends BaseAdapter {
    /**
     * Number of rows without the ad: computeItemCount adds them up and buildRows then takes off
     * the header of each empty group.
     */
    private int itemCount = 0;

    /**
     * One Row per adapter position, not counting the ad; getView and highlightTemplate index it
     * after removing the ad shift.
     */
    private ArrayList<Row> rows = new ArrayList<Row>();
    /**
     * Filled only through putTemplateIndex and passed as is to every item bind.
     */
    private HashMap<String, Integer> indexByTtid = new HashMap<String, Integer>();
    /**
     * Where each ttid was last bound; a later bind of the same ttid replaces its entry.
     */
    private Map<String, Slot> slotsByTtid = Collections.synchronizedMap(new LinkedHashMap<String, Slot>());

    /**
     * A header row when childNum is 0; otherwise childNum templates (1 in list groups, 1 to 3 in
     * grid groups) starting at child offset childStartIndex of group groupIndex.
     */
    private class Row {
        int groupIndex;
        int childStartIndex;
        int childNum;
        /**
         * Set only on the first and last child row of a group, never on header rows;
         * bindSeparators shows the top and bottom images from them.
         */
        boolean isFirstInGruop = false;
        boolean isLastInGroup = false;
        boolean showList;
    }

    /**
     * slotNumber is the cell in a grid row (1 to 3), and list rows use 1; adapterPosition is the
     * row index before the ad shift is added.
     */
    private class Slot {
        int templateListIndex;
        int adapterPosition;
        int slotNumber;
    }

    /**
     * One layout serves headers, grid rows and list rows alike, so every part is looked up once
     * and getView switches their visibility per row.
     */
    class GridViewHolder {
        ImageView topLayout;
        ImageView bottomLayout;

        TemplateGroupHeader groupHeader;
        LinearLayout gridLayout;
        RelativeLayout layout01;
        RelativeLayout layout02;
        RelativeLayout layout03;

        RelativeLayout listLayout;

        TemplateDownloadItem itemView01;
        TemplateDownloadItem itemView02;
        TemplateDownloadItem itemView03;

        TemplateInfoItemView listItemView;
    }

    private Context mContext;
    private LayoutInflater inflater;
    private Handler mHandler;

    private String templateType;

    private View adView;
    /**
     * -1 means no ad position chosen yet; randomizeAdPosition sets it once, and getCount may only
     * pull it down to itemCount.
     */
    private int adPosition = -1;
    /**
     * Set to true the first time getView returns the ad view.
     */
    private boolean adShown = false;
    /**
     * Picks the range randomizeAdPosition draws from: starting at 1 when true, at 2 when false.
     */
    private boolean randomFromOne = true;
    private int adType = -1;

    private ListView listView;

    /**
     * Hands the listener to the shared TemplateManager, then, for a non-empty type, maps it to an
     * ad type and range, starts loading the ad and waits for it to arrive. A type matching none of
     * the five keeps adType -1 and randomFromOne true; an empty type loads no ad at all.
     */
    public GroupGridAdapter(Context context, TemplateManager.TemplateAdapterListener listener, String type) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        TemplateManager.getInstance().setAdapterListener(listener);
        templateType = type;
        if (!TextUtils.isEmpty(templateType)) {
            adType = -1;
            if (templateType.equals(ResourceTypeIds.TYPE_1)) {
                randomFromOne = true;
                adType = 4;
            } else if (templateType.equals(ResourceTypeIds.TYPE_4)) {
                randomFromOne = true;
                adType = 5;
            } else if (templateType.equals(ResourceTypeIds.TYPE_3)) {
                randomFromOne = true;
                adType = 6;
            } else if (templateType.equals(ResourceTypeIds.TYPE_6)) {
                randomFromOne = false;
                adType = 10;
            } else if (templateType.equals(ResourceTypeIds.TYPE_5)) {
                randomFromOne = false;
                adType = 11;
            }
            AdRouter2.getInstance().loadAd(mContext, adType);
            AdRouter2.getInstance().setAdListener(adType, new AdRouter2.AdLoadListener() {
                @Override
                public void onAdLoadComplete() {
                    // Once loading completes, the view is fetched again; if it is null nothing is
                    // refreshed and the list keeps running without an ad.
                    adView = AdRouter2.getInstance().getAdView(mContext, adType);
                    if (adView != null) {
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    // Picks a random row for the ad once an ad view is available
    private void randomizeAdPosition(int itemCount) {
        synchronized (GroupGridAdapter.this) {
            // Only runs while no position is chosen, so the ad does not jump when the data changes
            // later; with itemCount 0 nothing is chosen and the next getCount tries again.
            if (adView != null && -1 == adPosition) {
                Random rdm = new Random();
                if (randomFromOne) {
                    if (itemCount >= 7) {
                        // Example: 10 rows gives 1 to 6, and 3 rows gives 1 to 3.
                        adPosition = rdm.nextInt(6) + 1;
                    } else if (itemCount > 0 && itemCount < 7) {
                        adPosition = rdm.nextInt(itemCount) + 1;
                    }
                } else {
                    if (itemCount >= 6) {
                        // Example: 10 rows gives 2 to 6; 3 rows gives 2 to 4, and getCount pulls 4
                        // back to 3.
                        adPosition = rdm.nextInt(5) + 2;
                    } else if (itemCount > 0 && itemCount < 6) {
                        adPosition = rdm.nextInt(itemCount) + 2;
                    }
                }
            }
        }
    }

    /**
     * Index in TemplateManager's flat template list of the row's first template; grid cells 2 and
     * 3 add 1 and 2 to it.
     */
    private int getTemplateIndex(Row row) {
        return TemplateManager.getInstance().getTemplateIndex(row.groupIndex, row.childStartIndex);
    }

    /**
     * Called only for grid rows, so list rows keep whatever separator state the recycled view had.
     */
    private void bindSeparators(GridViewHolder viewHolder, Row row) {
        if (row.isFirstInGruop) {
            viewHolder.topLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topLayout.setVisibility(View.GONE);
        }
        if (row.isLastInGroup) {
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the ttid of the template at templateListIndex and records the row and cell for it;
     * an index out of range or a null entry records nothing, and any exception is printed and
     * swallowed so that binding goes on.
     */
    private void cacheSlot(int templateListIndex, int adapterPosition, int slotNumber) {
        try {
            List<TemplateInfo> templateInfoList = TemplateManager.getInstance().getTemplateList();
            if (templateInfoList != null && templateListIndex >= 0 && templateListIndex < templateInfoList.size()) {
                TemplateInfo t = templateInfoList.get(templateListIndex);
                if (t != null) {
                    Slot slot = new Slot();
                    slot.templateListIndex = templateListIndex;
                    slot.adapterPosition = adapterPosition;
                    slot.slotNumber = slotNumber;
                    slotsByTtid.put(t.ttid, slot);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Grid groups take three templates per row, list groups one per row
    private void computeItemCount() {
        // Restarted from zero each time, because buildRows adjusts this same field.
        itemCount = 0;

        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            TemplateGroupInfo groupInfo = TemplateManager.getInstance().getGroupInfo(i);
            int groupChildrenCount = getChildrenCount(i);
            if (groupInfo.showList) {
                itemCount += groupChildrenCount;
            } else {
                // Ceiling of a third: 7 children take 2 + 1 = 3 rows, and 6 take exactly 2.
                itemCount += (0 == groupChildrenCount % 3) ? (groupChildrenCount / 3) : (groupChildrenCount / 3 + 1);
            }
            // The header row is counted even for an empty group; buildRows takes it off again.
            if (groupInfo.showGroup) {
                itemCount++;
            }
        }
        // Must run right after counting, since it corrects itemCount for empty groups. Example: a
        // shown group with 0 children adds 1 above and buildRows subtracts it, leaving 0.
        buildRows();
    }

    private boolean hasAdPosition() {
        return adView != null && adPosition != -1;
    }

    /**
     * Appends, per non-empty group, a header row if showGroup is set, then the child rows; empty
     * groups add no rows at all.
     */
    private void buildRows() {
        if (rows != null) {
            rows.clear();
        }

        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            int groupChildrenCount = getChildrenCount(i);
            // Empty groups are skipped entirely, and the header that computeItemCount counted for
            // them is taken back off.
            if (groupChildrenCount <= 0) {
                if (TemplateManager.getInstance().getGroupInfo(i).showGroup) {
                    itemCount--;
                }
                continue;
            }

            TemplateGroupInfo groupInfo = TemplateManager.getInstance().getGroupInfo(i);
            boolean showList = groupInfo.showList;

            if (groupInfo.showGroup) {
                Row r = new Row();
                r.groupIndex = i;
                r.childNum = 0;
                r.showList = showList;
                rows.add(r);
            }

            int j = 0;
            ArrayList<Row> childRows = new ArrayList<Row>();

            if (showList) {
                while (groupChildrenCount > 0) {
                    Row r = new Row();
                    r.groupIndex = i;
                    r.childNum = 1;
                    r.showList = showList;
                    r.childStartIndex = j;
                    childRows.add(r);
                    groupChildrenCount--;
                    j++;
                }
            } else {
                // Example: 7 children give rows at offsets 0 and 3 with 3 each, then the remainder
                // row at offset 6 with 1.
                while (groupChildrenCount >= 3) {
                    Row r = new Row();
                    r.groupIndex = i;
                    r.childNum = 3;
                    r.childStartIndex = j;
                    j += 3;
                    r.showList = showList;
                    childRows.add(r);
                    groupChildrenCount -= 3;
                }
                if (groupChildrenCount < 3 && groupChildrenCount > 0) {
                    Row r = new Row();
                    r.groupIndex = i;
                    r.childNum = groupChildrenCount;
                    r.childStartIndex = j;
                    r.showList = showList;
                    childRows.add(r);
                }
            }
            // Child rows are built in their own list first so that the first and last flags can be
            // set before they are appended after the header.
            if (childRows.size() > 0) {
                childRows.get(0).isFirstInGruop = true;
                childRows.get(childRows.size() - 1).isLastInGroup = true;
            }
            rows.addAll(childRows);
        }
    }

    private int getChildrenCount(int i) {
        return TemplateManager.getInstance().getChildrenCount(i);
    }

    private int getGroupCount() {
        return TemplateManager.getInstance().getGroupCount();
    }

    /**
     * Rebinds only the cell showing ttid, after refreshing its download state, and only if its row
     * is on screen. It depends on slotsByTtid, which getView fills, and on a list view given
     * through setListView; an unknown ttid or a missing list view does nothing.
     */
    public void highlightTemplate(String ttid) {
        if (listView != null) {
            // firstVisible is relative to the adapter, with header views taken off; lastVisible
            // stays list-relative, so the range check below takes the header count off it.
            int firstVisible = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
            int lastVisible = listView.getLastVisiblePosition();
            int headerCount = listView.getHeaderViewsCount();
            if (slotsByTtid == null) {
                return;
            }
            if (slotsByTtid != null && slotsByTtid.containsKey(ttid)) {
                Slot slot = slotsByTtid.get(ttid);
                if (slot != null) {
                    int adapterPosition = slot.adapterPosition;
                    if (adapterPosition >= firstVisible && adapterPosition <= lastVisible - headerCount) {
                        // Rows after the ad are shifted down by one in the list view
                        int adapterPositionWithAds = adapterPosition;
                        if (hasAdPosition() && (adapterPosition >= adPosition)) {
                            adapterPositionWithAds++;
                        }

                        // Child index among the views currently shown. Example: row 6 with the ad
                        // at 5 becomes list position 7, and with firstVisible 4 it is child 3.
                        View itemView = listView.getChildAt(adapterPositionWithAds - firstVisible);
                        // Checks the row index against rows before use, since the cached slot may
                        // come from an older build of rows.
                        if (adapterPosition >= 0 && adapterPosition <= rows.size() - 1) {
                            Row row = rows.get(adapterPosition);
                            // Children whose tag is not a GridViewHolder, such as the ad view, are
                            // left alone.
                            if (null != itemView && null != itemView.getTag()
                                    && itemView.getTag() instanceof GridViewHolder) {
                                GridViewHolder viewHolder = (GridViewHolder) itemView.getTag();

                                int templateIndex = getTemplateIndex(row);
                                List<TemplateInfo> list = TemplateManager.getInstance().getTemplateList();
                                // A list row holds a single template, so its slot needs no offset.
                                if (row.showList) {
                                    if (templateIndex < 0 || templateIndex > list.size() - 1)
                                        return;
                                    TemplateInfo templateInfo = TemplateManager.getInstance().getTemplateList()
                                            .get(templateIndex);
                                    TemplateDownloadManager2.getInstance().refreshTemplateState(templateInfo);
                                    viewHolder.listItemView.bind(templateInfo, indexByTtid);
                                } else {
                                    // slotNumber picks offset 0, 1 or 2 from the row's first
                                    // template and the matching cell; each index is bounds-checked
                                    // against the current list first.
                                    if (1 == slot.slotNumber) {
                                        if (templateIndex < 0 || templateIndex > list.size() - 1)
                                            return;
                                        TemplateInfo templateInfo = TemplateManager.getInstance().getTemplateList()
                                                .get(templateIndex);
                                        TemplateDownloadManager2.getInstance().refreshTemplateState(templateInfo);
                                        viewHolder.itemView01.bindTemplate(templateInfo, indexByTtid);
                                        return;
                                    } else if (2 == slot.slotNumber) {
                                        templateIndex = templateIndex + 1;
                                        if (templateIndex < 0 || templateIndex > list.size() - 1)
                                            return;
                                        TemplateInfo templateInfo = TemplateManager.getInstance().getTemplateList()
                                                .get(templateIndex);
                                        TemplateDownloadManager2.getInstance().refreshTemplateState(templateInfo);
                                        viewHolder.itemView02.bindTemplate(templateInfo, indexByTtid);
                                        return;
                                    } else if (3 == slot.slotNumber) {
                                        templateIndex = templateIndex + 2;
                                        if (templateIndex < 0 || templateIndex > list.size() - 1)
                                            return;
                                        TemplateInfo templateInfo = TemplateManager.getInstance().getTemplateList()
                                                .get(templateIndex);
                                        TemplateDownloadManager2.getInstance().refreshTemplateState(templateInfo);
                                        viewHolder.itemView03.bindTemplate(templateInfo, indexByTtid);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds an entry to the map handed to every bind; an existing ttid is overwritten.
     */
    public void putTemplateIndex(String ttid, int index) {
        indexByTtid.put(ttid, index);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Same as updateData without fetching the ad again.
     */
    public void setTemplates(List<TemplateInfo> templateInfoList) {
        updateData(templateInfoList, false);
    }

    @Override
    public int getCount() {
        // The ad position is picked lazily here from the current itemCount. The returned count has
        // one extra entry for the ad, which is kept no further than right after the last row.
        randomizeAdPosition(itemCount);

        int count = itemCount;
        if (hasAdPosition()) {
            // Keeps the ad no further than just after the last row. Example: itemCount 3 and
            // adPosition 4 become 3, so the count is 4 and the ad comes last.
            if (adPosition > itemCount) {
                adPosition = itemCount;
            }
            count++;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Always null; item data is reached through rows and TemplateManager instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ad occupies its own slot; later positions map to the row before them
        if (adView != null && -1 != adPosition) {
            // The same ad view instance is returned every time, whatever convertView holds.
            if (adPosition == position) {
                if (!adShown) {
                    adShown = true;
                }
                return adView;
            } else if (position > adPosition) {
                // Example: with the ad at 2, list position 5 shows row 4.
                position--;
            }
        }

        GridViewHolder viewHolder;
        // A recycled view is reused only when its tag is a view holder; a missing tag or an
        // Integer tag makes a fresh one.
        if (convertView == null || convertView.getTag() == null || convertView.getTag() instanceof Integer) {
            convertView = inflater.inflate(R.layout.v4_xiaoying_com_template_list_item, null);
            viewHolder = new GridViewHolder();
            viewHolder.groupHeader = (TemplateGroupHeader) convertView.findViewById(R.id.clip_title);
            // The handler is copied into the header and all four item views now, so a later
            // setHandler does not reach holders already created.
            viewHolder.groupHeader.setHandler(mHandler);
            viewHolder.gridLayout = (LinearLayout) convertView.findViewById(R.id.gridview);
            viewHolder.layout01 = (RelativeLayout) convertView.findViewById(R.id.clip_layout01);
            viewHolder.layout02 = (RelativeLayout) convertView.findViewById(R.id.clip_layout02);
            viewHolder.layout03 = (RelativeLayout) convertView.findViewById(R.id.clip_layout03);

            viewHolder.topLayout = (ImageView) convertView.findViewById(R.id.top_layout);
            viewHolder.bottomLayout = (ImageView) convertView.findViewById(R.id.bottom_layout);

            viewHolder.listLayout = (RelativeLayout) convertView.findViewById(R.id.listiew);

            viewHolder.itemView01 = new TemplateDownloadItem(mContext, viewHolder.layout01);
            viewHolder.itemView02 = new TemplateDownloadItem(mContext, viewHolder.layout02);
            viewHolder.itemView03 = new TemplateDownloadItem(mContext, viewHolder.layout03);
            viewHolder.listItemView = new TemplateInfoItemView(mContext, viewHolder.listLayout);

            viewHolder.itemView01.setHandler(mHandler);
            viewHolder.itemView02.setHandler(mHandler);
            viewHolder.itemView03.setHandler(mHandler);
            viewHolder.listItemView.setHandler(mHandler);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) convertView.getTag();
        }
        // Uses the position after the ad shift, which matches the indexes in rows.
        Row row = rows.get(position);
        // Header rows hide both the list and the grid parts and show the group header.
        if (0 == row.childNum) {
            viewHolder.groupHeader.setVisibility(View.VISIBLE);
            viewHolder.groupHeader.update(row.groupIndex);
            viewHolder.listLayout.setVisibility(View.GONE);
            viewHolder.gridLayout.setVisibility(View.GONE);
        } else {
            viewHolder.groupHeader.setVisibility(View.GONE);
            int templateIndex = getTemplateIndex(row);
            if (row.showList) {
                viewHolder.gridLayout.setVisibility(View.GONE);
                viewHolder.listLayout.setVisibility(View.VISIBLE);

                // List rows bind one template and fall through to record slot 1 below.
                viewHolder.listItemView.bindPosition(templateIndex, indexByTtid);
            } else {
                viewHolder.gridLayout.setVisibility(View.VISIBLE);
                viewHolder.listLayout.setVisibility(View.GONE);

                bindSeparators(viewHolder, row);
                // A one-cell grid row hides the other two cells and also falls through to record
                // slot 1.
                if (1 == row.childNum) {
                    viewHolder.layout01.setVisibility(View.VISIBLE);
                    viewHolder.layout02.setVisibility(View.INVISIBLE);
                    viewHolder.layout03.setVisibility(View.INVISIBLE);

                    viewHolder.itemView01.bindPosition(templateIndex, indexByTtid);
                } else if (2 == row.childNum) {
                    viewHolder.layout01.setVisibility(View.VISIBLE);
                    viewHolder.layout02.setVisibility(View.VISIBLE);
                    viewHolder.layout03.setVisibility(View.INVISIBLE);

                    viewHolder.itemView01.bindPosition(templateIndex, indexByTtid);
                    viewHolder.itemView02.bindPosition(templateIndex + 1, indexByTtid);

                    // Two-cell and three-cell rows record each cell here and return early,
                    // skipping the shared slot 1 record below.
                    cacheSlot(templateIndex, position, 1);
                    cacheSlot(templateIndex + 1, position, 2);

                    return convertView;
                } else if (3 == row.childNum) {
                    viewHolder.layout01.setVisibility(View.VISIBLE);
                    viewHolder.layout02.setVisibility(View.VISIBLE);
                    viewHolder.layout03.setVisibility(View.VISIBLE);

                    viewHolder.itemView01.bindPosition(templateIndex, indexByTtid);
                    viewHolder.itemView02.bindPosition(templateIndex + 1, indexByTtid);
                    viewHolder.itemView03.bindPosition(templateIndex + 2, indexByTtid);

                    cacheSlot(templateIndex, position, 1);
                    cacheSlot(templateIndex + 1, position, 2);
                    cacheSlot(templateIndex + 2, position, 3);

                    return convertView;
                } else {
                    // Any other childNum binds nothing and records nothing.
                    return convertView;
                }
            }
            // Reached only by list rows and one-cell grid rows.
            cacheSlot(templateIndex, position, 1);
        }

        return convertView;
    }

    /**
     * The manager's list must be updated first, because computeItemCount and buildRows read group
     * and child counts from it. With withAd the ad view is fetched again and another load starts,
     * but the chosen ad position stays.
     */
    public void updateData(List<TemplateInfo> templateInfoList, boolean withAd) {
        LogUtils.i("GroupGridAdapter", "doNotifyDataSetChanged <--");
        TemplateManager.getInstance().updateTemplateList(mContext, templateInfoList);
        computeItemCount();

        if (withAd) {
            adView = AdRouter2.getInstance().getAdView(mContext, adType);
            AdRouter2.getInstance().loadAd(mContext, adType);
        }
        notifyDataSetChanged();
        LogUtils.i("GroupGridAdapter", "doNotifyDataSetChanged -->");
    }

    /**
     * Call before rows are first drawn; view holders copy this handler only when they are created.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }
}
