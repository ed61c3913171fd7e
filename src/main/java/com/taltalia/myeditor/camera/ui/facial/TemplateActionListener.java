/*
 * Callbacks for a template that is clicked or requested for download.
 */
package com.taltalia.myeditor.camera.ui.facial;

import com.taltalia.myeditor.sdk.model.template.TemplateInfo;

public interface TemplateActionListener {
  void onTemplateClick(TemplateInfo templateInfo);

  void onTemplateDownloadRequest(TemplateInfo templateInfo);
}
