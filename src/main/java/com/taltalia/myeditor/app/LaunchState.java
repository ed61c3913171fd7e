package com.taltalia.myeditor.app;

/**
 * State carried across the start: a todo that arrived (as JSON) before the app was ready is kept
 * here until the home screen runs it.
 */
public class LaunchState {

    public static volatile String pendingTodoJson;

    /**
     * The pending todo, once; null when there is none.
     */
    public static synchronized String takePendingTodoJson() {
        String json = pendingTodoJson;
        pendingTodoJson = null;
        return json;
    }
}
