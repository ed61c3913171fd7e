/*
 * Loads template data type by type in a fixed order, fetching each type's packages through
 * TemplateManager and, for some types, its template list as well. Each step starts only from a
 * callback of the step before, so loads never overlap. If a callback is never called, which is
 * what happens before TemplateManager.init because the loads return early, the chain stops at that
 * type.
 */
package com.taltalia.myeditor.templatex;

import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;

import java.util.ArrayList;
import java.util.List;

class TemplatePreloader {
    /**
     * Position in pendingTypes of the type being loaded; every callback path that moves on
     * increments it before calling preloadNext.
     */
    private int index = 0;
    private List<TemplateType> pendingTypes = new ArrayList();

    /**
     * The order of these additions is the order in which types are preloaded.
     */
    TemplatePreloader() {
        this.pendingTypes.add(TemplateType.THEME);
        this.pendingTypes.add(TemplateType.FILTER);
        this.pendingTypes.add(TemplateType.EFFECT_FILTER);
        this.pendingTypes.add(TemplateType.STICKER);
        this.pendingTypes.add(TemplateType.SUBTITLE);
        this.pendingTypes.add(TemplateType.TRANSITION);
        this.pendingTypes.add(TemplateType.FX);
        this.pendingTypes.add(TemplateType.BACKGROUND);
        this.pendingTypes.add(TemplateType.FONT);
        this.pendingTypes.add(TemplateType.THEME_MV);
    }

    private void preloadType(final TemplateType type) {
        TemplateManager.loadPackages(type, new ResultCallback<List<QETemplatePackage>>() {
            @Override
            public void onSuccess(LoadOrigin loadOrigin, List<QETemplatePackage> list) {
                // List-based types also load their templates before moving on; sticker, subtitle,
                // fx and font stop after their packages.
                switch (type) {
                    case THEME:
                    case THEME_MV:
                    case FILTER:
                    case EFFECT_FILTER:
                    case TRANSITION:
                    case BACKGROUND:
                        TemplateManager.loadTemplates(type, new ResultCallback<List<QETemplateInfo>>() {
                            @Override
                            public void onSuccess(LoadOrigin listLoadOrigin, List<QETemplateInfo> children) {
                                TemplatePreloader.this.index++;
                                TemplatePreloader.this.preloadNext();
                            }

                            @Override
                            public void onError(int code, String message) {
                                // A failed template list still advances, so one failing type does
                                // not halt the remaining types.
                                TemplatePreloader.this.index++;
                                TemplatePreloader.this.preloadNext();
                            }
                        });
                        return;
                    case STICKER:
                    case SUBTITLE:
                    case FX:
                    case FONT:
                        TemplatePreloader.this.index++;
                        TemplatePreloader.this.preloadNext();
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onError(int code, String message) {
                // A package load failure skips this type's template list and moves to the next
                // type.
                TemplatePreloader.this.index++;
                TemplatePreloader.this.preloadNext();
            }
        });
    }

    /**
     * Ends silently once index reaches the list size (ten types); calling it again after that does
     * nothing.
     */
    void preloadNext() {
        if (this.index < this.pendingTypes.size()) {
            preloadType(this.pendingTypes.get(this.index));
        }
    }
}
