/*
 * Exposes the timeline view's behaviour through lazily created API objects and listener setters,
 * working on state held in BaseSuperTimeLine. Time maps to horizontal pixels as time / zoom, so
 * zoom is time per pixel. Seeks and overlay zooms run as 200 ms decelerating ValueAnimators that
 * set suppressScroll while running and clear it 20 ms after a normal end. A newer animation
 * cancels the older one, whose listener then skips its cleanup. onScrollTo instead jumps at once,
 * stopping any fling or seek animation first; setFloatView must run before any call that forwards
 * to the float view.
 */
package com.taltalia.myeditor.supertimeline.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;

import com.taltalia.myeditor.supertimeline.api.ClipApi;
import com.taltalia.myeditor.supertimeline.api.MusicApi;
import com.taltalia.myeditor.supertimeline.api.OtherApi;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.SegmentBean;
import com.taltalia.myeditor.supertimeline.bean.TimelineItem;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.d.AlignListener;
import com.taltalia.myeditor.supertimeline.d.ClipListener;
import com.taltalia.myeditor.supertimeline.d.DragListener;
import com.taltalia.myeditor.supertimeline.d.ItemEventListener;
import com.taltalia.myeditor.supertimeline.d.PlaybackListener;
import com.taltalia.myeditor.supertimeline.d.TimelineHost;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailManager;
import com.taltalia.myeditor.supertimeline.util.CheckUtils;

public class SuperTimeLine extends BaseSuperTimeLine {

    public SuperTimeLine(Context context) {
        super(context);
    }

    public SuperTimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTimeLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each API getter here forwards to a layer's own API object or to one cached in a field, so
     * repeated calls keep returning the same object rather than building a new one each time.
     */
    public ClipApi getClipApi() {
        return clipLayer.getClipApi();
    }

    /**
     * The int cast truncates scrollTime, so any fractional part of the position is dropped.
     */
    public int getCurProgress() {
        return (int) scrollTime;
    }

    public MusicApi getMusicApi() {
        return musicLayer.getApi();
    }

    /**
     * Built on first call and cached in timelineApi; the single zoomAnimator inside it is shared
     * by both overlay methods, so an overlay zoom started by either cancels one still running from
     * the other.
     */
    public OtherApi getOtherApi() {
        if (timelineApi == null) {
            timelineApi = new OtherApi() {
                private ValueAnimator zoomAnimator;

                @Override
                public void onToolbarButtonClick(OtherApi.Level buttonType) {
                    // Records the level on the center line and marks the next scroll as ignored,
                    // then invalidates so the view redraws with the new level.
                    centerLine.toolbarLevel = buttonType;
                    ignoreScroll = true;
                    invalidate();
                }

                @Override
                public boolean isToolbarVisible() {
                    return isOverScrolling;
                }

                @Override
                public void hideToolbar() {

                    // A limit of 0 means the limits have not been computed yet, so they are filled
                    // in before the new zoom is set.
                    if (minZoom == 0 || maxZoom == 0) {
                        computeZoomLimits();
                    }

                    // Zoom so the whole duration fits a width derived from the screen width
                    float dpHalfSize = com.taltalia.myeditor.supertimeline.util.ScreenUtils.getScreenWidth(getContext());
                    // The pixel width grows with the 0.42 power of the duration, so longer
                    // timelines get less than proportionally wider; for totalDuration 8000 and a
                    // screen width of 1080, 8^0.42 ≈ 2.40, times 0.26 gives ≈ 0.62, giving ≈ 672
                    // px and a zoom of about 8000 / 672 ≈ 11.9.
                    float pxHalfSize = (float) (Math.pow(totalDuration / 1000f, 0.42f) * 0.26f * dpHalfSize);
                    setZoom(totalDuration / pxHalfSize);
                }

                @Override
                public void onOverlaySelected(OverlayBean bean) {
                    CheckUtils.checkMainThread();
                    CheckUtils.checkNotNull(bean);
                    // Returns early when the overlay already spans at least clipUnitPx pixels at
                    // the current zoom; zooming only ever goes in to enlarge a short overlay,
                    // never out.
                    if (bean.length / zoom >= clipUnitPx) {
                        return;
                    }

                    suppressScroll = true;

                    final float startZoom = zoom;
                    // Chosen so the overlay ends exactly clipUnitPx wide: length 500, clipUnitPx
                    // 100 and zoom 10 give a width of 50, below 100, so the zoom animates from 10
                    // to 500 / 100 = 5.
                    final float endZoom = bean.length / clipUnitPx;

                    if (zoomAnimator != null) {
                        zoomAnimator.cancel();
                    }
                    zoomAnimator = ValueAnimator.ofFloat(0f, 1f);
                    zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float ratio = (float) animation.getAnimatedValue();
                            // Linear blend of start and end zoom by the eased ratio, applied on
                            // every frame.
                            setZoom(startZoom + ratio * (endZoom - startZoom));
                        }
                    });
                    zoomAnimator.setInterpolator(new DecelerateInterpolator());
                    zoomAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        // Per-animation flag, so cancelling one zoom never affects the listener of
                        // the next.
                        private boolean cancelled;

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Cancelling an Animator also calls onAnimationEnd, so a cancelled
                            // zoom returns here and leaves the clear to the newer one.
                            // suppressScroll stays set for 20 ms past the last frame.
                            if (cancelled) {
                                return;
                            }
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    suppressScroll = false;
                                }
                            }, 20);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cancelled = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    zoomAnimator.setDuration(200);
                    zoomAnimator.start();
                }

                @Override
                public void onOverlayChanged(SegmentBean bean) {
                    // Same zoom-in as onOverlaySelected, applied to a segment; both methods
                    // replace the shared zoomAnimator, so whichever call comes last decides the
                    // final zoom.
                    CheckUtils.checkMainThread();
                    CheckUtils.checkNotNull(bean);
                    if (bean.length / zoom >= clipUnitPx) {
                        return;
                    }

                    suppressScroll = true;

                    final float startZoom = zoom;
                    final float endZoom = bean.length / clipUnitPx;

                    if (zoomAnimator != null) {
                        zoomAnimator.cancel();
                    }
                    zoomAnimator = ValueAnimator.ofFloat(0f, 1f);
                    zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float ratio = (float) animation.getAnimatedValue();
                            setZoom(startZoom + ratio * (endZoom - startZoom));
                        }
                    });
                    zoomAnimator.setInterpolator(new DecelerateInterpolator());
                    zoomAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        private boolean cancelled;

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // A zoom cut short by a newer one stops here and leaves clearing
                            // suppressScroll to that newer animation.
                            if (cancelled) {
                                return;
                            }
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    suppressScroll = false;
                                }
                            }, 20);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cancelled = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    zoomAnimator.setDuration(200);
                    zoomAnimator.start();
                }

                @Override
                public void setToolbarVisible(boolean show) {
                    // Maps visible to level L198 and hidden to L122, reusing onToolbarButtonClick
                    // so both paths set the same state.
                    onToolbarButtonClick(show ? OtherApi.Level.L198 : OtherApi.Level.L122);
                }

                @Override
                public void setLeftBtnDisable(boolean disable) {
                    // Both button setters dereference floatView, so setFloatView must have been
                    // called first.
                    floatView.setLeftBtnDisable(disable);
                }

                @Override
                public void setRightBtnDisable(boolean disable) {
                    floatView.setRightBtnDisable(disable);
                }

                @Override
                public void locateClip(VideoClip clip) {
                    // Goes through onScrollTo, so the jump is skipped while the user is dragging.
                    getProgressApi().onScrollTo(clip.startTime);
                }
            };
        }

        return timelineApi;
    }

    public com.taltalia.myeditor.supertimeline.api.PopApi getPopApi() {
        return stickerLayer.getApi();
    }

    /**
     * Built once on the first getProgressApi call and reused afterwards.
     */
    private com.taltalia.myeditor.supertimeline.api.ProgressApi progressApi;

    public com.taltalia.myeditor.supertimeline.api.ProgressApi getProgressApi() {
        if (progressApi == null) {
            progressApi = new com.taltalia.myeditor.supertimeline.api.ProgressApi() {
                @Override
                public void onProgressChanged(long time, Object object) {
                    Log.e("devlog", "smoothSeekProgress: " + time);
                    // Set before animating so the view's own scroll handling stays quiet while the
                    // animation moves it.
                    suppressScroll = true;
                    final int startX = getScrollX();
                    // Target pixel is time / zoom truncated; time 3000 at zoom 10 targets x = 300,
                    // and from startX 100 the frame at eased ratio 0.5 scrolls to 200.
                    final int endX = (int) (time / zoom);
                    if (scrollAnimator != null) {
                        scrollAnimator.cancel();
                    }
                    scrollAnimator = ValueAnimator.ofFloat(0f, 1f);
                    scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float ratio = (Float) animation.getAnimatedValue();
                            int averageX = (int) (startX + ratio * (endX - startX));
                            scrollToClamped(averageX, 0);
                        }
                    });
                    scrollAnimator.setInterpolator(new DecelerateInterpolator());
                    scrollAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        private boolean cancelled;

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            Log.e("devlog", "onAnimationEnd : ");
                            // Because a cancel also ends the animator, a seek cut short by a newer
                            // one returns here without clearing or reporting its own time.
                            if (cancelled) {
                                return;
                            }
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    suppressScroll = false;
                                }
                            }, 20);
                            // Only a seek that finishes uncut reports back, passing the caller's
                            // time and object through unchanged.
                            if (scrollListener != null) {
                                scrollListener.onSeekFinished(time, object);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cancelled = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    scrollAnimator.setDuration(200);
                    scrollAnimator.start();
                }

                @Override
                public void cancelScroll() {
                    // Stops only a running fling in the scroller; an animated seek in
                    // scrollAnimator keeps going.
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                }

                @Override
                public void onScrollTo(long time) {
                    CheckUtils.checkMainThread();
                    // A drag owns the position, so external progress updates are dropped rather
                    // than fighting the finger.
                    if (isDragging()) {
                        return;
                    }

                    // 尝试打断 fling
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    // A cancelled seek animator skips its own clearing of suppressScroll, so it
                    // has to be cleared here or scroll handling would stay suppressed.
                    if (scrollAnimator != null && scrollAnimator.isRunning()) {
                        scrollAnimator.cancel();
                        suppressScroll = false;
                    }

                    // scrollTime keeps the exact time while the scroll offset is a truncated
                    // pixel, so the reported progress does not drift to pixel steps.
                    scrollTime = time;
                    timeCursor.updateTime(scrollTime);
                    int newScrollX = (int) (time / zoom);
                    // Scrolling to the current X would change nothing, so when the pixel is
                    // unchanged the end-of-scroll handling is called directly instead.
                    if (newScrollX != getScrollX()) {
                        scrollToClamped(newScrollX, 0);
                    } else {
                        onComputeScrollEnd();
                    }
                    if (scrollListener != null) {
                        // Reported with false in the second argument, unlike the seek path, which
                        // reports through onSeekFinished.
                        scrollListener.onProgressChanged(time, false);
                    }
                }
            };
        }

        return progressApi;
    }

    private com.taltalia.myeditor.supertimeline.api.SelectApi selectApi;
    /**
     * Built once on first call; select passes false as the second argument to selectItem.
     */
    public com.taltalia.myeditor.supertimeline.api.SelectApi getSelectApi() {
        if (selectApi == null) {
            selectApi = new com.taltalia.myeditor.supertimeline.api.SelectApi() {
                @Override
                public TimelineItem getSelectBean() {
                    return selectedItem;
                }

                @Override
                public void select(TimelineItem item) {
                    selectItem(item, false);
                }
            };
        }

        return selectApi;
    }

    public BaseSuperTimeLine.TimelineState getState() {
        return state;
    }

    public ThumbnailManager getThumbnailManager() {
        // Returns the cached thumbnailCache instance, not a new manager.
        return thumbnailCache;
    }

    public long getTotalMaxTime() {
        return totalDuration;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    public void setClipListener(TimelineHost listener) {
        this.clipListener = listener;
    }

    public void setFloatView(SuperTimeLineFloat floatView) {
        this.floatView = floatView;
    }

    public void setListener(ItemEventListener listener) {
        this.clipEditListener = listener;
    }

    public void setMusicListener(AlignListener listener) {
        this.musicListener = listener;
    }

    public void setPopListener(ClipListener listener) {
        this.stickerListener = listener;
    }

    public void setProgressListener(PlaybackListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Shared by the animated seek and by onScrollTo, which cancels it before jumping.
     */
    private ValueAnimator scrollAnimator;

    public void setSelectListener(DragListener listener) {
        this.selectionListener = listener;
    }

    public void setTouchBlock(boolean block) {
        // true maps to Block and false to Null, and the same flag is forwarded to floatView, so
        // setFloatView must be called before this.
        this.setTouchBlock(block ? TouchBlockState.TouchBlockType.Block : TouchBlockState.TouchBlockType.Null);
        floatView.setTouchBlock(block);
    }

}
