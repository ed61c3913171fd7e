/*
 * A filter adjustment slider that shows one of two seek bars and converts between the bar's
 * position, read on a per-100 scale, and a signed value in filter units bounded by maxProgress.
 * Construction reads the XML attributes, inflates the layout, shows the bar chosen by type and
 * attaches listeners to both bars. During a drag the top icon is swapped for a text label with the
 * live value, and the registered callback gets start, change and commit events. setProgress goes
 * the other way, turning a filter value into a bar position, and mProgress holds the last value
 * from either direction.
 */
package com.taltalia.myeditor.editorx.board.filter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.widget.seekbar.ReverseSeekBar;
import com.taltalia.myeditor.editorx.widget.seekbar.VHSeekBar;

/**
 * @class FilterReverseSeekBarView
 * @remark 倒序进度条，进度值按 maxProgress 缩放
 */
public class FilterReverseSeekBarView extends FrameLayout {

    /**
     * updateViews shows the vertical VHSeekBar only for 2, while setProgress drives the reverse
     * bar only for 1, so values other than 1 and 2 show the reverse bar but setProgress moves the
     * vertical one.
     */
    private int type = 1;
    private String topName;
    private Drawable topDrawable;
    /**
     * Filter-unit range that the bar's per-100 position is scaled to. It defaults to 100, whether
     * or not attributes are given, and setProgress divides by it.
     */
    private int maxProgress = 100;

    private ImageView topImage;
    private LinearLayout topTextLayout;
    private TextView topNameText;
    private TextView topValueText;
    private ReverseSeekBar reverseSeekBar;
    private VHSeekBar vhSeekBar;

    /**
     * Last value in filter units, set by setProgress or by the drag listeners and returned by
     * getProgress.
     */
    private int mProgress;

    public FilterReverseSeekBarView(Context context) {
        super(context);

        initAttributes(context, null);
    }

    public FilterReverseSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public FilterReverseSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Without attributes the field defaults stay: type 1, no name or icon, maxProgress 100.
        if (context != null && attrs != null) {
            final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FilterSeekBarView);
            type = styledAttributes.getInteger(R.styleable.FilterSeekBarView_fsb_type, 1);
            topName = styledAttributes.getString(R.styleable.FilterSeekBarView_fsb_top_name_text);
            topDrawable = styledAttributes.getDrawable(R.styleable.FilterSeekBarView_fsb_top_img);
            maxProgress = styledAttributes.getInteger(R.styleable.FilterSeekBarView_fsb_max_progress, 100);

        }

        // Runs on every construction path, after the attributes are read, because updateViews uses
        // type, topName and topDrawable.
        init();
    }

    private void updateViews() {
        topNameText.setText(topName);
        topImage.setImageDrawable(topDrawable);
        reverseSeekBar.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        vhSeekBar.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化，加载布局并绑定控件
     */
    private void init() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.editorx_filter_reverse_seek_bar_view, this, true);
        topImage = layout.findViewById(R.id.fsb_top_img);
        topTextLayout = layout.findViewById(R.id.fsb_top_text_layout);
        topNameText = layout.findViewById(R.id.fsb_top_name_text);
        topValueText = layout.findViewById(R.id.fsb_top_value_text);
        reverseSeekBar = layout.findViewById(R.id.fsb_reverse_ver_seek_bar);
        vhSeekBar = layout.findViewById(R.id.fsb_vsb_ver_seek_bar);

        // Needs the view lookups above to have run first, since both calls dereference the found
        // children.
        updateViews();
        setupListeners();
    }

    /**
     * 获取当前进度
     *
     * @return int 当前进度值
     */
    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setupListeners() {

        reverseSeekBar.setCallback(new ReverseSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch() {
                // While dragging, the icon is hidden and the name/value label is shown; the stop
                // handler restores the icon.
                topImage.setVisibility(View.GONE);
                topTextLayout.setVisibility(View.VISIBLE);
                if (callback != null) {
                    callback.onDragStarted();
                }
            }

            @Override
            public void onProgressChanged(int progress) {
                // 倒序进度条，进度取反
                mProgress = maxProgress * -progress / 100;

                // A plus sign is added only when the inverted bar position is positive; negative
                // values already carry their minus. Because the division truncates, maxProgress 50
                // and bar position -1 give 50*1/100 = 0, shown as "+0".
                topValueText.setText((-progress > 0 ? "+" : "") + mProgress);

                if (callback != null) {
                    callback.onProgressChanged(FilterReverseSeekBarView.this, mProgress);
                }
            }

            @Override
            public void onStopTrackingTouch(int progress) {
                // Recomputes the value from the final bar position before committing, so the
                // committed value matches where the bar stopped rather than the last change event.
                mProgress = -maxProgress * progress / 100;

                topImage.setVisibility(View.VISIBLE);
                topTextLayout.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onProgressCommitted(FilterReverseSeekBarView.this, mProgress);
                }
            }
        });
        vhSeekBar.setCallback(new VHSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(VHSeekBar vhSeekBar, int progress) {
                // The vertical bar's change value is not inverted: maxProgress 100 and position 40
                // give 40, shown without a sign prefix.
                mProgress = maxProgress * progress / 100;

                topValueText.setText(String.valueOf(mProgress));

                if (callback != null) {
                    callback.onProgressChanged(FilterReverseSeekBarView.this, mProgress);
                }
            }

            @Override
            public void onStartTracking(int max) {
                topImage.setVisibility(View.GONE);
                topTextLayout.setVisibility(View.VISIBLE);
                if (callback != null) {
                    callback.onDragStarted();
                }
            }

            @Override
            public void onStopTracking(int progress) {
                // Derives the committed value from the stop position with the sign inverted,
                // restores the icon and then notifies the callback.
                mProgress = -maxProgress * progress / 100;

                topImage.setVisibility(View.VISIBLE);
                topTextLayout.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onProgressCommitted(FilterReverseSeekBarView.this, mProgress);
                }
            }
        });
    }

    /**
     * 设置进度值回调
     *
     * @param callback OnProgressChangeListener
     */
    public void setCallback(OnProgressChangeListener callback) {
        this.callback = callback;
    }

    /**
     * 设置是否可使用
     *
     * @param disable 是否失效
     */
    public void setDisable(boolean disable) {
        // Only the top icon's alpha changes, 0.3 when disabled and 1.0 otherwise.
        topImage.setAlpha(disable ? 0.3f : 1.0f);
    }

    /**
     * 设置进度值
     *
     * @param progress 进度值
     */
    public void setProgress(int progress) {
        // Stores the filter value as given, then sets the bar position to its negated per-100
        // equivalent: value 15 with maxProgress 50 gives -15*100/50 = -30. maxProgress is the
        // divisor here, so an attribute value of 0 makes this throw ArithmeticException.
        mProgress = progress;
        if (1 == type) {
            reverseSeekBar.setProgress(-progress * 100 / maxProgress);
        } else {
            vhSeekBar.setProgress(-progress * 100 / maxProgress);
        }
    }

    /**
     * Null until setCallback is called; every listener checks for null before notifying.
     */
    private OnProgressChangeListener callback;

    /**
     * 进度值回调
     */
    public interface OnProgressChangeListener {

        /**
         * 开始拖动
         */
        void onDragStarted();

        /**
         * 拖动过程中
         *
         * @param seekBar  FilterReverseSeekBarView控件
         * @param progress 进度值，正负值
         */
        void onProgressChanged(FilterReverseSeekBarView seekBar, int progress);

        /**
         * 提交进度
         *
         * @param seekBar  FilterReverseSeekBarView控件
         * @param progress 进度值，正负值
         */
        void onProgressCommitted(FilterReverseSeekBarView seekBar, int progress);
    }
}
