/*
 * Shows a horizontally scrolling row of fixed-width clip thumbnails, one per MediaModel, and lets
 * the user long-press a clip and drop it onto another to request a replacement. The inner
 * ClipManager owns the ordered model list, the model-to-view map and a floating drag view, and
 * lays them out from the outer view's measure, layout and size callbacks. A long press starts sort
 * mode: the drag view is filled with a snapshot of the pressed clip and animated under the finger,
 * and the touch block is switched to Sort. KitScrollView then routes later touches through
 * onTouchBlocked into ClipManager.handleTouch until release. On release the listener receives the
 * dragged and target models, and the row is laid out again.
 */
package com.weldelix.gallery.widget.kit.supertimeline.view;

import android.animation.Animator;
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
import android.view.View;

import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.widget.kit.supertimeline.media.MediaListener;
import com.weldelix.gallery.widget.kit.supertimeline.model.TrackItem;
import com.weldelix.gallery.widget.kit.supertimeline.operation.ClipAdjuster;
import com.weldelix.gallery.widget.kit.supertimeline.operation.PlaybackListener;
import com.weldelix.gallery.widget.kit.supertimeline.plug.ScaleLevels;
import com.weldelix.gallery.widget.kit.supertimeline.plug.clip.KitClipView;
import com.weldelix.gallery.widget.kit.supertimeline.plug.clip.KitDragView;
import com.weldelix.gallery.widget.kit.supertimeline.thumbnail.ThumbnailGenerator;
import com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class KitTimeLine extends KitScrollView {

    protected ThumbnailGenerator thumbnailManager;
    protected BitmapCache config;
    protected TimeLineProvider clipEnvironment;
    protected MediaListener clipListener;
    protected ClipManager clipManager;
    private Vibrator vibrator;
    protected int trackHeight = (int) DisplayUtils.dpToPixel(getContext(), 58);
    /**
     * Ratio of 1500 to the 58dp track height in pixels, shared with the snapper, the scale levels,
     * the drag view and every clip view so they use one scale.
     */
    protected float scale = 1500.0F / DisplayUtils.dpToPixel(getContext(), 58.0F);
    /**
     * Empty margin before the first clip and after the last; it counts twice in
     * getChildTotalWidth.
     */
    protected float leftPadding = DisplayUtils.dpToPixel(getContext(), 15 );
    protected float clipSpacing =  DisplayUtils.dpToPixel(getContext(), 0 );
    protected PlaybackListener progressListener;
    private ScaleLevels scaleController;
    /**
     * Debounce pair for scrollTicker: pendingProgressTime holds the value seen on the previous
     * tick, and -1 means no tick has compared yet.
     */
    private long lastProgressTime = 0;
    private long pendingProgressTime = -1;
    protected Typeface typeface =Typeface.DEFAULT;
    private MagnetSnapper ruler;

    protected TrackItem selectBean;
    protected ClipAdjuster touchBlocker;
    private float touchX2, touchY2;

    /**
     * Polls every 100ms and calls onSeekEnd once lastProgressTime has stayed the same across one
     * whole tick, then resets both fields. With no progress listener set, it neither resets nor
     * reposts, so polling simply stops.
     */
    Runnable scrollTicker = new Runnable() {
        @Override
        public void run() {
            if (pendingProgressTime == lastProgressTime) {
                if (progressListener != null) {
                    progressListener.onSeekEnd();
                    pendingProgressTime = -1;
                    lastProgressTime = 0;
                }
            } else {
                pendingProgressTime = lastProgressTime;
                postDelayed(scrollTicker, 100);
            }
        }
    };

    public KitTimeLine(Context context) {
        super(context);
        init();
    }

    public KitTimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KitTimeLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Calls setBeDragged(false, beDragged) on every clip view except current. It does nothing when
     * the manager, the view map or current is null.
     */
    private void setOthersBeDragged(KitClipView current, boolean beDragged) {
        if (clipManager!=null && clipManager.clipViews != null && current != null) {
            Iterator<Map.Entry<MediaModel, KitClipView>> iterator = clipManager.clipViews.entrySet().iterator();
            if (iterator == null) {
                return;
            }
            while (iterator.hasNext()) {
                KitClipView v = iterator.next().getValue();
                if (current == v) {
                    continue;
                }
                v.setBeDragged(false, beDragged);
            }
        }
    }


    /**
     * Example: with three models, i = 3 gives 2 < 3, so the result is null instead of an
     * exception. Indices 0 to 2 return the model at that position.
     */
    public MediaModel getModelAt(int i) {
        if (clipManager == null || clipManager.clipModels == null || clipManager.clipModels.size()-1 <i) {
            return null;
        }
        return clipManager.clipModels.get(i);
    }
    /**
     * Looks the view up by model, so it only refreshes a model that was added through setClipList.
     * It relies on init having created clipManager.
     */
    public void refreshClip(MediaModel model) {
        KitClipView v = clipManager.clipViews.get(model);
        if (v != null) {
            v.setMediaModel(model);
        }
    }

    public void scrollToClip(MediaModel model) {
        clipManager.scrollToClip(model);
    }
    public void centerClip(MediaModel model) {
        clipManager.centerClip(model);
    }

    /**
     * Always consumes the event. Only Sort mode forwards it to the clip manager, so in any other
     * blocked mode touches are swallowed.
     */
    @Override
    protected boolean onTouchBlocked(MotionEvent event) {
        switch (touchBlockController.getMode()) {
            case Sort:
                clipManager.handleTouch(event);
                break;
        }
        return true;

    }

    @Override
    protected void onContentTouchDown(MotionEvent e) {

    }


    /**
     * Iterates over a copy from getListBean, so refreshClip never iterates the live list.
     */
    public void refreshAllClips(){
        List<MediaModel> models = getListBean();
        if (models == null) return;
        for (MediaModel model : models
        ) {
            refreshClip(model);
        }
    }

    protected void vibrate() {
        if (vibrator != null) {
            vibrator.vibrate(50);
        }
    }


    @Override
    protected void onTap() {
        if(touchBlocker !=null)
        touchBlocker.setEditable(true);
    }

    /**
     * Once a scroll settles, each clip view is told its new on-screen offset.
     */
    @Override
    protected void onComputeScrollEnd() {
        super.onComputeScrollEnd();
        clipManager.refreshClipPositions();
    }

    public void setClipList(List<MediaModel> models) {
        clipManager.addClips(models);
    }

    @Override
    protected int getChildTotalWidth() {
        int width = 0;
        width = (int) (width + leftPadding * 2);
        width = (int) (width + (clipManager.clipModels.size() - 1) * clipSpacing);
        width = (int) (width + (clipManager.clipModels.size()) * clipManager.clipWidth);
        Log.e("SuperTimeLine", "onLayout: " + width + "/" + getWidth());
        if (width >= getWidth()) {
            return width;
        }
        return getWidth();
    }

    /**
     * Returns a snapshot, so callers can change it without touching the manager's order. It is
     * null only before init has run.
     */
    public ArrayList<MediaModel> getListBean() {
        return clipManager==null?null:new ArrayList<>(clipManager.clipModels);
    }

    @Override
    protected int getScrollRange() {
        return Math.max(0, getChildTotalWidth() - getWidth());
    }

    public TrackItem getSelectBean() {
        return selectBean;
    }


    public ThumbnailGenerator getThumbnailManager() {
        return thumbnailManager;
    }

    /**
     * The order of these steps matters. config must exist before the provider that returns it, and
     * ClipManager comes last because its constructor reads clipEnvironment and scaleController and
     * adds the drag view as a child. The field initializers above have already run, so scale is
     * set when it is handed out here.
     */
    protected void init() {
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        ruler = new MagnetSnapper(getContext());
        ruler.setScale(scale);
        scaleController = new ScaleLevels(getContext(), scale);
        thumbnailManager = new ThumbnailGenerator();
        config = new BitmapCache(getContext());
        clipEnvironment = new TimeLineProvider() {

            @Override
            public BaseSuperTimeLine.TimelineMode getState() {
                // The provider reports no timeline mode.
                return null;
            }

            @Override
            public BitmapCache getBitmapCache() {
                return config;
            }

            @Override
            public Typeface getTypeface() {
                return typeface;
            }
        };

        clipManager = new ClipManager();


    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        clipManager.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        clipManager.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipManager.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Called while a drag sits near an edge. It skips left steps while the controller reports
     * blocked and right steps while it reports sort-locked. Otherwise it moves the scroll by 10px
     * and feeds a synthetic ACTION_MOVE at the last touch point back through onTouchBlocked, so
     * the drag view and the drop target keep up with the scrolled content even though the finger
     * is still.
     */
    @Override
    protected void onEdgeAutoScroll(boolean isLeft) {
        if (touchBlockController.isBlocked()) {
            if (isLeft){
                return;
            }
        }
        if (touchBlockController.isSortLocked()) {
            if (!isLeft) {
                return;
            }
        }
        Log.e("SuperTimeLine", "beAutoScroll:isLeft=" + isLeft + ",getScrollX=" + getScrollX());
        float x = getScrollX();
        x = isLeft ? x - 10 : x + 10;
        int xx = (int) x;
        scrollToClamped(xx, 0);
        Log.e("SuperTimeLine", "beAutoScroll:isLeft=" + isLeft + ",x=" + xx + ",getScrollX=" + getScrollX());
        long time = SystemClock.uptimeMillis();
        MotionEvent moveEvent = MotionEvent.obtain(time,
                time, MotionEvent.ACTION_MOVE, touchX, touchY, 0);
        onTouchBlocked(moveEvent);
        // obtain takes a pooled event, so it is recycled once it has been handled.
        moveEvent.recycle();
    }

    /**
     * clipModels fixes the display order and clipViews maps each model to its view. A model added
     * twice appears twice in the list but maps only to its latest view, so the earlier view stays
     * a child that onLayout never positions.
     */
    class ClipManager {

        int clipTopMargin = (int) DisplayUtils.dpToPixel(getContext(), 53);
        float clipWidth = DisplayUtils.dpToPixel(getContext(), 70);

        LinkedList<MediaModel> clipModels = new LinkedList<>();
        HashMap<MediaModel, KitClipView> clipViews = new HashMap<>();

        private MediaModel dragModel;
        private MediaModel replaceModel;
        private KitDragView dragView;

        private float dragStartX;
        private float dragStartY;
        private float dragTargetX;
        private float dragTargetY;

        /**
         * True between a long press and the release. It decides whether onLayout gives the drag
         * view its real size or zero size.
         */
        private boolean dragging;

        private ValueAnimator moveAnimator;
        private ValueAnimator cancelAnimator;

        ClipManager() {
            // The drag view is one child for the life of the timeline. It is shown or hidden only
            // through its layout size, and it is moved through its translation.
            dragView = new KitDragView(getContext(), clipEnvironment);
            dragView.setScaleRuler(scale, scaleController.getLevelTime());
            addView(dragView);

        }

        /**
         * ACTION_MOVE converts the finger to content coordinates by adding scrollX, centres the
         * drag view on it, and hit-tests every clip with the same geometry as onLayout. Example at
         * density 1: x = 100 falls in clip 1, which spans 85 to 155. replaceModel is cleared
         * first, so leaving every clip leaves no target. At a shared edge, which needs zero
         * spacing, the later clip wins.
         */
        private void handleSortTouch(MotionEvent ev) {
            switch (ev.getActionMasked()) {

                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchX2 = (ev.getX());
                    touchY2 = (ev.getY());
                    float x = touchX2 + getScrollX();
                    float y = touchY2;
                    dragView.setTranslationX(x - dragView.getHopeWidth() / 2);
                    dragView.setTranslationY(y - dragView.getHopeHeight() / 2);
                    replaceModel = null;
                    for (int i = 0; i < clipModels.size(); i++) {
                        MediaModel model = clipModels.get(i);
                        KitClipView clipView = clipViews.get(model);
                        if (clipView == null) continue;
                        int l = (int) (leftPadding + i * clipWidth + i * clipSpacing);
                        int r = (int) (l + clipWidth);

                        int top = clipTopMargin;
                        float b = top + clipView.getHopeHeight();
                        if (x >= l && x <= r && y >= top && y <= b) {
                            clipView.setWillReplace(true);
                            replaceModel = model;
                        } else {
                            clipView.setWillReplace(false);
                        }

                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                // The mode is reset and the flags are cleared before the listener is notified. The
                // list itself is not changed here. requestLayout then collapses the drag view,
                // because dragging is now false.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setTouchBlock(TouchController.TouchMode.Null);
                    dragging = false;
                    for (MediaModel model : clipModels) {
                        KitClipView clipView = clipViews.get(model);
                        if (clipView == null) continue;
                        clipView.setIsDragging(false);
                        clipView.setBeDragged(true,false);
                        setOthersBeDragged(clipView,false);
                        clipView.setWillReplace(false);
                    }

                    if (replaceModel != null && clipListener != null) {
                        clipListener.onMediaReplaced(dragModel, replaceModel);
                    }
                    replaceModel = null;
                    requestLayout();
                    break;
            }

        }

        /**
         * Centres the clip: its x minus half the leftover width. Example: x = 300, a 360px view
         * and a 70px clip give 300 - 145 = 155. The result is clamped to 0 and the scroll range,
         * then animated over 200ms.
         */
        public void scrollToClip(MediaModel model){
            KitClipView v = clipViews.get(model);
            if (v != null) {
                int end = (int) (v.getX() - (getWidth()-v.getWidth())/2);
                end = Math.max(end,0);
                end = Math.min(end,getScrollRange());
                scroller.startScroll(getScrollX(),0, end - getScrollX(), 0, 200);            }
        }

        /**
         * Same centring target as scrollToClip, but it jumps at once through scrollToClamped with
         * no animation and no clamping here.
         */
        public void centerClip(MediaModel model){
            KitClipView v = clipViews.get(model);
            if (v != null) {
                int end = (int) (v.getX() - (getWidth()-v.getWidth())/2);
                scrollToClamped(end,0);
            }
        }


        public void handleTouch(MotionEvent ev) {

            switch (touchBlockController.getMode()) {
                case Sort:
                    handleSortTouch(ev);
                    break;
            }
        }

        /**
         * Passes each clip its content x minus scrollX, which is its position on screen.
         */
        public void refreshClipPositions(){
            for (MediaModel cm : clipModels) {
                KitClipView clipView = clipViews.get(cm);
                if (clipView == null) continue;
                clipView.setScroll(clipView.getX() - getScrollX(),-1);
            }
        }

        /**
         * Appends the models after any clips already present. finalI is the position within ms,
         * not within clipModels, so on a later call the reported indices start again at 0. The
         * delete button forwards its model and index to onMediaInserted, and a clip click forwards
         * them to onMediaMoved.
         */
        public void addClips(List<MediaModel> ms) {
            for (int i = 0; i < ms.size(); i++) {
                MediaModel cm = ms.get(i);
                KitClipView clipView = new KitClipView(getContext(), cm,i, clipEnvironment);
                clipView.setParentWidth(getWidth());
                int finalI = i;
                clipView.getDeleteBtn().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clipListener != null) {
                            clipListener.onMediaInserted(cm, finalI);
                        }
                    }
                });
                clipView.setListener(new KitClipView.ClipListener() {



                    @Override
                    public void onClick(MediaModel model) {
                        if (clipListener != null) {
                            clipListener.onMediaMoved(model, finalI);
                        }
                    }
                    // Starts sort mode. The pressed clip's image is drawn into a square bitmap
                    // whose side is the drag view's width, and every clip is switched to the
                    // dragging state. The drag view is then animated over 200ms from the clip's
                    // position to centre under the touch point, in content coordinates. Any
                    // running animators are cancelled first, so a second press restarts cleanly.
                    @Override
                    public void onLongPress(MediaModel model) {
                        if (model != null) {
                            dragging = true;
                            dragModel = model;
                            bringChildToFront(dragView);
                            Bitmap screenShot = Bitmap.createBitmap((int) dragView.getHopeWidth(), (int) dragView.getHopeWidth(),
                                    Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(screenShot);
                            clipView.getRoundImageView().draw(canvas);
                            clipView.setBeDragged(true,true);
                            for (MediaModel m : clipModels) {
                                KitClipView c = clipViews.get(m);
                                if (c == null) continue;
                                c.setIsDragging(true);
                                setOthersBeDragged(c,true);
                            }
                            dragView.setSreenShotBmp(screenShot);
                            dragTargetX = getTimeLine().touchX - dragView.getHopeWidth() / 2 + getScrollX();
                            dragTargetY = getTimeLine().touchY - dragView.getHopeHeight() / 2;
                            dragStartX = clipView.getX();
                            dragStartY = clipView.getY();
                            if (moveAnimator != null && moveAnimator.isRunning()) moveAnimator.cancel();
                            if (cancelAnimator != null && cancelAnimator.isRunning()) cancelAnimator.cancel();
                            moveAnimator = ValueAnimator.ofFloat(0f, 1f);
                            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float value = (float) animation.getAnimatedValue();
                                    dragView.setTranslationX(dragStartX + (dragTargetX - dragStartX) * value);
                                    dragView.setTranslationY(dragStartY + (dragTargetY - dragStartY) * value);

                                    touchX2 = touchX;
                                    touchY2 = touchY;
                                }
                            });
                            moveAnimator.setDuration(200);
                            moveAnimator.addListener(new Animator.AnimatorListener() {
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
                            moveAnimator.start();
                            // The touch block must be Sort before the next move arrives, or
                            // onTouchBlocked will not route it to handleSortTouch. requestLayout
                            // gives the drag view its full size.
                            setTouchBlock(TouchController.TouchMode.Sort);
                            requestLayout();

                        }

                    }
                });
                clipModels.add(clipModels.size(), cm);
                clipViews.put(cm,clipView);
                clipView.setScaleRuler(scale, scaleController.getLevelTime());
                addView(clipView);
            }

        }


        /**
         * Clip i spans leftPadding + i * (clipWidth + clipSpacing) for clipWidth pixels, starting
         * clipTopMargin from the top. The drag view always sits at the origin and is sized only
         * while dragging, since its position comes from translation.
         */
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < clipModels.size(); i++) {
                MediaModel mediaModel = clipModels.get(i);
                KitClipView clipView = clipViews.get(mediaModel);
                if (clipView == null) continue;

                int left = (int) (leftPadding + i * clipWidth + i * clipSpacing);
                int right = (int) (left + clipWidth);
                clipView.layout(left, clipTopMargin, right, (int) (clipTopMargin + clipView.getHopeHeight()));

            }
            if (dragging) {
                dragView.layout(0, 0, (int) dragView.getHopeWidth(), (int) dragView.getHopeHeight());
            } else {
                dragView.layout(0, 0, 0, 0);
            }
        }


        /**
         * Every child is measured with the timeline's own specs, unchanged.
         */
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            for (MediaModel cm : clipModels) {
                KitClipView clipView = clipViews.get(cm);
                if (clipView == null) continue;
                clipView.measure(widthMeasureSpec, heightMeasureSpec);
            }
            dragView.measure(widthMeasureSpec, heightMeasureSpec);
        }

        /**
         * Each clip gets the current width of the timeline, matching what addClips set at
         * creation.
         */
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            for (MediaModel cm : clipModels) {
                KitClipView clipView = clipViews.get(cm);
                if (clipView == null) continue;
                clipView.setParentWidth(getWidth());

            }
        }


        /**
         * Gives the anonymous listeners in addClips the outer view's touchX and touchY.
         */
        final KitTimeLine getTimeLine() {
            return KitTimeLine.this;
        }
    }


    public void setClipListener(MediaListener clipListener) {
        this.clipListener = clipListener;
    }

    public void setProgressListener(PlaybackListener progressListener) {
        this.progressListener = progressListener;
    }


    /**
     * Only forwards to KitScrollView, whose mode handleTouch and onTouchBlocked read.
     */
    @Override
    protected void setTouchBlock(TouchController.TouchMode touched) {
        super.setTouchBlock(touched);
    }

    /**
     * Read through clipEnvironment, so only clip views that query it afterwards use the new face.
     */
    public void setTypeFace(Typeface typeface) {
        this.typeface = typeface;
    }
}
