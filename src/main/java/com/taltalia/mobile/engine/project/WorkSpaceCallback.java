/*
 * Receives a loaded project's result and the workspace created for it.
 */
package com.taltalia.mobile.engine.project;

public interface WorkSpaceCallback {

	public void onProjectLoaded(StoryboardResult result);

	public void onWorkSpaceCreated(EngineProject workspace);
}
