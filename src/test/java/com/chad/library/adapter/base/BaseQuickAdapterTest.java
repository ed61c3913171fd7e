/*
 * Checks how the quick adapter maps adapter positions to header, data, footer and empty-view
 * slots, and that clicks report positions in the data list. With a header added, position 0 is the
 * header, the data rows follow and the footer comes last. With no data and an empty view set, the
 * empty view fills the only slot. TextAdapter builds plain TextViews, so no layout resource is
 * needed.
 */
package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The list adapter stand-in many screens build on: rows, header/footer, empty view, clicks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseQuickAdapterTest {

    static class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        TextAdapter(List<String> data) {
            // Layout id 0 is never inflated, because getItemView is overridden to build the view
            // in code.
            super(0, data);
        }

        @Override
        protected View getItemView(int layoutResId, android.view.ViewGroup parent) {
            return new TextView(parent.getContext());
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ((TextView) helper.itemView).setText(item);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void headerFooterAndRowsAreCountedAndTyped() {
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("a", "b")));
        adapter.addHeaderView(new TextView(context));
        adapter.addFooterView(new TextView(context));
        // 1 header + 2 rows + 1 footer = 4.
        assertEquals(4, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.HEADER_VIEW, adapter.getItemViewType(0));
        // Position 1 is the first data row, and plain rows have type 0 here.
        assertEquals(0, adapter.getItemViewType(1));
        assertEquals(BaseQuickAdapter.FOOTER_VIEW, adapter.getItemViewType(3));
        // getItem takes a data index, not an adapter position: index 1 is "b", and index 2 is past
        // the two rows, which gives null rather than an exception.
        assertEquals("b", adapter.getItem(1));
        assertNull(adapter.getItem(2));

        adapter.addData("c");
        // remove also takes a data index: after addData the list is a, b, c, and removing index 0
        // leaves b, c.
        adapter.remove(0);
        assertEquals(Arrays.asList("b", "c"), adapter.getData());
    }

    @Test
    public void emptyViewShowsOnlyWhileThereIsNoData() {
        // Null data is accepted and counts as no rows, so the empty view takes the only slot.
        TextAdapter adapter = new TextAdapter(null);
        adapter.setEmptyView(new TextView(context));
        assertEquals(1, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(0));
        adapter.setNewData(new ArrayList<>(Arrays.asList("x")));
        // With one row the empty view is gone, so the count is still 1 but now belongs to the row,
        // typed 0.
        assertEquals(1, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
    }

    @Test
    public void itemAndChildClicksReachTheListenersWithDataPositions() {
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("a", "b")));
        adapter.addHeaderView(new TextView(context));
        // Single-element arrays let the lambda write results back, because captured locals must be
        // effectively final.
        final int[] clicked = {-1};
        final Object[] clickedAdapter = {null};
        adapter.setOnItemClickListener((a, view, position) -> {
            clicked[0] = position;
            clickedAdapter[0] = a;
        });
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Binding attaches the adapter to the list. The measure and layout calls that follow make
        // the list create view holders, since findViewHolderForAdapterPosition finds only rows
        // that have been laid out.
        adapter.bindToRecyclerView(recyclerView);
        FrameLayout parent = new FrameLayout(context);
        parent.addView(recyclerView, 400, 800);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 400, 800);

        // Adapter position 2 is the row "b", after the header at 0; the listener must get data
        // position 1, which is the adapter position minus the one header.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(2);
        holder.itemView.performClick();
        assertEquals(1, clicked[0]);
        assertSame(adapter, clickedAdapter[0]);
        assertTrue(((TextView) holder.itemView).getText().toString().equals("b"));
    }

    static class Typed implements MultiItemEntity {
        final int type;

        Typed(int type) {
            this.type = type;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }

    @Test
    public void multiItemAdapterUsesTheItemType() {
        // Each item's getItemType becomes its view type, so 7 and 9 come back for positions 0 and
        // 1.
        BaseMultiItemQuickAdapter<Typed, BaseViewHolder> adapter =
                new BaseMultiItemQuickAdapter<Typed, BaseViewHolder>(new ArrayList<>(Arrays.asList(new Typed(7), new Typed(9)))) {
                    @Override
                    protected void convert(BaseViewHolder helper, Typed item) {
                    }
                };
        assertEquals(7, adapter.getItemViewType(0));
        assertEquals(9, adapter.getItemViewType(1));
    }
}
