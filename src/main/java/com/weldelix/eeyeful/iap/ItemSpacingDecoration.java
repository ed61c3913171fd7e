/*
 * Adds a 16 dp top gap to every RecyclerView item after the first, leaving the first item flush
 * with the top.
 */
package com.weldelix.eeyeful.iap;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Rect;
import android.view.View;

import com.weldelix.eeyeful.DensityUtils;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
   public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      if (parent.getChildAdapterPosition(view) > 0) {
         outRect.top = DensityUtils.dpToPx(16.0F);
      }

   }
}
