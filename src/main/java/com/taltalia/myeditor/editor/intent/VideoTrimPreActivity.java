/*
 * Hands the incoming intent to the intent home route with its extras, action, data URI and mode
 * value 2003, logs a gallery intent event tagged "trim", and finishes at once.
 */
package com.taltalia.myeditor.editor.intent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.router.VivaRouter;

import java.util.HashMap;

public class VideoTrimPreActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_app_empy_layout);
        // This entry point also forwards getData() as a parcelable, because an intent's data URI
        // is held apart from its extras bundle and would otherwise be lost.
        VivaRouter.getRouterBuilder("/app/IntentHome")
                .with(getIntent().getExtras())
                .withString("gallery_extra_intent_action", getIntent().getAction())
                .withParcelable("gallery_extra_intent_data", getIntent().getData())
                .withInt("extra_intent_mode_key", 2003)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(VideoTrimPreActivity.this);

        HashMap<String, String> data = new HashMap<>();
        data.put("which", "trim");
        UserBehaviorLog.onKVEvent(this.getApplicationContext(), "Gallery_Intent_Action", data);

        finish();
    }
}
