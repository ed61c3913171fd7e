/*
 * Text view that shows a fixed no-more-data message with the feedback phrase embedded in it and
 * turns that phrase into a blue clickable span. Both strings come from the application's resources
 * rather than the passed context, while the click span receives the passed context.
 */
package com.weldelix.gallery.widget;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.taltalia.myeditor.R;
import com.weldelix.common.util.AppUtilsKt;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class EeyefulFeedbackTextView extends AppCompatTextView {
    public EeyefulFeedbackTextView(Context context) {
        // Mask 6 makes the mask constructor use null attrs and style 0.
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public EeyefulFeedbackTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    public EeyefulFeedbackTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String msg = AppUtilsKt.getApp().getResources().getString(R.string.xy_eeyeful_page_no_more_data);
        Intrinsics.checkNotNullExpressionValue(msg, "app.resources.getString(this)");
        String feedback = AppUtilsKt.getApp().getResources().getString(R.string.xy_eeyeful_page_feedback);
        Intrinsics.checkNotNullExpressionValue(feedback, "app.resources.getString(this)");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // The no-more-data string serves as a format pattern whose placeholder receives the
        // feedback text.
        String format = String.format(msg, Arrays.copyOf(new Object[]{feedback}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        msg = format;
        // Make the feedback part of the message a clickable, colored link
        int startIndex = kotlin.text.StringsKt.indexOf(msg, feedback, 0, false);
        CharSequence t = (CharSequence) feedback;
        SpannableString colorfulSpan = new SpannableString((CharSequence) msg);
        FeedbackClickableSpan span = new FeedbackClickableSpan(context);
        ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#3374ff"));
        // The formatted message must contain the feedback text; its first occurrence sets the
        // range from startIndex to startIndex plus its length, and both spans share that range.
        colorfulSpan.setSpan(span, startIndex, t.length() + startIndex, 17);
        colorfulSpan.setSpan(color, startIndex, t.length() + startIndex, 17);
        // LinkMovementMethod routes taps on the text to the clickable span's onClick.
        this.setMovementMethod(LinkMovementMethod.getInstance());
        this.setText((CharSequence) colorfulSpan);
    }

    // Fills in the default arguments selected by the mask bits
    public EeyefulFeedbackTextView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
