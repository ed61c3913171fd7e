/*
 * Builds the VIP export dialog inside a Robolectric activity with one locked function code, shows
 * it, and inspects the dialog's decor view. It checks the button labels first. It then measures
 * and lays out the list by hand so the RecyclerView creates its rows.
 */
package com.taltalia.myeditor.module.iap.business.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.module.iap.VipCode;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The editor's trial banner opens the VIP export dialog (VipControllerImpl) with the locked
 * functions: its buttons carry words, and each list row shows the function's icon, name and badge
 * alone, not the dialog's buttons again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class VipExportDialogTest {

    @Test
    public void lockedFunctionRowsAndButtonsShowWords() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Passes one function code, an empty second list and the string "InTrialView0" as given.
        // showAsync shows the dialog later rather than at once, so the main looper is idled before
        // the dialog is looked up.
        new VipExportDialog(activity, Collections.singletonList(VipCode.VIP_FX.code), new ArrayList<>(), "InTrialView0")
                .createDialog().showAsync();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's ShadowDialog hands back the most recently shown dialog, which is the one
        // just created.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertEquals("Cancel", ((TextView) root.findViewById(R.id.tv_btn_cancel)).getText().toString());
        // The become-VIP label only has to be non-empty, so this check holds whatever text that
        // string resource has.
        assertTrue(((TextView) root.findViewById(R.id.tv_btn_become_vip)).getText().length() > 0);

        RecyclerView list = root.findViewById(R.id.rv_data);
        // RecyclerView creates its row views during layout, so the list is first measured with a
        // width of exactly 1080 and a height of at most 1920, then laid out to its measured
        // height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // One function code in gives one row out.
        assertEquals(1, list.getChildCount());
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals(activity.getString(R.string.xiaoying_str_editor_vip_effect),
                ((TextView) row.findViewById(R.id.tv_function_name)).getText().toString());
        // A row has exactly three child views, so an extra view in the row fails here as well as
        // at the null lookup below.
        assertEquals(3, row.getChildCount());
        assertNull(row.findViewById(R.id.tv_btn_cancel));
    }
}
