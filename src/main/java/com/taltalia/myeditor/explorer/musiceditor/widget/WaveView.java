/*
 * Draws an audio waveform as vertical bars, two per second of track, split into played bars, one
 * cursor bar and the full background row. applySpectrum resamples an incoming spectrum into one
 * value per bar, caches it through WaveformRepository once it covers the whole track, and
 * invalidates. onDraw sizes fresh line buffers from the bar count and play position, and drawWave
 * fills them in one pass. The measured width is the bar width plus the screen width minus the
 * insets. setTotalDuration has to come before setSpectrum and setCurrDuration, which both depend
 * on it.
 */
package com.taltalia.myeditor.explorer.musiceditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.explorer.mediainfo.waveform.WaveformRepository;
import com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils;

class WaveView extends View {
    private Paint bgPaint;
    private Paint progressPaint;
    private Paint cursorPaint;
    /**
     * One entry per bar; null entries are bars with no sample yet, skipped when drawing but still
     * taking their space.
     */
    private Float[] filteredSpectrum;
    private float lineWidth;
    private float lineGap;
    /**
     * Two bars per second; itemStep below is the pixel width of one second, two bars each one line
     * plus one gap wide.
     */
    private int itemsPerSecond;
    private float itemStep;
    private float currX;
    private float barHeight;
    private float barTop;

    private int bgColor;
    private int progressColor;


    private long totalDuration;
    private long currDuration;

    /**
     * Bar count for the whole track from getItemCount; it sizes filteredSpectrum.
     */
    private int totalItemNum;


    /**
     * Leading bars the current spectrum covers, in proportion to its duration against
     * totalDuration.
     */
    private int currProgressItemNum;
    private int leftInset;
    private int rightInset;

    private static final String TAG;

    /**
     * Source samples per filled bar: spectrum length divided by currProgressItemNum.
     */
    private float sampleStep;
    private float waveHeight;
    /**
     * Screen pixel width read once at construction; used only for the extra measured width.
     */
    private float screenWidth;

    /**
     * Buffers for Canvas.drawLines holding four floats (x0, y0, x1, y1) per bar, reallocated on
     * every onDraw.
     */
    private float[] normalLines;
    private float[] progressLines;
    private float[] cursorLines;
    private String filePath;


    /**
     * Duration is how much of the track the spectrum covers, in the same unit as totalDuration.
     */
    public void setSpectrum(Float[] spectrum, long duration) {

        applySpectrum(spectrum, duration);
    }

    /**
     * Bars span itemStep pixels per second of totalDuration: with 3 px lines and gaps itemStep is
     * 12, so a 60000 ms track is 720 px, matching 120 bars at 6 px each. Before a total duration
     * is set, it falls back to the current measured width.
     */
    public float getContentWidth() {
        float width = 0;
        if (totalDuration == 0) {
            width = (float)getMeasuredWidth();
        } else {
            width = (float)(itemStep * totalDuration / 1000.0F);
        }

        return width;
    }

    /**
     * Adds the screen width minus both insets to the content width, so the view extends past the
     * last bar by that amount.
     */
    public float getTotalWidth() {
        return this.getAvailableWidth() + this.getContentWidth();
    }

    private float getAvailableWidth(){
        return (float)((float)this.screenWidth - (float)this.leftInset - (float)this.rightInset);
    }

    /**
     * Values are stored as given and subtracted from the pixel screen width in getAvailableWidth;
     * MusicWaveView passes pixel sizes.
     */
    public void setInsets(int leftDp, int rightDp) {
        leftInset = leftDp;
        rightInset = rightDp;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    /**
     * Skips drawing when there is no spectrum, no bars, or the play position maps past the last
     * bar; otherwise it allocates buffers sized for every bar and for the played bars.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == filteredSpectrum) {
            return;
        }
        this.itemCount = filteredSpectrum.length;
        if (itemCount == 0) {
            return;
        }
        // Played bars, truncated: at 10100 ms, 2 × 10.1 = 20.2 gives 20.
        progressCount = this.timeToItems(currDuration);
        if (progressCount<0 || itemCount < progressCount) {
            return;
        }
        // restCount makes getProgressRatio divide by the total bar count.
        restCount = itemCount - progressCount;

        normalLines = new float[itemCount * 4];
        progressLines = new float[progressCount * 4];
        cursorLines = new float[4];
        drawWave(canvas);
    }


    /**
     * Draw scratch state kept in fields and shared by onDraw, drawWave and the ratio helpers;
     * drawWave resets the positions and index at its start.
     */
    int itemCount = 0;
    int restCount = 0;
    int progressCount = 0;
    int index = 0;
    private int normalLinePos = 0;
    private int progressLinePos = 0;
    float barMaxHeight;
    float cursorWidth = 0;
    float playRatio = 0;
    float progressRatio = 0;
    float ratioGap = 0;

    /**
     * Walks the bars left to right, adding each non-null bar to the background buffer, each played
     * bar except the last to the progress buffer and the last played bar to the cursor buffer. It
     * then draws background, progress and cursor in that order, so the coloured lines cover the
     * background ones.
     */
    private final void drawWave(Canvas canvas) {
        this.progressLinePos = 0;
        normalLinePos = 0;
        // Lines are stroked centred on x, so starting half a line width in keeps the first bar
        // inside the view.
        currX = lineWidth / 2;
        index = 0;
        for (; this.index < this.itemCount; ++this.index) {
            // Unfilled bars keep their slot, so later bars stay aligned with their time.
            if (null == filteredSpectrum[this.index]) {
                currX += (lineWidth + lineGap);
                continue;
            }
            // Bars are centred within barMaxHeight: for a value of 0.5 and barMaxHeight 129.6 the
            // bar runs from 32.4 to 97.2; values between 0 and 1 keep it inside that band.
            barTop = (barMaxHeight * (1 - filteredSpectrum[index])) / 2;
            barHeight = barMaxHeight * filteredSpectrum[index];
            if (this.index < this.progressCount) {
                if (this.index < this.progressCount - 1) {
                    this.progressLines[progressLinePos++] = this.currX;
                    this.progressLines[progressLinePos++] = this.barTop;
                    this.progressLines[progressLinePos++] = this.currX;
                    this.progressLines[progressLinePos++] = this.barTop + this.barHeight;
                } else {
                    this.cursorLines[0] = currX;
                    this.cursorLines[1] = barTop;
                    this.cursorLines[2] = currX;
                    this.cursorLines[3] = barTop + barHeight;

                    this.playRatio = this.getPlayRatio();
                    this.progressRatio = this.getProgressRatio();
                    this.ratioGap = this.playRatio - this.progressRatio;
                    // The cursor widens with the time played inside the last played bar: a 60000
                    // ms track at 10100 ms gives playRatio 0.16833 and progressRatio 20/120 =
                    // 0.16667, a gap of 0.00167, which is 1.2 px on a 720 px wide view, capped at
                    // one line width.
                    this.cursorWidth = Math.min(this.lineWidth, this.ratioGap * (float)this.getWidth());
                    this.cursorPaint.setStrokeWidth(this.cursorWidth);
                }
            }

            this.normalLines[this.normalLinePos++] = this.currX;
            this.normalLines[this.normalLinePos++] = this.barTop;
            this.normalLines[this.normalLinePos++] = this.currX;
            this.normalLines[this.normalLinePos++] = this.barTop + this.barHeight;
            this.currX += (this.lineWidth + this.lineGap);
        }

        canvas.drawLines(this.normalLines, this.bgPaint);
        canvas.drawLines(this.progressLines, this.progressPaint);
        canvas.drawLines(this.cursorLines, this.cursorPaint);
    }

    private int spectrumLength = 0;
    private int spectrumIndex = 0;
    private int position = 0;

    /**
     * Resamples onto the bars: the share of bars filled is the spectrum's duration over
     * totalDuration, and sampleStep spreads the source samples over those bars. For a 60000 ms
     * track (120 bars) and a 30000 ms spectrum of 150 samples, 60 bars are filled with sampleStep
     * 2.5 and the rest stay null.
     */
    private final void applySpectrum(Float[] originSpectrum, long currSpectrumDuration) {
        if (originSpectrum == null) {
            return;
        }
        // The counters are fields, so they are reset on each call.
        position = 0;
        spectrumIndex = 0;
        totalItemNum = getItemCount();

        // A fresh array drops the bars of any earlier spectrum, even when a check below returns
        // early.
        filteredSpectrum = new Float[totalItemNum];
        spectrumLength = originSpectrum.length;

        // Without a total there is no scale; the empty array stays and the view is not
        // invalidated.
        if (totalDuration <= 0) {
            return;
        }

        // The product is computed in long before dividing, so bar counts times millisecond
        // durations stay clear of int overflow.
        currProgressItemNum = (int) (totalItemNum * currSpectrumDuration / totalDuration);

        // A spectrum too short to fill a single bar leaves every bar empty.
        if (currProgressItemNum <= 0) {
            return;
        }

        sampleStep = (float) originSpectrum.length / currProgressItemNum;
        // Stops at the bar count or the end of the source, whichever comes first, so a sampleStep
        // below 1 repeats samples but never reads past the array.
        while (position < totalItemNum && spectrumIndex < spectrumLength) {
            filteredSpectrum[position++] = originSpectrum[spectrumIndex];
            // The index is derived from the item position, so truncation does not accumulate;
            // a sampleStep of 2.5 gives 0, 2, 5, 7.
            spectrumIndex = (int) ((float) position * sampleStep);
        }
        this.saveSpectrum(filteredSpectrum, currSpectrumDuration);
        LogUtilsV2.d(TAG + " : filterSpectrum totalItemNum = " + totalItemNum + ", currProgressItemNum = " + currProgressItemNum
                + ", totalDuration = " + totalDuration);
        invalidate();
    }

    /**
     * Caches only a spectrum that covers the whole track and has a file path; partial results from
     * a shorter duration are drawn but not saved. The stored array is the resampled one, one value
     * per bar.
     */
    private final void saveSpectrum(Float[] spectrum, long currSpectrumDuration) {
        LogUtilsV2.d(TAG + " : saveConvertWaveData use , currSpectrumDuration = " + currSpectrumDuration
                + ", totalDuration = " + totalDuration + ", filePath = " + filePath + ", null == spectrum ? " + (null == spectrum));
        if (spectrum != null && (currSpectrumDuration >= totalDuration) && !TextUtils.isEmpty(filePath)) {
            WaveformRepository.companion.saveWaveInfo(spectrum, totalDuration, filePath, null);
        }
    }

    /**
     * Played fraction of the track by time.
     */
    private final float getPlayRatio(){
        return (float)currDuration/(float)totalDuration;
    }

    /**
     * Played fraction by whole bars, progressCount over itemCount, since restCount is the
     * remainder.
     */
    private final float getProgressRatio(){
        return (float)progressCount/(float)(progressCount + restCount);
    }

    /**
     * Whole bars for the track, truncated: 61500 ms gives 123 and 1499 ms gives 2.
     */
    private final int getItemCount() {
        return (int) (totalDuration * itemsPerSecond / 1000);
    }

    /**
     * Bars covered by a time, truncated; this uses float math while getItemCount uses long math.
     */
    private final int timeToItems(long timeMs) {
        return (int) ((float) itemsPerSecond * timeMs / 1000.0F);
    }

    /**
     * Background and progress bars share the line width; the cursor's stroke width is set per
     * frame in drawWave.
     */
    private final void init(Context context) {
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setStrokeWidth(this.lineWidth);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStrokeWidth(this.lineWidth);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(progressColor);
        cursorPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Clamped to totalDuration, so setTotalDuration must come first; before it, any non-negative
     * position becomes 0.
     */
    public void setCurrDuration(long duration) {
        currDuration = Math.min(duration, totalDuration);

        invalidate();
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Neither resamples nor redraws; a spectrum applied earlier keeps the bar count it was built
     * with.
     */
    public void setTotalDuration(long duration) {
        totalDuration = duration;
    }

    /**
     * All three constructors set the same defaults; the paints must exist before init configures
     * them.
     */
    public WaveView(Context context) {
        super(context);
        bgPaint = new Paint();
        progressPaint = new Paint();
        cursorPaint = new Paint();
        lineWidth = (float)DisplayUtils.dpToPixel(this.getContext(), 1.0F);
        lineGap = (float)DisplayUtils.dpToPixel(this.getContext(), 1.0F);
        waveHeight = (float)((int)DisplayUtils.dpToPixel(this.getContext(), 48.0F));
        screenWidth = DisplayUtils.getScreenWidth(this.getContext());
        itemsPerSecond = 2;
        itemStep = 2 * (lineWidth + lineGap);
        currX = 0.0F;
        barHeight = 0.0F;
        barTop = 0.0F;
        // Packed ARGB colour ints; the progress colour serves both the played bars and the cursor.
        bgColor = -12368307;
        progressColor = -769226;
        totalDuration = 0L;
        currDuration = 0L;
        leftInset = 0;
        rightInset = 0;
        normalLinePos = 0;
        progressLinePos = 0;
        // Bars fill at most 90% of the 48 dp wave height.
        barMaxHeight = waveHeight * 0.9F;
        cursorWidth = 0.0F;
        playRatio = 0.0F;
        progressRatio = 0.0F;
        ratioGap = 0.0F;
        spectrumLength = 0;
        spectrumIndex = 0;
        position = 0;
        init(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint = new Paint();
        progressPaint = new Paint();
        cursorPaint = new Paint();
        lineWidth = (float)DisplayUtils.dpToPixel(this.getContext(), 1.0F);
        lineGap = (float)DisplayUtils.dpToPixel(this.getContext(), 1.0F);
        waveHeight = (float)((int)DisplayUtils.dpToPixel(this.getContext(), 48.0F));
        screenWidth = DisplayUtils.getScreenWidth(this.getContext());
        itemsPerSecond = 2;
        itemStep = 2 * (lineWidth + lineGap);
        currX = 0.0F;
        barHeight = 0.0F;
        barTop = 0.0F;
        bgColor = -12368307;
        progressColor = -769226;
        totalDuration = 0L;
        currDuration = 0L;
        leftInset = 0;
        rightInset = 0;
        normalLinePos = 0;
        progressLinePos = 0;
        barMaxHeight = waveHeight * 0.9F;
        cursorWidth = 0.0F;
        playRatio = 0.0F;
        progressRatio = 0.0F;
        ratioGap = 0.0F;
        spectrumLength = 0;
        spectrumIndex = 0;
        position = 0;
        init(context);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint = new Paint();
        progressPaint = new Paint();
        cursorPaint = new Paint();
        lineWidth = (float)DisplayUtils.dpToPixel(this.getContext(), 1.0F);
        lineGap = (float)DisplayUtils.dpToPixel(this.getContext(), 1.0F);
        waveHeight = (float)((int)DisplayUtils.dpToPixel(this.getContext(), 48.0F));
        screenWidth = DisplayUtils.getScreenWidth(this.getContext());
        itemsPerSecond = 2;
        itemStep = 2 * (lineWidth + lineGap);
        currX = 0.0F;
        barHeight = 0.0F;
        barTop = 0.0F;
        bgColor = -12368307;
        progressColor = -769226;
        totalDuration = 0L;
        currDuration = 0L;
        leftInset = 0;
        rightInset = 0;
        normalLinePos = 0;
        progressLinePos = 0;
        barMaxHeight = waveHeight * 0.9F;
        cursorWidth = 0.0F;
        playRatio = 0.0F;
        progressRatio = 0.0F;
        ratioGap = 0.0F;
        spectrumLength = 0;
        spectrumIndex = 0;
        position = 0;
        init(context);
    }

    /**
     * Height stays as View measured it; width becomes the full scrollable width from
     * getTotalWidth.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension((int) this.getTotalWidth(), getMeasuredHeight());
    }
    static {
        TAG = "WaveView";
    }
}
