package com.taltalia.myeditor.app.i.a;

import com.weldelix.mobile.h5api.api.ActionFilter;
import com.weldelix.mobile.h5api.api.Event;
import com.weldelix.mobile.h5api.api.H5Plugin;

import org.json.JSONException;

/**
 * Common base of the app's H5 plugins (HybridLauncher's fixed plugin set): a plugin asks for no
 * action, takes no event and holds nothing unless its subclass says otherwise.
 */
abstract class BasePlugin implements H5Plugin {

    @Override
    public void getFilter(ActionFilter filter) {
    }

    @Override
    public boolean handleEvent(Event event) throws JSONException {
        return false;
    }

    @Override
    public boolean interceptEvent(Event event) throws JSONException {
        return false;
    }

    @Override
    public void onRelease() {
    }
}
