package com.taltalia.myeditor.editorx.util;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid 布局管理器 spanCount 配置工具类
 * 用于为特定类型的 item 设置占据整行（spanCount 等于总列数）
 */
public class GridSpanHelper {
    
    /**
     * 为 RecyclerView 配置 GridLayoutManager 的 SpanSizeLookup，
     * 使特定类型的 item 占据整行
     * 
     * @param recyclerView 要配置的 RecyclerView
     * @param adapter Adapter 实例
     * @param headerItemViewType 需要占据整行的 item 的 ViewType
     */
    public static void setupSpanSizeLookup(RecyclerView recyclerView, 
                                          RecyclerView.Adapter adapter,
                                          int headerItemViewType) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With any other layout manager the RecyclerView is left unchanged.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The current lookup is read before it is replaced, so non-header items keep their
            // previous span sizes.
            GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = adapter.getItemViewType(position);
                    // Header items take the full row, e.g. 3 spans in a 3-column grid.
                    if (viewType == headerItemViewType) {
                        // 特定类型的 item 占据整行
                        return gridLayoutManager.getSpanCount();
                    } else {
                        // 其他 item 使用原有的 SpanSizeLookup
                        if (originalLookup != null) {
                            return originalLookup.getSpanSize(position);
                        }
                        // Without a previous lookup, other items take one column.
                        return 1;
                    }
                }
            });
        }
    }
    
}
