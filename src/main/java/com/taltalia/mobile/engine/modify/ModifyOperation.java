/*
 * Base for project edits that either act directly or swap whole storyboard snapshots. For rebuild
 * operations, apply saves a copy of the live storyboard. Later, applyRefresh hands that saved
 * board back through the PositionData callback and keeps a copy of the board it replaces, so apply
 * and applyRefresh can alternate. The success flag that both set decides whether getModifyEvents
 * returns anything. Once applyRefresh has run, a rebuild operation reports a full reload instead
 * of its own events. releasePreview and releaseAll free the boards the operation holds.
 */
package com.taltalia.mobile.engine.modify;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.clip.CrossInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xiaoying.engine.storyboard.QStoryboard;

public abstract class ModifyOperation {
    private boolean isSuccess = false;
    private boolean applied = false;
    private boolean applying;
    private QStoryboard storyboard = null;
    /**
     * Must be set before applyRefresh or a repeated apply swaps boards, since both call
     * replaceStoryboard on it; releaseAll clears it.
     */
    private PositionData callback = null;
    /**
     * The board held before the last swap; only releasePreview frees it.
     */
    private QStoryboard previousStoryboard = null;

    /**
     * Returns a new engine-initialised storyboard filled with the contents of source; the caller
     * owns it and must unInit it.
     */
    protected QStoryboard copyStoryboard(QStoryboard source) {
        QStoryboard target = new QStoryboard();
        target.init(EngineContext.getEngine(), null);
        source.duplicate(target);
        return target;
    }

    public void setCallback(PositionData callback) {
        this.callback = callback;
    }

    public abstract boolean isApplicable(ModifyContext context);

    public abstract boolean requiresRebuild();

    protected abstract List<ModifyEvent> buildEvents();

    protected PositionData getCallback() {
        return callback;
    }

    public boolean isValid() {
        return true;
    }

    void releasePreview() {
        if (previousStoryboard != null) {
            previousStoryboard.unInit();
        }
        previousStoryboard = null;
    }

    protected void onRelease() {}

    public final boolean isApplied() {
        return applied;
    }

    public final boolean isApplying() {
        return applying;
    }

    protected boolean usesStoryboard() {
        return true;
    }

    public boolean canRun() {
        return true;
    }

    /**
     * Returns null when the last apply or applyRefresh failed. applied is never cleared, so a
     * rebuild operation that has once run applyRefresh returns an effect reload plus a clip reload
     * with null clips on every later call.
     */
    public final List<ModifyEvent> getModifyEvents() {
        if (!this.success()) {
            return null;
        } else if (this.isApplied() && this.usesStoryboard() && this.requiresRebuild()) {
            List<ModifyEvent> events = new ArrayList<>();
            events.add(new EffectReloadEvent());
            events.add(new ModifyEventWithClips(ModifyType.MODIFY_TYPE_NEED_RELOAD, null));
            return events;
        } else {
            return buildEvents();
        }
    }

    /**
     * This is false unless a subclass overrides isDeferrable, and it is always false for
     * operations that need a rebuild.
     */
    final boolean isDeferred() {
        return this.isDeferrable() && !this.requiresRebuild();
    }

    protected boolean isDeferrable() {
        return false;
    }

    protected abstract boolean applyDirect(ModifyContext context);

    protected abstract RefreshCallback.RefreshEvent createRefreshEvent(ModifyContext context);

    /**
     * applying is cleared first so that isUndo reports false during this step.
     */
    final boolean apply(ModifyContext context) {
        this.applying = false;
        boolean isApply;
        if (this.requiresRebuild() && this.usesStoryboard()) {
            QStoryboard copy = this.copyStoryboard(context.getStoryboard());
            // Being applied means applyRefresh has run and saved a board, so this branch swaps
            // that saved board back in and keeps a copy of the current board.
            if (this.isApplied()) {
                if (this.storyboard == null) {
                    // Without a saved board, for example after releaseAll, there is nothing to
                    // swap in, so the fresh copy is freed and the step fails.
                    copy.unInit();
                    this.isSuccess = false;
                    return false;
                }
                if (this.usesStoryboard()) {
                    this.previousStoryboard = this.storyboard;
                    QStoryboard s0 = this.copyStoryboard(this.storyboard);
                    this.callback.replaceStoryboard(s0);
                    this.storyboard = copy;
                    isApply = true;
                } else {
                    this.storyboard = copy;
                    isApply = this.isApplicable(context);
                }
            } else {
                // On the first run, the copy holds the state from before isApplicable runs, and
                // applyRefresh later restores it.
                this.storyboard = copy;
                isApply = this.isApplicable(context);
            }
        } else {
            isApply = this.isApplicable(context);
        }

        this.isSuccess = isApply;
        return isApply;
    }

    /**
     * Marks the operation as applied and undoing. The saved board goes out as a copy, the saved
     * one is freed, and a copy of the live board takes its place so that a later apply can return
     * to it.
     */
    final boolean applyRefresh(ModifyContext context) {
        this.applying = true;
        this.applied = true;
        boolean isApply;

        if (this.usesStoryboard()) {
            if (storyboard != null) {
                // This keeps a reference to the live board, not a copy, for releasePreview to
                // free.
                previousStoryboard = context.getStoryboard();
                QStoryboard copySource = this.copyStoryboard(context.getStoryboard());
                QStoryboard copyTarget = this.copyStoryboard(storyboard);
                this.callback.replaceStoryboard(copyTarget);
                storyboard.unInit();
                storyboard = copySource;
                isSuccess = true;
                return true;
            } else {
                isApply = false;
            }
        } else {
            // Operations that do not use storyboards run applyDirect instead, and its result
            // becomes the success flag.
            isApply = this.applyDirect(context);
        }

        this.isSuccess = isApply;
        return isApply;
    }

    /**
     * Applied rebuild operations always ask for TYPE_REBUILD and leave the event's other fields at
     * their defaults; other operations let the subclass build the event.
     */
    final RefreshCallback.RefreshEvent getRefreshEvent(ModifyContext context) {
        if (this.isApplied() && this.usesStoryboard() && this.requiresRebuild()) {
            RefreshCallback.RefreshEvent refreshEvent = new RefreshCallback.RefreshEvent();
            refreshEvent.refreshType = RefreshCallback.RefreshType.TYPE_REBUILD;
            return refreshEvent;
        }
        return this.createRefreshEvent(context);
    }

    /**
     * Errors from unInit are swallowed so that the references are still cleared and onRelease
     * still runs; previousStoryboard is left for releasePreview.
     */
    void releaseAll() {
        if(this.usesStoryboard() && this.storyboard != null){
            try {
                this.storyboard.unInit();
            } catch (Throwable ignored) {
            }
        }
        this.storyboard = null;
        this.callback = null;
        this.onRelease();
    }

    public final boolean success() {
        return this.isSuccess;
    }

    public final boolean isSuccess() {
        return this.isSuccess;
    }

    /** The operation is running as the reverse step (applyRefresh), i.e. it is being undone. */
    public final boolean isUndo() {
        return this.applying;
    }


    public enum ModifyType {
        MODIFY_TYPE_ADD,
        MODIFY_TYPE_DEL,
        MODIFY_TYPE_UPDATE,
        MODIFY_TYPE_SORT,
        MODIFY_TYPE_NEED_RELOAD,
        MODIFY_TYPE_ADD_MULTI,
        MODIFY_TYPE_DEL_MULTI,
        MODIFY_TYPE_UPDATE_MULTI,
        MODIFY_TYPE_SPEECH, // 配音数据操作

    }

    public static class ModifyEvent {
        public ModifyType type;
        public int index;

        public ModifyEvent(ModifyType type) {
            this.type = type;
        }
    }

    public static class ModifyEventWithClips extends ModifyOperation.ModifyEvent {
        public List<ClipModelV2> clips;
        public int seekTo;

        public ModifyEventWithClips(ModifyOperation.ModifyType type, List<ClipModelV2> clips) {
            super(type);
            this.clips = clips;
        }
    }

    public static class CrossUpdateEvent extends ModifyOperation.ModifyEvent {
        public HashMap<String, CrossInfo> crossInfos;

        public CrossUpdateEvent(HashMap<String, CrossInfo> crossInfos) {
            super(ModifyType.MODIFY_TYPE_UPDATE);
            this.crossInfos = crossInfos;
        }
    }

    public static class EffectReloadEvent extends ModifyOperation.ModifyEvent {
        public int groupId = 0; // 分组id
        public List<EffectDataModel> effects;

        /**
         * This is the form getModifyEvents uses: type MODIFY_TYPE_NEED_RELOAD, groupId 0 and no
         * effect list.
         */
        public EffectReloadEvent() {
            super(ModifyType.MODIFY_TYPE_NEED_RELOAD);
        }

        public EffectReloadEvent(ModifyOperation.ModifyType type, int groupId, List<EffectDataModel> effects) {
            super(type);
            this.groupId = groupId;
            this.effects = effects;
        }

        @Deprecated
        public EffectReloadEvent(ModifyType type, List<EffectDataModel> effects) {
            super(type);
            this.effects = effects;
        }
    }
}
