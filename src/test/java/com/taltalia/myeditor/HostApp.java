package com.taltalia.myeditor;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.util.Arrays;
import java.util.Comparator;

/**
 * The host's share of the start, not the app's: Android creates the manifest's content providers
 * (highest initOrder first) before Application.onCreate; Robolectric's test mode does not, so this
 * does it, then runs MyApp as it is. Used by the start command (AppRunner) and the start test.
 */
public class HostApp extends MyApp {
    @Override
    public void onCreate() {
        try {
            // A fresh process has no VersionInfo yet; an earlier test in this JVM may have cached one
            // made before any application was attached (type 0, which every build check refuses).
            java.lang.reflect.Field cached = com.galtafen.framework.VersionInfo.class.getDeclaredField("instance");
            cached.setAccessible(true);
            cached.set(null, null);
            // Likewise the app's preferences, held by AppPref for the process (an earlier test's
            // copy keeps that test's counters, e.g. the home's premium-page turn).
            java.lang.reflect.Field prefs = com.taltalia.myeditor.app.util.AppPref.class.getDeclaredField("instance");
            prefs.setAccessible(true);
            prefs.set(null, null);
            // Likewise ButterKnife's click gate, left closed when an earlier test ended before its reopen ran.
            java.lang.reflect.Field gate = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            gate.setAccessible(true);
            gate.set(null, true);
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            if (providers != null) {
                Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> -p.initOrder));
                for (ProviderInfo info : providers) {
                    // As ActivityThread.installProvider: the provider's context is the Application.
                    ContentProvider provider = (ContentProvider) Class.forName(info.name)
                            .getDeclaredConstructor().newInstance();
                    provider.attachInfo(this, info);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
