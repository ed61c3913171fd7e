/*
 * Drives the UI kit's dialogs on a Robolectric FragmentActivity. Each test builds a dialog, shows
 * it, clicks a view found by its resource id, then checks which ActionListener calls landed in the
 * shared events list and whether the dialog is still showing. Showing is asynchronous, so the show
 * helper idles the main looper before taking the latest dialog from ShadowDialog. Further tests
 * cover the editor's exit prompt, a bottom confirm dialog across activity recreation and the
 * fragment-based MessageDialog.
 */
package com.taltalia.myeditor.xyui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.util.ExitDialogHelper;
import com.taltalia.myeditor.xyui.dialog2.DialogCallbacks;
import com.taltalia.myeditor.xyui.dialog2.MessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The UI kit's common dialog (used by the editor's exit, clip and font prompts): built from its
 * builder, shown on the activity, its buttons report to the ActionListener.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Application.class)
public class XYCommonDialogTest {

    private FragmentActivity activity;
    /**
     * JUnit builds a fresh test instance for each test method, so events starts empty every time
     * and its toString gives the exact order of callbacks, e.g. "[confirm]".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Each callback only appends a tag; onToggled records its flag, as "toggled:true" or
     * "toggled:false", so the select-row test can check the new state.
     */
    private final ActionListener listener = new ActionListener() {
        public void onConfirm() { events.add("confirm"); }
        public void onCloseClick() { events.add("close"); }
        public void onToggled(boolean toggled) { events.add("toggled:" + toggled); }
        public void onCancel() { events.add("cancel"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * showAsync posts the showing work, so the looper must be idled before
     * ShadowDialog.getLatestDialog can return this dialog rather than none or an earlier one.
     */
    private Dialog show(XYCommonDialog dialog) {
        dialog.showAsync();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void positiveButtonConfirmsAndClosesTheDialog() {
        XYCommonDialog dialog = new XYCommonDialog.CommonDialogBuilder(activity)
                .setContentText("Save the draft?").setPositiveText("Save").setNegativeText("Drop")
                .setListener(listener).build();
        Dialog shown = show(dialog);
        assertTrue(shown.isShowing());
        TextView content = dialog.getRootView().findViewById(R.id.tv_content);
        assertEquals("Save the draft?", content.getText().toString());
        TextView positive = dialog.getRootView().findViewById(R.id.tv_positive);
        assertEquals("Save", positive.getText().toString());

        // performClick runs the click listener on this thread, so events and isShowing can be
        // checked straight after it without idling.
        positive.performClick();

        assertEquals("[confirm]", events.toString());
        assertFalse(shown.isShowing());
    }

    @Test
    public void negativeButtonCancelsAndCloseIconIsNotBoundWhenHidden() {
        XYCommonDialog dialog = new XYCommonDialog.CommonDialogBuilder(activity)
                .setContentText("Delete?").setListener(listener).build();
        Dialog shown = show(dialog);
        // The close icon stays unbound while it is not visible (closeVisible defaults to false).
        dialog.getRootView().findViewById(R.id.iv_close).performClick();
        // The dialog staying up shows that the click on the hidden icon closed nothing. The single
        // entry "[cancel]" after the negative click shows the icon added no event either.
        assertTrue(shown.isShowing());

        dialog.getRootView().findViewById(R.id.tv_negative).performClick();

        assertEquals("[cancel]", events.toString());
        assertFalse(shown.isShowing());
    }

    @Test
    public void selectRowShowsItsTipAndTogglesWithoutClosing() {
        XYCommonDialog dialog = new XYCommonDialog.CommonDialogBuilder(activity)
                .setContentText("Delete the clip?").setShowSelect(true).setSelectTipText("Don't ask again")
                .setListener(listener).build();
        Dialog shown = show(dialog);
        assertEquals(View.VISIBLE, dialog.getRootView().findViewById(R.id.rl_select).getVisibility());
        TextView tip = dialog.getRootView().findViewById(R.id.tv_select_tips);
        assertEquals("Don't ask again", tip.getText().toString());

        // One click on the select icon moves it from unselected to selected, hence "toggled:true".
        // Toggling is not a closing action, so the dialog stays shown.
        dialog.getRootView().findViewById(R.id.iv_select).performClick();

        assertEquals("[toggled:true]", events.toString());
        assertTrue(shown.isShowing());
    }

    /** The editor's exit prompt: the button that reads "Save" keeps the edits (onSaveClick). */
    @Test
    public void exitPromptsSaveButtonSaves() {
        // The helper creates and shows the dialog itself, so the test idles the looper and takes
        // the latest dialog from ShadowDialog instead of holding a reference.
        ExitDialogHelper.showSaveDialog(activity,
                new ExitDialogHelper.ExitDialogCallback() {
                    public void onSaveClick() { events.add("save"); }
                    public void onDiscardClick() { events.add("discard"); }
                });
        ShadowLooper.idleMainLooper();
        Dialog shown = ShadowDialog.getLatestDialog();
        TextView positive = shown.findViewById(R.id.tv_positive);
        // The positive button's text is compared with the string resource, so the check holds in
        // whatever locale the resource resolves to. Clicking it must reach onSaveClick and not
        // onDiscardClick.
        assertEquals(activity.getString(R.string.xiaoying_str_com_save_title), positive.getText().toString());

        positive.performClick();

        assertEquals("[save]", events.toString());
    }

    /** The export's bottom confirm prompt does not come back as an empty card after a rotation. */
    @Test
    public void bottomConfirmClosesWhenTheActivityIsRecreated() {
        // The controller is kept because recreate replaces the activity; controller.get returns
        // the new instance afterwards.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new ConfirmDialog2(controller.get()).setDesc("Export again?").show();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // recreate destroys and rebuilds the activity as a configuration change would. The test
        // then expects no fragment tagged "XYBottomDialog" in the new activity and the last dialog
        // no longer showing.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("XYBottomDialog"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The in-layout message dialog's right button answers its listener. */
    @Test
    public void messageDialogRightButtonReachesItsListener() {
        Bundle arguments = new Bundle();
        arguments.putString("message", "Upload finished");
        // MessageDialog takes its text from the "message" argument; the right-button listener is
        // set on the instance directly.
        MessageDialog dialog = new MessageDialog();
        dialog.setArguments(arguments);
        dialog.setRightListener(new DialogCallbacks.ButtonClickListener() {
            public void onButtonClick(DialogCallbacks shown) { events.add("right"); }
        });
        // commitNow adds the fragment into the activity's content frame at once, so its view
        // exists on the next line. The dialog is added as a plain fragment, so its buttons are
        // reached through getView.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dialog).commitNow();
        TextView right = dialog.getView().findViewById(R.id.tv_right_dialog);
        // No right-button text is put in the arguments, and the button is expected to read "OK".
        assertEquals("OK", right.getText().toString());

        right.performClick();

        assertEquals("[right]", events.toString());
    }
}
