/*
 * Callback contract that receives an index and a boolean isFromSettingChange flag.
 */
package com.taltalia.myeditor.router.editor.export;

public interface IExportTpyeChoose {

  void onExportTypeChoose(int index, boolean isFromSettingChange);
}
