package com.taltalia.myeditor.editorx.board.filter.sub;

/**
 * The bundled "no effect" filter the filter lists fall back to when the template store has no
 * default child: the asset the specific (effect) filter list writes for an empty filter path, and
 * its template id (the id is the asset's file name).
 */
final class DefaultFilterInfo {

    static final String DEFAULT_FILTER_TTID = "0x0400000000000000";

    static final String DEFAULT_FILTER_PATH = "assets_android://videoeditor/imageeffect/" + DEFAULT_FILTER_TTID + ".xyt";

    private DefaultFilterInfo() {
    }

    static String getDefaultFilterPath() {
        return DEFAULT_FILTER_PATH;
    }

    static String getDefaultFilterTtid() {
        return DEFAULT_FILTER_TTID;
    }
}
