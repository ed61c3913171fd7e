/*
 * A subtitle color panel. Two ColorBarBgView bars pick the text and stroke colors, and two
 * VHSeekBar sliders (stroke and alpha) report progress; all four share one CircleShadowView as a
 * preview. init inflates the layout, looks up the widgets, then calls bindColorBars, which wires
 * each control's events to the preview and to a single ColorChangeListener. Every drag reports in
 * three phases: a start call with value -1 and start true, live calls with both flags false, and a
 * final call with the last value and stop true. The preview is made visible on touch down and
 * hidden again on release.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.color;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.widget.seekbar.CircleShadowView;
import com.taltalia.myeditor.editorx.widget.seekbar.ColorBarBgView;
import com.taltalia.myeditor.editorx.widget.seekbar.VHSeekBar;

public class SubtitleColorEditView  extends FrameLayout {

    private CircleShadowView shadowTextView;

    private ColorBarBgView textColorBar;
    private ColorBarBgView strokeColorBar;

    private VHSeekBar strokeSeekBar;
    private VHSeekBar alphaSeekBar;

    /**
     * Optional. Every event path checks it for null, so controls still update the preview before a
     * listener is set.
     */
    private ColorChangeListener callback;

    @SuppressWarnings("UnusedDeclaration")
    public SubtitleColorEditView(Context context) {
        super(context);
        init();
    }

    @SuppressWarnings("UnusedDeclaration")
    public SubtitleColorEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressWarnings("UnusedDeclaration")
    public SubtitleColorEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Each control receives the shared preview and its parent ViewGroup. shadowTextView must
     * already be found, because getParent is called on it here with no null check.
     */
    private void bindColorBars(){
        // 文字颜色
        textColorBar.setCircleView(shadowTextView, (ViewGroup) shadowTextView.getParent());
        textColorBar.setCallback(new ColorBarBgView.ColorChangeListener() {
            @Override
            public void onThumbMoved(float progress, int width, int height) {

            }

            // The text is cleared because a slider may have left a number in the preview. The
            // listener is notified only when the event carries a source view.
            @Override
            public void onColorChanged(ColorBarBgView view, int color) {
                if (shadowTextView == null) {
                    return;
                }
                shadowTextView.setText("");
                shadowTextView.setBgColor(color);
                if (callback != null && view != null) {
                    callback.onTextColorChanged(color, false,false);
                }
            }

            // The -1 is a marker, not a picked color. Listeners must read the start flag before
            // trusting the value.
            @Override
            public void onTouchDown(int color) {
                if (shadowTextView != null) {
                    shadowTextView.setVisibility(View.VISIBLE);
                }
                if (callback != null) {
                    callback.onTextColorChanged(-1, true,false);
                }
            }

            // The last call of a drag delivers the final color with stop true, after the preview
            // has been hidden.
            @Override
            public void onTouchUp(int color) {
                if (shadowTextView != null) {
                    shadowTextView.setVisibility(View.GONE);
                }
                if (callback != null) {
                    callback.onTextColorChanged(color,false,true );
                }
            }
        });

        // 描边颜色
        strokeColorBar.setCircleView(shadowTextView, (ViewGroup) shadowTextView.getParent());
        // Mirrors the text bar exactly, but reports through onStrokeColorChanged.
        strokeColorBar.setCallback(new ColorBarBgView.ColorChangeListener() {
            @Override
            public void onThumbMoved(float progress, int width, int height) {

            }

            @Override
            public void onColorChanged(ColorBarBgView view, int color) {
                if (shadowTextView == null) {
                    return;
                }
                shadowTextView.setText("");
                shadowTextView.setBgColor(color);
                if (callback != null && view != null) {
                    callback.onStrokeColorChanged(color, false,false);
                }
            }

            @Override
            public void onTouchDown(int color) {
                if (shadowTextView != null) {
                    shadowTextView.setVisibility(View.VISIBLE);
                }
                if (callback != null) {
                    callback.onStrokeColorChanged(-1,true,false);
                }
            }

            @Override
            public void onTouchUp(int color) {
                if (shadowTextView != null) {
                    shadowTextView.setVisibility(View.GONE);
                }
                if (callback != null) {
                    callback.onStrokeColorChanged(color,false ,true);
                }
            }
        });


        // 描边seek_bar
        strokeSeekBar.setCircleView(shadowTextView, (ViewGroup) shadowTextView.getParent());
        // Both sliders share one listener instance, so the panel behaves the same for stroke and
        // alpha.
        strokeSeekBar.setCallback(seekBarListener);

        // 透明度seek_bar
        alphaSeekBar.setCircleView(shadowTextView, (ViewGroup) shadowTextView.getParent());
        alphaSeekBar.setCallback(seekBarListener);

    }

    /**
     * The seekBar argument is used only for a null check. onSeekBarValueChanged therefore does not
     * say which of the two sliders moved.
     */
    private VHSeekBar.ProgressListener seekBarListener = new VHSeekBar.ProgressListener() {
        @Override
        public void onProgressChanged(VHSeekBar seekBar, int progress) {
            if (shadowTextView == null) {
                return;
            }
            // A fixed fill replaces whatever color a color bar last left, so the progress number
            // is shown on a constant background.
            shadowTextView.setBgColor(0xFFE6E6E6);
            shadowTextView.setText(String.valueOf(progress));
            if (callback != null && seekBar != null) {
                callback.onSeekBarValueChanged(progress,false, false);
            }
        }

        @Override
        public void onStartTracking(int progress) {
            if (shadowTextView != null) {
                shadowTextView.setVisibility(VISIBLE);
            }
            if (callback != null) {
                // The same start marker as the color bars: value -1 with start true.
                callback.onSeekBarValueChanged(-1, true,false);
            }
        }

        @Override
        public void onStopTracking(int progress) {
            if (shadowTextView != null) {
                shadowTextView.setVisibility(GONE);
            }
            if (callback != null) {
                callback.onSeekBarValueChanged(progress, false,true);
            }
        }
    };

    /**
     * The order matters. The layout must be inflated before the lookups, and the lookups must come
     * before bindColorBars, which dereferences every widget.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.editorx_effect_subtitle_color_edit_layout, this, true);


        shadowTextView = view.findViewById(R.id.subtitle_csv_shadow_text_view);
        textColorBar = view.findViewById(R.id.colorbar_text_color);
        strokeColorBar = view.findViewById(R.id.subtitle_stroke_csb_seek_bar);
        strokeSeekBar = view.findViewById(R.id.subtitle_stroke_vh_seek_bar);
        alphaSeekBar = view.findViewById(R.id.subtitle_alpha_vh_seek_bar);

        // Swallows clicks so they do not reach the views underneath
        findViewById(R.id.layout_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        bindColorBars();
    }

    public void setCallback(ColorChangeListener callback) {
        this.callback = callback;
    }

    /**
     * 设置当前状态
     * @param textColor 文字颜色
     * @param strokeColor 描边颜色
     * @param strokeProgress 描边进度
     */
    public void setCurrentState(int textColor, int strokeColor, int strokeProgress) {
        textColorBar.setCurrColor(textColor);
        strokeColorBar.setCurrColor(strokeColor);
        strokeSeekBar.setProgress(strokeProgress);
    }

    /**
     * Unlike setCurrentState, this also writes the value into the preview and resets its fill, but
     * leaves the preview's visibility as it is.
     */
    public void setStrokeProgress(int progress) {
        strokeSeekBar.setProgress(progress);
        shadowTextView.setBgColor(0xFFE6E6E6);
        shadowTextView.setText(String.valueOf(progress));
    }

    /**
     * For every method, start true comes with -1, both flags false come with live values, and stop
     * true comes with the final value.
     */
    public interface ColorChangeListener {
        /**
         * @param color 文字颜色
         */
        void onTextColorChanged(int color,boolean start,boolean stop);

        /**
         * @param color 描边颜色
         */
        void onStrokeColorChanged(int color,boolean start,boolean stop);

        /**
         * @param progress 进度
         */
        void onSeekBarValueChanged(int progress,boolean start,boolean stop);
    }
}
