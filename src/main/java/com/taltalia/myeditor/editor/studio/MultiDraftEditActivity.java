/*
 * Lets the user select several drafts in a three-column grid and delete them in one step. onCreate
 * builds the views and the grid, then subscribes to DraftViewModel. The drafts LiveData feeds
 * onDraftsLoaded through DraftListObserver, and the deleted-drafts LiveData is observed through
 * ProjectNameEvent. Selection lives in DraftAdapter, and each change ends in updateSelectionState,
 * which derives the delete button text and the select-all icon from the selected and total counts.
 * While the project manager is not yet loaded, the activity also listens for the sticky scan-done
 * event to reload the list, and it unregisters in onDestroy.
 */
package com.taltalia.myeditor.editor.studio;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.sdk.draft.DraftManager;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.editor.studio.draft2.DraftViewModel;
import com.taltalia.myeditor.util2.DisplayUtils;

import com.taltalia.myeditor.state.ToggleState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿箱多选编辑界面：支持多选批量删除
 *
 */
public class MultiDraftEditActivity extends EventActivity implements View.OnClickListener {

    private ImageView backButton;       // 返回按钮
    private TextView titleView;         // 标题
    private RecyclerView mRecyclerView; // 草稿列表
    private View checkAllLayout;        // 全选/取消全选按钮
    private ImageView checkAllIcon;     // 全选图标
    private TextView deleteButton;      // 删除按钮

    private DraftAdapter recyclerViewAdapter;
    private DraftViewModel viewModel;
    /**
     * Horizontal gap in pixels between grid columns, 4dp.
     */
    private int itemSpacing;
    /**
     * Top offset in pixels for the first grid row, 8dp.
     */
    private int topSpacing;

    // ==================== 生命周期 ====================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_act_draft_studio_multi_editor);
        itemSpacing = DisplayUtils.dpToPixelByDeviceDensity(4);
        topSpacing = DisplayUtils.dpToPixelByDeviceDensity(8);

        // 初始化 ViewModel
        ViewModelProvider provider = new ViewModelProvider(this);
        // Scoped to this activity, so the same ViewModel instance survives configuration changes.
        viewModel = provider.get(DraftViewModel.class);

        // 工程管理器未加载时注册 EventBus
        if (!EditorProjectManager.getInstance().isLoaded() && !EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check prevents a second register, which EventBus rejects with an
            // exception.
            EventBus.getDefault().register(this);
        }

        // The order matters: initView sets titleView and mRecyclerView before setupRecyclerView
        // and observeViewModel use them.
        initView();
        setupRecyclerView();
        observeViewModel();
    }

    private void observeViewModel() {
        // 观察草稿列表数据
        viewModel.getDrafts().observe(this, new DraftListObserver(this));
        // 观察删除完成事件
        viewModel.getDeletedDrafts().observe(this, new ProjectNameEvent(this));

        // The title count first comes from DraftManager before the reload; onDraftsLoaded updates it
        // from the list the reload delivers.
        int draftCount = DraftManager.getInstance().getCount();
        viewModel.reloadDrafts();
        titleView.setText(getResources().getText(R.string.xiaoying_str_studio_label) + " " + draftCount);
        updateSelectionState();
    }

    // ==================== 列表初始化 ====================

    private void setupRecyclerView() {
        recyclerViewAdapter = new DraftAdapter(this, true);
        recyclerViewAdapter.setListener(itemListener);
        // Three spans; the decoration below depends on span indexes 0, 1 and 2.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // 清理已有的 ItemDecoration，防止重复叠加
        if (mRecyclerView.getItemDecorationCount() > 0) {
            // Removing the decoration at index 0 covers the single decoration this method adds.
            mRecyclerView.removeItemDecorationAt(0);
        }
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = lp.getSpanIndex();
                // The left column keeps its outer edge flush and gets itemSpacing on the right,
                // the right column is the reverse, and the middle column gets itemSpacing on both
                // sides. With 4dp, for example, the middle item is inset 4dp on each side.
                if (spanIndex == 2) {
                    outRect.right = 0;
                    outRect.left = itemSpacing;
                } else if (spanIndex != 1) {
                    outRect.left = 0;
                    outRect.right = itemSpacing;
                } else {
                    outRect.right = itemSpacing;
                    outRect.left = itemSpacing;
                }
                // Every item gets 8dp below it; the pixel value is computed on each call.
                outRect.bottom = DisplayUtils.dpToPixelByDeviceDensity(8f);
                // Positions 0 to 2 form the first row of three, so only they get topSpacing.
                if (position < 3) {
                    outRect.top = topSpacing;
                } else {
                    outRect.top = 0;
                }
            }
        });
        mRecyclerView.setAdapter(recyclerViewAdapter);
    }

    // ==================== 选中状态管理 ====================

    /**
     * 根据选中数量更新删除按钮和全选图标
     */
    private void updateSelectionState() {
        // Returns early while the adapter is null, which is before setupRecyclerView and after
        // onDestroy.
        if (recyclerViewAdapter == null) {
            return;
        }
        int selectedCount = recyclerViewAdapter.getSelectedDrafts().size();
        // For example, 2 selected items enable the button and show the delete title followed by
        // (2). With 0 selected the button is disabled and shows the plain title.
        if (selectedCount > 0) {
            deleteButton.setEnabled(true);
            deleteButton.setText(getResources().getText(R.string.xiaoying_str_com_delete_title) + " (" + selectedCount + ")");
        } else {
            deleteButton.setEnabled(false);
            deleteButton.setText(R.string.xiaoying_str_com_delete_title);
        }
        // 全选状态：已选数量 == 总数量时显示全选图标
        if (selectedCount > 0 && selectedCount == recyclerViewAdapter.getItemCount()) {
            // The count must be above zero, so an empty list (0 of 0) shows the unselected icon.
            checkAllIcon.setImageResource(R.drawable.editor_icon_studio_draft_multi_all_select);
        } else {
            checkAllIcon.setImageResource(R.drawable.editor_icon_studio_draft_multi_unselect);
        }
    }

    /**
     * Only onItemSelected does any work on this screen; the other callbacks are empty.
     */
    private final DraftItemListener itemListener = new DraftItemListener() {
        @Override
        public void onItemClick(View view, ProjectEntity entity) {

        }

        @Override
        public void onItemSelected(ProjectEntity entity, boolean isSelected) {
            // The counts are updated first, then the changed row is redrawn.
            updateSelectionState();
            // 局部刷新选中项，保证选中框更新
            if (recyclerViewAdapter != null && recyclerViewAdapter.getDataList().contains(entity)) {
                // The lookup uses equals, so an entity that is no longer in the list refreshes
                // nothing.
                int position = recyclerViewAdapter.getDataList().indexOf(entity);
                recyclerViewAdapter.notifyItemChanged(position);
            }
        }

        @Override
        public void onSelectionChanged() {

        }

        @Override
        public void onItemOpen(ProjectEntity entity) { }

        @Override
        public void onItemRename(ProjectEntity entity) { }

        @Override
        public void onItemCopy(ProjectEntity entity) { }

        @Override
        public void onSelectAllChanged(boolean isAllSelected) { }
    };

    // ==================== 数据回调 ====================

    /**
     * 草稿列表加载完成回调
     */
    final void onDraftsLoaded(List list) {
        // Updates that arrive while the activity is finishing, or after onDestroy has cleared the
        // adapter, are dropped.
        if (isFinishing()) {
            return;
        }
        // 防止 Activity 销毁后回调空指针
        if (mRecyclerView == null || recyclerViewAdapter == null) {
            return;
        }
        // Unchecked cast: the observer passes the LiveData value through as a raw List.
        List<ProjectEntity> entities = (List<ProjectEntity>) list;
        // 复制一份列表交给适配器
        List<ProjectEntity> projects = new ArrayList<>(entities);
        recyclerViewAdapter.setDataList(projects);
        // A full refresh, because the whole list has been replaced.
        recyclerViewAdapter.notifyDataSetChanged();
        titleView.setText(getResources().getText(R.string.xiaoying_str_studio_label) + " " + projects.size());
        updateSelectionState();
    }

    /**
     * 删除完成后关闭页面
     */
    final void onDeleteComplete(List deleteResults) {
        // Closes the screen without reading the results passed in.
        finish();
    }

    /**
     * The draft scan has finished (sticky scan-done event, as DraftUserFragment receives it): the
     * list is read again. Registered in onCreate only while the project manager is not loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onScanDone(ToggleState toggleState) {
        if (viewModel != null && !isFinishing()) {
            // Skipped while the activity is finishing, so no reload starts for a screen that is
            // closing.
            viewModel.reloadDrafts();
        }
    }

    // ==================== 点击事件 ====================

    private void initView() {
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        mRecyclerView = findViewById(R.id.studio_recyclerview);
        checkAllLayout = findViewById(R.id.ll_editor_check_all);
        checkAllIcon = findViewById(R.id.iv_editor_check_all);
        deleteButton = findViewById(R.id.tv_editor_multi_del);
        // All three controls share this activity's onClick, which tells them apart by identity.
        backButton.setOnClickListener(this);
        checkAllLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            // 返回
            finish();
        } else if (v.equals(deleteButton)) {
            // 批量删除
            if (recyclerViewAdapter == null) {
                return;
            }
            List<ProjectEntity> selectedDrafts = recyclerViewAdapter.getSelectedDrafts();
            if (!selectedDrafts.isEmpty()) {
                // Only a non-empty selection reaches the ViewModel. RESULT_OK is set as soon as
                // confirmDelete returns.
                viewModel.confirmDelete(this, selectedDrafts);
                setResult(RESULT_OK);
            }
        } else if (v.equals(checkAllLayout)) {
            // 全选 / 取消全选
            if (recyclerViewAdapter.getSelectedDrafts().size() == recyclerViewAdapter.getItemCount()) {
                // When every item is already selected, the tap clears the selection, and that
                // includes the 0-of-0 case of an empty list. Otherwise it selects all.
                recyclerViewAdapter.clearSelection();
            } else {
                recyclerViewAdapter.selectAll();
            }
            // A full refresh, because any number of check marks may have changed.
            recyclerViewAdapter.notifyDataSetChanged();
            updateSelectionState();
        }
    }

    // ==================== 生命周期 ====================

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregisters only if onCreate registered, matching the conditional register.
            EventBus.getDefault().unregister(this);
        }
        // With the adapter cleared, late draft-list callbacks return early in onDraftsLoaded, and
        // updateSelectionState does nothing.
        recyclerViewAdapter = null;
    }
}
