/*
 * Each test sets ApplicationBase.asyncInitFinished itself, routes from a bare caller through
 * UserRouter, and builds PhoneVerifyActivity from the captured intent. The first test taps the
 * calling-code field and feeds a made-up result back from the country list. The second builds the
 * list activity from the captured intent and waits for its rows.
 */
package com.taltalia.myeditor.biz.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.biz.user.verify.CountryCodeSelectorAct;
import com.taltalia.myeditor.biz.user.verify.PhoneVerifyActivity;
import com.taltalia.myeditor.router.user.UserRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Phone sign-in: the router opens the phone screen; its calling-code field opens the country list and shows the picked code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PhoneVerifyTest {

    @Test
    public void countryCodeComesFromTheCountryList() {
        // A static flag set by hand before any screen is built.
        ApplicationBase.asyncInitFinished = true;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments are passed as given; only the started class is checked.
        UserRouter.launchPhoneVerifyActivity(caller, 1, 0, 7L, 3L);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(PhoneVerifyActivity.class.getName(), started.getComponent().getClassName());

        PhoneVerifyActivity phone = Robolectric.buildActivity(PhoneVerifyActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(phone.isFinishing());
        TextView code = phone.findViewById(R.id.tvHint);
        code.performClick();
        // The list must be started for a result. A plain start would leave this null, and the next
        // line would throw.
        ShadowActivity.IntentForResult list = shadowOf(phone).getNextStartedActivityForResult();
        assertEquals(CountryCodeSelectorAct.class.getName(), list.intent.getComponent().getClassName());

        // The code arrives as the int 44 under result_data_country_code, and the field is expected
        // to show it with a leading plus.
        shadowOf(phone).receiveResult(list.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_data_country_code", 44));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+44", code.getText().toString());
    }

    /** The "+1" field opens the country list, which lists the countries once they are read. */
    @Test
    public void theCountryListOpensFromThePhoneScreen() throws Exception {
        ApplicationBase.asyncInitFinished = true;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UserRouter.launchPhoneVerifyActivity(caller, 1, 0, 7L, 3L);
        PhoneVerifyActivity phone = Robolectric.buildActivity(PhoneVerifyActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        phone.findViewById(R.id.tvHint).performClick();
        Intent list = shadowOf(phone).getNextStartedActivityForResult().intent;

        CountryCodeSelectorAct countries = Robolectric.buildActivity(CountryCodeSelectorAct.class, list).setup().get();
        RecyclerView rows = countries.findViewById(R.id.recyclerView);
        // The list is read on an io thread.
        for (int i = 0; i < 250 && rows.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(countries.isFinishing());
        assertTrue(rows.getAdapter().getItemCount() > 0);
    }
}
