/*
 * Shrinks gallery images toward a target resolution and names downloaded media files.
 * compressImage is the main path: it checks source and destination, sends type-306 files through
 * compressToDir, returns files already within the pixel budget of getCompressSize unchanged, and
 * otherwise decodes, down-samples and rotates via decodeForSize and decodeRotatedBitmap before
 * writing JPEG or PNG under a fresh name from generateUniqueFile. The target size comes from the
 * loader's selected index or else the config's max duration. Each stage appends a step number to
 * the GalleryCompressResult, so a caller can see where it stopped. Decoding runs under the class
 * lock.
 */
package com.weldelix.gallery.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.taltalia.mobile.engine.util.FileUtils2;
import com.weldelix.gallery.GalleryConfig;
import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.callback.MediaLoader;
import com.weldelix.gallery.model.GSzie;
import com.weldelix.gallery.model.GalleryCompressResult;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.mediasourcelib.model.MediaFileUtils;
import com.weldelix.mediasourcelib.storage.StorageUtils;
import com.weldelix.mediasourcelib.util.Md5Helper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
    private static String cacheDir = "";
    /**
     * Cached result of getSavePath; once non-empty it is returned without asking storage again.
     */
    private static String storageDir = null;
    private static String outputDir = "";
    /**
     * Sizes are given landscape, width before height; isLargerThanLimit compares only their pixel
     * counts.
     */
    public static final GSzie SIZE_1080P = new GSzie(1920, 1080);
    public static final GSzie SIZE_720P = new GSzie(1080, 720);
    public static final GSzie SIZE_VGA = new GSzie(640, 480);

    private static boolean isLargerThanLimit(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header dimensions, so no pixel memory is allocated for the check.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int picHeight = options.outHeight;
        int picWidth = options.outWidth;
        GSzie size = getCompressSize();
        // Compares pixel counts, not sides: a 3000x500 image (1,500,000 px) is under the 1080p
        // budget of 2,073,600 px and counts as small enough.
        if (picWidth * picHeight > size.width * size.height) {
            return true;
        }
        return false;
    }

    /** Same as buildFileName (the name MediaDownloader uses). */
    public static String getFileName(MediaModel media) {
        return buildFileName(media);
    }

    public static String buildFileName(MediaModel media) {
        // Hashing the source path gives a stable name, so the same media maps to the same file
        // each time; an empty hash falls back to a time-based name. Source type 0 gets .mp4, 2
        // gets .gif, any other .jpg.
        String fileName = Md5Helper.md5(media.getFilePath());
        if (TextUtils.isEmpty(fileName)) {
            fileName = "clip_Media_" + System.currentTimeMillis();
        }
        if (media.getSourceType() == 0) {
            fileName = fileName + ".mp4";
        } else if (media.getSourceType() == 2) {
            fileName = fileName + ".gif";
        } else {
            fileName = fileName + ".jpg";
        }
        return fileName;
    }

    private static int exifToDegrees(ExifInterface exif) {
        // EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degrees; a null exif, a missing tag
        // and every other value, mirrored ones included, give 0.
        int orientation = exif != null ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1) : -1;
        if (orientation != -1) {
            if (orientation == 3) {
                return 180;
            }
            if (orientation == 6) {
                return 90;
            }
            if (orientation == 8) {
                return 270;
            }
        }
        return 0;
    }

    /**
     * Decodes srcpath down-sampled toward width x height, crops and scales it, then rotates it by
     * the EXIF orientation, returning null on any failure. The class lock lets only one decode run
     * at a time, bounding peak bitmap memory. With decodeBounds set and a non-empty oriDataSource
     * the rotation is read from oriDataSource instead, needed when srcpath is a copy written by
     * Bitmap.compress, which carries no EXIF.
     */
    private static Bitmap decodeRotatedBitmap(String srcpath, String oriDataSource, int width, int height, boolean isPad, boolean decodeBounds) {
        synchronized (ImageCompressor.class) {
            Bitmap destB;
            Bitmap scaledBitmap;
            Matrix matrix;
            try {
                int orientation = getFileOrientation(srcpath);
                if (decodeBounds && !TextUtils.isEmpty(oriDataSource)) {
                    orientation = getFileOrientation(oriDataSource);
                }
                BitmapFactory.Options bfo = new BitmapFactory.Options();
                bfo.inJustDecodeBounds = true;
                // First pass reads only bounds so calculateInSampleSize can choose the
                // down-sampling factor used by the real decode below.
                BitmapFactory.decodeFile(srcpath, bfo);
                int inSampleSize = calculateInSampleSize(bfo, width, height, false);
                bfo.inJustDecodeBounds = false;
                bfo.inSampleSize = inSampleSize;
                Bitmap destB2 = BitmapFactory.decodeFile(srcpath, bfo);
                if (destB2 != null) {
                    int bitmapWidth = destB2.getWidth();
                    int bitmapHeight = destB2.getHeight();
                    // Portrait images use the target size turned around
                    if (bitmapHeight * 9 >= bitmapWidth * 10) {
                        // Height at least 10/9 of width counts as portrait: 1000x1112 swaps the
                        // target, 1000x1100 does not.
                        int tmp = height;
                        height = width;
                        width = tmp;
                    }
                    int cropWidth;
                    int cropHeight;
                    if (isPad) {
                        // Pad mode keeps the whole decoded bitmap with each side rounded down to a
                        // multiple of 4 and makes that the output size, so the requested size no
                        // longer matters: 1001x757 becomes 1000x756.
                        cropWidth = bitmapWidth >> 2 << 2;
                        cropHeight = bitmapHeight >> 2 << 2;
                        height = cropHeight;
                        width = cropWidth;
                    } else {
                        // Crop to the aspect ratio of the target size, sizes kept multiples of 4
                        int widthByHeight = width * bitmapHeight;
                        int heightByWidth = height * bitmapWidth;
                        // Example: target 1920x1080 on a 2000x2000 bitmap gives widthByHeight
                        // 3,840,000 >= heightByWidth 2,160,000, so cropHeight is 2,160,000 / 1920
                        // = 1125, rounded down to 1124, and the full width of 2000 is kept.
                        if (widthByHeight >= heightByWidth) {
                            cropHeight = heightByWidth / width >> 2 << 2;
                            cropWidth = bitmapWidth;
                        } else {
                            cropWidth = widthByHeight / height >> 2 << 2;
                            cropHeight = bitmapHeight;
                        }
                    }
                    int minWidth = Math.min(bitmapWidth, cropWidth);
                    int minHeight = Math.min(bitmapHeight, cropHeight);
                    // The crop is centred, with the offset also rounded down to a multiple of 4:
                    // cropping 2000 high to 1124 gives (2000 - 1124) / 2 = 438, so y starts at
                    // 436.
                    Bitmap croppedBitmap = Bitmap.createBitmap(destB2, (bitmapWidth - minWidth) / 2 >> 2 << 2,
                            (bitmapHeight - minHeight) / 2 >> 2 << 2, minWidth, minHeight);
                    scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, width, height, false);
                    // createScaledBitmap and createBitmap may hand back their input when nothing
                    // changes, so each bitmap is recycled only when a new one replaced it;
                    // otherwise the returned bitmap would be recycled.
                    if (scaledBitmap != croppedBitmap) {
                        croppedBitmap.recycle();
                        croppedBitmap = null;
                    }
                    if (croppedBitmap != destB2 && !destB2.isRecycled()) {
                        destB2.recycle();
                    }
                } else {
                    scaledBitmap = null;
                }
                // A failed decode or an empty result gives null rather than a zero-sized bitmap.
                if (scaledBitmap == null || scaledBitmap.getHeight() <= 0 || scaledBitmap.getWidth() <= 0) {
                    return null;
                }
                matrix = new Matrix();
                matrix.postRotate((float) orientation);
            } catch (Throwable th) {
                th.printStackTrace();
                return null;
            }
            try {
                // Rotation comes last, on sides rounded down to multiples of 4, with filtering on;
                // if this fails the scaled bitmap is recycled and null is returned.
                destB = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth() >> 2 << 2,
                        scaledBitmap.getHeight() >> 2 << 2, matrix, true);
            } catch (Throwable th) {
                try {
                    scaledBitmap.recycle();
                    return null;
                } catch (Throwable th2) {
                    th2.printStackTrace();
                    return null;
                }
            }
            try {
                // With zero rotation createBitmap can return the same bitmap, so the source is
                // recycled only when a new one was made.
                if (scaledBitmap != destB) {
                    scaledBitmap.recycle();
                }
                return destB;
            } catch (Throwable th) {
                th.printStackTrace();
                return null;
            }
        }
    }

    private static Bitmap decodeForSize(String srcpath, String oriDataSource, GSzie outsize, boolean isPad) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcpath, opt);
        // Passes true as isPad, so decodeRotatedBitmap keeps the whole sample-decoded image and
        // the outsize only affects the sample factor; the caller's isPad goes in as decodeBounds
        // and decides whether rotation is read from oriDataSource. The bounds decode just above
        // does not feed into the result.
        return decodeRotatedBitmap(srcpath, oriDataSource, outsize.width, outsize.height, true, isPad);
    }

    /**
     * Tries N = 1, 2, ... joining outDir, the base name, "_N" and the extension until no existing
     * file has that name, so earlier outputs are never overwritten. outDir is joined without a
     * separator, so it must end with one. A null suffix keeps the source's extension; a path
     * lacking the character searched first gives null.
     */
    private static String generateUniqueFile(String outDir, String filePath, String suffix) {
        String extension;
        int dot = filePath.lastIndexOf(46);
        if (dot < 0) {
            return null;
        }
        String baseName = filePath.substring(filePath.lastIndexOf(47) + 1, dot);
        if (suffix == null) {
            extension = filePath.substring(dot);
        } else {
            extension = suffix;
        }
        int i = 0;
        File file;
        do {
            i++;
            file = new File(outDir + baseName + "_" + i + extension);
        } while (file.isFile() && file.exists());
        return file.getAbsolutePath();
    }

    public static String getSavePath() {
        // Once cached, storageDir is returned directly; otherwise the main storage root is used,
        // or the external one when main is null, with the config's done text appended. Null when
        // both roots are null.
        if (!TextUtils.isEmpty(storageDir)) {
            return storageDir;
        }
        String mainStorage = StorageUtils.getMainStorage();
        String extStorage = StorageUtils.getExtStorage();
        for (int i = 0; i < 2; i++) {
            String path = (new String[]{mainStorage, extStorage})[i];
            if (path != null) {
                storageDir = path + GalleryManager.getInstance().getConfig().getDoneText();
                return storageDir;
            }
        }
        return null;
    }

    public static GSzie getCompressSize() {
        GalleryConfig config = GalleryManager.getInstance().getConfig();
        MediaLoader listener = GalleryManager.getInstance().getListener();
        // A selected index from the loader decides first: 0 (or any negative other than -1) gives
        // VGA, 1 gives 720p, 2 or more gives 1080p. With no listener or index -1 the config's max
        // duration decides: 0 gives 720p, 1 gives 1080p, anything else VGA.
        int index = listener != null ? listener.getSelectedIndex() : -1;
        if (index != -1) {
            if (index >= 2) {
                return SIZE_1080P;
            }
            if (index == 1) {
                return SIZE_720P;
            }
            return SIZE_VGA;
        }
        int maxDuration = config.getMaxDuration();
        if (maxDuration == 0) {
            return SIZE_720P;
        }
        if (maxDuration != 1) {
            return SIZE_VGA;
        }
        return SIZE_1080P;
    }

    /**
     * Returns the down-sampling factor, or 0 when the image already fits, which BitmapFactory
     * treats like 1. A zero request side defaults to the VGA side capped by the image side.
     * equaleWideth rounds the ratios instead of flooring them.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, boolean equaleWideth) {
        int t = 0;
        int width = options.outWidth;
        int height = options.outHeight;
        if (reqWidth == 0) {
            reqWidth = Math.min(SIZE_VGA.width, width);
        }
        if (reqHeight == 0) {
            reqHeight = Math.min(SIZE_VGA.height, height);
        }
        boolean sameOrientation = true;
        // After this swap the image height is paired with reqWidth and the width with reqHeight,
        // matching the smaller request side to the image's smaller side.
        if ((height > width && reqWidth <= reqHeight) || (height <= width && reqWidth >= reqHeight)) {
            sameOrientation = false;
        }
        if (!sameOrientation) {
            int tmp = reqHeight;
            reqHeight = reqWidth;
            reqWidth = tmp;
        }
        // Example: a 4000x3000 image with request 1920x1080 swaps to 1080x1920, then 3000 / 1080 =
        // 2 and 4000 / 1920 = 2, giving factor 2. Taking the smaller ratio keeps both sides at or
        // above the request.
        if (height > reqWidth || width > reqHeight) {
            int widthRatio;
            int heightRatio;
            if (equaleWideth) {
                heightRatio = Math.round((((float) height) * 1.0f) / ((float) reqWidth));
                widthRatio = Math.round((((float) width) * 1.0f) / ((float) reqHeight));
            } else {
                heightRatio = height / reqWidth;
                widthRatio = width / reqHeight;
            }
            t = Math.min(heightRatio, widthRatio);
        }
        return t;
    }

    /**
     * Re-encodes srcbm as a full-quality JPEG under a unique name in outFilePath, then decodes
     * that copy through decodeForSize with rotation read from srcbm and overwrites it with the
     * rotated result. If that second decode gives null, the first JPEG stays and its path is still
     * returned. Null when the source is missing or the first write reports failure.
     */
    public static String compressToDir(String srcbm, String outFilePath) {
        if (!new File(srcbm).exists()) {
            return null;
        }
        String outFileName = generateUniqueFile(outFilePath, srcbm, ".jpg");
        File saveTo = new File(outFileName);
        if (saveTo.exists()) {
            saveTo.delete();
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcbm);
        try {
            boolean written;
            try (FileOutputStream out = new FileOutputStream(saveTo)) {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            if (written) {
                // The copy just written has no EXIF, so srcbm is passed to supply the rotation.
                Bitmap newbitmap = decodeForSize(outFileName, srcbm, getCompressSize(), true);
                if (newbitmap != null) {
                    File saveTo2 = new File(outFileName);
                    if (saveTo2.exists()) {
                        saveTo2.delete();
                    }
                    try (FileOutputStream out2 = new FileOutputStream(saveTo2)) {
                        newbitmap.compress(Bitmap.CompressFormat.JPEG, 100, out2);
                    }
                }
                return outFileName;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getFileOrientation(String strFullFileName) {
        ExifInterface exif;
        if (strFullFileName == null) {
            return 0;
        }
        // Videos and null paths count as unrotated; unreadable EXIF also gives 0.
        if (isVideoFile(strFullFileName)) {
            return 0;
        }
        try {
            exif = new ExifInterface(strFullFileName);
        } catch (IOException e) {
            exif = null;
        }
        return exifToDegrees(exif);
    }

    public static boolean isVideoFile(String strFullFileName) {
        if (strFullFileName == null) {
            return false;
        }
        return MediaFileUtils.IsVideoFileType(MediaFileUtils.GetFileMediaType(strFullFileName));
    }

    public static boolean isGif(String strFullFileName) {
        if (strFullFileName == null) {
            return false;
        }
        // Matches ".gif" anywhere in the lower-cased path, so "a.gif.jpg" counts as well.
        return strFullFileName.toLowerCase().contains(".gif");
    }

    /**
     * Result codes: 1 null destination, 2 missing source, 3 no output name, 4 decode or type-306
     * conversion failure, 5 output rejected by the loader, 6 exception, 0 success with the path to
     * use, which is the source itself when no compression is needed. Step 8 is appended on both
     * the type-306 path and the main path.
     */
    public static GalleryCompressResult compressImage(String strSrcFile, String strDestPath, boolean keepTiff) {
        String suffix;
        FileOutputStream fos = null;
        TimeCostTracker.start("AllImageCompress", "Start");
        GalleryCompressResult compressResult = new GalleryCompressResult();
        compressResult.appendStep(1);
        if (strDestPath == null) {
            compressResult.setResult(1);
            compressResult.setMsg("strDestPath null");
            return compressResult;
        }
        try {
            compressResult.appendStep(2);
            File srcFile = new File(strSrcFile);
            compressResult.appendStep(3);
            if (!srcFile.exists()) {
                compressResult.appendStep(4);
                compressResult.setResult(2);
                compressResult.setMsg("strSrcFile not exists");
                return compressResult;
            }
            if (!FileUtils2.isDirectoryExisted(strDestPath)) {
                compressResult.appendStep(5);
                FileUtils2.createMultilevelDirectory(strDestPath);
            }
            compressResult.appendStep(6);
            // Type-306 files skip the size check and are always re-encoded through compressToDir;
            // a null path from it gives result 4.
            boolean isHeifFile = 306 == MediaFileUtils.GetFileMediaType(strSrcFile);
            compressResult.appendStep(7);
            if (isHeifFile) {
                TimeCostTracker.start("HEIFImageCompress", "Start");
                compressResult.appendStep(8);
                String heifPath = compressToDir(strSrcFile, strDestPath);
                compressResult.setResult(heifPath != null ? 0 : 4);
                compressResult.setPath(heifPath);
                TimeCostTracker.stop("HEIFImageCompress", "finish");
                return compressResult;
            }
            boolean isPngFile = 303 == MediaFileUtils.GetFileMediaType(strSrcFile);
            compressResult.appendStep(9);
            // The source is returned unchanged when it is within the pixel budget, unless it is a
            // type-303 file with keepTiff set, which is always processed. Example: 1600x1200
            // (1,920,000 px) passes under the 1080p budget but is compressed under 720p (777,600
            // px).
            if (!isLargerThanLimit(strSrcFile) && (!isPngFile || !keepTiff)) {
                compressResult.appendStep(10);
                compressResult.setResult(0);
                compressResult.setMsg("not need compress");
                compressResult.setPath(strSrcFile);
                return compressResult;
            }
            TimeCostTracker.start("JPEDImageCompress", "Start");
            // Type-303 files stay PNG unless keepTiff is set; every other case is written as JPEG.
            if (isPngFile && !keepTiff) {
                suffix = ".png";
            } else {
                suffix = ".jpg";
            }
            String strFilePathNew = generateUniqueFile(strDestPath, strSrcFile, suffix);
            compressResult.appendStep(8);
            if (strFilePathNew == null) {
                compressResult.appendStep(11);
                compressResult.setResult(3);
                compressResult.setMsg("strFilePathNew null");
                return compressResult;
            }
            TimeCostTracker.start("CompressImage", "Start");
            // With isPad false, rotation is read from strSrcFile itself and the pixels come back
            // already rotated.
            Bitmap bitmap = decodeForSize(strSrcFile, "", getCompressSize(), false);
            TimeCostTracker.stop("CompressImage", "finish");
            compressResult.appendStep(12);
            if (bitmap == null) {
                compressResult.appendStep(13);
                compressResult.setResult(4);
                compressResult.setMsg("bitmap null");
                return compressResult;
            }
            File cfile = new File(strFilePathNew);
            compressResult.appendStep(14);
            if (cfile.exists()) {
                compressResult.appendStep(15);
                cfile.delete();
            }
            compressResult.appendStep(16);
            fos = new FileOutputStream(new File(strFilePathNew));
            compressResult.appendStep(17);
            TimeCostTracker.start("CovertImage", "Start");
            if (isPngFile && !keepTiff) {
                GalleryConfig config = GalleryManager.getInstance().getConfig();
                if (config != null) {
                    // Bitmap.compress ignores the quality value for PNG, so the isShowCrop branch
                    // does not change the image written.
                    if (!config.isShowCrop()) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 0, fos);
                    }
                } else {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
                compressResult.appendStep(23);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                compressResult.appendStep(18);
                // The source's EXIF rotation, already applied to the pixels, is recorded in the
                // output's Model tag, for example "ClipApp@90".
                int and = getFileOrientation(strSrcFile);
                compressResult.appendStep(19);
                ExifInterface exif = new ExifInterface(strFilePathNew);
                compressResult.appendStep(20);
                exif.setAttribute(ExifInterface.TAG_MODEL, "ClipApp@" + and);
                compressResult.appendStep(21);
                exif.saveAttributes();
                compressResult.appendStep(22);
            }
            TimeCostTracker.stop("CovertImage", "Finish");
            TimeCostTracker.stop("JPEDImageCompress", "finish");
            MediaLoader mediaLoader = GalleryManager.getInstance().getListener();
            compressResult.appendStep(24);
            // The loader can reject the written file; it is then deleted and result 5 returned, so
            // no rejected output is left behind.
            if (mediaLoader != null && !TextUtils.isEmpty(strFilePathNew)) {
                compressResult.appendStep(25);
                boolean bret = mediaLoader.isValidPath(strFilePathNew);
                compressResult.appendStep(26);
                if (!bret) {
                    compressResult.appendStep(27);
                    FileUtils2.deleteFile(strFilePathNew);
                    compressResult.appendStep(28);
                    compressResult.setResult(5);
                    compressResult.setMsg("compress pic not support");
                    return compressResult;
                }
            }
            compressResult.setResult(0);
            compressResult.setPath(strFilePathNew);
            compressResult.appendStep(29);
            return compressResult;
        } catch (Exception e2) {
            compressResult.appendStep(30);
            compressResult.setResult(6);
            compressResult.setMsg(e2.getMessage());
            return compressResult;
        } finally {
            TimeCostTracker.stop("AllImageCompress", "finish");
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
