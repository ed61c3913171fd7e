/*
 * Starts the error screen through Robolectric with the two extras it reads: errorMsg for the shown
 * text and mainAppAction for the restart target. The test then clicks the reboot button, and
 * checks the intent that was started and that the screen is finishing.
 */
package com.calberix.develop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.calberix.develop.view.ErrorAct;
import com.taltalia.myeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Developer mode's error screen shows the error and restarts the app by its main action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorActTest {

    @Test
    public void showsErrorAndRestarts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorAct.class)
                .putExtra("errorMsg", "java.lang.IllegalStateException: boom")
                .putExtra("mainAppAction", "vivavideo_app_main");
        // setup() runs create, start and resume, so the views exist and hold their text before
        // they are looked up.
        ErrorAct act = Robolectric.buildActivity(ErrorAct.class, intent).setup().get();
        TextView error = act.findViewById(R.id.tv_error);
        assertEquals("java.lang.IllegalStateException: boom", error.getText().toString());
        // performClick returns true only when a click listener is set, so this also checks that
        // the button is wired.
        assertTrue(act.findViewById(R.id.bt_reboot).performClick());
        // Robolectric records started activities instead of launching them; the next one must be
        // the restart intent, whose action matches the extra passed in.
        Intent restart = shadowOf(act).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals("vivavideo_app_main", restart.getAction());
        assertTrue(act.isFinishing());
    }
}
