/*
 * Drives the clip background panel: it lists background sources in a MagicBGSourceLayout and turns
 * each pick or dialog change into a call on the BgSubViewListener given through setEditor. The
 * sources are no background, single colors, gradients, blur, local pictures and downloadable image
 * templates. onCreate wires the controls, creates a BackgroundController bound to this board as
 * its view, and loads recently used backgrounds on an IO thread; the view callbacks showGroups,
 * showSources, showError and the download methods are implemented here. Dialog drags send preview
 * calls with the trailing flags false, and releases commit with the checkbox state and true. Picks
 * are logged and added to the recent list, and the confirm button goes through a VIP check.
 */
package com.taltalia.myeditor.editorx.board.clip.bg;

import androidx.fragment.app.FragmentActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.taltalia.mobile.engine.model.clip.ClipBgData;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.util.FileUtils;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.BaseBoard;
import com.taltalia.myeditor.editorx.board.clip.bg.presenter.BackgroundController;
import com.taltalia.myeditor.editorx.board.clip.bg.presenter.BackgroundView;
import com.taltalia.myeditor.editorx.board.clip.bg.widget.MagicBGSourceLayout;
import com.taltalia.myeditor.editorx.board.clip.bg.widget.BGSourceActionListener;
import com.taltalia.myeditor.editorx.board.clip.bg.widget.PopBGSeekBarDialog;
import com.taltalia.myeditor.editorx.board.clip.bg.widget.ColorPickerDialog;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;
import com.taltalia.myeditor.editorx.util.TemplateUtils;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplateGroupModel;
import com.taltalia.myeditor.editorx.widget.seekbar.ColorSeekBar;
import com.taltalia.myeditor.editorx.widget.seekbar.PopSeekBar;
import com.taltalia.myeditor.media.MediaPageState;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.module.iap.IapItemType;
import com.taltalia.myeditor.module.iap.VipCode;
import com.taltalia.myeditor.router.editor.gallery.GalleryRouter;
import com.taltalia.myeditor.router.templatex.TemplateXRouter;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.latest.LatestData;
import com.taltalia.myeditor.templatex.latest.LatestDataStore;
import com.taltalia.myeditor.xyui.view.CustomHandleView;
import com.weldelix.gallery.eeyeful.purchase.EyefulPurchaseCheck;
import com.weldelix.gallery.model.MediaModel;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class ClipBgBoard extends BaseBoard implements BackgroundView {

    /**
     * Shared listener that only marks each engine modify operation as successful; it is added to
     * the project in setWorkSpace and removed in onDestroy.
     */
    private final ChangeListener engineListener = EmptyEngineListener.INSTANCE;

    private EngineProject workSpace;
    private MagicBGSourceLayout bgSourceLayout;
    /**
     * Last source picked in the layout or from the gallery; onBackPressed reports it as the exit
     * click, and it stays null until a pick is made.
     */
    private BGSourceModel selectedModel;
    private CustomHandleView handleView;
    private CheckBox checkBox;
    private BackgroundController bgPresenter;

    /**
     * Receives every background change and supplies the current ClipBgData; it is set from outside
     * through setEditor.
     */
    private BgSubViewListener editor;

    /**
     * Source id requested by selectSource, kept until showSources delivers the list so the
     * selection can be applied then; it is cleared once used.
     */
    private String pendingSourceId;
    private View contentLayout;
    private final VipController vipController;
    /**
     * Recently used background store, assigned by loadLatestTemplates on the IO thread;
     * addToRecent does nothing while it is null, and onDestroy uninitialises it.
     */
    private LatestDataStore latestManager;

    public ClipBgBoard(Context context, VipController vipController) {
        super(context);
        this.vipController = vipController;
        attachEngineListener();
        // EventBus throws when a subscriber that is already registered registers again, so the
        // check avoids that error.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    public void setEditor(BgSubViewListener editor) {
        this.editor = editor;
    }

    /**
     * Called by EmptyEngineListener for each engine change; it only reports the operation as
     * successful.
     */
    static void notifySuccess(ModifyOperation operation) {
        operation.success();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editorx_view_bg_sub;
    }

    /**
     * Before onCreate has found the handle view, the base class header is used; after that the
     * handle's drag view is the drawer header.
     */
    @Override
    protected View getDrawerHeader() {
        if (handleView != null) {
            return handleView.dragView;
        }
        return super.getDrawerHeader();
    }

    @Override
    protected View getDrawerContent() {
        return contentLayout;
    }

    /**
     * Drawer gestures take the same path as back: the exit click is logged, and the editor's
     * canFinish decides whether the drawer may act, with true when there is no editor.
     */
    @Override
    protected boolean allowDrawerAction() {
        return onBackPressed();
    }

    /**
     * Once the drawer has settled, the editor is asked to close the board.
     */
    @Override
    public void onDrawerSettled() {
        if (editor != null) {
            editor.closeBoard();
        }
    }

    /**
     * Must run after the content view is inflated, because every view lookup here and getContext
     * depend on contentView.
     */
    @Override
    protected void onCreate() {
        handleView = contentView.findViewById(R.id.handle_view);
        handleView.cancelView.setOnClickListener(new BackClickListener(this));
        handleView.confirmView.setOnClickListener(new ApplyClickListener(this));

        contentView.findViewById(R.id.checkbox_layout).setOnClickListener(new CheckboxLayoutClickListener(this));

        contentLayout = contentView.findViewById(R.id.content_layout);

        checkBox = contentView.findViewById(R.id.checkbox);
        // Starts checked, so picks made before the user touches the box pass true as the checkbox
        // argument.
        checkBox.setChecked(true);
        checkBox.setOnClickListener(new CheckboxClickListener(this));

        bgSourceLayout = contentView.findViewById(R.id.magic_layout);
        // The loading view stays shown until showGroups hides it after the template groups arrive.
        bgSourceLayout.showLoading();

        // The controller is created and bound only once; a repeated onCreate reuses it and only
        // reloads the groups.
        if (bgPresenter == null) {
            bgPresenter = new BackgroundController();
            bgPresenter.bindView(this);
            bgPresenter.init(getContext());
        }
        bgPresenter.loadTemplateGroups(getContext());

        // Load the recently used backgrounds off the main thread
        Observable.just(TemplateType.BACKGROUND)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new TemplateLoadFunction(this))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }

                    // Converts the loaded LatestData entries to source models and shows them as
                    // the recent row; because of observeOn, this runs on the main thread.
                    public void onRecentLoaded(LinkedList<LatestData> list) {
                        bgSourceLayout.setRecentData(BGSourceConverter.toSourceModels(list));

                    }

                    @Override
                    public void onNext(Object o) {
                        // The Observer is raw, so the mapped value arrives as Object and is cast
                        // back to the list that loadLatestTemplates returned.
                        onRecentLoaded((LinkedList) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load is only printed, and setRecentData is not called.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs on the IO scheduler through TemplateLoadFunction. It keeps the store in latestManager
     * so later picks can be appended and onDestroy can release it, then returns the store's
     * current entries.
     */
    LinkedList<LatestData> loadLatestTemplates(TemplateType templateType) throws Exception {
        latestManager = TemplateManager.getLatestItem(10, templateType);
        return latestManager.getAll();
    }

    /**
     * Releases the recent store, detaches the engine listener if a project was set, and
     * unregisters from EventBus to match the registration in the constructor.
     */
    @Override
    public void onDestroy() {
        if (latestManager != null) {
            latestManager.unInit();
            latestManager = null;
        }
        if (workSpace != null) {
            workSpace.removeListener(engineListener);
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaPageState mediaPageState) {
        // Only the first picked media item is used; a missing or empty list leaves the board
        // unchanged.
        List<MediaModel> mediaList = mediaPageState.getMediaList();
        if (mediaList == null || mediaList.isEmpty()) {
            return;
        }

        MediaModel mediaModel = mediaList.get(0);
        // Wraps the picked file as a local-picture source (type 3), so it is listed and handled
        // like other local pictures, including in the blur dialog.
        BGSourceModel sourceModel = new BGSourceModel.Builder()
                .withGroupCode("-2003")
                .withName(getContext().getString(R.string.xiaoying_str_ve_gallery_filter_menu_item_photo_only))
                .withPath(mediaModel.getFilePath())
                .withPositionType("normal_template")
                .withSourceType(3).build();

        // Recorded so that onBackPressed logs this picture as the exit click.
        selectedModel = sourceModel;

        bgSourceLayout.putSource(sourceModel);
        bgSourceLayout.setSourceFocus(sourceModel.getSourceId());

        if (editor != null) {
            // Applied at once with blur 0, the checkbox state and the commit flag true.
            editor.onLocalBgSelected(sourceModel.getSourceId(), mediaModel.getFilePath(), 0,
                    checkBox.isChecked(), true);
        }

        // Type 3 is not 0, so the picture joins the recent list once the recent store has loaded.
        addToRecent(sourceModel);

        // When the media item carries extra temp info, it is saved as purchase info into a text
        // file inside a directory named by the project title. The directory is created first,
        // nothing is written if that fails, and setWorkSpace must have supplied the project.
        if (mediaModel.getEeyeFulTempInfo() != null) {
            List eyefulList = new ArrayList<>();
            eyefulList.add(mediaModel.getEeyeFulTempInfo());
            if (!eyefulList.isEmpty()) {
                if (FileUtils.createMultilevelDirectory(workSpace.getProjectTitle())) {
                    EyefulPurchaseCheck.INSTANCE.savePurchaseInfo(eyefulList,
                            workSpace.getProjectTitle() + File.separator + "eyeful_info.txt");
                }
            }
        }
    }

    /**
     * Stores the project and registers the engine listener on it.
     */
    public void setWorkSpace(EngineProject workSpace) {
        this.workSpace = workSpace;
        attachEngineListener();
    }


    /**
     * Opens a blur slider for the given source, seeded from the current clip data; nothing opens
     * while the editor has no ClipBgData, and dismissing it clears this source's focus through
     * DismissListener.
     */
    private void showBlurDialog(BGSourceModel model) {
        ClipBgData bgData = editor.getClipBgData();
        if (bgData == null) {
            return;
        }
        // The slider works in dialog units: the stored engine blur length goes through
        // exchange2BlurInProgress, and the maximum is the dialog value for an engine value of 100.
        new PopBGSeekBarDialog(((FragmentActivity) getContext())).setTitleRes(
                R.string.xiaoying_str_blur_background_title)
                .setProgress(ClipBgData.exchange2BlurInProgress(bgData.blurLen))
                .setMax(ClipBgData.exchange2BlurInProgress(100))
                .setBottomMargin(DimenUtils.dp(170.0F)).
                setClickListener(new PopSeekBar.Callback() {
                    @Override
                    public void onSeekStart(int progress) {
                        onSeekIdle();
                    }

                    @Override
                    public String formatProgress(final int progress) {
                        return String.valueOf(progress);
                    }

                    // While dragging, each step previews the converted engine blur with both flags
                    // false, so nothing is committed.
                    @Override
                    public void onSeekProgress(final int progress, boolean draggerInProgress) {
                        if (editor == null) {
                            return;
                        }
                        // Local images (3) and image templates (6) blur their own picture
                        if (model.getSourceType() != 3 && model.getSourceType() != 6) {
                            editor.onTemplateBgSelected(model.getSourceId(),
                                    ClipBgData.exchange2BlurInEngine(progress), false, false);
                        } else {
                            editor.onLocalBgSelected(model.getSourceId(), model.getPath(),
                                    ClipBgData.exchange2BlurInEngine(progress), false,
                                    false);
                        }
                    }

                    // On release the same call is made with the checkbox state and true,
                    // committing the final blur; as during dragging, the source type chooses
                    // between the template call and the local-path call.
                    @Override
                    public void onSeekEnd(final int progress, boolean draggerInProgress) {
                        if (editor == null) {
                            return;
                        }

                        if (model.getSourceType() != 3 && model.getSourceType() != 6) {
                            editor.onTemplateBgSelected(model.getSourceId(),
                                    ClipBgData.exchange2BlurInEngine(progress),
                                    checkBox.isChecked(), true);
                        } else {
                            editor.onLocalBgSelected(model.getSourceId(), model.getPath(),
                                    ClipBgData.exchange2BlurInEngine(progress), checkBox.isChecked(),
                                    true);
                        }
                    }

                    @Override
                    public void onSeekIdle() {

                    }
                }).setDismissListener(new DismissListener(this, model)).show();
    }

    /**
     * Cancel button path; the result of onBackPressed is not used here.
     */
    final void onBackClicked(View ignore) {
        onBackPressed();
    }

    final void removeSourceItem(BGSourceModel sourceModel) {
        bgSourceLayout.clearSourceFocus(sourceModel.getSourceId());
    }

    /**
     * Focuses the layout item that matches the editor's current ClipBgData. Color effects are
     * found by color array; an empty external path means the blur item when blurLen is above 0 and
     * no item otherwise; a kit path gets no focus; any other path is looked up by path. For
     * example, data with no color effect, no path and blurLen 20 focuses getBlurSourceModel, and a
     * gallery file path not yet listed becomes a new type-3 source that is put and focused.
     */
    private void syncSelectionFromData() {
        ClipBgData clipBgData = editor.getClipBgData();
        if (clipBgData == null) {
            return;
        }
        BGSourceModel model;
        if (clipBgData.isColorEffect) {
            model = bgSourceLayout.findSourceByColor(clipBgData.colorArray);
        } else {
            if (TextUtils.isEmpty(clipBgData.externalSourcePath)) {
                if (clipBgData.blurLen > 0) {
                    model = bgSourceLayout.getBlurSourceModel();
                } else {
                    model = null;
                }
            } else {

                // Cloud image templates are focused only when already listed; this method never
                // creates or puts them.
                boolean isCloudKitTemplate = ClipBgData.isCloudImgTemplate(clipBgData.externalSourcePath);
                if (TemplateUtils.isKitPath(clipBgData.externalSourcePath)) {
                    model = null;
                } else {
                    model = bgSourceLayout.findSourceByPath(isCloudKitTemplate,
                            clipBgData.externalSourcePath);
                    if (!isCloudKitTemplate) {
                        // A non-cloud path missing from the layout gets a fresh local-picture
                        // model, so the current background still has an item to focus.
                        if (model == null) {
                            model = new BGSourceModel.Builder()
                                    .withGroupCode("-2003")
                                    .withName(getContext().getString(
                                            R.string.xiaoying_str_ve_gallery_filter_menu_item_photo_only))
                                    .withPositionType("normal_template")
                                    .withSourceType(3).build();
                        }
                        // The path is set even on a model that was found, and then the model is
                        // put into the layout.
                        model.setPath(clipBgData.externalSourcePath);
                        bgSourceLayout.putSource(model);
                    }
                }
            }
        }
        if (model != null) {
            bgSourceLayout.setSourceFocus(model.getSourceId(), true);
        }
    }

    final void removeSourceItemOnCancel(BGSourceModel sourceModel) {
        bgSourceLayout.clearSourceFocus(sourceModel.getSourceId());
    }

    /**
     * When checkVip returns false, the editor closes the board; when it returns true, the board
     * stays open, and the VipResultCallback given to the check passes its result to showIapDialog.
     */
    final void onApplyClick(View ignore) {
        if (!checkVip()) {
            if (editor != null) {
                editor.closeBoard();
            }
        }
    }

    final void removeSourceItemOnDismiss(BGSourceModel sourceModel) {
        bgSourceLayout.clearSourceFocus(sourceModel.getSourceId());
    }

    /**
     * Logs the last picked source as an exit click, then lets the editor decide through canFinish;
     * returns true without an editor.
     */
    @Override
    public boolean onBackPressed() {
        reportSourceSelection(selectedModel, true);
        if (editor != null) {
            return editor.canFinish();
        }
        return true;
    }

    /**
     * Opens an angle slider for a gradient source, ranging from 0 to 360 and starting at the
     * stored colorAngle; dismissal is handled by BgSourceDeleteListener.
     */
    private void showColorAngleDialog(BGSourceModel model) {
        ClipBgData clipBgData = editor.getClipBgData();
        // The gradient colors are read once when the dialog opens, so moving the slider changes
        // only the angle.
        final int[] colors = clipBgData.colorArray;
        new PopBGSeekBarDialog(((FragmentActivity) getContext())).setProgress(clipBgData.colorAngle)
                .setMax(360).setBottomMargin(DimenUtils.dp(170.0F)).setClickListener(new PopSeekBar.Callback() {
            @Override
            public void onSeekStart(int progress) {
                onSeekIdle();
            }

            @Override
            public String formatProgress(int progress) {
                return String.valueOf(progress);
            }

            // Dragging previews the angle with all three flags false; release commits it with the
            // checkbox state and true, while the last flag stays false.
            @Override
            public void onSeekProgress(int progress, boolean draggerInProgress) {
                if (editor == null) {
                    return;
                }
                editor.onColorBgSelected(model.getSourceId(), colors, progress, false,
                        false, false);
            }

            @Override
            public void onSeekEnd(int progress, boolean draggerInProgress) {
                if (editor == null) {
                    return;
                }
                editor.onColorBgSelected(model.getSourceId(), colors, progress, checkBox.isChecked(),
                        true, false);
            }

            @Override
            public void onSeekIdle() {

            }
        }).setDismissListener(new BgSourceDeleteListener(this, model)).show();
    }

    /**
     * Opens a color picker only for single colors whose value is a key of GROUP_BY_COLOR; the
     * mapped value sets the picker type, and the first stored color is its default.
     */
    private void showColorDialog(final BGSourceModel model) {
        Integer type = BGColorPalette.GROUP_BY_COLOR.get(model.getColorResInt());
        if (type == null) {
            return;
        }
        final ClipBgData clipBgData = editor.getClipBgData();
        // With an empty color array there would be no default color, so the dialog is not opened.
        if (clipBgData == null || clipBgData.colorArray.length == 0) {
            return;
        }
        new ColorPickerDialog((FragmentActivity) getContext())
                .setColorTypeAndDefault(type, clipBgData.colorArray[0])
                .setClickListener(new ColorSeekBar.OnColorChangeListener() {
                    // The start of a drag is handled as a preview change.
                    @Override
                    public void onColorStart(int color) {
                        onColorChanged(color, 0);
                    }

                    // Stopping commits the picked color with the checkbox state and true.
                    @Override
                    public void onColorStop(int color) {
                        if (editor != null) {
                            // The model keeps the picked color, so getColorResInt on it returns
                            // the last chosen value.
                            model.setColorResInt(color);
                            editor.onColorBgSelected(model.getSourceId(), new int[]{color}, 0,
                                    checkBox.isChecked(), true, false);
                        }
                    }

                    @Override
                    public void onColorChanged(int color, int type) {
                        if (editor != null) {
                            model.setColorResInt(color);
                            editor.onColorBgSelected(model.getSourceId(), new int[]{color}, 0,
                                    false, false, false);
                        }
                    }
                })
                .setDismissListener(new BgSourceRetainListener(this, model))
                .show();
    }

    final void onCheckboxClick(View ignore) {
        // After the click, a checked box resends the editor's current ClipBgData through
        // onClipBgSelected, while unchecking only logs; both cases log the new state under a fixed
        // label.
        if (checkBox.isChecked()) {
            ClipBgData clipBgData = editor.getClipBgData();
            editor.onClipBgSelected(clipBgData);
        }
        EditorBehaviorLogger.logClipApply("背景", checkBox.isChecked());
    }

    /**
     * After the list is replaced, a pending id from selectSource takes priority over the editor
     * data; without one, focus is synced from the current ClipBgData.
     */
    @Override
    public void showSources(List<BGSourceModel> sourceModels) {
        if (bgSourceLayout != null) {
            bgSourceLayout.setSourceModelList(sourceModels);
            if (TextUtils.isEmpty(pendingSourceId)) {
                syncSelectionFromData();
            } else {
                selectSourceById(pendingSourceId);
                pendingSourceId = null;
            }
        }
    }

    /**
     * Focuses the item with the given id. An image template that is not yet downloaded is
     * downloaded and then applied in onDownloadSuccess; any other source is applied as a local
     * path with blur 0. An unknown id returns without changes.
     */
    private void selectSourceById(String sourceId) {
        BGSourceModel sourceModel = bgSourceLayout.findSourceById(sourceId);
        if (sourceModel == null) {
            return;
        }
        bgSourceLayout.setSourceFocus(sourceModel.getSourceId(), true);
        if (sourceModel.getSourceType() == 6 && !sourceModel.isDownloaded()) {
            bgPresenter.downloadTemplate(sourceModel.getDownloadUrl(), sourceModel.getSourceId());
        } else {
            editor.onLocalBgSelected(sourceModel.getSourceId(), sourceModel.getPath(), 0,
                    checkBox.isChecked(), true);
        }
    }

    /**
     * Installs the group list and callbacks, then hides the loading view shown by onCreate or by a
     * type-7 reload.
     */
    @Override
    public void showGroups(List<TemplateGroupModel> groupModelList) {
        setupMagicLayout(groupModelList);
        bgSourceLayout.hideLoading();
    }


    /**
     * Passes the controller's error message to the layout's download-failure handling.
     */
    @Override
    public void showError(String message) {
        if (bgSourceLayout != null) {
            bgSourceLayout.onDownloadFailed(message);
        }
    }

    /**
     * The layout returns the finished model, which is applied with the downloaded path and blur 0,
     * then added to the recent list.
     */
    @Override
    public void onDownloadSuccess(String sourceId, String filePath) {
        if (bgSourceLayout != null) {
            BGSourceModel model = bgSourceLayout.onDownloadFinished(sourceId, filePath);
            if (editor != null) {
                editor.onLocalBgSelected(model.getSourceId(), filePath, 0, checkBox.isChecked(), true);
            }
            addToRecent(model);
        }
    }

    /**
     * Forwards the controller's per-key progress so the matching item can show its download state.
     */
    @Override
    public void onDownloadProgress(String actionKey, int progress) {
        if (bgSourceLayout != null) {
            bgSourceLayout.updateSourceState(actionKey, progress);
        }
    }

    /**
     * Stores the id and tries it at once; if the lookup finds nothing it returns early, and
     * showSources applies the stored id when the list arrives and then clears it. The layout is
     * used directly, so onCreate must have run.
     */
    public void selectSource(String sourceId) {
        pendingSourceId = sourceId;
        selectSourceById(sourceId);
    }

    private void attachEngineListener() {
        if (workSpace != null) {
            workSpace.addListener(engineListener);
        }
    }

    /**
     * isExit selects the event: false logs an add for a fresh pick, true logs a click on exit, and
     * the boolean passed marks local pictures (type 3). Nothing is logged without a model or
     * before the layout exists.
     */
    private void reportSourceSelection(BGSourceModel model, boolean isExit) {
        if (model == null || bgSourceLayout == null) {
            return;
        }
        String groupName = bgSourceLayout.getGroupTitle(model);
        if (!isExit) {
            EditorBehaviorLogger.logBgPicAdd(model.getSourceId(), groupName,
                    3 == model.getSourceType());
        } else {
            EditorBehaviorLogger.logBgPicClick(model.getSourceId(), groupName,
                    3 == model.getSourceType());
        }
    }

    /**
     * Gives the layout its groups and the callback that turns taps, tuning requests and the store
     * entry into editor calls.
     */
    private void setupMagicLayout(List<TemplateGroupModel> list) {
        bgSourceLayout.setGroupList(list);
        bgSourceLayout.setMagicCallback(new BGSourceActionListener() {
            // Applies a tapped source by its type. selectedModel is updated first, even for the
            // reload and download cases that return early. When refocus is true, the source is
            // applied, focused and logged but not added to the recent list again.
            @Override
            public void onSourceUpdated(boolean refocus, int type, BGSourceModel sourceModel) {
                if (sourceModel == null) {
                    return;
                }
                selectedModel = sourceModel;
                // Type 7 reloads the template groups
                if (sourceModel.getSourceType() == 7) {
                    bgSourceLayout.showLoading();
                    bgPresenter.loadTemplateGroups(getContext());
                    return;
                }
                // A template that is not yet downloaded is fetched first, and applying it happens
                // in onDownloadSuccess.
                if (sourceModel.getSourceType() == 6 && !sourceModel.isDownloaded()) {
                    bgPresenter.downloadTemplate(sourceModel.getDownloadUrl(), sourceModel.getSourceId());
                    return;
                }
                BGSourceModel addBgModel = null;
                // Type 2 opens the gallery to pick a custom picture
                if (sourceModel.getSourceType() == 2) {
                    // This branch only opens the gallery; nothing is applied or added to the
                    // recent list here.
                    GalleryRouter.getInstance().launchForGalleryModelType((Activity) getContext(),
                            2, 0);
                } else {
                    if (sourceModel.getSourceType() == 1) {

                        // Type 1 goes through the template call with a fixed 50 in the argument
                        // that the blur dialog fills with an engine blur value.
                        editor.onTemplateBgSelected(sourceModel.getSourceId(), 50, checkBox.isChecked(),
                                true);

                        bgSourceLayout.setSourceFocus(sourceModel.getSourceId());
                        reportSourceSelection(sourceModel, false);
                        if (refocus) {
                            return;
                        }
                        addBgModel = sourceModel;
                    } else if (sourceModel.getSourceType() == 6
                            || sourceModel.getSourceType() == 3) {
                        if (editor != null) {
                            editor.onLocalBgSelected(sourceModel.getSourceId(), sourceModel.getPath(),
                                    0, checkBox.isChecked(), true);
                        }
                        bgSourceLayout.setSourceFocus(sourceModel.getSourceId());

                        reportSourceSelection(sourceModel, false);

                        if (refocus) {
                            return;
                        }
                        addBgModel = sourceModel;
                    } else {
                        if (editor == null) {
                            return;
                        }
                        // 0: no background, 4: single color, 5: color gradient
                        int[] newColorArray = new int[0];
                        // Types other than 0, 4 and 5 that reach this branch keep the empty array
                        // and send it as the color list.
                        if (sourceModel.getSourceType() == 0) {
                            newColorArray = ClipBgData.BG_NONE;
                        } else if (sourceModel.getSourceType() == 4) {
                            newColorArray = new int[]{sourceModel.getColorResInt()};
                        } else if (sourceModel.getSourceType() == 5) {
                            newColorArray = sourceModel.getColorArray();
                        }
                        editor.onColorBgSelected(sourceModel.getSourceId(), newColorArray, 0,
                                checkBox.isChecked(), true, false);
                        bgSourceLayout.setSourceFocus(sourceModel.getSourceId());
                        reportSourceSelection(sourceModel, false);
                        if (refocus) {
                            return;
                        }
                        addBgModel = sourceModel;
                    }

                    // Every non-gallery branch that did not return sets addBgModel, so it is never
                    // null here.
                    addToRecent(addBgModel);
                }
            }

            // Opens the tuning dialog for a source: the color picker for type 4, the angle slider
            // for type 5, and the blur slider for types 1, 3 and 6; other types do nothing.
            @Override
            public void onSourceSelected(BGSourceModel sourceModel) {

                // The dialogs cast the context to FragmentActivity, so any other context opens
                // nothing.
                if (!(getContext() instanceof FragmentActivity)) {
                    return;
                }

                if (sourceModel.getSourceType() == 4) {
                    showColorDialog(sourceModel);
                } else if (sourceModel.getSourceType() == 5) {
                    showColorAngleDialog(sourceModel);
                } else if (sourceModel.getSourceType() == 1 ||
                        sourceModel.getSourceType() == 3
                        || sourceModel.getSourceType() == 6) {
                    showBlurDialog(sourceModel);
                }
            }

            @Override
            public void onSourceDownload(BGSourceModel sourceModel) {

            }

            // Opens the template store for backgrounds, tagged with the origin string edit_store,
            // and logs the store entry.
            @Override
            public void onDismiss() {
                Bundle bundle = new Bundle();
                TemplateType type = TemplateType.BACKGROUND;
                bundle.putSerializable("MODEL_CODE",
                        type);
                bundle.putString("TEMPLATE_FROM",
                        "edit_store");
                TemplateXRouter.launchPackage((Activity) getContext(), bundle, TemplateType.BACKGROUND.getTypeId());
                EditorBehaviorLogger.logMaterialStoreEnter(type);
            }
        });
    }

    /**
     * Appends the model to the recent store and refreshes the recent row from the whole stored
     * list. No background (type 0) is never recorded, and nothing happens before the store has
     * loaded.
     */
    private void addToRecent(BGSourceModel model) {
        if (latestManager!=null && model.getSourceType() != 0) {
            latestManager.add(BGSourceConverter.toLatestData(model));
            LinkedList<LatestData> recentList = latestManager.getAll();
            bgSourceLayout.setRecentData(BGSourceConverter.toSourceModels(recentList));
        }
    }

    private boolean checkVip() {
        return vipController.isVipBlocked(getContext(), new VipResultCallback(this),
                VipCode.VIP_BACKGROUND);
    }

    /**
     * Re-syncs focus from the editor's data, but only once the layout has sources to match
     * against.
     */
    public void refreshSelection() {
        if (bgSourceLayout.isSourceListEmpty()) {
            return;
        }
        syncSelectionFromData();
    }

    /**
     * Returns the content view's context, or null before that view exists, so the dialog casts and
     * string lookups need onCreate to have run.
     */
    @Override
    public Context getContext() {
        if (contentView != null) {
            return contentView.getContext();
        }
        return null;
    }

    final void onCheckboxLayoutClick(View ignore) {
        // Sends the row click through the checkbox, so it toggles and then runs onCheckboxClick.
        checkBox.performClick();
    }

    /**
     * Sets no background with a null source id, the checkbox state and true, plus a final true
     * where the other color calls pass false. If the editor then has no data or no color effect,
     * the no-background item is focused in the normal list.
     */
    final void resetToNoBg() {
        if (editor != null) {
            editor.onColorBgSelected(null, ClipBgData.BG_NONE, 0,
                    checkBox.isChecked(), true, true);
        }
        ClipBgData data = editor.getClipBgData();
        if (data == null || !data.isColorEffect) {
            bgSourceLayout.setSourceFocusWithNormalList(bgSourceLayout.findSourceByColor(ClipBgData.BG_NONE).getSourceId(), true);
        }
    }

    /**
     * Only a failed result shows the unlock dialog for the custom background item; its delete
     * action resets to no background through IapCancelListener, and a success does nothing here.
     */
    final void showIapDialog(boolean isSuccess, ArrayList osdStKeys) {
        if (!isSuccess) {
            VipUnlockDialog vipUnlockDialog = new VipUnlockDialog(getContext(),
                    IapItemType.customBg.getFrom(), IapItemType.customBg.getTemplate().getId(),
                    vipController, new IapCancelListener(this));
            vipUnlockDialog.createDialog().showAsync();
        }
    }
}
