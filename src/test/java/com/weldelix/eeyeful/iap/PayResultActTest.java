/*
 * Launches the pay result screen with an integer "keyMode" extra and checks two modes. Mode 0
 * shows the success title and hides the second button, and the first button finishes with
 * RESULT_OK. Mode 1 shows the failure title and the emoji, and the same first button finishes with
 * RESULT_CANCELED.
 */
package com.weldelix.eeyeful.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pay result screen: the mode decides the message and what the buttons report back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayResultActTest {

    /**
     * Each call builds a fresh activity through create, start and resume, so the tests share no
     * screen.
     */
    private static PayResultAct start(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayResultAct.class).putExtra("keyMode", mode);
        return Robolectric.buildActivity(PayResultAct.class, intent).setup().get();
    }

    @Test
    public void successContinueReportsOk() {
        PayResultAct act = start(0);
        TextView title = act.findViewById(R.id.tvTitle);
        assertEquals(act.getString(R.string.xy_eeyeful_payment_success_title), title.getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.btnResult2).getVisibility());
        assertTrue(act.findViewById(R.id.btnResult1).performClick());
        assertTrue(act.isFinishing());
        // Robolectric records the code passed to setResult; no calling activity exists to receive
        // it, so it is read from the shadow.
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
    }

    @Test
    public void failureRepayReportsCanceled() {
        PayResultAct act = start(1);
        TextView title = act.findViewById(R.id.tvTitle);
        assertEquals(act.getString(R.string.xy_eeyeful_payment_failed_title), title.getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.ivEmoji).getVisibility());
        assertTrue(act.findViewById(R.id.btnResult1).performClick());
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
    }
}
