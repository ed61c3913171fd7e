package com.taltalia.myeditor.router.usercenter;

/** EventBus event: the drafts page asks for storage permission (after sign-in, or its button). */
public class UserGrantStoragePermissionEvent {
}
