package com.taltalia.myeditor.tasks;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Remembers the pages the app should return to (pushed when a flow leaves a page); release
 * forgets them.
 */
public class NavigatorHelper {

    private static final Deque<String> returnPages = new ArrayDeque<>();

    public static synchronized void push(String page) {
        if (page != null) {
            returnPages.push(page);
        }
    }

    public static synchronized String pop() {
        return returnPages.isEmpty() ? null : returnPages.pop();
    }

    public static synchronized void release(Context context) {
        returnPages.clear();
    }
}
