package com.taltalia.myeditor.router.usercenter;

/** EventBus event to the drafts list: select every draft (true) or clear the selection (false). */
public class UserDraftApiSelectAllEvent {
    public final boolean selectAll;

    public UserDraftApiSelectAllEvent(boolean selectAll) {
        this.selectAll = selectAll;
    }
}
