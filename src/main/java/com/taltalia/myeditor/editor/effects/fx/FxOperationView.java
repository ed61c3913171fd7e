/*
 * An Android editor panel that lets the user add, preview, replace, resize and delete effect
 * ranges on the video timeline. A nested state controller switches the bottom button, the selected
 * range and the volume control between add, apply, preview and editing modes, driven by timeline
 * seeks, player callbacks, fine-tuning and bus events. Effect categories are loaded on an io
 * thread into two horizontal lists; picking an item goes through applyEffectItem, which appends a
 * range at the playhead or replaces the one under it, mirrors it in the seek layout and the layer
 * operator, then plays just that range. onViewCreated wires the views before the lists are loaded
 * and a selection is restored. The back and left-click paths remove an unconfirmed effect, hide
 * the picker panel or ask before discarding all edits.
 */
package com.taltalia.myeditor.editor.effects.fx;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.model.Range;
import com.taltalia.myeditor.editor.base.BaseOperationView;
import com.taltalia.myeditor.editor.callback.ItemStateListener;
import com.taltalia.myeditor.editor.common.EditorConfig;
import com.taltalia.myeditor.editor.common.EditorLayoutConstants;
import com.taltalia.myeditor.editor.effects.OnVideoEditorSeekListener;
import com.taltalia.myeditor.editor.effects.VideoEditorSeekLayout;
import com.taltalia.myeditor.editor.effects.music.EditorVolumeSetView;
import com.taltalia.myeditor.editor.effects.nav.IntPair;
import com.taltalia.myeditor.editor.effects.nav.NavEffectTitleLayout;
import com.taltalia.myeditor.editor.finetuning.FineTuningListener;
import com.taltalia.myeditor.editor.finetuning.FineTuningResult;
import com.taltalia.myeditor.editor.player.action.LayerAction;
import com.taltalia.myeditor.editor.widget.terminator.Terminator;
import com.taltalia.myeditor.editor.widget.timeline.OnTimeLineSeekListener;
import com.taltalia.myeditor.module.iap.IapLevelNames;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.template.TemplateRouter;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.toast.OverlayManager;
import com.taltalia.myeditor.toast.ToastItem;
import com.taltalia.myeditor.template.effect.EffectMgr;
import com.taltalia.myeditor.ui.dialog.ConfirmDialog;
import com.galtafen.framework.animation.ViewUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FxOperationView extends BaseOperationView<FxTimelineController> {
    /**
     * Holds the current mode and the previewed range index, and turns a requested mode into view
     * changes; requests are ignored while locked, which happens during trimming and some
     * fine-tuning.
     */
    class StateController {

        static final int STATE_ADD = 0;

        static final int STATE_APPLY = 1;

        static final int STATE_PREVIEW = 2;

        static final int STATE_PREVIEW_EDITING = 3;

        static final int STATE_PREVIEW_EXIT_EDITING = 4;

        /**
         * Starts at -1, so the first applyState call never matches the equal-state early return.
         */
        private int state = -1;

        /**
         * Index of the range shown as selected, or -1 when none; applyState uses it to skip
         * previewing the same range twice.
         */
        private int previewIndex = -1;

        /**
         * Set by onTrimStart and by onFineTuningStart when the seek layout has focus, and cleared
         * when those gestures end, so seek callbacks fired mid-drag cannot change the selection.
         */
        private boolean stateLock = false;

        /**
         * True between a playing callback and the following pause or stop; it makes entering and
         * leaving the editing mode run once each.
         */
        private boolean editing = false;

        private void applyStateAdd() {
            // Passing false makes the panel visible at once without the slide animation.
            showChosenPanel(false);
        }

        /**
         * No range selected: the title and seek layout lose their selection and the button becomes
         * "add new", which opens the panel with animation.
         */
        private void applyStateApply() {
            if (titleLayout != null) {
                titleLayout.selectItem(-1);
            }
            volumeSetView.setVisibility(View.GONE);
            seekLayout.clearSelection();
            addButton.setVisibility(View.VISIBLE);
            addButton.setText(R.string.xiaoying_str_editor_sticker_add_new);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChosenPanel(true);
                }
            });
            previewIndex = -1;
        }

        /**
         * A negative index is ignored. The volume control appears only for an audio effect and
         * only while the picker panel is hidden; the button turns into a delete for the range
         * under the playhead.
         */
        private void applyStatePreview(int clipIndex) {
            if (clipIndex < 0) return;
            volumeSetView.setVisibility(View.GONE);
            EffectDataModel model = getEditor().getEffectDataModel(clipIndex);
            if (model != null) {
                if (TemplateIdUtil.isAudioEffect(model.getEffectPath())) {
                    if (!isChosenPanelVisible()) {
                        volumeSetView.setVolumeProgress(model.audioVolume);
                        volumeSetView.setVisibility(View.VISIBLE);
                    }
                }
            }

            seekLayout.selectRange(clipIndex);
            if (titleLayout != null) {
                titleLayout.selectItem(clipIndex);
            }
            addButton.setVisibility(View.VISIBLE);
            addButton.setText(R.string.xiaoying_str_com_delete_title);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeSelectedEffect();
                }
            });
            previewIndex = clipIndex;
        }

        /**
         * Reuses applyStateApply to clear the selection, then hides the button so nothing can be
         * added or deleted while playing.
         */
        private void applyStateEdit() {
            if (editing) return;
            editing = true;
            applyStateApply();
            addButton.setVisibility(View.GONE);
        }

        private void applyExitStateEdit() {
            if (!editing) return;
            editing = false;

            // Picks the mode from where playback stopped: if findCurrentIndex returns 2, range 2
            // is previewed; if it returns -1 or there is no editor, the apply mode is shown.
            int index = getEditor() != null ? getEditor().findCurrentIndex() : -1;
            if (index < 0) {
                applyStateApply();
            } else {
                applyStatePreview(index);
            }
        }

        /**
         * While the stored mode is add and the panel is open, the stored mode is left unchanged
         * but the requested branch still runs. For example, applyState(STATE_PREVIEW, 1) then
         * selects range 1, yet isState(STATE_ADD) stays true, so back or left-click still removes
         * the effect being picked.
         */
        void applyState(int state, int clipIndex) {
            if (stateLock) return;
            // A repeated request for the stored mode returns here, whatever clipIndex is passed.
            if (this.state == state) return;
            // chosen view 上面不要覆盖状态
            if (this.state != STATE_ADD || !isChosenPanelVisible()) {
                this.state = state;
            }
            if (state == STATE_ADD) {
                applyStateAdd();
            } else if (state == STATE_APPLY) {
                applyStateApply();
                previewIndex = -1;
            } else if (state == STATE_PREVIEW) {
                // Same range already previewed, so the button and volume control are not rebuilt.
                if (previewIndex == clipIndex) return;
                applyStatePreview(clipIndex);
            } else if (state == STATE_PREVIEW_EDITING) {
                applyStateEdit();
            } else if (state == STATE_PREVIEW_EXIT_EDITING) {
                if (!editing) return;
                applyExitStateEdit();
            }
        }

        public void setStateLocked(boolean locked) {
            stateLock = locked;
        }

        /**
         * Passes 0 as the index, which only the preview branch reads, so callers that preview a
         * specific range use applyState instead.
         */
        void updateState(int state) {
            applyState(state, 0);
        }

        boolean isState(int state) {
            return this.state == state;
        }
    }

    /**
     * Top bar whose left and right buttons cancel or confirm, and whose title area can hold the
     * effect title layout.
     */
    private Terminator terminator;

    private VideoEditorSeekLayout seekLayout;

    /**
     * The effect picker; its visibility decides what confirm, cancel, back and player stop do.
     */
    private View chosenPanel;
    private StateController stateController = new StateController();

    /**
     * Callbacks from the seek layout for trimming and dragging the timeline.
     */
    private OnTimeLineSeekListener timelineListener =
            new OnTimeLineSeekListener() {
                @Override
                public boolean onTrimEnd(int groupId, Range range) {
                    if (range != null && getEditor() != null) {
                        applyEffectRange(groupId, range);
                        stateController.setStateLocked(false);
                    }
                    return false;
                }

                // Pauses and widens playback to the whole storyboard so a drag can reach any time,
                // not only the range last previewed.
                @Override
                public void onSeekStart(int index) {
                    getEditor().pausePlayer();
                    getEditor().beginSeek();

                    resetPlaybackRange();
                    if (seekLayout != null) {
                        LogoutDialog.recordSeek(seekLayout.getSeekState());
                    }
                }

                @Override
                public int adjustPosition(int index) {
                    return 0;
                }

                // Maps the dragged time to a range: inside one previews it, between ranges shows
                // the apply mode.
                @Override
                public void onSeekChanged(int index) {
                    getEditor().seekTo(index);
                    if (seekLayout == null) return;
                    int currIndex = seekLayout.findIndexAt(index);
                    if(currIndex >=0) {
                        stateController.applyState(StateController.STATE_PREVIEW, currIndex);
                    } else {
                        stateController.updateState(StateController.STATE_APPLY);
                    }
                }

                @Override
                public void onTrimStart(boolean isStart) {
                    stateController.setStateLocked(true);
                }

                @Override
                public void onSeekEnd() {
                    getEditor().endSeek();
                }
            };
    private TextView addButton;

    private NavEffectTitleLayout titleLayout;

    private EditorVolumeSetView volumeSetView;

    /**
     * Playhead time captured when a new effect is appended; a later replace reuses it as the start
     * so the swapped effect begins at the same point.
     */
    private int savedPosition = 0;
    // set to false to skip the next pause callback
    private boolean ignorePause = true;

    private LinearLayoutManager categoryLayoutManager;

    private LinearLayoutManager detailLayoutManager;

    private EffectCategoryAdapter categoryAdapter;

    private EffectAdapter detailAdapter;

    private EffectRepository effectProvider;

    /**
     * Category shown in the detail list; setCategoryList keeps it across a reload instead of
     * jumping to the first scene.
     */
    private SceneGroup selectedCategory;

    /**
     * Last picked item; confirm checks whether its template is locked before accepting it.
     */
    private EffectItem selectedItem;

    /**
     * Handle of the most recent overlay, replaced whenever a new one is shown.
     */
    private ToastItem effectLoader;

    /**
     * Range returned by the last applyEffectItem, or null if the append or replace failed; confirm
     * and player stop seek back to its start.
     */
    private Range currentRange;

    /**
     * Collects the delayed tasks of restoreSelection so onActivityDestroy can cancel any still
     * pending.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

    public FxOperationView(Activity activity) {
        super(activity, FxTimelineController.class);
    }

    /**
     * Run when the panel has slid in, resetting the bar title.
     */
    private void setAnimateFrameTitle() {
        if (terminator == null) return;
        terminator.setTitle(R.string.xiaoying_str_ve_animate_frame_title);
    }

    /**
     * Selects the effect with the given group id, or opens the picker when that effect has no data
     * or no range. Going through the apply mode first resets previewIndex to -1 and changes the
     * stored mode, so the following preview request passes both early returns even if the same or
     * another range was previewed before.
     */
    private void selectEffect(int groupId, boolean needRefreshTitle) {
        if (needRefreshTitle) {
            refreshTitleLayout();
        }
        if (stateController == null || getEditor() == null) {
            return;
        }

        EffectDataModel model = getEditor().getEffectDataModel(groupId);
        if (model == null || model.getDestRange() == null) {
            stateController.updateState(StateController.STATE_ADD);
            return;
        }
        stateController.updateState(StateController.STATE_APPLY);

        // The playhead moves to the range start while playback is opened to the whole timeline,
        // from 0 over getDuration2.
        int destPos = model.getDestRange().getmPosition();
        seekLayout.onPlayerPause(destPos, false);

        getEditor().enableFullRange(true);
        getEditor().setPlayRangeAndSeek(0, getEditor().getDuration2(), false, destPos);

        stateController.applyState(StateController.STATE_PREVIEW, groupId);
        // In editing mode the seek above can produce a pause callback; clearing the flag makes
        // setItemEnabled skip it so editing is not left.
        if (stateController.editing) {
            ignorePause = false;
        }
    }

    /**
     * An explicit path wins. Otherwise the id is parsed with Long.decode, so "12", "0x0C" and
     * "014" all give 12, and the path comes from the effect manager. A missing id gives "", a
     * malformed one leaves the map value in place, and null intent info gives null; initViews only
     * selects a template for a non-empty result.
     */
    private String resolveTemplatePath(EditorIntentInfo2 intentInfo) {
        if (intentInfo == null) return null;
        String templatePath = intentInfo.paramMap.get("map_params_template_path");
        if (TextUtils.isEmpty(templatePath)) {
            try {
                String id = intentInfo.paramMap.get("map_params_template_id");
                if (id == null) {
                    templatePath = "";
                } else {
                    long idLong = Long.decode(id);
                    templatePath = EffectMgr.getPathById(idLong);
                }
            } catch (NumberFormatException e) {
                // do nothing.
            }
        }
        return templatePath;
    }

    private boolean isChosenPanelVisible() {
        return chosenPanel != null && chosenPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * A non-negative effect id from the bundle selects that effect and rebuilds the title.
     * Otherwise, if the storyboard has effects and auto-select is enabled, the apply mode is shown
     * and 300 ms later the range under the playhead is previewed; if not, the picker opens and 600
     * ms later the category named in the intent is selected and the key is removed from the parsed
     * map.
     */
    private void restoreSelection() {
        int groupId = getBundle().getInt("ve_extra_effect_id", -1);

        final boolean needAutoSelect = BubbleStateFactory.getEffectCount(getEditor().getStoryboard().getDataClip(), 6) > 0
                && !EditorConfig.getInstance().isAutoSelectDisabled();
        if (groupId >= 0) {
            selectEffect(groupId, true);
        } else {
            if (needAutoSelect) {
                stateController.updateState(StateController.STATE_APPLY);
                final io.reactivex.disposables.Disposable d = io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        int currIndex = seekLayout.findIndexAt(getEditor().getPlayerCurrentTime());
                        if(currIndex >= 0) {
                            stateController.applyState(StateController.STATE_PREVIEW, currIndex);
                        }
                    }
                }, 300L, TimeUnit.MILLISECONDS);
                compositeDisposable.add(d);
            } else {
                stateController.updateState(StateController.STATE_ADD);
                final io.reactivex.disposables.Disposable d = io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        EditorIntentInfo2 intentInfo = PassThoughUrlGenerator.getInfoFromBundle(getBundle(), EditorIntentInfo2.class);
                        if (intentInfo == null) return;
                        String contentId = intentInfo.paramMap.get("map_params_template_package_id");
                        if (categoryAdapter != null) {
                            categoryAdapter.selectById(contentId);
                        }
                        intentInfo.paramMap.remove("map_params_template_package_id");
                    }
                }, 600L, TimeUnit.MILLISECONDS);
                compositeDisposable.add(d);
            }
        }
    }

    /**
     * Opens playback over the full storyboard duration from 0 without seeking.
     */
    private void resetPlaybackRange() {
        if (getEditor() != null) {
            getEditor().enableFullRange(true);
            getEditor().setPlayRange(0, getEditor().getStoryboard().getDuration(), false);
        }
    }

    /**
     * Needs the terminator; the title layout is created once and rebound to the current effect
     * list on each call.
     */
    private void refreshTitleLayout() {
        if (terminator == null) return;
        if (titleLayout == null) {
            titleLayout = new NavEffectTitleLayout(getContext());
        }
        ArrayList<EffectDataModel> modelList = getEditor().getEffectList();
        titleLayout.setData(modelList, hashCode());
        terminator.setTitleContentLayout(titleLayout);
    }

    /**
     * True if any applied effect uses a locked template while purchases are enabled; an empty list
     * gives false.
     */
    private boolean hasDownloadableEffect() {
        ArrayList<EffectDataModel> models = getEditor().getEffectList();
        for (EffectDataModel model : models) {
            String templateId = getTemplateId(model.getEffectPath());
            if (isProTemplate(templateId)) return true;
        }
        return false;
    }

    /** The template id (decimal) of an applied effect's template file. */
    private String getTemplateId(String effectPath) {
        return String.valueOf(EffectMgr.getTemplateIdByPath(effectPath));
    }

    /** A template that must be bought first (the same gate as confirming a locked template). */
    private boolean isProTemplate(String templateId) {
        return IapManager3.getInstance().isIapEnabled()
                && IapManager3.getInstance().isLockedTemplate(templateId);
    }

    /**
     * The positive button restores the editor and closes the panel; the other button only
     * dismisses the dialog.
     */
    private void confirmDiscard() {
        String cancel = getContext().getString(R.string.xiaoying_str_com_cancel);
        String ok = getContext().getString(R.string.xiaoying_str_com_ok);
        ConfirmDialog.createBuilder(getContext(),
                cancel, ok).content(R.string.xiaoying_str_com_dialog_cancel_all_ask)
                .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {

                        getEditor().restore();
                        finish();
                    }
                }).build().show();
    }

    /**
     * After the panel closes, resets the lists to the first category with no item highlighted and
     * clears selectedItem, so the next confirm does not check the old item. Without a detail
     * adapter, only the category list is reset.
     */
    private void syncCategorySelection() {
        if (categoryAdapter == null) return;
        categoryAdapter.selectFirstItem();

        if (detailAdapter == null) return;
        SceneGroup firstScene = categoryAdapter.getFirstItem();
        if (firstScene == null) return;

        detailAdapter.selectItem(null, false);
        detailAdapter.setItems(firstScene.getSceneCode(), firstScene.getItems());
        selectedCategory = firstScene;
        selectedItem = null;
    }

    /**
     * Removes the range under the playhead from the seek layout, the layer operator and the
     * editor, switches to the apply mode and rebuilds the title. With no range under the playhead
     * only the pause happens.
     */
    private void removeSelectedEffect() {
        getEditor().pausePlayer();
        if(getEditor() == null) return;
        int index = getEditor().findCurrentIndex();
        if (index < 0) return;

        if (getEditor() == null) return;
        seekLayout.removeRange(index);
        if (getVideoOperator() != null) {
            getVideoOperator().updateLayer(new LayerAction(3, index, 6));
        }
        // Read before removeCurrentRange, since the index no longer refers to this effect
        // afterwards; the path is needed for the deletion record.
        EffectDataModel model = getEditor().getEffectDataModel(index);
        getEditor().removeCurrentRange();

        stateController.updateState(StateController.STATE_APPLY);
        refreshTitleLayout();

        if (model == null) return;
        String path = model.getEffectPath();
        LogoutDialog.recordDelete(effectProvider.decodeTemplateId(path), effectProvider.getTemplateFilePath(path));
    }

    /**
     * Binds the seek layout to the editor's effect list and its current time, and installs the
     * trim, seek and operation callbacks; it needs the editor to exist.
     */
    private void initSeekLayout() {
        seekLayout = findViewById(R.id.ve_music_seek_layout);

        seekLayout.initData(getEditor(), getEditor().getEffectList());
        seekLayout.onPlayerReady(getEditor().getPlayerCurrentTime(), false);
        seekLayout.setmState(1);
        seekLayout.setFineTuningEnable(true);
        seekLayout.setOnOperationCallback(this.getVideoOperator());
        seekLayout.setmOnTimeLineSeekListener(timelineListener);
        seekLayout.setMaskDrawable(getResources().getDrawable(R.color.color_ffbd18_p30));
        seekLayout.setTrimMaskDrawable(getResources().getDrawable(R.color.color_ffbd18_p50));
        // Dragging pauses playback; when the drag ends, playback restarts only if a video operator
        // is present.
        seekLayout.setOnVideoEditorSeekListener(new OnVideoEditorSeekListener() {
            @Override
            public void onSeekEnd() {
                if (seekLayout != null && getVideoOperator() != null) {
                    getEditor().startPlayer();
                }
            }

            @Override
            public void onSeekStart() {
                getEditor().pausePlayer();
            }
        });
    }

    /**
     * A new volume is applied to the range under the playhead at the moment of the change.
     */
    private void initVolumeSet() {
        volumeSetView = findViewById(R.id.view_effect_volume_set);
        volumeSetView.setVolumeSetListener(new EditorVolumeSetView.VolumeSetListener() {
            @Override
            public void onVolumeSet(int volume) {
                if (getEditor() != null) {
                    getEditor().setEffectVolume(getEditor().findCurrentIndex(), volume);
                }
            }
        });
    }

    /**
     * Right click: with the panel open and an item picked, a locked template starts a purchase and
     * keeps the panel open; otherwise the panel hides, the playhead returns to the start of
     * currentRange and the apply is recorded. With no open panel or no picked item, the view
     * closes.
     */
    private void initTerminator() {
        terminator = findViewById(R.id.terminator);

        terminator.setTitle(R.string.xiaoying_str_ve_animate_frame_title);
        terminator.setTerminatorListener(new Terminator.TerminatorListener() {
            @Override
            public void onRightClicked() {
                if (isChosenPanelVisible() && selectedItem != null) {
                    EffectInfoModel model = selectedItem.getModel();
                    if (IapManager3.getInstance().isIapEnabled() && model != null &&
                            IapManager3.getInstance().isLockedTemplate(String.valueOf(model.mTemplateId))) {

                        IapManager3.getInstance().launchPurchase(getContext(), IapLevelNames.getPlatinumName(),
                                IapProductType.TEMPLATE_EFFECTS.getId(), "effect",
                                -1);
                        return;
                    }

                    hideChosenPanel();

                    if (currentRange == null) return;
                    getEditor().seekToPosition(currentRange.getmPosition(), true);
                    if (model == null) return;
                    LogoutDialog.recordApply(model.mTemplateId, model.mName);
                } else {
                    finish();
                }
            }

            @Override
            public void onLeftClicked() {
                // In the add mode the effect is removed and, since handled stays false, the view
                // still closes. With the panel open, the picked effect is removed and the panel
                // hides. With unsaved edits a confirmation is shown; otherwise the view closes.
                boolean handled = false;
                if (stateController.isState(StateController.STATE_ADD)) {
                    removeSelectedEffect();
                } else if (isChosenPanelVisible()) {
                    handled = true;
                    removeSelectedEffect();
                    hideChosenPanel();
                } else if (getEditor().isModified()) {
                    handled = true;

                    confirmDiscard();
                }

                if (!handled) {
                    finish();
                }
            }
        });
    }

    /**
     * Fine-tuning is re-enabled at once, but the panel is set GONE only when the slide-out ends,
     * so isChosenPanelVisible stays true during the animation.
     */
    private void hideChosenPanel() {
        seekLayout.setFineTuningEnable(true);
        ViewUtils.slideOut(chosenPanel, 0.0f, EditorLayoutConstants.ITEM_WIDTH,
                new ViewUtils.SlideAnimationListener() {

                    @Override
                    public void onFinish() {
                        refreshTitleLayout();
                        chosenPanel.setVisibility(View.GONE);
                        syncCategorySelection();
                    }
                });
    }

    /**
     * A range with zero or negative length is ignored, so the editor keeps its previous range. The
     * layer update uses the index under the playhead after the change.
     */
    private void applyEffectRange(int groupId, Range range) {
        if (range == null || getEditor() == null) return;
        if (range.getmTimeLength() <= 0) return;
        getEditor().updateRange(groupId, range);

        if (getVideoOperator() != null) {
            getVideoOperator().updateLayer(new LayerAction(2,
                    getEditor().findCurrentIndex(), 6));
        }
    }

    /**
     * Keeps the category the user chose when lists are reloaded; the first scene is used only when
     * none was chosen.
     */
    private void setCategoryList(List<SceneGroup> scenes) {
        if (categoryAdapter != null) {
            categoryAdapter.setDataList(scenes);
        }
        if (detailAdapter == null) return;
        SceneGroup firstScene = selectedCategory == null ? scenes.get(0) : selectedCategory;
        if (firstScene == null) return;
        detailAdapter.setItems(firstScene.getSceneCode(), firstScene.getItems());
    }

    /**
     * Shows the overlay when the picked template is locked under enabled purchases, otherwise
     * dismisses one that is showing.
     */
    private void updateEffectLoader(long id) {
        if (isProTemplate("" + id)) {
            effectLoader = OverlayManager.show(getContext(), this, "effects",
                    -1);
        } else if (OverlayManager.isShowing(effectLoader)) {
            OverlayManager.dismiss(effectLoader);
        }
    }

    /**
     * Applies a picked item at the playhead. When no range is under the playhead a new one is
     * appended: at 4000 ms, savedPosition becomes 4000 and the range starts there. When a range is
     * under it, that range is replaced starting from savedPosition and the playhead seeks back.
     * The seek layout and layer operator are then updated, playback is limited to the new range,
     * and the preview is recorded.
     */
    private void applyEffectItem(EffectItem item) {
        if (getEditor() == null) return;
        if (getVideoOperator() == null) return;
        getEditor().pausePlayer();
        final int editedIndex = getEditor().findCurrentIndex();
        final boolean isAdd = editedIndex < 0;

        Range targetRange;
        int action;
        if (isAdd) {
            action = 1;
            savedPosition = getEditor().getPlayerCurrentTime();
            getEditor().setStartPos(savedPosition);
            targetRange = getEditor().appendRange(item);
        } else {
            action = 2;
            getEditor().setStartPos(savedPosition);
            targetRange = getEditor().replaceItemRange(item);
            getEditor().seekToPosition(savedPosition, false);
        }

        // Set even when null, so a failed append or replace clears the seek-back target before
        // returning.
        currentRange = targetRange;
        if (targetRange == null) return;

        if (seekLayout == null) return;
        // A replace removes the old range at editedIndex before adding the new one, so the seek
        // layout keeps one range per effect.
        if (isAdd) {
            seekLayout.addRange(new Range(targetRange));
        } else {
            seekLayout.removeRange(editedIndex);
            seekLayout.addRange(new Range(targetRange));
        }

        // Action 1 is sent for an append and 2 for a replace, with the index now under the
        // playhead.
        getVideoOperator().applyLayer(new LayerAction(action, getEditor().findCurrentIndex(),
                6));

        // Playback is confined to the new range, given by its position and length, and seeks to
        // its start before playing.
        getEditor().enableFullRange(false);
        getEditor().setPlayRangeAndSeek(
                targetRange.getmPosition(), targetRange.getmTimeLength(),
                true, targetRange.getmPosition());

        getEditor().startPlayer();
        EffectInfoModel model = item.getModel();
        if (model == null) return;
        LogoutDialog.recordPreview(model.mTemplateId, model.mName);
    }

    /**
     * Called from onActivityResume with whether any applied effect uses a locked template.
     */
    private void syncEffectLoader(boolean showing) {
        if (showing && !OverlayManager.isShowing(effectLoader)) {
            effectLoader = OverlayManager.show(getContext(), this, "effects",
                    -1);
        } else if (OverlayManager.isShowing(effectLoader)) {
            OverlayManager.dismiss(effectLoader);
        }
    }

    /**
     * Refuses to open when fewer than 500 ms remain or the time 500 ms ahead is invalid, and shows
     * a toast. On the non-animated path from the add mode, the button is wired to retry with
     * animation.
     */
    private void showChosenPanel(boolean animate) {
        if (getEditor() == null) return;
        if (!canAddEffectAt(getEditor().getPlayerCurrentTime())) {
            if (!animate && addButton != null) {
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showChosenPanel(true);
                    }
                });
            }
            ToastUtils.shortShow(getContext(), R.string.xiaoying_str_ve_msg_duration_not_long_enough);
            return;
        }
        seekLayout.setFineTuningEnable(false);
        // Made visible before the slide starts, so the panel counts as visible during the
        // animation.
        chosenPanel.setVisibility(View.VISIBLE);
        if (animate) {
            ViewUtils.slideIn(chosenPanel, EditorLayoutConstants.ITEM_WIDTH, 0.0F,
                    new ViewUtils.SlideAnimationListener() {
                        @Override
                        public void onFinish() {
                            setAnimateFrameTitle();
                        }
                    });
        }
    }

    /**
     * Builds the category and detail lists and starts loading scenes. Picking a category swaps the
     * detail items; picking a detail item updates the overlay and applies the effect.
     */
    private void initViews(final String templatePath) {
        chosenPanel = findViewById(R.id.include_fx_chosen_panel);

        categoryLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerView recyclerView = findViewById(R.id.recycler_category_group);
        recyclerView.setLayoutManager(categoryLayoutManager);
        categoryAdapter = new EffectCategoryAdapter(getContext());
        categoryAdapter.setOnItemSelectListener(new OnEffectSelectListener() {
            @Override
            public void onSelected(Object item) {
                onCategorySelected((SceneGroup) item);
            }

            public void onCategorySelected(SceneGroup item) {
                if (detailAdapter == null) return;
                if (item == null) return;
                selectedCategory = item;
                detailAdapter.setItems(item.getSceneCode(), item.getItems());
            }
        });
        recyclerView.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();

        detailLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView = findViewById(R.id.recycler_category_group_detail);
        recyclerView.setLayoutManager(detailLayoutManager);

        detailAdapter =
                new EffectAdapter(
                        getContext(), new EffectAdapter.ItemViewFinder() {
                    @Override
                    public View getItemView(int position) {
                        // Maps an adapter position to a visible child: if the first visible
                        // position is 5, position 7 gives child 2; positions before or past the
                        // visible children give null.
                        int firstPosition = position - detailLayoutManager.findFirstVisibleItemPosition();
                        if (firstPosition >= 0 && detailLayoutManager.getChildCount() > firstPosition) {
                            return detailLayoutManager.getChildAt(firstPosition);
                        }
                        return null;
                    }
                }, new EffectAdapter.EffectProvider() {
                    @Override
                    EffectItem getItemById(long id) {
                        return effectProvider == null ? null : effectProvider.getItemById(id);
                    }
                }
                );
        detailAdapter.setListener(new OnEffectSelectListener() {
            @Override
            public void onSelected(Object item) {
                onDetailSelected((EffectItem) item);
            }

            public void onDetailSelected(EffectItem item) {
                if (ClickUtils.isFastDoubleClick()) return;
                updateEffectLoader(item.getModel().mTemplateId);
                selectedItem = item;
                applyEffectItem(item);
            }
        });
        recyclerView.setAdapter(detailAdapter);
        detailAdapter.notifyDataSetChanged();
        // Created before the load starts; the adapter's item lookup returns null until then.
        effectProvider = new EffectRepository();
        // Scenes are loaded on an io thread. A null or empty list is filtered out, so
        // flatMapSingle signals NoSuchElementException and only onError runs. On success the first
        // scene is shown and the template from the intent, if any, is selected.
        Single.just(true)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new io.reactivex.functions.Function<Boolean, List<SceneGroup>>() {
                    @Override
                    public List<SceneGroup> apply(Boolean aBoolean) {
                        return effectProvider.loadScenes(getEditor());
                    }
                })
                .filter(new Predicate<List<SceneGroup>>() {
                    @Override
                    public boolean test(List<SceneGroup> scenes) {
                        return scenes != null && !scenes.isEmpty();
                    }
                })
                .flatMapSingle(new io.reactivex.functions.Function<List<SceneGroup>, SingleSource<List<SceneGroup>>>() {
                    @Override
                    public SingleSource<List<SceneGroup>> apply(List<SceneGroup> scenes) {
                        return Single.just(scenes);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<List<SceneGroup>>() {
                    @Override
                    public void onSuccess(List<SceneGroup> scenes) {
                        selectedCategory = scenes.get(0);
                        categoryAdapter.setDataList(scenes);
                        if (selectedCategory == null) return;
                        detailAdapter.setItems(
                                selectedCategory.getSceneCode(), selectedCategory.getItems());
                        if (!TextUtils.isEmpty(templatePath)) {
                            selectTemplate(templatePath);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtilsV2.e("error message: " + e.toString());
                    }
                });
    }

    /**
     * Does nothing when no item matches the path. Otherwise highlights the item and its category,
     * scrolls both lists to them and applies the item at the playhead, as if it had been tapped.
     */
    private void selectTemplate(String templatePath) {
        selectedItem = effectProvider.getItemByPath(templatePath);
        if (selectedItem == null) return;
        selectedCategory = effectProvider.getScene(selectedItem.getSceneCode());
        categoryAdapter.setSelectedItem(selectedCategory);
        detailAdapter.selectItem(selectedItem, false);
        detailAdapter.setItems(selectedCategory.getSceneCode(), selectedCategory.getItems());

        int position = categoryAdapter.findItemPosition(selectedCategory);
        if (position >= 0) {
            categoryLayoutManager.scrollToPosition(position);
        }
        position = detailAdapter.indexOfItem(selectedItem);
        if (position >= 0) {
            detailLayoutManager.scrollToPosition(position);
        }
        applyEffectItem(selectedItem);
    }

    /**
     * Needs at least 500 ms of video after position. With a duration of 10000 ms, position 9600
     * leaves 400 and fails; position 9000 leaves 1000 and then passes only if 9500 is a valid
     * position.
     */
    private boolean canAddEffectAt(int position) {
        if (getEditor() == null) return false;
        final int safeDurationMs = 500;
        final int duration = getEditor().getDuration2();
        if (duration - position < safeDurationMs) return false;
        return !BubbleStateFactory.isInvalidPosition(getEditor().getStoryboard(), position + safeDurationMs);
    }

    /**
     * The terminator, seek layout, volume view and add button must exist before restoreSelection,
     * whose state changes touch them. initViews runs first because opening the picker reads
     * chosenPanel. The bus registration is undone in onActivityDestroy.
     */
    @Override
    public void onViewCreated() {
        super.onViewCreated();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        initTerminator();
        initSeekLayout();
        initVolumeSet();
        addButton = findViewById(R.id.ve_music_op_btn);
        findViewById(R.id.iv_download_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This request code is the only one onActivityResult handles.
                TemplateRouter.launchAnimateFrameForResult(getActivity(), ResourceTypeIds.ANIMATE_FRAME, 24580);
            }
        });
        String templatePath = resolveTemplatePath(
                PassThoughUrlGenerator.getInfoFromBundle(getBundle(), EditorIntentInfo2.class));
        initViews(templatePath);
        restoreSelection();
    }

    @Override
    public boolean supportFineTuning() {
        return true;
    }

    @Override
    public FineTuningListener getFineTuningListener() {
        // Each call returns a new listener that delegates to the seek layout. A start locks the
        // state only when the seek layout has focus, an end unlocks it, and a stop previews the
        // range at the final offset or shows the apply mode.
        return new FineTuningListener() {
            @Override
            public void onFineTuningResult(FineTuningResult result) {
                seekLayout.applyFineTuningResult(result);
            }

            @Override
            public boolean onPreviewClick(Point p) {
                return false;
            }

            @Override
            public boolean isFineTuningEnabled() {
                return seekLayout.isFineTuningAvailable();
            }

            @Override
            public void onFineTuningStart() {
                seekLayout.onFineTuningStart();
                seekLayout.stopScroll();
                if (seekLayout.getFocusState() != 0) {
                    stateController.setStateLocked(true);
                }
            }

            @Override
            public int getFineTuningValue() {
                return seekLayout.getFineTuningPosition();
            }

            @Override
            public void onFineTuningEnd() {
                seekLayout.onFineTuningEnd();
                stateController.setStateLocked(false);
            }

            @Override
            public int onFineTuningChange(int value) {
                return seekLayout.correctPosition(value);
            }

            @Override
            public void onFineTuningStop(int offset) {
                if (seekLayout == null) return;
                seekLayout.onFineTuningChanged(offset);
                int currIndex = seekLayout.findIndexAt(offset);
                if(currIndex >=0) {
                    stateController.applyState(StateController.STATE_PREVIEW, currIndex);
                    LogoutDialog.recordFineTuning(seekLayout.getFineTuningState());
                } else {
                    stateController.updateState(StateController.STATE_APPLY);
                }
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.editor_effect_fx_layout;
    }

    @Override
    public ItemStateListener getPlayerStatusListener() {
        // Maps player events: ready moves the seek layout, playing enters the editing mode, and
        // pause or stop leave it.
        return new ItemStateListener() {
            @Override
            public void setItemSelected(int itemIndex, boolean silentMode) {
                if (seekLayout != null) {
                    seekLayout.onPlayerReady(itemIndex, silentMode);
                }
            }

            @Override
            public void setItemHidden(int itemIndex, boolean jumpToEnd) {
                LogUtilsV2.d("onPlayerPlaying = " + itemIndex);
                if (seekLayout != null) {
                    seekLayout.onPlayerPlaying(itemIndex, jumpToEnd);
                }

                stateController.updateState(StateController.STATE_PREVIEW_EDITING);
            }

            @Override
            public void setItemEnabled(int itemIndex, boolean silentMode) {
                // Swallows exactly one pause after selectEffect cleared the flag, then rearms it.
                if (!ignorePause) {
                    ignorePause = true;
                    return;
                }

                LogUtilsV2.d("onPlayerPause = " + itemIndex);
                if (seekLayout != null) {
                    seekLayout.onPlayerPause(itemIndex, silentMode);
                }
                stateController.updateState(StateController.STATE_PREVIEW_EXIT_EDITING);
            }

            @Override
            public void setItemExpanded(int itemIndex, boolean complete) {
                LogUtilsV2.d("onPlayerStop = " + itemIndex);
                if (seekLayout != null) {
                    seekLayout.onPlayerStop(itemIndex, complete);
                }
                stateController.updateState(StateController.STATE_PREVIEW_EXIT_EDITING);

                // With the picker open, the playhead returns to the start of the previewed range;
                // otherwise playback is widened to the whole storyboard.
                if (isChosenPanelVisible()) {
                    if (currentRange != null) {
                        getEditor().seekToPosition(currentRange.getmPosition(), false);
                    }
                } else {
                    resetPlaybackRange();
                }
            }

            @Override
            public void onReset() {
            }
        };
    }

    @Override
    public int getStreamType() {
        return 0;
    }

    /**
     * Restores the full play range, releases the adapters and seek layout, cancels pending delayed
     * tasks, unregisters from the bus and dismisses the overlay before the base teardown.
     */
    @Override
    public void onActivityDestroy() {
        getEditor().pausePlayer();
        if (getEditor() != null) {
            getEditor().setPlayRange(0, getEditor().getStoryboard().getDuration(), false);
        }
        if (detailAdapter != null) {
            detailAdapter.destroy();
        }
        if (seekLayout != null) {
            seekLayout.destroy();
        }

        if (compositeDisposable != null) compositeDisposable.clear();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

        OverlayManager.dismiss(effectLoader);

        super.onActivityDestroy();
    }

    /**
     * Detaches the item listener so taps while paused do nothing; onActivityResume installs a
     * fresh one.
     */
    @Override
    public void onActivityPause() {
        super.onActivityPause();
        detailAdapter.setListener((OnEffectSelectListener) null);
    }

    /**
     * Handles the return from the download screen. Scenes are reloaded and the lists updated
     * whatever the result; only an OK result with data continues, and anything else ends in
     * onError. The returned path is held for 100 ms and checked against the player. retry(5)
     * resubscribes to the whole chain, so a player that is not ready causes up to six attempts,
     * each reloading the scenes.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 24580) {
            return;
        }
        Single.just(requestCode)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new io.reactivex.functions.Function<Integer, List<SceneGroup>>() {
                    @Override
                    public List<SceneGroup> apply(Integer requestCode) {
                        return effectProvider.loadScenes(getEditor());
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new io.reactivex.functions.Function<List<SceneGroup>, Object>() {
                    @Override
                    public Object apply(List<SceneGroup> scenes) {
                        setCategoryList(scenes);
                        return true;
                    }
                })
                .filter(new Predicate<Object>() {
                    @Override
                    public boolean test(Object aBoolean) {
                        return resultCode == Activity.RESULT_OK && data != null;
                    }
                })
                .flatMapSingle(new io.reactivex.functions.Function<Object, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(Object result) {
                        return Single.just(data.getStringExtra("template_path"));
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .delay(100L, TimeUnit.MILLISECONDS)
                .map(new io.reactivex.functions.Function<String, String>() {
                    @Override
                    public String apply(String templatePath) {
                        if (getVideoOperator() == null) {
                            throw new IllegalStateException("player is not ready!");
                        } else if (!getVideoOperator().isPlayerReady()) {
                            throw new IllegalStateException("player is not ready!");
                        }
                        return templatePath;
                    }
                })
                .retry(5L)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<String>() {
                    @Override
                    public void onSuccess(String templatePath) {
                        LogUtilsV2.i("handle: " + templatePath);
                        selectTemplate(templatePath);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtilsV2.e("error message: " + e.toString());
                    }
                });
    }

    /**
     * Reinstalls the listener removed in onActivityPause, with the same behavior as in initViews,
     * then syncs the overlay with the applied effects.
     */
    @Override
    public void onActivityResume() {
        super.onActivityResume();
        detailAdapter.setListener(new OnEffectSelectListener() {
            @Override
            public void onSelected(Object item) {
                onDetailSelected((EffectItem) item);
            }

            public void onDetailSelected(EffectItem item) {
                if (ClickUtils.isFastDoubleClick()) return;
                updateEffectLoader(item.getModel().mTemplateId);
                selectedItem = item;
                applyEffectItem(item);
            }
        });
        syncEffectLoader(hasDownloadableEffect());
    }

    /**
     * In the add mode the effect is removed and false is returned, overriding the base result.
     * With the picker open, the picked effect is removed and the panel hides. With unsaved edits a
     * confirmation is shown; otherwise the base result is returned.
     */
    @Override
    public boolean onBackPressed() {
        boolean handled = super.onBackPressed();
        if (stateController.isState(StateController.STATE_ADD)) {
            handled = false;
            removeSelectedEffect();
        } else {
            if (isChosenPanelVisible()) {
                removeSelectedEffect();

                hideChosenPanel();
                handled = true;
            } else if (getEditor().isModified()) {
                handled = true;

                confirmDiscard();
            }
        }
        return handled;
    }

    /**
     * Delivered on the main thread; the pair's second value is used as the effect group id, and
     * the title is not rebuilt.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(IntPair intPair) {
        selectEffect(intPair.second, false);
    }
}
