/*
 * Effect clip that adds an effect data model to the base clip fields and is created only through
 * its nested Builder, whose build() copies each staged builder field into a new instance. The
 * builder has setters only for track and project item, so stream type, virtual flag and effect
 * model keep their defaults (0, false, null).
 */
package com.taltalia.myeditor.editor.clip;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.myeditor.editor.history.BgmActionType;
import com.taltalia.myeditor.sdk.model.editor.ProjectItem;

public class EffectClip extends EditorClip {

   EffectDataModel effectDataModel;

   private EffectClip(Builder builder) {
      track = builder.track;
      projectItem = builder.projectItem;
      streamType = builder.streamType;
      virtual = builder.virtual;
      effectDataModel = builder.effectDataModel;
   }

   public static final class Builder {

      private BgmActionType track;

      private ProjectItem projectItem;

      private int streamType;

      private boolean virtual;

      private EffectDataModel effectDataModel;

      public Builder setTrack(BgmActionType track) {
         this.track = track;
         return this;
      }

      public Builder setProjectItem(ProjectItem projectItem) {
         this.projectItem = projectItem;
         return this;
      }

      public EffectClip build() {
         return new EffectClip(this);
      }
   }
}
