/*
 * Reads the editor intent info from the host activity's intent once, during construction, and
 * returns that same object from getIntentInfo. When the intent carries no info, a default is built
 * with base mode 0, the theme board as first tab, an empty parameter map and an empty source. If
 * the view, host activity or intent is missing, the field stays null, and getIntentInfo returns
 * null.
 */
package com.taltalia.myeditor.editorx.controller;

import android.app.Activity;
import android.content.Context;

import com.taltalia.myeditor.editorx.controller.base.BaseEditorController;
import com.taltalia.myeditor.editorx.controller.views.EditorToolbarHost;
import com.taltalia.myeditor.editorx.controller.view.IntentInfoProvider;
import com.taltalia.myeditor.editorx.cache.ControllerType;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.studio.BoardType;

import java.util.HashMap;

public class GbModelController extends BaseEditorController<EditorToolbarHost, IntentInfoProvider> implements IntentInfoProvider {
    private EditorIntentInfo2 intentInfo;

    public GbModelController(Context context, ControllerType type, EditorToolbarHost host) {
        super(context, type, host);
        setService(this);
        initIntentInfo();
    }

    /**
     * Called from the constructor, so the view must already be available there; nothing reads the
     * intent again later.
     */
    private void initIntentInfo() {
        if (getView() == null || getView().getHostActivity() == null) return;
        Activity hostActivity = getView().getHostActivity();
        if (hostActivity.getIntent() == null) return;
        intentInfo = PassThoughUrlGenerator.getInfoFromIntent(hostActivity.getIntent(), EditorIntentInfo2.class);
        if (intentInfo == null) {
            intentInfo = new EditorIntentInfo2();
            intentInfo.baseMode = 0;
            intentInfo.firstTab = BoardType.THEME;
            intentInfo.paramMap = new HashMap<>();
            intentInfo.from = "";
        }
    }

    @Override
    public void onExit() {

    }

    @Override
    public EditorIntentInfo2 getIntentInfo() {
        return intentInfo;
    }


}
