// Stand-in for the Glide WebP decoder (com.zlc.glide:webpdecoder / com.github.zjupure:webpdecoder),
// which no registry serves. No animated-WebP decoder is registered, so Glide never produces this
// drawable; it is a plain bitmap drawable type for the options that name it.
package com.bumptech.glide.integration.webp.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class WebpDrawable extends BitmapDrawable {
    public WebpDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
