package com.taltalia.myeditor;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.android.vending.billing.InAppBillingService;
import com.taltalia.myeditor.module.iap.billing2.GoodsRequester;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.vivaiap.dispatcher.IapDispatcher;
import com.taltalia.plugin.payclient.google.GooglePaymentManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The host's share of the start, not the app's: Android creates the manifest's content providers
 * (highest initOrder first) before Application.onCreate; Robolectric's test mode does not, so this
 * does it, then runs MyApp as it is. The device has a Play Store whose billing service is the
 * stand-in InAppBillingService. Used by the start command (AppRunner) and the start test.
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
            // Likewise the local broadcasts, whose manager keeps the receivers of earlier tests' screens.
            java.lang.reflect.Field broadcasts = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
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
            resetBilling();
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        installPlayStore();
        super.onCreate();
    }

    /**
     * A fresh process has no store connection and no product query in flight. An earlier test in
     * this JVM may have left both half-done (the store's answers go through the main looper, which
     * is emptied between tests); this start would then neither connect nor load the products.
     */
    private static void resetBilling() throws ReflectiveOperationException {
        GooglePaymentManager billing = GooglePaymentManager.getInstance();
        if (billing.getBillingClient() != null) {
            billing.getBillingClient().endConnection();
        }
        setField(field(GooglePaymentManager.class, "connection").get(billing), "connecting", false);
        Object service = field(IapService.class, "instance").get(null);
        if (service != null) {
            Object bridge = field(IapDispatcher.class, "bridge").get(service);
            Object loader = bridge == null ? null : field(bridge.getClass(), "primaryLoader").get(bridge);
            if (loader instanceof GoodsRequester) {
                setField(loader, "requesting", false);
            }
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void setField(Object owner, String name, boolean value) throws NoSuchFieldException, IllegalAccessException {
        field(owner.getClass(), name).setBoolean(owner, value);
    }

    /** The Play Store's billing service, where the Play Billing Library looks for it. */
    private void installPlayStore() {
        ComponentName store = new ComponentName("com.android.vending", InAppBillingService.class.getName());
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(store.getPackageName());
        shadowOf(getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(getPackageManager()).addIntentFilterForService(store, new IntentFilter(bind.getAction()));
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bind.setComponent(store), store,
                new InAppBillingService());
    }
}
