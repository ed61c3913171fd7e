/*
 * Base clip record pairing a track value, a project item and an integer stream type, plus a
 * virtual flag that subclasses and callers can set. All copying goes through deepCopy, and clone()
 * simply delegates to it.
 */
package com.taltalia.myeditor.editor.clip;

import com.taltalia.myeditor.editor.history.BgmActionType;
import com.taltalia.myeditor.sdk.model.editor.ProjectItem;

public class EditorClip implements Cloneable {

   BgmActionType track;

   ProjectItem projectItem;

   int streamType;

   protected boolean virtual;

   public EditorClip() {
   }

   public EditorClip(BgmActionType track, ProjectItem projectItem, int streamType) {
      this.track = track;
      this.projectItem = projectItem;
      this.streamType = streamType;
   }

   /**
    * Takes a shallow Object.clone, so stream type, virtual flag and the track reference are
    * shared, then swaps in a clone of the project item. A null project item stays null in the
    * copy.
    */
   public EditorClip deepCopy() throws CloneNotSupportedException {
      EditorClip clip = (EditorClip) super.clone();

      clip.track = track;
      if (projectItem != null) {
         clip.projectItem = projectItem.clone();
      }
      return clip;
   }

   public ProjectItem getProjectItem() {
      return projectItem;
   }

   public BgmActionType getTrack() {
      return track;
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      return deepCopy();
   }

   public void setProjectItem(ProjectItem projectItem) {
      this.projectItem = projectItem;
   }

   public void setTrack(BgmActionType track) {
      this.track = track;
   }

   public boolean isVirtual() {
      return virtual;
   }

   public void setVirtual(boolean virtual) {
      this.virtual = virtual;
   }

   public void setStreamType(int streamType) {
      this.streamType = streamType;
   }
}
