/*
 * Horizontal color picker that pairs a wrap-around palette list with a selected-color swatch and a
 * separate foreground-color slot. The palette is a fixed int array repeated across a RecyclerView
 * whose adapter reports Integer.MAX_VALUE items, so each list position maps to a color by position
 * modulo the palette length, and the list starts START_OFFSET whole laps in. A color arrives from
 * a tap in the adapter, from the scroll listener when dragging stops, or from selectColor and
 * setCurrentColor; colors missing from the palette go to the foreground slot instead. Each path
 * updates the swatch and the shared currentColor and currentPosition fields and forwards events to
 * the registered ColorSelectListener.
 */
package com.taltalia.myeditor.editorx.widget;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.utils.UtilsDensity;
import com.taltalia.myeditor.editorx.util.VibratorUtilsKt;
import com.taltalia.myeditor.editorx.widget.manager.CenterLayoutManager;

import xiaoying.utils.LogUtils;

public class ColorSelectView extends LinearLayout {
    /**
     * Palette of 39 ARGB ints, used when the color type attribute is 0.
     */
    public static int[] COLORS = {-1, -2039584, -9079435, -12434878, -16777216, -12851, -1074534, -1755851, -476464,
            -749647, -2614432, -3030039, -5071400, -10603087, -4987400, -8334086, -16475163, -5051406, -8331542,
            -16405311, -3610935, -5908825, -12279737, -1596, -2659, -141258, -8015, -13184, -291840, -2634552, -4412764,
            -9614271, -65536, -33024, -4096, -16711936, -16711681, -16776961, -7667457};
    /**
     * Same 39 entries plus a trailing 0, giving 40; chosen for any nonzero color type, and its 0
     * entry is drawn with the no-color drawable rather than as a fill.
     */
    public static int[] COLORS_WITH_NONE = {-1, -2039584, -9079435, -12434878, -16777216, -12851, -1074534, -1755851, -476464,
            -749647, -2614432, -3030039, -5071400, -10603087, -4987400, -8334086, -16475163, -5051406, -8331542,
            -16405311, -3610935, -5908825, -12279737, -1596, -2659, -141258, -8015, -13184, -291840, -2634552, -4412764,
            -9614271, -65536, -33024, -4096, -16711936, -16711681, -16776961, -7667457, 0};
    /**
     * Number of whole palette laps skipped at start: with the 39-entry palette the first position
     * is 100 * 39 = 3900, leaving room to scroll left before reaching position 0.
     */
    private static final int START_OFFSET = 100;
    private ImageView selectedColorView;
    private ImageView foregroundView;
    private ImageView foregroundBorder;
    private ImageView customColorView;
    private RecyclerView mRecyclerView;
    private RelativeLayout selectedContainer;
    private RelativeLayout foregroundContainer;

    private Context mContext;
    private ColorAdapter adapter;
    private int currentColor;
    /**
     * 0 means no foreground color; setForegroundColodId only shows the slot for nonzero values.
     */
    private int foregroundColor = 0;
    /**
     * Last list position scrolled to; it stays 0 until the first scroll, which is what lets the
     * first unforced smoothScrollTo through.
     */
    private int currentPosition;

    private CenterLayoutManager layoutManager;
    private ColorSelectListener clickCallback;
    private int colorType;
    /**
     * Either COLORS or COLORS_WITH_NONE, set by updateColors; the adapter keeps the same array, so
     * it has to be chosen before the adapter is built.
     */
    private int[] colors;
    /**
     * List position of palette index 0 after the START_OFFSET laps.
     */
    private int startPosition;
    /**
     * Starts true, so the scroll listener does nothing until selectColor clears it, either at once
     * for a repeated color or 500 ms later.
     */
    private boolean ignoreScroll = true;

    public ColorSelectView(Context context) {
        this(context, null);
    }

    public ColorSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSelectView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(attrs);
    }

    /***
     * code element is a argb value
     */
    private void showSelectedColor(int code) {
        // Returns early when the swatch view was not found; otherwise shows the swatch and
        // unselects the foreground border so the palette slot is the one marked as chosen.
        if (selectedColorView == null)
            return;
        foregroundBorder.setSelected(false);
        selectedContainer.setVisibility(View.VISIBLE);
        selectedColorView.setVisibility(View.VISIBLE);

        //最后一个位透明
        if(code == 0) {
            selectedColorView.setBackgroundResource(R.drawable.editorx_non_color);
        } else {
            selectedColorView.setBackgroundColor(code);
        }

    }

    /**
     * Builds a solid fill with corners rounded by 2 dp converted to pixels, used for the
     * foreground swatch.
     */
    private Drawable createColorDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(UtilsDensity.dip2px(getContext(),2.0F));
        return drawable;
    }

    /**
     * Scrolls only when forced or while currentPosition is still 0, so unforced calls move the
     * list just once; -1 is ignored, and currentPosition is recorded only when the layout manager
     * and list both exist.
     */
    private void smoothScrollTo(int position, boolean force) {
        if (position == -1) {
            return;
        }
        if (force || currentPosition == 0) {
            if (layoutManager != null && mRecyclerView != null) {
                layoutManager.smoothScrollToPosition(mRecyclerView, new RecyclerView.State(), position);
                currentPosition = position;
            }
        }

    }

    private void updateColors() {
        if (colorType != 0) {
            colors = COLORS_WITH_NONE;
        } else {
            colors = COLORS;
        }
        // Example: colorType 1 picks the 40-entry array, so startPosition is 4000, and 4000 % 40
        // maps back to index 0.
        startPosition = START_OFFSET * colors.length;
    }

    private void initView(AttributeSet attrs) {
        // Inflation attaches the layout to this view and must come before the findViewById calls
        // below.
        LayoutInflater.from(getContext()).inflate(R.layout.editorx_color_select_view, this, true);
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.ColorSelectView);
        // Color type defaults to 0, the palette without the trailing none entry.
        colorType = a.getInt(R.styleable.ColorSelectView_csv_color_type, 0);
        Log.d("ColorSelectView", "mColorType = " + colorType);
        a.recycle();

        // Done before the adapter is created because the adapter takes the colors array in its
        // constructor.
        updateColors();
        mRecyclerView = findViewById(R.id.rv_color_select);
        selectedColorView = findViewById(R.id.iv_selected);
        selectedContainer = findViewById(R.id.rl_select_color);
        foregroundView = findViewById(R.id.iv_foreground);
        foregroundBorder = findViewById(R.id.iv_foreground_border);
        foregroundContainer = findViewById(R.id.rl_foreground);
        customColorView = findViewById(R.id.iv_custom);
        foregroundContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the border is unselected: selects it, hides the palette swatch
                // and reports position -1 with the stored foreground color, so listeners can tell
                // it apart from a list position.
                if (!foregroundBorder.isSelected()) {
                    foregroundBorder.setSelected(true);
                    selectedContainer.setVisibility(GONE);
                    if (clickCallback != null) {
                        clickCallback.onColorSelected(-1, foregroundColor);
                    }
                }
            }
        });

        adapter = new ColorAdapter(getContext(), colors, new ColorSelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // Tap path: records the color, scrolls the tapped position into place, shows the
                // swatch, forwards the tap, then drops the foreground selection.
                currentColor = color;
                // layoutManager is assigned later in initView, but this callback only runs on a
                // tap, after initView has finished.
                layoutManager.smoothScrollToPosition(mRecyclerView, new RecyclerView.State(), position);
                showSelectedColor(color);
                if (clickCallback != null)
                    clickCallback.onColorSelected(position, color);
                foregroundBorder.setSelected(false);
            }

            // The internal adapter only reports taps, so these scroll callbacks stay empty.
            @Override
            public void onScrolling(int postion, int color) {

            }

            @Override
            public void onScrollSettled(int position, int color) {

            }
        });
        // 0 = horizontal orientation
        layoutManager = new CenterLayoutManager(getContext(),
                0, false);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (ignoreScroll)
                    return;
                LogUtils.d("ColorSelecrView", "newState = " + newState);
                // Takes the middle of the visible range as the chosen item: with first 3898 and
                // last 3906 the center is 3902, and 3902 % 39 is palette index 2.
                int centerPosition = (layoutManager.findFirstVisibleItemPosition() + layoutManager.findLastVisibleItemPosition()) / 2;
                int centerColor = colors[centerPosition % colors.length];
                // currentColor follows the center on every state change, not only when idle.
                currentColor = centerColor;
                // 0 = idle, 1 = dragging
                if (newState == 0) {
                    // Idle: snaps the center item into place, shows it, records its position,
                    // notifies onScrollSettled and gives a short tap vibration.
                    layoutManager.smoothScrollToPosition(mRecyclerView, new RecyclerView.State(), centerPosition);
                    showSelectedColor(centerColor);
                    currentPosition = centerPosition;
                    if (clickCallback != null) {
                        clickCallback.onScrollSettled(centerPosition, centerColor);
                    }
                    VibratorUtilsKt.vibrateTap(getContext());
                    foregroundBorder.setSelected(false);
                } else if (newState == 1) {
                    // Dragging: hides the swatch while the list moves and reports the current
                    // center; other states, such as settling, only update currentColor.
                    selectedColorView.setVisibility(GONE);
                    if (clickCallback != null) {
                        clickCallback.onScrolling(centerPosition, centerColor);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void selectColor(int color) {
        // Mutes the scroll listener so the jump and forced scroll below do not report settle
        // events; a repeat of the current nonzero color returns early and unmutes at once, while 0
        // is always reapplied.
        ignoreScroll = true;
        if (color == currentColor && color != 0) {
            ignoreScroll = false;
            return;
        }
        if (mRecyclerView != null) {
            // scrollToPosition jumps without animation, so the forced smooth scroll below starts
            // from lap 100.
            mRecyclerView.scrollToPosition(startPosition);
        }
        setCurrentColor(color, true);
        // Unmuting is posted 500 ms ahead regardless of how long the smooth scroll takes.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ignoreScroll = false;
            }
        }, 500L);
    }

    /**
     * Used for colors outside the palette: marks the foreground slot as selected, fills it with a
     * rounded swatch and hides the palette swatch.
     */
    public void showForegroundColor(int color) {
        foregroundContainer.setVisibility(View.VISIBLE);
        foregroundBorder.setSelected(true);
        foregroundView.setVisibility(View.VISIBLE);
        foregroundColor = color;
        foregroundView.setBackground(createColorDrawable(foregroundColor));
        selectedContainer.setVisibility(View.GONE);
    }

    public ImageView getCustomColorView() {
        return customColorView;
    }

    public void setCurrentColor(int code) {
        setCurrentColor(code, false);
    }

    /**
     * Linear search for the first palette index holding code; a miss goes to showForegroundColor,
     * a hit shows the swatch and scrolls to startPosition + index, e.g. index 4 with COLORS
     * scrolls to 3904. Without isForce the scroll happens only while currentPosition is still 0.
     */
    public void setCurrentColor(int code, boolean isForce) {
        int pos = -1;
        for (int i = 0,count = colors.length; i < count; i++) {
            if (code == colors[i]) {
                pos = i;
                break;
            }
        }
        if (pos == -1) {
            showForegroundColor(code);
        } else {
            showSelectedColor(code);
            smoothScrollTo(startPosition + pos, isForce);
        }
    }

    /**
     * Stores the value even when 0, but only a nonzero value shows the slot; unlike
     * showForegroundColor it neither selects the border nor hides the palette swatch.
     */
    public void setForegroundColodId(int foregroundColodId) {
        foregroundColor = foregroundColodId;
        if (foregroundColor != 0) {
            foregroundContainer.setVisibility(View.VISIBLE);
            foregroundView.setVisibility(View.VISIBLE);
            foregroundView.setBackground(createColorDrawable(foregroundColor));
        }
    }

    public void setIClickCallBack(ColorSelectListener callback) {
        this.clickCallback = callback;
    }


    /**
     * Shared by the outer callback and the adapter; position is a raw list position, or -1 from
     * the foreground slot.
     */
    public interface ColorSelectListener {
        void onColorSelected(int postion, int color);

        void onScrolling(int postion, int color);

        void onScrollSettled(int position, int color);
    }

    /**
     * Adapter over the repeated palette; it keeps the array passed in and reports taps through the
     * given listener.
     */
    static class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private int[] colors;
        private ColorSelectListener clickCallback;

        public ColorAdapter(Context context, int[] colors, ColorSelectListener callback) {
            this.mContext = context;
            this.colors = colors;
            this.clickCallback = callback;
        }

        @Override
        public int getItemCount() {
            // Reports Integer.MAX_VALUE items so the list behaves as endless; each item's color is
            // derived from its position alone.
            return Integer.MAX_VALUE;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof ColorViewHolder) {
                // Example: position 3941 with 39 colors gives index 2, the same color as 3902.
                int color = colors[position % colors.length];
                //最后一个位透明
                if(color == 0) {
                    ((ColorViewHolder)viewHolder).itemImage.setBackgroundResource(R.drawable.editorx_non_color);
                } else {
                    ((ColorViewHolder)viewHolder).itemImage.setBackgroundColor(color);
                }

                ((ColorViewHolder)viewHolder).itemImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the bound list position, not the palette index.
                        if (clickCallback != null)
                            clickCallback.onColorSelected(position, color);
                    }
                });
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, as RecyclerView
            // attaches item views itself.
            return new ColorViewHolder(LayoutInflater.from(mContext).inflate(R.layout.editorx_color_select_item_view, parent, false));
        }

        private class ColorViewHolder extends RecyclerView.ViewHolder {
            private ImageView itemImage;

            ColorViewHolder( View itemView) {
                super(itemView);
                itemImage = itemView.findViewById(R.id.iv_view);
            }
        }
    }

}
