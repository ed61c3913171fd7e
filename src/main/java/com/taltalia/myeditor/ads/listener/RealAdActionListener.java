package com.taltalia.myeditor.ads.listener;

/**
 * Actions an ad asks the app to run (e.g. open a page): type, value, page and reason.
 */
public interface RealAdActionListener {
    void onDoAction(int type, int value, int pageId, String reason);
}
