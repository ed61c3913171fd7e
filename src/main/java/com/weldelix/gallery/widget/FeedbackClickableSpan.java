/*
 * Clickable span that opens the in-app purchase provider's order dialog on the activity behind its
 * context when tapped, and is drawn without an underline.
 */
package com.weldelix.gallery.widget;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.weldelix.common.util.AppUtilsKt;
import com.weldelix.eeyeful.EeyeFulSdk;
import com.weldelix.eeyeful.iap.IapProvider;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackClickableSpan extends ClickableSpan {
    final Context context;

    @Override
    public void onClick(View widget) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        IapProvider iapProvider = EeyeFulSdk.Companion.getConfig().getIapProvider();
        // Nothing happens when the SDK config has no provider or when the context does not resolve
        // to a FragmentActivity.
        if (iapProvider != null) {
            FragmentActivity activity = AppUtilsKt.getFragmentActivity(this.context);
            if (activity != null) {
                iapProvider.showOrderDialog(activity);
            }
        }

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        // super applies the standard link styling first, and then only the underline is turned
        // off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    FeedbackClickableSpan(Context context) {
        this.context = context;
    }
}
