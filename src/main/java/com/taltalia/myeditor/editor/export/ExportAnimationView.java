/*
 * Shows export progress as a circular drawable next to a large percentage label with a smaller "%"
 * sign, all inside a layout inflated into this RelativeLayout. Every constructor calls initViews,
 * which finds the child views, builds the progress drawable and shows 0%. Callers then call
 * updateProgress, which sets the label and the drawable together. A tap on the cancel button is
 * passed to whatever listener was given to setListener.
 */
package com.taltalia.myeditor.editor.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.RoundedTextView;

public class ExportAnimationView extends RelativeLayout {

    /**
     * Callbacks for the host screen; within this view only onCancel is invoked, from the cancel
     * button's click handler.
     */
    public interface ExportListener {
        void onStateChanged(boolean finished);

        void onCancel();

        void onRetry();

        void onDone();
    }

    private ExportListener listener;

    private ExportProgressDrawable progressDrawable;
    private ImageView backgroundImage;
    private TextView progressText;
    private ImageView progressImage;
    private View hintLayout;
    private TextView hintText1;
    private TextView hintText2;
    private TextView hintText3;
    private TextView hintText4;
    private RoundedTextView cancelButton;
    /**
     * Built once with an 18-dip size span and reused by every updateProgress call, so the percent
     * sign stays half the size of the 36-dip number.
     */
    private SpannableString percentSuffix;

    public ExportAnimationView(Context context) {
        super(context);
        initViews();
    }

    public ExportAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ExportAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Has to finish before any other method runs, because updateProgress and setCancalBtnEnabled
     * use the fields it assigns.
     */
    private void initViews() {
        View.inflate(getContext(), R.layout.editor_export_anim_layout, this);

        backgroundImage = findViewById(R.id.view_bg);

        cancelButton = findViewById(R.id.btn_cancel);

        hintText1 = findViewById(R.id.textview_hint);
        hintText2 = findViewById(R.id.textview_hint2);
        hintText3 = findViewById(R.id.textview_hint3);
        hintText4 = findViewById(R.id.textview_hint4);

        hintLayout = findViewById(R.id.textview_hint_layout);

        progressText = findViewById(R.id.textview_progress);
        progressImage = findViewById(R.id.imgview_progress);

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.vivavideo_upload_succeed_n);
        int pixSize = DisplayUtils.dpToPixelRounded(getContext(), 150);
        int pixStroke = DisplayUtils.dpToPixelRounded(getContext(), 2);


        progressDrawable = new ExportProgressDrawable(pixSize, pixStroke, bm, DisplayUtils.dpToPixelRounded(getContext(), 20));
        // The bounds match the 150dp size passed to the constructor, so the drawable fills its
        // full square inside the ImageView.
        progressDrawable.setBounds(0, 0, pixSize, pixSize);
        progressImage.setImageDrawable(progressDrawable);
        percentSuffix = new SpannableString("%");
        // The true argument makes 18 a dip size rather than raw pixels.
        percentSuffix.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Shows "0%" and sets the drawable to zero before any export progress is reported.
        updateProgress(0);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that comes before setListener is dropped without effect.
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setCancalBtnEnabled(boolean enabled) {
        cancelButton.setEnabled(enabled);
    }

    public void setListener(ExportListener listener) {
        this.listener = listener;
    }

    /**
     * For example, 42 becomes "42" at 36 dip followed by "%" at 18 dip, and the same 42 goes to
     * the drawable unchanged.
     */
    public void updateProgress(int progress) {
        SpannableString progressPrefix = new SpannableString("" + progress);
        progressPrefix.setSpan(new AbsoluteSizeSpan(36, true), 0, progressPrefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder progressWithSuffix = new SpannableStringBuilder();
        progressWithSuffix.append(progressPrefix).append(percentSuffix);
        progressText.setText(progressWithSuffix);
        progressDrawable.setProgress(progress);
    }
}
