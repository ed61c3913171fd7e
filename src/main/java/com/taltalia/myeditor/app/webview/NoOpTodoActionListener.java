package com.taltalia.myeditor.app.webview;

import com.taltalia.myeditor.router.todoCode.TODOParamModel;

/**
 * Accepts every callback and does nothing, for bridges that need no reaction.
 */
public class NoOpTodoActionListener implements TodoActionListener {

    @Override
    public void onTodoAction(TODOParamModel todoParamModel, boolean closeCurrentH5) {

    }
    @Override
    public void onHtmlReceived(String html) {

    }
}
