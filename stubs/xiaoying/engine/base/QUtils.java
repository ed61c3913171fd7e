// Stand-in for the video engine SDK's utilities (xiaoying.engine.base.QUtils): time conversion by speed,
// template-free queries and media info read with Android's own decoders; renders nothing; see stubs/xiaoying/README.
package xiaoying.engine.base;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;

import xiaoying.engine.QEngine;
import xiaoying.utils.QBitmap;
import xiaoying.utils.QPoint;
import xiaoying.utils.QSize;

public class QUtils {

    public static class QVideoImportFormat {
        public int mWidth;
        public int mHeight;
        public int mVideoFormat;
    }

    /**
     * Converts a position by a clip's time scale (1 / its speed: 0.5 plays twice as fast):
     * toSource false gives the played length (pos * timeScale), true the source length
     * (pos / timeScale).
     */
    public static int convertPosition(int position, float timeScale, boolean toSource) {
        if (timeScale <= 0f) {
            return position;
        }
        return Math.round(toSource ? position / timeScale : position * timeScale);
    }

    /** Pitch change in semitones that a speed change brings: 12 * log2(speed). */
    public static float getAudioDeltaPitch(float speed) {
        if (speed <= 0f) {
            return 0f;
        }
        return (float) (12.0 * Math.log(speed) / Math.log(2.0));
    }

    /** Noise removal (NSX) is a clip property that this stand-in keeps, as it keeps the others. */
    public static boolean IsSupportNSX() {
        return true;
    }

    /** HD support level of the engine (the gallery takes it as its selected index); 1 = HD supported. */
    public static int IsSupportHD(QEngine engine) {
        return 1;
    }

    public static boolean QueryHWEncCap(QEngine engine, int codec, int width, int height) {
        return false;
    }

    public static int caculateVideoBitrate(QEngine engine, float level, int fps, int width, int height, int profile, int encType, int audioChannels) {
        return Math.round(width * height * Math.max(fps, 1) * 0.1f * Math.max(level, 0.1f));
    }

    public static QVideoImportFormat TransformVImportFormat(int format) {
        QVideoImportFormat f = new QVideoImportFormat();
        f.mVideoFormat = format;
        f.mWidth = 1920;
        f.mHeight = 1080;
        return f;
    }

    public static boolean IsNeedTranscode(QEngine engine, QVideoImportParam param, int[] mime) {
        return false;
    }

    /** 0 for landscape, 1 for portrait, 2 for square. */
    public static int getLayoutMode(int width, int height) {
        if (width == height) {
            return 2;
        }
        return width > height ? 0 : 1;
    }

    public static int geGPURender(byte[] name, int[] length) {
        return 1;
    }

    /** Whether every pixel of the bitmap has the first pixel's colour. */
    public static boolean isPureBG(QBitmap bitmap, int[] argb, QPoint point, byte[] flag) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return false;
        }
        int first = bitmap.getPixel(0, 0);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != first) {
                    return false;
                }
            }
        }
        if (argb != null && argb.length > 0) {
            argb[0] = first;
        }
        return true;
    }

    /** Size, rotation and duration of a picture or video file, or null if it cannot be read. */
    public static QVideoInfo getVideoInfo(QEngine engine, String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        QVideoInfo info = new QVideoInfo();
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth > 0 && o.outHeight > 0) {
            info.set(QVideoInfo.WIDTH, o.outWidth);
            info.set(QVideoInfo.HEIGHT, o.outHeight);
            return info;
        }
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            info.set(QVideoInfo.WIDTH, parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            info.set(QVideoInfo.HEIGHT, parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            info.set(QVideoInfo.ROTATION, parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
            info.set(QVideoInfo.DURATION, parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } catch (Exception e) {
            return info;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    private static int parse(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The stand-in has no template decoder: no animated-frame info. */
    public static QStyle.QAnimatedFrameTemplateInfo getAnimatedFrameInfo(QEngine engine, String path, QSize size) {
        return null;
    }
}
