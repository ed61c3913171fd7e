/*
 * Shows a dialog from the add-font layout whose only behaviour is closing itself: a click on
 * either the confirm text or the cancel image dismisses it. The constructor wires the click
 * listener and hands both buttons to ViewClickEffectMgr before setting the content view, so the
 * dialog is ready to show once constructed.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ViewClickEffectMgr;

public class AddFontDialog extends Dialog implements View.OnClickListener{

    private ImageView cancelButton;
    private TextView okButton;

    public AddFontDialog(Context context) {
        super(context, R.style.xiaoying_style_com_dialog);

        View view = LayoutInflater.from(context).inflate(R.layout.editorx_subtitle_add_font_dialog_layout, null);
        okButton = view.findViewById(R.id.edit_subtitle_font_dialog_ok_button);
        cancelButton = view.findViewById(R.id.edit_subtitle_font_dialog_cancel_button);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        ViewClickEffectMgr.addEffectForViews("AdvanceEditorSubtitleV4", cancelButton, okButton);
        setContentView(view);
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons registered in the constructor close the dialog; a click from any
        // other view routed here is ignored.
        if(view.equals(cancelButton) || view.equals(okButton)){
            dismiss();
        }
    }
}
