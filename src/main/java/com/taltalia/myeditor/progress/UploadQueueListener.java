/*
 * Turns upload callbacks into a result signal on a shared queue. Success puts 1 and an error puts
 * 2, so a thread blocked on the queue can wait for the outcome.
 */
package com.taltalia.myeditor.progress;

import com.jaldeno.tool.upload.e.ProgressListener;

import java.util.concurrent.LinkedBlockingQueue;

public class UploadQueueListener implements ProgressListener {
   private LinkedBlockingQueue<Integer> queue;

   public UploadQueueListener(LinkedBlockingQueue<Integer> queue) {
      this.queue = queue;
   }

   /**
    * Status, percent and warning events are ignored, and only the two end events reach the queue.
    */
   @Override
   public void onStatus(int result) {
   }

   @Override
   public void onPercent(int processed, int max) {
   }

   @Override
   public void onWarning(String message, int code) {
   }

   @Override
   public void onComplete(String code, String reason) {
      try {
         // put blocks while a bounded queue is full. If the thread is interrupted, the signal is
         // never delivered to the waiting side.
         this.queue.put(Integer.valueOf(1));
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

   }

   @Override
   public void onError(String code, String reason, int errorCode, String message) {
      try {
         this.queue.put(Integer.valueOf(2));
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

   }
}
