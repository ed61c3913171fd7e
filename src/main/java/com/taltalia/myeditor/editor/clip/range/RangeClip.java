/*
 * Range clip describing a set of clip positions within a stream, as a list of indices plus a start
 * and an end position. It is built through the nested Builder, whose constructor goes through the
 * inherited setters for track, project item, stream type and virtual flag and assigns indices and
 * positions directly. The builder has no setter for the virtual flag, so it stays false.
 */
package com.taltalia.myeditor.editor.clip.range;

import com.taltalia.myeditor.editor.clip.EditorClip;
import com.taltalia.myeditor.editor.history.BgmActionType;
import com.taltalia.myeditor.sdk.model.editor.ProjectItem;

import java.util.List;

public class RangeClip extends EditorClip {

   List<Integer> indices;

   /**
    * -1 marks a position that was never set; the getters return it unchanged, so callers must
    * check for it.
    */
   int startPos = -1;

   int endPos = -1;

   private RangeClip(Builder builder) {
      setTrack(builder.track);
      setProjectItem(builder.projectItem);
      setStreamType(builder.streamType);
      setVirtual(builder.virtual);
      // The list is kept by reference, not copied, so later changes to the caller's list show up
      // in this clip.
      indices = builder.indices;
      startPos = builder.startPos;
      endPos = builder.endPos;
   }

   public static final class Builder {

      private BgmActionType track;

      private ProjectItem projectItem;

      private int streamType;

      private boolean virtual;

      private List<Integer> indices;

      private int startPos = -1;

      private int endPos = -1;

      public Builder setTrack(BgmActionType track) {
         this.track = track;
         return this;
      }

      public Builder setStreamType(int streamType) {
         this.streamType = streamType;
         return this;
      }

      public Builder setIndices(List<Integer> indices) {
         this.indices = indices;
         return this;
      }

      /** The stream the clips are in (setStreamType; 0 = the main stream). */
      public Builder setIndex(int index) {
         return setStreamType(index);
      }

      /** Same as setIndices (the preview presenter's name). */
      public Builder setClipIndexes(List<Integer> clipIndexes) {
         return setIndices(clipIndexes);
      }

      public Builder setStartPos(int startPos) {
         this.startPos = startPos;
         return this;
      }

      public Builder setEndPos(int endPos) {
         this.endPos = endPos;
         return this;
      }

      public Builder setProjectItem(ProjectItem projectItem) {
         this.projectItem = projectItem;
         return this;
      }

      public RangeClip build() {
         return new RangeClip(this);
      }
   }

   public int getEndPos() {
      return endPos;
   }

   public List<Integer> getIndices() {
      return indices;
   }

   public int getStartPos() {
      return startPos;
   }
}
