/*
 * Declares four no-argument callbacks with no return value, for implementers to handle.
 */
package com.taltalia.myeditor.editor.export;

public interface ExportCallback {

    public void onFirstAction();

    public void onSecondAction();

    public void onThirdAction();

    public void onFourthAction();
}
