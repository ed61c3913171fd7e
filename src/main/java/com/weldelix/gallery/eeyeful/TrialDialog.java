/*
 * Confirmation dialog whose message embeds the terms title as a blue clickable link, and whose two
 * buttons both close it. All setup runs in the constructor: the layout, a full-width transparent
 * window, three text views, the formatted message with its spans, and the click handlers. The
 * agree button also runs onAgreeAction, which defaults to EmptyAction, so callers set it if
 * agreeing should do anything.
 */
package com.weldelix.gallery.eeyeful;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.weldelix.common.util.AppUtilsKt;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.Unit;

public final class TrialDialog extends androidx.appcompat.app.AppCompatDialog {
    /**
     * Never null: the constructor assigns EmptyAction first, and the setter rejects null.
     */
    private Function0<Unit> onAgreeAction;

    public TrialDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.onAgreeAction = EmptyAction.INSTANCE;
        setContentView(R.layout.gallery_eeyeful_trial_dialog);
        Window window = this.getWindow();
        if (window != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full window width, with height fitted
            // to the content.
            window.setLayout(-1, -2);
        }

        Window backgroundWindow = this.getWindow();
        if (backgroundWindow != null) {
            // A transparent window background, so only the layout's own drawing shows.
            backgroundWindow.setBackgroundDrawableResource(R.color.transparent);
        }

        View view = this.findViewById(R.id.tv_terms_of_service);
        // Each lookup throws if the layout lacks that id, instead of failing later on a null view.
        Intrinsics.checkNotNull(view);

        Intrinsics.checkNotNullExpressionValue(view, "findViewById<TextView>(R.id.tv_terms_of_service)!!");
        TextView tvTermsOfService = (TextView) view;
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        tvTermsOfService.setMovementMethod(LinkMovementMethod.getInstance());

        view = this.findViewById(R.id.tv_cancel);
        Intrinsics.checkNotNull(view);

        Intrinsics.checkNotNullExpressionValue(view, "findViewById<TextView>(R.id.tv_cancel)!!");
        TextView tvCancel = (TextView) view;
        view = this.findViewById(R.id.tv_agree);
        Intrinsics.checkNotNull(view);

        Intrinsics.checkNotNullExpressionValue(view, "findViewById<TextView>(R.id.tv_agree)!!");
        TextView tvAgree = (TextView) view;
        int xy_eeyeful_commercial_confirm_content = R.string.xy_eeyeful_commercial_confirm_content;
        String content = AppUtilsKt.getApp().getResources().getString(xy_eeyeful_commercial_confirm_content);
        Intrinsics.checkNotNullExpressionValue(content, "app.resources.getString(this)");
        int xy_eeyeful_terms_license_agreement = R.string.xy_eeyeful_terms_license_agreement;
        String terms = AppUtilsKt.getApp().getResources().getString(xy_eeyeful_terms_license_agreement);
        Intrinsics.checkNotNullExpressionValue(terms, "app.resources.getString(this)");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // content must hold one format placeholder, and terms is inserted there; for example,
        // "Read %s" with terms "Terms" gives "Read Terms".
        String contentText = String.format(content, Arrays.copyOf(new Object[]{terms}, 1));
        Intrinsics.checkNotNullExpressionValue(contentText, "java.lang.String.format(format, *args)");
        CharSequence spanText = contentText;
        CharSequence searchText = contentText;
        // Finds where terms landed, case-sensitive, starting from index 0. The formatted text must
        // contain it, because a start of -1 would make setSpan reject the range. In the example
        // above, the start is 5.
        int termsStart = kotlin.text.StringsKt.indexOf(searchText, terms, 0, false);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3374ff"));
        ClickableSpan clickableSpan = new TermsClickSpan(context);
        SpannableString spannableString = new SpannableString(spanText);
        // Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE. Both spans cover the range from termsStart up to
        // but not including termsStart + terms.length(), so 5 to 10 in "Read Terms".
        spannableString.setSpan(clickableSpan, termsStart, termsStart + terms.length(), 17);
        spannableString.setSpan(foregroundColorSpan, termsStart, termsStart + terms.length(), 17);
        tvTermsOfService.setText((CharSequence) spannableString);
        tvCancel.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                dismiss();
            }
        });

        tvAgree.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                dismiss();
                // The action is read at click time, so an action set with setOnAgreeAction after
                // construction still takes effect, and it runs after dismiss is requested.
                getOnAgreeAction().invoke();
            }
        });
    }

    public final Function0<Unit> getOnAgreeAction() {
        return this.onAgreeAction;
    }

    public final void setOnAgreeAction(Function0<Unit> value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.onAgreeAction = value;
    }
}
