/*
 * Decodes one still frame of a picture file at a size no larger than a requested box. For paths
 * ending in .gif, decodeFrameBitmap first renders the frame at the given time through Movie. When
 * that fails, or for other files, it reads the bounds, picks a power-of-two sample size and
 * decodes a downsampled bitmap. Either result then passes through scaleToFit, which only shrinks,
 * and recycles the intermediate bitmap it replaces.
 */
package com.taltalia.mobile.engine.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;

/** Decodes frames of picture files (still pictures and animated GIFs) for the timeline. */
public class NavigatorAdapter {

    /**
     * The frame of the picture at filePath shown at timeStamp (ms; only animated GIFs change over
     * time), scaled to fit width x height keeping its aspect ratio. Null when the file cannot be decoded.
     */
    public static Bitmap decodeFrameBitmap(String filePath, int timeStamp, float width, float height) {
        if (filePath == null || width <= 0 || height <= 0) {
            return null;
        }
        // Lower-casing with Locale.US keeps ".GIF" matching under a Turkish default locale, where
        // "I" would lower-case to a dotless i.
        if (filePath.toLowerCase(java.util.Locale.US).endsWith(".gif")) {
            Bitmap frame = decodeGifFrame(filePath, timeStamp);
            // When the GIF path fails, the code falls through and BitmapFactory decodes the file
            // as a still picture.
            if (frame != null) {
                return scaleToFit(frame, width, height);
            }
        }
        // The bounds-only pass allocates no pixels; it only fills outWidth and outHeight.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // A file that is missing or not an image leaves these sizes at or below zero.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The sample doubles while the halved image still covers both target sides. For example,
        // 4000x3000 into 500x500 gives sample 4, because at 8 the height of 375 would fall below
        // 500.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap == null ? null : scaleToFit(bitmap, width, height);
    }

    private static Bitmap decodeGifFrame(String filePath, int timeStamp) {
        Movie movie = Movie.decodeFile(filePath);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return null;
        }
        int duration = movie.duration();
        // Negative times clamp to 0 and later times wrap around the duration, so duration 1000 and
        // time 2500 give 500. A zero duration always shows time 0.
        movie.setTime(duration > 0 ? Math.max(0, timeStamp) % duration : 0);
        Bitmap bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
        movie.draw(new Canvas(bitmap), 0, 0);
        return bitmap;
    }

    private static Bitmap scaleToFit(Bitmap bitmap, float width, float height) {
        // The smaller ratio makes both sides fit, so 1000x750 into 500x500 gives 0.5 and a 500x375
        // result.
        float scale = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        // Math.max keeps a very thin side from rounding to 0, which createScaledBitmap rejects.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        // createScaledBitmap can hand back the same instance, so the source is recycled only when
        // it was replaced.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
