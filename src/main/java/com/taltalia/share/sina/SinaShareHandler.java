package com.taltalia.share.sina;

import com.taltalia.share.IntentShareHandler;

/**
 * Weibo share, through the platform's installed app (see {@link IntentShareHandler}).
 */
public class SinaShareHandler extends IntentShareHandler {
}
