/*
 * Callback receiving loaded project data, or a failure without details.
 */
package com.taltalia.mobile.engine.project;

import xiaoying.engine.storyboard.QProjectData;

public interface ProjectLoadListener {

  void onProjectLoaded(QProjectData qProjectData);

  void onFailure();
}
