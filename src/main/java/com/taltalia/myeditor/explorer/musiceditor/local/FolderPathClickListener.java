/*
 * Handles taps on the breadcrumb row of MusicLocalScanFragment. It reloads the tapped folder's
 * contents through the fragment's view model, cuts the breadcrumb back to the tapped entry, and
 * scrolls the row to its new end. It reads and replaces adapter data owned by the fragment.
 */
package com.taltalia.myeditor.explorer.musiceditor.local;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

final class FolderPathClickListener implements BaseQuickAdapter.OnItemClickListener {
   final MusicLocalScanFragment fragment;

   FolderPathClickListener(MusicLocalScanFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      Object item = adapter.getItem(position);
      // An item that is not a breadcrumb model gives null, and the tap is then ignored.
      MusicScanFolderPathAdapter.MusicScanFolderPathModel it = item instanceof MusicScanFolderPathAdapter.MusicScanFolderPathModel
              ? (MusicScanFolderPathAdapter.MusicScanFolderPathModel) item : null;
      if (it != null) {
         // Uses the full real path, not the shortened label shown in the crumb.
         this.fragment.getViewModel().loadFolders(new File(it.getFolderRealPath()));
         List<MusicScanFolderPathAdapter.MusicScanFolderPathModel> data = this.fragment.getFolderPathAdapter().getData();
         Intrinsics.checkNotNullExpressionValue(data, "folderPathAdapter.data");
         Collection kept = (Collection)(new ArrayList<>());

         // Keep the breadcrumb up to the clicked entry and mark it as the last one.
         for (MusicScanFolderPathAdapter.MusicScanFolderPathModel pathItem : data) {
            pathItem.setLast(pathItem.getPosition() == position);
            // Relies on each crumb's position equalling its index, which pushFolderPath sets. For
            // example, with crumbs 0, 1 and 2, a tap on 1 keeps 0 and 1.
            if (pathItem.getPosition() <= position) {
               kept.add(pathItem);
            }
         }

         final List newList = (List) kept;
         this.fragment.getFolderPathAdapter().setNewData(newList);
         // Posted so the scroll runs after the RecyclerView has taken the new data; size minus one
         // is the tapped entry.
         this.fragment.getFolderPathList().post((Runnable)(new Runnable() {
            @Override
            public final void run() {
               FolderPathClickListener.this.fragment.getFolderPathList().scrollToPosition(newList.size() - 1);
            }
         }));
      }

   }
}
