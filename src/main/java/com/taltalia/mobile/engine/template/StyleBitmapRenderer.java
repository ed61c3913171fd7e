package com.taltalia.mobile.engine.template;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;

/**
 * Thumbnails of style templates for the timeline: a picture file is scaled to the size; for a
 * template the engine would draw its first frame, which the stand-in engine does not render, so the
 * template's title is drawn on a transparent bitmap of the size instead.
 */
public class StyleBitmapRenderer {

    public static Bitmap renderBitmap(String stylePath, int width, int height) {
        if (TextUtils.isEmpty(stylePath) || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap picture = BitmapFactory.decodeFile(stylePath);
        if (picture != null) {
            Bitmap scaled = Bitmap.createScaledBitmap(picture, width, height, true);
            if (scaled != picture) {
                picture.recycle();
            }
            return scaled;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        XytInfo info = TemplateUtils.getXytInfo(stylePath);
        String title = info == null ? null : info.title;
        if (!TextUtils.isEmpty(title)) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(height * 0.3f);
            new Canvas(bitmap).drawText(title, width / 2f, height * 0.6f, paint);
        }
        return bitmap;
    }
}
