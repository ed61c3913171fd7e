package com.taltalia.share.facebook;

import com.taltalia.share.IntentShareHandler;

/**
 * Facebook share, through the platform's installed app (see {@link IntentShareHandler}).
 */
public class FacebookShareHandler extends IntentShareHandler {
}
