/*
 * Shared base for quick-adapter lists hosted by a CollageView; it tracks the selected row and the
 * row selected before it, so any change rebinds both rows. scrollToTemplate reads the pending
 * group and child codes from the host's page adapter when that adapter is a BaseEffectBoard. It
 * then finds the matching item, selects or highlights it and scrolls to it, and the host's
 * init-first-item flag makes this succeed only once.
 */
package com.taltalia.myeditor.editorx.board.effect;

import androidx.recyclerview.widget.RecyclerView;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.editorx.board.effect.collage.CollageTabAdapter;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;

import java.util.List;

/**
 * 效果的adapter基类
 */
public abstract class BaseRlvAdapter<T, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    protected CollageView host;
    /**
     * Row shown as selected; mLastPosition keeps the previous one so both rows can be rebound when
     * the selection moves.
     */
    protected int selectedPosition;
    protected RecyclerView mRecyclerView;
    private String groupId;
    protected int mLastPosition;

    public BaseRlvAdapter(int layoutResId, CollageView host) {
        super(layoutResId);
        this.host = host;
    }

    public BaseRlvAdapter(int layoutResId, List<T> data, CollageView host) {
        super(layoutResId, data);
        this.host = host;
    }

    /**
     * Hook for subclasses; scrollToTemplate calls it with clicked true when a selection must
     * really be applied, whereas setPosition only moves the highlight.
     */
    public void onSelectItem(EffectItem item, int position, boolean clicked) {

    }

    // if the template belongs to the selected group, select it and scroll to its position
    public void scrollToTemplate(String templatecode, RecyclerView recyclerView, List<EffectItem> mDatas) {
        if (mDatas == null || mDatas.size() < 1) {
            return;
        }
        if (!(host.getPageAdapter() instanceof BaseEffectBoard)) {
            return;
        }
        BaseEffectBoard textUseBoard = (BaseEffectBoard) (host.getPageAdapter());
        // Runs only while the host's flag is still false and the requested group is the board's
        // selected group; after a successful pass the flag is set and later calls do nothing.
        if (textUseBoard.selectedGroupCode.equals(templatecode) && !host.getIsInitFirstItem()) {
            if (TextUtils.isEmpty(textUseBoard.selectedChildCode)) {
                onSelectItem(mDatas.get(0), 0, true);
                host.setIsInitFirstItem(true);
                recyclerView.scrollToPosition(0);
            } else {
                int position = findTemplatePosition(mDatas, textUseBoard.selectedChildCode);
                if (position != BaseEffectBoard.NO_GROUP_ID) {
                    // If the board's current effect already is this item, nothing is reselected
                    // and the flag stays false, so a later call can try again.
                    if (!TextUtils.isEmpty(textUseBoard.getEffectTtid()) && mDatas.get(position).getTemplateInfo() != null &&
                            textUseBoard.getEffectTtid().equals(mDatas.get(position).getTemplateInfo().templateCode)) {
                        return;
                    }
                    // needsRefresh forces one full selection and is then cleared; otherwise only
                    // the highlight moves.
                    if (textUseBoard.needsRefresh) {
                        onSelectItem(mDatas.get(position), position, true);
                        textUseBoard.needsRefresh = false;
                    } else {
                        setPosition(position);
                    }
                    recyclerView.scrollToPosition(position);
                    host.setIsInitFirstItem(true);
                }
            }
        }
    }

    public void refreshSelection() {
        notifyItemChanged(selectedPosition);
        notifyItemChanged(mLastPosition);
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Gives the first item whose non-empty template code equals childTemplateCode, or NO_GROUP_ID
     * when mDatas is null, the code is empty or nothing matches.
     */
    protected int findTemplatePosition(List<EffectItem> mDatas, String childTemplateCode) {
        if (mDatas == null) {
            return BaseEffectBoard.NO_GROUP_ID;
        }
        int position = BaseEffectBoard.NO_GROUP_ID;
        for (EffectItem item : mDatas) {
            if (item.getTemplateInfo() != null && !TextUtils.isEmpty(childTemplateCode) && !TextUtils.isEmpty(item.getTemplateInfo().templateCode) && item.getTemplateInfo().templateCode.equals(childTemplateCode)) {
                // The index is looked up in the adapter's own list mData, so it is a row of this
                // adapter; an item absent from mData yields -1.
                position = mData.indexOf(item);
                break;
            }
        }
        return position;

    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }


    /**
     * Example: with row 2 selected, setPosition(5) sets mLastPosition to 2 and selectedPosition to
     * 5, then rebinds rows 2 and 5 so the old highlight clears and the new one appears.
     */
    public void setPosition(int position) {
        mLastPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(mLastPosition);
        notifyItemChanged(selectedPosition);
    }


    public void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    /**
     * Passes the value on to the current page adapter.
     */
    public void filterByKeyword(String keyword) {
        if (host == null) {
            return;
        }
        if (host.getPageAdapter() instanceof BaseEffectBoard) {
            BaseEffectBoard textUseBoard = (BaseEffectBoard) (host.getPageAdapter());
            textUseBoard.setSelectedTemplateCode(keyword);
        } else if (host.getPageAdapter() instanceof CollageTabAdapter) {
            CollageTabAdapter collageAdapter = (CollageTabAdapter) (host.getPageAdapter());
            collageAdapter.setEffectPath(keyword);
        }
    }

}
