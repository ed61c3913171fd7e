/*
 * Three theme kinds, each carrying a fixed integer code from zero.
 */
package com.taltalia.mobile.engine.project;

public enum ThemeType {
  THEME(0),                 //正常主题
  FUNNY_THEME(1),           //脑洞主题
  STORY_THEME(2),           //故事主题
  ;

  ThemeType(int code) {
    this.code = code;
  }

  public int code;
}
