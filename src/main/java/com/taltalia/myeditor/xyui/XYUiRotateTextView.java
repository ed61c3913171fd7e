/*
 * Draws a TextView's text itself on a rotated canvas, turning from the current angle to a
 * requested one over time. setDegree stores the angle, and update() reduces it modulo 360, picks
 * the shorter direction and sets an end time; onDraw then works out currentDegree from the elapsed
 * time and invalidates until the target is reached. rotateLocation chooses between centred lines
 * turning about the view centre and one line pinned to the top-left or top-right corner.
 */
package com.taltalia.myeditor.xyui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.taltalia.myeditor.R;

import java.util.ArrayList;

public class XYUiRotateTextView extends TextView {
    /**
     * Any value other than 0, 1 or 2 makes onDraw draw no text.
     */
    private int rotateLocation = 0; // 0 center; 1 left; 2 right
    private int currentDegree = 0;
    private int startDegree = 0;
    private int targetDegree = 0;
    private boolean clockwise = false;
    private long animStartTime = 0;
    private long animEndTime = 0;
    /**
     * Time in ms for a 180-degree turn; shorter turns get a share of it in proportion to their
     * angle.
     */
    private long animDuration = 0L;
    private TextView pairedTextView = null;
    private int degree = 0;

    private Paint mPaint = new Paint();
    private TextPaint textPaint = new TextPaint();
    private boolean shadowOn = true; //Whether it has a shadow
    private ArrayList<String> leftAlignLanguages;
    private Context mContext;

    /**
     * Reads the shadow flag with a default of false when the attribute is absent; the
     * three-argument constructor defaults to true.
     */
    public XYUiRotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XYUiRotateTextView);
        shadowOn = a.getBoolean(R.styleable.XYUiRotateTextView_isShadowOn, false);
        initLanguages();
        degree = a.getInt(R.styleable.XYUiRotateTextView_rotation, 0);
        a.recycle();
        // animDuration is still 0 here, so the end time equals the start and the first draw shows
        // the XML angle with no animation.
        update();

    }

    public XYUiRotateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XYUiRotateTextView);
        shadowOn = a.getBoolean(R.styleable.XYUiRotateTextView_isShadowOn, true);
        initLanguages();
        degree = a.getInt(R.styleable.XYUiRotateTextView_rotation, 0);
        a.recycle();
        update();
    }

    /**
     * No attributes are read, so shadowOn keeps its field default of true and the angle stays 0
     * until setDegree is called.
     */
    public XYUiRotateTextView(Context context) {
        super(context);
        this.mContext = context;
        initLanguages();
    }

    private void initLanguages() {
        //Ukrainian, Kazakh, Macedonian, Persian, Greek
        leftAlignLanguages = new ArrayList<String>();
        leftAlignLanguages.add("uk");
        leftAlignLanguages.add("kk");
        leftAlignLanguages.add("mk");
        leftAlignLanguages.add("fa");
        leftAlignLanguages.add("el");
    }

    private void update() {
        // Reduces the angle modulo 360, e.g. -90 becomes -90 + 360 = 270 and 725 becomes 5.
        int temp = degree;
        if (temp >= 0) {
            degree = temp % 360;
        } else {
            degree = temp % 360 + 360;
        }
        // A request for the angle already targeted returns here, so a turn in progress keeps its
        // start and end times.
        if (degree == targetDegree) {
            return;
        } else {
            targetDegree = degree;
        }
        startDegree = currentDegree;
        animStartTime = AnimationUtils.currentAnimationTimeMillis();
        // Picks the shorter way round: from 10 to 350, dis is 340, then 340 - 360 = -20, so the
        // turn is 20 degrees with clockwise false.
        int dis = targetDegree - currentDegree;
        if (dis < 0)
            dis += 360;
        if (dis > 180)
            dis -= 360;
        clockwise = (dis >= 0);
        // Time scales with angle: 90 degrees at an animDuration of 300 ends 90 * 300 / 180 = 150
        // ms after the start.
        animEndTime = animStartTime + (Math.abs(dis) * animDuration) / 180L;
        invalidate();
    }

    /**
     * Offset, in half line heights, of a 1-based line: two lines get -1 and +1, three get -2, 0
     * and +2, and a single line or any block over three lines gets 0.
     */
    public int getLineShift(int totalLines, int line) {
        int result = 0;

        if (1 == totalLines) {
            result = 0;
        } else if (2 == totalLines) {
            if (line == 1) {
                result = -1;
            } else if (line == 2) {
                result = 1;
            }
        } else if (3 == totalLines) {
            if (line == 1) {
                result = -2;
            } else if (line == 3) {
                result = 2;
            }
        }
        return result;
    }

    /**
     * super.onDraw is never called, so TextView's own drawing is skipped and only the text drawn
     * here appears, in the current text colour and size.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        //Set the animation and slowly display the degrees
        if (currentDegree != targetDegree) {
            long nowTime = AnimationUtils.currentAnimationTimeMillis();
            if (nowTime < animEndTime && animDuration > 0) {
                // Progress is linear: dt * 180 / animDuration degrees, signed by direction, e.g.
                // 75 ms at 300 gives 45; after animEndTime the angle snaps to the target.
                int dt = (int) (nowTime - animStartTime);
                long deltaDegree = (clockwise ? dt : -dt) * 180 / animDuration;
                int tmpDegree = (int) (startDegree + deltaDegree);
                if (tmpDegree >= 0) {
                    currentDegree = tmpDegree % 360;
                } else {
                    currentDegree = tmpDegree % 360 + 360;
                }
                invalidate();
            } else {
                currentDegree = targetDegree;
            }

        }

        int textColor = this.getCurrentTextColor();
        float tSize = this.getTextSize();
        String text = this.getText() + "";
        int index = text.indexOf("\n");
        int j = 0;
        // There is one slot for each line of the text.
        String[] lines = new String[text.split("\n", -1).length];
        String rest = text;
        // Splits at each newline by hand; j ends as the index of the last line, so j + 1 is the
        // line count, and a trailing newline leaves an empty last line.
        while (-1 != index) {
            lines[j++] = rest.substring(0, index);
            rest = rest.subSequence(index + 1, rest.length()) + "";
            index = rest.indexOf("\n");
        }
        lines[j] = rest.substring(0, rest.length());

        int pLeft = getPaddingLeft();
        int pTop = getPaddingTop();
        int pRight = getPaddingRight();
        int pBottom = getPaddingBottom();
        int width = getWidth() - pLeft - pRight;
        int height = getHeight();

        //Initialize painting style
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(tSize);
        float baseline = textPaint.ascent();

        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(textColor);
        mPaint.setTextSize(tSize);
        baseline = mPaint.ascent();

        float textWith = mPaint.measureText(text);   //get width
        float xC = pLeft + width;
        float yC = (height - pTop - pBottom) / 2;   // y-coordinate of the center point

        float descent = mPaint.descent();
        float ascent = mPaint.ascent();

        baseline = mPaint.descent();

        float textHeight = mPaint.descent() - mPaint.ascent();    //Get height

        //Rotate the canvas
        canvas.save();

        int width1 = this.getMeasuredWidth();
        int height1 = this.getMeasuredHeight();
        // The language code of the configuration's locale picks the left-aligned layout when it is
        // in leftAlignLanguages.
        String language = this.mContext.getResources().getConfiguration().locale.getLanguage();
        if (rotateLocation == 0) {
            boolean compatible = false;
            for (int i = 0; i < leftAlignLanguages.size(); i++) {
                if (language.equals(leftAlignLanguages.get(i))){
                    compatible = true;
                    break;
                }
            }

            if (compatible) {
                mPaint.setTextAlign(Paint.Align.LEFT);
                if (shadowOn) {
                    mPaint.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK);
                }
                // Turns about the centre of the measured view; the angle is negated, so a positive
                // degree turns the text counter-clockwise.
                canvas.rotate(-currentDegree, width1 / 2, height1 / 2);
                for (int k = 0; k <= j; k++) {
                    float ofhset = getLineShift(j + 1, k + 1) * textHeight / 2;
                    float baseH = textHeight / 2;
                    baseline = mPaint.descent();
                    String line = lines[k];
                    // Start x falls by 6.5 per character from 50, counting one fewer when the line
                    // has a space: Hello gives 50 - 5 * 6.5 = 17.5.
                    float x = (float) (50 - (line.contains(" ") ? line.length() - 1 : line.length()) * 6.5);
                    canvas.drawText(lines[k].trim(), x, ofhset + yC + baseH - baseline, mPaint);
                }
            } else {
                mPaint.setTextAlign(Paint.Align.CENTER);
                if (shadowOn) {
                    mPaint.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK);
                }
                canvas.rotate(-currentDegree, width1 / 2, height1 / 2);
                for (int k = 0; k <= j; k++) {
                    String lineStr = lines[k];
                    // Lines stack about yC: with textHeight 40 and descent 8, two lines get
                    // baselines at yC - 20 + 20 - 8 = yC - 8 and yC + 32.
                    float ofhset = getLineShift(j + 1, k + 1) * textHeight / 2;
                    float baseH = textHeight / 2;
                    baseline = mPaint.descent();
                    float x = (float) ((width / 2) + pLeft);
                    canvas.drawText(lineStr, x, ofhset + yC + baseH - baseline, mPaint);
                }
            }
        } else if (rotateLocation == 1) {
            mPaint.setTextAlign(Paint.Align.LEFT);
            if (shadowOn) {
                mPaint.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK);
            }
            // The left-aligned mode mirrors the right one: one line, pivoting near the top-left corner.
            canvas.rotate(-currentDegree, pLeft + textHeight / 2, pTop + textHeight / 2);
            // A baseline of -ascent puts the glyph tops at y 0, e.g. ascent -30 gives baseline 30.
            canvas.drawText(text, pLeft, -mPaint.ascent(), mPaint);
        } else if (rotateLocation == 2) {
            mPaint.setTextAlign(Paint.Align.RIGHT);
            if (shadowOn) {
                mPaint.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK);
            }
            // Pivots half a line height in from the right content edge and below the top padding.
            canvas.rotate(-currentDegree, xC - textHeight / 2, pTop + textHeight / 2);
            baseline = mPaint.ascent();
            // With Align.RIGHT the text ends at xC, the right edge of the content area.
            canvas.drawText(text, xC, -baseline, mPaint);
        }

        //Restore drawing
        canvas.restore();
    }

    public void setDegree(int degree) {
        // A rate of 1 ms per 180 degrees, so turns under 180 degrees get 90 * 1 / 180 = 0 ms and
        // show at once.
        animDuration = 1L;
        this.degree = degree;
        update();
    }

    /**
     * duration is the time for a 180-degree turn; update() scales it by the angle actually turned.
     */
    public void setDegree(int degree, long duration) {
        animDuration = duration;
        this.degree = degree;
        update();
    }

    /**
     * Stores the mode and a paint alignment that onDraw sets again itself; nothing is invalidated
     * here, so the change shows at the next draw.
     */
    public void setRotateLocation(int location) {
        this.rotateLocation = location;
        switch (this.rotateLocation){
            case 0:
                this.mPaint.setTextAlign(Paint.Align.CENTER);
                break;
            case 1:
                this.mPaint.setTextAlign(Paint.Align.LEFT);
                break;
            case 2:
                this.mPaint.setTextAlign(Paint.Align.RIGHT);
            default:
                break;
        }
    }

    public void setShadow(boolean f) {
        this.shadowOn = f;
    }
}
