/*
 * Robolectric tests of DraftAdapter in a three-column grid. setUp builds three ProjectEntity
 * drafts with ids 10 to 12, records open and select callbacks as strings, and lays out the grid by
 * hand. Browse mode adds a create cell after the drafts; select mode drops it, so adapter
 * positions match draft indexes. The second test exercises selection, findPosition and removeItem
 * in that order, all over the same data list.
 */
package com.taltalia.myeditor.editor.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.ClickUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Drafts grid of the studio (drafts list and multi-select delete): the create cell, selection by
 * tapping a draft in select mode, and removal of a selected draft.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DraftGridTest {

    private Activity activity;
    private RecyclerView grid;
    private DraftAdapter adapter;
    private List<ProjectEntity> drafts;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A tap right after another tap on the same target is dropped as a double tap; a check
        // for another target clears that state between the tests.
        ClickUtils.isFastClick(500, -1);
        drafts = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ProjectEntity entity = new ProjectEntity();
            // 10 + i gives ids 10, 11 and 12. The draft at position 1 therefore opens as "open
            // 11", and the one at position 2 selects as "selected 12".
            entity._id = 10 + i;
            // No image exists at these paths, so the grid is built without any thumbnail files.
            entity.thumbnail = "/nonexistent/thumb" + i + ".png";
            entity.duration = 5000;
            drafts.add(entity);
        }
        adapter = new DraftAdapter(activity);
        adapter.setDataList(drafts);
        // Only onItemSelected and onItemOpen record events. The remaining callbacks are left
        // empty.
        adapter.setListener(new DraftItemListener() {
            @Override
            public void onItemSelected(ProjectEntity projectItem, boolean isChecked) {
                events.add("selected " + projectItem._id + " " + isChecked);
            }

            @Override
            public void onSelectAllChanged(boolean isAllChecked) {
            }

            @Override
            public void onSelectionChanged() {
            }

            @Override
            public void onItemClick(View view, ProjectEntity projectItem) {
            }

            @Override
            public void onItemCopy(ProjectEntity projectItem) {
            }

            @Override
            public void onItemRename(ProjectEntity projectItem) {
            }

            @Override
            public void onItemOpen(ProjectEntity projectItem) {
                events.add("open " + projectItem._id);
            }
        });
        grid = new RecyclerView(activity);
        // With three columns, all four cells get views, which the child count of 4 checks.
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        layout();
    }

    private void layout() {
        // The grid is laid out by hand so RecyclerView binds its cells. It must run again after
        // notifyDataSetChanged before holders are read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    @Test
    public void browseModeShowsDraftsAndCreateCellAndOpensDraftOnTap() {
        // Three drafts and the create cell after them.
        assertEquals(4, adapter.getItemCount());
        // The view type is the create layout's resource id, at position 3, right after the last
        // draft.
        assertEquals(R.layout.editor_studio_grid_comm_item_create_layout, adapter.getItemViewType(3));
        assertEquals(4, grid.getChildCount());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("open 11", events.get(0));
    }

    @Test
    public void selectModeTogglesSelectionAndRemovalDropsIt() {
        adapter.setSelectionMode(true);
        // Notifying and laying out again rebinds the holders in select mode, so the click below
        // hits a select-mode cell.
        adapter.notifyDataSetChanged();
        layout();
        // No create cell while selecting.
        assertEquals(3, adapter.getItemCount());

        View item = grid.findViewHolderForAdapterPosition(2).itemView;
        // In select mode a tap selects instead of opening, reporting draft 12 as checked.
        item.performClick();
        assertEquals("selected 12 true", events.get(0));
        assertEquals(1, adapter.getSelectedDrafts().size());
        // assertSame: the selection holds the very entity instance from the list passed to
        // setDataList.
        assertSame(drafts.get(2), adapter.getSelectedDrafts().get(0));

        // Rebinding makes the cell show its new selected state.
        adapter.notifyDataSetChanged();
        layout();
        View selectMark = grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.studio_del_select);
        assertEquals(View.VISIBLE, selectMark.getVisibility());

        // findPosition maps _id 12 to index 2. After the removal it returns -1 for an id no longer
        // in the list.
        int index = adapter.findPosition(12);
        assertEquals(2, index);
        // Removing the only selected draft also removes it from the selection. getDataItemCount
        // counts drafts only, so it drops from 3 to 2.
        adapter.removeItem(index);
        assertTrue(adapter.getSelectedDrafts().isEmpty());
        assertEquals(2, adapter.getDataItemCount());
        assertEquals(-1, adapter.findPosition(12));
        // Leaving select mode drops any selection.
        adapter.selectAll();
        // selectAll just before gives setSelectionMode(false) a selection to drop.
        adapter.setSelectionMode(false);
        assertTrue(adapter.getSelectedDrafts().isEmpty());
    }
}
