/*
 * Follows two ways into the membership page: from the VIP router through the redeem page, and
 * directly, to follow its support link. Each started intent is read from a Robolectric shadow and
 * then built into a real activity, so the chain runs caller, redeem page, membership page.
 * Privilege rows are counted in their containers before and after the more click, and row names
 * are compared with string resources rather than literals, so the checks hold in any locale.
 */
package com.taltalia.myeditor.module.iap.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.exchange.VipExchangeActivity;
import com.taltalia.myeditor.router.AdRouter;
import com.weldelix.mobile.h5core.ui.H5Activity;
import com.galtafen.framework.ServerUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The redeem page opens from the VIP router; redeeming while signed out opens the membership page,
 * which lists the privileges (a preview of eight, all sixteen after "more", and the four extras).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class VipMembershipPageTest {

    @Test
    public void redeemWhileSignedOutOpensTheMembershipPageWithItsPrivileges() {
        Application app = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AdRouter.launchVipExchange(caller);
        // launchVipExchange starts the redeem page from the caller, so the intent is read from the
        // caller's shadow.
        Intent redeem = shadowOf(caller).getNextStartedActivity();
        assertEquals(VipExchangeActivity.class.getName(), redeem.getComponent().getClassName());
        VipExchangeActivity exchange = Robolectric.buildActivity(VipExchangeActivity.class, redeem).setup().get();
        // The redeem page must stay open when built from the router's intent.
        assertFalse(exchange.isFinishing());

        exchange.findViewById(R.id.btn_exchange).performClick();
        // Idled so work the click posted to the main looper, including the start of the next page,
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        // Read through the application's shadow rather than the redeem activity's.
        Intent membership = shadowOf(app).getNextStartedActivity();
        assertEquals(VipMembershipActivity.class.getName(), membership.getComponent().getClassName());
        VipMembershipActivity page = Robolectric.buildActivity(VipMembershipActivity.class, membership).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup privileges = page.findViewById(R.id.layout_privileges_container);
        // The preview holds eight rows before more is pressed; the first is the mosaic privilege.
        assertEquals(8, privileges.getChildCount());
        assertEquals(app.getString(R.string.xiaoying_str_ve_mosaic_title),
                ((TextView) privileges.getChildAt(0).findViewById(R.id.text_privilege_name)).getText().toString());
        // The more click grows the same container in place to sixteen rows; no new page is opened.
        page.findViewById(R.id.layout_more_privilege).performClick();
        assertEquals(16, privileges.getChildCount());
        // The extras live in a separate container of four, led by watermark removal.
        ViewGroup extras = page.findViewById(R.id.layout_main_privilege_container);
        assertEquals(4, extras.getChildCount());
        assertEquals(app.getString(R.string.xiaoying_str_editor_remove_watermark),
                ((TextView) extras.getChildAt(0).findViewById(R.id.text_name)).getText().toString());
        // Signed out and nothing redeemed, so no membership is granted.
        assertFalse(IapServiceHolder.getAssetsService().isVip());
    }

    /** Support opens the terms page (a web page with its title) the page hands launchPaidPage. */
    @Test
    public void supportOpensTheTermsPage() {
        // Built without an intent; the support link needs no extras.
        VipMembershipActivity page = Robolectric.buildActivity(VipMembershipActivity.class).setup().get();
        page.findViewById(R.id.text_support).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), web.getComponent().getClassName());
        // The url extra must equal the secure terms URL from ServerUrls, and the title the
        // subscription description string.
        assertEquals(ServerUrls.getTermsPrivacyPageSecureUrl(), web.getStringExtra("url"));
        assertEquals(page.getString(R.string.xiaoying_str_vip_subscription_desc), web.getStringExtra("title"));
    }
}
