/*
 * Answers two session actions from the page bridge against the session given at construction.
 * Actions it does not know return false without a response, so other handlers can take them.
 */
package com.weldelix.mobile.h5core.plugin2;

import com.weldelix.mobile.h5api.api.ActionFilter;
import com.weldelix.mobile.h5api.api.Event;
import com.weldelix.mobile.h5api.api.H5ExitHandler;
import com.weldelix.mobile.h5api.api.H5Plugin;
import com.weldelix.mobile.h5api.api.H5Session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session actions of the page's JavaScript: "popWindow" closes the top page of the session,
 * "exitSession" closes every page. The answer carries success false when there was nothing to do.
 */
public class SessionPlugin implements H5Plugin {

    private H5Session session;

    public SessionPlugin(H5Session session) {
        this.session = session;
    }

    @Override
    public void getFilter(ActionFilter filter) {
        filter.addAction("popWindow");
        filter.addAction("exitSession");
    }

    @Override
    public boolean handleEvent(Event event) throws JSONException {
        // After onRelease clears the session, every event passes through unanswered.
        if (session == null) {
            return false;
        }
        boolean done;
        if ("popWindow".equals(event.getAction())) {
            H5ExitHandler top = session.currentPage();
            done = top != null;
            if (done) {
                // The page is not removed here; closing is left to the current page's own
                // h5PageClose handling.
                top.sendEvent("h5PageClose", null);
            }
        } else if ("exitSession".equals(event.getAction())) {
            // The success flag mirrors whatever exit reports.
            done = session.exit();
        } else {
            return false;
        }
        JSONObject result = new JSONObject();
        result.put("success", done);
        event.respond(result);
        return true;
    }

    @Override
    public boolean interceptEvent(Event event) throws JSONException {
        return false;
    }

    @Override
    public void onRelease() {
        session = null;
    }
}
