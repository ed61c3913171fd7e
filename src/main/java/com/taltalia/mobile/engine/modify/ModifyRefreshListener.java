package com.taltalia.mobile.engine.modify;

/**
 * Each change callback receives only the new value, as a string.
 */
public interface ModifyRefreshListener {

    void onEvent(PlayerListener listener);

    void onRefresh();

    void onAudioChanged(String value);

    void onTextChanged(String value);

    void onPathChanged(String value);

    void onNameChanged(String value);

    void onFileChanged(String value);

    // ---- Tagged edits. The editor boards open a tag when they start editing, commit it when the
    // user saves, take it back when the user discards, and close it when they leave. ----

    /** Starts a tagged edit: the current storyboard is kept under the tag (an open tag is kept as it is). */
    void openTag(String tag);

    /** Keeps the edits made since the tag was opened and ends the tag. */
    void commitTag(String tag);

    /** Puts the storyboard back as it was when the tag was opened, and ends the tag. */
    void rollbackToTag(String tag);

    /** Ends the tag without touching the storyboard (edits already made stay). */
    void closeTag(String tag);

    boolean hasTag(String tag);

    // Names the editor callers use for the four steps above.

    default void beginSession(String tag) {
        openTag(tag);
    }

    default void openModifyScope(String tag) {
        openTag(tag);
    }

    default void beginTransaction(String tag) {
        openTag(tag);
    }

    default void markSnapshot(String tag) {
        openTag(tag);
    }

    default void saveSnapshot(String tag) {
        openTag(tag);
    }

    default void beginTrack(String tag) {
        openTag(tag);
    }

    default void beginGroupEdit(String tag) {
        openTag(tag);
    }

    default void enterGroup(String tag) {
        openTag(tag);
    }

    default void beginGroup(String tag) {
        openTag(tag);
    }

    default void markModuleStart(String tag) {
        openTag(tag);
    }

    default void addTag(String tag) {
        openTag(tag);
    }

    default void markGroupActive(String tag) {
        openTag(tag);
    }

    default void recordAction(String tag) {
        openTag(tag);
    }

    default void endSession(String tag) {
        commitTag(tag);
    }

    default void applyModifyScope(String tag) {
        commitTag(tag);
    }

    default void commitTransaction(String tag) {
        commitTag(tag);
    }

    default void applySnapshot(String tag) {
        commitTag(tag);
    }

    default void commitTrack(String tag) {
        commitTag(tag);
    }

    default void commitGroupEdit(String tag) {
        commitTag(tag);
    }

    default void endGroup(String tag) {
        commitTag(tag);
    }

    default void confirmModule(String tag) {
        commitTag(tag);
    }

    default void revertSession(String tag) {
        rollbackToTag(tag);
    }

    default void rollbackSession(String tag) {
        rollbackToTag(tag);
    }

    default void restoreSnapshot(String tag) {
        rollbackToTag(tag);
    }

    default void restoreGroup(String tag) {
        rollbackToTag(tag);
    }

    default void closeModifyScope(String tag) {
        closeTag(tag);
    }

    default void endTransaction(String tag) {
        closeTag(tag);
    }

    default void releaseSnapshot(String tag) {
        closeTag(tag);
    }

    default void releaseTrack(String tag) {
        closeTag(tag);
    }

    default void endGroupEdit(String tag) {
        closeTag(tag);
    }

    default void exitGroup(String tag) {
        closeTag(tag);
    }

    default void destroyGroup(String tag) {
        closeTag(tag);
    }

    default void closeModule(String tag) {
        closeTag(tag);
    }

    default void removeTag(String tag) {
        closeTag(tag);
    }

    default void clearGroupMark(String tag) {
        closeTag(tag);
    }

    default void markGroupInactive(String tag) {
        closeTag(tag);
    }

    default void unregister(String tag) {
        closeTag(tag);
    }

    /** Takes the project's last undoable edit back; the edit, or null when there is none. */
    default ModifyOperation undo() {
        return null;
    }

    /** Runs the last undone edit again; the edit, or null when there is none. */
    default ModifyOperation redo() {
        return null;
    }

    /** The effect group the boards are about to edit (the group number as text). */
    void setEffectType(String type);

    void setEffectSubType(String subType);

    default void commitSession(String tag) {
        commitTag(tag);
    }

    default void clearSession(String tag) {
        closeTag(tag);
    }

    default void clearGroup(String tag) {
        closeTag(tag);
    }

    /** The group's effects changed: the listeners refresh. */
    default void refreshGroup(String tag) {
        onRefresh();
    }

    default void refreshGroupCache(String tag) {
        onRefresh();
    }

    default void refreshGroupState(String tag) {
        onRefresh();
    }

    default void notifyGroupUpdated(String tag) {
        onRefresh();
    }

    default void showTab(String tag) {
        openTag(tag);
    }

    default void hideTab(String tag) {
        closeTag(tag);
    }

    default void removeTab(String tag) {
        closeTag(tag);
    }
}
