/*
 * Draws a custom rounded record button and runs a two-state record/stop toggle. A tap goes through
 * onToggle, which asks the RecordListener whether toggling and starting are allowed. Starting sets
 * drawState to 2 and starts a 100 ms Flowable timer whose ticks reach the listener's onTick.
 * Stopping returns the state to 1, calls onStop and disposes the timer. All painting happens in
 * onDraw, which uses the measured size and picks colors, fill, text and icon from enable and
 * drawState.
 */
package com.taltalia.myeditor.editorx.board.audio.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.util.DensityUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

public class RecordButtonView extends View implements View.OnClickListener {

    public static final String TAG = "RecordButtonView";

    public interface RecordListener {
        boolean canStart();

        void onStart();

        void onTick();

        void onStop();

        boolean canToggle();
    }


    /**
     * When false, taps are ignored and the grey look is drawn. setEnable also redraws, but writing
     * the field directly does not, and neither stops a running recording.
     */
    public boolean enable = true;
    /**
     * Read in field initializers, which run after the View constructor has set the context; init
     * later adjusts and uppercases both texts.
     */
    public String startText =
            getContext().getResources().getString(R.string.xiaoying_str_editor_record_start);
    public String stopText =
            getContext().getResources().getString(R.string.xiaoying_str_com_task_state_stopped);
    private Drawable icon;

    private Paint mPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint strokePaint = new Paint();

    /**
     * Set from the raw start text here, then set again from the adjusted text in init.
     */
    private String text = startText;

    private int drawState = 1; // 1---record 2--- stop
    private RecordListener callback;

    private int width;
    private int height;

    private RectF outerRect = new RectF();
    private RectF innerRect = new RectF();
    private Rect iconBounds = new Rect();

    private Disposable recordSubscription;
    private Disposable timerSubscription;

    public RecordButtonView(Context context) {
        super(context);
        init();
    }

    public RecordButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * State 2 draws a red outline with red stop text and the pause icon. State 1 fills the box red
     * and draws dark text with the record icon. The icon drawable is loaded again on every draw.
     */
    private void drawEnabled(Canvas canvas) {
        drawOuterBorder(canvas, 0xFFF44336);

        if (2 == drawState) {
            text = stopText;
            drawText(canvas, 0xFFF44336);
            icon = getContext().getDrawable(R.drawable.editorx_audio_record_pause_btn_icon);
        } else {
            drawInnerFill(canvas, 0xFFF44336);
            drawText(canvas, 0xFF15171A);
            icon = getContext().getDrawable(R.drawable.editorx_audio_record_btn_icon);
        }

        drawIcon(canvas, 0xFF);
    }

    private void drawDisabled(Canvas canvas) {
        drawOuterBorder(canvas, 0xFF313338);
        drawInnerFill(canvas, 0xFF313338);
        drawText(canvas, 0xFF63656B);

        icon = getContext().getDrawable(R.drawable.editorx_audio_record_btn_grey_icon);
        drawIcon(canvas, 0xFF);
    }

    /**
     * Returns with no change when canStart is false. The state is set and a redraw requested
     * before onStart. Because the interval's first tick comes at 0 ms, onTick follows right after
     * the start and then every 100 ms.
     */
    private void startRecording() {
        if (!callback.canStart()) {
            return;
        }
        drawState = 2;
        invalidate();
        callback.onStart();
        // ticks every 100 ms on the main thread while recording
        timerSubscription = Flowable
                .interval(0L, 100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecordButtonTimeConsumer(this));
    }

    /**
     * The tick count is ignored; each tick only forwards to whichever listener is current, which
     * may have been replaced or cleared.
     */
    final void onTick(Long tick) throws Exception {
        RecordListener listener = this.callback;
        if (listener != null) {
            listener.onTick();
        }
    }

    /**
     * Disposes and nulls both handles, so a second call does nothing.
     */
    private void releaseSubscriptions() {
        if (recordSubscription != null) {
            recordSubscription.dispose();
            recordSubscription = null;
        }
        if (timerSubscription != null) {
            timerSubscription.dispose();
            timerSubscription = null;
        }
    }

    private void drawOuterBorder(Canvas canvas, int color) {
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DensityUtils.dip2px(getContext(), 1));
        outerRect.left = 0;
        outerRect.right = width;
        outerRect.top = 0;
        outerRect.bottom = height;
        // Insetting by the 1 dp stroke width keeps the stroke inside the view instead of letting
        // it be clipped at the edges.
        outerRect.inset(DensityUtils.dip2px(getContext(), 1), DensityUtils.dip2px(getContext(), 1));
        canvas.drawRoundRect(outerRect,
                DensityUtils.dip2px(getContext(), 6),
                DensityUtils.dip2px(getContext(), 6), strokePaint);
    }

    private void drawInnerFill(Canvas canvas, int color) {
        mPaint.setColor(color);
        innerRect.left = 0;
        innerRect.right = width;
        innerRect.top = 0;
        innerRect.bottom = height;

        canvas.drawRoundRect(innerRect,
                DensityUtils.dip2px(getContext(), 6),
                DensityUtils.dip2px(getContext(), 6), mPaint);
    }

    private void drawText(Canvas canvas, int color) {
        textPaint.setAntiAlias(true);
        textPaint.setColor(color);
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 16));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setLetterSpacing(0.08f);
        textPaint.setFakeBoldText(true);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The text's center x is (width + offset + textWidth/2)/2. At 2 px per dp, with width 300,
        // an offset of 18 and text 100 px wide, this gives 184, so the text spans 134 to 234. For
        // the same sizes, drawIcon places the 48 px icon at 76 to 124.
        int offset = DensityUtils.dip2px(getContext(), 18) / 2;
        // The baseline height/2 - (top + bottom)/2 centers the glyph box vertically, because top
        // is negative.
        canvas.drawText(text,
                (width + offset +
                        textPaint.measureText(text) / 2f) / 2f,
                height / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2,
                textPaint);
    }

    private void drawIcon(Canvas canvas, int alpha) {
        // Measures the text with textPaint as configured in drawText, so drawIcon must follow
        // drawText in each draw pass.
        iconBounds.left = (int) (width -
                DensityUtils.dip2px(getContext(), 24) - textPaint.measureText(text)) / 2;
        iconBounds.top = (height - DensityUtils.dip2px(getContext(), 24)) / 2;
        iconBounds.right = iconBounds.left + DensityUtils.dip2px(getContext(), 24);
        iconBounds.bottom = iconBounds.top + DensityUtils.dip2px(getContext(), 24);
        icon.setBounds(iconBounds);
        icon.setAlpha(alpha);
        icon.draw(canvas);
    }

    private void init() {
        setOnClickListener(this);
        icon = getContext().getDrawable(R.drawable.editorx_audio_record_btn_icon);

        // Pads the start text with two trailing spaces and drops the first space from the stop
        // text before uppercasing both; any exception is only printed.
        try {
            startText = startText.toUpperCase() + "  ";
            stopText = stopText.replaceFirst(" ", "").toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        text = startText;
    }

    /**
     * Does nothing when disabled, when there is no callback, or when canToggle is false; otherwise
     * state 1 starts recording and state 2 stops it.
     */
    public void onToggle() {
        if (enable) {
            if (callback != null && callback.canToggle()) {
                if (1 == drawState) {
                    startRecording();
                } else if (2 == drawState) {
                    stopRecording();
                }
            }
        }
    }

    /**
     * Expects a callback, since it is called without a null check.
     */
    public void stopRecording() {
        // Unlike starting, stopping asks no permission, and the timer is released only after
        // onStop has run.
        drawState = 1;
        text = startText;
        callback.onStop();
        releaseSubscriptions();
        invalidate();
    }

    /**
     * Returns 1 while idle and 2 while recording.
     */
    public int getDrawTypeState() {
        return drawState;
    }


    @Override
    public void onClick(View v) {
        onToggle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the tick timer so that no onTick arrives after the view leaves the window.
        releaseSubscriptions();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read on each draw; every drawing helper uses these fields for its geometry.
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        mPaint.setAntiAlias(true);
        if (enable) {
            drawEnabled(canvas);
        } else {
            drawDisabled(canvas);
        }
    }

    public void setCallback(RecordListener callback) {
        this.callback = callback;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        // Redraws so that the color scheme matches the new value.
        invalidate();
    }
}
