/*
 * Provides static helpers for slide media: sizing a storyboard's output from its first real clip,
 * reading EXIF rotation and time, classifying and thumbnailing media files, and saving bitmaps to
 * disk. getFittedSize depends on getClipSize, which depends on getClip, so a cover clip shifts
 * every index by one. createCroppedThumbnail chains getMediaType, a two-pass bitmap decode,
 * rotation, a centre crop and a scale, recycling each intermediate bitmap. Failures are logged and
 * turned into null, 0 or an early return rather than thrown.
 */
package com.taltalia.myeditor.sdk.slide.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.util.FileTypeUtils;
import com.taltalia.mobile.engine.util.FileUtils2;
import com.taltalia.mobile.engine.util.SizeUtil;
import com.taltalia.myeditor.common.bitmapfun.ImageResizer;
import com.taltalia.myeditor.common.bitmapfun.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import xiaoying.engine.base.QVideoInfo;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QSceneClip;
import xiaoying.engine.cover.QCover;
import xiaoying.engine.storyboard.QStoryboard;

public class SlideImageUtils {
  /**
   * Starts from the first clip's size rounded to multiples of 16, shrinks it to the square video
   * size when it is too large, then optionally widens one side to the screen's aspect ratio;
   * returns null for a null storyboard or when no clip size is available.
   */
  public static VeMSize getFittedSize(QStoryboard stb) {
    if (stb == null) {
      return null;
    }
    VeMSize cliSize = getClipSize(stb);
    if (cliSize != null) {
      cliSize = SizeUtil.alignToMultipleOf16(cliSize);
      int cliW = cliSize.width;
      int cliH = cliSize.height;
      //Landscape - true, Portrait - false
      boolean orientation = cliW > cliH;
      // A clip needs shrinking if its pixel area exceeds the screen's, or if its long side or
      // short side exceeds the screen's width or height respectively.
      boolean fitScreen = false;
      VeMSize screenSize = SizeUtil.getSquareVideoSize();
      if (cliW * cliH > screenSize.width * screenSize.height) {
        fitScreen = true;
      } else if (orientation) {
        if (cliW > screenSize.width || cliH > screenSize.height) {
          fitScreen = true;
        }
      } else if (cliH > screenSize.width || cliW > screenSize.height) {
        fitScreen = true;
      }
      if (fitScreen) {
        // Portrait sizes are turned to landscape before fitting so the long side is always
        // compared against the screen width, then turned back.
        if (!orientation) {
          cliSize = new VeMSize(cliSize.height, cliSize.width);
        }
        cliSize = SizeUtil.fitSizeWithin(cliSize, screenSize);
        if (!orientation) {
          cliSize = new VeMSize(cliSize.height, cliSize.width);
        }
      }
      if (AudioClipUtils.shouldMatchScreenRatio(stb)) {
        if (orientation) {
          screenSize = new VeMSize(screenSize.width, screenSize.height);
        } else {
          screenSize = new VeMSize(screenSize.height, screenSize.width);
        }
        cliW = cliSize.width;
        cliH = cliSize.height;
        int screenW = screenSize.width;
        int screenH = screenSize.height;

        // Example with a 1000x800 clip and a 640x480 screen: fitScreenW = 800*640/480 = 1066,
        // which is not below 1000, so the width grows to 1066 and the result is 1066x800; only one
        // side ever grows, so nothing is cropped.
        int fitScreenW = cliH * screenW / screenH;
        if (fitScreenW < cliW) {
          cliH = cliW * screenH / screenW;
        } else {
          cliW = fitScreenW;
        }
        cliSize = new VeMSize(cliW, cliH);
      }
    }
    return cliSize;
  }

  /**
   * Returns 90, 180 or 270 for the matching EXIF orientation and 0 when the file cannot be read,
   * has no orientation tag, or has any other orientation value such as a flip.
   */
  public static int getExifRotation(String path) {
    ExifInterface exifInterface = null;
    try {
      exifInterface = new ExifInterface(path);
    } catch(IOException e) {
      e.printStackTrace();
    }
    if(exifInterface != null) {
      final int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
      if(orientation != -1) {
        int degrees = 0;
        if(orientation == ExifInterface.ORIENTATION_ROTATE_90) {
          degrees = 90;
        } else if(orientation == ExifInterface.ORIENTATION_ROTATE_180) {
          degrees = 180;
        } else if(orientation == ExifInterface.ORIENTATION_ROTATE_270) {
          degrees = 270;
        }
        return degrees;
      }
    }
    return 0;
  }

  // 0 - invalid, 1 - image, 2 - video
  public static int getMediaType(String filePath) {
    if(TextUtils.isEmpty(filePath)) {
      return 0;
    } else {
      int file_type = FileTypeUtils.GetFileMediaType(filePath);
      if(FileTypeUtils.IsImageFileType(file_type)) {
        return 1;
      } else if(FileTypeUtils.IsVideoFileType(file_type)) {
        return 2;
      } else {
        return 0;
      }
    }
  }

  /**
   * Expects the EXIF "yyyy:MM:dd HH:mm:ss" form and returns null when the text does not parse; a
   * new formatter is built per call, so calls share no state.
   */
  public static Date parseExifTime(String exifTime) {
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
    try {
      return dateFormat.parse(exifTime);
    } catch (ParseException e) {
      e.printStackTrace();
      return null;
    }
  }

  public static QClip getClip(QStoryboard stb, int iClipIdx) {
    if (stb == null) {
      return null;
    }

    // With a cover, caller indices count the cover as 0, so index 1 maps to the storyboard's clip
    // 0 and index 0 maps to -1, which returns null.
    if(AudioClipUtils.hasCover(stb)) {
      iClipIdx--; // the first clip is the cover
    }
    if (iClipIdx >= 0 && iClipIdx < stb.getClipCount()) {
      return stb.getClip(iClipIdx);
    } else {
      return null;
    }
  }

  /**
   * Creates the file if absent and overwrites it; every error is only logged and the method
   * returns without reporting it, including a failed compress.
   */
  public static void saveBitmap(String filePath, Bitmap bmp, int quality) {
    if (filePath == null || bmp == null) {
      return;
    }

    File file = new File(filePath);
    try {
      if (!file.exists()) {
        file.createNewFile();
      }
    } catch (IOException e) {
      e.printStackTrace();
      return;
    }

    FileOutputStream fOut = null;
    try {
      fOut = new FileOutputStream(file);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return;
    }

    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    // The extension check ignores case, so any name ending in ".png" is written as PNG and
    // everything else as JPEG.
    if(filePath.toUpperCase(Locale.US).endsWith(".PNG")) {
      format = Bitmap.CompressFormat.PNG;
    }
    bmp.compress(format, quality, fOut);
    try {
      fOut.flush();
    } catch (IOException e) {
      e.printStackTrace();
    }
    try {
      fOut.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Uses quality 85, but the format still follows the path's extension, so a ".png" path produces
   * a PNG.
   */
  public static void saveJpeg(String filePath, Bitmap bmp) {
    saveBitmap(filePath, bmp, 85);
  }

  /**
   * Returns a targetW x targetH bitmap centre-cropped to that aspect ratio and rotated by the
   * file's orientation plus the extra rotation, or null if the file is missing, not an image or
   * video, or any step throws.
   */
  public static Bitmap createCroppedThumbnail(String filePath, int targetW, int targetH, int rotation) {
    if (!FileUtils2.isFileExisted(filePath) ) {
      return null;
    }
    try {
      int mediaType = getMediaType(filePath);

      int degrees = Utils.getFileOrientation(filePath);
      final BitmapFactory.Options options = new BitmapFactory.Options();
      // The first decode reads only the dimensions so the sample size can be chosen before the
      // full decode allocates pixels.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(filePath, options);
      int inSampleSize = ImageResizer.calculateInSampleSize(options, targetW, targetH, false);
      options.inJustDecodeBounds = false;
      options.inSampleSize = inSampleSize;

      Bitmap sourceBitmap = null;
      if (mediaType == 1) {
        sourceBitmap = BitmapFactory.decodeFile(filePath, options);
      } else if (mediaType == 2) {
        // Video frames come from the platform thumbnail at MINI_KIND size, so the sample-size
        // options do not apply to them.
        sourceBitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
      }

      if (sourceBitmap != null) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees + rotation);

        Bitmap rotatedBitmap = null;
        try {
          // Width and height are rounded down to multiples of 4, e.g. 1001 becomes 1000, so a few
          // edge pixels can be dropped before rotating.
          rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, (sourceBitmap.getWidth() >> 2 << 2), (sourceBitmap.getHeight() >> 2 << 2), matrix, true);
        } catch (Throwable tr) {
          // the source is recycled below and no bitmap is returned
        } finally {
          // The source is recycled whenever it differs from the rotated result, including when
          // rotation failed and rotatedBitmap is still null.
          if (rotatedBitmap != sourceBitmap && sourceBitmap != null) {
            sourceBitmap.recycle();
          }
        }

        if (rotatedBitmap != null) {
          int sourceWidth = rotatedBitmap.getWidth();
          int sourceHeight = rotatedBitmap.getHeight();

          int x = 0;
          int y = 0;
          int cropWidth = sourceWidth;
          int cropHeight = sourceHeight;

          // Crops the side that is too long for the target ratio. Example: 1000x500 into 200x200
          // gives x = (1000 - 500) * 0.5 = 250, rounded down to 248, and cropWidth = 1000 - 496 =
          // 504.
          if (cropWidth * targetH > targetW * cropHeight) {
            x = (int) ((cropWidth - targetW / ((float) targetH / cropHeight)) * 0.5f) >> 2 << 2;
            cropWidth = ((cropWidth - 2 * x) >> 2 << 2);
          } else {
            y = (int) ((cropHeight - targetH / ((float) targetW / cropWidth)) * 0.5f) >> 2 << 2;
            cropHeight = ((cropHeight - 2 * y) >> 2 << 2);
          }

          Bitmap croppedBitmap = Bitmap.createBitmap(rotatedBitmap, x, y, cropWidth, cropHeight);

          Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, targetW, targetH, false);

          // createScaledBitmap can return its input when the size already matches, so the cropped
          // bitmap is recycled only when it is a separate object.
          if (scaledBitmap != croppedBitmap) {
            croppedBitmap.recycle();
            croppedBitmap = null;
          }
          if (croppedBitmap != rotatedBitmap && !rotatedBitmap.isRecycled()) {
            rotatedBitmap.recycle();
          }
          return scaledBitmap;
        }
      }
    } catch (Throwable tr) {
      tr.printStackTrace();
    }
    return null;
  }

  /**
   * Both branches reach the storyboard's clip 0, since getClip subtracts one when there is a
   * cover; returns null when there is no clip or no video info.
   */
  public static VeMSize getClipSize(QStoryboard storyboard) {
    QClip clip;
    if (AudioClipUtils.hasCover(storyboard)) {
      clip = getClip(storyboard, 1);
    } else {
      clip = getClip(storyboard, 0);
    }
    VeMSize size = null;
    if (clip != null) {
      int rotation = 0;
      if (!(clip instanceof QSceneClip || clip instanceof QCover)) {
        try {
          rotation = (Integer) clip.getProperty(12315);
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          // Negative rotations are brought into range, e.g. -90 % 360 + 360 = 270; the rotation is
          // read only for clips that are neither scene clips nor covers.
          if (rotation < 0) {
            rotation = rotation % 360 + 360;
          } else if (rotation > 360) {
            rotation %= 360;
          }
        }
      }
      QVideoInfo info = (QVideoInfo) clip.getProperty(12291);
      if (info != null) {
        // Entries 3 and 4 of the video info are used as width and height.
        size = new VeMSize(info.get(3), info.get(4));
      }
      // A quarter-turn rotation swaps width and height so the size matches what is displayed.
      if (size != null && (rotation == 90 || rotation == 270)) {
        int tmp = size.height;
        size.height = size.width;
        size.width = tmp;
      }
    }
    return size;
  }
}
