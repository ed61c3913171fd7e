/*
 * Performs the same hand-off as the meme entry point, but with mode value 2001 and an event tagged
 * "speed", and it fades out on finish.
 */
package com.taltalia.myeditor.editor.intent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.router.VivaRouter;

import java.util.HashMap;

public class VideoTransformPreActivity extends Activity {

    /**
     * Every finish goes through here, including the call at the end of onCreate, so the alpha fade
     * pair replaces the default exit animation; overridePendingTransition only takes effect right
     * after finish, so it must stay after super.finish().
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.viva_permission_activity_alpha,
                R.anim.viva_permission_activity_alpha_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_app_empy_layout);

        VivaRouter.getRouterBuilder("/app/IntentHome")
                .with(getIntent().getExtras())
                .withString("gallery_extra_intent_action", getIntent().getAction())
                .withInt("extra_intent_mode_key", 2001)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(VideoTransformPreActivity.this);

        HashMap<String, String> data = new HashMap<>();
        data.put("which", "speed");
        UserBehaviorLog.onKVEvent(this.getApplicationContext(), "Gallery_Intent_Action", data);

        finish();
    }
}
