package com.taltalia.share.qq;

import com.taltalia.share.IntentShareHandler;

/**
 * QQ and Qzone share, through the platform's installed app (see {@link IntentShareHandler}).
 */
public class QqShareHandler extends IntentShareHandler {
}
