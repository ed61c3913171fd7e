/*
 * Drives the editor's title bar, its one-time undo and redo tips, the edit lesson panel, the exit
 * bottom sheet and two lock tips for an attached EditorView. Tab mode changes enter through
 * emitTabMode and are debounced. Each one is paired with the theme id last received from the event
 * bus, and the result decides on the main thread which tip, if any, shows under the title. The
 * title and its listener are built once by showEditorTitleForMode, and undo and redo states follow
 * UndoRedoManager through a listener registered in init. Calls go attach, then init, then the
 * title and lesson methods, and detachView releases the subscriptions, the event bus registration,
 * the listener and open dialogs.
 */
package com.taltalia.myeditor.editor.controller;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.controller.BaseController;
import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.common.prefs.UtilsPrefs;
import com.taltalia.myeditor.editor.analytics.EditorAnalytics;
import com.taltalia.myeditor.editor.common.EditorModeState;
import com.taltalia.myeditor.editor.common.view.EditLessonView;
import com.taltalia.myeditor.editor.history.UndoRedoManager;
import com.taltalia.myeditor.editor.preview.fragment.theme.event.ThemeIdHolder;
import com.taltalia.myeditor.editor.preview.fragment.helper.TipsHelper;
import com.taltalia.myeditor.editor.widget.EditorSheetCallback;
import com.taltalia.myeditor.editor.widget.sheet.EditorExitSheetView;
import com.taltalia.myeditor.editor.widget.title.EditorTitle;
import com.taltalia.myeditor.editor.widget.title.EditorTitleListenerAdapter;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.toast.OverlayManager;
import com.taltalia.myeditor.toast.ToastItem;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class EditorPresenter extends BaseController {
    /**
     * Serialized so emitTabMode may be called from more than one thread; it feeds the debounced
     * tip pipeline built in subscribeTipUpdates.
     */
    private io.reactivex.subjects.Subject<Integer> tabModeSubject = io.reactivex.subjects.PublishSubject.<Integer>create().toSerialized();
    /**
     * Handles of the duration and theme tips, kept so applyLockState can test whether each is
     * still active instead of stacking duplicates, and so clearTipState can dismiss them.
     */
    private ToastItem previewTipHandle;
    private ToastItem themeTipHandle;
    /**
     * Subscribed at construction, before any view is attached; until then applyLockState only
     * clears tips because there is no view. attachEditorView replaces it with a fresh
     * subscription.
     */
    private io.reactivex.disposables.Disposable tipUpdateDisposable = subscribeTipUpdates();
    private EditLessonView editLessonView;
    private com.google.android.material.bottomsheet.BottomSheetDialog exitSheet;
    private UndoRedoManager.DataListener undoRedoListener;
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Written on the main thread by the event bus handler and read inside the debounced map, which
     * runs on RxJava's computation scheduler, hence volatile; stays -1 until the first
     * ThemeIdHolder event.
     */
    private volatile long selectedThemeId = -1;
    private Context context;
    private TipsHelper previewTipPopup;
    private EditorTitle editorTitle;

    /**
     * Guards run in order: a null state, a missing, hidden or viewless title, or a visible music
     * fragment each dismisses both tips. Otherwise a duration-limited state shows only the
     * duration tip, and an unlimited but theme-locked state shows only the theme tip, so this
     * method never leaves both showing.
     */
    private void applyLockState(EditorLockState lockState) {
        if (lockState == null) {
            clearTipState();
            return;
        }

        if (editorTitle == null || !editorTitle.isTitleVisible() || getMvpView() == null) {
            clearTipState();
            return;
        }

        if (isBgmFragmentShowing()) {
            clearTipState();
            return;
        }

        if (lockState.isDurationLimited()) {
            // The isActive check keeps a repeated limited state from opening a second overlay.
            if (!OverlayManager.isActive(previewTipHandle)) {
                String previewText = getTipDurationCode();
                previewTipHandle = OverlayManager.show(((EditorView) getMvpView()).getActivity(), editorTitle, previewText, "preview tip duration limit", -1);
            }
        } else {
            OverlayManager.dismiss(previewTipHandle);
        }
        // By here the duration tip is settled; any state that is limited, or not theme locked,
        // gets no theme tip.
        if (lockState.isDurationLimited() || !lockState.isThemeLocked()) {
            OverlayManager.dismiss(themeTipHandle);
            return;
        }
        if (!OverlayManager.isActive(themeTipHandle)) {
            themeTipHandle = OverlayManager.show(((EditorView) getMvpView()).getActivity(), editorTitle, "effects_theme", 44, -1);
        }
    }

    // Refreshes the duration and theme tips on the main thread when the tab mode changes
    private io.reactivex.disposables.Disposable subscribeTipUpdates() {
        // Only the last tab mode of a burst is used: emitting 0 and then 2 within 1500 ms maps
        // just 2, paired with the theme id current at that moment. Errors and disposal both clear
        // the tips, and after an error the stream ends until attachEditorView subscribes again.
        return tabModeSubject
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .debounce(1500, TimeUnit.MILLISECONDS)
                .map(new io.reactivex.functions.Function<Integer, EditorLockState>() {
                    @Override
                    public EditorLockState apply(Integer tabMode) throws Exception {
                        return new EditorLockState(selectedThemeId, tabMode);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnDispose(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        clearTipState();
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<EditorLockState>() {
                    @Override
                    public void accept(EditorLockState lockState) throws Exception {
                        applyLockState(lockState);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        clearTipState();
                    }
                });
    }

    /**
     * True only when a fragment tagged fragment_tag_bgm exists, is not being removed and is
     * visible; while it is, lock tips stay hidden. The cast runs before any null check, so callers
     * need an attached view.
     */
    private boolean isBgmFragmentShowing() {
        FragmentActivity activity = ((EditorView) getMvpView()).getActivity();
        if (activity == null) {
            return false;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return false;
        }
        Fragment fragment = fragmentManager.findFragmentByTag("fragment_tag_bgm");
        if (fragment == null) {
            return false;
        }
        if (fragment.isRemoving()) {
            return false;
        }
        return fragment.isVisible();
    }

    /**
     * Always yields the text "5", passed to OverlayManager.show for the duration tip.
     */
    private String getTipDurationCode() {
        return String.valueOf(5);
    }

    private EditLessonView.EditLessonListener editLessonCallback = new EditLessonView.EditLessonListener() {
        @Override
        public void onClose() {
            if (getMvpView() != null) {
                ((EditorView) getMvpView()).closeEditLesson();
            }
        }

        @Override
        public void onTodoItemClicked(TODOParamModel paramModel) {
            EditorAnalytics.onEditLessonTodoClick(context, "" + paramModel.mTODOCode);
            if (getMvpView() != null) {
                ((EditorView) getMvpView()).onTodoItemClicked(paramModel);
            }
        }
    };

    /**
     * No-op until showEditorTitleForMode has created the title; that method then reads the current
     * state from UndoRedoManager itself.
     */
    private void setUndoEnabled(boolean isEnabled) {
        if (editorTitle == null) {
            return;
        }
        editorTitle.setUndoEnabled(isEnabled);
    }

    private void setRedoEnabled(boolean isEnabled) {
        if (editorTitle == null) {
            return;
        }
        editorTitle.setRedoEnabled(isEnabled);
    }

    /**
     * Turns a tab mode into the analytics label sent when the lesson opens from the title; any
     * value outside 0 to 3 becomes unknown.
     */
    private String tabModeName(int tabMode) {
        switch (tabMode) {
            case 0:
                return "theme";
            case 1:
                return "edit";
            case 2:
                return "effects";
            case 3:
                return "music";
            default:
                return "unknown";
        }
    }

    /**
     * Replaces the tip subscription so a view attached again after detachView, which disposed it,
     * gets a live pipeline; disposing the old one first clears the tips it left.
     */
    public void attachEditorView(EditorView mvView) {
        super.attachView(mvView);
        if (tipUpdateDisposable != null && !tipUpdateDisposable.isDisposed()) {
            tipUpdateDisposable.dispose();
        }
        tipUpdateDisposable = subscribeTipUpdates();
    }

    @Override
    public void attachView(MvpView mvpView) {
        // Every attach goes through the EditorView path; a view of another type fails the cast
        // with ClassCastException.
        attachEditorView((EditorView) mvpView);
    }

    /**
     * Needs init to have run, since the tip popup is created there.
     */
    public void hideEditorChrome() {
        previewTipPopup.hide();
        if (editorTitle != null) {
            editorTitle.hide();
        }
    }

    public void showEditorTitle() {
        if (editorTitle != null) {
            editorTitle.show();
        }
    }

    /**
     * The sheet is built once per presenter and reused, so later calls only show it again; nothing
     * happens while the activity is missing or finishing.
     */
    public void showExitSheet() {
        FragmentActivity act = ((EditorView) getMvpView()).getActivity();
        if (act == null || act.isFinishing()) {
            return;
        }
        if (exitSheet == null) {
            EditorExitSheetView exitView = new EditorExitSheetView(act);
            exitView.setSheetCallback(new EditorSheetCallback() {
                @Override
                public void onSheetResult(int color) {
                    // Dismissed first so the sheet closes even when the view is gone by the time a
                    // choice arrives.
                    if (exitSheet != null) {
                        exitSheet.dismiss();
                    }
                    if (getMvpView() == null || ((EditorView) getMvpView()).getActivity() == null || ((EditorView) getMvpView()).getActivity().isFinishing()) {
                        return;
                    }
                    // Only results 4, 5 and 6 reach the view; any other value is dropped with the
                    // sheet already closed.
                    int checkCode = -1;
                    switch (color) {
                        case 4:
                            checkCode = 4;
                            break;
                        case 5:
                            checkCode = 5;
                            break;
                        case 6:
                            checkCode = 6;
                            break;
                    }

                    if (checkCode != -1) {
                        ((EditorView) getMvpView()).closeExitSheetWithResult(checkCode);
                    }
                }
            });
            exitSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(act);
            exitSheet.setContentView(exitView);
            // Cancelling the sheet, by back press or a tap outside, reports the same result as
            // choosing 6.
            exitSheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (getMvpView() != null) {
                        ((EditorView) getMvpView()).closeExitSheetWithResult(6);
                    }
                }
            });
        }

        if (!exitSheet.isShowing()) {
            exitSheet.show();
        }
    }

    public void hidePreviewTip() {
        previewTipPopup.hide();
    }

    /**
     * Dismisses both tips but keeps the handles, so OverlayManager.isActive decides later whether
     * they must show again.
     */
    public void clearTipState() {
        OverlayManager.dismiss(previewTipHandle);
        OverlayManager.dismiss(themeTipHandle);
    }

    /**
     * Detaches the shared callback and drops the fragment reference, so the next openEditLesson
     * builds a new fragment.
     */
    public void releaseEditLesson() {
        if (editLessonView != null) {
            editLessonView.setEditLessonListener(null);
            editLessonView = null;
        }
    }

    @Override
    public void detachView() {
        // Undoes what attach and init set up: the tip subscription, the event bus registration,
        // pending scheduled work and the undo listener.
        super.detachView();
        if (tipUpdateDisposable != null && !tipUpdateDisposable.isDisposed()) {
            tipUpdateDisposable.dispose();
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (disposables != null) {
            // clear rather than dispose keeps the composite usable, so a later
            // showEditorTitleForMode can still add work to it.
            disposables.clear();
        }
        if (undoRedoListener != null) {
            UndoRedoManager.getInstance().removeDataListener(undoRedoListener);
        }

        if (previewTipHandle != null) {
            OverlayManager.dismiss(previewTipHandle);
            previewTipHandle = null;
        }

        if (exitSheet != null && exitSheet.isShowing()) {
            exitSheet.dismiss();
        }
    }

    /**
     * Must follow attach, since it reads the view for the tip popup and isPreviewEnabled, and must
     * precede showEditorTitleForMode, which adds to the disposables created here.
     */
    public void init(Context context) {
        this.context = context;
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        previewTipPopup = new TipsHelper(((EditorView) getMvpView()).getActivity());
        if (((EditorView) getMvpView()).isPreviewEnabled()) {
            // Registered only when preview is enabled, matching when the title shows undo and redo
            // buttons.
            undoRedoListener = new UndoRedoManager.DataListener() {
                @Override
                public void onChanged(boolean isUndoEnable, boolean isRedoEnable) {
                    if (editorTitle != null) {
                        editorTitle.setUndoEnabled(isUndoEnable);
                        editorTitle.setRedoEnabled(isRedoEnable);
                        // The undo tip shows at most once: after its first showing with the title
                        // visible, the flag is stored in app preferences and this branch is
                        // skipped from then on.
                        if (!AppPreferencesSetting.getInstance().getAppSettingBoolean("pref_key_editor_undo_help_show_flag", false) && editorTitle.isTitleVisible()) {
                            previewTipPopup.show(editorTitle.getUndoView(), 8, context.getString(R.string.xiaoying_str_editor_undo_tip_title), com.taltalia.myeditor.util2.ClickUtils.isTipAbove(), DisplayUtils.dpToPixelForApp(10), -DisplayUtils.dpToPixelForApp(10));
                            AppPreferencesSetting.getInstance().setAppSettingBoolean("pref_key_editor_undo_help_show_flag", true);
                        }
                    }
                }
            };
            UndoRedoManager.getInstance().addDataListener(undoRedoListener);
        }
    }

    /**
     * Locked disables undo and redo, unlocked enables both.
     */
    public void setUndoRedoLocked(boolean locked) {
        setUndoEnabled(!locked);
        setRedoEnabled(!locked);
    }

    /**
     * Returns true when the back press was spent hiding a visible lesson panel, false to let the
     * caller handle it.
     */
    public boolean onBackPressed() {
        if (editLessonView != null && !editLessonView.isHidden()) {
            FragmentTransaction transaction = ((EditorView) getMvpView()).getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.activity_slide_in_from_top, R.anim.activity_slide_out_to_top)
                    .hide(editLessonView)
                    .commitAllowingStateLoss();
            ((EditorView) getMvpView()).closeEditLesson();
            return true;
        }
        return false;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeIdHolder event) {
        if (event == null) {
            return;
        }
        selectedThemeId = event.getThemeId();
    }

    /**
     * Opening a lesson also records that its entry animation was seen, so titles built later by
     * showEditorTitleForMode skip it.
     */
    public void openEditLesson(String lessonUrl) {
        if (getMvpView() == null) {
            return;
        }
        previewTipPopup.hide();
        ((EditorView) getMvpView()).hideProgress();
        UtilsPrefs utilsPrefs = UtilsPrefs.with(context, "viva_editor", true);
        if (!utilsPrefs.readBoolean("key_has_showed_edit_lesson_animation", false)) {
            utilsPrefs.writeBoolean("key_has_showed_edit_lesson_animation", true);
        }

        // A fragment is reused only when one exists and was built for an equal, non-null url;
        // asking twice for the same url shows the existing fragment again instead of adding
        // another.
        boolean creatNew = editLessonView == null
                || lessonUrl == null
                || !lessonUrl.equals(editLessonView.getUrl());
        FragmentTransaction transaction;
        if (creatNew) {
            editLessonView = (EditLessonView) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build("/XYVideoEditor/EditLesson")
                    .withString("edit_lesson_url", lessonUrl)
                    .navigation();
            editLessonView.setEditLessonListener(editLessonCallback);
            transaction = ((EditorView) getMvpView()).getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.activity_slide_in_from_top, R.anim.activity_slide_out_to_top)
                    .add(R.id.fragment_container, editLessonView);
        } else {
            transaction = ((EditorView) getMvpView()).getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.activity_slide_in_from_top, R.anim.activity_slide_out_to_top)
                    .show(editLessonView);
        }
        // commitAllowingStateLoss lets this run after the activity saved its state, where commit
        // would throw, at the cost of losing the change if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The title and its click listener are created on the first call only; later calls just
     * refresh draft visibility and undo and redo state.
     */
    public void showEditorTitleForMode(int mode) {
        if (editorTitle == null) {
            editorTitle = new EditorTitle(((EditorView) getMvpView()).getActivity());
            // The lesson entry shows only in mode 0 with lessons enabled, animating until
            // openEditLesson has set the flag.
            if (mode == 0 && AppConfig.getInstance().isEditLessonEnabled()) {
                boolean showedAnim = UtilsPrefs.with(context, "viva_editor", true).readBoolean("key_has_showed_edit_lesson_animation", false);
                if (!showedAnim) {
                    editorTitle.startEditLessonAnimation();
                }
                editorTitle.showEditLesson();
            }

            if (!AppStateModel.getInstance().getSnsConfig().isCommunitySupport()) {
                editorTitle.setPublishTextResource(R.string.xiaoying_str_studio_export_and_upload);
            }

            // Back, draft and publish map to tab pages 0, 1 and 2 of the view.
            editorTitle.setTitleListener(new EditorTitleListenerAdapter() {
                @Override
                public void onBackClick() {
                    if (getMvpView() != null) {
                        ((EditorView) getMvpView()).openTabPage(0);
                    }
                }

                @Override
                public void onDraftClick() {
                    if (getMvpView() != null) {
                        ((EditorView) getMvpView()).openTabPage(1);
                    }
                }

                @Override
                public void onPublishClick() {
                    if (getMvpView() != null) {
                        ((EditorView) getMvpView()).openTabPage(2);
                    }
                }

                @Override
                public void onEditLessonClick() {
                    EditorAnalytics.onEditLessonOpen(context, tabModeName(EditorModeState.getInstance().getTabMode()));
                    openEditLesson("");
                }

                @Override
                public void onUndoClick() {
                    // Ignored unless the view reports itself interactive; after an undo the redo
                    // tip may show once, the same way init shows the undo tip.
                    if (getMvpView() != null && ((EditorView) getMvpView()).isInteractive()) {
                        previewTipPopup.hide();
                        UndoRedoManager.getInstance().undo(true);
                        if (!AppPreferencesSetting.getInstance().getAppSettingBoolean("pref_key_editor_redo_help_show_flag", false) && editorTitle.isTitleVisible()) {
                            previewTipPopup.show(editorTitle.getRedoView(), 8, context.getString(R.string.xiaoying_str_editor_redo_tip_title), com.taltalia.myeditor.util2.ClickUtils.isTipAbove(), DisplayUtils.dpToPixelForApp(10), -DisplayUtils.dpToPixelForApp(10));
                            AppPreferencesSetting.getInstance().setAppSettingBoolean("pref_key_editor_redo_help_show_flag", true);
                        }
                    }
                }

                @Override
                public void onRedoClick() {
                    if (getMvpView() != null && ((EditorView) getMvpView()).isInteractive()) {
                        previewTipPopup.hide();
                        UndoRedoManager.getInstance().redo(true);
                    }
                }
            });
        }

        // Mode 1 hides the draft button; no path here shows it again.
        if (mode == 1) {
            editorTitle.setDraftVisible(false);
        }

        // Synced from UndoRedoManager on each call, since the listener may have fired before the
        // title existed.
        editorTitle.setUndoRedoVisible(((EditorView) getMvpView()).isPreviewEnabled());
        editorTitle.setUndoEnabled(UndoRedoManager.getInstance().canUndo());
        editorTitle.setRedoEnabled(UndoRedoManager.getInstance().canRedo());

        // Delayed 300 ms on the main thread and added to disposables, so detachView can cancel it
        // before it touches a detached view.
        io.reactivex.disposables.Disposable disposable = io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                .scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The parent check keeps repeated calls from adding the same view twice,
                        // which Android rejects with IllegalStateException.
                        if (editorTitle.getParent() == null) {
                            ((EditorView) getMvpView()).getRootView().addView(editorTitle, lp);
                        }
                        if (!((EditorView) getMvpView()).isFragmentReady()) {
                            showEditorTitle();
                        }
                    }
                }, 300, TimeUnit.MILLISECONDS);

        disposables.add(disposable);
    }

    /**
     * Emissions while no subscription is live are lost, because a PublishSubject keeps nothing.
     */
    public void emitTabMode(int mode) {
        tabModeSubject.onNext(mode);
    }
}
