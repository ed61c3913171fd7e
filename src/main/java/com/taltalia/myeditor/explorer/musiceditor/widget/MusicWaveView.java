/*
 * Horizontally scrollable waveform for one audio file: it wraps a WaveView in a left-to-right
 * LinearLayout and reports the scroll position as a fraction of the waveform width. setData pushes
 * the duration and path into the WaveView, then asks WaveformRepository for a cached spectrum; a
 * record with both a path and a spectrum is parsed and shown, otherwise WaveExtractor runs on an
 * IO thread and its callback hands the spectrum to the WaveView on the main thread. After a finger
 * lift, ScrollHandler samples scrollX every 5 ms and dispatches TOUCH_SCROLL until two samples
 * match, then IDLE. getCurrStartDuration turns the settled offset into milliseconds.
 */
package com.taltalia.myeditor.explorer.musiceditor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.taltalia.mobile.engine.util.WaveExtractor;
import com.taltalia.mobile.engine.util.WaveExtractor.WaveCallback;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.explorer.mediainfo.waveform.WaveformRepository;
import com.taltalia.myeditor.explorer.mediainfo.waveform.WaveformRepository.Companion.WaveInfoCallback;
import com.taltalia.myeditor.template.data.db.model.DBWaveInfo;
import com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class MusicWaveView extends HorizontalScrollView {
    private static final String TAG = "MusicWaveView";

    /**
     * Created in init; it posts the delayed scroll-settle checks and holds this view only weakly.
     */
    private ScrollHandler handler;

    private WaveView waveView;
    //最后一次滚动的距离，用于判断是否滚动停止（前后两次值是否一致）
    private int lastScrollX = -9999999;
    private ScrollState scrollState = ScrollState.IDLE;
    /**
     * Receives scroll reports; while it is null, dispatchScroll drops them.
     */
    private ScrollCallback callback;

    private String mFilePath;

    private long duration;
    /**
     * Pixel insets read from XML in initAttrs and handed to the WaveView in createWaveLayout; both
     * stay 0 when the view is built without attributes.
     */
    private int leftSpace = 0;
    private int rightSpace = 0;
    /**
     * Fallbacks used only when an attribute set exists but lacks the inset attribute; field
     * initializers run after the super constructor, so getContext already works here.
     */
    private float defaultLeftSpace = (float)DisplayUtils.dpToPixel(this.getContext(), 61.0F);
    private float defaultRightSpace = (float)DisplayUtils.dpToPixel(this.getContext(), 0.0F);
    /**
     * Subscription of the latest extraction, disposed when the view is detached.
     */
    private Disposable disposable;


    /**
     * Extraction may report from a background thread, so the spectrum goes to the WaveView
     * directly when already on the main thread and is posted there otherwise. The length argument
     * becomes the covered duration that WaveView.applySpectrum maps onto its bars.
     */
    private WaveCallback spectrumListener = (WaveCallback) (new WaveCallback() {
        public void onWaveReady(final int length, final Float[] spectrum) {
            if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
                waveView.setSpectrum(spectrum, (long)length);
            } else {
                AndroidSchedulers.mainThread().scheduleDirect((Runnable)(new Runnable() {
                    public void run() {
                        waveView.setSpectrum(spectrum, (long)length);
                    }
                }));
            }

        }
    });

    /**
     * Reports only when a callback is set and the waveform has width, so ratios computed against a
     * zero width never reach the callback; the ratio is capped at 1 but not floored.
     */
    private final void dispatchScroll(ScrollState scrollState, float currScrollPorRatio) {
        if (callback != null && waveView != null && waveView.getContentWidth() > 0) {
            callback.onScroll(scrollState, Math.min(1.0F, currScrollPorRatio));
        }

    }

    /**
     * Restores a spectrum previously saved by WaveView and passes the full track duration, so
     * applySpectrum treats it as covering the whole track.
     */
    private final void showCachedWave(DBWaveInfo data, long duration) {
        Float[] spectrum = WaveformRepository.companion.parseSpectrum(data.spectrumStr);

        if (waveView != null) {
            waveView.setSpectrum(spectrum, duration);
        }

    }

    /**
     * The row is forced left-to-right, so bar 0 stays at the left edge whatever the locale's
     * layout direction.
     */
    private final void createWaveLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        waveView = new WaveView(context);
        waveView.setInsets(leftSpace, rightSpace);
        linearLayout.addView((View)this.waveView);
        this.addView((View)linearLayout);
    }

    /**
     * Must run after initAttrs has read the insets, since createWaveLayout passes them to the
     * WaveView.
     */
    private final void init(Context context) {
        createWaveLayout(context);
        handler = new ScrollHandler(this);
    }

    /**
     * The map step runs on an IO thread; the spectrum arrives through spectrumListener rather than
     * as the Single's value.
     */
    private final void loadWave(final long duration, final String filePath) {
        Single.just(true).observeOn(Schedulers.io()).map(new Function<Boolean, Boolean>() {
            public Boolean apply(Boolean it) throws Exception {
                WaveExtractor.extractWave(0, (int)duration, filePath, spectrumListener);
                return true;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Boolean>() {
            public void onError(Throwable e) {
            }

            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            public void onSuccess(Boolean it) {
            }
        });


    }

    /**
     * Uses the offset recorded by the settle polling, or the live scrollX before any poll has run,
     * as a share of content width times total duration: with a content width of 720 px, a 60000 ms
     * track and offset 180, it returns 0.25 × 60000 = 15000 ms. Returns 0 without a WaveView or at
     * zero width.
     */
    public float getCurrStartDuration() {
        float contentWidth;
        if (waveView != null) {
            contentWidth = waveView.getContentWidth();
            if (0.0F != contentWidth) {
                float scrollX = (float)(lastScrollX < 0 ? getScrollX() : lastScrollX);
                float ratio = scrollX / waveView.getContentWidth();
                float totalDuration = (float)waveView.getTotalDuration();
                return ratio * totalDuration;
            }
        }

        return 0.0F;
    }

    /**
     * Disposing here stops the extraction chain from delivering into a view that has left the
     * window.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

    }

    /**
     * A finger lift starts the 5 ms settle polling; the scroll view still handles the event
     * itself, including any fling that follows.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            handler.sendMessageDelayed(handler.obtainMessage(0), 5L);
        }

        return super.onTouchEvent(ev);
    }

    /**
     * WaveView clamps the position to its total duration, so setData has to run first.
     */
    public void setCurrDuration(long duration) {
        if (waveView != null) {
            waveView.setCurrDuration(duration);
        }

    }

    /**
     * Total duration and file path must reach the WaveView before any spectrum arrives, because
     * applySpectrum scales by the total and saveSpectrum needs the path.
     */
    public void setData(final long duration, final String filePath) {
        this.duration = duration;
        mFilePath = filePath;
        setTotalDuration(duration);
        setFilePath(filePath);

        WaveformRepository.Companion repository = WaveformRepository.companion;
        WaveInfoCallback queryCompleteListener = new WaveInfoCallback() {
            public void onWaveInfoLoaded(DBWaveInfo data) {
                StringBuilder builder;
                String message;
                // Only a record with both a path and a spectrum string counts as cached; anything
                // else triggers a fresh extraction.
                if (!TextUtils.isEmpty(data.filePath) && !TextUtils.isEmpty(data.spectrumStr)) {
                    showCachedWave(data, duration);
                    builder = new StringBuilder();
                    builder.append(TAG);
                    message = " : queryCompleteListener DB Data";
                } else {
                    loadWave(duration, filePath);
                    builder = new StringBuilder();
                    builder.append(TAG);
                    message = " : queryCompleteListener new Data";
                }

                LogUtilsV2.d(builder.append(message).toString());
            }
        };
        repository.loadWaveInfo(filePath, queryCompleteListener);
    }

    public void setFilePath(String filePath) {
        waveView.setFilePath(filePath);
    }

    public void setMusicWaveViewCallback(MusicWaveView.ScrollCallback callback) {
        this.callback = callback;
    }

    public void setTotalDuration(long duration) {
        waveView.setTotalDuration(duration);
    }

    public MusicWaveView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public MusicWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public MusicWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Reads the insets, then builds the children; with null attrs the insets remain 0 rather than
     * taking the dp fallbacks.
     */
    private final void initAttrs(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MusicWaveView);
            leftSpace = typedArray.getDimensionPixelSize(R.styleable.MusicWaveView_mwv_left_screen_space, (int)defaultLeftSpace);
            rightSpace = typedArray.getDimensionPixelSize(R.styleable.MusicWaveView_mwv_right_screen_space, (int)defaultRightSpace);
            typedArray.recycle();
        }

        init(context);
    }

    public interface ScrollCallback {
        void onScroll(ScrollState scrollState, float currScrollPorRatio);
    }

    public static enum ScrollState {
        IDLE,
        TOUCH_SCROLL,
        FLING;


    }

    /**
     * The weak reference lets a pending poll run without keeping a detached view alive; messages
     * that arrive after the view is collected do nothing.
     */
    private static final class ScrollHandler extends Handler {
        private WeakReference<MusicWaveView> viewRef;

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef != null && viewRef.get() != null) {
                MusicWaveView view = (MusicWaveView)viewRef.get();
                //滚动停止
                if (view.lastScrollX == view.getScrollX()) {
                    view.dispatchScroll(MusicWaveView.ScrollState.IDLE, (float)view.lastScrollX / view.waveView.getContentWidth());
                } else {
                    // The first poll normally lands here, since lastScrollX starts far below any
                    // real offset; each pass reschedules itself and records the new offset before
                    // reporting.
                    sendMessageDelayed(obtainMessage(0), 5L);
                    view.lastScrollX = view.getScrollX();
                    view.dispatchScroll(MusicWaveView.ScrollState.TOUCH_SCROLL, (float)view.lastScrollX / view.waveView.getContentWidth());
                }
            }

        }

        public ScrollHandler(MusicWaveView mParent) {
            viewRef = new WeakReference<>(mParent);
        }
    }
}
