/*
 * Makes rows of the header and footer view types fill the whole width of a grid while other rows
 * keep their span sizes.
 */
package com.weldelix.gallery.media.decoration;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpanHelper {

    /**
     * Does nothing unless the layout manager is a GridLayoutManager when this is called. With a
     * span count of 4, a header or footer row gets 4. Other rows use the lookup that was set
     * before, or 1 if there was none.
     */
    public static void applyFullSpanTypes(RecyclerView recyclerView, final RecyclerView.Adapter adapter, final int headerType, final int footerType) {
        RecyclerView.LayoutManager recyclerViewLayoutManager = recyclerView.getLayoutManager();
        if (recyclerViewLayoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerViewLayoutManager;
            // The old lookup is captured before it is replaced so the new lookup can delegate to
            // it instead of calling itself.
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter.getItemViewType(position) == headerType
                            || adapter.getItemViewType(position) == footerType) {
                        // The span count is read on each call, so a later change to the span count
                        // still makes headers and footers fill the row.
                        return gridLayoutManager.getSpanCount();
                    }
                    if (originalLookup != null) {
                        return originalLookup.getSpanSize(position);
                    }
                    return 1;
                }
            });
        }
    }
}
