/*
 * Declares a source of template pages, chosen by tab, keyword, refresh flag and paging values.
 */
package com.weldelix.gallery.eeyeful.domain;

import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;
import com.weldelix.gallery.eeyeful.model.TabType;

import io.reactivex.Single;

import java.util.List;

public interface TemplateSource {
   Single<List<EeyeFulTempInfo>> fetchTemplates(TabType type, boolean refresh, String keyword, int page, int pageSize);
}
