/*
 * Runs the editor's clip-editing page: a horizontal strip of clip thumbnails above a horizontal
 * strip of tool buttons, both kept in step with the engine's clip cache and storyboard. Rows are
 * built from the engine's ClipModel list with cover clips left out, and toEngineIndex adds one to
 * an adapter position whenever the engine has a cover clip. Taps, drags, deletions and transition
 * taps go to ClipEditPresenter or the host. The presenter and other callers then use the
 * ClipEditContract methods to patch the adapter and re-run updateToolStates, which enables tools
 * from the focused or selected clips. setMultiMode switches multi-select on and off: it swaps the
 * tool set, shows a bottom bar and a select-all view, and disables dragging. onStartup creates the
 * presenter and may create the adapter that initClipList reuses, and ClipEditHandler delivers the
 * delayed focus change and the help tip.
 */
package com.taltalia.myeditor.editor.preview.fragment;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.model.ClipModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.other.WeakHandler;
import com.taltalia.myeditor.editor.clipedit.ClipEditTracker;
import com.taltalia.myeditor.editor.clipedit.transition.TransitionActions;
import com.taltalia.myeditor.editor.common.EditorModeState;
import com.taltalia.myeditor.editor.common.SmoothLayoutManager;
import com.taltalia.myeditor.editor.common.model.ClipEditPanelStateModel;
import com.taltalia.myeditor.editor.common.tracker.CommonTracker;
import com.taltalia.myeditor.editor.history.BgmActionType;
import com.taltalia.myeditor.editor.history.UndoRedoManager;
import com.taltalia.myeditor.editor.clip.range.RangeClip;
import com.taltalia.myeditor.editor.player.callback.PlayerSeekCallback;
import com.taltalia.myeditor.editor.preview.PreviewTracker;
import com.taltalia.myeditor.editor.preview.adapter.ItemSpaceDecoration;
import com.taltalia.myeditor.editor.preview.adapter.PreviewClipAdapter;
import com.taltalia.myeditor.editor.preview.adapter.ThumbnailLoader;
import com.taltalia.myeditor.editor.preview.adapter.ToolAdapter;
import com.taltalia.myeditor.editor.preview.adapter2.PreviewDataObserver;
import com.taltalia.myeditor.editor.preview.clipsort.ClipSortItem;
import com.taltalia.myeditor.editor.preview.event.EventInfo;
import com.taltalia.myeditor.editor.preview.fragment.effect.ClipEditContract;
import com.taltalia.myeditor.editor.preview.fragment.effect.ClipEditPresenter;
import com.taltalia.myeditor.editor.preview.fragment.theme.event.ThemeIdHolder;
import com.taltalia.myeditor.editor.preview.fragment.helper.TipsHelper;
import com.taltalia.myeditor.editor.preview.model.ClipItemInfo;
import com.taltalia.myeditor.editor.preview.view.EditorSelectAllView;
import com.taltalia.myeditor.editor.provider.MainToolProvider;
import com.taltalia.myeditor.editor.utils.ClipSpeedUtils;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.EditorModes;
import com.taltalia.myeditor.router.editor.EditorRouter;
import com.taltalia.myeditor.sdk.display.DensityUtils;
import com.taltalia.myeditor.sdk.editor.cache.ClipModelCacheList;
import com.taltalia.myeditor.template.media.MediaTypeUtils;
import com.taltalia.myeditor.ui.view.drag.ItemTouchContract;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.ViewAnimationHelper;

import com.galtafen.framework.ImageLoader2;
import com.galtafen.framework.VersionInfo;
import com.galtafen.framework.anim.ViewUtils;
import com.galtafen.framework.timer.ClickBinder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QSceneClip;

public class ClipEditFragment extends EditorBaseFragment implements ClipEditContract {
    /**
     * Message codes handled by ClipEditHandler: the first moves the adapter focus to arg1 after
     * onClipsSelected, and the second shows the add-clip help tip.
     */
    private static final int MSG_SET_FOCUS = 0x1001;
    private static final int MSG_SHOW_HELP_TIP = 0x1002;
    private RelativeLayout addClipLayout;
    private ImageButton addClipButton;
    private RecyclerView clipRecyclerView;
    private RecyclerView toolRecyclerView;
    private PreviewClipAdapter clipAdapter;
    private ItemTouchContract dragHelper;
    private ToolAdapter toolAdapter;
    private ClipEditPresenter presenter;
    private MainToolProvider toolProvider;
    private EditorSelectAllView selectAllView;
    private View multiBottomView;
    /**
     * Holds the delayed subscription made in scheduleHelpTip so that onDetach can clear it; it is
     * created in the constructor, so it exists before any subscription is added.
     */
    private CompositeDisposable compositeDisposable;
    private TipsHelper helpTip;
    /**
     * Delivers delayed focus and help-tip messages and the delayed runnables posted here;
     * handleMessage returns early when getOwner yields no fragment, and onDetach removes
     * everything still pending.
     */
    private ClipEditHandler handler = new ClipEditHandler(this);
    /**
     * True when multi-select was entered through enterMultiMode; setMultiMode uses it to pick the
     * exit event name and resets it on exit.
     */
    private boolean toolIconEntered = false;
    /**
     * Set by dispatchToolAction when a tool action runs during multi-select; setMultiMode reports
     * it in the exit log and then clears it.
     */
    private boolean multiModeChanged = false;
    /**
     * Thumbnail callback given to the clip adapter in initClipList; it passes on the adapter
     * position, which loadThumb converts to an engine index.
     */
    private ThumbnailLoader clipThumbProvider = new ThumbnailLoader() {
        @Override
        public Bitmap loadThumbnail(ImageView imageView, int clipIndex) {
            return loadThumb(imageView, clipIndex);
        }
    };

    /**
     * Sets fragment mode 1 and creates the disposable container early, so scheduleHelpTip can add
     * to it at any later point.
     */
    public ClipEditFragment() {
        setFragmentMode(1);
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * Handles a tap in the tool strip after the fast-click and lifecycle guard in initToolList has
     * passed. It logs the mode entry and pauses playback. Tool 3 opens the full tool panel and
     * tool 1018 starts the clip sort flow; both return early. Every other id is logged as a
     * multi-select or single click and handed to the presenter together with the adapter's
     * selected indices.
     */
    private void onToolClicked(int toolId) {
        CommonTracker.logModeEnter(getContext(), EditorModes.getEditorModeName(toolId));
        if (playerCallbacks != null) {
            playerCallbacks.onVideoPause();
        }

        if (toolId == 3) {
            openToolPanel(toolAdapter.getAllTools(), 0);
            return;
        } else if (toolId == 1018) {
            List<Integer> indices = new ArrayList<>();
            int focusIndex = clipAdapter.getFocusIndex();
            indices.add(focusIndex);
            // The range holds only the focused adapter position, with clip-order track and stream
            // type 0.
            RangeClip action = new RangeClip.Builder()
                    .setProjectItem(editorEngine.getProject().getProjectItem())
                    .setTrack(BgmActionType.CLIP_ORDER)
                    .setStreamType(0)
                    .setIndices(indices)
                    .build();
            // The range goes into the shared undo/redo history before the sort activity is
            // launched, and the presenter is not called for this tool.
            UndoRedoManager.getInstance().insert(action, true);
            EditorRouter.launchClipSortActivity(getHostActivity());
            return;
        } else if (clipAdapter.isMultiSelectMode()) {
            CommonTracker.logMultiModeClick(getContext(), EditorModes.getEditorModeName(toolId));
        } else {
            CommonTracker.logModeClick(getContext(), EditorModes.getEditorModeName(toolId));
        }
        // Tool 1011 also logs a transition opened from the toolbar, and the action itself still
        // goes to the presenter below.
        if (1011 == toolId) {
            TransitionActions.openTransition(getContext(), 0L, "toolbar");
        }

        List<Integer> indices = clipAdapter.getSelectedIndices();
        // The presenter filters the indices only for tool 1005 in multi-select with a non-empty
        // selection; every other tool receives the selection unchanged.
        if (clipAdapter.isMultiSelectMode() && indices.size() > 0 && toolId == 1005) {
            indices = presenter.filterIndices(indices);
        }
        presenter.performAction(toolId, indices);
        // After tool 1013, the focused row is redrawn and the adapter's editor state is reset,
        // which is the same pair of calls that refreshFocusedItem makes.
        if (1013 == toolId) {
            clipAdapter.notifyItemChanged(clipAdapter.getFocusIndex());
            clipAdapter.notifyEditorReset();
        }
    }

    /**
     * Rebuilds the adapter rows from the engine's clip cache. It leaves multi-select first, so the
     * new list starts in single mode. Null and cover models are skipped, so the row numbering
     * matches the +1 shift that toEngineIndex applies when a cover exists. An out-of-range focus
     * falls back to 0: with 3 rows, a focusPosition of 5 or -1 focuses row 0.
     */
    private void reloadClips(int focusPosition) {
        if (isMultiMode()) {
            setMultiMode(false);
        }
        // Without an engine nothing changes, and the old rows and tool states stay as they are.
        if (editorEngine != null) {
            ClipModelCacheList clipModels = editorEngine.getClipModels();
            List<ClipItemInfo> items = new ArrayList<>();

            for (int index = 0; index < clipModels.getCount(); index++) {
                ClipModel clipModel = clipModels.getClipModel(index);
                if (clipModel != null && !clipModel.isCover()) {
                    items.add(buildClipItem(index, clipModel));
                }
            }

            if (focusPosition < 0 || focusPosition >= items.size()) {
                focusPosition = 0;
            }
            // The condition holds for any non-empty list. An empty list gets no focus and is
            // passed to the adapter empty.
            if (items.size() > 1 || items.size() == 1) {
                items.get(focusPosition).state = 0;
                items.get(focusPosition).bFocus = true;
            }
            clipAdapter.setItems(items);
            // This runs after setItems because updateToolStates reads the adapter's row count and
            // focus.
            updateToolStates();
        }
    }

    /**
     * index must be the engine index, since the audio-off flag is read from the storyboard at that
     * position. Images get bAudioEnable false, and GIF detection goes by the file path alone.
     */
    private ClipItemInfo buildClipItem(int index, ClipModel clipModel) {
        ClipItemInfo info = new ClipItemInfo();
        info.state = 0;
        boolean isGif = MediaTypeUtils.isGifPath(clipModel.getmClipFilePath());
        info.isImage = clipModel.isImage();
        info.isGif = isGif;
        info.lDuration = clipModel.getClipLen();
        info.bAudioEnable = !clipModel.isImage();
        info.lTransDuration = clipModel.getmTransDuration();
        info.bAudioOn = !ClipUtils.isAudioOff(editorEngine.getStoryboard(), index);
        return info;
    }

    /**
     * Builds the tool ids given to MainToolProvider in initUI. When VersionInfo does not report
     * the full version, the list is empty.
     */
    private ArrayList<Integer> buildToolIds() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        if (!VersionInfo.getInstance().isFullVersion()) {
            return arrayList;
        }
        arrayList.add(Integer.valueOf(1001));
        arrayList.add(Integer.valueOf(1003));
        arrayList.add(Integer.valueOf(1004));
        arrayList.add(Integer.valueOf(1005));
        arrayList.add(Integer.valueOf(1007));
        arrayList.add(Integer.valueOf(1008));
        arrayList.add(Integer.valueOf(1009));
        arrayList.add(Integer.valueOf(1010));
        arrayList.add(Integer.valueOf(1011));
        arrayList.add(Integer.valueOf(1012));
        arrayList.add(Integer.valueOf(1013));
        arrayList.add(Integer.valueOf(1014));
        return arrayList;
    }

    /**
     * Sets up the tool strip. A tap is dropped when it comes too fast, when the clip adapter does
     * not exist yet, or when the activity is gone or finishing, so onToolClicked can use
     * clipAdapter without a check. The first tool set is the single-select one. toolProvider must
     * already exist, which is why initUI builds it before calling this.
     */
    private void initToolList() {
        if (getContext() == null) {
            return;
        }
        toolRecyclerView = rootView.findViewById(R.id.clipedit_tool_rcview);
        toolRecyclerView.setLayoutManager(new SmoothLayoutManager(getContext(), 0, false));
        toolAdapter = new ToolAdapter(getContext());
        toolAdapter.setToolClickListener(new ToolAdapter.OnToolClickListener() {
            @Override
            public void onToolSelected(int toolId) {
                if (ClickUtils.isFastClick() || clipAdapter == null ||
                        getContext() == null ||
                        getHostActivity() == null ||
                        getHostActivity().isFinishing()) {
                    return;
                }
                onToolClicked(toolId);
            }
        });
        toolRecyclerView.setAdapter(toolAdapter);
        toolAdapter.setTools(toolProvider.getOrderedToolItems(false));
    }

    /**
     * Sets up the clip strip. It reuses the adapter from onStartup if there is one, adds 15dp
     * spacing between items and pauses Glide while scrolling. It wires drag-to-reorder through
     * ItemTouchHelper and routes row events to the presenter, the host and the player.
     */
    private void initClipList() {
        clipRecyclerView = rootView.findViewById(R.id.clipedit_clip_rcview);
        clipRecyclerView.setLayoutManager(new SmoothLayoutManager(getContext(), 0, false));
        clipRecyclerView.addItemDecoration(new ItemSpaceDecoration(DensityUtils.dpToPixelByDevice(15.0F)));
        if (clipAdapter == null) {
            clipAdapter = new PreviewClipAdapter(getContext());
        }
        clipAdapter.setThumbnailLoader(clipThumbProvider);
        clipRecyclerView.setAdapter(clipAdapter);
        clipRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                if (getContext() == null || getHostActivity() == null || getHostActivity().isFinishing()) {
                    return;
                }
                RequestManager manager = Glide.with(getContext());
                // Glide requests resume only in scroll state 0 (idle) and are paused in every
                // other state.
                if (scrollState == 0) {
                    manager.resumeRequests();
                } else {
                    manager.pauseRequests();
                }
            }
        });
        dragHelper = new ItemTouchContract(clipAdapter, true);
        dragHelper.setDragListener(new ItemTouchContract.DragListener() {
            @Override
            public void onDragStart(View view, int position) {
                if (clipAdapter != null) {
                    clipAdapter.setEditMode(true, -1, -1);
                }
                if (addClipLayout != null) {
                    ViewAnimationHelper.fadeOut(addClipLayout);
                }
                ViewUtils.scaleUp(view, null);
                Vibrator vibrator = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(100L);
                }
            }
            @Override
            public void onDragEnd(int fromPosition, int toPosition) {
                if (clipAdapter != null) {
                    clipAdapter.setEditMode(false, fromPosition, toPosition);
                    if (clipAdapter.getFocusIndex() != toPosition) {
                        clipAdapter.setFocus(toPosition, false);
                    }
                }
                if (addClipLayout != null) {
                    ViewAnimationHelper.fadeIn(addClipLayout);
                }
                if (fromPosition == toPosition || !isAdded()
                        || getHostActivity() == null || getHostActivity().isFinishing()) {
                    return;
                }
                // The tracked value is the distance moved: a drag from 4 to 1 logs "3".
                ClipEditTracker.trackMove(getContext(), String.valueOf(Math.abs(fromPosition - toPosition)), "list");
                if (clipAdapter != null) {
                    clipAdapter.dispatchItemMoved(fromPosition, toPosition);
                }

                // Tool states are recomputed whatever the result. Only when the presenter reports
                // success does the player seek, and after the seek it calls
                // setClipDisplayed(false) for the same index.
                boolean moved = presenter.moveClip(fromPosition, toPosition);
                updateToolStates();
                if (moved && playerCallbacks != null) {
                    // This is computed after moveClip and uses the focus set above, so it is the
                    // storyboard index of the dropped clip's new slot.
                    final int clipIndex = ClipUtils.getStoryboardIndex(editorEngine.getStoryboard(), getFocusedEngineIndex());
                    playerCallbacks.seekToClip(clipIndex,
                            new PlayerSeekCallback() {
                                @Override
                                public void onSeekDone(int i) {
                                    playerCallbacks.setClipDisplayed(false, clipIndex);
                                }
                            }, false);
                }
            }
        });
        new ItemTouchHelper(dragHelper).attachToRecyclerView(clipRecyclerView);
        clipAdapter.setListener(new PreviewClipAdapter.ActionListener() {
            @Override
            public void onItemClick(int position) {
                if (playerCallbacks != null) {
                    int clipIndex = ClipUtils.getStoryboardIndex(editorEngine.getStoryboard(), toEngineIndex(position));
                    playerCallbacks.highlightClip(clipIndex, false);
                }
                if (clipAdapter == null || clipAdapter.isMultiSelectMode()) {
                    return;
                }
                // Every tap refreshes all tool states, because transition is disabled only for
                // the last clip and the media-type tools follow the focused clip.
                updateToolStates();
                updateClipToolStates();
            }
            @Override
            public void onDeleteClicked(int position) {
                // A delete tap during a layout pass is ignored, because the adapter must not
                // change while RecyclerView is computing layout.
                if (clipRecyclerView.isComputingLayout()) {
                    return;
                }
                ArrayList<Integer> indices = new ArrayList<>();
                indices.add(position);
                presenter.deleteClips(indices);
            }
            @Override
            public void onTransitionClicked(final int clipIndex) {
                if (host != null) {
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clipAdapter.setFocus(clipIndex, true);
                            }
                        }, 600L);
                    }
                    List<Integer> indices = new ArrayList<>();
                    indices.add(clipIndex);
                    host.dispatchToolAction(1011, indices);
                    TransitionActions.openTransition(getContext(), 0L, "trans_icon");
                }
            }
            @Override
            public void onSelectionChanged(int position, boolean selected) {
                if (playerCallbacks != null) {
                    int clipIndex = ClipUtils.getStoryboardIndex(editorEngine.getStoryboard(), toEngineIndex(position));
                    playerCallbacks.highlightClip(clipIndex, false);
                }

                List<Integer> selectedIndices = clipAdapter.getSelectedIndices();
                if (selectAllView != null) {
                    selectAllView.setSelectedState(selectedIndices.size() == clipAdapter.getItemCount());
                }

                updateSelectionButtons(selectedIndices);
            }
            @Override
            public void onMultiSelectStarted() {
                setMultiMode(true);
            }
        });
    }

    /**
     * Enables tools from the adapter state and from the focused clip's storyboard clip. Tool 1012
     * needs at least two rows. The tools below it follow whether the focused clip is an image or a
     * scene clip. If the storyboard has no clip at the focused index, those tools keep their
     * previous states.
     */
    private void updateToolStates() {
        if (clipAdapter == null || toolAdapter == null) {
            return;
        }

        if (clipAdapter.isMultiSelectMode()) {
            List<Integer> selectedIndices = clipAdapter.getSelectedIndices();
            // In multi-select, transition is off only when the last row is the sole selected row.
            // With 5 rows, selecting just row 4 disables it, while selecting rows 3 and 4, or only
            // row 2, enables it.
            boolean enableTransition = !selectedIndices.contains(clipAdapter.getItemCount() - 1) || selectedIndices.size() > 1;
            toolAdapter.setToolEnabled(1011, enableTransition);
        } else {
            // In single mode, transition is off for a list of zero or one rows, or when the last
            // row has focus.
            if (clipAdapter.getItemCount() <= 1 || clipAdapter.getFocusIndex() == clipAdapter.getItemCount()
                    - 1) {
                toolAdapter.setToolEnabled(1011, false);
            } else {
                toolAdapter.setToolEnabled(1011, true);
            }
        }
        toolAdapter.setToolEnabled(1012, clipAdapter.getItemCount() > 1);

        // getFocusedEngineIndex applies the cover offset before the storyboard lookup.
        QClip clip = ClipUtils.getQClip(editorEngine.getStoryboard(), getFocusedEngineIndex());
        if (clip != null) {
            ClipEditPanelStateModel panelState = ClipSpeedUtils.getPanelState(clip);
            boolean isImage = panelState.isImageClip();
            boolean isScene = clip instanceof QSceneClip;
            toolAdapter.setToolEnabled(1010, !isImage && !isScene);
            toolAdapter.setToolEnabled(1005, !isImage);
            toolAdapter.setToolEnabled(1007, !isImage);
            toolAdapter.setToolEnabled(1006, !isScene);
            toolAdapter.setToolEnabled(1017, isImage);
            toolAdapter.setToolEnabled(1004, !isImage);
            // Tool 1003 keeps its id but switches its title and icon between the image-duration
            // and the trim variants.
            toolAdapter.updateTool(1003,
                    getString(isImage ? R.string.xiaoying_str_ve_img_duration_title
                            : R.string.xiaoying_str_ve_basic_trim_title),
                    isImage ? R.drawable.editor_icon_pic_trim : R.drawable.editor_icon_trim_tool);
            toolAdapter.setToolEnabled(1019, !isImage);
        }
    }

    public static ClipEditFragment newInstance() {
        Bundle bundle = new Bundle();
        return new ClipEditFragment();
    }

    /**
     * Waits 500 ms on the io scheduler, then on the main thread reads the host's EditorIntentInfo2
     * from its bundle. If the key_params_clip_reverse parameter is non-empty and a presenter
     * exists, it runs onToolAction(1010). Errors are swallowed, and onDetach disposes the
     * subscription if the fragment goes away first.
     */
    private void scheduleHelpTip() {
        Observable.just(true)
                .delay(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(Boolean value) {
                        if (host != null) {
                            EditorIntentInfo2 editorIntentInfo =
                                    PassThoughUrlGenerator.getInfoFromBundle(host.getBundle(), EditorIntentInfo2.class);
                            if (editorIntentInfo != null) {
                                String reverse = (String) editorIntentInfo.paramMap.get("key_params_clip_reverse");
                                if (!TextUtils.isEmpty(reverse) && presenter != null) {
                                    onToolAction(1010);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Recomputes tool states for a selection of adapter positions. Tool 1011 uses the same
     * last-row rule as updateToolStates. Each selected row is counted as image or video through
     * its storyboard clip, and rows without a clip are skipped. Tools 1005 and 1007 need a video
     * in the selection, and tool 1017 needs an image.
     */
    private void updateSelectionButtons(List<Integer> selectedIndices) {
        int itemCount = clipAdapter.getItemCount();

        boolean hasTransition = !selectedIndices.contains(itemCount - 1) || selectedIndices.size() > 1;
        toolAdapter.setToolEnabled(1011, hasTransition);

        int imageCount = 0;
        int videoCount = 0;

        if (selectedIndices.size() > 0) {
            for (Integer index : selectedIndices) {
                QClip clip = ClipUtils.getQClip(editorEngine.getStoryboard(), toEngineIndex(index));
                if (clip == null) {
                    continue;
                }
                ClipEditPanelStateModel panelState = ClipSpeedUtils.getPanelState(clip);
                if (panelState.isImageClip()) {
                    imageCount++;
                } else {
                    videoCount++;
                }
            }
        }

        // With nothing selected, the tools stay enabled.
        boolean hasVideo = videoCount > 0 || (videoCount == 0 && imageCount == 0);
        toolAdapter.setToolEnabled(1005, hasVideo);
        toolAdapter.setToolEnabled(1007, hasVideo);

        // The both-zero case also covers a selection whose rows all lacked a storyboard clip. Two
        // images and no video give hasVideo false and hasImage true.
        boolean hasImage = imageCount > 0 || (videoCount == 0 && imageCount == 0);
        toolAdapter.setToolEnabled(1017, hasImage);
    }

    /**
     * Shows or hides the multi-select controls inside the host's root layout. The bottom bar and
     * the select-all view are created once and added to the root only when they are not already
     * children of it, so later entries reuse them. Entering slides the 44dp bar in and refreshes
     * the selection buttons when the slide ends. The add-clip button is hidden while multi-select
     * is on.
     */
    private void toggleMultiMode(ViewGroup rootLayout, boolean enableMulti) {
        if (multiBottomView == null) {
            multiBottomView = LayoutInflater.from(getContext())
                    .inflate(R.layout.editor_clip_edit_multi_bottom_layout, null);
        }
        if (selectAllView == null) {
            selectAllView = new EditorSelectAllView(getContext());
            selectAllView.setListener(new EditorSelectAllView.SelectAllListener() {
                @Override
                public void onSelectChanged(boolean selected) {
                    if (clipAdapter != null) {
                        clipAdapter.selectAll(selected);
                        List<Integer> indices = new ArrayList<>();
                        if (selected) {
                            int clipCount = clipAdapter.getItemCount();
                            if (clipCount > 0) {
                                for (int i = 0; i < clipCount; i++) {
                                    indices.add(i);
                                }
                            }
                        }
                        updateSelectionButtons(indices);
                    }
                    PreviewTracker.logSelectAll(getContext(), selected);
                }
            });
        }

        addClipButton.setVisibility(enableMulti ? View.GONE : View.VISIBLE);

        if (enableMulti) {
            if (rootLayout.indexOfChild(multiBottomView) == -1) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPixelByDevice(44.0F));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rootLayout.addView(multiBottomView, params);

                // A tap anywhere on the bar leaves multi-select.
                multiBottomView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setMultiMode(false);
                    }
                });
            }
            multiBottomView.setVisibility(View.VISIBLE);
            ViewUtils.slideIn(multiBottomView, DensityUtils.dpToPixelByDevice(44.0F), 0.0F, new ViewUtils.SlideAnimationListener() {
                @Override
                public void onFinish() {
                    List<Integer> indices = clipAdapter.getSelectedIndices();
                    updateSelectionButtons(indices);
                }
            });

            if (rootLayout.indexOfChild(selectAllView) == -1) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // The view is pinned to the bottom right, 220dp up from the bottom and 15dp in
                // from the right edge.
                params.bottomMargin = DensityUtils.dpIntToPixel(getContext(), 220);
                params.rightMargin = DensityUtils.dpIntToPixel(getContext(), 15);
                rootLayout.addView(selectAllView, params);
            }
            selectAllView.show();
        } else {
            // The adapter leaves multi-select only when the slide-out finishes, so isMultiMode
            // keeps returning true until then. The single-mode tool states are restored at the
            // same point.
            ViewUtils.slideOut(multiBottomView, 0.0F, DensityUtils.dpToPixelByDevice(44.0F), new ViewUtils.SlideAnimationListener() {
                @Override
                public void onFinish() {
                    multiBottomView.setVisibility(View.GONE);
                    clipAdapter.setMultiSelect(false);
                    updateToolStates();
                    updateClipToolStates();
                }
            });
            selectAllView.hide(true);
        }
    }

    // Loads the thumbnail into the view asynchronously; no bitmap is returned.
    private Bitmap loadThumb(final ImageView imageView, final int clipIndex) {
        // Converts the adapter position to an engine index and packs the clip's path, range
        // starts, rotation, reverse flag and storyboard into a ClipSortItem. That item is the
        // image-loader model, drawn as a square of the thumb dimension. Any exception while
        // reading the model is printed, and the view is left unchanged.
        if (editorEngine != null && editorEngine.getClipModels() != null) {
            try {
                int engineIndex = toEngineIndex(clipIndex);
                ClipModelCacheList clipModels;
                clipModels = editorEngine.getClipModels();
                int thumbLength = (int) getResources().getDimension(R.dimen.xiaoying_glide_clip_thumb_length);
                ClipModel clipModel = clipModels.getClipModel(engineIndex);
                int clipRangeStart = clipModel.getmClipRange().get(0);
                int clipSrcStart = clipModel.mClipSrcRange.get(0);
                int rotate = clipModel.getmRotate();
                int reverseStart = -1;
                int reverseEnd = -1;
                // The reverse-trim bounds stay -1 unless the clip is in reverse-trim mode and has
                // a range. The end is the second value plus the first, so a range of (2000, 1500)
                // gives 2000 to 3500.
                if (clipModel.isClipReverseTrimMode() && clipModel.getmClipTrimReverseRange() != null) {
                    reverseStart = clipModel.getmClipTrimReverseRange().get(0);
                    reverseEnd = clipModel.getmClipTrimReverseRange().get(1) + reverseStart;
                }
                boolean isReverse = clipModel.isClipReverse();
                String filePath = clipModel.getmClipFilePath();
                ClipSortItem sortItem = new ClipSortItem(engineIndex, filePath, clipRangeStart, clipSrcStart,
                        rotate, reverseStart, reverseEnd, editorEngine.getStoryboard(), isReverse);
                // getHostActivity returns getActivity, so no load starts once the fragment is
                // detached.
                if (getHostActivity() != null) {
                    ImageLoader2.with2(getActivity().getApplicationContext()).loadModel(sortItem)
                            .overrideSize(thumbLength, thumbLength).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Switches multi-select on or off. It sets the global EditorModeState paused flag, swaps the
     * tool set and scrolls the tool strip to its start after 300 ms. It then toggles the bar and
     * the select-all view, enables dragging only outside multi-select and refreshes the player.
     * Without a host the bars are not toggled, so on exit the adapter is not switched out of
     * multi-select.
     */
    private void setMultiMode(boolean enableMulti) {
        EditorModeState.getInstance().setPaused(enableMulti);

        if (!enableMulti) {
            // On exit, the log records how the mode was entered and whether any tool ran, and then
            // both flags are cleared.
            String event = toolIconEntered ? "VE_Mutiple_Mode_Icon_Exit" : "VE_Mutiple_Mode_Clip_Click_Exit";
            PreviewTracker.logExitMultiMode(getContext(), event, multiModeChanged);

            toolIconEntered = false;
            multiModeChanged = false;
        }

        if (toolAdapter != null) {
            toolAdapter.setTools(toolProvider.getOrderedToolItems(enableMulti));
        }
        if (host != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toolRecyclerView.smoothScrollToPosition(0);
                }
            }, 300L);
            toggleMultiMode(host.getRootView(), enableMulti);
        }
        dragHelper.setDragEnabled(!enableMulti);
        if (playerCallbacks != null) {
            playerCallbacks.refreshPlayer();
        }
    }

    /**
     * Maps an adapter position to an engine index: with a cover clip, position 0 becomes 1. With
     * no engine or no cover, the position is returned unchanged.
     */
    private int toEngineIndex(int index) {
        return editorEngine != null && editorEngine.hasCoverClip() ? index + 1 : index;
    }

    @Override
    public void refreshClips(int position) {
        if (clipAdapter == null) {
            return;
        }
        reloadClips(position < 0 ? clipAdapter.getFocusIndex() : position);
        updateToolStates();
    }

    @Override
    public void insertClipAfter(int position) {
        int engineIndex = toEngineIndex(position);
        ClipModel clipModel = editorEngine.getClipModels().getClipModel(engineIndex + 1);
        if (clipModel != null) {
            // buildClipItem takes the engine index of the inserted clip here, not of the existing
            // one, so the audio-off lookup reads the inserted clip.
            ClipItemInfo info = buildClipItem(engineIndex + 1, clipModel);
            if (editorEngine.hasCoverClip()) {
                engineIndex--;
            }
            clipAdapter.insertItem(engineIndex + 1, info);
        }
        updateToolStates();
    }

    @Override
    public void refreshItem(int position) {
        if (clipAdapter != null) {
            clipAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onClipItemUpdated(PreviewDataObserver observer) {
        if (clipAdapter != null) {
            clipAdapter.registerObserver(observer);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editor_clip_edit_fragment_layout;
    }

    @Override
    public void refreshTools() {
        if (toolAdapter != null) {
            toolAdapter.setTools(toolProvider.getOrderedToolItems(false));
        }
    }

    @Override
    public void refreshFocusedItem() {
        if (clipAdapter != null) {
            clipAdapter.notifyItemChanged(clipAdapter.getFocusIndex());
            clipAdapter.notifyEditorReset();
        }
    }

    @Override
    public void updateClipToolStates() {
        QClip qClip = ClipUtils.getQClip(editorEngine.getStoryboard(), getFocusedEngineIndex());
        if (qClip != null) {
            ClipEditPanelStateModel panelState = ClipSpeedUtils.getPanelState(qClip);
            if (!panelState.isImageClip()) {
                setAudioEnabled(panelState.isbAudioEnable());
            } else {
                setAnimEnabled(panelState.isbAnimEnable());
            }
        }
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public boolean isMultiMode() {
        return clipAdapter != null && clipAdapter.isMultiSelectMode();
    }

    @Override
    public boolean handleMultiModeBack() {
        if (isMultiMode()) {
            setMultiMode(false);
            return true;
        }
        return false;
    }

    @Override
    public void enterMultiMode() {
        if (!clipAdapter.isMultiSelectMode()) {
            toolIconEntered = true;
            PreviewTracker.logToolClick(getContext(), "tool icon click");
            clipAdapter.selectFocusedItem();
        }
    }

    @Override
    public void onStartup() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (presenter == null) {
            presenter = new ClipEditPresenter(getContext());
            presenter.attachView(this);
            presenter.init(editorEngine, playerCallbacks);
        }
        if (clipAdapter == null && host != null) {
            clipAdapter = new PreviewClipAdapter(host.getActivity());
        }
    }

    @Override
    public boolean canMultiSelect() {
        return clipAdapter != null && clipAdapter.getItemCount() > 1 && !clipAdapter.isMultiSelectMode();
    }

    @Override
    public int getFocusedEngineIndex() {
        int focusIndex = clipAdapter != null ? clipAdapter.getFocusIndex() : 0;
        return toEngineIndex(focusIndex);
    }

    @Override
    public void onClipMoved(final int fromIndex, final int toIndex) {
        if (clipAdapter != null) {
            clipAdapter.moveItem(fromIndex, toIndex);
            clipRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clipAdapter.refreshLastItemState(fromIndex, toIndex);
                    clipAdapter.dispatchItemMoved(fromIndex, toIndex);
                    updateToolStates();
                }
            }, 300L);
        }
    }

    @Override
    public void onClipsSelected(final List<Integer> selectedIndices) {
        // Single-mode tool states are refreshed first. Nothing more happens when the selection is
        // null or empty, or already contains the focus.
        if (!clipAdapter.isMultiSelectMode()) {
            updateToolStates();
        }
        int focusIndex = clipAdapter.getFocusIndex();
        if (selectedIndices == null || selectedIndices.size() == 0 || selectedIndices.contains(focusIndex)) {
            return;
        }

        // Move the focus to the selected clip closest to the current focus.
        Map<Integer, Integer> selectedMap = new LinkedHashMap<>();
        for (Integer index : selectedIndices) {
            selectedMap.put(index, Math.abs(index - focusIndex));
        }
        // The smallest distance is found by sorting the distances, and the first key in selection
        // order with that distance wins. With focus 5 and selection [3, 7], both are 2 away, so 3
        // is chosen.
        Object[] values = selectedMap.values().toArray();
        Arrays.sort(values);
        int targetIndex = selectedIndices.get(0);
        for (Integer key : selectedMap.keySet()) {
            if (selectedMap.get(key).intValue() == ((Integer) values[0]).intValue()) {
                targetIndex = key;
                break;
            }
        }
        // Any pending focus message is replaced, and ClipEditHandler applies the new one 20 ms
        // later.
        handler.removeMessages(MSG_SET_FOCUS);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_FOCUS, targetIndex, 0), 20L);
    }

    @Override
    public void onClipsRemoved(List<Integer> indices) {
        if (indices.size() > 1) {
            Collections.sort(indices, new Comparator<Integer>() {
                @Override
                public int compare(Integer item1, Integer item2) {
                    return item1.compareTo(item2);
                }
            });
            clipAdapter.removeItems(indices);
            updateToolStates();
        } else if (indices.size() == 1) {
            clipAdapter.removeItem(indices.get(0));
            updateToolStates();
        }
        if (host != null) {
            host.notifyHostChanged();
        }
    }

    @Override
    public void onClipsUpdated(List<Integer> indices) {
        if (clipAdapter == null) {
            return;
        }
        if (indices == null || indices.size() == 0) {
            return;
        }
        if (indices.size() == clipAdapter.getItemCount()) {
            refreshClips(-1);
            return;
        }
        for (Integer index : indices) {
            ClipModel clipModel = editorEngine.getClipModels().getClipModel(index);
            if (clipModel == null || clipModel.isCover()) {
                continue;
            }
            ClipItemInfo info = buildClipItem(index, clipModel);
            if (editorEngine.hasCoverClip()) {
                index--;
            }
            clipAdapter.updateItem(index, info);
        }
    }

    @Override
    public void dispatchToolAction(int toolId, List<Integer> indices) {
        if (isMultiMode()) {
            multiModeChanged = true;
        }
        if (host != null) {
            host.dispatchToolAction(toolId, indices);
        }
    }

    @Override
    protected void initUI() {
        addClipLayout = rootView.findViewById(R.id.rl_clip_add);
        addClipButton = rootView.findViewById(R.id.clipedit_add_btn);
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClickTarget(Object obj) {
                onClick((View) obj);
            }

            public void onClick(View target) {
                if (host != null) {
                    host.onAddClipClick();
                }
            }
        }, new View[] {addClipButton});
        ArrayList<Integer> tools = buildToolIds();
        toolProvider = new MainToolProvider(getContext(), tools);
        initClipList();
        initToolList();
        reloadClips(0);
        if (presenter != null) {
            QClip qClip = ClipUtils.getQClip(editorEngine.getStoryboard(), getFocusedEngineIndex());
            if (qClip != null) {
                ClipEditPanelStateModel panelState = ClipSpeedUtils.getPanelState(qClip);
                // An image clip turns off tool 1004 and sets the animation icon, while any other
                // clip turns off tool 1017. The mute icon is set in both cases.
                if (panelState.isImageClip()) {
                    toolAdapter.setToolEnabled(1004, false);
                    setAnimEnabled(panelState.isbAnimEnable());
                } else {
                    toolAdapter.setToolEnabled(1017, false);
                }
                setAudioEnabled(panelState.isbAudioEnable());
            }
        }
        helpTip = new TipsHelper(getHostActivity());
        scheduleHelpTip();
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            if (selectAllView != null) {
                selectAllView.hide(false);
            }
        } else if (EditorModeState.getInstance().isPaused()) {
            if (selectAllView != null) {
                selectAllView.show();
            }
        }
    }

    @Override
    public void onPageSelected(boolean isVisible) {
        super.onPageSelected(isVisible);
        if (isVisible) {
            boolean shown = AppPreferencesSetting.getInstance().getAppSettingBoolean("clip_edit_help_show", false);
            if (!shown) {
                handler.sendEmptyMessageDelayed(MSG_SHOW_HELP_TIP, 500L);
                return;
            }
            return;
        }
        if (helpTip != null) {
            helpTip.hide();
        }
        handler.removeMessages(MSG_SHOW_HELP_TIP);
    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        if (toolAdapter != null && clipAdapter != null && !clipAdapter.isMultiSelectMode()) {
            toolAdapter.setMuteIcon(enabled);
        }
    }

    @Override
    public void setAnimEnabled(boolean enabled) {
        if (toolAdapter != null && clipAdapter != null && !clipAdapter.isMultiSelectMode()) {
            toolAdapter.setClipAnimIcon(enabled);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (clipAdapter.isMultiSelectMode()) {
            setMultiMode(false);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        if (clipAdapter != null) {
            clipAdapter.release();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventInfo eventInfo) {
        int eventType = eventInfo.getEventType();
        switch (eventType) {
            case 2:
                reloadClips(clipAdapter.getFocusIndex());
                break;
            case 1:
                onClipsUpdated(eventInfo.getIds());
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeIdHolder themeIdHolder) {
        if (clipAdapter != null) {
            reloadClips(clipAdapter.getFocusIndex());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getHostActivity() != null && getHostActivity().isFinishing() && presenter != null) {
            presenter.release();
        }
    }

    /**
     * Only tool 1010 is handled: playback pauses and the presenter runs it on the adapter's
     * selected indices. Other ids do nothing.
     */
    public void onToolAction(int toolId) {
        if (toolId == 1010) {
            if (playerCallbacks != null) {
                playerCallbacks.onVideoPause();
            }
            List<Integer> indices = clipAdapter.getSelectedIndices();
            presenter.performAction(1010, indices);
        }
    }

    /**
     * Applies the delayed focus and help-tip messages to the owning fragment, and returns early
     * when there is no owner.
     */
    private static class ClipEditHandler extends WeakHandler<ClipEditFragment> {
        ClipEditHandler(ClipEditFragment clipEditFragment) {
            super(clipEditFragment);
        }

        @Override
        public void handleMessage(Message message) {
            ClipEditFragment clipEditFragment = getOwner();
            if (clipEditFragment == null) {
                return;
            }
            switch (message.what) {
                case MSG_SET_FOCUS:
                    if (clipEditFragment.clipAdapter != null) {
                        // The focus is set with false as the second argument, unlike transition
                        // taps. Tool states are refreshed only outside multi-select.
                        clipEditFragment.clipAdapter.setFocus(message.arg1, false);
                        if (!clipEditFragment.clipAdapter.isMultiSelectMode()) {
                            clipEditFragment.updateToolStates();
                            clipEditFragment.updateClipToolStates();
                        }
                    }
                    break;
                case MSG_SHOW_HELP_TIP:
                    if (clipEditFragment.helpTip != null && clipEditFragment.addClipButton != null) {
                        // After the tip is shown, anchored to the add-clip button, the preference
                        // is set so onPageSelected does not schedule it again.
                        clipEditFragment.helpTip.show(clipEditFragment.addClipButton, 5,
                                clipEditFragment.getResources().getString(
                                        R.string.xiaoying_str_editor_clip_help_tip),
                                ClickUtils.isTipsUp(), DimenUtils.dpToPx(5.0F),
                                DimenUtils.spToPx(5));
                        AppPreferencesSetting.getInstance()
                                .setAppSettingBoolean("clip_edit_help_show", true);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
