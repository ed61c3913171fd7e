/*
 * Shows the user's drafts in a RecyclerView, either as a list or as a two-column grid, and acts as
 * the StudioView for a StudioController presenter. The presenter is created and bound in
 * onCreateView and calls back into showProjects, onProjectsDeleted and showScanResult. In manage
 * mode a slide-in DraftManagerView panel appears, and selectedIds is kept in step with per-item
 * checks and the select-all box. On completion the selected ids go to the presenter for delete
 * confirmation. The paused flag makes resume and scan-result reloads happen only after a real
 * pause, or only while the fragment is resumed.
 */
package com.taltalia.myeditor.editor.studio;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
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

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.MiscManager;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.FragmentBase;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.editor.common.helper.EditorCommonHelper;
import com.taltalia.myeditor.editor.studio.adapter.DraftAdapterListener;
import com.taltalia.myeditor.editor.studio.adapter.DraftListAdapter;
import com.taltalia.myeditor.editor.studio.adapter.RefreshListener;
import com.taltalia.myeditor.editor.studio.draft.StudioController;
import com.taltalia.myeditor.editor.studio.draft.StudioView;
import com.taltalia.myeditor.editor.studio.widget.DraftManagerView;
import com.taltalia.myeditor.editor.studio.widget.StudioWidgetCallback;
import com.taltalia.myeditor.module.ad.route.AdRouter2;
import com.taltalia.myeditor.sdk.draft.DraftManager;
import com.taltalia.myeditor.sdk.display.DensityUtils;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;
import com.taltalia.myeditor.util2.ViewAnimationHelper;
import com.galtafen.framework.anim.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 草稿箱列表Fragment
 */
public class DraftListFragment extends FragmentBase implements StudioView {

    private static final String TAG = "d";

    /**
     * Host hook told when the tips banner hides and when a delete finishes; it may stay null, so
     * every use is null-checked.
     */
    private DraftListCallback callback;
    private StudioController presenter;
    private RecyclerView mRecyclerView = null;           // 使用RecyclerView实现列表/网格视图切换
    /**
     * Read from the arguments in onCreate; showProjects uses it to choose the layout manager on
     * every reload.
     */
    private boolean listMode = true;                     // 列表/网格视图模式, 默认是列表模式
    /**
     * Set when showDialogsIfNeeded opens a rate or share dialog; it runs before initData, which
     * then skips AdRouter2 registration.
     */
    private boolean dialogShown = false;
    /**
     * Set in onPause and cleared at the end of onResume, so onResume reloads only when returning
     * from a pause and reloadIfResumed stays idle while paused.
     */
    private boolean paused = false;
    /**
     * Changed only through setManageMode, which toggleManagePanel calls when the slide animation
     * ends; item checks are ignored while this is false.
     */
    private boolean manageMode = false;
    private LinearLayout draftSearchTip;
    private View tipsLayout;
    private View hideTipsButton;
    private DraftListAdapter draftAdapter;
    private NestedScrollView scrollView;
    private DraftManagerView draftManagerView;
    // 选择模式参数
    private boolean projectSelectMode;
    // 选中的工程项目，使用LinkedHashMap是为了保证插入顺序
    private Map<Long, Boolean> selectedIds = new LinkedHashMap<>();

    /**
     * Routes adapter events either into the selection map or to the presenter.
     */
    private DraftAdapterListener adapterListener=new DraftAdapterListener(){

        @Override
        public void onItemChecked(
            ProjectEntity projectItem,
            boolean isChecked
        ) {
            if(manageMode&&projectItem!=null){
                if(isChecked){
                    // A repeated check of the same id overwrites its entry, so the count cannot
                    // grow past the number of drafts. For example, with 3 drafts and 2 held,
                    // checking the third gives a size of 3, which lights select-all; unchecking
                    // one drops the size back to 2.
                    selectedIds.put(projectItem._id,true);
                }else{
                    selectedIds.remove(projectItem._id);
                }
                // 更新状态
                int dataCount = draftAdapter.getDataList().size();
                // The select-all box is shown checked only when the number of listed drafts
                // equals the number of ids held here.
                draftManagerView.setChecked(dataCount==selectedIds.size());
                // 更新数量
                draftManagerView.setSelectedCount(selectedIds.size());
            }
        }

        @Override
        public void onItemClick(ProjectEntity projectItem) {
            openDraft(projectItem);
        }

        @Override
        public void onItemOperate(ProjectEntity projectItem) {
            presenter.operateProject(projectItem);
        }

        @Override
        public void onItemDelete(ProjectEntity projectItem) {
            presenter.deleteProject(projectItem);
        }

    };

    /**
     * The flags are stored as arguments so they survive fragment recreation; onCreate reads them
     * back with defaults of list mode true and select mode false.
     */
    public static DraftListFragment newInstance(boolean listMode, boolean selectMode) {
        DraftListFragment fragment = new DraftListFragment();
        Bundle args = new Bundle();
        args.putBoolean("key_list_mode", listMode);
        args.putBoolean("key_is_project_select_mode", selectMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFromPage() {
        // 从Activity的Intent中获取原始页面信息
        return getHostActivity().getIntent().getStringExtra("activityID");
    }

    @Override
    public void showLoading() {
        // Refreshes only when the list is on screen. draftAdapter is assigned in initViews
        // together with mRecyclerView, so it is set whenever this condition passes.
        if(mRecyclerView!=null &&
            mRecyclerView.getVisibility()==View.VISIBLE){
            draftAdapter.notifyDataSetChanged();
        }
    }

    public boolean isManageMode() {
        return manageMode;
    }

    @Override
    public void showProjects(List<ProjectEntity> projectItems) {
        // Returns early if the host is gone or finishing. Otherwise it switches between the empty
        // view and the list, then re-installs the layout manager and adapter on each call so a
        // listMode change from setListMode takes effect on the next reload.
        Activity activity = getHostActivity();
        if(activity==null||activity.isFinishing()){
            return;
        }
        updateEmptyView(projectItems.isEmpty());
        if(mRecyclerView==null||draftAdapter==null){
            return;
        }
        if(listMode){
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            mRecyclerView.setAdapter(draftAdapter);
            draftAdapter.setLinear(true);
        }else{
            mRecyclerView.setLayoutManager(new GridLayoutManager(activity,2));
            mRecyclerView.setAdapter(draftAdapter);
            draftAdapter.setLinear(false);
        }
        // The adapter receives its own copy, so later changes to the caller's list do not reach
        // it.
        List<ProjectEntity> dataList = new ArrayList<>(projectItems);
        draftAdapter.setDataList(dataList);
        draftAdapter.setSelectMode(projectSelectMode);
    }

    @Override
    public void onProjectsDeleted(List<Long> ids) {
        if(ids==null||ids.isEmpty()){
            return;
        }
        LogUtils.i(TAG,"Manage Delete Result list:"+ids.toString());
        if(manageMode){
            // The selection state is logged before any exit from manage mode clears it.
            DraftLogger.logMultiSelectOperation(getContext(),draftManagerView.getSelectionState(),"delete");
        }
        if(callback!=null){
            callback.onDeleteDone();
        }
        // 记录当前总草稿项目数
        int total = draftAdapter.getDataList().size();
        if(ids.size()!=total){
            if(ids.size()==1){
                Long itemId = ids.get(0);
                int index = draftAdapter.indexOf(itemId);
                draftAdapter.removeItem(index);
                return;
            }
            List<ProjectEntity> list = DraftManager.getInstance().getList();
            if(list!=null&&!list.isEmpty()){
                showProjects(list);
                return;
            }
        }
        updateEmptyView(true);
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Does nothing if the host is finishing; in select mode a tap hands the project to
     * onProjectSelect instead of opening it.
     */
    public void openDraft(ProjectEntity projectItem) {
        Activity activity = getActivity();
        if(activity==null||activity.isFinishing()){
            return;
        }
        if(projectSelectMode){
            presenter.onProjectSelect(projectItem);
        }else{
            presenter.onProjectClick(projectItem);
        }
    }

    /**
     * 设置列表/网格视图模式并重新加载
     */
    public void setListMode(boolean listMode) {
        // The reload ends in showProjects, which rebuilds the layout manager for the new mode.
        this.listMode = listMode;
        presenter.reloadProjects(true);
    }

    /**
     * 设置管理模式
     */
    public void setManageMode(boolean manage) {
        // Each switch clears selectedIds, so ids from an earlier manage session never count toward
        // the total or the delete set.
        manageMode = manage;
        selectedIds.clear();
        if(draftAdapter!=null){
            draftAdapter.setManageMode(manage);
        }
    }

    /**
     * 根据条件切换管理模式状态
     */
    public boolean toggleManagePanel(boolean enableAnim) {
        // The panel's visibility decides the direction, and the method returns true when opening.
        // Manage mode flips only when the 44 dp slide finishes, so checks made mid-animation still
        // follow the old mode.
        boolean open = draftManagerView.getVisibility()!=View.VISIBLE;
        if (open) {
            draftManagerView.setVisibility(View.VISIBLE);
            ViewUtils.slideIn(draftManagerView, DensityUtils.dpToPixel(44.0F), 0.0F, new ViewUtils.SlideAnimationListener() {
                @Override
                public void onFinish() {
                    setManageMode(true);
                }
            });
        } else {
            ViewUtils.slideOut(draftManagerView, 0.0F, DensityUtils.dpToPixel(44.0F), new ViewUtils.SlideAnimationListener() {
                @Override
                public void onFinish() {
                    draftManagerView.setVisibility(View.GONE);
                    setManageMode(false);
                }
            });
        }
        // enableAnim only gates this cancel log. The log runs before the slide-out finishes, so
        // getSelectionState still sees the selection that setManageMode(false) later clears.
        if (enableAnim && !open) {
            DraftLogger.logMultiSelectOperation(getContext(), draftManagerView.getSelectionState(), "cancel");
        }
        return open;
    }

    /**
     * Needs initViews to have run, because it posts on mRecyclerView. When there are more project
     * files on disk than draft entries, the scan tip and refresh receiver start after 900 ms. The
     * list is reloaded and the list mode saved in every case.
     */
    private void initData() {
        if (!dialogShown && getActivity() != null) {
            AdRouter2.getInstance().register(this);
        }
        int drafEntityCount = DraftManager.getInstance().getCount();
        int projectFileCount = ProjectManagerBase.countProjectFiles();
        if (projectFileCount > drafEntityCount) {
            // 工程文件个数大于数据库中的草稿项目数时，显示草稿扫描提示
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSearchAnimation();
                    presenter.registerRefreshReceiver();
                }
            }, 900);
        }
        presenter.reloadProjects(true);
        EditorCommonHelper.saveListMode(VivaBaseApplication.getInstance(), listMode);
    }

    private void showTipsIfNeeded() {
        if (tipsLayout == null) {
            return;
        }
        List<ProjectEntity> data = DraftManager.getInstance().getList();
        if (data == null) {
            return;
        }
        // The preference marks that the tips were already shown once.
        boolean showTips = AppPreferencesSetting.getInstance().getAppSettingBoolean("key_preferences_studio_show_tips", false);
        // The tips appear only when exactly one draft exists and they have never been shown;
        // setting the flag right away keeps them from showing again, and they hide themselves
        // after 10 seconds.
        boolean showTipsFinal = data.size() == 1 && !showTips;
        if (showTipsFinal) {
            tipsLayout.setVisibility(View.VISIBLE);
            AppPreferencesSetting.getInstance().setAppSettingBoolean("key_preferences_studio_show_tips", true);
            tipsLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideTips();
                }
            }, 10000);
        }
    }

    /**
     * Called by both the hide button and the 10-second timer. It slides the banner up by its own
     * height over 1.5 s, sets it to GONE when the animation ends, and detaches the button's click
     * handler.
     */
    private void hideTips() {
        if (callback != null) {
            callback.onTipsHidden();
        }
        if (tipsLayout != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(tipsLayout, "translationY", 0f, -tipsLayout.getHeight()).setDuration(1500);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tipsLayout.setVisibility(View.GONE);
                }
            });
            animator.start();
            hideTipsButton.setOnClickListener(null);
        }
    }

    /**
     * Spins the search icon at constant speed through a linear interpolator, slides the tip in and
     * logs the show event.
     */
    private void showSearchAnimation() {
        ImageView iconView = draftSearchTip.findViewById(R.id.imgview_draft_search_icon);
        Animation rotate = AnimationUtils.loadAnimation(VivaBaseApplication.getInstance(), R.anim.xiaoying_anim_rotate_loading);
        rotate.setInterpolator(new LinearInterpolator());
        iconView.startAnimation(rotate);
        draftSearchTip.setVisibility(View.VISIBLE);
        ViewAnimationHelper.setVisibleWithSlide(draftSearchTip, true, true, 0);

        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("action", "find");
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), "Find_Draft_Show", eventMap);
    }

    private void reloadIfResumed() {
        // Skips the reload while paused; onResume reloads anyway after a pause.
        if (!paused) {
            if (presenter != null) {
                presenter.reloadProjects(true);
            }
        }
    }

    /**
     * At most one dialog opens per view creation. The rate dialog wins when its flag equals 102
     * and the config is enabled; otherwise the share dialog opens when the share flag matches that
     * exact string.
     */
    private void showDialogsIfNeeded() {
        int rateDlgFlag = AppPreferencesSetting.getInstance().getAppSettingInt("key_show_rate_dialog_flag", 101);
        String shareDlgFlag = AppPreferencesSetting.getInstance().getAppSettingStr("key_show_share_dialog_flag", "7777/7777");
        if (rateDlgFlag == 102 && AppConfig.getInstance().isEnabled()) {
            dialogShown = true;
            MiscManager.getInstance().getListener().showRateDialog(getActivity());
        } else if ("8888/8888".equals(shareDlgFlag)) {
            dialogShown = true;
            showShareDialog();
        }
    }

    private void showShareDialog() {
        // The flag is overwritten before the dialog shows, so the share check in
        // showDialogsIfNeeded no longer matches on later creations.
        AppPreferencesSetting.getInstance().setAppSettingStr("key_show_share_dialog_flag", "9999/9999");
        MiscManager.getInstance().getListener().showShareAppDialog(getActivity());
    }

    /**
     * Binds the views and creates the adapter; showProjects and initData depend on the fields set
     * here, so this must run first.
     */
    private void initViews(View rootView){
        mRecyclerView = rootView.findViewById(R.id.studio_recyclerview);
        draftSearchTip = rootView.findViewById(R.id.linearlayout_draft_search_tip);
        tipsLayout = rootView.findViewById(R.id.studio_tips_layout);
        hideTipsButton = rootView.findViewById(R.id.xiaoying_btn_hide);
        scrollView = rootView.findViewById(R.id.studio_scroll_view2);
        draftManagerView = rootView.findViewById(R.id.draft_manager_view);
        if(hideTipsButton!=null){
            hideTipsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    hideTips();
                }
            });
        }
        // 初始化RecyclerView Adapter
        draftAdapter = new DraftListAdapter(getContext());
        draftAdapter.setItemListener(adapterListener);
        draftAdapter.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // Adapter-requested refreshes pass false, while every other reload in this class
                // passes true.
                presenter.reloadProjects(false);
            }
        });
        draftManagerView.setListener(new StudioWidgetCallback() {
            @Override
            public void onStateChanged(boolean checked) {
                // The adapter is updated first, then selectedIds mirrors it. Checking with 4
                // drafts puts all 4 ids for a count of 4, and unchecking clears the map to a count
                // of 0.
                draftAdapter.selectAll(checked);
                // 根据选中状态更新选择列表
                if(checked){
                    List<ProjectEntity> dataList = draftAdapter.getDataList();
                    if(dataList!=null&&!dataList.isEmpty()){
                        for (ProjectEntity item:dataList){
                            selectedIds.put(item._id,true);
                        }
                    }
                }else{
                    selectedIds.clear();
                }
                // 更新选择数量
                draftManagerView.setSelectedCount(selectedIds.size());
            }

            @Override
            public void onComplete() {
                // An empty selection does nothing. Otherwise the ids are copied in the order they
                // were checked and passed to the presenter for confirmation.
                if(!selectedIds.isEmpty()){
                    List<Long> items = new ArrayList<>(selectedIds.keySet());
                    presenter.confirmDeleteProjects(items);
                }
            }
        });
    }

    /**
     * When visible is true the scroll view with the empty illustration shows and the list hides,
     * and the reverse when false. INVISIBLE keeps both views' layout space.
     */
    private void updateEmptyView(boolean visible){
        if(scrollView!=null){
            ImageView ivBg = scrollView.findViewById(R.id.studio_no_video_icon);
            ivBg.setImageResource(R.drawable.editor_studio_draft_empty_bg);
            scrollView.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
        }
        if(mRecyclerView!=null){
            mRecyclerView.setVisibility(visible?View.INVISIBLE:View.VISIBLE);
        }
    }

    @Override
    public void showScanResult(int count) {
        ImageView iconView = draftSearchTip.findViewById(R.id.imgview_draft_search_icon);
        iconView.setImageResource(R.drawable.xy_studio_imgview_draft_search_done_icon);
        iconView.clearAnimation();
        String text = getContext().getString(R.string.xiaoying_str_Draft_prj_scan_result_tipfmt, "" + count);
        TextView txtview_draft_info = draftSearchTip.findViewById(R.id.txtview_draft_info);
        txtview_draft_info.setText(text);
        draftSearchTip.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                reloadIfResumed();
                ViewAnimationHelper.setVisibleWithSlide(draftSearchTip, false, true, 0);
                draftSearchTip.setVisibility(View.GONE);
            }
        }, 900);
    }

    public void setCallback(DraftListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent, in which case the field defaults stay.
        Bundle args = getArguments();
        if (args != null) {
            listMode = args.getBoolean("key_list_mode", true);
            projectSelectMode = args.getBoolean("key_is_project_select_mode", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = new StudioController();
        presenter.bindView(this);
        presenter.init(getContext());
        View view = inflater.inflate(R.layout.editor_fragment_draft, container, false);
        initViews(view);
        showDialogsIfNeeded();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
        if (presenter != null && paused) {
            presenter.reloadProjects(true);
        }
        showTipsIfNeeded();
        paused = false;
    }

    /**
     * Optional host hooks for the tips banner hiding and for delete completion.
     */
    public interface DraftListCallback {
        void onTipsHidden();
        void onDeleteDone();
    }
}
