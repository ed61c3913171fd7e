/*
 * Builds and shows an AlertDialog with a single-line text field for a new name; the caller sets
 * the starting name and the confirm callback through the chained setters before calling show.
 */
package com.taltalia.myeditor.editor.studio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.myeditor.R;

import kotlin.jvm.functions.Function1;

/**
 * Asks for a new draft name. The confirm listener gets the trimmed name; an empty name or one
 * equal to the old name is not reported.
 */
public class RenameDialog {
    private final FragmentActivity activity;
    /**
     * Never null: setInitialName maps null to "", and show uses its length to place the cursor.
     */
    private String initialName = "";
    /**
     * Raw Function1, invoked with the trimmed name as a String; while it is null a confirm does
     * nothing.
     */
    private Function1 confirmListener;

    public RenameDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    public RenameDialog setInitialName(String name) {
        this.initialName = name == null ? "" : name;
        return this;
    }

    public RenameDialog setOnConfirmListener(Function1 listener) {
        this.confirmListener = listener;
        return this;
    }

    public AlertDialog show() {
        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setText(initialName);
        // Puts the cursor after the prefilled text so typing appends to it.
        input.setSelection(initialName.length());
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.xiaoying_music_extract_rename_text)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Example: with initial name "Trip", typing " Trip " trims to "Trip",
                        // equals the initial name and reports nothing; typing only spaces trims to
                        // "" and also reports nothing.
                        String name = input.getText() == null ? "" : input.getText().toString().trim();
                        if (!TextUtils.isEmpty(name) && !name.equals(initialName) && confirmListener != null) {
                            confirmListener.invoke(name);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The shown dialog is returned so the caller can keep it and dismiss it.
        dialog.show();
        return dialog;
    }
}
