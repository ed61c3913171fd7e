/*
 * Singleton refresh hook passed to the project database refresh after a template load succeeds; it
 * sends the refresh broadcast and sticky event.
 */
package com.taltalia.myeditor.app;

import com.taltalia.mobile.engine.project.db.Refreshable;

class ProjectDbRefreshAction implements Refreshable {

    public static final ProjectDbRefreshAction INSTANCE = new ProjectDbRefreshAction();

    @Override
    public void refresh() {
        TemplateSyncCallback.sendProjectRefreshBroadcastAlt();
    }

}
