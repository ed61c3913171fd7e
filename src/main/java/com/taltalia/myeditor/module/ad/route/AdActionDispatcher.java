/*
 * Forwards each ad action callback to AdConfigManager.dispatchAction, which passes the type, value
 * and reason on to AdActionTracker but drops the page id.
 */
package com.taltalia.myeditor.module.ad.route;

import com.taltalia.myeditor.ads.listener.RealAdActionListener;

class AdActionDispatcher implements RealAdActionListener {
    public static final AdActionDispatcher INSTANCE = new AdActionDispatcher();
    public AdActionDispatcher() {}

    @Override
    public void onDoAction(int type, int value, int pageId, String reason) {
        AdConfigManager.dispatchAction(type, value, pageId,reason);
    }
}
