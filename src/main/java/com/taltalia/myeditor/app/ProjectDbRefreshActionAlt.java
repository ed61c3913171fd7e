/*
 * Singleton refresh hook passed to the project database refresh after a template load fails; it
 * sends the same broadcast and sticky event.
 */
package com.taltalia.myeditor.app;

import com.taltalia.mobile.engine.project.db.Refreshable;

class ProjectDbRefreshActionAlt implements Refreshable {

    public static final ProjectDbRefreshActionAlt INSTANCE = new ProjectDbRefreshActionAlt();

    @Override
    public void refresh() {
        TemplateSyncCallback.sendProjectRefreshBroadcast();
    }

}
