/*
 * Configures the coin shop's SDK with a Host provider that offers one coin package and counts
 * startPayment calls, then opens CoinTradeAct with trade_mode 0. With no account signed in, the
 * login button shows and the package list is filled from getSkuList. Clicking a package then
 * starts LoginAct without any payment. Two further tests show AccountCoinDialog and
 * LogoutConfirmDialog on the shop's fragment manager, recreate the activity and check that each
 * dialog is still held under its tag. setUp initializes UserCenter and EeyeFulSdk before every
 * test.
 */
package com.weldelix.eeyeful.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.mobile.platform.ucenter.UserCenter;
import com.taltalia.mobile.platform.ucenter.UserStatusListener;
import com.taltalia.myeditor.R;
import com.weldelix.eeyeful.EeyeFulConfig;
import com.weldelix.eeyeful.EeyeFulSdk;
import com.weldelix.eeyeful.iap.coin.model.CoinProduct;
import com.weldelix.eeyeful.iap.coin.model.SkuDetail;
import com.weldelix.eeyeful.iap.coin.pay.PayListener;
import com.weldelix.eeyeful.login.view.LoginAct;

import io.reactivex.Single;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Coin shop (stock media): the host's coin packages are listed; buying one needs a signed-in account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoinTradeActTest {

    /** The host side (the app's coin module) as the SDK sees it: one package, payments recorded. */
    static final class Host implements IapProvider {
        /**
         * getSkuList returns this list unchanged; setUp passes a one-element list.
         */
        final List<CoinProduct> skus;
        /**
         * Counts startPayment calls; the signed-out test expects it to stay at 0.
         */
        int payments;

        Host(List<CoinProduct> skus) {
            this.skus = skus;
        }

        public void showCoinDialog(FragmentActivity context) { }
        public void showRechargeDialog(FragmentActivity context) { }
        public void showSubscribeDialog(FragmentActivity context) { }
        public void showOrderDialog(FragmentActivity context) { }
        public void startPayment(Context context, String orderId, PayListener listener) { payments++; }
        public void showPayDialog(FragmentActivity context) { }
        /**
         * These two answers are fixed: isVirtualGoldReady always emits true and isCoinRestored
         * always emits false.
         */
        public Single<Boolean> isVirtualGoldReady() { return Single.just(true); }
        public Single<Boolean> isCoinRestored() { return Single.just(false); }
        public List<CoinProduct> getSkuList() { return skus; }
        public void logEvent(String actionId, HashMap<String, String> param) { }
        public String getLanguage() { return "en"; }
        /**
         * Any text looked up through the provider comes back as its key.
         */
        public String getLocalizedString(String key) { return key; }
    }

    private Host host;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The listener ignores status changes. Nothing here signs an account in, so the shop
        // starts signed out.
        UserCenter.init(app, new UserStatusListener() {
            @Override
            public void onStatusChanged(int status) { }
        });
        // The SkuDetail and the CoinProduct share the same product id, and the price is set before
        // the product wraps the SkuDetail.
        SkuDetail sku = new SkuDetail("premium_asset_token_v1");
        sku.setPrice("$0.99");
        host = new Host(Collections.singletonList(new CoinProduct("premium_asset_token_v1", "eeyeful_virtual_gold", 20, sku)));
        // The SDK gets the Host as its provider, so the shop's package list and payments go
        // through the test's object. Country, language, zone, channel and an empty product id list
        // are fixed here.
        EeyeFulSdk.instance.init(EeyeFulConfig.factory.newBuilder().withCountryCode("US").withLanguageCode("en")
                .withZoneCode("").withIapChannel(PaymentChannel.Google)
                .withProductIds(Collections.<String>emptyList()).withProvider(host).withEnabled(true).build());
    }

    @Test
    public void buyingCoinsWhenSignedOutOpensLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoinTradeAct.class).putExtra("trade_mode", 0);
        CoinTradeAct act = Robolectric.buildActivity(CoinTradeAct.class, intent).setup().get();
        // setup runs create, start and resume; idling the looper lets work posted during startup
        // run before the views are checked.
        ShadowLooper.idleMainLooper();

        // Signed out: the login button shows, the package list is filled from the host.
        assertEquals(View.VISIBLE, act.findViewById(R.id.tvLogin).getVisibility());
        RecyclerView list = act.findViewById(R.id.recyclerView);
        // A RecyclerView creates its rows only after measure and layout, so the list is sized to
        // 1080×1920 before its first child is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(list.getAdapter().getItemCount() >= 1);
        View row = list.getChildAt(0);
        assertNotNull(row);

        // performClick returns true only when a click listener is attached, so this also proves
        // the row is clickable.
        assertTrue(row.performClick());
        Intent next = shadowOf(act).getNextStartedActivity();
        assertNotNull(next);
        // The started intent must target LoginAct, showing that a click while signed out leads to
        // login.
        assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
        // No payment starts without an account.
        assertEquals(0, host.payments);
        // The shop stays open behind the login screen.
        assertFalse(act.isFinishing());
    }

    /** The account sheet (as the signed-in name opens it) stays over the shop when the screen is rebuilt. */
    @Test
    public void accountSheetSurvivesARecreatedShop() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoinTradeAct.class).putExtra("trade_mode", 0);
        ActivityController<CoinTradeAct> controller = Robolectric.buildActivity(CoinTradeAct.class, intent).setup();
        // The dialog's listener methods do nothing; only its survival across recreation is
        // checked.
        AccountCoinDialog dialog = new AccountCoinDialog(new AccountCoinDialog.DialogListener() {
            public void onCoinPurchase() { }
            public void onPrivacyAgreement() { }
            public void onLogout() { }
        });
        // The coin count travels in the fragment's arguments Bundle, which the fragment manager
        // keeps across recreation.
        Bundle args = new Bundle();
        args.putLong("keyCoin", 20L);
        dialog.setArguments(args);
        // Showing through the fragment manager under "accountCoin" lets the test find the dialog
        // after recreation by that tag.
        dialog.show(controller.get().getSupportFragmentManager(), "accountCoin");
        ShadowLooper.idleMainLooper();

        // recreate destroys and rebuilds the activity; controller.get then returns the new
        // instance, whose fragment manager holds the restored fragments.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // instanceof is false for null, so this checks both that a fragment exists under the tag
        // and that it came back as an AccountCoinDialog.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("accountCoin") instanceof AccountCoinDialog);
    }

    /** The logout confirmation (payment mode, as the account sheet opens it) stays over the shop when the screen is rebuilt. */
    @Test
    public void logoutConfirmSurvivesARecreatedShop() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoinTradeAct.class).putExtra("trade_mode", 0);
        ActivityController<CoinTradeAct> controller = Robolectric.buildActivity(CoinTradeAct.class, intent).setup();
        LogoutConfirmDialog dialog = new LogoutConfirmDialog(new View.OnClickListener() {
            public void onClick(View v) { }
        });
        Bundle args = new Bundle();
        // The payment-mode flag is kept in the arguments, so it is restored together with the
        // fragment.
        args.putBoolean("isPaymentMode", true);
        dialog.setArguments(args);
        dialog.show(controller.get().getSupportFragmentManager(), "logoutConfirm");
        ShadowLooper.idleMainLooper();

        controller.recreate();
        ShadowLooper.idleMainLooper();
        // A missing fragment, or one of another type under "logoutConfirm", fails this check.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("logoutConfirm") instanceof LogoutConfirmDialog);
    }
}
