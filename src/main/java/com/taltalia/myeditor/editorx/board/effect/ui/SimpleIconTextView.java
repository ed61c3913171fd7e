/*
 * A tool button that shows either an icon or a short text on top, a caption below, and a badge
 * image. Styled attributes are read into fields first, then init inflates the layout and applies
 * them, so each constructor keeps that order. updateTopView picks icon or text mode from topType
 * and re-applies the XML values, which replaces values set earlier through the setters. The badge
 * shows a new flag, or a VIP or lock icon taken from the purchase manager.
 */
package com.taltalia.myeditor.editorx.board.effect.ui;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.util.DensityUtils;
import com.taltalia.myeditor.module.iap.IapManager;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;

public class SimpleIconTextView extends ConstraintLayout {

    public static final String TAG = "SimpleIconTextView";

    // 上方的图片
    private ImageView topImageView;

    /**
     * One badge image serves the new flag and the VIP and lock icons, so setting one replaces the
     * other.
     */
    private ImageView vipImageView;

    // 上方的文本
    private TextView topTextView;

    // 下方的文本
    private TextView bottomTextView;

    private Drawable topDrawable;

    /**
     * Null when the attribute is missing; updateTopView then keeps the text color from the layout.
     */
    private ColorStateList topTextColor;

    /**
     * 1 selects text mode in updateTopView; 0, the default, or any other value selects icon mode.
     */
    private int topType;

    private String topText;

    private String bottomText;

    public SimpleIconTextView(Context context) {
        super(context);
        // From code attrs is null, so the fields stay null and 0, giving icon mode with no
        // drawable and no caption.
        readAttributes(context, null);
        init(context);
    }

    public SimpleIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init(context);
    }

    public SimpleIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (null == attrs) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleIconTextView);
        topDrawable = ta.getDrawable(R.styleable.SimpleIconTextView_sitv_top_drawable);
        topTextColor = ta.getColorStateList(R.styleable.SimpleIconTextView_sitv_top_text_color);
        topType = ta.getInteger(R.styleable.SimpleIconTextView_sitv_top_type, 0);
        topText = ta.getString(R.styleable.SimpleIconTextView_sitv_top_text);
        bottomText = ta.getString(R.styleable.SimpleIconTextView_sitv_bottom_text);
        ta.recycle();
    }

    /**
     * Maps a product to a badge code: 1 when it is a VIP template, else 3 when it is time-free,
     * else 2; the VIP check wins when both apply.
     */
    private int getVipType(IapProductType goodsType) {
        int vipType;
        if (IapManager.getInstance().isVipTemplate(goodsType.getId())) {
            vipType = 1;
        } else if (IapManager.getInstance().isTimeFreeTemplate(goodsType.getId())) {
            vipType = 3;
        } else {
            vipType = 2;
        }
        return vipType;
    }

    private void updateBottomTextSize() {
        // Measures the caption with the view's current paint and drops to 8sp if it is wider than
        // 56dp, otherwise uses 10sp; it runs only from init, so later setBottomText calls keep the
        // size chosen here.
        float textWidth = bottomTextView.getPaint().measureText(bottomTextView.getText().toString());
        float commentViewWidth = DensityUtils.dip2px(getContext(), 56);
        if (textWidth > commentViewWidth) {
            bottomTextView.setTextSize(8);
        } else {
            bottomTextView.setTextSize(10);
        }
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.editorx_effect_icon_text_view, this, true);

        topImageView = view.findViewById(R.id.top_img_view);
        vipImageView = view.findViewById(R.id.iv_vip);
        topTextView = view.findViewById(R.id.top_text_view);
        bottomTextView = view.findViewById(R.id.bottom_text_view);

        topImageView.setImageDrawable(topDrawable);
        bottomTextView.setText(bottomText);

        updateTopView();

        updateBottomTextSize();
    }

    public void updateTopView() {
        if (1 == topType) {
            topTextView.setVisibility(View.VISIBLE);
            topImageView.setVisibility(View.GONE);
            if (null != topTextColor) {
                topTextView.setTextColor(topTextColor);
            }
            // Both the color above and this text come from the XML fields, so they replace
            // anything set through setTopTextColor or setTopText.
            topTextView.setText(topText);
        } else {
            topTextView.setVisibility(View.GONE);
            topImageView.setVisibility(View.VISIBLE);
            // Re-applies the XML drawable, replacing any image set through setTopImage or
            // setImageViewRes.
            topImageView.setImageDrawable(topDrawable);
        }
    }

    public void showNewFlag() {
        vipImageView.setVisibility(View.VISIBLE);
        vipImageView.setImageResource(R.drawable.editorx_audio_original_new_flag);
    }

    public void hideNewFlag() {
        // Only clears the drawable; the badge stays visible, so a later setVipShow or showNewFlag
        // can fill it again.
        vipImageView.setImageDrawable(null);
    }

    /**
     * The size is 64x48 dp, whatever the parent asks for, except a narrower exact width (tools that
     * share a row by weight); the children are measured at that width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = DensityUtils.dip2px(getContext(), 64);
        // With an exact 50dp spec the width is 50dp; an exact 80dp or any AT_MOST or UNSPECIFIED
        // spec gives 64dp.
        width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? Math.min(width, MeasureSpec.getSize(widthMeasureSpec)) : width;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        // Must follow super.onMeasure, which stores its own measured size; this call replaces it.
        setMeasuredDimension(width, DensityUtils.dip2px(getContext(), 48));
    }

    public void setBottomText(int resId) {
        if (bottomTextView != null) {
            // Errors such as an unknown resource id are logged and swallowed, leaving the previous
            // caption.
            try {
                bottomTextView.setText(resId);
            } catch (Exception e) {
                Log.e(TAG, " setBottomText error msg = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public void setBottomTextColor(int color) {
        if (bottomTextView != null) {
            try {
                bottomTextView.setTextColor(color);
            } catch (Exception e) {
                Log.e(TAG, " setBottomTextColor error msg = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public void setImageViewRes(int drawable) {
        // Unlike setTopImage there is no null check or exception handling here.
        topImageView.setImageResource(drawable);
    }

    public void setTopImage(int topImage) {
        if (topImageView != null) {
            try {
                topImageView.setImageResource(topImage);
            } catch (Exception e) {
                Log.e(TAG, " setTopImage error msg = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public void setTopText(String topText) {
        if (topTextView != null) {
            // The topText field is not updated, so a later setTopType call restores the XML text.
            topTextView.setText(topText);
        }
    }

    public void setTopTextColor(int topTextColor) {
        if (topTextView != null) {
            try {
                topTextView.setTextColor(topTextColor);
            } catch (Exception e) {
                Log.e(TAG, " setTopTextColor error msg = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public void setTopType(int topType) {
        this.topType = topType;
        updateTopView();
    }

    public void setVipShow(int type) {
        // Type 2 hides the badge and any other value shows it; only 1 and 3 set a drawable, so
        // other values show the drawable last set.
        vipImageView.setVisibility(type == 2 ? GONE : VISIBLE);
        try {
            if (type == 3) {
                vipImageView.setImageDrawable(IapManager.getInstance().getLockIcon());
            } else if (type == 1) {
                vipImageView.setImageDrawable(IapManager.getInstance().getVipIcon2());
            }
        } catch (Exception e) {
            Log.e(TAG, " setVipShow type error msg = " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void setVipShow(IapProductType goodsType) {
        // Same badge rules as the int overload, with the type derived from the purchase manager.
        int type = getVipType(goodsType);
        vipImageView.setVisibility(type == 2 ? GONE : VISIBLE);
        try {
            if (type == 3) {
                vipImageView.setImageDrawable(IapManager.getInstance().getLockIcon());
            } else if (type == 1) {
                vipImageView.setImageDrawable(IapManager.getInstance().getVipIcon2());
            }
        } catch (Exception e) {
            Log.e(TAG, " setVipShow goodsType error msg = " + e.getMessage());
            e.printStackTrace();
        }
    }
}
