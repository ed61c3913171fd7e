/*
 * A bottom dialog offering cancel, copy, rename and delete for a draft item. The constructor
 * inflates the layout, finds the option views and wires their clicks. Each option logs its name
 * with the from value through EditorAnalytics, runs the matching callback if one is set, then
 * dismisses. Callbacks are read from their fields at click time, so the chained setters work
 * whether they are called before or after the dialog is shown.
 */
package com.taltalia.myeditor.editor.studio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.analytics.EditorAnalytics;

import androidx.appcompat.app.AppCompatDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DraftItemOptionsDialog extends AppCompatDialog {
    private View cancelView;
    private View copyView;
    private View renameView;
    private View deleteView;
    private Function0<Unit> copyCallback;
    private Function0<Unit> renameCallback;
    private Function0<Unit> deleteCallback;
    /**
     * Sent as the second argument of every option event this dialog logs; fixed at construction.
     */
    private final String from;

    public DraftItemOptionsDialog(Context context, String from) {
        super(context, R.style.XYBottomDialog);

        this.from = from;

        // The content view has to be set before the findViewById calls below. Each found view is
        // null-checked, so a layout lacking one of these ids just leaves that option unwired.
        setContentView(R.layout.dialog_draft_item_options);

        cancelView = findViewById(R.id.tvCancel);
        copyView = findViewById(R.id.tvCopy);
        renameView = findViewById(R.id.tvRename);
        deleteView = findViewById(R.id.tvDelete);

        // A tap on the root container, outside the option views, only dismisses: nothing is logged
        // and no callback runs.
        View view = findViewById(R.id.rootView);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    DraftItemOptionsDialog.this.dismiss();
                }
            });
        }

        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    EditorAnalytics.logDraftItemOption("cancel", DraftItemOptionsDialog.this.getFrom());
                    DraftItemOptionsDialog.this.dismiss();
                }
            });
        }

        if (copyView != null) {
            copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    EditorAnalytics.logDraftItemOption("copy", DraftItemOptionsDialog.this.getFrom());
                    // The field is read at click time, not captured in the constructor, so a
                    // callback set later is still used; with none set the tap only logs and
                    // dismisses.
                    Function0<Unit> callback = DraftItemOptionsDialog.this.copyCallback;
                    if (callback != null) {
                        callback.invoke();
                    }
                    DraftItemOptionsDialog.this.dismiss();
                }
            });
        }

        if (renameView != null) {
            renameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    EditorAnalytics.logDraftItemOption("rename", DraftItemOptionsDialog.this.getFrom());
                    Function0<Unit> callback = DraftItemOptionsDialog.this.renameCallback;
                    if (callback != null) {
                        callback.invoke();
                    }
                    DraftItemOptionsDialog.this.dismiss();
                }
            });
        }

        if (deleteView != null) {
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    EditorAnalytics.logDraftItemOption("delete", DraftItemOptionsDialog.this.getFrom());
                    Function0<Unit> callback = DraftItemOptionsDialog.this.deleteCallback;
                    if (callback != null) {
                        callback.invoke();
                    }
                    DraftItemOptionsDialog.this.dismiss();
                }
            });
        }
        // The transparent background replaces the theme's window background, so only the layout's
        // own views are drawn.
        android.view.Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        android.view.Window window1 = getWindow();
        if (window1 != null) {
            Window window2 = getWindow();
            android.view.WindowManager.LayoutParams attributes;
            if (window2 != null && (attributes = window2.getAttributes()) != null) {
                // The window fills the screen, so the root view receives taps around the buttons.
                attributes.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                attributes = null;
            }
            window1.setAttributes(attributes);
        }
    }

    /**
     * Returns this so the setters can be chained; passing null leaves the copy option with nothing
     * to run.
     */
    public final DraftItemOptionsDialog setCopyCallback(Function0<Unit> onCopy) {
        copyCallback = onCopy;
        return this;
    }

    public final DraftItemOptionsDialog setRenameCallback(Function0<Unit> onRename) {
        renameCallback = onRename;
        return this;
    }

    public final DraftItemOptionsDialog setDeleteCallback(Function0<Unit> onDelete) {
        deleteCallback = onDelete;
        return this;
    }

    public final String getFrom() {
        return from;
    }

    /**
     * Adds nothing to the default; all setup is done in the constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
