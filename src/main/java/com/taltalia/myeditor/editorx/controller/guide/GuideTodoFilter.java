package com.taltalia.myeditor.editorx.controller.guide;

import android.util.Log;

public class GuideTodoFilter {
    int step = -1;

    /**
     * Todo codes that are let through without blocking.
     */
    public boolean isNotBlockTodoCode(int todoCode) {
        Log.d("GuideHelperImpl", "isNotBlockTodoCode() called with: todoCode = [" + todoCode + "]");
        // Only these four exact values return true; every other int, including negatives, falls
        // through to false.
        if (todoCode == 0) {
            return true;
        }
        if (todoCode == 401) {
            return true;
        }
        if (todoCode == 408) {
            return true;
        }
        if (todoCode == 450006) {
            return true;
        }
        return false;
    }

    /** The name BoardController uses for isNotBlockTodoCode. */
    public boolean isNotBlockTodoCode2(int todoCode) {
        // Delegates with the same argument, so both methods always agree.
        return isNotBlockTodoCode(todoCode);
    }

}
