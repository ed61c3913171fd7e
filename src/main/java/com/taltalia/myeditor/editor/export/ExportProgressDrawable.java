/*
 * Draws an export progress indicator made of three RingProgressDrawable rings with a bitmap on top
 * of them. The image is revealed from the left according to percent. Custom Property objects let
 * ObjectAnimators drive each ring's radius, alpha and stroke width, plus the reveal percent, the
 * image paint's alpha and the image's vertical offset. Every setter calls invalidateSelf so that
 * the next draw picks up the new value. The constructor creates the rings and the paint before
 * initAnimators, because the animators capture those objects and read mSize, strokeWidth and
 * transTarget. setProgress forwards progress to the first ring only.
 */
package com.taltalia.myeditor.editor.export;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;

class ExportProgressDrawable extends Drawable {
    private RingProgressDrawable ringOne, ringTwo, ringThree;
    private ObjectAnimator ringOneZoomIn, ringTwoZoomIn, ringThreeZoomIn,
            ringOneFade, ringTwoFade, ringThreeFade,
            ringOneZoomOut, ringOneStrokeAnim, percentAnim, paintFade, transAnim;

    /**
     * These are reused and overwritten on every drawImage call instead of being allocated per
     * frame.
     */
    private RectF imageBounds = new RectF();
    private Rect imageSrc = new Rect();
    private Paint paint;
    private Bitmap image;
    private int strokeWidth;
    /**
     * Share of the image width shown, from 0 to 100; it starts at 0, so no image pixels are drawn
     * until percentProp raises it.
     */
    private int percent;
    private int mSize;
    /**
     * transTarget holds the constructor's translationY, and transOffset is the current amount
     * subtracted from the image's top edge.
     */
    private int transTarget;
    private int transOffset;

    /**
     * The setter uses the animated value directly as the ring radius; the zoom-in animators pass
     * both start and end values, so the getter's 0 is not used as a start.
     */
    private Property<RingProgressDrawable, Float> zoomInProp = new Property<RingProgressDrawable, Float>(Float.class, "zoomin") {
        @Override
        public void set(RingProgressDrawable object, Float value) {
            setZoomIn(object, value);
        }

        @Override
        public Float get(RingProgressDrawable object) {
            return getZoomIn(object);
        }

        public Float getZoomIn(RingProgressDrawable drawable) {
            return 0f;
        }

        public void setZoomIn(RingProgressDrawable drawable, Float value) {
            drawable.setRadius(value);
            invalidateSelf();
        }
    };

    /**
     * The fade animators pass only an end value, so ObjectAnimator takes the start from this
     * getter; each ring's alpha therefore animates from 0 to 33.
     */
    private Property<RingProgressDrawable, Integer> alphaProp = new Property<RingProgressDrawable, Integer>(Integer.class, "alpha") {
        @Override
        public void set(RingProgressDrawable object, Integer value) {
            setAlpha2(object, value);
        }

        @Override
        public Integer get(RingProgressDrawable object) {
            return getAlpha(object);
        }

        public void setAlpha2(RingProgressDrawable drawable, Integer value) {
            drawable.setAlpha(value);
            invalidateSelf();
        }

        public Integer getAlpha(RingProgressDrawable drawable) {
            return 0;
        }
    };

    /**
     * Radius is mSize / 2 minus the animated value; with size 200 the value runs from 0 (taken
     * from the getter) to 50, so the radius shrinks from 100 to 50.
     */
    private Property<RingProgressDrawable, Float> zoomOutProp = new Property<RingProgressDrawable, Float>(Float.class, "zoomout") {
        @Override
        public void set(RingProgressDrawable object, Float value) {
            setZoomOut(object, value);
        }

        @Override
        public Float get(RingProgressDrawable object) {
            return getZoomOut(object);
        }

        public Float getZoomOut(RingProgressDrawable drawable) {
            return 0f;
        }

        public void setZoomOut(RingProgressDrawable drawable, Float value) {
            drawable.setRadius(mSize / 2f - value);
            invalidateSelf();
        }
    };

    /**
     * Stroke width is strokeWidth minus the animated offset; the offset runs from 0 to strokeWidth
     * / 2, so a stroke of 8 narrows to 4.
     */
    private Property<RingProgressDrawable, Integer> strokeProp = new Property<RingProgressDrawable, Integer>(Integer.class, "zoomout2") {
        @Override
        public void set(RingProgressDrawable object, Integer value) {
            setStrokeOffset(object, value);
        }

        @Override
        public Integer get(RingProgressDrawable object) {
            return getStrokeOffset(object);
        }

        void setStrokeOffset(RingProgressDrawable d, Integer offset) {
            d.setStrokeWidth(strokeWidth - offset);
            invalidateSelf();
        }

        Integer getStrokeOffset(RingProgressDrawable d) {
            return 0;
        }
    };
    /**
     * The setter writes the enclosing drawable's percent field, and percentAnim targets this same
     * drawable; the getter's 0 makes the reveal run from 0 to 100.
     */
    private Property<ExportProgressDrawable, Integer> percentProp = new Property<ExportProgressDrawable, Integer>(Integer.class, "percent") {
        @Override
        public void set(ExportProgressDrawable object, Integer value) {
            setPercent(object, value);
        }

        @Override
        public Integer get(ExportProgressDrawable object) {
            return getPercent(object);
        }

        public void setPercent(ExportProgressDrawable drawable, Integer value) {
            percent = value;
            invalidateSelf();
        }

        public Integer getPercent(ExportProgressDrawable drawable) {
            return 0;
        }
    };

    /**
     * Because the getter returns 0, paintFade fades the image paint from fully transparent up to
     * 255.
     */
    private Property<Paint, Integer> paintAlphaProp = new Property<Paint, Integer>(Integer.class, "alpha") {
        @Override
        public void set(Paint object, Integer value) {
            setPaintAlpha(object, value);
        }

        @Override
        public Integer get(Paint object) {
            return getPaintAlpha(object);
        }

        public Integer getPaintAlpha(Paint p) {
            return 0;
        }

        public void setPaintAlpha(Paint p, Integer value) {
            p.setAlpha(value);
            invalidateSelf();
        }
    };

    /**
     * transOffset is transTarget minus the animated value, which runs from 0 to transTarget; the
     * image therefore starts shifted up by transTarget and settles at its resting position once
     * the offset reaches 0.
     */
    private Property<ExportProgressDrawable, Integer> transProp = new Property<ExportProgressDrawable, Integer>(Integer.class, "trans") {
        @Override
        public void set(ExportProgressDrawable object, Integer value) {
            setTrans(object, value);
        }

        @Override
        public Integer get(ExportProgressDrawable object) {
            return getTrans(object);
        }

        public Integer getTrans(ExportProgressDrawable drawable) {
            return 0;
        }

        public void setTrans(ExportProgressDrawable drawable, Integer value) {
            transOffset = transTarget - value;
            invalidateSelf();
        }
    };

    /**
     * @param size image size
     * @param strokeWidth stroke width
     * @param image image
     * @param translationY translationY from center
     */

    public ExportProgressDrawable(int size, int strokeWidth, Bitmap image, int translationY) {
        this.image = image;
        mSize = size;
        this.strokeWidth = strokeWidth;
        transTarget = translationY;

        // All three rings share the bounds 0..size and draw over one another at the same origin.
        ringOne = new RingProgressDrawable(size);
        ringOne.setBounds(0, 0, size, size);
        ringOne.setStrokeWidth(strokeWidth);

        ringTwo = new RingProgressDrawable(size);
        ringTwo.setBounds(0, 0, size, size);
        ringTwo.setStrokeWidth(strokeWidth);

        ringThree = new RingProgressDrawable(size);
        ringThree.setBounds(0, 0, size, size);
        ringThree.setStrokeWidth(strokeWidth);

        paint = new Paint();
        paint.setAntiAlias(true);

        // This must come after the rings and paint exist, because each animator captures its
        // target object when it is created.
        initAnimators();
    }
    
    private void drawImage(Canvas canvas) {
        // With no bitmap, only the rings are drawn.
        if (image == null)  return;

        imageSrc.left = 0;
        imageSrc.top = 0;
        // The source and destination widths both scale by percent, so the image is cropped rather
        // than stretched; a 120 px wide image at percent 50 shows its left 60 px.
        imageSrc.right = image.getWidth() * percent / 100;
        imageSrc.bottom = image.getHeight();
        // Integer division centres the image within the size box, offset by strokeWidth; size 200,
        // stroke 8 and width 120 give left = 100 + 8 - 60 = 48.
        imageBounds.left = mSize / 2 + strokeWidth - image.getWidth() / 2;
        imageBounds.top = mSize / 2 + strokeWidth - image.getHeight() / 2 - transOffset;
        imageBounds.right = imageBounds.left + image.getWidth() * percent / 100;
        imageBounds.bottom = imageBounds.top + image.getHeight();
        canvas.drawBitmap(image, imageSrc, imageBounds, paint);
    }
    
    private void initAnimators() {
        // Each ring grows from 80% to 100% of mSize / 2; the start delays are 0 for ringTwo, 150
        // ms for ringThree and 300 ms for ringOne, which staggers them.
        ringOneZoomIn = ObjectAnimator.ofFloat(ringOne, zoomInProp, 0.8f * mSize / 2, mSize / 2);
        ringOneZoomIn.setDuration(462);
        ringOneZoomIn.setStartDelay(300);
        ringOneZoomIn.setInterpolator(new DecelerateInterpolator());

        ringThreeZoomIn = ObjectAnimator.ofFloat(ringThree, zoomInProp, 0.8f * mSize / 2, mSize / 2);
        ringThreeZoomIn.setDuration(462);
        ringThreeZoomIn.setStartDelay(150);
        ringThreeZoomIn.setInterpolator(new DecelerateInterpolator());

        ringTwoZoomIn = ObjectAnimator.ofFloat(ringTwo, zoomInProp, 0.8f * mSize / 2, mSize / 2);
        ringTwoZoomIn.setDuration(462);
        ringTwoZoomIn.setInterpolator(new DecelerateInterpolator());

        // The fades use the same delays and duration as the matching zoom-ins, so each ring
        // brightens while it grows.
        ringOneFade = ObjectAnimator.ofInt(ringOne, alphaProp, 33);
        ringOneFade.setDuration(462);
        ringOneFade.setStartDelay(300);
        ringOneFade.setInterpolator(new DecelerateInterpolator());

        ringThreeFade = ObjectAnimator.ofInt(ringThree, alphaProp, 33);
        ringThreeFade.setDuration(462);
        ringThreeFade.setStartDelay(150);
        ringThreeFade.setInterpolator(new DecelerateInterpolator());

        ringTwoFade = ObjectAnimator.ofInt(ringTwo, alphaProp, 33);
        ringTwoFade.setDuration(462);
        ringTwoFade.setInterpolator(new DecelerateInterpolator());

        // ringOneZoomOut and ringOneStrokeAnim run for the same 330 ms, so ring one shrinks and
        // thins together.
        ringOneZoomOut = ObjectAnimator.ofFloat(ringOne, zoomOutProp, 0.5f * mSize / 2);
        ringOneZoomOut.setDuration(330);
        ringOneZoomOut.setInterpolator(new DecelerateInterpolator());

        ringOneStrokeAnim = ObjectAnimator.ofInt(ringOne, strokeProp, strokeWidth / 2);
        ringOneStrokeAnim.setDuration(330);
        ringOneStrokeAnim.setInterpolator(new DecelerateInterpolator());

        // The reveal starts after 264 ms, later than the paint fade and the translation, which
        // both start after 200 ms.
        percentAnim = ObjectAnimator.ofInt(this, percentProp, 100);
        percentAnim.setDuration(330);
        percentAnim.setStartDelay(264);
        percentAnim.setInterpolator(new DecelerateInterpolator());

        paintFade = ObjectAnimator.ofInt(paint, paintAlphaProp, 255);
        paintFade.setDuration(330);
        paintFade.setStartDelay(200);
        paintFade.setInterpolator(new DecelerateInterpolator());

        transAnim = ObjectAnimator.ofInt(this, transProp, transTarget);
        transAnim.setDuration(330);
        transAnim.setStartDelay(200);
        transAnim.setInterpolator(new DecelerateInterpolator());
    }

    @Override
    public void draw(Canvas canvas) {
        // The rings are drawn first, so the image is painted on top of them.
        ringOne.draw(canvas);
        ringTwo.draw(canvas);
        ringThree.draw(canvas);
        drawImage(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    /**
     * Only ring one shows progress; ringTwo and ringThree take part only in the animations.
     */
    public void setProgress(int progress) {
        ringOne.setProgress(progress);
        invalidateSelf();
    }

}
