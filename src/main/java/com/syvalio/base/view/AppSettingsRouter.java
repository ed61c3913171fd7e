/*
 * Builds an intent for the system application-details settings screen of the app that owns a
 * router request's context. It is exposed through a static Kotlin-style companion.
 */
package com.syvalio.base.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calberix.component.impl.RouterRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppSettingsRouter {

    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent createSettingsIntent(RouterRequest routerRequest) {
            Intrinsics.checkNotNullParameter(routerRequest, "routerRequest");
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Context context = routerRequest.getRawContext();
            // A null raw context fails here with an exception instead of producing an intent
            // without data.
            Intrinsics.checkNotNull(context);
            Intrinsics.checkNotNullExpressionValue(context, "routerRequest.rawContext!!");
            // The URI has the scheme package, the package name as its part and no fragment.
            intent.setData(Uri.fromParts("package", context.getPackageName(), (String) null));
            return intent;
        }
    }
}
