package com.taltalia.myeditor.app.activity;

import com.afollestad.materialdialogs.MaterialDialog;

class HelpDialogCallback implements f.j {

    public static final HelpDialogCallback instance = new HelpDialogCallback();

    public HelpDialogCallback() {
    }

    @Override
    public void a(MaterialDialog materialDialog, com.afollestad.materialdialogs.b_2 action) {
        ExtraHelpActivity.onHelpDialogAction(materialDialog, action);
    }
}
