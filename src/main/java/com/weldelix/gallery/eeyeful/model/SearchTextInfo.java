/*
 * Immutable value that pairs search text with a flag for whether it came from the UI; equality,
 * hash and text form all use both fields.
 */
package com.weldelix.gallery.eeyeful.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SearchTextInfo {
   private final String content;
   private final boolean fromUi;

   public SearchTextInfo(String content, boolean fromUi) {
      // Every constructor routes through here, so content is never null once an instance is built.
      Intrinsics.checkNotNullParameter(content, "content");
      this.content = content;
      this.fromUi = fromUi;
   }

   // fromUi omitted: the default, false (Kotlin callers pass the text only).
   public SearchTextInfo(String content) {
      this(content, false);
   }

   // Default-argument constructor: bit 2 of the mask means fromUi was omitted.
   public SearchTextInfo(String content, boolean fromUi, int mask, DefaultConstructorMarker marker) {
      // With mask 2, a passed true becomes false; with mask 0, the given flag is kept.
      this(content, (mask & 2) != 0 ? false : fromUi);
   }

   public final boolean isFromUi() {
      return this.fromUi;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof SearchTextInfo) {
            SearchTextInfo info = (SearchTextInfo) other;
            if (Intrinsics.areEqual(this.content, info.content) && this.fromUi == info.fromUi) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   public final String getContent() {
      return this.content;
   }

   @Override
   public int hashCode() {
      String content = this.content;
      int result = content != null ? content.hashCode() : 0;
      // Computes the content hash times 31, plus 1 for a UI search, so text with hash 5 gives 156
      // when fromUi is true and 155 otherwise.
      return result * 31 + (this.fromUi ? 1 : 0);
   }

   @Override
   public String toString() {
      return "SearchTextInfo(content=" + this.content + ", isFromUi=" + this.fromUi + ")";
   }
}
