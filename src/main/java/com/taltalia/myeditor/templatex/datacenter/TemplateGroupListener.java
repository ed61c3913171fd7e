/*
 * Receives the server's template group list response and a single group's template response; a
 * TemplateSource takes it through registerListener.
 */
package com.taltalia.myeditor.templatex.datacenter;

import com.taltalia.mobile.platform.template.api.model.SpecificTemplateGroupResponse;
import com.taltalia.mobile.platform.template.api.model.TemplateGroupListResponse;

public interface TemplateGroupListener {


    void onTemplateGroupList(TemplateGroupListResponse listResponse);

    void onSpecificTemplateGroup(SpecificTemplateGroupResponse groupResponse);

}
