/*
 * Draws a horizontal strip of equal-width color blocks from one of seven palettes, with a rounded
 * thumb. The thumb either sits on the block matching currColor or snaps to the block under the
 * finger while dragging. Touch events clamp the x position to the strip, turn it into a block
 * index (currSeekPos) and a color, and report them through ColorChangeListener; onDraw then
 * repeats the same mapping to place the thumb. After each draw, an optional CircleShadowView in a
 * parent ViewGroup is moved above the thumb. Settings come from XML attributes or a Builder, and
 * both fall back to the Builder's defaults.
 */
package com.taltalia.myeditor.editorx.widget.seekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editorx.util.DensityUtils;

public class ColorBarBgView extends View {

  /**
   * Palette for colorType 1 and for any type outside 2 to 7; it holds 29 colors, which matters to
   * addColor. These arrays are public, static and non-final, so every instance shares them;
   * addColor builds a new array instead of writing into this one.
   */
  public static int[] DEFAULT_COLORS = new int[] {
      0xFFFFFFFF,
      0xFF999999,
      0xFF333333,
      0xFF000000,
      0xFFFF7C7C,
      0xFFEE3131,
      0xFFF48FB1,
      0xFFBA68C8,
      0xFF7B1FA2,
      0xFF9575CD,
      0xFF5E35B1,
      0xFF9FA8DA,
      0xFF303F9F,
      0xFF81D4FA,
      0xFF0277BD,
      0xFF26C6DA,
      0xFF00838F,
      0xFF80CBC4,
      0xFF00796B,
      0xFF81C784,
      0xFF388E3C,
      0xFFE6EE9C,
      0xFFFFEB3B,
      0xFFFFCC80,
      0xFFFB8C00,
      0xFFFFAB91,
      0xFFE64A19,
      0xFFA1887F,
      0xFF5D4037
  };

  /**
   * Palettes for colorType 2 to 7, nine colors each, chosen by updateColors.
   */
  public static int[] PALETTE_TYPE2 = new int[] {
      0xFFBCAAA4,
      0xFF795548,
      0xFF6D4C41,
      0xFFFFFFFF,
      0xFF9E9E9E,
      0xFF000000,
      0xFFB0BEC5,
      0xFF607D8B,
      0xFF37474F
  };

  public static int[] PALETTE_TYPE3 = new int[] {
      0xFFF0A6B0,
      0xFFEC407A,
      0xFFAD1457,
      0xFFEF9A9A,
      0xFFF44336,
      0xFFB71C1C,
      0xFFFFAB91,
      0xFFFF5722,
      0xFFBF360C
  };

  public static int[] PALETTE_TYPE4 = new int[] {
      0xFFCE93D8,
      0xFFAB47BC,
      0xFF6A1B9A,
      0xFFB39DDB,
      0xFF673AB7,
      0xFF4527A0,
      0xFF9FA8DA,
      0xFF3F51B5,
      0xFF283593
  };

  public static int[] PALETTE_TYPE5 = new int[] {
      0xFF90CAF9,
      0xFF2196F3,
      0xFF1565C0,
      0xFF81D4FA,
      0xFF03A9F4,
      0xFF0277BD,
      0xFF80DEEA,
      0xFF00BCD4,
      0xFF00838F
  };

  public static int[] PALETTE_TYPE6 = new int[] {
      0xFF80CBC4,
      0xFF009688,
      0xFF00695C,
      0xFFA5D6A7,
      0xFF4CAF50,
      0xFF2E7D32,
      0xFFC5E1A5,
      0xFF8BC34A,
      0xFF558B2F
  };

  public static int[] PALETTE_TYPE7 = new int[] {
      0xFFFFF59D,
      0xFFFFEB3B,
      0xFFF9A825,
      0xFFFFE082,
      0xFFFFC107,
      0xFFFF8F00,
      0xFFFFCC80,
      0xFFFF9800,
      0xFFEF6C00
  };

  /**
   * Palette currently drawn, one block per entry. It is set by updateColors and replaced by
   * addColor, and its length fixes the block width.
   */
  public int[] colors;
  private CircleShadowView shadowView;
  private int bgHeight;
  private int colorType;
  private int thumbWidth;
  private int thumbHeight;
  private int thumbBorderWidth;
  private int thumbBorderColor;
  private int bgLeftPadding, bgRightPadding;
  private int topTextBgSpace;
  /**
   * Color shown by the thumb. -1 is also the int value of opaque white 0xFFFFFFFF, which
   * drawStaticThumb treats as unset.
   */
  private int currColor = -1;
  private int thumbRadius;
  private Paint mPaint = new Paint();
  private Paint borderPaint = new Paint();
  private RectF bgRect = new RectF();
  private RectF thumbRect = new RectF();
  /**
   * thumbX is the thumb's left edge; touch handling and both thumb draws rewrite it before
   * drawThumb reads it. thumbCenterX is set only on ACTION_MOVE and in drawScrollThumb, and the
   * shadow is centered on it in LTR.
   */
  private float shadowTranslationX, thumbX, thumbCenterX;
  private int colorIndex;
  private boolean isRtl;
  private int drawX;
  /**
   * Both hold the strip width divided by colors.length: colorWidth is set in onDraw, stepWidth in
   * drawColorBlocks. stepWidth stays 0 until the first draw, and colorAtX divides by it.
   */
  private float colorWidth, stepWidth;
  private ViewGroup shadowParent;
  private ColorChangeListener listener;
  /**
   * False only between setCurrColor and the end of the next onDraw, so that frame shows the
   * requested color instead of the color under the last touch.
   */
  private boolean colorFollowsThumb = true;
  private boolean thumbEnabled = true;
  private RectF insetRect;
  private int width;
  private int touchX;
  private Path clipPath = new Path();
  /**
   * Each instance has its own. A touch on this bar switches it to the snapped thumb, and init
   * switches it back to the static thumb. It is not reset on ACTION_UP.
   */
  private int STATUS;
  /**
   * Index of the selected block, written by colorAtX and by addColor when the color is already
   * present. It places the snapped thumb and the shadow, and it is reported to the listener.
   */
  private int currSeekPos = 0;

  /**
   * Used by inflation or plain code: readAttributes reads the attributes and takes Builder
   * defaults for anything not set.
   */
  public ColorBarBgView(Context context) {
    super(context);
    setLayerType(LAYER_TYPE_SOFTWARE, null);
    readAttributes(context, null);
  }

  public ColorBarBgView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setLayerType(LAYER_TYPE_SOFTWARE, null);
    readAttributes(context, attrs);
  }

  public ColorBarBgView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setLayerType(LAYER_TYPE_SOFTWARE, null);
    readAttributes(context, attrs);
  }

  /**
   * Used by Builder.build; every value comes from the builder.
   */
  public ColorBarBgView(Builder builder) {
    super(builder.context);
    setLayerType(LAYER_TYPE_SOFTWARE, null);
    applyBuilder(builder);
    init();
  }

  /**
   * Each styled attribute falls back to the value a fresh Builder would use; with no attrs, the
   * Builder defaults are applied as a whole. Both paths end in init, which selects the palette
   * from colorType.
   */
  private void readAttributes(Context context, AttributeSet attrs) {
    Builder builder = new Builder(context);
    if (attrs == null) {
      applyBuilder(builder);
      return;
    }
    TypedArray ta =
        context.obtainStyledAttributes(attrs, R.styleable.ColorSeekBar);
    bgHeight = ta.getDimensionPixelOffset(R.styleable.ColorSeekBar_csb_bg_height,
        builder.bgHeight);
    colorType =
        ta.getInt(R.styleable.ColorSeekBar_csb_color_type, builder.colorType);
    thumbWidth =
        ta.getDimensionPixelOffset(R.styleable.ColorSeekBar_csb_thumb_width,
            builder.thumbWidth);
    thumbHeight =
        ta.getDimensionPixelOffset(R.styleable.ColorSeekBar_csb_thumb_height,
            builder.thumbHeight);
    thumbBorderWidth = ta.getDimensionPixelOffset(
        R.styleable.ColorSeekBar_csb_thumb_border_width, builder.thumbBorderWidth);
    thumbBorderColor =
        ta.getColor(R.styleable.ColorSeekBar_csb_thumb_border_color,
            builder.thumbBorderColor);
    bgLeftPadding = ta.getDimensionPixelOffset(
        R.styleable.ColorSeekBar_csb_bg_left_padding, builder.bgLeftPadding);
    bgRightPadding = ta.getDimensionPixelOffset(
        R.styleable.ColorSeekBar_csb_bg_right_padding, builder.bgRightPadding);
    topTextBgSpace = ta.getDimensionPixelOffset(
        R.styleable.ColorSeekBar_csb_top_text_bg_space, builder.topTextBgSpace);
    currColor =
        ta.getColor(R.styleable.ColorSeekBar_csb_default_color,
            builder.defaultColor);
    thumbRadius = ta.getInt(R.styleable.ColorSeekBar_csb_thumb_radius,
        builder.thumbRadius);
    ta.recycle();
    init();
  }

  /**
   * Draws the strip clipped to a rounded rectangle, then the thumb without the clip, then moves
   * the shadow. drawColorBlocks must run before drawScrollThumb because it sets stepWidth. The
   * thumb draw must come before updateShadowPosition, which reads thumbCenterX and currSeekPos.
   */
  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    width = getMeasuredWidth();
    // This is float division, matching stepWidth in drawColorBlocks, so the clip ends where the
    // last block does.
    colorWidth = (getMeasuredWidth() - bgLeftPadding - bgRightPadding) / (float) colors.length;
    mPaint.setAntiAlias(true);
    borderPaint.setAntiAlias(true);
    borderPaint.setColor(thumbBorderColor);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(thumbBorderWidth);
    canvas.save();
    clipPath.reset();
    // The clip is vertically centered in the thumb-high view: with thumbHeight 84 and bgHeight 72
    // it spans y 6 to 78, and it ends at bgLeftPadding plus the full strip width.
    clipPath.addRoundRect(bgLeftPadding, (thumbHeight - bgHeight) / 2f,
        bgLeftPadding + colorWidth * colors.length, thumbHeight - (thumbHeight - bgHeight) / 2f,
        thumbRadius, thumbRadius, Path.Direction.CW);
    canvas.clipPath(clipPath);
    drawColorBlocks(canvas);
    canvas.restore();
    // The thumb is drawn after restore so it can reach above and below the strip. STATUS 1, set by
    // a touch, snaps it to the touched block; otherwise it sits on the block holding currColor.
    if (thumbEnabled) {
      if (1 == STATUS) {
        drawScrollThumb(canvas);
      } else {
        drawStaticThumb(canvas);
      }
      updateShadowPosition();
    }
    colorFollowsThumb = true;
  }

  /**
   * Keeps the width the layout offers and forces the height to thumbHeight. LAYOUT_DIRECTION_RTL
   * equals 1, so isRtl is true for right-to-left layouts; it is refreshed on every measure.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(getMeasuredWidth(), thumbHeight);
    isRtl = 1 == getLayoutDirection();
  }

  /**
   * Returns true for every event, so the view receives the whole gesture. DOWN and MOVE both clamp
   * x to the strip, map it to a block and update currColor and currSeekPos before calling the
   * listener, so callbacks see the new values before the redraw. UP and CANCEL give interception
   * back to the parent and report the final color.
   */
  @SuppressLint("ClickableViewAccessibility") @Override public boolean onTouchEvent(MotionEvent e) {
    switch (e.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        touchX = (int) e.getX();
        LogUtilsV2.d(
            "ColorBarBgView : down x = " + touchX + " , width = " + width + " , bgLeftPadding = "
                + bgLeftPadding + " , bgRightPadding = " + bgRightPadding);
        STATUS = 1;
        // 告诉ViewGroup，ACTION_MOVE + ACTION_UP 都不允许拦截
        getParent().requestDisallowInterceptTouchEvent(true);
        // Shows the thumb again if setThumbEnable(false) had hidden it.
        setThumbEnable(true);
        invalidate();
        // invalidate only schedules a redraw, so thumbX and currColor computed after it are still
        // ready before onDraw runs.
        thumbX = getThumbLeft();
        if (colorFollowsThumb) {
          // Example: with paddings 35, width 400 and 29 colors, stepWidth is 330/29, about 11.38;
          // a touch at x 100 gives 65 / 11.38 = 5.7, so block 5.
          currColor = colorAtX(thumbX - (isRtl ? bgRightPadding : bgLeftPadding));
        }
        if (null != listener) {
          listener.onTouchDown(currColor);
        }
        break;
      case MotionEvent.ACTION_MOVE:
        touchX = (int) e.getX();
        LogUtilsV2.d(
            "ColorBarBgView : move x = " + touchX + " , width = " + width + " , bgLeftPadding = "
                + bgLeftPadding + " , bgRightPadding = " + bgRightPadding);
        invalidate();
        thumbX = getThumbLeft();
        if (colorFollowsThumb) {
          currColor = colorAtX(thumbX - (isRtl ? bgRightPadding : bgLeftPadding));
        }
        if (null != listener) {
          LogUtilsV2.d(
              "ColorBarBgView : onTouchEvent move thumbCenterX = " + thumbCenterX
                  + " currColor = " + currColor + " , currSeekPos = " + currSeekPos);
          // thumbCenterX is computed here for the current index, as drawScrollThumb does.
          thumbCenterX = (isRtl ? bgRightPadding : bgLeftPadding) + currSeekPos * stepWidth
              + stepWidth / 2.0f;
          // Only MOVE reports a position, and onThumbMoved comes before onColorChanged.
          listener.onThumbMoved(thumbCenterX, currColor, currSeekPos);
          listener.onColorChanged(this, currColor);
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        getParent().requestDisallowInterceptTouchEvent(false);
        if (null != listener) {
          listener.onTouchUp(currColor);
        }
        break;
    }
    return true;
  }

  /**
   * Acts only for colorType 1 with at least 25 colors. A color already in the palette just moves
   * currSeekPos to its index. Otherwise a same-length copy is made with the new color first;
   * currSeekPos is left as it was, and drawStaticThumb finds the color at index 0.
   */
  private void addColor(int value) {
    if (null == colors) {
      return;
    }
    if (1 == colorType) {
      if (1 == colorType && colors.length < 25) {
        return;
      }
      byte isFind = 0;
      for (int i = 0, len = colors.length; i < len; ++i) {
        int color = colors[i];
        if (value == color) {
          isFind = 1;
          currSeekPos = i;
          break;
        }
      }
      if (isFind == 1) {
        return;
      }
      // Trace for 29 colors: j 0 to 23 fill slots 1 to 24; j 24 writes slot 25 without advancing,
      // so j 25 overwrites it. The result is the new color, then old entries 0 to 23, then old 25
      // to 28, still 29 long, with old entry 24 gone.
      int[] newArray = new int[colors.length];
      newArray[0] = value;
      int index = 1;
      for (int j = 0; j < colors.length; j++) {
        newArray[index] = colors[j];
        if (j != 24) {
          index += 1;
        }
      }
      colors = newArray;
    }
  }

  private void applyBuilder(Builder builder) {
    bgHeight = builder.bgHeight;
    colorType = builder.colorType;
    thumbWidth = builder.thumbWidth;
    thumbHeight = builder.thumbHeight;
    thumbBorderWidth = builder.thumbBorderWidth;
    thumbBorderColor = builder.thumbBorderColor;
    bgLeftPadding = builder.bgLeftPadding;
    bgRightPadding = builder.bgRightPadding;
    topTextBgSpace = builder.topTextBgSpace;
    currColor = builder.defaultColor;
    thumbRadius = builder.thumbRadius;
    init();
  }

  /**
   * Places the thumb centered on the first block whose color equals currColor.
   */
  private void drawStaticThumb(Canvas canvas) {
    // Starts centered on block 0: with thumbWidth 38 and colorWidth 20, the left edge is the
    // padding minus 9. thumbWidth / 2 is integer division. A match at index i then adds i *
    // colorWidth.
    thumbX = (isRtl ? bgRightPadding : bgLeftPadding) - (thumbWidth / 2 - colorWidth / 2f);
    // Opaque white also equals -1, so a white currColor takes this branch and becomes colors[0];
    // for the default palette that is white again.
    if (-1 == currColor) {
      currColor = colors[0];
    }
    // If currColor is in no block, the thumb stays on block 0 but is still filled with currColor.
    for (int i = 0, len = colors.length; i < len; i++) {
      if (currColor != colors[i]) {
        continue;
      }
      colorIndex = i;
      thumbX += i * colorWidth;
      break;
    }
    mPaint.setColor(currColor);
    drawThumb(canvas);
  }

  /**
   * 拖动时根据触摸位置绘制thumb
   */
  private void drawScrollThumb(Canvas canvas) {
    thumbX = getThumbLeft();
    // When colorFollowsThumb is false, currColor keeps the value from setCurrColor, and only the
    // stored currSeekPos places the thumb.
    if (colorFollowsThumb) {
      currColor = colorAtX(thumbX - (isRtl ? bgRightPadding : bgLeftPadding));
    }
    mPaint.setColor(currColor);
    // Centers the thumb on the chosen block rather than on the finger: start 35, stepWidth 20,
    // currSeekPos 3 and thumbWidth 38 give left 86 and center 105.
    thumbX = (isRtl ? bgRightPadding : bgLeftPadding) + currSeekPos * stepWidth
        - (thumbWidth - stepWidth) / 2.0f;
    thumbCenterX = (isRtl ? bgRightPadding : bgLeftPadding) + currSeekPos * stepWidth
        + stepWidth / 2.0f;
    LogUtilsV2.d(
        "ColorBarBgView : drawScrollThumb thumbCenterX = " + thumbCenterX + " currColor = "
            + currColor + " , currSeekPos = " + currSeekPos);
    drawThumb(canvas);
  }

  /**
   * Fills a full-height rounded rect at thumbX with mPaint's current color, then strokes the
   * border inside it unless thumbBorderWidth is zero.
   */
  private void drawThumb(Canvas canvas) {
    thumbRect.left = thumbX;
    thumbRect.top = 0;
    thumbRect.right = thumbX + thumbWidth;
    thumbRect.bottom = thumbHeight;
    canvas.drawRoundRect(thumbRect, thumbRadius, thumbRadius, mPaint);
    if (thumbBorderWidth != 0) {
      RectF refRect = insetBorderRect(thumbRect);
      canvas.drawRoundRect(refRect, thumbRadius, thumbRadius, borderPaint);
    }
  }

  /**
   * Lays colors.length equal blocks side by side from the padding chosen by isRtl, with square
   * corners; the clip in onDraw rounds the outer ends. It also sets stepWidth, which colorAtX and
   * the thumb and shadow math read.
   */
  private void drawColorBlocks(Canvas canvas) {
    stepWidth = (width - bgLeftPadding - bgRightPadding) / (float) colors.length;
    drawX = isRtl ? bgRightPadding : bgLeftPadding;
    for (int i = 0; i < colors.length; i++) {
      mPaint.setColor(colors[i]);
      bgRect.left = drawX;
      // Integer division, unlike the 2f in the clip: an odd gap such as 13 puts the blocks at 6
      // while the clip starts at 6.5.
      bgRect.top = (thumbHeight - bgHeight) / 2;
      bgRect.right = drawX + stepWidth;
      bgRect.bottom = bgRect.top + bgHeight;
      canvas.drawRoundRect(bgRect, 0, 0, mPaint);
      drawX += stepWidth;
    }
  }

  /**
   * Any colorType not in 2 to 7, including the Builder default 1, selects DEFAULT_COLORS.
   * Assigning a palette here discards any color that addColor had put in front.
   */
  private void updateColors() {
    if (colorType == 2) {
      colors = PALETTE_TYPE2;
    } else if (colorType == 3) {
      colors = PALETTE_TYPE3;
    } else if (colorType == 4) {
      colors = PALETTE_TYPE4;
    } else if (colorType == 5) {
      colors = PALETTE_TYPE5;
    } else if (colorType == 6) {
      colors = PALETTE_TYPE6;
    } else if (colorType == 7) {
      colors = PALETTE_TYPE7;
    } else {
      colors = DEFAULT_COLORS;
    }
  }

  /**
   * Does nothing until setCircleView has supplied both views. Screen positions are compared so the
   * translation is relative to the shadow's parent, wherever this bar sits inside it.
   */
  private void updateShadowPosition() {
    if (null != shadowView && null != shadowParent) {
      int[] loc1 = new int[2];
      shadowParent.getLocationOnScreen(loc1);
      int[] loc2 = new int[2];
      this.getLocationOnScreen(loc2);
      // Places the shadow above this bar: the bar's screen offset from the parent, minus the
      // shadow's getBigDiam value and minus topTextBgSpace.
      shadowView.setTranslationY(loc2[1] - loc1[1] - shadowView.getBigDiam() - topTextBgSpace);
      // In RTL, the block index is mirrored (colors.length - 1 - currSeekPos) and the whole offset
      // is negated. In LTR, the shadow is centered on thumbCenterX, shifted by this view's x in
      // its parent.
      if (isRtl) {
        getTranslationX();
        shadowTranslationX = -((colors.length - 1 - currSeekPos) * stepWidth
            + stepWidth / 2.0f + bgLeftPadding - shadowView.getBigDiam() / 2 + getX());
      } else {
        shadowTranslationX = thumbCenterX + getX() - shadowView.getBigDiam() / 2;
      }
      shadowView.setTranslationX(shadowTranslationX);
    }
  }

  /**
   * Converts an offset from the strip start into a block index, stores it in currSeekPos and
   * returns that block's color.
   */
  private int colorAtX(float pixel) {
    currSeekPos = (int) (pixel / stepWidth);
    // The right edge of the strip gives exactly colors.length, which becomes the last block.
    // Before the first draw stepWidth is 0, so the division gives infinity, which casts to
    // Integer.MAX_VALUE and then the last block, or NaN for 0, which casts to 0.
    if (currSeekPos >= colors.length || currSeekPos <= 0) {
      if (currSeekPos < 0) {
        currSeekPos = 0;
      } else if (currSeekPos >= colors.length) {
        currSeekPos = colors.length - 1;
      }
    }
    return colors[currSeekPos];
  }

  /**
   * Clamps touchX between the strip start and width - bgRightPadding. touchX is the raw touch x
   * and is not mirrored for RTL.
   */
  private int getThumbLeft() {
    int xx;
    if (touchX < (isRtl ? bgRightPadding : bgLeftPadding)) {
      xx = isRtl ? bgRightPadding : bgLeftPadding;
    } else if (touchX > width - bgRightPadding) {
      xx = width - bgRightPadding;
    } else {
      xx = touchX;
    }
    return xx;
  }

  /**
   * 初始化方法
   */
  private void init() {
    // Selects the palette and goes back to the static thumb, so a new view shows the thumb on
    // currColor's block until it is touched.
    updateColors();
    STATUS = 0;
  }

  public static Builder createBuilder(Context context) {
    return new Builder(context);
  }

  /**
   * Allocates a new RectF on each call.
   */
  private RectF insetBorderRect(RectF base) {
    insetRect = new RectF(base);
    // Integer division: a 3 px border insets each side by 1 px.
    float half = thumbBorderWidth / 2;
    // inset bounding rect so stroke draws fully inside the thumb
    insetRect.inset(half, half);
    return insetRect;
  }

  public void setCallback(ColorChangeListener listener) {
    this.listener = listener;
  }

  public void setCircleView(CircleShadowView view, ViewGroup parent) {
    shadowView = view;
    shadowParent = parent;
  }

  /**
   * Swaps palettes and redraws; currColor and currSeekPos stay as they are.
   */
  public void setColorType(int type) {
    colorType = type;
    updateColors();
    invalidate();
  }

  /**
   * 设置当前气泡位置颜色
   *
   * @param color int
   */
  public void setCurrColor(int color) {
    // Sets the color from outside, without a touch. Clearing colorFollowsThumb keeps the next draw
    // from overwriting it with the color at the last touch position, and addColor may put the
    // color at the front of the default palette.
    this.currColor = color;
    colorFollowsThumb = false;
    addColor(color);
    invalidate();
  }

  /**
   * 设置气泡是否可以展示
   *
   * @param flag True为展示
   */
  public void setThumbEnable(boolean flag) {
    // When false, onDraw draws only the strip and leaves the shadow where it was.
    this.thumbEnabled = flag;
    invalidate();
  }

  /**
   * Call order per gesture: onTouchDown on ACTION_DOWN, then onThumbMoved and onColorChanged on
   * each ACTION_MOVE, then onTouchUp on ACTION_UP or ACTION_CANCEL.
   */
  public interface ColorChangeListener {
    void onTouchDown(int color);

    void onColorChanged(ColorBarBgView view, int color);

    void onThumbMoved(float positionX, int color, int currSeekPos);

    void onTouchUp(int color);
  }

  /**
   * Collects settings for a view built in code; each setter returns the builder for chaining.
   * topTextBgSpace has no setter, so built views keep its default.
   */
  public static class Builder {

    private Context context;
    private int bgHeight;           // 背景条高度
    private int colorType;          // 色阶类型
    private int thumbWidth;         // 游标宽度
    private int thumbHeight;        // 游标高度
    private int thumbBorderWidth;   // 游标描边线宽度
    private int thumbBorderColor;   // 游标描边颜色
    private int bgLeftPadding;      // 背景条往左缩进
    private int bgRightPadding;     // 背景条往右缩进
    private int topTextBgSpace;
    private int defaultColor;       // 默认颜色
    private int thumbRadius;        // 游标圆角半径

    /**
     * Default sizes are given in dp and passed through DensityUtils.dip2px. defaultColor is opaque
     * white, which equals -1 as an int.
     */
    public Builder(Context context) {
      this.context = context;
      this.bgHeight = DensityUtils.dip2px(context, 24f);
      this.colorType = 1;
      this.thumbWidth = DensityUtils.dip2px(context, 19f);
      this.thumbHeight = DensityUtils.dip2px(context, 28f);
      this.thumbBorderWidth = DensityUtils.dip2px(context, 1f);
      this.thumbBorderColor = Color.WHITE;
      this.bgLeftPadding = DensityUtils.dip2px(context, 17.5f);
      this.bgRightPadding = DensityUtils.dip2px(context, 17.5f);
      this.topTextBgSpace = DensityUtils.dip2px(context, 24f);
      this.defaultColor = 0xFFFFFFFF;
      this.thumbRadius = DensityUtils.dip2px(context, 4f);
    }

    public Builder setBgHeight(int bgHeight) {
      this.bgHeight = bgHeight;
      return this;
    }

    /** The name ColorSeekBar uses for setColorType2. */
    public Builder setColorType(int colorId) {
        return setColorType2(colorId);
    }

    public Builder setColorType2(int colorId) {
      this.colorType = colorId;
      return this;
    }

    public Builder setThumbWidth(int thumbWidth) {
      this.thumbWidth = thumbWidth;
      return this;
    }

    public Builder setThumbHeight(int thumbHeight) {
      this.thumbHeight = thumbHeight;
      return this;
    }

    public Builder setThumbBorderWidth(int thumbBorderWidth) {
      this.thumbBorderWidth = thumbBorderWidth;
      return this;
    }

    public Builder setThumbBorderColor(int thumbBorderColor) {
      this.thumbBorderColor = thumbBorderColor;
      return this;
    }

    public Builder setBgLeftPadding(int bgLeftPadding) {
      this.bgLeftPadding = bgLeftPadding;
      return this;
    }

    public Builder setBgRightPadding(int bgRightPadding) {
      this.bgRightPadding = bgRightPadding;
      return this;
    }

    public Builder setDefaultColor(int defaultColor) {
      this.defaultColor = defaultColor;
      return this;
    }

    public Builder setThumbRadius(int thumbRadius) {
      this.thumbRadius = thumbRadius;
      return this;
    }

    public ColorBarBgView build() {
      return new ColorBarBgView(this);
    }
  }
}
