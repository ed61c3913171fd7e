/*
 * Drives a PreviewView from the editor host: it imports picked clips into the project, wraps
 * fine-tuning and item-state callbacks, and lists on-screen effects when the preview is tapped.
 * initialize must run first, since it supplies the context, the host and the disposable container
 * that later calls use. saveClips records an undo entry, runs importClips on an IO thread and
 * handles the result on the main thread, saving the project on success. The wrappers from
 * getFineTuningListener and getPlayerStatusListener read the delegates set by the setters at call
 * time, so those delegates can be set or changed after the wrappers are handed out.
 */
package com.taltalia.myeditor.editor.preview.presenter;

import android.content.Context;
import android.graphics.Point;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.controller.BaseController;
import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.common.recycleviewutil.BaseItem;
import com.taltalia.myeditor.editor.base.EditorHost;
import com.taltalia.myeditor.editor.callback.ItemStateListener;
import com.taltalia.myeditor.editor.common.EditorModeState;
import com.taltalia.myeditor.editor.common.PlayerStatus;
import com.taltalia.myeditor.editor.effects.base.EffectBase;
import com.taltalia.myeditor.editor.effects.base.EffectGroupItem;
import com.taltalia.myeditor.editor.effects.base.EffectItem;
import com.taltalia.myeditor.editor.effects.base.EffectListDialog;
import com.taltalia.myeditor.editor.finetuning.FineTuningListener;
import com.taltalia.myeditor.editor.finetuning.FineTuningResult;
import com.taltalia.myeditor.editor.history.BgmActionType;
import com.taltalia.myeditor.editor.history.UndoRedoManager;
import com.taltalia.myeditor.editor.clip.range.RangeClip;
import com.taltalia.myeditor.editor.preview.PreviewBehavior;
import com.taltalia.myeditor.editor.service.StoryboardOpService;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.util2.DialogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import xiaoying.engine.storyboard.QStoryboard;

public class EffectPreviewPresenter extends BaseController implements EffectBase {
    /**
     * Created in initialize; collects the subscriptions started by saveClips.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Host giving access to the project, storyboard and surface size; null until initialize runs.
     */
    private EditorHost editorContext;
    /**
     * Effects gathered for each layer type in effectLayerTypes and sorted with
     * EffectLayerComparator; rebuilt by loadEffects.
     */
    private List<EffectDataModel> collageEffects = new ArrayList();
    /**
     * Created on the first multi-effect tap and reused afterwards; detachView dismisses it.
     */
    private EffectListDialog fineTuningDialog;
    /**
     * Delegate behind the wrapper from getFineTuningListener; may be null.
     */
    private FineTuningListener fineTuningListener;
    private ItemStateListener playerStatusListener;
    private Context mContext;
    /**
     * Layer types queried in this order for collageEffects; titleEffects uses layer type 3
     * separately.
     */
    private int[] effectLayerTypes = new int[]{20, 8, 6, 40};
    private List<EffectDataModel> titleEffects = new ArrayList();
    /**
     * Dialog rows built by loadEffects: title group items first, then collage effect items.
     */
    private List<BaseItem> effectItems = new ArrayList();

    /**
     * Sorts by effectLayerId in descending order because the arguments are passed to Float.compare
     * swapped; e.g. layers 1.0 and 3.0 come out as 3.0 then 1.0.
     */
    class EffectLayerComparator implements Comparator {
        EffectLayerComparator() {
        }

        @Override
        public int compare(Object arg0, Object arg1) {
            return Float.compare(((EffectDataModel) arg1).effectLayerId, ((EffectDataModel) arg0).effectLayerId);
        }
    }

    private ArrayList<EffectDataModel> buildEffects(QStoryboard storyboard, MSize surfaceSize, Point effectScreenSize, int currentPosition, int layerType) {
        ArrayList<EffectDataModel> effects = new ArrayList();
        // A missing storyboard or surface size yields an empty list rather than an error.
        if (storyboard == null || surfaceSize == null) {
            return effects;
        }
        MSize curDisplaySize = this.editorContext.getSurfaceSize();
        if (curDisplaySize != null) {
            new VeMSize(curDisplaySize.width, curDisplaySize.height);
        }
        new VeMSize(surfaceSize.width, surfaceSize.height);
        // The engine effects are looked up, but none are added to the result
        EngineHelper.getEffectList(this.editorContext.getStoryboard(), layerType).size();
        return effects;
    }

    private void showEffectDialog() {
        // Acts on the item count: one effect logs "single", two or more log "multiple" and show
        // the list dialog, and zero does nothing.
        if (this.effectItems.size() == 1) {
            PreviewBehavior.onEffectTapped(this.mContext, "single");
            if (((PreviewView) getMvpView()).getInterListener() != null) {
                int groupId = ((EffectDataModel) this.effectItems.get(0).getItemData()).groupId;
            }
        } else if (this.effectItems.size() >= 2) {
            PreviewBehavior.onEffectTapped(this.mContext, "multiple");
            if (this.fineTuningDialog == null) {
                // Created lazily and kept, so repeated taps reuse one dialog and only refresh its
                // data.
                this.fineTuningDialog = new EffectListDialog(this.mContext);
            }
            this.fineTuningDialog.setData(this.effectItems);
            this.fineTuningDialog.showDialog();
        }
    }

    /**
     * Inserts each clip after the current position and reports whether at least one insert
     * returned 0. Runs on an IO thread from saveClips; synchronized so two imports on this
     * presenter don't interleave their positions.
     */
    private boolean importClips(List<TrimedClipItemDataModel> itemDataModelList) {
        synchronized (this) {
            EditorProjectManager projectData = this.editorContext.getProjectData();
            QStoryboard storyboard = this.editorContext.getStoryboard();
            boolean z = false;
            if (itemDataModelList == null || projectData == null || storyboard == null) {
                return false;
            }
            // E.g. current position 2 with the editor ready gives 3, and since each insert
            // increments first, the first clip lands at 4 and the next at 5.
            int insertPos = EditorModeState.getInstance().getCurrentPosition();
            if (this.editorContext.isEditorReady()) {
                insertPos++;
            }
            for (TrimedClipItemDataModel clipItem : itemDataModelList) {
                // Null entries are skipped without affecting positions.
                if (clipItem != null) {
                    int errCode;
                    if (clipItem.isImage) {
                        // An image is inserted repeatCount times from the same export path, each
                        // copy at the next position; zero or negative repeatCount inserts nothing.
                        for (int i = 0; i < clipItem.repeatCount; i++) {
                            String filePath = clipItem.mExportPath;
                            insertPos++;
                            errCode = projectData.insertImageClip(filePath, insertPos, -1, -1, clipItem.mRotate.intValue());
                            if (errCode == 0) {
                                z = true;
                            } else {
                                ToastUtils.show(this.mContext, R.string.xiaoying_str_ve_gallery_some_file_import_error, 0);
                                // A failed insert rolls the position back so the next clip takes
                                // the slot that failed.
                                insertPos--;
                            }
                        }
                    } else {
                        insertPos++;
                        errCode = projectData.insertClip(clipItem, insertPos);
                        if (errCode == 0) {
                            z = true;
                        } else {
                            insertPos--;
                            ToastUtils.show(this.mContext, R.string.xiaoying_str_ve_gallery_some_file_import_error, 0);
                        }
                    }
                }
            }
            // Marked changed whenever the inputs were present, even if every insert failed.
            EngineContext.setStoryboardChanged(true);
            return z;
        }
    }

    /**
     * Rebuilds all three lists from scratch so each tap reflects the playback time read here; the
     * collage layers are queried in the loop, then layer type 3 for titles, and both lists are
     * sorted before conversion to rows.
     */
    private void loadEffects(Point effectScreenSize) {
        this.effectItems.clear();
        this.collageEffects.clear();
        this.titleEffects.clear();
        int currentPosition = PlayerStatus.getInstance().getCurrentTime();
        for (int layerType : this.effectLayerTypes) {
            this.collageEffects.addAll(buildEffects(this.editorContext.getStoryboard(), this.editorContext.getSurfaceSize(), effectScreenSize, currentPosition, layerType));
        }
        this.titleEffects.addAll(buildEffects(this.editorContext.getStoryboard(), this.editorContext.getSurfaceSize(), effectScreenSize, currentPosition, 3));
        EffectLayerComparator comparator = new EffectLayerComparator();
        Collections.sort(this.collageEffects, comparator);
        Collections.sort(this.titleEffects, comparator);
        // Title effects become group rows and collage effects single rows; every row gets this
        // presenter as its callback.
        if (this.titleEffects.size() > 0) {
            for (int i = 0; i < this.titleEffects.size(); i++) {
                EffectGroupItem groupItem = new EffectGroupItem(this.mContext, this.titleEffects.get(i));
                groupItem.setCallback(this);
                this.effectItems.add(groupItem);
            }
        }
        if (this.collageEffects.size() > 0) {
            for (int i2 = 0; i2 < this.collageEffects.size(); i2++) {
                EffectItem effectItem = new EffectItem(this.mContext, this.collageEffects.get(i2));
                effectItem.setCallback(this);
                this.effectItems.add(effectItem);
            }
        }
    }

    /**
     * Must be called before any other method, since the others use the context, host or disposable
     * container set here.
     */
    public void initialize(Context context, EditorHost host) {
        this.mContext = context;
        this.editorContext = host;
        this.compositeDisposable = new CompositeDisposable();
    }

    public void attachPreviewView(PreviewView presenter) {
        super.attachView(presenter);
    }

    /**
     * Sends every attached view through attachPreviewView; a view that isn't a PreviewView fails
     * the cast.
     */
    @Override
    public void attachView(MvpView presenter) {
        attachPreviewView((PreviewView) presenter);
    }

    public void setFineTuningListener(FineTuningListener fineTuningListener) {
        this.fineTuningListener = fineTuningListener;
    }

    public void saveClips(final List<TrimedClipItemDataModel> itemDataModelList) {
        // Does nothing for a null or empty list, a missing host, or a project with no current
        // item.
        if (itemDataModelList != null && itemDataModelList.size() != 0) {
            if (this.editorContext != null) {
                final EditorProjectManager projectData = this.editorContext.getProjectData();
                if (projectData != null && projectData.getCurrentProjectItem() != null) {
                    // The undo entry is built before the import starts, so it is taken from the
                    // project state before clips are added; it names the current position as the
                    // clip index.
                    int currrentPostion = EditorModeState.getInstance().getCurrentPosition();
                    List<Integer> cliptIndexes = new ArrayList();
                    cliptIndexes.add(Integer.valueOf(currrentPostion));
                    RangeClip uirecord = new RangeClip.Builder().setProjectItem(this.editorContext.getProjectData().getProjectState()).setTrack(BgmActionType.CLIP_ADD).setIndex(0).setClipIndexes(cliptIndexes).build();
                    UndoRedoManager.getInstance().insert(uirecord, true);
                    ((PreviewView) getMvpView()).setSaving(true);
                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) {
                            // Only onNext is emitted; an exception thrown by importClips is routed
                            // by Observable.create to onError.
                            emitter.onNext(Boolean.valueOf(EffectPreviewPresenter.this.importClips(itemDataModelList)));
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error calls commitVirtual, the same as a false result, and
                            // reports failure to the view.
                            UndoRedoManager.getInstance().commitVirtual();
                            ((PreviewView) EffectPreviewPresenter.this.getMvpView()).onSaveResult(false);
                        }

                        @Override
                        public void onNext(Boolean result) {
                            // The progress dialog is cancelled before the view check, so it closes
                            // even when the view has detached.
                            DialogUtils.cancelProgressDialog();
                            // The view may have detached while the import ran on the IO thread.
                            if (EffectPreviewPresenter.this.getMvpView() == null) {
                                return;
                            }
                            DataItemProject curProjectItem = projectData.getCurrentProject();
                            if (curProjectItem == null) {
                                ((PreviewView) EffectPreviewPresenter.this.getMvpView()).onSaveResult(false);
                            } else if (result.booleanValue()) {
                                // Success clears the modified flag, saves the project to its URL,
                                // then calls discardVirtual on the undo manager before reporting
                                // success.
                                projectData.setModified(false);
                                StoryboardOpService.savePrj(EffectPreviewPresenter.this.mContext, curProjectItem.strPrjURL);
                                UndoRedoManager.getInstance().discardVirtual();
                                ((PreviewView) EffectPreviewPresenter.this.getMvpView()).onSaveResult(true);
                            } else {
                                UndoRedoManager.getInstance().commitVirtual();
                                ((PreviewView) EffectPreviewPresenter.this.getMvpView()).onSaveResult(false);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept in compositeDisposable together with the presenter's other
                            // subscriptions.
                            EffectPreviewPresenter.this.compositeDisposable.add(d);
                        }
                    });
                }
            }
        }
    }

    /**
     * Dismisses the effect list dialog if it is showing, so it doesn't outlive the view.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (this.fineTuningDialog != null && this.fineTuningDialog.isShowing()) {
            this.fineTuningDialog.dismiss();
        }
    }

    /**
     * Returns a new wrapper on each call; each method forwards to fineTuningListener as it is at
     * call time and falls back to 0, false or nothing when it is null.
     */
    public FineTuningListener getFineTuningListener() {
        return new FineTuningListener() {
            @Override
            public void onFineTuningResult(FineTuningResult fineTuningResult) {
                if (EffectPreviewPresenter.this.fineTuningListener != null) {
                    EffectPreviewPresenter.this.fineTuningListener.onFineTuningResult(fineTuningResult);
                }
            }

            @Override
            public boolean isFineTuningEnabled() {
                // Enabled only on tab type 2 with a delegate present that also reports enabled;
                // the tab check runs first and needs an attached view.
                return ((PreviewView) EffectPreviewPresenter.this.getMvpView()).getCurrTabType() == 2 && EffectPreviewPresenter.this.fineTuningListener != null && EffectPreviewPresenter.this.fineTuningListener.isFineTuningEnabled();
            }

            @Override
            public int getFineTuningValue() {
                if (EffectPreviewPresenter.this.fineTuningListener != null) {
                    return EffectPreviewPresenter.this.fineTuningListener.getFineTuningValue();
                }
                return 0;
            }

            @Override
            public int onFineTuningChange(int index) {
                if (EffectPreviewPresenter.this.fineTuningListener != null) {
                    return EffectPreviewPresenter.this.fineTuningListener.onFineTuningChange(index);
                }
                return 0;
            }

            @Override
            public void onFineTuningStop(int index) {
                if (EffectPreviewPresenter.this.fineTuningListener != null) {
                    EffectPreviewPresenter.this.fineTuningListener.onFineTuningStop(index);
                }
            }

            @Override
            public void onFineTuningStart() {
                if (EffectPreviewPresenter.this.fineTuningListener != null) {
                    EffectPreviewPresenter.this.fineTuningListener.onFineTuningStart();
                }
            }

            @Override
            public void onFineTuningEnd() {
                if (EffectPreviewPresenter.this.fineTuningListener != null) {
                    EffectPreviewPresenter.this.fineTuningListener.onFineTuningEnd();
                }
            }

            @Override
            public boolean onPreviewClick(Point surfaceSize) {
                // A preview click rebuilds the effect lists for the given size and shows them; the
                // method always returns false.
                EffectPreviewPresenter.this.loadEffects(surfaceSize);
                EffectPreviewPresenter.this.showEffectDialog();
                return false;
            }
        };
    }

    /**
     * Returns a new wrapper on each call; select, hide and enable changes first update the view's
     * progress with the given position, reset first tells the view playback completed, and each
     * then forwards to playerStatusListener when set. Expand changes only forward.
     */
    public ItemStateListener getPlayerStatusListener() {
        return new ItemStateListener() {
            @Override
            public void setItemExpanded(int currentPosition, boolean isExpand) {
                if (EffectPreviewPresenter.this.playerStatusListener != null) {
                    EffectPreviewPresenter.this.playerStatusListener.setItemExpanded(currentPosition, isExpand);
                }
            }

            @Override
            public void setItemSelected(int currentPosition, boolean isSelected) {
                ((PreviewView) EffectPreviewPresenter.this.getMvpView()).updateProgress(currentPosition);
                if (EffectPreviewPresenter.this.playerStatusListener != null) {
                    EffectPreviewPresenter.this.playerStatusListener.setItemSelected(currentPosition, isSelected);
                }
            }

            @Override
            public void setItemHidden(int currentPosiotn, boolean isHidden) {
                ((PreviewView) EffectPreviewPresenter.this.getMvpView()).updateProgress(currentPosiotn);
                if (EffectPreviewPresenter.this.playerStatusListener != null) {
                    EffectPreviewPresenter.this.playerStatusListener.setItemHidden(currentPosiotn, isHidden);
                }
            }

            @Override
            public void setItemEnabled(int currentPosiotn, boolean isEnable) {
                ((PreviewView) EffectPreviewPresenter.this.getMvpView()).updateProgress(currentPosiotn);
                if (EffectPreviewPresenter.this.playerStatusListener != null) {
                    EffectPreviewPresenter.this.playerStatusListener.setItemEnabled(currentPosiotn, isEnable);
                }
            }

            @Override
            public void onReset() {
                ((PreviewView) EffectPreviewPresenter.this.getMvpView()).onPlayCompleted();
                if (EffectPreviewPresenter.this.playerStatusListener != null) {
                    EffectPreviewPresenter.this.playerStatusListener.onReset();
                }
            }
        };
    }

    /**
     * Read when the wrappers are invoked, so it can be set after getPlayerStatusListener has been
     * called.
     */
    public void setPlayerStatusListener(ItemStateListener playerStatusListener) {
        this.playerStatusListener = playerStatusListener;
    }
}
