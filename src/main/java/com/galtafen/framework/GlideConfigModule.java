/*
 * Configures Glide for the whole app: a lower-memory default bitmap format and a fixed view tag
 * key for request tracking.
 */
package com.galtafen.framework;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.taltalia.myeditor.R;

public class GlideConfigModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // RGB_565 stores two bytes per pixel instead of four, but has no alpha channel.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
        // Glide then tags views under this id, leaving plain View.setTag free.
        ViewTarget.setTagId(R.id.glide_tag_id);
    }
}
