/*
 * Keeps an editor's undo and redo history as a current EditorClip plus two stacks, reached through
 * one lazily created shared instance. initialize must run before insert records anything; insert
 * pushes a deep copy of the current clip onto the undo stack and, for a real edit, empties the
 * redo stack. undo and redo move clips between the stacks, and changes reach listeners through
 * tasks posted to the Android main thread, each replacing the still-pending one of its kind.
 * Virtual entries are provisional steps that canUndo and canRedo ignore until commitVirtual or
 * discardVirtual settles them; unInit releases the stacks and drops every listener.
 */
package com.taltalia.myeditor.editor.history;

import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.editor.common.EditorConfig;
import com.taltalia.myeditor.editor.clip.EditorClip;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class UndoRedoManager {


   private static final String TAG = "a";
   private static UndoRedoManager sInstance = null;


   /**
    * Swapped with the top of a stack by undo and redo, and replaced by insert.
    */
   private EditorClip current;

   /**
    * push, pop and peek all work on the head of the list, so the head is always the most recent
    * entry.
    */
   private LinkedList<EditorClip> undoStack = new LinkedList<>();
   private LinkedList<EditorClip> redoStack = new LinkedList<>();

   private List<DataListener> dataListeners = new ArrayList<DataListener>();
   private List<PerformListener> performListeners = new ArrayList<PerformListener>();
   private PerformListener singlePerformListener;

   private Disposable dataChangedSubscription;
   private Disposable performSubscription;

   private boolean initialized = false;

   private UndoRedoManager() {


   }


   /**
    * Disposing the pending task means that if several performs are dispatched before the main
    * thread runs, listeners hear only the last one.
    */
   private void dispatchPerform(boolean isRedo, EditorClip old, EditorClip n, boolean isVirtual) {
      if (performSubscription != null) {
         performSubscription.dispose();
      }
      performSubscription = AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {

         @Override
         public void run() {
            for (PerformListener performListener : performListeners) {
               performListener.onPerform(isRedo, old, n, isVirtual);
            }
         }
      });
   }

   public static UndoRedoManager getInstance() {

      if (sInstance == null)
         sInstance = new UndoRedoManager();
      return sInstance;
   }

   /**
    * Releases the project item of each clip that has one before emptying the list.
    */
   private void clearRedoStack() {

      if (redoStack.size() > 0) {

         for (EditorClip node : redoStack) {
            if (node.getProjectItem() != null){
               node.getProjectItem().release();
            }
         }

         redoStack.clear();
      }
   }

   private void clearUndoStack() {

      if (undoStack.size() > 0) {

         for (EditorClip node : undoStack) {
            if(node.getProjectItem() != null){
               node.getProjectItem().release();
            }
         }

         undoStack.clear();
      }
   }

   /**
    * Lets undo or redo step over provisional entries, e.g. undo stack [virtual V, normal A]
    * becomes [A], so undo returns to A.
    */
   private void removeVirtualNodes(List<EditorClip> stack) {

      if (stack == null || stack.size() == 0)
         return;

      for (Iterator<EditorClip> iter = stack.iterator(); iter.hasNext(); ) {

         EditorClip tempNode = iter.next();
         if (tempNode.isVirtual()) {
            iter.remove();
         }
      }
   }

   /**
    * Only the last scheduled task runs, and canUndo and canRedo are read when it runs on the main
    * thread, not when it was scheduled.
    */
   private void onDataChanged() {

      if (dataChangedSubscription != null) {
         dataChangedSubscription.dispose();
      }

      dataChangedSubscription = AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {

         @Override
         public void run() {
            for (DataListener dataListener : dataListeners) {
               dataListener.onChanged(canUndo(), canRedo());
            }
         }
      });

   }

   public void addPerformListener(final PerformListener performListener) {
      performListeners.add(performListener);
   }

   /**
    * The music page's listener: replaces the one it set before (others added with
    * addPerformListener stay).
    */
   public void setPerformListener(PerformListener performListener) {
      if (singlePerformListener != null) {
         removePerformListener(singlePerformListener);
      }
      singlePerformListener = performListener;
      if (performListener != null) {
         addPerformListener(performListener);
      }
   }

   public void addDataListener(DataListener dataListener) {
      dataListeners.add(dataListener);
   }

   /**
    * Sets the starting clip without touching the stacks; insert ignores calls until this has run.
    */
   public void initialize(EditorClip node) {
      current = node;
      initialized = true;
   }


   public void insert(EditorClip newNode, boolean virtual) {

      // With history disabled in EditorConfig or before initialize, the insert is ignored and
      // current stays as it was.
      if (!EditorConfig.getInstance().isHistoryEnabled())
         return;

      if (!initialized)
         return;
      try {

         // A real edit makes everything on the redo stack unreachable; a virtual insert leaves the
         // redo stack as it is.
         if (!virtual) {
            clearRedoStack();
         }

         // The stacked entry is a copy, so later changes to current don't alter history; if
         // deepCopy throws, the catch logs it and current is not replaced.
         EditorClip oldCurrent = current.deepCopy();

         // a virtual copy of the current node is not saved to the undo stack
         if (!oldCurrent.isVirtual()) {
            // The copy takes this insert's flag, so a virtual insert leaves a virtual entry that
            // canUndo skips.
            oldCurrent.setVirtual(virtual);
            undoStack.push(oldCurrent);
         }

         current = newNode;

         LogUtils.e(TAG, "InsertPerform ,old:" + oldCurrent.getTrack() + ",new :" + current.getTrack() + ",isVirtual:" + virtual);
         onDataChanged();
     } catch (CloneNotSupportedException e) {
         LogUtils.e(TAG, "insertPerform error:CloneNotSupportedException");
         e.printStackTrace();
      }
   }

   public void removePerformListener(PerformListener performListener) {
      if (performListeners.contains(performListener)) {
         performListeners.remove(performListener);
      }
   }

   public void removeDataListener(DataListener dataListener) {
      if (dataListeners.contains(dataListener)) {
         dataListeners.remove(dataListener);
      }
   }

   public void insertDefault(EditorClip newNode) {

      insert(newNode, false);
   }

   public EditorClip getCurrent() {
      return current;
   }

   /**
    * Returns null when current is already the ORIGIN clip; otherwise scans from the most recent
    * entry down and returns the first ORIGIN clip, or null if there is none.
    */
   public EditorClip findOriginNode() {

      if (current != null && current.getTrack() == BgmActionType.ORIGIN) {
         return null;
      }

      EditorClip originNode = null;

      if (!undoStack.isEmpty()) {

         for (EditorClip editorClip : undoStack) {

            if (editorClip != null && editorClip.getTrack() == BgmActionType.ORIGIN) {
               originNode = editorClip;
               break;
            }
         }
      }

      return originNode;
   }

   /**
    * Moves each remaining entry's state to the redo stack until the earliest one is current; no
    * listener is notified and no perform is dispatched.
    */
   public void undoAll() {

      removeVirtualNodes(undoStack);
      while (canUndo()) {
         redoStack.push(current);
         current = undoStack.pop();
      }
   }

   /**
    * Only the top entry is checked; a virtual entry deeper in the stack is not returned.
    */
   public EditorClip peekVirtual() {

      EditorClip virtualClip = undoStack.peek();
      if (virtualClip != null && virtualClip.isVirtual()) {
         return virtualClip;
      }

      return null;
   }

   // makes the virtual node on top of the undo stack the current one, with virtual = false
   public void commitVirtual() {

      EditorClip targetNode = undoStack.peek();

      if (targetNode != null && targetNode.isVirtual()) {

         // The entry's own project item is released and replaced by current's, so the item in use
         // carries on with the committed clip.
         if (targetNode.getProjectItem() != null){
            targetNode.getProjectItem().release();
         }
         targetNode.setProjectItem(current.getProjectItem());
         targetNode.setVirtual(false);
         current = targetNode;

         undoStack.pop();
         onDataChanged();
      }
   }

   // keeps the virtual node on top of the undo stack as a normal one and drops the redo history
   public void discardVirtual() {

      EditorClip targetNode = undoStack.peek();

      if (targetNode != null && targetNode.isVirtual()) {
         targetNode.setVirtual(false);
         clearRedoStack();

         onDataChanged();
      }

   }

   // true if the undo stack holds at least one non-virtual node
   public boolean canUndo() {
      if (undoStack.size() > 0) {
         for (EditorClip undoClip : undoStack) {
            if (!undoClip.isVirtual()) {
               return true;
            }
         }
         return false;
      }
      return false;
   }

   // true if the redo stack holds at least one non-virtual node
   public boolean canRedo() {
      if (redoStack.size() > 0) {

         for (EditorClip redoClip : redoStack) {
            if (!redoClip.isVirtual()) {
               return true;
            }
         }

         return false;
      }

      return false;
   }

   public void undo(boolean virtual) {

      // With virtual entries removed, canUndo only needs a non-empty stack, and pop always gets a
      // real entry.
      removeVirtualNodes(undoStack);

      if (canUndo()) {
         redoStack.push(current);
         current = undoStack.pop();
         onDataChanged();
         // Listeners receive the clip just left, now on top of the redo stack, and the new
         // current; onDataChanged also runs when nothing was undone, so listeners still get fresh
         // canUndo and canRedo values.
         dispatchPerform(false, redoStack.peek(), current, virtual);
      }
      else {
         onDataChanged();
      }
   }

   public void redo(boolean virtual) {

      removeVirtualNodes(redoStack);

      if (canRedo()) {
         undoStack.push(current);
         current = redoStack.pop();
         onDataChanged();
         // Mirrors undo with isRedo true, taking the old clip from the top of the undo stack.
         dispatchPerform(true, undoStack.peek() ,current,virtual);
      }
      else{
         onDataChanged();
      }
   }

   /**
    * Disposes pending main-thread tasks so no queued callback reaches a listener after teardown;
    * initialize must be called again before insert records anything.
    */
   public void unInit() {
      initialized = false;

      if (dataChangedSubscription != null){
         dataChangedSubscription.dispose();
         dataChangedSubscription = null;
      }

      if (performSubscription != null){
         performSubscription.dispose();
         performSubscription = null;
      }

      clearUndoStack();
      clearRedoStack();
      current = null;
      dataListeners.clear();
      performListeners.clear();
   }

   /**
    * onChanged runs on the main thread; the empty default lets subclasses override only what they
    * need.
    */
   public static abstract class DataListener {

      public void onChanged(boolean canUndo, boolean canRedo) {

      }
   }

   public static abstract class PerformListener {

      /**
       * oldClip is the state just left, newClip the new current, and virtual repeats the flag
       * passed to undo or redo.
       */
      public void onPerform(boolean isRedo, EditorClip oldClip, EditorClip newClip, boolean virtual) {

      }
   }


}
