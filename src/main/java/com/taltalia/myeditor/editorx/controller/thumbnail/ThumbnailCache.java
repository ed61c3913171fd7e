/*
 * Makes Android Bitmaps of video frames for file paths, keeping one engine QClip per path in a
 * map. Every frame is rendered into a single shared QBitmap, sized once from thumbSize, and then
 * copied out as an RGB_565 Bitmap. getThumbnailAtTime takes its clip from a scene of a given
 * storyboard. getThumbnail loads a storyboard from the file and sets up the clip's thumbnail
 * manager on each call, tearing it down afterward. The public methods synchronize on the instance.
 * After release, both getters return null, while clearCache and removeClip can still free the
 * cached clips.
 */
package com.taltalia.myeditor.editorx.controller.thumbnail;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.base.util.PipRegionHelper;
import com.taltalia.mobile.engine.clip.tools.ClipRenderer;
import com.taltalia.mobile.engine.base.util.FloatUtils;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.util.SizeUtil;
import com.taltalia.myeditor.common.LogUtilsV2;

import java.util.concurrent.ConcurrentHashMap;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QSceneClip;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QAndroidBitmapFactory;
import xiaoying.utils.QBitmap;
import xiaoying.utils.QBitmapFactory;
import xiaoying.utils.QColorSpace;

public class ThumbnailCache {

    //缓存qclip
    private ConcurrentHashMap<String, QClip> clipCache = new ConcurrentHashMap<String, QClip>();
    private ConcurrentHashMap<String, Long> durationCache = new ConcurrentHashMap<String, Long>();

    //缩略图的宽高
    private int width;
    private int height;

    /**
     * One buffer is reused for every frame. The copy made before returning keeps earlier results
     * from changing when the next frame is rendered.
     */
    private QBitmap thumbnailBitmap;

    /**
     * volatile, so the early check in the getters sees a release made on another thread.
     */
    private volatile boolean released = false;

    public ThumbnailCache(int thumbSize) {

        // The buffer size may differ from thumbSize × thumbSize, because computeBufferSize decides
        // the final width and height.
        final VeMSize desireSize = ClipRenderer.computeBufferSize(thumbSize, thumbSize);
        width = desireSize.width;
        height = desireSize.height;
        thumbnailBitmap = QBitmapFactory.createQBitmapShareWithAndroidBitmap(width, height,
                QColorSpace.QPAF_RGB32_A8R8G8B8);
    }

    /**
     * 初始化缩略图，并判断QClip是否可用
     *
     * @param qClip
     * @return true qClip有问题
     */
    private boolean isClipUnusable(QClip qClip) {
        // Initializing the thumbnail manager is the test itself: any non-zero result counts as
        // unusable. getThumbnail depends on this call to set the clip up before each frame.
        int iRes = ClipRenderer.initClipThumbnail(qClip, width, height, 65538, true, false);
        if (0 != iRes) {
            LogUtilsV2.d("iRes=" + iRes);
            return true;
        }
        return false;
    }



    /**
     * The first caller for a path decides which storyboard scene is cached. Later calls with
     * another storyboard or scene reuse that clip. An empty path is never cached, so the getter
     * returns null for it.
     */
    private void cacheStoryboardClip(String filePath, QStoryboard qStoryboard, int nSceneIndex) {
        synchronized (this) {
            if (TextUtils.isEmpty(filePath) || clipCache.containsKey(filePath)) {
                return;
            }
            QClip qClip = null;
            QSceneClip qSceneClip = PipRegionHelper.getSceneClip(qStoryboard, nSceneIndex);
            if (qSceneClip != null) {
                qClip = createClip(qSceneClip);
            }
            if (qClip != null) {
                clipCache.put(filePath, qClip);
            }
        }
    }

    /**
     * Recomputes and stores width and height. Later thumbnail initializations use these stored
     * values, while thumbnailBitmap keeps its constructor size. Returns null when initialization
     * fails, so nothing gets cached.
     */
    private QClip createClip(QSceneClip qClip) {
        if (qClip == null) {
            LogUtilsV2.d("QClip is null");
        }
        VeMSize veMSize = ClipRenderer.computeBufferSize(width, height);
        width = veMSize.width;
        height = veMSize.height;
        int iRes = ClipRenderer.initClipThumbnail(qClip, width, height, 65538, true, false);
        if (0 != iRes) {
            LogUtilsV2.d("iRes=" + iRes);
            qClip = null;
        }
        return qClip;
    }

    /**
     * Takes the shorter side of the clip, adds 8, and passes the result with 4 to
     * SizeUtil.roundToMultiple. For example, 1080×1920 gives 1088 before rounding. A null size
     * starts from 8.
     */
    private static int calcThumbnailSize(VeMSize rawSize) {
        int widthDstSize = 0;
        if (rawSize != null) {
            if (rawSize.height > rawSize.width) {
                widthDstSize = rawSize.width;
            } else {
                widthDstSize = rawSize.height;
            }
        }
        int tmpWidth = widthDstSize + 8;
        return SizeUtil.roundToMultiple(tmpWidth, 4);
    }


    private QClip loadClipFromFile(String appDataFilePath) {
        QStoryboard qStoryboard = FloatUtils.loadStoryboard(appDataFilePath);
        if (qStoryboard == null) {
            LogUtilsV2.d("QStoryboard is null");
            return null;
        }
        VeMSize rawSize = ClipUtils.getClipSize(qStoryboard, 0);
        int dstSize = calcThumbnailSize(rawSize);
        // Large sizes are halved with integer division. For example, 2160 becomes 1080.
        if (dstSize >= 2000) {
            dstSize /= 2;
        }
        VeMSize dstSize2 = new VeMSize(dstSize, dstSize);
        // The storyboard is forced to a square of the computed size before its data clip is taken.
        StoryboardUtils.setStoryboardSize(qStoryboard, dstSize2);

        QClip qClip = qStoryboard.getDataClip();
        if (qClip == null) {
            LogUtilsV2.d("QClip is null");
        }
        return qClip;
    }


    private void ensureCacheLimit(String filePath) {
    }


    /**
     * Same first-wins, empty-path and null-skip rules as cacheStoryboardClip, but the clip comes
     * from loading the file.
     */
    private void cacheClipFromFile(String filePath) {
        synchronized (this) {
            if (TextUtils.isEmpty(filePath) || clipCache.containsKey(filePath)) {
                return;
            }
            QClip qClip = loadClipFromFile(filePath);
            if (qClip != null) {
                clipCache.put(filePath, qClip);
            }
        }
    }

    /**
     * Renders the frame at nSceneTime using the clip's thumbnail manager set up when it was
     * cached. Unlike getThumbnail, it neither re-initializes nor destroys that manager. Returns
     * null after release, when no clip could be made, or when rendering fails.
     */
    public synchronized Bitmap getThumbnailAtTime(String filePath, QStoryboard qStoryboard, int nSceneIndex, int nSceneTime) {
        if (released) {
            return null;
        }
        cacheStoryboardClip(filePath, qStoryboard, nSceneIndex);
        ensureCacheLimit(filePath);

        long llTime = System.currentTimeMillis();
        QClip qClip = clipCache.get(filePath);
        if (null == thumbnailBitmap || null == qClip) {
            LogUtilsV2.d("qBitmap is null");
            return null;
        }
        int iRes = ClipRenderer.getClipFrame(qClip, thumbnailBitmap, nSceneTime, false);
        if (iRes != 0) {
            LogUtilsV2.d("getClipThumbnailByTime iRes=" + iRes + ",qClip=" + qClip + ",rawStart = " + nSceneTime);
            return null;
        }
        Bitmap bitmap = QAndroidBitmapFactory.createBitmapFromQBitmap(thumbnailBitmap, false);
        if (bitmap == null) {
            LogUtilsV2.d("createBitmapFromQBitmap bitmap null");
        }
        long copyStart = System.currentTimeMillis();
        // A mutable RGB_565 copy drops alpha and uses 2 bytes per pixel. It is also independent of
        // the shared render buffer.
        Bitmap bitmapResult = bitmap != null ? bitmap.copy(Bitmap.Config.RGB_565, true) : null;
        Log.d("TimelineDecoder", "Taylor decode video time = " + (System.currentTimeMillis() - llTime) + "ms," +
                "copy=" + (System.currentTimeMillis() - copyStart) + "ms," +
                "pos=" + nSceneTime + "," +
                filePath);
        return bitmapResult;
    }

    /**
     * For clips loaded from a file. The thumbnail manager is created for this call and destroyed
     * before returning, whether rendering succeeds or fails, so only the clip stays cached.
     */
    public synchronized Bitmap getThumbnail(String filePath, int nSceneTime) {
        if (released) {
            return null;
        }
        cacheClipFromFile(filePath);
        ensureCacheLimit(filePath);

        long llTime = System.currentTimeMillis();
        QClip qClip = clipCache.get(filePath);
        if (null == thumbnailBitmap || null == qClip) {
            LogUtilsV2.d("qBitmap is null");
            return null;
        }
        if (isClipUnusable(qClip)) {
            return null;
        }
        int iRes = ClipRenderer.getClipFrame(qClip, thumbnailBitmap, nSceneTime, false);
        if (iRes != 0) {
            LogUtilsV2.d("getClipThumbnailByTime iRes=" + iRes + ",qClip=" + qClip + ",rawStart = " + nSceneTime);
            qClip.destroyThumbnailManager();
            return null;
        }
        // Safe to destroy here because the frame already sits in thumbnailBitmap.
        qClip.destroyThumbnailManager();
        Bitmap bitmap = QAndroidBitmapFactory.createBitmapFromQBitmap(thumbnailBitmap, false);
        if (bitmap == null) {
            LogUtilsV2.d("createBitmapFromQBitmap bitmap null");
        }
        long copyStart = System.currentTimeMillis();
        Bitmap bitmapResult = bitmap != null ? bitmap.copy(Bitmap.Config.RGB_565, true) : null;
        Log.d("TimelineDecoder", "Taylor decode video time = " + (System.currentTimeMillis() - llTime) + "ms," +
                "copy=" + (System.currentTimeMillis() - copyStart) + "ms," +
                "pos=" + nSceneTime + "," +
                filePath);
        return bitmapResult;
    }

    /**
     * Removing keys while iterating is allowed because ConcurrentHashMap iterators do not throw
     * ConcurrentModificationException.
     */
    public void clearCache() {
        synchronized (this) {
            for (String key : clipCache.keySet()) {
                removeClip(key);
            }
        }
    }

    /**
     * Frees only the shared buffer and sets the flag. Cached clips stay in the map until
     * clearCache or removeClip is called.
     */
    public synchronized void release() {
        released = true;
        if (thumbnailBitmap != null) {
            thumbnailBitmap.recycle();
            thumbnailBitmap = null;
        }
    }

    /**
     * 从缓存List中移除QClip
     *
     * @param key
     */
    public void removeClip(String key) {
        // A key not in the map is a no-op. Any Throwable from destroyThumbnailManager is
        // swallowed, so the entry is still removed.
        synchronized (this) {
            QClip qClip = clipCache.get(key);
            if (qClip != null) {
                try {
                    qClip.destroyThumbnailManager();
                } catch (Throwable e) {
                }
                clipCache.remove(key);
            }
        }
    }

}
