/*
 * Saves captured bitmaps to disk on a background work thread and reports each result through a
 * weakly held callback. requestCaptureBitmap starts the thread if needed and queues a
 * CaptureParameter keyed by its path; the thread's task callback hands each item to processItem.
 * processItem creates the target directory, optionally rotates the bitmap, compresses it to PNG or
 * JPEG, tags the file's EXIF model field with the original orientation, then resets thread
 * priority and notifies the callback. stop and release interrupt the thread, so later requests
 * start a fresh one.
 */
package com.pririvex.engine;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import xiaoying.utils.LogUtils;
import xiaoying.utils.WorkThread;
import xiaoying.utils.WorkThreadTaskItem;

public class CapturePicture {
    private final String CPWT_NAME = "CapturePicture";
    private WorkThread mProcessThread = null;
    private static final int SAVE_QUALITY = 90;
    private WeakReference<CapturePictureCallback> mCaptureCBRef = null;
    /**
     * Runs on the work thread; each queued task reaches processItem through onClearTask, while
     * other events are ignored.
     */
    private WorkThread.WorkThreadCB mSaveCB = new WorkThread.WorkThreadCB() {
        /* Processes a queued capture item. */
        public void onClearTask(WorkThreadTaskItem item) throws Exception {
            CapturePicture.this.processItem((CaptureParameter) item);
        }

        public void onEvent(int event, int arg1, int arg2, WorkThreadTaskItem taskItem)
                throws Exception {
        }
    };

    /**
     * Invoked from the work thread, not the caller's thread.
     */
    public interface CapturePictureCallback {
        /**
         * @param strSaveName Save path
         * @param nErrorNo 0 on success, -1 on failure
         * @param bmp Captured bitmap, or null when the file could not be created
         */
        int onCapturePictureCallback(String strSaveName, int nErrorNo, Bitmap bmp);
    }

    /**
     * Immutable snapshot of one request; the bitmap is shared with the caller, not copied, and
     * processItem may recycle it.
     */
    private static class CaptureParameter extends WorkThreadTaskItem {
        private final int m_nSaveWidth;
        private final int m_nSaveHeight;
        private final String m_strSaveName;
        private final Bitmap m_Bitmap;
        private final int m_nDegrees;
        private final int m_nOriDegrees;

        public CaptureParameter(String strSaveName, Bitmap bitmap, boolean bAutoCrop,
                                int nSaveWidth, int nSaveHeight, int nDegrees, int oridegress) {
            this.m_nSaveWidth = nSaveWidth;
            this.m_nSaveHeight = nSaveHeight;
            this.m_strSaveName = strSaveName;
            this.m_Bitmap = bitmap;
            this.m_nDegrees = nDegrees;
            this.m_nOriDegrees = oridegress;
        }
    }

    /**
     * Recreates the thread when it was never started, was stopped, or has been interrupted, so
     * callers never need to start it themselves.
     */
    public void autoStartThread() {
        if (null == mProcessThread || mProcessThread.isInterrupted()) {
            mProcessThread = new WorkThread(mSaveCB, CPWT_NAME);
            mProcessThread.setIdleMode(1);
            mProcessThread.start();
        }
    }

    /*
     * Returns true when saving the file failed.
     */
    public boolean processItem(CaptureParameter item) {
        // A null item or a missing or recycled bitmap returns false without invoking the callback,
        // so the caller receives no report for it.
        if (null == item) {
            return false;
        }
        int nErrorNo = 0;
        boolean bFail = false;
        boolean bSaveFile = true;
        Bitmap bmpCapture = item.m_Bitmap;
        String strSaveName = item.m_strSaveName;
        if (null == bmpCapture || bmpCapture.isRecycled()) {
            return false;
        }

        // Paths starting with the virtual capture prefix, like empty names, still get rotated and
        // reported but no file is written.
        if (strSaveName == null || TextUtils.isEmpty(strSaveName)
                || strSaveName.startsWith("XY_Virtual_Capture://")) {
            bSaveFile = false;
        }
        // make sure directory is exists.
        if (bSaveFile) {
            // Everything before the last slash is treated as the directory; for
            // "/sdcard/cap/a.jpg" that is "/sdcard/cap", created if absent, with failures ignored.
            int nIndex = strSaveName.lastIndexOf("/");
            if (-1 != nIndex) {
                String strDir = strSaveName.substring(0, nIndex);
                try {
                    File fileDirTest = new File(strDir);
                    if (false == fileDirTest.exists()) {
                        fileDirTest.mkdirs();
                    }
                } catch (Exception e) {
                }
            }
        }

        final int nBitmapWidth = bmpCapture.getWidth();
        final int nBitmapHeight = bmpCapture.getHeight();

        // rotate degrees
        if (0 != item.m_nDegrees) {
            Matrix m_RotateMatrix = new Matrix();
            m_RotateMatrix.postRotate(item.m_nDegrees);
            Bitmap OutBitmap =
                    Bitmap.createBitmap(bmpCapture, 0, 0, nBitmapWidth, nBitmapHeight,
                            m_RotateMatrix, true);
            // createBitmap can return the source itself (for example when nothing changes), so the
            // original is recycled only when a distinct rotated copy exists.
            if (OutBitmap != bmpCapture) {
                bmpCapture.recycle();
                bmpCapture = OutBitmap;
            }
        }

        // save file if need
        if (bmpCapture != null && bSaveFile) {
            File fileOutput = new File(strSaveName);
            BufferedOutputStream bufferStream;
            try {
                FileOutputStream fileStream = new FileOutputStream(fileOutput);
                bufferStream = new BufferedOutputStream(fileStream);
            } catch (FileNotFoundException e) {
                // On this early return the directory step has already run, but no EXIF write or
                // normal callback follows.
                e.printStackTrace();
                // the file cannot be created: drop the bitmap and report the failure without it
                bmpCapture.recycle();
                try {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
                } catch (Exception ignored) {
                }
                CapturePictureCallback iCB = null;
                final WeakReference<CapturePictureCallback> ref = mCaptureCBRef;
                if (ref != null) {
                    iCB = ref.get();
                }
                if (null != iCB) {
                    iCB.onCapturePictureCallback(strSaveName, -1, null);
                }
                LogUtils.e(CPWT_NAME, "Capture file failed:");
                return true;
            }

            // The format is PNG when ".PNG" appears anywhere in the upper-cased name, so "a.png"
            // and "x.png.jpg" both become PNG; otherwise JPEG at quality 90, a value PNG encoding
            // ignores.
            bmpCapture.compress(
                    strSaveName.toUpperCase().lastIndexOf(".PNG") != -1 ? Bitmap.CompressFormat.PNG
                            : Bitmap.CompressFormat.JPEG, SAVE_QUALITY, bufferStream);
            try {
                try {
                    // The stream must be closed before ExifInterface reopens the file, otherwise
                    // the EXIF rewrite could read an incomplete image.
                    bufferStream.flush();
                } finally {
                    bufferStream.close();
                }

                ExifInterface exifInterface = new ExifInterface(strSaveName);
                // write to exif
                exifInterface.setAttribute(ExifInterface.TAG_MODEL, "Recorder@" + item.m_nOriDegrees);

                exifInterface.saveAttributes();
            } catch (IOException e) {
                bFail = true;
                e.printStackTrace();
            }
        }

        // Priority is reset here because the work thread may have lowered it; failures to change
        // it are ignored.
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
        } catch (Exception e) {
        }

        CapturePictureCallback iCB = null;
        final WeakReference<CapturePictureCallback> ref = mCaptureCBRef;
        if (ref != null) {
            iCB = ref.get();
        }
        if (null != iCB) {
            // On success the callback receives the possibly rotated bitmap and owns it from here;
            // this class does not recycle it.
            iCB.onCapturePictureCallback(strSaveName, bFail ? -1 : nErrorNo, bmpCapture);
        }

        if (bFail) {
            LogUtils.e(CPWT_NAME, "Capture file failed:" + strSaveName);
        }

        return bFail;
    }

    public void release() {
        if (null != mProcessThread) {
            mProcessThread.interrupt();
            mProcessThread = null;
        }
        try {
            // Also interrupts the thread like stop before the extra cleanup call.
            finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*
     * Queues a bitmap to be saved; always returns 0.
     */
    public int requestCaptureBitmap(String strPath, Bitmap bitmap, boolean bAutoCrop,
                                    int nSaveWidth, int nSaveHeight, int nDegress, int ornidegree) {
        autoStartThread();
        CaptureParameter item =
                new CaptureParameter(strPath, bitmap, bAutoCrop, nSaveWidth, nSaveHeight, nDegress,
                        ornidegree);
        // The path doubles as the task key given to the work thread.
        mProcessThread.addTask(strPath, item);
        return 0;
    }

    public void setCapturePictureCallback(CapturePictureCallback iCB) {
        // Held weakly, so the caller must keep its own strong reference or results are silently
        // dropped once the listener is collected.
        mCaptureCBRef = new WeakReference<CapturePictureCallback>(iCB);
    }

    /**
     * After this, the next request starts a new thread.
     */
    public void stop() {
        if (null != mProcessThread) {
            mProcessThread.interrupt();
            mProcessThread = null;
        }
    }
}
