/*
 * File clip carrying a locked flag and a path alongside the base clip fields, built only through
 * its nested Builder. build() passes the builder to the private constructor, which copies the
 * staged values. The builder has no stream type setter, so stream type is always 0, and the
 * virtual flag is not copied, so it keeps the base default false.
 */
package com.taltalia.myeditor.editor.clip;

import com.taltalia.myeditor.editor.history.BgmActionType;
import com.taltalia.myeditor.sdk.model.editor.ProjectItem;

public class FileClip extends EditorClip {

   private FileClip(Builder builder) {
      track = builder.track;
      projectItem = builder.projectItem;
      streamType = builder.streamType;
      locked = builder.locked;
      path = builder.path;
   }

   private boolean locked;

   private String path;

   public static final class Builder {

      private BgmActionType track;

      private ProjectItem projectItem;

      private int streamType;

      private boolean locked;

      private String path;

      public Builder setTrack(BgmActionType track) {
         this.track = track;
         return this;
      }

      public Builder setProjectItem(ProjectItem projectItem) {
         this.projectItem = projectItem;
         return this;
      }

      public Builder setLocked(boolean locked) {
         this.locked = locked;
         return this;
      }

      public Builder setPath(String path) {
         this.path = path;
         return this;
      }

      public FileClip build() {
         return new FileClip(this);
      }
   }
}
