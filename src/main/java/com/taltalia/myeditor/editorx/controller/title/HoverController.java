/*
 * Builds the editor's title bar once the host's container exists and sends each title click to the
 * first handler that claims it: a board's back or title listener, or else the editor's own back,
 * draft, save, undo or redo action. The fields hold the state the boards change through
 * TitleController. Draft-and-save visibility and the board listeners may be set before onViewReady
 * and are applied to the view when it is built. The enabled flag is read on every click. The
 * speech status view is built lazily on the first request.
 */
package com.taltalia.myeditor.editorx.controller.title;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.command.EditCommand;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.cache.ControllerCache;
import com.taltalia.myeditor.editorx.commandtitle.CommandTitleMapper;
import com.taltalia.myeditor.editorx.commandtitle.ToastHelper;
import com.taltalia.myeditor.editorx.cache.ControllerType;
import com.taltalia.myeditor.editorx.controller.BoardController;
import com.taltalia.myeditor.editorx.controller.EngineController;
import com.taltalia.myeditor.editorx.controller.base.BaseEditorController;
import com.taltalia.myeditor.editorx.controller.views.ContainerHost;
import com.taltalia.myeditor.editorx.widget.EditorTitleView;
import com.taltalia.myeditor.editorx.widget.LoadingOverlay;
import com.taltalia.myeditor.editorx.widget.SpeechStatusView;

/**
 * The editor's hover layer over the player: the title bar (back, draft, save, undo/redo of the
 * project's operation history) in the host's title container. It is the TitleController the boards get through
 * BoardController.setTitleApi: a board may take over the title's clicks and give them back with
 * resetTitle. Back from the title goes the way the hardware back key goes in EditorActivity
 * (the current board first, then save and exit). Draft and save, when no board holds the title,
 * go to the host's panel states (ContainerHost.setPanelState: 1 save the draft and leave, 2 the
 * save/export path with its VIP check, 7 save and stay).
 */
public class HoverController extends BaseEditorController<ContainerHost, TitleController> implements TitleController {

    /**
     * Null until onViewReady finds a container; every method that touches it checks for null
     * first.
     */
    private EditorTitleView titleView;
    private SpeechStatusView speechView;
    private LoadingOverlay loadingOverlay;
    /**
     * Set by a board and cleared by resetTitle. Back and publish both fall back to it, so one
     * listener can take over both buttons.
     */
    private TitleClickListener boardTitleListener;
    /**
     * Consulted only for back, and before boardTitleListener, so a board can give back its own
     * handler while publish keeps its listener.
     */
    private BackListener boardBackListener;
    /**
     * Kept apart from the view so that a value set before the view exists, or reapplied by
     * resetTitle, still reaches it.
     */
    private boolean draftAndSaveVisible = true;
    /**
     * While false every title callback returns with no effect, including onSecondBack, because it
     * goes through onBack.
     */
    private boolean enabled = true;

    public HoverController(Context context, ControllerType type, ContainerHost host) {
        super(context, type, host);
        // Passes itself as the TitleController service; getTitleApi returns the same object.
        setService(this);
    }

    public void setLoadingOverlay(LoadingOverlay loadingOverlay) {
        this.loadingOverlay = loadingOverlay;
    }

    public TitleController getTitleApi() {
        return this;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        ViewGroup container = getView().getContainer();
        // With no container the title is never built, so setVisible and the other view calls do
        // nothing for the rest of this controller's life.
        if (container == null) {
            return;
        }
        titleView = new EditorTitleView(getContext());
        titleView.titleListener = new EditorTitleView.TitleListener() {
            @Override
            public void onBack() {
                if (!enabled) {
                    return;
                }
                // Order of precedence: the back listener, then the title listener, then the
                // activity's back-key path. When a board has set both, only its back listener
                // runs.
                if (boardBackListener != null) {
                    boardBackListener.onClick();
                    return;
                }
                if (boardTitleListener != null) {
                    boardTitleListener.onClick();
                    return;
                }
                sendBack();
            }

            @Override
            public void onSecondBack() {
                onBack();
            }

            @Override
            public void onDraft() {
                if (enabled) {
                    setPanelState(1);
                }
            }

            @Override
            public void onDraftSave() {
                if (enabled) {
                    setPanelState(7);
                }
            }

            @Override
            public void onUndo() {
                if (enabled) {
                    step(false);
                }
            }

            @Override
            public void onRedo() {
                if (enabled) {
                    step(true);
                }
            }

            @Override
            public void onPublish() {
                if (!enabled) {
                    return;
                }
                if (boardTitleListener != null) {
                    boardTitleListener.onClick();
                    return;
                }
                // State 2 is reached only when no board owns the title; a board's title listener
                // replaces the save path completely.
                setPanelState(2);
            }
        };
        container.addView(titleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Applies a visibility that setDraftAndSaveVisible may have stored before the view
        // existed.
        titleView.setDraftAndSaveVisible(draftAndSaveVisible);
    }

    private void setPanelState(int state) {
        // With no view host the click is dropped silently.
        if (getView() != null) {
            getView().setPanelState(state);
        }
    }

    /**
     * Undo or redo of the project's last edit (its operation history); the toast names the edit.
     */
    private void step(boolean redo) {
        EngineController engine = ControllerCache.get(ControllerType.ENGINE, EngineController.class);
        EngineProject project = engine == null ? null : engine.getProject();
        // No engine, project or engine handle means there is nothing to step through, so the click
        // does nothing.
        if (project == null || project.getEngineHandle() == null) {
            return;
        }
        ModifyOperation operation = redo ? project.getEngineHandle().redo() : project.getEngineHandle().undo();
        // A null operation means the history has nothing left in that direction: there is no log
        // entry and no toast.
        if (operation == null) {
            return;
        }
        if (redo) {
            EditorBehaviorLogger.logRedoClick(operation);
        } else {
            EditorBehaviorLogger.logUndoClick(operation);
        }
        // An EditCommand is named by its group title and any other operation by its command title.
        // A result of 0 means no name was found and falls back to the theme title.
        int title = operation instanceof EditCommand ? CommandTitleMapper.getGroupTitleRes(operation)
                : CommandTitleMapper.getCommandTitleRes(operation);
        ToastHelper.showEditToast(getContext(), redo, title != 0 ? title : CommandTitleMapper.getThemeTitleRes(operation));
    }

    /** The same path as the hardware back key of EditorActivity. */
    private void sendBack() {
        if (getView() == null || getView().getHostActivity() == null) {
            return;
        }
        // Only an ACTION_UP event is sent, and straight to onKeyUp, so the activity handles it as
        // a released back key.
        getView().getHostActivity().onKeyUp(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    public EditorTitleView getEditorTitleView() {
        return titleView;
    }

    @Override
    public void setVisible(boolean visible) {
        if (titleView != null) {
            titleView.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    @Override
    public void resetTitle() {
        // Clears both board listeners, leaves second bar mode and reapplies the remembered draft
        // visibility. The enabled flag is left as it is, so a board that disabled the title must
        // also enable it again.
        boardTitleListener = null;
        boardBackListener = null;
        if (titleView != null) {
            titleView.setSecondBarMode(false);
            titleView.setDraftAndSaveVisible(draftAndSaveVisible);
        }
    }

    @Override
    public void setTitleClickListener(TitleClickListener listener) {
        boardTitleListener = listener;
    }

    @Override
    public void removeTitleClickListener() {
        // Only the title listener is cleared; a back listener set by the board stays active until
        // resetTitle.
        boardTitleListener = null;
    }

    @Override
    public void setBackListener(BackListener listener) {
        boardBackListener = listener;
    }

    @Override
    public void setEnable(boolean enable) {
        enabled = enable;
    }

    @Override
    public void setDraftAndSaveVisible(boolean visible) {
        draftAndSaveVisible = visible;
        if (titleView != null) {
            titleView.setDraftAndSaveVisible(visible);
        }
    }

    @Override
    public SpeechStatusView getTitleView() {
        // Built at most once and added to the container hidden, for its users to show. It returns
        // null while there is no view host or container, and the same instance after that.
        if (speechView == null && getView() != null && getView().getContainer() != null) {
            // The speech view reads the editor's project and VIP state when it starts.
            EngineController engine = ControllerCache.get(ControllerType.ENGINE, EngineController.class);
            BoardController boards = ControllerCache.get(ControllerType.BOARD, BoardController.class);
            speechView = new SpeechStatusView(getContext(), engine == null ? null : engine.getProject(),
                    boards == null ? null : boards.getVipManager(), this);
            getView().getContainer().addView(speechView);
            speechView.setVisibility(android.view.View.GONE);
        }
        return speechView;
    }

    @Override
    public void onExit() {
    }
}
