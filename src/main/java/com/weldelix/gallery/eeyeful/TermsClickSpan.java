/*
 * Clickable span for the terms text that opens the subscription dialog from the IapProvider
 * configured in the SDK. A click first resolves a FragmentActivity from the stored context and
 * does nothing if there is none, or if no provider is configured.
 */
package com.weldelix.gallery.eeyeful;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.weldelix.common.util.AppUtilsKt;
import com.weldelix.eeyeful.EeyeFulSdk;
import com.weldelix.eeyeful.iap.IapProvider;

import kotlin.jvm.internal.Intrinsics;

public final class TermsClickSpan extends ClickableSpan {
    final Context context;

    TermsClickSpan(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        // A null result ends the click with no action.
        FragmentActivity activity = AppUtilsKt.getFragmentActivity(this.context);
        if (activity != null) {
            IapProvider iapProvider = EeyeFulSdk.instance.getConfig().getIapProvider();

            if (iapProvider != null) {
                iapProvider.showSubscribeDialog(activity);
            }
        }

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        // super applies the link colour and underline first, and the underline is then turned off,
        // so the order of these two lines matters.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
