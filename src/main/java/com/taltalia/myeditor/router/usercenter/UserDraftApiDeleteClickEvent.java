package com.taltalia.myeditor.router.usercenter;

/** EventBus event to the drafts list: the delete button was tapped; act on the selected drafts. */
public class UserDraftApiDeleteClickEvent {
}
