/*
 * Callbacks for a click action, with whether to close the current page, and for fetched HTML.
 */
package com.taltalia.myeditor.app.webview;

import com.taltalia.myeditor.router.todoCode.TODOParamModel;

public interface TodoActionListener {

    void onTodoAction(TODOParamModel todoParamModel, boolean closeCurrentH5);

    void onHtmlReceived(String html);
}
