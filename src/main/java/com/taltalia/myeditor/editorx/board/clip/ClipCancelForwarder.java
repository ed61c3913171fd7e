/*
 * Dialog cancel listener that forwards the cancelled dialog, together with the export manager it
 * was built with, to ClipBoard.handleCancel.
 */
package com.taltalia.myeditor.editorx.board.clip;

import android.content.DialogInterface;

import com.taltalia.mobile.engine.project.export.ProjectExportManager;

class ClipCancelForwarder implements android.content.DialogInterface.OnCancelListener {
   private final ProjectExportManager dialog;

   public ClipCancelForwarder(ProjectExportManager manager) {
      this.dialog = manager;
   }

   @Override
   public void onCancel(DialogInterface dialogInterface) {
      ClipBoard.handleCancel(dialog, dialogInterface);
   }
}
