/*
 * Launches an activity described by a page's JSON parameters and later answers that page's event
 * with the activity's outcome. handleEvent builds the Intent, records the event under its request
 * code in pending and starts the activity. A later result enters through onPageActivityResult,
 * whose Single leads to deliverActivityResult. That method takes the event back out of pending and
 * responds with the code and extras. pending is shared across threads under its own lock, and
 * onRelease empties it.
 */
package com.taltalia.myeditor.app.i.a;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.weldelix.mobile.h5api.api.ActionFilter;
import com.weldelix.mobile.h5api.api.Event;
import com.weldelix.mobile.h5core.ui.H5Activity;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts an activity for a page ("startActivityForResult": {"className" or "action", "requestCode",
 * "extras"}) and answers the page's event with the result once it comes back ({"requestCode",
 * "resultCode", "extras"}). Results reach it through ActivityResultListener (registered on the
 * page's H5Activity) and are delivered through ResultSubscriber.
 */
public class PluginHandler extends BasePlugin {

    static final String ACTION_START_FOR_RESULT = "startActivityForResult";

    /**
     * Waiting events keyed by request code. A second request with the same code replaces the
     * first, and only the newer event can be answered.
     */
    private final Map<Integer, Event> pending = new HashMap<>();

    @Override
    public void getFilter(ActionFilter filter) {
        filter.addAction(ACTION_START_FOR_RESULT);
    }

    @Override
    public boolean handleEvent(Event event) throws JSONException {
        // Only this one action is taken; returning false leaves any other event to the next plugin
        // in the registry.
        if (!ACTION_START_FOR_RESULT.equals(event.getAction())) {
            return false;
        }
        Activity activity = event.getActivity();
        JSONObject param = event.getParam();
        if (activity == null || param == null) {
            return false;
        }
        Intent intent = new Intent();
        // className takes precedence: when both keys are present, "action" is ignored. When
        // neither is present the Intent carries a null action.
        String className = param.optString("className", null);
        if (className != null) {
            intent.setComponent(new ComponentName(activity, className));
        } else {
            intent.setAction(param.optString("action", null));
        }
        // Every extra is copied as a string via optString, so {"n": 5} reaches the activity as the
        // String "5", not an int.
        JSONObject extras = param.optJSONObject("extras");
        if (extras != null) {
            java.util.Iterator<String> keys = extras.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                intent.putExtra(key, extras.optString(key));
            }
        }
        // A missing requestCode falls back to 0, so all such requests share the key 0 in pending.
        int requestCode = param.optInt("requestCode", 0);
        // The event is stored before the activity starts, so it is already in pending when the
        // result arrives.
        synchronized (pending) {
            pending.put(requestCode, event);
        }
        // The result listener is added only for an H5Activity whose event target is a page of that
        // type; otherwise the event stays in pending with nothing added here to route a result to
        // it.
        if (activity instanceof H5Activity && event.getTarget() instanceof com.weldelix.mobile.h5api.api.j) {
            ((H5Activity) activity).addPageListener(
                    new ActivityResultListener(this, (com.weldelix.mobile.h5api.api.j) event.getTarget()));
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    /** An activity result of the page: delivered to the waiting event (if any). */
    public void onPageActivityResult(com.weldelix.mobile.h5api.api.j page, int requestCode, int resultCode, Intent data) {
        // Both subscribe callbacks are empty, so the emitted result and any error are dropped
        // here. The page is answered inside deliverActivityResult itself.
        Single.create(new ResultSubscriber(this, page, requestCode, resultCode, data))
                .subscribe(result -> {
                }, error -> {
                });
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    void deliverActivityResult(com.weldelix.mobile.h5api.api.j page, int requestCode, int resultCode, Intent data,
                               SingleEmitter emitter) throws JSONException {
        Event event;
        synchronized (pending) {
            // Removing the event means each request is answered at most once; a repeated result
            // for the same code finds nothing.
            event = pending.remove(requestCode);
        }
        JSONObject result = new JSONObject();
        result.put("requestCode", requestCode);
        result.put("resultCode", resultCode);
        if (data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            JSONObject extras = new JSONObject();
            for (String key : bundle.keySet()) {
                // Each extra becomes a string via String.valueOf, so an int 3 becomes "3" and a
                // null value becomes "null".
                extras.put(key, String.valueOf(bundle.get(key)));
            }
            result.put("extras", extras);
        }
        if (event != null) {
            event.respond(result);
        }
        // The emitter succeeds with the result even when no event was waiting.
        emitter.onSuccess(result);
    }

    @Override
    public void onRelease() {
        // Events still waiting are dropped unanswered once the plugin is released.
        synchronized (pending) {
            pending.clear();
        }
    }
}
