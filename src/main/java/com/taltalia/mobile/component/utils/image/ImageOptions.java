/*
 * Turns a numeric transformation code into Glide RequestOptions. buildOptions takes the caller's
 * transformation only when transType is 999 and it is non-null; otherwise it maps the code through
 * createTransformation. It applies the result to bitmaps and animated WebP drawables and then sets
 * DiskCacheStrategy.ALL. isActivityDestroyed lets loaders skip finishing or destroyed activities.
 */
package com.taltalia.mobile.component.utils.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;

public class ImageOptions {

    /**
     * 构建option
     * @param options
     * @param transType
     * @param customTrans 自定义transform
     */
    public static RequestOptions buildOptions(RequestOptions options,final int transType, Transformation<Bitmap> customTrans) {
        if (options == null) {
            options=new RequestOptions();
        }
        Transformation<Bitmap> mTrans=null;
        // For example, (null, 999, custom) gives custom; (null, 999, null) gives FitCenter; (null,
        // 5, custom) gives CircleCrop and ignores custom.
        if(customTrans!=null && transType==999){
            mTrans=customTrans;
        }else {
            mTrans = createTransformation(transType);
        }
        if (mTrans != null)
            options = options.transform(mTrans).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(mTrans));
        return options.diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    static boolean isActivityDestroyed(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // 是否已经调用finish方法
            if (activity.isFinishing()) return true;
            // api17 以上方法，是否已经调用onDestroy方法
            return activity.isDestroyed();
        }
        return false;
    }

    /**
     * 创建Transformation对象
     * @param transType
     */
    private static Transformation<Bitmap> createTransformation(final int transType) {
        Transformation<Bitmap> T;
        // Code 2 gives CenterCrop, 3 gives CenterInside and 5 gives CircleCrop; every other code,
        // including -1 and 999, gives FitCenter.
        switch (transType) {
            case 2:
                T = new CenterCrop();
                break;
            case 3:
                T = new com.bumptech.glide.load.resource.bitmap.CenterInside();
                break;
            case 5:
                T = new CircleCrop();
                break;
            default:
                T=new com.bumptech.glide.load.resource.bitmap.FitCenter();
                break;
        }
        return T;
    }
}
