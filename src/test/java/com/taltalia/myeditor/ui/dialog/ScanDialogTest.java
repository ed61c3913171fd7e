/*
 * Checks ScanDialog's single button. After setButtonText and show, the first Button found in the
 * dialog's window carries the text, and one click calls the listener exactly once and dismisses
 * the dialog.
 */
package com.taltalia.myeditor.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.taltalia.myeditor.explorer.ui.ScanDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The media scan dialog: its one button shows the text set on it, tells the listener and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanDialogTest {

    /**
     * Depth-first search that returns the first Button in child order, or null if there is none;
     * the test relies on the dialog having only one button.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button b = findButton(group.getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void buttonNotifiesListenerAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, so the anonymous listener can increment a count that the test owns.
        final int[] clicks = {0};
        ScanDialog dialog = new ScanDialog(activity, new ScanDialog.ScanDialogListener() {
            @Override
            public void onButtonClicked() {
                clicks[0]++;
            }
        });
        dialog.setButtonText("Done");
        dialog.show();
        assertTrue(dialog.isShowing());

        // The whole decor view is searched, because the test does not use the button's id.
        Button button = findButton(dialog.getWindow().getDecorView());
        assertEquals("Done", button.getText().toString());
        button.performClick();

        assertEquals(1, clicks[0]);
        // The click alone has to close the dialog; the test never calls dismiss itself.
        assertFalse(dialog.isShowing());
    }
}
