package com.taltalia.myeditor.module.iap.business.vip.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The VIP notice bind screen checks each keystroke of the typed phone number before it enables
 * finish and keeps the number as the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindVipNoticeInputTest {

    /** A comma is no digit: such a number leaves finish disabled. */
    @Test
    public void commaInPhoneNumberIsRefused() {
        BindVipNoticeActivityDialog screen = new BindVipNoticeActivityDialog();
        assertFalse(screen.isValidPhone("1,812345678"));
        assertTrue(screen.isValidPhone("13812345678"));
    }
}
