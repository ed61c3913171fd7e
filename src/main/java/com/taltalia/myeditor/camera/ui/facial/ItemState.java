/*
 * Carries a partial update for one effect item as two nullable flags, progress and focus, where
 * null means leave that view as it is. Instances are made through Builder and delivered as
 * RecyclerView payloads.
 */
package com.taltalia.myeditor.camera.ui.facial;

public class ItemState {
  private Boolean showProgress;
  private Boolean showFocus;

  public ItemState(Builder builder) {
    showProgress = builder.showProgress;
    showFocus = builder.showFocus;
  }

  public Boolean getShowFocus() {
    return showFocus;
  }

  public Boolean getShowProgress() {
    return showProgress;
  }

  public static class Builder {
    private Boolean showProgress;
    private Boolean showFocus;

    public Builder setShowFocus(Boolean showFocus) {
      this.showFocus = showFocus;
      return this;
    }

    public Builder setShowProgress(Boolean showProgress) {
      this.showProgress = showProgress;
      return this;
    }

    public ItemState build() {
      return new ItemState(this);
    }
  }
}
