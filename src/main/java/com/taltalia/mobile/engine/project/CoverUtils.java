/*
 * Picks a cover time for a storyboard, renders one frame of the storyboard's data clip at that
 * time and saves it as the project's thumbnail and cover image. saveCover is the entry point. It
 * asks getCoverTime for the time: the cover time parsed from the template, or else the start of
 * the first usable clip. It then renders with createCoverBitmap, which sizes the frame and hands
 * it to createThumbnailBitmap. saveCover writes the result to thumbPath and copies it to a cover
 * path. It changes the entity's coverPath and projectJson in place and swallows every exception.
 */
package com.taltalia.mobile.engine.project;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.taltalia.mobile.engine.EngineFacade;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.mobile.engine.storyboard.utils.ThumbnailManagerUtils;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.mobile.engine.util.FileUtils2;
import com.taltalia.mobile.engine.util.SizeUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QClipPosition;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QAndroidBitmapFactory;
import xiaoying.utils.QBitmap;
import xiaoying.utils.QBitmapFactory;
import xiaoying.utils.QColorSpace;

class CoverUtils {

  /**
   * Despite the name, this returns the start time of the first clip whose time is non-negative,
   * shifted one index past a title clip. With a title clip it also adds transition 0's length when
   * that stays under the total. Example: clip 1 starts at 3000, the transition's second value is
   * 500 and the total is 10000, giving 3500. With no clips, time stays -1 and 0 is returned.
   */
  private static int getStoryboardDuration(QStoryboard qStoryboard) {
    if (qStoryboard != null) {
      int clipCnt = qStoryboard.getClipCount();

      boolean hasTitleClip = AudioClipUtils.hasTitleClip(qStoryboard);

      int time = -1;
      for (int i = 0; i < clipCnt; i++) {
        time = getClipTimeAt(qStoryboard, hasTitleClip ? i + 1 : i);
        if (time >= 0) {
          break;
        }
      }

      if (hasTitleClip) {
        // title clip and first video
        QRange range = qStoryboard.getTransitionTimeRange(0);
        if (range != null) {
          int duration = range.get(1);
          if (duration > 0 && time + duration < qStoryboard.getDuration()) {
            time = time + duration;
          }

        }
      }
      return time >= 0 ? time : 0;
    }

    return 0;
  }

  /**
   * A template cover time of 0 or less means none is set, so the clip-start time is used; a null
   * storyboard gives 0.
   */
  private static int getCoverTime(QStoryboard storyboard) {

    int coverTime = 0;
    if (storyboard != null) {
      String templateId = AudioClipUtils.getTemplateId(storyboard);

      String templatePath = EngineFacade.getTemplatePath(templateId);
      coverTime = TemplateIdUtil.parseCoverTime(templatePath);

      if (coverTime <= 0) {
        coverTime = getStoryboardDuration(storyboard);
      }
    }
    return coverTime;
  }

  /**
   * Returns the engine's result, or 2 when the clip or bitmap is missing or recycled; callers
   * treat any nonzero value as failure.
   */
  private static int fetchKeyframe(QClip thumbnailClip, QBitmap thumbnailFrameBitmap, int time,
      boolean isCancelThumbnailAsync) {
    if (thumbnailClip != null && thumbnailFrameBitmap != null && !thumbnailFrameBitmap
        .isRecycled()) {
      int flag;

      int getKeyFrameMode = 2;
      flag = thumbnailClip
          .getKeyframe(thumbnailFrameBitmap, time, isCancelThumbnailAsync, getKeyFrameMode);
      return flag;
    } else {
      return 2;
    }
  }

  private static Bitmap createCoverBitmap(QStoryboard storyboard, int time, boolean bFitOut, int w,
      int h) {

    Bitmap bitmap = null;
    try {
      QClip qClip = storyboard.getDataClip();
      // Both sides are rounded to multiples of 4 and then fitted within the pixel limit.
      VeMSize veMSize = SizeUtil
          .fitWithinPixelLimit(SizeUtil.roundToMultiple(w, 4), SizeUtil.roundToMultiple(h, 4));
      int w1 = veMSize.width;
      int h1 = veMSize.height;
      // 720 * 16 / 9 is 1280, so small frames are fitted into a 720x1280 box.
      VeMSize cutSizeLimit = new VeMSize(720, 720 * 16 / 9);

      if (h1 * w1 < cutSizeLimit.width * cutSizeLimit.height) {
        //只有小于才做调整
        veMSize = SizeUtil.fitSizeWithin(new VeMSize(w1, h1), cutSizeLimit);
        w1 = veMSize.width;
        h1 = veMSize.height;
      }

      // The cast holds because createThumbnailBitmap returns only an Android Bitmap or null; any
      // throwable, including from a null storyboard, leaves the result null.
      bitmap = (Bitmap) createThumbnailBitmap(qClip, time, w1, h1, bFitOut,
          true, false);
    } catch (Throwable e) {
      e.printStackTrace();
    }

    return bitmap;
  }

  /**
   * Every path after the thumbnail manager is created destroys it again, and the QBitmap is
   * recycled on both the failure and the success path. The result is null on any failure.
   */
  private static Object createThumbnailBitmap(QClip qClip, int seek, int alignedWidth,
      int alignedHeight, boolean bFitOut, boolean isCancelThumbnailAsync, boolean returnQBitmap) {
    QBitmap thumbnailFrameBitmap;
    int flag;
    if (qClip == null) {
      return null;
    }

    // fit-out or fit-in thumbnail mode
    int thumbnailMode = bFitOut ? 65538 : 65537;

    flag = ThumbnailManagerUtils
        .createThumbnailManager(qClip, alignedWidth, alignedHeight, thumbnailMode, false,
            returnQBitmap);
    if (flag != 0) {
      return null;
    }

    thumbnailFrameBitmap = QBitmapFactory.createQBitmapShareWithAndroidBitmap(alignedWidth,
        alignedHeight, QColorSpace.QPAF_RGB32_A8R8G8B8);


    if (thumbnailFrameBitmap == null) {
      qClip.destroyThumbnailManager();
      return null;
    }

    flag = fetchKeyframe(qClip, thumbnailFrameBitmap, seek, isCancelThumbnailAsync);
    // failed
    if (flag != 0) {
      if (!thumbnailFrameBitmap.isRecycled()) {
        thumbnailFrameBitmap.recycle();
      }

      qClip.destroyThumbnailManager();
      return null;
    } else {
      qClip.destroyThumbnailManager();
      // The frame is converted to an Android Bitmap before the QBitmap is recycled.
      Bitmap bmp = QAndroidBitmapFactory
          .createBitmapFromQBitmap(thumbnailFrameBitmap, false);
      if (!thumbnailFrameBitmap.isRecycled()) {
        thumbnailFrameBitmap.recycle();
      }
      return bmp;
    }
  }

  static void saveCover(ProjectEntity projectEntity, QStoryboard qStoryboard) {

    // Serialises cover writes across threads, since every call shares thumbnail files and mutates
    // entities.
    synchronized (CoverUtils.class) {
      try {
        int streamWidth = projectEntity.streamWidth;
        int streamHeight = projectEntity.streamHeight;

        //缩略图生成
        String thumbPath = projectEntity.thumbPath;
        int coverTime = getCoverTime(qStoryboard);
        Bitmap bitmap = createCoverBitmap(qStoryboard, coverTime, true,
            streamWidth, streamHeight);
        // A null bitmap leaves any earlier thumbnail in place, and that file is still copied to
        // the cover below.
        if (bitmap != null) {
          FileUtils2.saveBitmap(thumbPath, bitmap, 70);
        }

        // A fresh timestamped path is built when the stored cover path is empty or is not a
        // regular file.
        if (TextUtils.isEmpty(projectEntity.coverPath) || //
            !isFileExisted(projectEntity.coverPath) //
            ) {
          projectEntity.coverPath = buildCoverPath(projectEntity.prj_url);
        }
        if (!TextUtils.isEmpty(projectEntity.coverPath)) {

          if (FileUtils2.isFileExisted(projectEntity.coverPath)) {
            FileUtils2.deleteFile(projectEntity.coverPath);
          }

          FileUtils2.copyFile(projectEntity.thumbPath, projectEntity.coverPath);

          // The cover time is recorded only when a cover path exists; if the copy throws,
          // coverPath may already be changed while projectJson is not.
          projectEntity.projectJson = ProjectJson
              .withCoverTime(projectEntity.projectJson, coverTime);

        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns 0 both for a null storyboard and for an index with no clip position.
   */
  private static int getClipTimeAt(QStoryboard storyboard, int index) {
    if (storyboard == null) {
      return 0;
    }
    int orgTime = 0;
    QClipPosition position = storyboard.GetClipPositionByIndex(index);
    if (position == null) {
      return 0;
    }
    orgTime = storyboard.GetTimeByClipPosition(position);
    return orgTime;
  }

  /**
   * Returns true only for an existing regular file, so directories and empty paths give false.
   */
  public static boolean isFileExisted(String filePath) {
    if (TextUtils.isEmpty(filePath)) {
      return false;
    }

    File file = new File(filePath);
    return (file.isFile() && file.exists());
  }

  /**
   * Cuts the path at its last '.', so "/x/demo.prj" becomes "/x/demo_cover_" plus the 14-digit
   * local time and ".jpg". A path without a '.' throws StringIndexOutOfBoundsException.
   */
  public static String buildCoverPath(String projectPath) {
    String date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    String p = projectPath.substring(0, projectPath.lastIndexOf('.'));
    return p + "_cover_" + date + ".jpg";
  }
}
