/*
 * Draws a volume-scaled audio waveform as filled shapes mirrored about the view's horizontal
 * midline. refresh turns the Waveform samples into one Path per 40 samples, in local units where x
 * runs 0 to 40 and heights already include the volume; drawSpectrum stretches each path to the
 * timeline scale and shifts it to its segment. The Waveform's ready flag is shared state:
 * updateVisibility sets it from the scroll position and drawSpectrum draws only while it is set,
 * so setScroll and setScaleRuler re-run that check.
 */
package com.weldelix.gallery.widget.kit.supertimeline.plug.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;

import com.weldelix.gallery.widget.kit.supertimeline.model.Waveform;
import com.weldelix.gallery.widget.kit.supertimeline.plug.BasePlugView;
import com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils;

import java.util.LinkedList;

/**
 * 文件描述，MusicSpectrumView
 * 按40个采样点一段绘制音频频谱，上下对称
 */
public class MusicSpectrumView extends BasePlugView {

    private float spectrumHeight;
    private float spectrumScale;

    private LinkedList<Path> paths;
    private float spectrumOffset;
    private Paint spectrumPaint;
    private float selectAlpha;

    private Waveform spectrumBean;
    private int volume;

    private void drawSpectrum(Canvas canvas) {
        if (spectrumBean.ready && spectrumBean.spectrum != null) {
            Log.d("MusicSpectrumView", "drawSpectrum spectrumBean " + spectrumBean.sampleInterval);

            // Paint alpha stays 66 of 255; setSelectAnimF fades the whole view instead.
            float alpha = 66;

            spectrumPaint.setAlpha((int) alpha);
            final float realSpectrumHeight = spectrumHeight;
            for (int index = 0; index < paths.size(); index++) {
                Path src = paths.get(index);
                Path copySrc = new Path(src);
                final Matrix topMatrix = new Matrix();
                // The top copy's pre-scale is identity; the bottom copy below flips y about
                // spectrumHeight/2 to mirror it.
                topMatrix.preScale(1.0f, 1.0f, 0, (spectrumHeight / 2));
                // 40 local x units become 1000/scale pixels, so a segment covers 1000 length
                // units, 25 per sample; the y factor is 1.
                topMatrix.postScale(1000.0f / scale / 40.0f, realSpectrumHeight / spectrumHeight);
                // Segment n starts at 1000*n/scale: at scale 10 each segment is 100px wide and
                // segment 2 starts at 200px.
                topMatrix.postTranslate(1000 * index / scale, 0);
                copySrc.transform(topMatrix);
                canvas.drawPath(copySrc, spectrumPaint);
                Path copy = new Path(paths.get(index));
                final Matrix bottomMatrix = new Matrix();
                bottomMatrix.preScale(1.0f, -1.0f, 0, (spectrumHeight / 2));
                bottomMatrix.postScale(1000.0f / scale / 40.0f, realSpectrumHeight / spectrumHeight);
                bottomMatrix.postTranslate(1000 * index / scale, 0);
                copy.transform(bottomMatrix);
                canvas.drawPath(copy, spectrumPaint);
            }
        }

    }

    @Override
    protected float computeHopeWidth() {
        // Same length-over-scale conversion used to place segments in drawSpectrum.
        return (spectrumBean.length / scale);// 转化为pixel
    }

    @Override
    protected float computeHopeHeight() {
        return spectrumHeight;
    }

    public void updateVisibility() {
        // Visible while the right edge is at or past -100px and the left edge is no further than
        // screen width plus 100px; with a 1080px screen, scrollX 1200 is hidden. Only a change of
        // state invalidates.
        if ((int) (scrollX + getHopeWidth()) >= -100 && !(scrollX > DisplayUtils.getScreenWidth(getContext()) + 100)) {
            if (spectrumBean.ready) {
                return;
            }

            spectrumBean.ready = true;
            invalidate();
        } else {
            if (!spectrumBean.ready) {
                return;
            }

            spectrumBean.ready = false;
            invalidate();
        }
    }

    @Override
    public void setScroll(float offset, long scrollX) {
        super.setScroll(offset, scrollX);
        updateVisibility();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // selectAlpha of 0 skips the spectrum entirely.
        if (selectAlpha == 0) {
            return;
        }
        drawSpectrum(canvas);
    }

    public void refresh() {
        if (spectrumBean.spectrum == null) {
            return;
        }
        paths.clear();
        // Rounded up so a partial tail gets its own path: 100 samples give 3 paths, the last
        // holding samples 80 to 99.
        final int count = (int) Math.ceil(spectrumBean.spectrum.length / 40F);
        for (int index = 0; index < count; index++) {
            Path path = new Path();
            path.moveTo(0, spectrumHeight / 2);
            // record runs to 40 inclusive, so each path ends on the next segment's first sample
            // and adjacent paths join.
            for (int record = 0; record <= 40; record++) {
                int sampleIndex = index * 40 + record;
                if (sampleIndex <= spectrumBean.spectrum.length - 1) {
                    // Height above the midline is spectrumOffset plus sample times spectrumScale
                    // times volume percent: sample 0.8, scale 20, volume 50, offset 2 give midline
                    // minus 10.
                    path.lineTo(record, spectrumHeight / 2 - spectrumOffset - spectrumScale * spectrumBean.spectrum[sampleIndex] * (volume / 100f));
                }
            }
            // Returning to the midline at x 40 and closing makes a fillable shape; a short tail
            // runs straight from its last sample to this point.
            path.lineTo(40, spectrumHeight / 2);
            path.close();
            paths.add(path);
            if (selectAlpha > 0) {
                postInvalidate();
            }
        }
    }

    @Override
    public void setScaleRuler(float scale, long endTime) {
        super.setScaleRuler(scale, endTime);
        updateVisibility();
    }

    public void setSelectAnimF(float value) {
        selectAlpha = value;
        setAlpha(value);
        invalidate();
    }

    /**
     * Heights include the volume, so every change rebuilds the paths.
     */
    public void setVolume(int vol) {
        this.volume = vol;
        refresh();
    }

    protected MusicSpectrumView() {
        super((Context) null, (AttributeSet) null);
    }
}
