package com.taltalia.myeditor.router.usercenter;

/** EventBus event from the drafts list: its edit mode is now on or off. */
public class UserDraftCallbackEditEnableEvent {
    public final boolean editMode;

    public UserDraftCallbackEditEnableEvent(boolean editMode) {
        this.editMode = editMode;
    }
}
