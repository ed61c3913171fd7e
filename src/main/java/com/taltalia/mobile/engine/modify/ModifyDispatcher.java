package com.taltalia.mobile.engine.modify;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.mobile.engine.modify.command.EditCommand;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.clip.TimelineClips;
import com.taltalia.mobile.engine.project.effect.EffectDataSource;
import com.taltalia.mobile.engine.project.media.MediaInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * Runs edits on the project's storyboard one at a time and tells everyone who listens: the
 * refresh callbacks (player), the modify listeners (timeline, effect data, the app), and the
 * storyboard listeners (replaced, changed to be saved). It is the PositionData of the
 * operations it runs, and keeps their history for undo and redo.
 */
public class ModifyDispatcher implements PositionData, ModifyRefreshListener {
    private final ModifyContext context;
    private final List<ModifyListener> modifyListeners = new CopyOnWriteArrayList<>();
    private final List<StoryboardListener> storyboardListeners = new CopyOnWriteArrayList<>();
    private final List<RefreshCallback> refreshCallbacks = new CopyOnWriteArrayList<>();
    private final List<PlayerListener> playerListeners = new CopyOnWriteArrayList<>();
    private EngineProject.PathFilter pathFilter;
    private MediaInfo mediaInfo;
    private EffectDataSource effectDataSource;
    private volatile boolean stopped;
    private VeMSize streamSize;
    private VeMSize surfaceSize;

    public ModifyDispatcher(ModifyContext context) {
        this.context = context;
    }

    public void attach(ModifyListener listener) {
        if (listener != null && !modifyListeners.contains(listener)) {
            modifyListeners.add(listener);
        }
    }

    public void attach(TimelineClips clips) {
        attach((ModifyListener) clips);
    }

    public void attach(StoryboardListener listener) {
        if (listener != null) {
            storyboardListeners.add(listener);
        }
    }

    public void attach(RefreshCallback callback) {
        if (callback != null && !refreshCallbacks.contains(callback)) {
            refreshCallbacks.add(callback);
        }
    }

    public void attach(PlayerListener listener) {
        if (listener != null && !playerListeners.contains(listener)) {
            playerListeners.add(listener);
        }
    }

    public void attach(EngineProject.PathFilter filter) {
        this.pathFilter = filter;
    }

    public void attach(MediaInfo info) {
        this.mediaInfo = info;
    }

    public void attach(EffectDataSource source) {
        this.effectDataSource = source;
        // the work space's effect data reloads itself on every edit (EffectDataSourceImpl.onModify)
        if (source instanceof ModifyListener) attach((ModifyListener) source);
    }

    public void onSizeChanged(int streamWidth, int streamHeight, int surfaceWidth, int surfaceHeight, int desiredWidth, int desiredHeight) {
        streamSize = new VeMSize(streamWidth, streamHeight);
        surfaceSize = new VeMSize(surfaceWidth, surfaceHeight);
        for (RefreshCallback r : refreshCallbacks) {
            r.adjustSize(new VeMSize(desiredWidth, desiredHeight));
        }
    }

    @Override
    public void notifyClipChanged() {
        for (ModifyListener l : modifyListeners) {
            if (l instanceof TimelineClips) {
                ((TimelineClips) l).reload();
            }
        }
        for (StoryboardListener l : storyboardListeners) {
            l.onStoryboardChanged(copyToSave(context.getStoryboard()), true);
        }
    }

    @Override
    public void refresh() {
        onRefresh();
    }

    @Override
    public void replaceStoryboard(QStoryboard storyboard) {
        for (StoryboardListener l : storyboardListeners) {
            l.onStoryboardReplaced(storyboard);
        }
    }

    /** Runs the edit; on success everyone hears of it and the storyboard is marked to be saved. */
    public synchronized void execute(ModifyOperation operation) {
        // isValid() and canRun() are no run checks: first-commit sdk operations that must run (mute, speed,
        // duration ..., the clip insert, the effect add) answer false
        if (operation == null || stopped) {
            return;
        }
        operation.setCallback(this);
        boolean ok;
        try {
            ok = operation.apply(context);
        } catch (RuntimeException e) {
            for (PlayerListener p : playerListeners) {
                p.onMessage("modify failed: " + e.getMessage());
            }
            return;
        }
        if (!ok) {
            return;
        }
        if (isUndoable(operation)) {
            undoList.push(operation);
            dropAll(redoList);
        }
        tell(operation);
    }

    /** Everyone hears of a run, undone or redone edit, and the storyboard is marked to be saved. */
    private void tell(ModifyOperation operation) {
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            // An edit run on a worker thread (the speed and duration boards) is told on the main thread, where its listeners' views live.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> tell(operation));
            return;
        }
        for (RefreshCallback r : refreshCallbacks) {
            r.onModify(operation);
        }
        for (ModifyListener l : modifyListeners) {
            l.onModify(operation);
        }
        for (StoryboardListener l : storyboardListeners) {
            l.onStoryboardChanged(copyToSave(context.getStoryboard()), true);
            l.onRefresh();
        }
    }

    // The project's operation history: the undoable edits run so far (the last first) and the ones
    // undone since (redo runs them again). A new edit ends what could be redone.
    private final LinkedList<ModifyOperation> undoList = new LinkedList<>();
    private final LinkedList<ModifyOperation> redoList = new LinkedList<>();

    private static boolean isUndoable(ModifyOperation operation) {
        if (operation instanceof ClipOperation) {
            return ((ClipOperation) operation).supportUndo() && ((ClipOperation) operation).needsRefresh();
        }
        return operation instanceof EditCommand && ((EditCommand) operation).isUndoable();
    }

    private static void dropAll(LinkedList<ModifyOperation> list) {
        for (ModifyOperation operation : list) {
            operation.releaseAll();
        }
        list.clear();
    }

    /** Takes the last edit back (its reverse step); the edit, or null when there is none to undo. */
    @Override
    public synchronized ModifyOperation undo() {
        return step(undoList, redoList, true);
    }

    /** Runs the last undone edit again; the edit, or null when there is none to redo. */
    @Override
    public synchronized ModifyOperation redo() {
        return step(redoList, undoList, false);
    }

    private ModifyOperation step(LinkedList<ModifyOperation> from, LinkedList<ModifyOperation> to, boolean undo) {
        ModifyOperation operation = stopped ? null : from.poll();
        if (operation == null) {
            return null;
        }
        boolean ok;
        try {
            ok = undo ? operation.applyRefresh(context) : operation.apply(context);
        } catch (RuntimeException e) {
            ok = false;
        }
        if (!ok) {
            // An edit that cannot go back (or forth) ends the history on that side.
            operation.releaseAll();
            dropAll(from);
            return null;
        }
        to.push(operation);
        tell(operation);
        return operation;
    }

    /** The work space saves what it gets and releases it after the save (ProjectStoryboardUtil): it gets a copy. */
    private static QStoryboard copyToSave(QStoryboard live) {
        QStoryboard copy = new QStoryboard();
        copy.init(com.taltalia.mobile.engine.EngineContext.getEngine(), null);
        if (live != null) live.duplicate(copy);
        return copy;
    }

    public void stopAll() {
        stopped = true;
    }

    public synchronized void releaseAll() {
        stopped = true;
        dropAll(undoList);
        dropAll(redoList);
        modifyListeners.clear();
        storyboardListeners.clear();
        refreshCallbacks.clear();
        playerListeners.clear();
        pathFilter = null;
        mediaInfo = null;
        effectDataSource = null;
        for (QStoryboard copy : tagSnapshots.values()) copy.unInit();
        tagSnapshots.clear();
    }

    // ModifyRefreshListener: the work space hands this dispatcher out as its engine handle.

    @Override
    public void onEvent(PlayerListener listener) {
        attach(listener);
    }

    @Override
    public void onRefresh() {
        for (StoryboardListener l : storyboardListeners) {
            l.onRefresh();
        }
    }

    /** The change callbacks pass the new value on to the player listeners as a message. */
    private void notifyChange(String value) {
        for (PlayerListener p : playerListeners) {
            p.onMessage(value);
        }
    }

    @Override
    public void onAudioChanged(String value) {
        notifyChange(value);
    }

    @Override
    public void onTextChanged(String value) {
        notifyChange(value);
    }

    @Override
    public void onPathChanged(String value) {
        notifyChange(value);
    }

    @Override
    public void onNameChanged(String value) {
        notifyChange(value);
    }

    @Override
    public void onFileChanged(String value) {
        notifyChange(value);
    }

    // Tagged edits: a copy of the storyboard is kept per open tag.

    private final java.util.Map<String, QStoryboard> tagSnapshots = new java.util.concurrent.ConcurrentHashMap<>();
    private volatile String effectType;
    private volatile String effectSubType;

    @Override
    public void openTag(String tag) {
        if (tag == null || tagSnapshots.containsKey(tag)) {
            return;
        }
        QStoryboard current = context.getStoryboard();
        if (current == null) {
            return;
        }
        QStoryboard copy = new QStoryboard();
        copy.init(com.taltalia.mobile.engine.EngineContext.getEngine(), null);
        if (current.duplicate(copy) == 0) {
            tagSnapshots.put(tag, copy);
        } else {
            copy.unInit();
        }
    }

    @Override
    public void commitTag(String tag) {
        QStoryboard copy = tag == null ? null : tagSnapshots.remove(tag);
        if (copy != null) {
            copy.unInit();
            onRefresh();
        }
    }

    /** The kept copy is written back into the work space's storyboard, and everyone is told. */
    @Override
    public void rollbackToTag(String tag) {
        QStoryboard copy = tag == null ? null : tagSnapshots.remove(tag);
        QStoryboard current = context.getStoryboard();
        if (copy == null || current == null) {
            return;
        }
        copy.duplicate(current);
        copy.unInit();
        for (ModifyListener l : modifyListeners) {
            if (l instanceof TimelineClips) {
                ((TimelineClips) l).reload();
            }
        }
        for (StoryboardListener l : storyboardListeners) {
            l.onStoryboardChanged(copyToSave(current), true);
            l.onRefresh();
        }
    }

    @Override
    public void closeTag(String tag) {
        if (tag != null) {
            QStoryboard copy = tagSnapshots.remove(tag);
            if (copy != null) copy.unInit();
        }
    }

    @Override
    public boolean hasTag(String tag) {
        return tag != null && tagSnapshots.containsKey(tag);
    }

    @Override
    public void setEffectType(String type) {
        this.effectType = type;
    }

    @Override
    public void setEffectSubType(String subType) {
        this.effectSubType = subType;
    }

    public String getEffectType() {
        return effectType;
    }

    public String getEffectSubType() {
        return effectSubType;
    }
}
