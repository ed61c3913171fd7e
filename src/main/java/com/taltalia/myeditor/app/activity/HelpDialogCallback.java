package com.taltalia.myeditor.app.activity;

import com.afollestad.materialdialogs.f;

class HelpDialogCallback implements f.j {

    public static final HelpDialogCallback instance = new HelpDialogCallback();

    public HelpDialogCallback() {
    }

    @Override
    public void a(f materialDialog, com.afollestad.materialdialogs.b_2 action) {
        ExtraHelpActivity.onHelpDialogAction(materialDialog, action);
    }
}
