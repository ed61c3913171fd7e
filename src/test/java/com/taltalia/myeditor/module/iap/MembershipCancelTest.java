/*
 * Opens the cancel confirmation activity under Robolectric, clicks its buttons by resource id and
 * reads the outcome from the activity's shadow: finishing state, result code and result intent.
 * The cancel path takes two clicks, first in the activity and then on the same id inside the
 * dialog found through ShadowDialog, with the main looper idled after each so the dialog appears
 * and the finish happens before the checks.
 */
package com.taltalia.myeditor.module.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.business.VipSubscribeCancelConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The membership cancel confirmation: "got it" leaves without a result; "cancel" asks again in a
 * bottom dialog, and its buttons answer the caller with which one was pressed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MembershipCancelTest {

    @Test
    public void confirmingTheCancelAnswersTheCallerWithTheSecondButton() {
        Activity activity = Robolectric.buildActivity(VipSubscribeCancelConfirmActivity.class).setup().get();

        activity.findViewById(R.id.tv_btn_cancel).performClick();
        ShadowLooper.idleMainLooper();
        // getLatestDialog gives the most recently created dialog, the one the first click raised.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        // The dialog's layout reuses the tv_btn_cancel id; looking it up on the dialog, not the
        // activity, reaches the dialog's button.
        dialog.findViewById(R.id.tv_btn_cancel).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        // secondBtnClick under this extra key tells the caller which dialog button was pressed.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("secondBtnClick", shadowOf(activity).getResultIntent().getStringExtra("VIP_SUBSCRIBE_CANCEL_CONFIRM_CLICK"));
    }

    @Test
    public void gotItLeavesWithoutAResult() {
        Activity activity = Robolectric.buildActivity(VipSubscribeCancelConfirmActivity.class).setup().get();

        activity.findViewById(R.id.tv_btn_got_it).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Passes when no dialog was created or the last one is not showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
