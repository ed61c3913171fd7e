/*
 * Draws an audio waveform from an AudioBean as a strip whose width is the bean's length divided by
 * the timeline scale. refresh turns the spectrum samples into closed paths of 40 samples each, in
 * local x units 0 to 40, and bakes in the current volume. drawSpectrum stretches each path to 1000
 * divided by scale pixels, places it side by side with the others and draws it again mirrored.
 * Drawing happens only while selectAlpha is non-zero and spectrumBean.isSilent is true.
 * updateVisibility sets that flag from the on-screen position after every setOffset or
 * setScaleRuler.
 */
package com.taltalia.myeditor.supertimeline.plug.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;

import com.taltalia.myeditor.supertimeline.bean.AudioBean;
import com.taltalia.myeditor.supertimeline.plug.BasePlugView;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;

import java.util.LinkedList;

public class MusicSpectrumView extends BasePlugView {

    private LinkedList<Path> spectrumPaths = new LinkedList<>();
    private AudioBean spectrumBean;

    private float spectrumHeight;
    private float amplitudeScale;
    private float baseOffset;
    private Paint spectrumPaint = new Paint();

    private float selectAlpha;


    private int volume;


    @Override
    protected float computeHopeWidth() {
        // The width in pixels is the bean's length divided by the scale.
        return spectrumBean.length / (scale * 1f);
    }

    @Override
    protected float computeHopeHeight() {
        return spectrumHeight;
    }

    // Enables spectrum drawing only while the view is near the visible screen area
    public void updateVisibility() {
        float width = getHopeWidth();
        // The right edge of the strip is computed in screen terms, truncated to an int.
        int tempOffset = (int) (offset + width);
        // The view counts as near the screen when its right edge is at or past -100 and its left
        // edge is not more than 100 px beyond the screen width. For example, on a 1080 px screen,
        // an offset of -500 with a width of 300 gives a right edge of -200, which is outside.
        if (tempOffset >= -100 && !(offset > DisplayUtils.getScreenWidth(getContext()) + 100)) {
            // When the flag already matches, the method returns early and skips a redundant
            // invalidate.
            if (spectrumBean.isSilent) {
                return;
            }
            spectrumBean.isSilent = true;
        } else {
            if (!spectrumBean.isSilent) {
                return;
            }
            spectrumBean.isSilent = false;
        }
        invalidate();
    }

    @Override
    public void setOffset(float offset, long duration) {
        super.setOffset(offset, duration);
        updateVisibility();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A selection alpha of zero means the view is fully transparent, so path drawing is
        // skipped.
        if (selectAlpha == 0f) {
            return;
        }
        drawSpectrum(canvas);
    }

    // Each path covers 40 samples; it is drawn once and once mirrored around the center line
    private void drawSpectrum(Canvas canvas) {
        if (!spectrumBean.isSilent || spectrumBean.spectrum == null) {
            return;
        }
        Log.d("MusicSpectrumView", "drawSpectrum spectrumBean " + spectrumBean.offset);
        // An alpha of 66 out of 255 makes the waveform faint.
        spectrumPaint.setAlpha(66);
        float offsetY = spectrumHeight;
        for (int i = 0; i < spectrumPaths.size(); i++) {
                Path path = new Path(spectrumPaths.get(i));
                Matrix matrix = new Matrix();
                matrix.preScale(1.0f, 1.0f, 0.0f, spectrumHeight / 2);
            // The x scale makes the 40 local units span 1000/scale px; the y factor is
            // offsetY/spectrumHeight, which is 1 here.
            matrix.postScale(1000*1.0f / scale / 40, (offsetY / spectrumHeight));
            // Path i is shifted right by i times that span. For example, at scale 10 each path is
            // 100 px wide and path 3 starts at 300.
            matrix.postTranslate(i * 1000 / scale, 0);

            path.transform(matrix);
            canvas.drawPath(path, spectrumPaint);
            Path negPath = new Path(spectrumPaths.get(i));
            Matrix negMatrix = new Matrix();
            // Flipping y around spectrumHeight/2 mirrors the upper curve into the lower half.
            negMatrix.preScale(1.0f, -1.0f, 0.0f, spectrumHeight / 2);
            negMatrix.postScale(1000*1.0f / scale / 40, (offsetY / spectrumHeight));
            negMatrix.postTranslate(i * 1000 / scale, 0);

            negPath.transform(negMatrix);
            canvas.drawPath(negPath, spectrumPaint);
        }
    }

    public void refresh() {
        if (spectrumBean.spectrum == null) {
            return;
        }
        spectrumPaths.clear();
        // One path is built per 40 samples, rounding up. For example, 100 samples give 3 paths,
        // and the last one holds only 20 samples.
        int spectrumSize = (int) Math.ceil(spectrumBean.spectrum.length / 40f);
        for (int j = 0; j < spectrumSize; j++) {
            Path path = new Path();
            path.moveTo(0, spectrumHeight / 2);
            // i runs to 40 inclusive, so each path also takes the first sample of the next one,
            // and adjacent paths meet without a gap.
            for (int i = 0; i <= 40; i++) {
                int spectrumIndex = j * 40 + i;
                // Indices past the end are skipped, so a short final path simply stops early.
                if (spectrumIndex <= spectrumBean.spectrum.length - 1) {
                    float h = spectrumBean.spectrum[spectrumIndex];
                    // Each point rises above the centre line by baseOffset plus the sample times
                    // amplitudeScale, scaled by volume as a percentage. For example, a volume of
                    // 50 halves the height.
                    path.lineTo(i, spectrumHeight / 2 - baseOffset - h * amplitudeScale * (volume / 100f));
                }
            }
            // The path drops back to the centre line at x 40 and closes, so it fills as a solid
            // shape.
            path.lineTo(40, spectrumHeight / 2);
            path.close();
            spectrumPaths.add(path);
            // A redraw is posted only when the view is shown; postInvalidate allows refresh to be
            // called off the UI thread.
            if (selectAlpha > 0f) {
                postInvalidate();
            }
        }
    }

    @Override
    public void setScaleRuler(float scaleRuler, long duration) {
        super.setScaleRuler(scaleRuler, duration);
        updateVisibility();
    }

    public void setSelectAnimF(float select) {
        this.selectAlpha = select;
        // The view's own alpha follows the selection value, so the whole strip fades along with
        // it.
        setAlpha(select);
        invalidate();
    }

    public void setVolume(int volume) {
        this.volume = volume;
        // The volume is baked into the path heights, so the paths must be rebuilt.
        refresh();
    }

    protected MusicSpectrumView() {
        super((Context) null, (AttributeSet) null);
    }

}
