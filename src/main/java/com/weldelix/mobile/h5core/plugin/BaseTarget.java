/*
 * Each target is a node in a tree: it keeps one parent and a list of children, and setParent and
 * addChild call each other so both sides of a link stay in step. Events leave a node through
 * sendEvent, which wraps the action and data into an Event naming this node as its target and
 * passes it to the container's dispatcher. Events arrive through handleEvent and interceptEvent,
 * which both delegate to the handler. After onRelease the handler and host are cleared, so both of
 * those methods then return false.
 */
package com.weldelix.mobile.h5core.plugin;

import com.weldelix.mobile.h5api.api.Event;
import com.weldelix.mobile.h5api.api.EventHandler;
import com.weldelix.mobile.h5api.api.EventTarget;
import com.weldelix.mobile.h5api.api.TargetHost;
import com.weldelix.mobile.h5api.util.H5Log;
import com.weldelix.mobile.h5core.container.ContainerBootstrap;
import com.weldelix.mobile.h5core.handler.DefaultEventHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseTarget implements EventTarget {
    protected TargetHost host;

    private EventTarget parent = null;
    private List<EventTarget> children = new ArrayList<>();
    private EventHandler handler = new DefaultEventHandler();

    @Override
    public void setParent(EventTarget parent) {
        // Returning early when the parent is unchanged ends the mutual calls: addChild on the new
        // parent calls setParent(this) back, which finds the field already set and stops here.
        if(parent == this.parent) {
            return;
        }
        if(this.parent != null) {
            // Detaching from the old parent first keeps the node from being listed under two
            // parents at once.
            this.parent.removeChild(this);
        }
        this.parent = parent;
        if(this.parent != null) {
            this.parent.addChild(this);
        }
    }

    @Override
    public boolean addChild(EventTarget target) {
        synchronized (this) {
            if (target == null) {
                return false;
            }
            // Duplicates are found with equals, so adding an equal target again returns false and
            // leaves the list as it was.
            for (EventTarget ident : children) {
                if (ident.equals(target)) {
                    return false;
                }
            }
            children.add(target);
            // Links the child back to this node; for a BaseTarget child that had another parent,
            // its setParent also removes it from that parent's list.
            target.setParent(this);
            return true;
        }
    }

    @Override
    public boolean removeChild(EventTarget target) {
        synchronized (this) {
            if (target == null) {
                return false;
            }
            // Removes only the first equal entry and returns true; a null target or no match
            // returns false.
            Iterator<EventTarget> iterator = children.iterator();
            while (iterator.hasNext()) {
                EventTarget ident = iterator.next();
                if (ident.equals(target)) {
                    iterator.remove();
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public EventTarget getParent() {
        return parent;
    }

    @Override
    public EventHandler getHandler() {
        return handler;
    }

    public TargetHost getHost() {
        return host;
    }

    @Override
    public void sendEvent(String action, JSONObject data) {
        H5Log.debug("H5CoreTarget", "sendEvent action " + action);

        // Setting this node as the target lets handlers reach the sender through getTarget, as
        // DefaultPlugin does.
        Event event = new Event.EventBuilder().action(action).data(data).target(this).build();
        ContainerBootstrap.getConfig().dispatchEvent(event);
    }

    public boolean handleEvent(Event event) {
        if(handler != null) {
            try {
                // A JSONException thrown by the handler is logged and the event counts as not
                // handled.
                return handler.handleEvent(event);
            } catch (JSONException e) {
                H5Log.error("H5CoreTarget", "exception", e);
            }
        }
        return false;
    }

    public boolean interceptEvent(Event event) {
        if(handler != null) {
            try {
                return handler.interceptEvent(event);
            } catch (JSONException e) {
                H5Log.error("H5CoreTarget", "exception", e);
            }
        }
        return false;
    }

    public void onRelease() {
        if (handler != null) {
            // The handler is released before the reference is dropped, so it can free its own
            // resources while still reachable.
            handler.onRelease();
            handler = null;
        }
        host = null;
    }
}
