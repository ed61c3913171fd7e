/*
 * Shows the filter board's parameter-adjust page: a list of preset names plus sliders driven by
 * FilterAdjustController, whose values reach the clip under the playhead through AdjustEffect
 * operations. The first slider change or tab pick opens an edit session, in which the host begins
 * editing, the title back is rerouted, and the engine state and every clip's params are
 * snapshotted. Values live in a UI range of -100 to 100 and are converted to and from the engine's
 * 0 to 100. Leaving by back or title compares clips with the snapshot and offers save or discard,
 * while the done button releases the snapshot.
 */
package com.taltalia.myeditor.editorx.board.filter.sub;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.filter.FilterAdjustController;
import com.taltalia.myeditor.editorx.board.filter.FilterLogger;
import com.taltalia.myeditor.editorx.board.filter.adapter.FilterParamNameAdapter;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.controller.title.TitleController;
import com.taltalia.myeditor.editorx.util.ExitDialogHelper;
import com.taltalia.myeditor.sdk.clipedit.AdjustEffect;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterParamAdjustSubView extends LinearLayout {

    /**
     * Key of the engine snapshot that snapshotParams saves, the discard handler restores and
     * finishAdjust releases.
     */
    private final String filterKey = "Filter_Adjust";
    /**
     * Installed as the title click listener each time a session opens, so the title back goes to
     * onTitleBack.
     */
    private final TitleController.TitleClickListener backCallback = new ParamAdjustClickCallback(this);

    /**
     * Host supplying workspace and title. applyParams, loadClipParams, finishAdjust and
     * confirmOrRevert call it without a null check, so setRequest must come first.
     */
    private ParamAdjustRequest request;

    /**
     * Row names, also read by SpacingItemDecoration to find the last row.
     */
    private List<String> list;

    private RecyclerView mRecyclerView;
    private FilterParamNameAdapter nameAdapter;
    private FilterAdjustController paramController;
    /**
     * True from the first edit until the session ends; it keeps beginEditing and the snapshot to
     * once per session.
     */
    private boolean isAdjusting;
    /**
     * Slider values in UI range. init replaces this array with a copy of preset 0, and
     * loadClipParams overwrites entries 0 to 9 from the clip.
     */
    private int[] currentParams = new int[10];
    /**
     * Sent to the engine as the previous state of a preview; null until onReset or an item click
     * fills it.
     */
    private int[] savedParams;
    private ClipModelV2 currentClip;

    /**
     * Per-clip copy of engine params taken when a session opens, keyed by clip object; a clip
     * without params maps to null.
     */
    Map<ClipModelV2, int[]> savedClipParams = new HashMap<>();

    public FilterParamAdjustSubView(Context context) {
        super(context);
        init();
    }

    public void setRequest(ParamAdjustRequest request) {
        this.request = request;
    }

    public interface ParamAdjustRequest {

        void beginEditing();

        void endEditing();

        EngineProject getIqeWorkSpace();

        TitleController getTitleController();
    }

    /** The filter board's name for the request: entering and leaving the adjust session. */
    public interface ParamHost extends ParamAdjustRequest {

        void onEnterEdit();

        void onLeaveEdit();

        @Override
        default void beginEditing() {
            onEnterEdit();
        }

        @Override
        default void endEditing() {
            onLeaveEdit();
        }
    }

    /** The filter board after a seek/pause or an engine change: reload the clip under the playhead. */
    public void syncSelectedFilter(boolean forceUpdate) {
        loadClipParams(forceUpdate);
    }

    /** The VIP dialog's delete: back to the preset at pos (0 is the reset row). */
    public void resetParams(int pos, boolean fromUser) {
        selectTab(pos, fromUser);
    }

    /** The board's done button. */
    public void onAdjustDone(boolean applyToAll) {
        finishAdjust(applyToAll);
    }

    /**
     * Order matters: currentParams and the controller listener exist before bindViews, and the
     * list is built before any click can reach selectTab.
     */
    private void init() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.editorx_filter_param_adjust_layout, this, true);
        mRecyclerView = root.findViewById(R.id.filter_def_recyclerview);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(mRecyclerView.getContext()));

        currentParams = FilterAdjustController.PRESET_VALUES[0].clone();
        paramController = new FilterAdjustController();
        paramController.setParamListener(new FilterAdjustController.ParamChangeListener() {
            @Override
            public void onParamChanged(int position, int value, boolean fromUser) {
                // Any first change, from the user or not, opens the session and snapshots every
                // clip before the new value is applied.
                if (!isAdjusting && request != null) {
                    request.beginEditing();
                    request.getTitleController().setTitleClickListener(backCallback);
                    isAdjusting = true;
                    snapshotParams();
                }
                currentParams[position] = value;
                // User changes send savedParams as the previous values; programmatic ones send
                // none, which convertParams keeps as null.
                if (fromUser) {
                    applyPreview(currentParams, savedParams);
                } else {
                    applyPreview(currentParams, null);
                }
            }

            @Override
            public void onReset() {
                // A copy, so later writes into currentParams leave the saved values as they were.
                savedParams = currentParams.clone();
            }
        });
        onReady();
        paramController.bindViews(root);
        setupListView();
        setupItemClickListener();
    }

    /**
     * Any touch click copies currentParams into savedParams, even one that then returns early;
     * only a click on the name text selects a tab.
     */
    private void setupItemClickListener() {
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                savedParams = currentParams.clone();
                if (view == null || nameAdapter == null || view.getId() != R.id.filter_def_name_text) {
                    return;
                }
                selectTab(position, false);
            }
        });
    }

    private void setupListView() {
        // 列表数据源
        list = getParamNames(getContext());
        nameAdapter = new FilterParamNameAdapter(new ArrayList<String>());
        nameAdapter.setNewData(list);
        mRecyclerView.setAdapter(nameAdapter);
    }

    /**
     * Builds six localized names in a fixed order; a row's position is the pos that selectTab
     * passes to getPresetValues. A null context gives an empty list.
     */
    public static List<String> getParamNames(Context context) {
        List<String> data = new ArrayList<>();
        if (context == null) {
            return data;
        }
        data.add(context.getResources().getString(R.string.xiaoying_str_ve_template_empty_title));
        data.add(context.getResources().getString(R.string.xiaoying_str_edit_lomo_text));
        data.add(context.getResources().getString(R.string.xiaoying_str_edit_enhance_text));
        data.add(context.getResources().getString(R.string.xiaoying_str_edit_contour_text));
        data.add(context.getResources().getString(R.string.xiaoying_str_edit_retro_text_new));
        data.add(context.getResources().getString(R.string.xiaoying_str_edit_film_text));
        return data;
    }

    private void applyPreview(int[] currentParams, int[] savedParams) {
        applyParams(currentParams, savedParams, false);
    }

    /**
     * The player is paused before the clip check, so playback stops even when no clip is loaded
     * and nothing is applied.
     */
    private void applyParams(int[] current, int[] previous, boolean refresh) {
        if (request.getIqeWorkSpace() == null) {
            return;
        }

        request.getIqeWorkSpace().getStatus().getPlayerController().pause();

        if (currentClip == null) {
            return;
        }

        AdjustEffect adjustEffect = new AdjustEffect(
                request.getIqeWorkSpace().getTimelineModel().getClipIndex(currentClip.getUniqueId()),
                convertParams(current), convertParams(previous), false);
        adjustEffect.setRefreshFlag(refresh);
        request.getIqeWorkSpace().executeOperation(adjustEffect);
    }

    /**
     * Opens the session if needed, then loads preset pos into the sliders and the clip; fromUser
     * becomes the effect's refresh flag.
     */
    public void selectTab(int pos, boolean fromUser) {
        if (!isAdjusting && request != null) {
            request.beginEditing();
            request.getTitleController().setTitleClickListener(backCallback);
            isAdjusting = true;
            snapshotParams();
        }
        EditorBehaviorLogger.logAdjustUse("tab");
        nameAdapter.setSelectedPosition(pos);
        int[] intervals = paramController.getPresetValues(pos);
        currentParams = intervals;
        applyParams(intervals, savedParams, fromUser);
        paramController.setProgressValues(intervals);
        FilterLogger.logAdjustTabClick(pos);
    }

    /**
     * Reads the clip under the playhead and reloads the sliders from its engine params.
     */
    public void loadClipParams(boolean forceUpdate) {
        EngineProject handle = request.getIqeWorkSpace();

        if (handle == null) {
            return;
        }

        ClipModelV2 clipModel = handle.getTimelineModel().getClipAtTime(
                handle.getStatus().getPlayerController().getCurrentPosition());

        // Proceeds only when forced or when the playhead clip differs by reference; the same clip
        // with forceUpdate false leaves the sliders alone.
        if (forceUpdate | currentClip != clipModel) {
            currentClip = clipModel;
        } else {
            return;
        }

        // With no clip at the playhead, currentClip becomes null but the sliders keep their
        // previous values.
        if (currentClip == null) {
            return;
        }

        int[] params = currentClip.getAdjustParams2Int();
        if (currentClip == null || params == null) {
            return;
        }
        // Engine 0..100 maps back to UI -100..100: 75 gives 75*2-100 = 50, and 0 gives -100. The
        // clip array needs at least ten entries.
        currentParams[0] = params[0] * 2 - 100;
        currentParams[1] = params[1] * 2 - 100;
        currentParams[2] = params[2] * 2 - 100;
        currentParams[3] = params[3] * 2 - 100;
        currentParams[4] = params[4] * 2 - 100;
        currentParams[5] = params[5] * 2 - 100;
        currentParams[6] = params[6] * 2 - 100;
        currentParams[7] = params[7] * 2 - 100;
        currentParams[8] = params[8] * 2 - 100;
        // The last entry is copied as is, matching convertParams, which takes its absolute value
        // instead of halving it.
        currentParams[9] = params[9];
        paramController.setProgressValues(currentParams);
    }

    /**
     * The session is closed and the title reset before the workspace check, so they happen even
     * without a workspace.
     */
    public void finishAdjust(boolean applyToAll) {
        request.endEditing();
        request.getTitleController().resetTitle();
        isAdjusting = false;

        if (request.getIqeWorkSpace() == null) {
            return;
        }
        request.getIqeWorkSpace().getEngineHandle().releaseSnapshot(filterKey);
        if (!applyToAll) {
            // Only when not applying to all, one more AdjustEffect runs with index 0, the
            // converted current values, no previous values and its last flag true.
            request.getIqeWorkSpace().executeOperation(new AdjustEffect(0, convertParams(currentParams), null, true));
        }
    }

    // Maps UI values (-100..100) to engine values (0..100); the last entry is taken as its absolute value.
    private int[] convertParams(int[] current) {
        if (current == null) {
            return null;
        }
        int[] res = new int[current.length];
        for (int i = 0; i < current.length - 1; i++) {
            // For example, UI 50 gives (50+100)/2 = 75, -100 gives 0, and 99 gives 99 because
            // integer division drops the half. A zero-length array throws
            // ArrayIndexOutOfBoundsException on the last-index write.
            res[i] = (current[i] + 100) / 2;
        }
        res[current.length - 1] = Math.abs(current[current.length - 1]);
        return res;
    }

    /**
     * Returns true and consumes back only during a session; the dialog, if shown, decides how that
     * session ends.
     */
    public boolean onBackPressed() {
        if (isAdjusting) {
            confirmOrRevert();
            return true;
        }
        return false;
    }

    /**
     * Each clip's array is cloned, so the saved copy stays as it was even if the clip later writes
     * into the array it returns.
     */
    private void snapshotParams() {
        EngineProject handle = request.getIqeWorkSpace();
        if (handle == null) {
            return;
        }

        handle.getEngineHandle().saveSnapshot(filterKey);
        savedClipParams.clear();
        for (ClipModelV2 clip : handle.getTimelineModel().getClipList()) {
            savedClipParams.put(clip,
                    clip.getAdjustParams2Int() != null ? clip.getAdjustParams2Int().clone() : null);
        }
    }

    /**
     * Asks before leaving only if some clip's values differ from the snapshot, including null
     * against non-null or a length change. The discard handler restores the snapshot and clears
     * the tab selection, while save keeps the current engine state. Every path ends the session.
     * Requires a workspace.
     */
    private void confirmOrRevert() {
        boolean modified = false;
        for (ClipModelV2 clip : request.getIqeWorkSpace().getTimelineModel().getClipList()) {
            int[] curr = clip.getAdjustParams2Int();
            // A clip added after the snapshot gets null here, so any params on it count as a
            // change.
            int[] saved = savedClipParams.get(clip);
            if (curr == null && saved == null) {
                continue;
            }
            if (curr == null || saved == null || curr.length != saved.length) {
                modified = true;
                break;
            }
            for (int i = 0; i < curr.length; i++) {
                if (curr[i] != saved[i]) {
                    modified = true;
                    break;
                }
            }
        }
        if (modified) {
            ExitDialogHelper.showSaveDialog(getContext(), new ExitDialogHelper.ExitDialogCallback() {
                @Override
                public void onDiscardClick() {
                    nameAdapter.setSelectedPosition(-1);
                    request.getIqeWorkSpace().getEngineHandle().restoreSnapshot(filterKey);
                    request.endEditing();
                    request.getTitleController().resetTitle();
                    isAdjusting = false;
                }

                @Override
                public void onSaveClick() {
                    request.endEditing();
                    request.getTitleController().resetTitle();
                    isAdjusting = false;
                }
            });
        } else {
            request.endEditing();
            request.getTitleController().resetTitle();
            isAdjusting = false;
        }
    }

    /**
     * Reached from ParamAdjustClickCallback when the rerouted title back is clicked; it logs the
     * exit, then runs the same check as the back key.
     */
    final void onTitleBack() {
        EditorBehaviorLogger.logExitSecondPageClick("参数调节");
        confirmOrRevert();
    }

    private void onReady() {
    }

    /**
     * Adds 8 dp above the first row and below the last one; with a single row only the top gap
     * applies, because the checks are exclusive.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        public SpacingItemDecoration(Context context) {
            this.spacing = (int) DisplayUtils.dpToPixel(context, 8.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.top = spacing;
            } else if (position == list.size() - 1) {
                outRect.bottom = spacing;
            }
        }
    }
}
