/*
 * Shows a horizontally scrolling row of fixed-width clip views and lets a long-pressed clip be
 * dragged over another clip as a swap target. KitTimeLine handles scrolling, the selection
 * cross-fade and the view lifecycle hooks, and forwards measure, layout, size, scroll and
 * sort-touch events to the inner ClipController. ClipController owns the clip list, the map from
 * clip to view and the floating drag view. setClips compares the new list with the current one,
 * removes and adds clips through the lazily built ClipListener, and sorts by sourceEnd. Layout
 * pins the row at startPadding when it is at least as wide as the view, and centres it otherwise.
 */
package com.taltalia.myeditor.supertimeline.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.taltalia.myeditor.supertimeline.listener.ClipListener;
import com.taltalia.myeditor.supertimeline.bean.TimelineItem;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.c.ItemMoveListener;
import com.taltalia.myeditor.supertimeline.d.DragListener;
import com.taltalia.myeditor.supertimeline.d.ItemEventListener;
import com.taltalia.myeditor.supertimeline.d.PlaybackListener;
import com.taltalia.myeditor.supertimeline.plug.SelectAnimationListener;
import com.taltalia.myeditor.supertimeline.plug.TimeLevelCalculator;
import com.taltalia.myeditor.supertimeline.plug.clip.KitClipView;
import com.taltalia.myeditor.supertimeline.plug.clip.KitDragView;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailManager;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.util.Preconditions2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Scrolling range comes from the clip count and fixed clip sizes, not from measured children, so
 * getChildTotalWidth and ClipController.onLayout must use the same formula.
 */
public class KitTimeLine extends KitScrollView {
  /**
   * Taken from the system service in init; vibrate() checks for null before using it.
   */
  private Vibrator vibrator;

  protected ThumbnailManager thumbnailManager;

  /**
   * Gets pixelScale in init; rulerFactory's level time is passed to every clip view and to the
   * drag view.
   */
  private MagnetSnapper rulerView;

  private TimeLevelCalculator rulerFactory;

  protected ItemEventListener logger;

  /**
   * 进度跳转监听
   */
  protected PlaybackListener progressListener;

  /**
   * The idle check compares progressTick with lastProgressTick; -1 means no earlier sample has
   * been taken.
   */
  private long progressTick = 0L;

  private long lastProgressTick = -1L;

  protected Typeface typeface = Typeface.DEFAULT;

  protected int unitWidth = (int) DisplayUtils.dpToPixel(getContext(), 58.0F);

  /**
   * 1500 units spread over 58dp, e.g. at density 2 this is 1500 / 116 ≈ 12.93 units per pixel.
   */
  protected float pixelScale = 1500.0F / DisplayUtils.dpToPixel(getContext(), 58.0F);

  /**
   * Used on both ends of the row when computing total width and as the left edge of the first clip
   * when the row overflows.
   */
  protected float startPadding = DisplayUtils.dpToPixel(getContext(), 15.0F);

  protected float clipGap = DisplayUtils.dpToPixel(getContext(), 15.0F);

  /**
   * 进度在100ms内不再变化时通知监听, 否则继续等待
   */
  Runnable progressCheckRunnable = new Runnable() {
    // Polls every 100 ms: e.g. the first run sees tick 5 against -1, stores 5 and reposts; if the
    // next run still sees 5, listeners get onProgressIdle and both ticks reset. If no listener is
    // set, the equal case neither resets nor reposts, so polling stops.
    @Override
    public void run() {
      if (lastProgressTick == progressTick) {
        if (progressListener != null) {
          progressListener.onProgressIdle();
          lastProgressTick = -1L;
          progressTick = 0L;
        }
      } else {
        lastProgressTick = progressTick;
        postDelayed(KitTimeLine.this.progressCheckRunnable, 100L);
      }
    }
  };

  /**
   * Clip的数据缓存
   */
  protected BitmapCache clipCache;
  /**
   * 时间轴的状态信息, 传递给ClipView和DragView
   */
  protected CurTimeViewProvider viewProvider;
  /**
   * 选中操作的动画
   */
  protected ValueAnimator selectAnimator;

  /**
   * 手指在屏幕中的横坐标
   */
  private float touchX;
  /**
   * 手指在屏幕中的纵坐标
   */
  private float touchY;

  /**
   * Can veto a selection through canDrop and is told through onDrop once the selection animation
   * ends.
   */
  protected DragListener selectionListener;

  /**
   * 当前选中的ItemBean对象
   */
  protected TimelineItem selectBean;
  /**
   * 之前选中的ItemBean对象
   */
  protected TimelineItem previousBean;

  /**
   * Receives clip clicks (onItemMoved) and decides through canSwapItems whether a drop onto
   * another clip is a swap.
   */
  protected ItemMoveListener clipListener;

  /**
   * Created last in init because its constructor reads viewProvider, pixelScale and rulerFactory.
   */
  private ClipController clipController;



  /**
   * Every constructor runs init after super, so field initializers that call getContext have
   * already run.
   */
  public KitTimeLine(Context context) {
    super(context);
    init();
  }

  public KitTimeLine(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public KitTimeLine(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * 拿到制定item的动画监听
   */
  private SelectAnimationListener getClipView(TimelineItem timelineItem) {
    // Only VideoClip items have views; they are looked up in clipController's map, so a clip that
    // was removed yields null and is skipped by the animation.
    if (timelineItem == null) {
      return null;
    } else if (timelineItem instanceof VideoClip) {
      return clipController.clipViews.get(timelineItem);
    }
    return null;
  }

  /**
   * 执行选中操作
   */
  public void select(TimelineItem bean, boolean reQuestLayout) {
    // Reselecting the same item, including null while nothing is selected, changes nothing and
    // fires no listener.
    if (selectBean == bean) {
      return;
    }
    // A true result from canDrop aborts before any field changes, so selectBean keeps its old
    // value.
    if (selectionListener != null ? selectionListener.canDrop(selectBean, bean, reQuestLayout) : false) {
      return;
    }
    // previousBean has to be saved before selectBean is overwritten, because both views are
    // resolved from these fields just below.
    previousBean = selectBean;
    selectBean = bean;

    final SelectAnimationListener oldListener = getClipView(previousBean);
    final SelectAnimationListener newListener = getClipView(selectBean);

    boolean needMore = selectBean instanceof VideoClip;

    // Cancelling fires the old animator's cancel handler, which snaps its pair of views to 0 and 1
    // before the new cross-fade starts.
    if (selectAnimator != null && selectAnimator.isRunning()) {
      selectAnimator.cancel();
    }

    selectAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    selectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // Old and new views fade in opposite directions: at f = 0.25 the old view gets 0.75 and
        // the new one 0.25.
        float f = (float) animation.getAnimatedValue();

        if (oldListener != null) {
          oldListener.setSelectAnimF(1 - f);
        }

        if (newListener != null) {
          newListener.setSelectAnimF(f);
        }
      }
    });
    selectAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // Runs only on a normal end; the cancel path below snaps the values and does not call
        // onDrop.
        if (selectionListener != null) {
          selectionListener.onDrop(previousBean, selectBean, reQuestLayout);
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);

        // Forces both views to their final state so a cancelled cross-fade leaves no half-selected
        // clip.
        if (oldListener != null) {
          oldListener.setSelectAnimF(0);
        }

        if (newListener != null) {
          newListener.setSelectAnimF(1);
        }
      }

      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

      }
    });
    selectAnimator.setDuration(200);
    selectAnimator.start();

  }


  @Override
  protected boolean handleSortTouch(MotionEvent ev) {
    // Only the Sort block is handled; the method returns true in every case.
    switch (touchBlockController.getTouchBlock()) {
      case Sort:
        clipController.handleSortEvent(ev);
        break;
      default:
        break;
    }
    return true;
  }

  @Override
  protected void onTouchDone(MotionEvent ev) {

  }

  protected void vibrate() {
    if (vibrator != null) {
      vibrator.vibrate(50);
    }
  }

  @Override
  protected void onScrollBegin() {
    // A scroll start enables dragging on the logger, when one is set.
    if (logger != null) {
      logger.setDragEnabled(true);
    }
  }

  @Override
  protected void onScrollChanged() {
    // After the base scroll update, every clip view's offset is recomputed from the new scrollX.
    super.onScrollChanged();
    clipController.updateClipPositions();
  }

  /**
   * 设置Clip
   */
  public void setClips(List<VideoClip> clips) {
    clipController.setClips(clips);
  }

  @Override
  protected int getChildTotalWidth() {
    // Compound += on an int truncates the float each step. At density 1 with 3 clips: 30 padding +
    // 30 gaps + 192 clip width = 252, and a 360 px view returns 360. With no clips the gap term
    // subtracts one gap.
    int totalWidth = 0;

    totalWidth += 2 * startPadding;

    totalWidth += (clipController.clips.size() - 1) * clipGap;

    totalWidth += clipController.clips.size() * clipController.clipWidth;
    Log.e("SuperTimeLine", "onLayout: " + totalWidth + "/" + getWidth());
    return totalWidth >= getWidth() ? totalWidth : getWidth();
  }

  @Override
  protected int getScrollRange() {
    // Never negative; it is 0 whenever the row fits, because getChildTotalWidth never returns less
    // than the width.
    int totalRange = Math.max(0, getChildTotalWidth() - getWidth());
    return totalRange;
  }

  public TimelineItem getSelectBean() {
    return selectBean;
  }

  public ThumbnailManager getThumbnailManager() {
    return thumbnailManager;
  }

  protected void init() {
    // The order matters: pixelScale, rulerFactory and viewProvider must exist before
    // ClipController is built at the end.
    vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

    rulerView = new MagnetSnapper(getContext());
    rulerView.setScale(pixelScale);

    rulerFactory = new TimeLevelCalculator(getContext(), pixelScale);

    thumbnailManager = new ThumbnailManager();

    clipCache = new BitmapCache(getContext());

    // One provider is shared by the drag view and every clip view; getState returns null and
    // isSelectable is always true here.
    viewProvider = new CurTimeViewProvider() {
      @Override
      public BaseSuperTimeLine.TimelineState getState() {
        return null;
      }

      @Override
      public BitmapCache getTimeLineData() {
        return clipCache;
      }

      @Override
      public ThumbnailManager getThumbnailInfo() {
        return thumbnailManager;
      }

      @Override
      public Typeface getTypeface() {
        return typeface;
      }

      @Override
      public boolean isSelectable() {
        return true;
      }

    };

    clipController = new ClipController();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // The base layout runs first, then the controller places clip views and sizes the drag view.
    super.onLayout(changed, l, t, r, b);

    clipController.onLayout(changed, l, t, r, b);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    clipController.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    clipController.onSizeChanged(w, h, oldw, oldh);
  }

  /**
   * 刷新指定Clip的View
   */
  public void invalidateClip(VideoClip videoClip) {
    // A clip that has no view in the map is ignored.
    KitClipView clipView = clipController.clipViews.get(videoClip);
    if (clipView != null) {
      clipView.invalidate();
    }
  }


  @Override
  protected void autoScroll(boolean isLft) {

    Log.e("SuperTimeLine", "beAutoScroll:isLeft=" + isLft + ",getScrollX=" + getScrollX());
    // Moves 10 px per call in the given direction, e.g. scrollX 100 with isLft becomes 90 before
    // clamping.
    float scrollX = getScrollX();

    int x = (int) (isLft ? scrollX - 10 : scrollX + 10);

    scrollToClamped(x, 0);

    Log.e("SuperTimeLine", "beAutoScroll:isLeft=" + isLft + ",x=" + x + ",getScrollX=" + getScrollX());

    long time = SystemClock.uptimeMillis();
    // A synthetic MOVE at the last touch point reruns the drop-target hit test against the new
    // scroll offset; the event is recycled right after use.
    MotionEvent eventM = MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, lastTouchX, lastTouchY, 0);
    handleSortTouch(eventM);
    eventM.recycle();

  }


  public void setClipListener(ItemMoveListener clipListener) {
    this.clipListener = clipListener;
  }

  public void setProgressListener(PlaybackListener progressListener) {
    this.progressListener = progressListener;
  }


  @Override
  protected void setTouchBlock(TouchBlockController.TouchBlockType touchBlock) {
    super.setTouchBlock(touchBlock);
  }

  public void setTypeFace(Typeface typeFace) {
    typeface = typeFace;
  }

  /**
   * Clip的操作接口
   */
  class ClipController {

    /**
     * Built once in getClipOperations and reused afterwards.
     */
    ClipListener clipOperations;

    /**
     * Top edge of every clip view; also the upper bound of the vertical hit test while dragging.
     */
    int trackTop = (int) DisplayUtils.dpToPixel(getContext(), 86.0F);

    float clipWidth = DisplayUtils.dpToPixel(getContext(), 64.0F);

    /**
     * 需要展示的clip对象数组
     */
    LinkedList<VideoClip> clips = new LinkedList<>();
    /**
     * 需要展示的clip对象的View对象
     * 数组
     */
    HashMap<VideoClip, KitClipView> clipViews = new HashMap<>();

    /**
     * 拖动Clip时的View
     */
    private KitDragView dragView;
    /**
     * 是否正在拖动Clip
     */
    private boolean dragging;
    /**
     * 正在拖动的视频对象
     */
    private VideoClip dragSource;
    /**
     * 拖动控件经过的视频和即将放置的视频
     */
    private VideoClip dropTarget;

    /**
     * Each of the two animators cancels the other before it starts, so the drag view is never
     * driven by both.
     */
    private ValueAnimator pickUpAnimator;
    private ValueAnimator dropAnimator;

    /**
     * Start and end points are in content coordinates, which is why the finger-based points add
     * getScrollX.
     */
    private float dragStartX;
    private float dragStartY;

    private float dragEndX;
    private float dragEndY;

    /**
     * 内容是否溢出, 溢出的内容是坐边调整
     */
    public boolean contentOverflows;

    /**
     * The drag view is added once as a child and stays attached; it is hidden by laying it out at
     * zero size.
     */
    ClipController() {
      dragView = new KitDragView(getContext(), viewProvider);
      dragView.setScaleRuler(pixelScale, rulerFactory.getLevelTime());

      addView(dragView);
    }

    /**
     * Checks the block again, so sort events arriving after the block is cleared are dropped.
     */
    public void handleSortEvent(MotionEvent ev) {
      switch (touchBlockController.getTouchBlock()) {
        case Sort:
          handleSortDrag(ev);
          break;
        default:
          break;
      }

    }

    private void handleSortDrag(MotionEvent ev) {
      switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          // Lifting or cancelling ends sorting: the touch block is cleared and every clip loses
          // its replace highlight.
          setTouchBlock(TouchBlockController.TouchBlockType.Null);

          dragging = false;

          for (VideoClip clip : clips) {
            KitClipView clipView = clipViews.get(clip);
            if (clipView != null) {
              clipView.setWillReplace(false);
            }
          }


          // A swap needs a target that differs from the source and a clipListener that agrees;
          // with no listener it is false. This only picks where the drag view lands, and the clip
          // list is not reordered here.
          boolean willSwap = dropTarget != null && dragSource != dropTarget ? (clipListener != null ? clipListener.canSwapItems(dragSource, dropTarget) : false) : false;

          if (willSwap) {
            KitClipView clipView = clipViews.get(dropTarget);
            if (clipView != null) {
              dragEndX = clipView.getX();
              dragEndY = clipView.getY();
            }
          } else {
            KitClipView clipView = clipViews.get(dragSource);
            if (clipView != null) {
              dragEndX = clipView.getX();
              dragEndY = clipView.getY();
            }
          }
          // The drop starts from the finger-centred position in content coordinates, mirroring the
          // pick-up end point.
          dragStartX = lastTouchX - dragView.getHopeWidth() / 2 + getScrollX();
          dragStartY = lastTouchY - dragView.getHopeHeight() / 2;

          if (pickUpAnimator != null && pickUpAnimator.isRunning()) {
            pickUpAnimator.cancel();
          }

          if (dropAnimator != null && dropAnimator.isRunning()) {
            dropAnimator.cancel();
          }

          // Slides the drag view to the chosen clip over 200 ms; the end handler clears drag flags
          // and relayouts, which collapses the drag view because dragging is false.
          dropAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
          dropAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
              float f = (float) animation.getAnimatedValue();
              dragView.setTranslationX(dragStartX + (dragEndX - dragStartX) * f);
              dragView.setTranslationY(dragStartY + (dragEndY - dragStartY) * f);

              // Touch coordinates are refreshed from the last touch on every frame.
              touchX = lastTouchX;
              touchY = lastTouchY;

            }
          });
          dropAnimator.setDuration(200);
          dropAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
              dragging = false;

              for (VideoClip clip : clips) {
                KitClipView clipView = clipViews.get(clip);
                if (clipView != null) {
                  clipView.setIsDragging(false);
                  clipView.setBeDragged(false);
                  clipView.setWillReplace(false);
                }
              }

              requestLayout();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
          });
          dropAnimator.start();


          break;

        case MotionEvent.ACTION_MOVE:
          // The drag view is centred on the finger, shifted by scrollX into content coordinates.
          touchX = ev.getX();
          touchY = ev.getY();

          float dragX = touchX + getScrollX();
          float dragY = touchY;
          dragView.setTranslationX(dragX - dragView.getHopeWidth() / 2);
          dragView.setTranslationY(dragY - dragView.getHopeHeight() / 2);
          // Reset on each move so that leaving every clip clears the target; if several clips
          // match, the last one in the list wins.
          dropTarget = null;
          if (contentOverflows) {
            for (int i = 0; i < clips.size(); i++) {
              VideoClip clip = clips.get(i);
              KitClipView clipView = clipViews.get(clip);

              if (clipView != null) {
                // Same geometry as onLayout in overflow mode: at density 1, i = 2 spans 15 + 128 +
                // 30 = 173 to 237.
                int clipViewLeft = (int) (startPadding + i * clipWidth + i * clipGap);
                int clipViewRight = (int) (clipViewLeft + clipWidth);

                // Fixed clips never become targets; the vertical range is trackTop to trackTop
                // plus the view's hoped height.
                if (!clip.isFixed() && (dragX >= clipViewLeft && dragX <= clipViewRight) && (dragY >= trackTop && dragY <= (trackTop + clipView.getHopeHeight()))) {
                  clipView.setWillReplace(true);
                  dropTarget = clip;
                } else {
                  clipView.setWillReplace(false);
                }
              }
            }
          } else {
            // Centred row: at width 360 with 3 clips the row is 192 + 30 = 222, so contentLeft =
            // 69.
            int contentLeft = (int) ((getWidth() - (clips.size() * clipWidth + (clips.size() - 1) * clipGap)) / 2);
            for (int i = 0; i < clips.size(); i++) {
              VideoClip clip = clips.get(i);
              KitClipView clipView = clipViews.get(clip);

              if (clipView != null) {
                int clipViewLeft = (int) (contentLeft + i * clipWidth + i * clipGap);
                int clipViewRight = (int) (clipViewLeft + clipWidth);

                if (!clip.isFixed() && (dragX >= clipViewLeft && dragX <= clipViewRight) && (dragY >= trackTop && dragY <= (trackTop + clipView.getHopeHeight()))) {
                  clipView.setWillReplace(true);
                  dropTarget = clip;
                } else {
                  clipView.setWillReplace(false);
                }
              }
            }
          }
          break;

        default:
          break;
      }
    }

    /**
     * 对clip视频队列进行重新排序
     */
    public void sortClips(){
      // Ascending by sourceEnd; Collections.sort is stable, so equal ends keep their insertion
      // order.
      Collections.sort(clips, new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
          return compareBySourceEnd((VideoClip) o1, (VideoClip) o2);
        }

        public int compareBySourceEnd(VideoClip v1, VideoClip v2) {
          long start1 = v1.sourceEnd;
          long start2 = v2.sourceEnd;
          return (int) (start1 - start2);
        }
      });
    }

    /**
     * 根据滚动更新Clip的位置
     */
    public void updateClipPositions() {
      // Each view gets its x minus scrollX as offset, with -1 as the second argument.
      for (int i = 0; i < clips.size(); i++) {
        VideoClip clip = clips.get(i);
        KitClipView clipView = clipViews.get(clip);
        if (clipView != null) {
          float offset = clipView.getX();
          offset -= getScrollX();
          clipView.setOffset(offset, -1);
        }
      }
    }

    /**
     * 取得Clip的操作
     */
    public ClipListener getClipOperations() {
      // Lazily creates one instance, so every caller shares the same operations.
      if (clipOperations == null) {
        clipOperations = new ClipListener() {

          /**
           * 插入clip事件
           * @param clipIndex 插入的索引位置
           * @param clip 插入的clip对象
           */
          public void insertClip(int clipIndex, VideoClip clip) {
            // Must be called on the main thread with a non-null clip; both are checked before
            // anything changes.
            Preconditions2.checkMainThread();
            Preconditions2.checkNotNull(clip);

            // Logs only when length exceeds startTime.
            if (logger != null && clip.length > clip.startTime) {
              logger.onMessage("addClip length=" + clip.length + ",innerTotalProgress=" + clip.startTime);
            }

            // Each new view shares viewProvider and starts out with the current parent width.
            KitClipView clipView = new KitClipView(getContext(), clip, viewProvider);
            clipView.setParentWidth(getWidth());
            clipView.setListener(new KitClipView.ClipListener() {
              @Override
              public void onClipClick(VideoClip clip) {
                if (clipListener != null) {
                  clipListener.onItemMoved(clip);
                }
              }

              @Override
              public void onClipLongPress(VideoClip longClip) {
                // Null or fixed clips cannot be picked up.
                if (longClip == null || longClip.isFixed()) {
                  return;
                }
                dragging = true;
                dragSource = longClip;
                dropTarget = null;
                // Raises the drag view above the clip views so it is drawn on top while moving.
                bringChildToFront(dragView);

                // The clip view is drawn into a bitmap, and that snapshot is what the drag view
                // shows while dragging.
                Bitmap dragBmp = Bitmap.createBitmap((int) dragView.getHopeWidth(), (int) dragView.getHopeWidth(),
                  Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(dragBmp);
                clipView.draw(canvas);

                clipView.setBeDragged(true);

                for (VideoClip video : clips) {
                  KitClipView tempClipview = clipViews.get(video);
                  if (tempClipview != null) {
                    tempClipview.setIsDragging(true);
                  }
                }

                dragView.setSreenShotBmp(dragBmp);

                // Pick-up animates from the clip's position to the finger-centred point, the
                // reverse of the drop animation.
                dragEndX = lastTouchX - dragView.getHopeWidth() / 2 + getScrollX();
                dragEndY = lastTouchY - dragView.getHopeHeight() / 2;

                dragStartX = clipView.getX();
                dragStartY = clipView.getY();

                if (pickUpAnimator != null && pickUpAnimator.isRunning()) {
                  pickUpAnimator.cancel();
                }

                if (dropAnimator != null && dropAnimator.isRunning()) {
                  dropAnimator.cancel();
                }

                pickUpAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                pickUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                  @Override
                  public void onAnimationUpdate(ValueAnimator animation) {
                    float f = (float) animation.getAnimatedValue();
                    dragView.setTranslationX(dragStartX + (dragEndX - dragStartX) * f);
                    dragView.setTranslationY(dragStartY + (dragEndY - dragStartY) * f);

                    touchX = lastTouchX;
                    touchY = lastTouchY;

                  }
                });
                pickUpAnimator.setDuration(200);
                pickUpAnimator.addListener(new Animator.AnimatorListener() {
                  @Override
                  public void onAnimationStart(Animator animation) {

                  }

                  @Override
                  public void onAnimationEnd(Animator animation) {

                  }

                  @Override
                  public void onAnimationCancel(Animator animation) {

                  }

                  @Override
                  public void onAnimationRepeat(Animator animation) {

                  }
                });


                vibrate();
                pickUpAnimator.start();

                // Setting the Sort block is what routes later touches to handleSortTouch and then
                // to handleSortDrag.
                setTouchBlock(TouchBlockController.TouchBlockType.Sort);

                // Relayout while dragging is true gives the drag view its full hoped size.
                requestLayout();
              }
            });

            // LinkedList.add throws if clipIndex is larger than the size; after insertion
            // sortClips reorders by sourceEnd, so the index only decides order among equal ends.
            clips.add(clipIndex, clip);
            clipViews.put(clip, clipView);
            clipView.setScaleRuler(pixelScale, rulerFactory.getLevelTime());
            addView(clipView);

            // 重新调整绘制位置
            sortClips();
          }

          @Override
          public void onClipDragStart(VideoClip clip) {
            // Appends at the end; sorting then places the clip.
            insertClip(clips.size(), clip);
          }

          @Override
          public void onClipDragEnd(VideoClip clip) {
            Preconditions2.checkMainThread();
            Preconditions2.checkNotNull(clip);

            // Removes the clip from both the list and the map, detaches its view, and passes that
            // view to the thumbnail manager with true.
            clips.remove(clip);
            KitClipView clipView = clipViews.remove(clip);
            if (clipView != null) {
              removeView(clipView);
              thumbnailManager.schedule(clipView, true);
            }

            // 重新调整绘制位置
            sortClips();
          }
        };
      }
      return clipOperations;
    }

    /**
     * 重置所有Clip
     */
    public void setClips(List<VideoClip> newClips) {
      // Removals run before additions, and membership uses equals. For current [A, B] and new [B,
      // C], A is removed and C added; the final order comes from sortClips, not from newClips.
      synchronized (this) {
        List<VideoClip> temp = new ArrayList<>();
        for (VideoClip videoClip : clips) {
          if (!newClips.contains(videoClip)) {
            temp.add(videoClip);
          }
        }

        for (VideoClip videoClip : temp) {
          getClipOperations().onClipDragEnd(videoClip);
        }

        for (VideoClip videoClip : newClips) {
          if (!clips.contains(videoClip)) {
            getClipOperations().onClipDragStart(videoClip);
          }
        }

         requestLayout();
      }
    }

    /**
     * onLayout
     */
    public void onLayout(boolean changed, int l, int t, int r, int b) {
      // Same width formula as getChildTotalWidth but without the minimum; a row exactly as wide as
      // the view counts as overflowing.
      int totalWidth = 0;

      totalWidth += 2 * startPadding;

      totalWidth += (clipController.clips.size() - 1) * clipGap;

      totalWidth += clipController.clips.size() * clipController.clipWidth;

      if (totalWidth >= getWidth()) {
        clipController.contentOverflows = true;
      } else {
        clipController.contentOverflows = false;
      }

      if (contentOverflows) {
        for (int i = 0; i < clips.size(); i++) {
          VideoClip clip = clips.get(i);
          KitClipView clipView = clipViews.get(clip);
          if (clipView != null) {
            int total = (int) (startPadding + i * clipWidth + i * clipGap);
            clipView.layout(total, trackTop, (int) (total + clipWidth),
              (int) (trackTop + clipView.getHopeHeight()));
          }
        }
      } else {
        int contentLeft = (int) ((getWidth() - (clips.size() * clipWidth + (clips.size() - 1) * clipGap)) / 2);
        for (int i = 0; i < clips.size(); i++) {
          VideoClip clip = clips.get(i);
          KitClipView clipView = clipViews.get(clip);
          if (clipView != null) {
            int total = (int) (contentLeft + i * clipWidth + i * clipGap);
            clipView.layout(total, trackTop, (int) (total + clipWidth),
              (int) (trackTop + clipView.getHopeHeight()));
          }
        }
      }

      // Outside a drag the drag view gets zero size, which hides it without removing it.
      if (dragging) {
        dragView.layout(0, 0, (int) (dragView.getHopeWidth()), (int) (dragView.getHopeHeight()));
      } else {
        dragView.layout(0, 0, 0, 0);
      }


    }

    /**
     * onMeasure
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Every clip view and the drag view are measured with the parent's own specs.
      for (VideoClip clip : clips) {
        KitClipView clipView = clipViews.get(clip);
        if (clipView != null) {
          clipView.measure(widthMeasureSpec, heightMeasureSpec);
        }
      }

      dragView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * onSizeChanged
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
      // Keeps each clip view's parent width in step with a resize.
      for (VideoClip clip : clips) {
        KitClipView clipView = clipViews.get(clip);
        if (clipView != null) {
          clipView.setParentWidth(getWidth());
        }
      }
    }

  }


}
