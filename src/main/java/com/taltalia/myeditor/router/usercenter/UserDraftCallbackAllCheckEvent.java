package com.taltalia.myeditor.router.usercenter;

/** EventBus event from the drafts list: whether every draft is now selected. */
public class UserDraftCallbackAllCheckEvent {
    public final boolean allChecked;

    public UserDraftCallbackAllCheckEvent(boolean allChecked) {
        this.allChecked = allChecked;
    }
}
