/*
 * Panel that offers a font size slider, shadow on and off buttons and four alignment buttons, and
 * reports the user's choices through its Callback. It inflates its layout and looks up the child
 * views. It then binds the buttons through ClickBinder, using small listener classes that call
 * back into the package-private handlers here. Slider positions become font sizes only after
 * setSubtitleFontModel has supplied a min and max. setAlignStatus and setShadowStatus only change
 * which button is highlighted, to show state set from outside.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.more;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taltalia.mobile.engine.model.SubtitleFontModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.widget.seekbar.CircleShadowView;
import com.taltalia.myeditor.editorx.widget.seekbar.VHSeekBar;
import com.galtafen.framework.timer.ClickBinder;

public class MoreView extends FrameLayout {
    /**
     * Shared by alignValueOf and setAlignStatus so that both directions of the mapping agree on
     * the normal flag.
     */
    static final int ALIGN_NORMAL = 128;

    private Button shadowOffButton;
    private Button shadowOnButton;
    private ImageView alignLeftView;
    private ImageView alignCenterView;
    private ImageView alignRightView;
    private ImageView alignNormalView;

    /**
     * May stay null; every notification checks it first.
     */
    private Callback callback;

    private VHSeekBar seekBar;
    private CircleShadowView circleShadow;

    /**
     * While this is null, slider moves update nothing and start and stop send no callback.
     */
    private SubtitleFontModel fontModel;

    public MoreView(Context context) {
        super(context);
        init(context);
    }

    public MoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void init(Context context) {
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // this panel's children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.editorx_effect_subtitle_more, this,
                true);
        seekBar = rootView.findViewById(R.id.seek_font_size);
        shadowOffButton = rootView.findViewById(R.id.btn_off);
        shadowOnButton = rootView.findViewById(R.id.btn_on);
        circleShadow = rootView.findViewById(R.id.seek_circle);

        alignLeftView = rootView.findViewById(R.id.iv_align_left);
        alignCenterView = rootView.findViewById(R.id.iv_align_center);
        alignRightView = rootView.findViewById(R.id.iv_align_right);
        alignNormalView = rootView.findViewById(R.id.iv_align_normal);

        // Swallows clicks so they do not reach views underneath.
        rootView.findViewById(R.id.layout_click).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Both steps use the fields found above, so they must run after the lookups.
        bindClicks();
        initSeekBar();
    }

    private void initSeekBar() {
        // The circle bubble shows the live size label; it is made visible only while the user is
        // dragging.
        seekBar.setCircleView(circleShadow, (ViewGroup) circleShadow.getParent());

        seekBar.setCallback(new VHSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(VHSeekBar seekBar, int progress) {
                if (null != circleShadow && null != fontModel) {
                    circleShadow.setBgColor(0xFFE6E6E6);
                    // Maps progress 0..100 linearly onto the model's font size range.
                    float unitN = (fontModel.maxFontSize - fontModel.minFontSize) * 1.0f / 100;
                    // For example, min 10 and max 60 give 0.5 per step, so progress 37 gives 28.5,
                    // which the int cast truncates to 28.
                    int fontSize = (int) (fontModel.minFontSize + unitN * progress);
                    circleShadow.setText(String.valueOf(fontSize));

                    if (null != callback) {
                        // Mid-drag updates carry endTrack false and startTrack false.
                        callback.onFontSizeChanged(fontSize, false, false);
                    }

                    Log.d("jdoe", "onSeekChanged:" + progress);
                }

            }

            @Override
            public void onStartTracking(int progress) {
                if (null != circleShadow) {
                    circleShadow.setVisibility(VISIBLE);
                }

                if (null != callback && null != fontModel) {
                    // The start event reports the model's minimum size, not the size at the
                    // current progress, marked with startTrack true.
                    callback.onFontSizeChanged(fontModel.minFontSize, false, true);
                }

            }

            @Override
            public void onStopTracking(int progress) {

                if (null != circleShadow) {
                    circleShadow.setVisibility(GONE);
                }

                if (null != callback && null != fontModel) {
                    // Uses the same formula as onProgressChanged, so the final size equals the
                    // last size shown for that progress.
                    float unitN = (fontModel.maxFontSize - fontModel.minFontSize) * 1.0f / 100;
                    int fontSize = (int) (fontModel.minFontSize + unitN * progress);
                    callback.onFontSizeChanged(fontSize, true, false);
                }
            }
        });
    }

    private void bindClicks() {
        // Each button gets its own listener that passes the clicked view back to a handler below.
        ClickBinder.bind(new ShadowOffListener(this), new View[]{shadowOffButton});
        ClickBinder.bind(new ShadowOnListener(this), new View[]{shadowOnButton});
        setAlignClick(alignLeftView);
        setAlignClick(alignCenterView);
        setAlignClick(alignRightView);
        setAlignClick(alignNormalView);
    }

    /**
     * Called through ShadowOnListener; it swaps the highlight to the on button before notifying.
     */
    final void onShadowOnClick(View view) {
        shadowOffButton.setBackgroundResource(R.drawable.editorx_shape_subtitle_shadow_unchoose);
        shadowOnButton.setBackgroundResource(R.drawable.editorx_shape_subtitle_shadow_choose);
        notifyShadow(true);
    }

    final void onShadowOffClick(View view) {
        shadowOffButton.setBackgroundResource(R.drawable.editorx_shape_subtitle_shadow_choose);
        shadowOnButton.setBackgroundResource(R.drawable.editorx_shape_subtitle_shadow_unchoose);
        notifyShadow(false);
    }

    private void notifyShadow(boolean show) {
        if (null != callback) {
            callback.onShadowChanged(show);
        }
    }

    /**
     * The alignment comes from the clicked view's id in alignValueOf, so one listener class serves
     * all four buttons.
     */
    private void setAlignClick(View view) {
        ClickBinder.bind(new AlignClickListener(this), new View[]{view});
    }

    final void onAlignClick(View view) {
        highlightAlign(view);
        if (null != callback) {
            callback.onAlignChanged(alignValueOf(view));
        }
    }

    /**
     * Resets all four before marking the given view, so only that view ends up highlighted.
     */
    private void highlightAlign(View view) {
        int unchoose = R.drawable.editorx_shape_subtitle_font_align_unchoose;
        int choose = R.drawable.editorx_shape_subtitle_font_align_choose;
        alignLeftView.setBackgroundResource(unchoose);
        alignCenterView.setBackgroundResource(unchoose);
        alignRightView.setBackgroundResource(unchoose);
        alignNormalView.setBackgroundResource(unchoose);
        view.setBackgroundResource(choose);
    }

    // Maps an alignment button to its alignment flag: left 1, center 96, right 2, normal 128.
    private int alignValueOf(View view) {
        // A view whose id matches none of the four buttons gives 0.
        int align = 0;
        if (view.getId() == R.id.iv_align_left) {
            align = 1;
        } else if (view.getId() == R.id.iv_align_center) {
            align = 96;
        } else if (view.getId() == R.id.iv_align_right) {
            align = 2;
        } else if (view.getId() == R.id.iv_align_normal) {
            align = ALIGN_NORMAL;
        }

        return align;
    }

    /**
     * Inverse of alignValueOf; a value other than 1, 96, 2 or 128 leaves the highlight unchanged,
     * and no callback is sent.
     */
    public void setAlignStatus(int align) {
        ImageView alignView = null;
        if (align == 1) {
            alignView = alignLeftView;
        } else if (align == 96) {
            alignView = alignCenterView;
        } else if (align == 2) {
            alignView = alignRightView;
        } else if (align == ALIGN_NORMAL) {
            alignView = alignNormalView;
        }
        if (null != alignView) {
            highlightAlign(alignView);
        }
    }

    /**
     * Progress and label are set independently, so the caller must pass a pair that matches the
     * model's mapping.
     */
    public void setFontSize(int seekProgress, int fontSize) {
        seekBar.setProgress(seekProgress);
        circleShadow.setText(String.valueOf(fontSize));
    }

    /**
     * Same backgrounds as the click handlers, but nothing is reported to the callback.
     */
    public void setShadowStatus(boolean visible) {
        if (visible) {
            shadowOffButton.setBackgroundResource(R.drawable.editorx_shape_subtitle_shadow_unchoose);
            shadowOnButton.setBackgroundResource(R.drawable.editorx_shape_subtitle_shadow_choose);
        } else {
            shadowOffButton.setBackgroundResource(R.drawable.editorx_shape_subtitle_shadow_choose);
            shadowOnButton.setBackgroundResource(R.drawable.editorx_shape_subtitle_shadow_unchoose);
        }
    }

    /**
     * Needed before the slider can turn progress into font sizes.
     */
    public void setSubtitleFontModel(SubtitleFontModel fontModel) {
        this.fontModel = fontModel;
    }

    /**
     * onFontSizeChanged arrives as (min, false, true) when a drag starts, (size, false, false)
     * while it moves and (size, true, false) when it ends.
     */
    public interface Callback {
        void onAlignChanged(int align);

        void onFontSizeChanged(int fontSize, boolean endTrack, boolean startTrack);

        void onShadowChanged(boolean useShadow);
    }
}
