package com.taltalia.mobile.component.utils.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.e.g;
import com.bumptech.glide.integration.webp.a.k;
import com.bumptech.glide.integration.webp.a.n;
import com.bumptech.glide.load.b.a.h;
import com.bumptech.glide.load.b.a.p;
import com.bumptech.glide.load.engine.i;
import com.bumptech.glide.load.m;

public class ImageOptions {

    /**
     * 构建option
     * @param options
     * @param transType
     * @param customTrans 自定义transform
     */
    public static g buildOptions(g options,final int transType, m<Bitmap> customTrans) {
        if (options == null) {
            options=new g();
        }
        m<Bitmap> mTrans=null;
        // customTrans is used only with transType 999. 999 with a null customTrans gets the
        // default transformation.
        if(customTrans!=null && transType==999){
            mTrans=customTrans;
        }else {
            mTrans = createTransformation(transType);
        }
        if (mTrans != null)
            options = options.c(mTrans).a(k.class, new n(mTrans));
        return options.b(i.bNQ);
    }

    /**
     * Non-Activity contexts never count as destroyed. isDestroyed needs API 17.
     */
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
    private static m<Bitmap> createTransformation(final int transType) {
        m<Bitmap> T;
        switch (transType) {
            case 2:
                T = new p();
                break;
            case 3:
                T = new com.bumptech.glide.load.b.a.i();
                break;
            case 5:
                T = new h();
                break;
            default:
                T=new com.bumptech.glide.load.b.a.g();
                break;
        }
        return T;
    }
}
