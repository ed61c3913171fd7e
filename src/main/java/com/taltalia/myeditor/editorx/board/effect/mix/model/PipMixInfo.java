/*
 * Immutable description of one blend mode: a title string resource, an icon drawable resource and
 * a path.
 */
package com.taltalia.myeditor.editorx.board.effect.mix.model;

public final class PipMixInfo {
  private final int icon;
  private final String path;
  private final int title;

  public final int getIcon() {
    return icon;
  }

  public final String getPath() {
    return path;
  }

  public final int getTitle(){
    return title;
  }

  /**
   * Arguments run title, icon, path, not field order.
   */
  public PipMixInfo(int title,int icon,String path) {
    this.title = title;
    this.icon = icon;
    this.path = path;
  }

}
