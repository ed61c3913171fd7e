/*
 * Modes that decide where an opened draft is routed; each holds an int code with no getter.
 */
package com.taltalia.myeditor.editor.studio.draft;

public enum StudioMode {
  /**
   * 未知模式
   */
  UNKNOWN(0),
  /**
   * 选择模式
   */
  SELECT(1),
  /**
   * 编辑模式
   */
  EDIT(2),
  /**
   * 连拍
   */
  CONTINUOUS(3);

  private int code;

  private StudioMode(int code) {
    this.code = code;
  }
}
