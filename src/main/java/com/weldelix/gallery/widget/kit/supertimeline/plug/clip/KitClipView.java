/*
 * Shows one media clip on the timeline as a cover thumbnail with a duration or index label, a
 * hover overlay and a delete button, and turns touches into click or long-press callbacks. The
 * constructor stores the model and position, then init inflates the layout, finds the child views
 * and calls refresh, which loads the cover and sets the label and visibilities; setMediaModel
 * reruns refresh with a new model. Drag, selection-animation and replace state are set from
 * outside through setters that request a redraw. Touch handling posts a LongPressRunnable on a
 * Handler at ACTION_DOWN and cancels it on UP, CANCEL or a move past the touch slop.
 */
package com.weldelix.gallery.widget.kit.supertimeline.plug.clip;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;

import com.taltalia.mobile.component.utils.image.ImageLoader;
import com.taltalia.myeditor.R;
import com.weldelix.gallery.GalleryConfig;
import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.model.GRange;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.model.MediaSpeedInfo;
import com.weldelix.gallery.util.GalleryUtils;
import com.weldelix.gallery.util.RotateTransformation;
import com.weldelix.gallery.util.ScreenUtils2;
import com.weldelix.gallery.widget.RoundImageView;
import com.weldelix.gallery.widget.kit.supertimeline.plug.BasePlugViewGroup;
import com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils;
import com.weldelix.gallery.widget.kit.supertimeline.view.TimeLineProvider;

public class KitClipView extends BasePlugViewGroup {

    public static final String TAG = "KitClipView";
    // 封面View的宽度
    protected static int coverSize;
    // 封面View hover
    protected View hoverView;
    private ClipListener listener;
    // 长按时的执行任务
    LongPressRunnable longPressTask = new LongPressRunnable();
    // 长按时的执行任务执行前的延时Handler
    private Handler handler = new Handler();
    // view属性/////////////////////////////////////////////
    private MediaModel mediaModel;
    /**
     * Index of this clip, used in refresh both as the label number in picture-in-picture templates
     * and as the slot whose duration is read from the speed info.
     */
    private int position;
    private RoundImageView coverView;
    private ImageButton deleteBtn;
    private AppCompatTextView durationView;
    /**
     * Returned as the hope width, so the view is 56dp wide; maxWidth below is returned as the hope
     * height, making it 70dp tall.
     */
    private float minWidth = DisplayUtils.dpToPixel(getContext(), 56);
    private float maxWidth = DisplayUtils.dpToPixel(getContext(), 70);

    private View mView;
    // 正在被拖动时的样式
    private boolean dragging;
    private boolean beDragged;
    private Paint paint = new Paint();
    private float dragAlpha = 0.6f;
    // 正在拖动时的选择框动画
    private float selectAnimFraction;
    // 更换时的样式
    private boolean willReplace;
    private float borderWidth = DisplayUtils.dpToPixel(getContext(), 2);


    public KitClipView(Context context, MediaModel mediaModel, int positon, TimeLineProvider timeline) {
        super(context, timeline);
        this.mediaModel = mediaModel;
        this.position = positon;
        init();
    }

    private void refresh() {
        // Without a model nothing is loaded and the child views keep their current state.
        if (mediaModel == null) {
            return;
        }
        String coverUrl = null;
        // A network cover is used only when it is non-empty and passes the URL check; otherwise
        // the local file path is loaded.
        if (!TextUtils.isEmpty(mediaModel.getNetCoverUrl()) && GalleryUtils.isUrl(mediaModel.getNetCoverUrl())) {
            coverUrl = mediaModel.getNetCoverUrl();
        } else {
            coverUrl = mediaModel.getFilePath();
        }
        // Source type 0 is loaded as video: a range with a nonzero left value asks for the frame
        // at that value times 1000 (a left value of 2 requests 2000), while a missing range or one
        // starting at 0 falls back to the resized cover with the board item background.
        if (mediaModel.getSourceType() == 0) {
            mediaModel.getDuration();
            if (mediaModel.getRangeInFile() != null) {
                mediaModel.getRangeInFile().getLength();
            }
            GRange range = mediaModel.getRangeInFile();
            if (range != null && range.getLeftValue() != 0) {
                GalleryUtils.loadSignedImage(getContext(), coverView, coverUrl, range.getLeftValue() * 1000);
            } else {
                GalleryUtils.loadResizedImage(coverSize, coverSize, R.drawable.gallery_shape_board_item_bg, coverUrl, coverView);
            }
        } else {//image
            // Other source types are treated as images; a positive rotation goes through
            // RotateTransformation, and zero or negative rotation loads the plain resized cover.
            if (mediaModel.getRotation()>0) {
                ImageLoader.loadUrlWithTransform(coverUrl, coverView, new RotateTransformation(mediaModel.getRotation()));
            }else{
                GalleryUtils.loadResizedImage(coverSize, coverSize, R.drawable.gallery_shape_board_item_bg, coverUrl, coverView);
            }
        }
        GalleryConfig config = GalleryManager.getInstance().getConfig();
        if (mediaModel == null || config == null) {
            return;
        }
        // In a picture-in-picture template with pip info the label shows the position as an index;
        // otherwise it shows the duration the speed info gives for this position.
        if (config.getPipInfo() != null && GalleryConfig.GalleryType.GALLERY_TYPE_TEMPLATE_PIP == config.getGalleryType()) {
            config.getPipInfo();
            durationView.setVisibility(VISIBLE);
            durationView.setText(GalleryUtils.formatIndex(position));
        } else {
            MediaSpeedInfo speedInfo = config.getSpeedInfo();
            if (speedInfo == null) {
                // Without speed info the method returns here, so the hover, cover and delete
                // visibilities below keep whatever state they had.
                return;
            }
            long pitDuration = speedInfo.getPitDuration(position);
            durationView.setVisibility(VISIBLE);
            durationView.setText(GalleryUtils.formatDuration(pitDuration));
        }
        // Media view type 1 shows hover and delete, 2 hides both, 3 keeps the hover but hides
        // delete, and any other value hides the hover and shows delete; the cover is visible in
        // every case.
        if (1 == mediaModel.getMediaViewType()) {//选中
            hoverView.setVisibility(VISIBLE);
            coverView.setVisibility(VISIBLE);
            deleteBtn.setVisibility(VISIBLE);
        } else if (2 == mediaModel.getMediaViewType()) {//未选中
            hoverView.setVisibility(GONE);
            coverView.setVisibility(VISIBLE);
            deleteBtn.setVisibility(GONE);
        } else if (3 == mediaModel.getMediaViewType()) {//灰色
            hoverView.setVisibility(VISIBLE);
            coverView.setVisibility(VISIBLE);
            deleteBtn.setVisibility(GONE);
        } else {
            hoverView.setVisibility(GONE);
            coverView.setVisibility(VISIBLE);
            deleteBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // Attaching to this group makes the inflated root the first child, which mView picks up;
        // it must exist before initView searches it and refresh fills it.
        LayoutInflater.from(getContext()).inflate(R.layout.gallery_board_item_seat_view_layout, this, true);
        mView = this.getChildAt(0);
        // Static, so every instance shares it; it is set before refresh because the cover request
        // reads it as both sides.
        coverSize = ScreenUtils2.dip2px(getContext(), 27.5f);
        // A ViewGroup skips onDraw by default; this turns drawing on so the invalidate calls in
        // the setters take effect.
        this.setWillNotDraw(false);

        initView();
        refresh();
    }

    private void initView() {
        coverView = mView.findViewById(R.id.iv_cover);
        deleteBtn = findViewById(R.id.btn_delete);
        durationView = mView.findViewById(R.id.tv_duration);
        hoverView = mView.findViewById(R.id.item_hover);
    }

    /**
     * 设置封面数据
     */
    public void setMediaModel(MediaModel model) {
        // Replaces the model and reloads cover, label and visibilities; the position given to the
        // constructor is kept.
        mediaModel = model;
        refresh();
    }

    @Override
    public void updateHopeSize() {
        super.updateHopeSize();
    }

    @Override
    protected float computeHopeWidth() {
        return minWidth;
    }

    @Override
    protected float computeHopeHeight() {
        return maxWidth;
    }

    public ImageButton getDeleteBtn() {
        return deleteBtn;
    }

    public RoundImageView getRoundImageView() {
        return coverView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The inflated root always fills the whole view, ignoring the given bounds.
        mView.layout(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The view's own size comes from the hope width and height whatever the parent asks; the
        // inflated child is then measured with the parent's original specs.
        setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
        mView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the down point and clears the fired and moved flags left from the
                // previous gesture.
                longPressTask.saveDownPosition(event);
                // The long press fires only if no UP, CANCEL or move past the touch slop removes it
                // within the system long-press timeout.
                handler.postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger passes the touch slop the pending long press is removed; the
                // moved flag stays set until the next down.
                if (longPressTask.checkMove(event)) {
                    handler.removeCallbacks(longPressTask);
                }
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPressTask);
                // A tap counts as a click only when the long press has not already fired and the
                // finger never left the slop area; with no listener nothing is reported.
                if (listener != null && !longPressTask.fired && !longPressTask.checkMove(event)) {
                    listener.onClick(mediaModel);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressTask);
                break;
        }
        // Every event is consumed, so this view keeps receiving the rest of each gesture it
        // starts.
        return true;
    }

    /**
     * 将这个View的数据隐藏
     *
     * @param needAnim 为true时同时隐藏封面
     */
    public void setBeDragged(boolean needAnim, boolean beDragged) {
        // needAnim decides only the cover; the delete button is hidden while dragged and set
        // visible when not, overriding the choice made in refresh.
        this.beDragged = beDragged;
        if (needAnim) {
            coverView.setVisibility(beDragged ? View.INVISIBLE : View.VISIBLE);
        }
        deleteBtn.setVisibility(beDragged ? View.GONE : View.VISIBLE);
        invalidate();
    }

    /**
     * 是否处于正在被拖动的状态
     */
    public void setIsDragging(boolean dragging) {
        this.dragging = dragging;
        invalidate();
    }

    public void setListener(ClipListener listener) {
        this.listener = listener;
    }

    @Override
    public void setScaleRuler(float mScale, long mStartTimestamp) {
        super.setScaleRuler(mScale, mStartTimestamp);
        invalidate();
    }

    public void setSelectAnimF(float fraction) {
        this.selectAnimFraction = fraction;
        invalidate();
    }

    public void setWillReplace(boolean willReplace) {
        this.willReplace = willReplace;
        invalidate();
    }

    public interface ClipListener {
        void onClick(MediaModel mediaModel);

        void onLongPress(MediaModel mediaModel);

    }

    /**
     * Serves both as the delayed task and as the per-gesture state: down position, whether the
     * press fired, and whether the finger moved.
     */
    private class LongPressRunnable implements Runnable {
        private float downX, downY;
        private boolean fired, moved;

        public void saveDownPosition(MotionEvent event) {
            downX = event.getX();
            downY = event.getY();
            fired = false;
            moved = false;
        }

        private boolean checkMove(MotionEvent event) {
            if (!moved) {
                // The slop is the system touch slop scaled for this display; exceeding it on
                // either axis alone counts as a move.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Example: with a slop of 24px, moving 30px right and 0px down sets moved; later
                // calls skip the check while moved stays true.
                moved = Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop;
            }
            return moved;
        }

        @Override
        public void run() {
            // Set before calling the listener so the following UP does not also report a click.
            fired = true;
            if (listener != null) {
                listener.onLongPress(mediaModel);
            }
        }
    }
}
