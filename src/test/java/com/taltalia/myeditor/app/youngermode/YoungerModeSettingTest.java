/*
 * Holds two youth-mode checks that share a setUp. The setUp primes the route table, initialises
 * ARouter and builds a bare host activity. The first test follows a router call to the password
 * screen and checks its set-mode layout. The second opens the age dialog and submits its date
 * wheel three times: with nothing picked, with next year, then with 1990. Confirm is enabled only
 * after the last.
 */
package com.taltalia.myeditor.app.youngermode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.contrarywind.view.WheelView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.router.AppRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** Youth mode: the router opens the password screen in the asked mode; the age dialog's date rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YoungerModeSettingTest {

    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs before ARouter.init. Both tests route through AppRouter after this setup.
        AppRouteTable.prime(app);
        ARouter.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void routerOpensPasswordScreenInSetMode() {
        // Mode 1 travels as the intent_extra_key_mode_type int extra. The read below defaults to
        // 0, so an absent extra would fail the check.
        AppRouter.startYoungerModeSetting(activity, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(XYyoungerSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("intent_extra_key_mode_type", 0));

        XYyoungerSettingActivity screen = Robolectric.buildActivity(XYyoungerSettingActivity.class, next).setup().get();
        TextView title = screen.findViewById(R.id.younger_title);
        assertEquals(screen.getString(R.string.viva_younger_set_password), title.getText().toString());
        View confirm = screen.findViewById(R.id.younger_finish_confirm);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        // Nothing typed yet: the password cannot be confirmed.
        assertFalse(confirm.isEnabled());
        // The forgot-password entry is hidden in this mode.
        assertEquals(View.GONE, screen.findViewById(R.id.younger_forget_password).getVisibility());
    }

    @Test
    public void ageDialogNeedsAPickedPastBirthDate() {
        // createDialog returns the dialog, so it chains off the constructor.
        AgeVerifyDialog dialog = new AgeVerifyDialog(activity).createDialog();
        // The show is asynchronous, hence the idle before any views are read.
        dialog.showAsync();
        shadowOf(Looper.getMainLooper()).idle();
        View ageView = dialog.getRootView().findViewById(R.id.tv_choose_age);
        View confirm = dialog.getRootView().findViewById(R.id.tv_age_public);
        assertFalse(confirm.isEnabled());

        ageView.performClick();
        // The picker's views are found through the age view's root view, not the dialog's own
        // root.
        View decor = ageView.getRootView();
        WheelView year = decor.findViewById(R.id.year);
        assertNotNull(year);
        // The year wheel starts on its "--" item after 1980: no date is held yet.
        assertEquals("--", year.getAdapter().getItem(year.getCurrentItem()));
        decor.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isEnabled());

        // A date in the future is refused as well.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Items from 1900 to 1980 sit at the index year minus 1900. The "--" item takes the next
        // place, so a later year Y sits at Y minus 1900 plus 1.
        year.setCurrentItem(nextYear - 1900 + 1);
        // The year items compare equal to an int year here, unlike the "--" text item checked
        // above.
        assertEquals(nextYear, year.getAdapter().getItem(year.getCurrentItem()));
        decor.findViewById(R.id.btn_submit).performClick();
        assertFalse(confirm.isEnabled());

        // 1990 (the wheel's "--" sits after 1980, so 1990 is one place later).
        // the refused date leaves the picker open: pick again on the same wheel
        year.setCurrentItem(1990 - 1900 + 1);
        // The same wheel is reused because the refused submit left the picker open.
        decor.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirm.isEnabled());
        // The age view shows the picked date, which begins with the year and a slash.
        assertTrue(((TextView) ageView).getText().toString().startsWith("1990/"));
    }
}
