/*
 * Holds a media list fixed at construction together with a mutable page index, which stays 0 until
 * setPageIndex changes it.
 */
package com.taltalia.myeditor.media;

import com.weldelix.gallery.model.MediaModel;

import java.util.List;

public class MediaPageState {

  private int pageIndex;
  private List<MediaModel> mediaList;

  public MediaPageState(List<MediaModel> mediaList) {
    this.mediaList = mediaList;
  }

  public int getPageIndex() {
    return pageIndex;
  }

  public List<MediaModel> getMediaList() {
    return mediaList;
  }

  public void setPageIndex(int pageIndex) {
    this.pageIndex = pageIndex;
  }
}
