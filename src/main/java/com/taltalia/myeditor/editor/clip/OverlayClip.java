/*
 * Overlay clip holding an effect info model and a subtitle info model next to the base clip
 * fields, with instances made only by the nested Builder. Callers chain setters for track, stream
 * type, effect info, subtitle info and project item, then call build(), whose private constructor
 * copies each staged value. The virtual flag is not carried over, so it stays false, and only the
 * effect info has a public getter.
 */
package com.taltalia.myeditor.editor.clip;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.mobile.engine.model.effect.EngineSubtitleInfoModel;
import com.taltalia.myeditor.editor.history.BgmActionType;
import com.taltalia.myeditor.sdk.model.editor.ProjectItem;

public class OverlayClip extends EditorClip {

   EffectInfoModel effectInfo;

   EngineSubtitleInfoModel subtitleInfo;

   private OverlayClip(Builder builder) {
      track = builder.track;
      projectItem = builder.projectItem;
      streamType = builder.streamType;
      effectInfo = builder.effectInfo;
      subtitleInfo = builder.subtitleInfo;
   }

   /**
    * Returns the same reference that was handed to the builder, so changes made through it affect
    * this clip.
    */
   public EffectInfoModel getEffectInfo() {
      return this.effectInfo;
   }

   public static final class Builder {

      private BgmActionType track;

      private ProjectItem projectItem;

      private int streamType;

      private EffectInfoModel effectInfo;

      private EngineSubtitleInfoModel subtitleInfo;

      public Builder setTrack(BgmActionType track) {
         this.track = track;
         return this;
      }

      public Builder setStreamType(int streamType) {
         this.streamType = streamType;
         return this;
      }

      public Builder setEffectInfo(EffectInfoModel effectInfo) {
         this.effectInfo = effectInfo;
         return this;
      }

      public Builder setSubtitleInfo(EngineSubtitleInfoModel subtitleInfo) {
         this.subtitleInfo = subtitleInfo;
         return this;
      }

      public Builder setProjectItem(ProjectItem projectItem) {
         this.projectItem = projectItem;
         return this;
      }

      public OverlayClip build() {
         return new OverlayClip(this);
      }
   }
}
