/*
 * Immutable holder for a slide module's title, description and material count, filled in through
 * the nested Builder; any value never set on the builder stays null or 0 in the built object.
 */
package com.taltalia.myeditor.sdk.slide.model;

public class SlideModuleData {
  private String title;

  private String desc;

  private int materialNum;

  public SlideModuleData(Builder builder) {
    this.title = builder.title;
    this.desc = builder.desc;
    this.materialNum = builder.materialNum;
  }

  public String getDesc() {
    return desc;
  }

  public int getMaterialNum() {
    return materialNum;
  }

  public String getTitle() {
    return title;
  }

  public static class Builder {
    private String title;

    private String desc;

    private int materialNum;

    /**
     * Each call creates a new object from the builder's current values, so one builder can produce
     * several instances.
     */
    public SlideModuleData build() {
      return new SlideModuleData(this);
    }

    public Builder setDesc(String desc) {
      this.desc = desc;
      return this;
    }

    public Builder setMaterialNum(int materialNum) {
      this.materialNum = materialNum;
      return this;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }
  }

}
