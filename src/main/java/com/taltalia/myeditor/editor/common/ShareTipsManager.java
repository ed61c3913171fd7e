package com.taltalia.myeditor.editor.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the short tip shown over an SNS item of the export share list, keyed by SNS code
 * (50 is TikTok, 31 is Douyin). Nothing is filled in by default, so getTip gives "" and no tip
 * popup appears until a caller (for example a remote-config reader) sets one.
 */
public final class ShareTipsManager {

    private static final ShareTipsManager INSTANCE = new ShareTipsManager();

    private final Map<Integer, String> tips = new HashMap<>();

    private ShareTipsManager() {
    }

    public static ShareTipsManager getInstance() {
        return INSTANCE;
    }

    /** The tip for this SNS code, or "" when none is set. */
    public synchronized String getTip(int snsCode) {
        String tip = tips.get(snsCode);
        return tip == null ? "" : tip;
    }

    /** Sets the tip for this SNS code; null or "" removes it. */
    public synchronized void setTip(int snsCode, String tip) {
        if (tip == null || tip.isEmpty()) {
            tips.remove(snsCode);
        } else {
            tips.put(snsCode, tip);
        }
    }
}
