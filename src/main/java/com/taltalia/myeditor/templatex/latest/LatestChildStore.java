/*
 * Contract for a store of recently used TemplateChild items: add records one, getAll lists them,
 * and unInit releases the store.
 */
package com.taltalia.myeditor.templatex.latest;

import com.taltalia.myeditor.templatex.entity.TemplateChild;

import java.util.LinkedList;

public interface LatestChildStore {

    LinkedList<TemplateChild> getAll();

    void add(TemplateChild child);

    void unInit();
}
