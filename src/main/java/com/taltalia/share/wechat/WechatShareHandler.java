package com.taltalia.share.wechat;

import com.taltalia.share.IntentShareHandler;

/**
 * WeChat (session, timeline, favourite) share, through the platform's installed app (see {@link IntentShareHandler}).
 */
public class WechatShareHandler extends IntentShareHandler {
}
