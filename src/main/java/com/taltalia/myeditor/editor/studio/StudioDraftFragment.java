/*
 * Shows the user's saved drafts as a three-column grid and lets the user open, delete, upload or
 * multi-select them. onCreateView creates a StudioController presenter, binds this fragment as its
 * view, wires the grid and the selection panel, then starts a reload. The presenter answers
 * through the StudioView callbacks: showProjects, showScanResult and onProjectsDeleted. The paused
 * flag, set and cleared by the lifecycle methods, decides when a reload may run, and the selection
 * panel is toggled through setSelectionMode.
 */
package com.taltalia.myeditor.editor.studio;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.util2.ViewAnimationHelper;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.FragmentBase;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtilsV7;
import com.taltalia.myeditor.editor.service.ProjectScanService;
import com.taltalia.myeditor.editor.studio.draft.StudioController;
import com.taltalia.myeditor.editor.studio.draft.StudioView;
import com.taltalia.myeditor.editor.studio.widget.DraftManagerView;
import com.taltalia.myeditor.editor.studio.widget.StudioWidgetCallback;
import com.taltalia.myeditor.sdk.display.DensityUtils;
import com.taltalia.myeditor.sdk.draft.DraftManager;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;
import com.taltalia.myeditor.ui.dialog.ConfirmDialog;
import com.taltalia.rescue.Rescue;
import com.taltalia.rescue.model.LogModel;
import com.galtafen.framework.animation.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements StudioView so the presenter can push project lists, scan results and deletion results
 * back into this screen.
 */
public class StudioDraftFragment extends FragmentBase implements StudioView {

    private FragmentActivity mActivity = null;
    private RecyclerView mRecyclerView = null;
    private NestedScrollView scrollView;
    private DraftAdapter draftAdapter;
    private StudioController presenter;

    private DraftManagerView draftManagerView;
    private LinearLayout searchTipLayout;
    private View tipsLayout = null;
    private View hideButton = null;
    /**
     * True between onPause and the end of onResume; blocks the delayed reload in showScanResult
     * and makes onResume reload only after a real pause.
     */
    private boolean paused = false;

    /**
     * Always asks the presenter for a reload. When more project files exist than DraftManager
     * counts, it also shows the search tip 900 ms later and registers the refresh receiver. For
     * example, 7 files and 5 known drafts start the search tip.
     */
    private void refreshDrafts() {
        int count = DraftManager.getInstance().getCount();
        // more project files on disk than known drafts: show the draft search tip
        if (ProjectManagerBase.countProjectFiles() > count) {
            // Posted on the RecyclerView, so it needs mRecyclerView to be bound first, which
            // onCreateView guarantees by calling bindViews before this method.
            mRecyclerView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showSearchProgress();
                    presenter.registerRefreshReceiver();
                }
            }, 900);
        }
        presenter.reloadProjects(true);

    }

    /**
     * Must run after bindViews, because it uses mRecyclerView, and before refreshDrafts, so the
     * adapter exists when projects arrive.
     */
    private void setupRecyclerView() {
        draftAdapter = new DraftAdapter(mActivity);
        draftAdapter.setSelectionMode(false);
        draftAdapter.setListener(draftActionListener);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        // Drops an earlier decoration so spacing is not added twice if the same RecyclerView is
        // set up again.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view
                        .getLayoutParams();
                int spanIndex = params.getSpanIndex();
                // Position 0 gets no side inset. Otherwise the right column gets 0.75dp on its
                // left, the middle column 0.75dp on both sides, and the left column 0.75dp on its
                // right. Two neighbouring cells are therefore 1.5dp apart, matching the 1.5dp
                // bottom gap below every row.
                if (position > 0) {
                    if (spanIndex == 2) {
                        outRect.right = 0;
                        outRect.left = DensityUtils.dpFloatToPixel(mActivity, 0.75f);
                    } else if (spanIndex == 1) {
                        outRect.right = DensityUtils.dpFloatToPixel(mActivity, 0.75f);
                        outRect.left = DensityUtils.dpFloatToPixel(mActivity, 0.75f);
                    } else {
                        outRect.left = 0;
                        outRect.right = DensityUtils.dpFloatToPixel(mActivity, 0.75f);
                    }
                }
                outRect.bottom = DensityUtils.dpFloatToPixel(mActivity, 1.5f);
                outRect.top = 0;
            }

        });
        mRecyclerView.setAdapter(draftAdapter);
        // The panel's select-all toggle selects or clears all items, redraws and updates the
        // count. Its complete action gathers the _id of each selected draft and asks the presenter
        // to confirm deletion, doing nothing when none are selected.
        draftManagerView.setListener(new StudioWidgetCallback() {
            @Override
            public void onStateChanged(boolean isSelectAll) {
                if (isSelectAll) {
                    draftAdapter.selectAll();
                } else {
                    draftAdapter.clearSelection();
                }
                draftAdapter.notifyDataSetChanged();
                draftManagerView.setSelectedCount(draftAdapter.getSelectedDrafts().size());
            }

            @Override
            public void onComplete() {
                if (draftAdapter == null) {
                    return;
                }
                List<ProjectEntity> selectedDrafts = draftAdapter.getSelectedDrafts();
                if (!selectedDrafts.isEmpty()) {
                    List<Long> projectIds = new ArrayList<>();
                    for (ProjectEntity entity : selectedDrafts) {
                        projectIds.add(entity._id);
                    }
                    presenter.confirmDeleteProjects(projectIds);
                }
            }
        });
    }

    /**
     * Shows the tip only when exactly one draft exists and the preference flag is still false. The
     * flag is written at once so the tip appears a single time, and the tip hides itself after 5
     * seconds unless dismissed earlier.
     */
    private void showFirstProjectTips() {
        if (tipsLayout == null) {
            return;
        }
        List<ProjectEntity> list = DraftManager.getInstance().getList();
        if (null != list) {
            boolean isShowTips = AppPreferencesSetting.getInstance().getAppSettingBoolean(
                    "key_preferences_studio_show_tips", false);
            if (list.size() == 1 && !isShowTips) {
                tipsLayout.setVisibility(View.VISIBLE);
                AppPreferencesSetting.getInstance()
                        .setAppSettingBoolean("key_preferences_studio_show_tips",
                                true);
                tipsLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideTips();
                    }
                }, 5000);
            }
        }
    }

    /**
     * Slides the tip up by its own height over 1.5 seconds and sets it GONE when the animation
     * ends. It also removes the hide button's click listener so a later tap cannot start the slide
     * again.
     */
    private void hideTips() {
        if (tipsLayout != null) {
            ObjectAnimator objectAnimator = ObjectAnimator
                    .ofFloat(tipsLayout, "translationY", 0, -tipsLayout.getHeight())
                    .setDuration(1500);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tipsLayout.setVisibility(View.GONE);
                }
            });
            objectAnimator.start();
            hideButton.setOnClickListener(null);
        }
    }

    /**
     * Routes item actions to the presenter. A click deletes the item and logs a behaviour event
     * when an activity is attached. The rename action shows the upload confirmation instead.
     */
    private DraftItemListener draftActionListener = new DraftItemListener() {
        @Override
        public void onItemClick(View v, ProjectEntity item) {
            if (mActivity != null) {
                UserBehaviorUtilsV7.onEventClickHomepageDraftList(mActivity, "删除");
            }
            presenter.deleteProject(item);
        }

        @Override
        public void onItemOpen(ProjectEntity item) {
            presenter.onProjectClick(item);
        }

        @Override
        public void onItemCopy(ProjectEntity item) {

        }

        @Override
        public void onItemSelected(ProjectEntity item, boolean selected) {
            // The panel shows "all selected" only when the selected count equals the adapter's
            // item count, e.g. 4 of 4, but not 3 of 4.
            List<ProjectEntity> selectedDrafts = draftAdapter.getSelectedDrafts();
            if (selectedDrafts.size() == draftAdapter.getDataItemCount()) {
                draftManagerView.setAllSelected(true);
            } else {
                draftManagerView.setAllSelected(false);
            }
            draftManagerView.setSelectedCount(selectedDrafts.size());
        }

        @Override
        public void onSelectAllChanged(boolean selected) {

        }

        @Override
        public void onItemRename(ProjectEntity item) {
            if (item != null) {
                // After confirmation, logs a warning entry, uploads the project file at prj_url
                // through ProjectScanService and shows a toast; cancelling does nothing.
                ConfirmDialog.create(mActivity)
                        .content(R.string.xiaoying_str_prj_send_tip_2)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                Rescue.log(new LogModel().withPageName(mActivity.getLocalClassName()).withLogLevel("WARING").withMessage("Upload_User_ProjectFile"));
                                ProjectScanService.uploadProjectFile(mActivity.getApplicationContext(), item.prj_url);
                                ToastUtils.show(VivaBaseApplication.getInstance(),
                                        VivaBaseApplication.getInstance().getString(R.string.xiaoying_str_ve_after_uplode_toast),
                                        Toast.LENGTH_SHORT);
                            }
                        })
                        .build()
                        .show();
            }
        }

        @Override
        public void onSelectionChanged() {
        }
    };

    /**
     * The linear interpolator gives the loading icon a constant rotation speed. The tip is then
     * slid into view and a "Find_Draft_Show" event is logged.
     */
    private void showSearchProgress() {
        ImageView imgIcon = (ImageView) searchTipLayout
                .findViewById(R.id.imgview_draft_search_icon);
        Animation loadAnimation = AnimationUtils.loadAnimation(VivaBaseApplication.getInstance(),
                R.anim.xiaoying_anim_rotate_loading);
        loadAnimation.setInterpolator(new LinearInterpolator());
        imgIcon.startAnimation(loadAnimation);

        searchTipLayout.setVisibility(View.VISIBLE);
        ViewAnimationHelper.setVisibleWithSlide(searchTipLayout, true, true, 0);
        HashMap<String, String> data = new HashMap<>();
        data.put("action", "find");
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), "Find_Draft_Show", data);
    }

    /**
     * Guards the reload so a result arriving while the screen is paused, or before a presenter
     * exists, triggers nothing.
     */
    private void refreshIfNotPaused() {
        if (!paused && presenter != null) {
            presenter.reloadProjects(true);
        }
    }

    /**
     * The hide button may be absent from the layout, hence the null check before attaching its
     * listener.
     */
    private void bindViews(View root) {
        // init views
        mRecyclerView = root.findViewById(R.id.studio_recyclerview);
        searchTipLayout = root.findViewById(R.id.linearlayout_draft_search_tip);
        tipsLayout = root.findViewById(R.id.studio_tips_layout);
        hideButton = root.findViewById(R.id.xiaoying_btn_hide);
        scrollView = root.findViewById(R.id.studio_scroll_view2);
        if (hideButton != null) {
            hideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideTips();
                }
            });
        }
    }

    /**
     * The panel slides in from 44dp below its resting place to 0, and slides out from 0 back to
     * 44dp; the finish callbacks do nothing.
     */
    private void animateDraftPanel(boolean isShow) {
        if (isShow) {
            draftManagerView.setVisibility(View.VISIBLE);
            ViewUtils.slideIn(draftManagerView, DensityUtils.dpToPixelByDevice(44), 0,
                    new ViewUtils.SlideAnimationListener() {
                        @Override
                        public void onFinish() {
                        }
                    });
        } else {
            ViewUtils.slideOut(draftManagerView, 0, DensityUtils.dpToPixelByDevice(44),
                    new ViewUtils.SlideAnimationListener() {
                        @Override
                        public void onFinish() {
                        }
                    });
        }
    }

    /**
     * Shows the empty placeholder or the list, never both. INVISIBLE keeps the hidden view's space
     * in the layout.
     */
    private void updateEmptyState(boolean isEmpty) {
        if (scrollView != null) {
            ImageView noDataIconView = scrollView.findViewById(R.id.studio_no_video_icon);
            noDataIconView.setImageResource(R.drawable.editor_studio_draft_empty_bg);
            scrollView.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Swaps the spinning icon for the done icon, stops its rotation and shows the message. After
     * 900 ms it reloads, unless paused, and hides the tip. It skips both when the activity is gone
     * or finishing.
     */
    private void showScanResult(String msg) {
        ImageView imgIcon = (ImageView) searchTipLayout
                .findViewById(R.id.imgview_draft_search_icon);
        imgIcon.setImageResource(R.drawable.xy_studio_imgview_draft_search_done_icon);
        imgIcon.clearAnimation();

        ((TextView) searchTipLayout.findViewById(R.id.txtview_draft_info)).setText(msg);
        searchTipLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                refreshIfNotPaused();
                ViewAnimationHelper.setVisibleWithSlide(searchTipLayout, false, true, 0);
                searchTipLayout.setVisibility(View.GONE);
            }
        }, 900);
    }

    @Override
    public void showScanResult(int scannedFile) {
        // Concatenating with "" passes the scanned file count to the format string as text.
        showScanResult(getString(R.string.xiaoying_str_Draft_prj_scan_result_tipfmt,
                scannedFile + ""));
    }

    public View getDraftManagerView() {
        return draftManagerView;
    }

    @Override
    public String getFromPage() {
        return null;
    }

    @Override
    public void showLoading() {
        // Only redraws when the list is visible, so nothing is redrawn while the empty placeholder
        // is shown.
        if (draftAdapter != null && mRecyclerView.getVisibility() == View.VISIBLE) {
            draftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showProjects(List<ProjectEntity> projects) {
        // Nothing is drawn once the host activity is gone or finishing. The empty state is updated
        // before the adapter check, so the placeholder reflects the list even before the grid is
        // ready.
        Activity hostActivity = getHostActivity();
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }
        updateEmptyState(projects.isEmpty());
        if (mRecyclerView == null || draftAdapter == null) {
            return;
        }
        // Hands the adapter its own list instance instead of the presenter's list.
        List<ProjectEntity> draftItems = new ArrayList<ProjectEntity>(projects);
        draftAdapter.setDataList(draftItems);
        draftAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProjectsDeleted(List<Long> projectIds) {
        if (projectIds == null || projectIds.isEmpty()) {
            return;
        }
        if (draftAdapter == null) {
            return;
        }
        if (draftAdapter.isSelectionMode() && draftManagerView != null) {
            DraftLogger.logMultiSelectOperation(getContext(), draftManagerView.getOperationSource(), "delete");
        }
        // If the deleted count equals the current item count, all drafts are treated as removed
        // and the empty state is shown. For example, with 5 items, deleting 5 shows the
        // placeholder, deleting 1 removes a single position, and deleting 3 redraws from
        // DraftManager's list.
        int count = draftAdapter.getDataList().size();
        if (projectIds.size() != count) {
            if (projectIds.size() == 1) {
                Long projectId = projectIds.get(0);
                int position = draftAdapter.findPosition(projectId);
                draftAdapter.removeItem(position);
            } else {
                List<ProjectEntity> draftItems = DraftManager.getInstance().getList();
                if (draftItems == null || draftItems.isEmpty()) {
                    updateEmptyState(true);
                } else {
                    showProjects(draftItems);
                }
            }
        } else {
            updateEmptyState(true);
        }
        // Every deletion ends selection mode: the panel slides out, the selection clears and the
        // panel counters reset to zero.
        animateDraftPanel(false);
        draftAdapter.setSelectionMode(false);
        draftAdapter.clearSelection();
        if (draftManagerView != null) {
            draftManagerView.setSelectedCount(0);
            draftManagerView.setAllSelected(false);
        }
        draftAdapter.notifyDataSetChanged();
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Selections are cleared both when entering and when leaving selection mode. Leaving also logs
     * a "cancel" operation with the panel's source.
     */
    public void setSelectionMode(boolean selectionMode) {
        animateDraftPanel(selectionMode);
        if (!selectionMode) {
            DraftLogger.logMultiSelectOperation(getContext(), draftManagerView.getOperationSource(), "cancel");
        }
        if (draftAdapter != null) {
            draftAdapter.setSelectionMode(selectionMode);
            draftAdapter.clearSelection();
            draftManagerView.setSelectedCount(0);
            draftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a FragmentActivity; any other host throws a
        // ClassCastException here.
        mActivity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detaches any presenter left from an earlier view, so only the new presenter stays bound
        // to this fragment.
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = new StudioController();
        presenter.bindView(this);
        presenter.init(getContext());
        // init layout
        View contentView = inflater.inflate(R.layout.editor_draft_frag_for_user_layout, container, false);
        // The selection panel is built in code, not taken from the layout; getDraftManagerView
        // lets the host place it.
        draftManagerView = new DraftManagerView(mActivity);
        bindViews(contentView);
        setupRecyclerView();
        refreshDrafts();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first display already reloads in onCreateView, so a reload here runs only when
        // returning from a pause.
        if (presenter != null && paused) {
            presenter.reloadProjects(true);
        }
        showFirstProjectTips();
        // Cleared last, after the tips check, so anything earlier in onResume still sees the
        // paused state.
        paused = false;
    }

}
