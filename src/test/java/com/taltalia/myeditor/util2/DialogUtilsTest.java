/*
 * Checks DialogUtils.showCustomDialogExtended with three button labels. The negative button,
 * android.R.id.button2, shows "Stay", and clicking it passes that view to the listener, so its id
 * is the only one recorded.
 */
package com.taltalia.myeditor.util2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** DialogUtils' custom dialog: its buttons show the caller's labels and report their ids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogUtilsTest {

    @Test
    public void extendedDialogKeepsTheNegativeButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Collects clicked view ids in click order.
        final List<Integer> clicked = new ArrayList<>();
        DialogUtils.showCustomDialogExtended(activity, true, "Leave?", "Your edits are kept.", "Leave",
                "Stay", "Later", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicked.add(v.getId());
                    }
                });
        // Gets the dialog most recently shown, which is the one showCustomDialogExtended just
        // opened.
        Dialog shown = ShadowDialog.getLatestDialog();

        Button negative = shown.findViewById(android.R.id.button2);
        assertEquals("Stay", negative.getText().toString());
        negative.performClick();

        // Comparing against a one-element list's string proves there was exactly one click and
        // that it came from button2.
        assertEquals("[" + android.R.id.button2 + "]", clicked.toString());
    }
}
