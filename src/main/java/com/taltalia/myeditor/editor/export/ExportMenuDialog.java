/*
 * A dialog that turns a click on one of seven option views into an integer code from 0 to 6. It
 * hands that code, with the applyToAll flag, to the registered OptionListener. onClick closes the
 * dialog first, then tests the clicked view against each field in turn, and the first match wins.
 * A click with no listener set only closes the dialog.
 */
package com.taltalia.myeditor.editor.export;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ExportMenuDialog extends Dialog implements View.OnClickListener {

    /**
     * Passed as the second argument of every selected option.
     */
    private boolean applyToAll;

    /**
     * Each option view maps to the code in its name. onClick compares the clicked view to these
     * fields with equals, so a field left null never matches.
     */
    private RelativeLayout option5Layout;
    private RelativeLayout option6Layout;
    private TextView option4View;
    private TextView option3View;
    private RelativeLayout option2Layout;
    private RelativeLayout option1Layout;
    private TextView option0View;
    private OptionListener listener;
    private View contentView;

    @Override
    public void show() {
        // A prepared content view is installed just before showing, so it replaces any content set
        // earlier. With none set, the dialog shows its current content.
        if (contentView != null) {
            setContentView(contentView);
        }
        super.show();
    }

    protected ExportMenuDialog(Context context) {
        super(context);
    }

    /**
     * Receives the export option chosen in a dialog.
     */
    public interface OptionListener {

        void onOptionSelected(int option, boolean applyToAll);
    }

    /**
     * Receives the resolution chosen in the resolution dialog (the option code, as OptionListener).
     */
    public interface OnResolutionSelectListener {

        void onResolutionSelected(int option, boolean applyToAll);
    }


    @Override
    public void onClick(View v) {

        // Dismissing before dispatch means the dialog is already closing when the listener runs,
        // and it still closes when no view matches.
        dismiss();
        if (v.equals(option1Layout)) {
            if (listener == null) {
                return;
            }
            listener.onOptionSelected(1, applyToAll);
            return;
        }

        if (v.equals(option2Layout)) {
            if (listener == null) {
                return;
            }
            listener.onOptionSelected(2, applyToAll);
            return;
        }

        if (v.equals(option0View)) {
            if (listener == null) {
                return;
            }
            listener.onOptionSelected(0, applyToAll);
            return;
        }

        if (v.equals(option4View)) {
            if (listener == null) {
                return;
            }
            listener.onOptionSelected(4, applyToAll);
            return;
        }

        if (v.equals(option3View)) {
            if (listener == null) {
                return;
            }
            listener.onOptionSelected(3, applyToAll);
            return;
        }

        // 2K分辨率
        if (v.equals(option5Layout)) {
            if (listener == null) {
                return;
            }
            listener.onOptionSelected(5, applyToAll);
            return;
        }

        // 4k分辨率
        if (v.equals(option6Layout)) {
            if (listener == null) {
                return;
            }
            listener.onOptionSelected(6, applyToAll);
        }
    }
}
