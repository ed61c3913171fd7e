package com.taltalia.myeditor.router.usercenter;

/** EventBus event to the drafts list: enter (true) or leave (false) edit (multi-select) mode. */
public class UserDraftApiEditModeEvent {
    public final boolean editMode;

    public UserDraftApiEditModeEvent(boolean editMode) {
        this.editMode = editMode;
    }
}
