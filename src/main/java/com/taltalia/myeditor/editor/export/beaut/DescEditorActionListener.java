/*
 * Relays the description view's edit-done callback to the fragment, which then opens the
 * description editor dialog.
 */
package com.taltalia.myeditor.editor.export.beaut;

class DescEditorActionListener implements VideoDescEditorView.DescEditorActionListener
{
  private final ExportBottomFragment owner;

  public DescEditorActionListener(ExportBottomFragment owner)
  {
      this.owner = owner;
  }

  public void onDescEditDone()
  {
      owner.openDescEditor();
  }
}
