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
