package com.taltalia.share.likee;

import com.taltalia.share.IntentShareHandler;

/**
 * Likee share, through the platform's installed app (see {@link IntentShareHandler}).
 */
public class LikeeShareHandler extends IntentShareHandler {
}
