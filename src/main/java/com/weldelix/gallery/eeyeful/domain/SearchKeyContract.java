/*
 * Declares a reloadable stream of template search key entries, with a Destroyable lifecycle.
 */
package com.weldelix.gallery.eeyeful.domain;

import com.taltalia.mobile.platform.template.api.model.TemplateSearchKeyResponse;
import com.weldelix.eeyeful.support.Destroyable;

import java.util.List;

public interface SearchKeyContract extends Destroyable {
    void reload();

    // Observables
    io.reactivex.Observable<List<TemplateSearchKeyResponse.Data>> getSearchKeys();
}
