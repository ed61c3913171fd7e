/*
 * Context and view helpers for finding the hosting Activity and inflating layouts. getActivity
 * unwraps ContextWrapper layers until it meets an Activity, and getFragmentActivity narrows that
 * result. inflateLayout obtains its inflater through getLayoutInflater, and the $default bridge
 * fills in omitted arguments before calling inflateLayout.
 */
package com.jaldeno.support.ktx;

import androidx.fragment.app.FragmentActivity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class ViewKt {
    // Walks the ContextWrapper chain until an Activity is found
    public static final Activity getActivity(Context context) {
        Intrinsics.checkNotNullParameter(context, "$this$getActivity");
        // Stays null when the chain ends without an Activity, so callers must handle a null
        // result.
        Activity activity = (Activity) null;
        boolean isActivity = context instanceof Activity;
        if (isActivity) {
            activity = (Activity) context;
        } else {
            do {
                // A context that is not a ContextWrapper has no base context to unwrap, so the
                // walk ends here and returns null.
                if (!(context instanceof ContextWrapper)) {
                    break;
                }

                // For example, a ContextThemeWrapper around an Activity unwraps once and returns
                // that Activity.
                context = ((ContextWrapper) context).getBaseContext();
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    break;
                }
            } while (true);
        }

        return activity;
    }

    public static final int getResColor(Context context, int colorRes) {
        Intrinsics.checkNotNullParameter(context, "$this$getResColor");
        return androidx.core.content.ContextCompat.getColor(context, colorRes);
    }

    public static final FragmentActivity getFragmentActivity(Context context) {
        Intrinsics.checkNotNullParameter(context, "$this$getFragmentActivity");
        Activity activity = getActivity(context);
        FragmentActivity fragmentActivity;
        // Returns null both when no Activity is found and when the Activity found is not a
        // FragmentActivity.
        if (activity instanceof FragmentActivity) {
            fragmentActivity = (FragmentActivity) activity;
        } else {
            fragmentActivity = null;
        }

        return fragmentActivity;
    }

    public static final LayoutInflater getLayoutInflater(Context context) {
        Intrinsics.checkNotNullParameter(context, "$this$inflater");
        LayoutInflater inflater = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(inflater, "LayoutInflater.from(this)");
        return inflater;
    }

    public static final View inflateLayout(Context context, int layoutId, ViewGroup parent, boolean attachToRoot) {
        Intrinsics.checkNotNullParameter(context, "$this$inflateLayout");
        // With a null parent, LayoutInflater returns the inflated root detached and does not apply
        // the layout params declared on that root in the XML.
        View view = getLayoutInflater(context).inflate(layoutId, parent, attachToRoot);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(layoutId, parent, attachToRoot)");
        return view;
    }

    // Default-arguments bridge: bit 2 drops the parent, bit 4 forces attachToRoot off
    public static View inflateLayout$default(Context context, int layoutId, ViewGroup parent, boolean attachToRoot, int mask, Object unused) {
        // For example, mask 6 clears both parent and attachToRoot, so passing a parent p with true
        // still inflates with a null parent and false.
        if ((mask & 2) != 0) {
            parent = (ViewGroup) null;
        }

        if ((mask & 4) != 0) {
            attachToRoot = false;
        }

        return inflateLayout(context, layoutId, parent, attachToRoot);
    }
}
