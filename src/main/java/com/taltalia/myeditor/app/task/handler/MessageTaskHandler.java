package com.taltalia.myeditor.app.task.handler;

/**
 * The same handler under the name the account screens import (see app.support.handler.MessageTaskHandler);
 * an instance made here is handed to UserProfileEditor, which takes the support type.
 */
public class MessageTaskHandler extends com.taltalia.myeditor.app.support.handler.MessageTaskHandler {
}
