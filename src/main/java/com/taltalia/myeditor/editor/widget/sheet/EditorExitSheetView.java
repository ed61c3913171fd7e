/*
 * Inflates an exit sheet with draft, exit and cancel options, gives each a ripple, and forwards
 * taps to an EditorSheetCallback as fixed item codes 4, 5 and 6. All three constructors end in
 * init, so the option views exist as soon as any constructor returns. The callback is attached
 * afterwards through setSheetCallback, and taps before that do nothing.
 */
package com.taltalia.myeditor.editor.widget.sheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.widget.EditorSheetCallback;
import com.taltalia.myeditor.xyui.ripple.RippleDrawables;
import com.galtafen.framework.timer.ClickBinder;

public class EditorExitSheetView extends LinearLayout {
    /**
     * Null until setSheetCallback runs. Each handler reads it at tap time, so replacing the
     * callback takes effect on the next tap.
     */
    private EditorSheetCallback callback;
    TextView draftView;
    TextView exitView;
    TextView cancelView;

    public EditorExitSheetView(Context context) {
        this(context, null);
    }

    public EditorExitSheetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorExitSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaching to this view makes the layout's children part of this LinearLayout, which the
        // findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.sheet_editor_exit_layout, this, true);
        draftView = findViewById(R.id.tv_draft);
        exitView = findViewById(R.id.tv_exit);
        cancelView = findViewById(R.id.tv_cancel);

        RippleDrawables.applyRipple(getContext(), draftView);
        RippleDrawables.applyRipple(getContext(), exitView);
        RippleDrawables.applyRipple(getContext(), cancelView);

        // ClickBinder hands the tapped view to accept as an Object, so it is cast back to View. A
        // tap on the draft option reports code 4.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void accept(Object o) {
                onClick((View) o);
            }

            public void onClick(View view) {
                if (callback != null) {
                    callback.onSheetItemClick(4);
                }
            }
        }, new View[]{draftView});
        // A tap on the exit option reports code 5.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void accept(Object o) {
                onClick((View) o);
            }

            public void onClick(View view) {
                if (callback != null) {
                    callback.onSheetItemClick(5);
                }
            }
        }, new View[]{exitView});
        // A tap on the cancel option reports code 6.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void accept(Object o) {
                onClick((View) o);
            }

            public void onClick(View view) {
                if (callback != null) {
                    callback.onSheetItemClick(6);
                }
            }
        }, new View[]{cancelView});
    }

    public void setSheetCallback(EditorSheetCallback editorSheetCallback) {
        this.callback = editorSheetCallback;
    }
}
