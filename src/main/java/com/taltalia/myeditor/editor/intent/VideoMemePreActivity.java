/*
 * Reopens the incoming intent at the intent home route with its extras, its action and mode value
 * 2002, logs a gallery intent event tagged "meme", then finishes itself.
 */
package com.taltalia.myeditor.editor.intent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.router.VivaRouter;

import java.util.HashMap;

/**
 * Forwards an external meme intent to the intent home route and closes itself.
 */
public class VideoMemePreActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_app_empy_layout);

        // CLEAR_TOP makes Android close any activities above an already running instance of the
        // target in the task instead of stacking another copy on top.
        VivaRouter.getRouterBuilder("/app/IntentHome")
                .with(getIntent().getExtras())
                .withString("gallery_extra_intent_action", getIntent().getAction())
                .withInt("extra_intent_mode_key", 2002)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(VideoMemePreActivity.this);

        HashMap<String, String> data = new HashMap<>();
        data.put("which", "meme");
        UserBehaviorLog.onKVEvent(this.getApplicationContext(), "Gallery_Intent_Action", data);

        finish();
    }

}
