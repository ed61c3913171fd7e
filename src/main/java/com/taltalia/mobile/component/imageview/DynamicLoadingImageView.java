package com.taltalia.mobile.component.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.bumptech.glide.e.g;
import com.bumptech.glide.e_2;
import com.bumptech.glide.integration.webp.a.k;
import com.bumptech.glide.integration.webp.a.n;
import com.bumptech.glide.j;
import com.bumptech.glide.load.b.a.h;
import com.bumptech.glide.load.b.a.p;
import com.bumptech.glide.load.engine.i;
import com.bumptech.glide.load.m;
import com.taltalia.mobile.component.imageview.util.ImageViewUtil;
import com.taltalia.myeditor.CalbeRixId;

/**
 * Image view loaded through Glide whose placeholder, failure image, signature and transform apply
 * to the next load only; each is cleared once it goes into a request.
 */
public class DynamicLoadingImageView extends ImageViewEx {
    private int scaleType = -1;

    private int placeholderResId = -1;
    private Drawable placeholderDrawable = null;

    private int failureImageResId = -1;

    private String signature = null;

    private m<Bitmap> transform;

    /**
     * Maps the scaleType attribute to a bitmap transform; 2, 3 and 5 select their own classes, and
     * every other value, including -1 and 999, gets the default.
     */
    private static m<Bitmap> createTransform(int scaleType) {
        m<Bitmap> transform;
        switch (scaleType) {
            case 2:
                transform = new p();
                break;
            case 3:
                transform = new com.bumptech.glide.load.b.a.i();
                break;
            case 5:
                transform = new h();
                break;
            default:
                transform = new com.bumptech.glide.load.b.a.g();
                break;
        }
        return transform;
    }

    /**
     * No attributes are read here, so scaleType stays -1 and the default transform applies.
     */
    public DynamicLoadingImageView(Context context) {
        super(context);
    }

    public DynamicLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleAttributes(attrs, 0);
    }

    public DynamicLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handleAttributes(attrs, 0);
    }

    // -------------------------------------------------------------------------
    // 以下是读取自定义属性

    private void handleAttributes(AttributeSet attrs, int defStyle) {
        // Views created in code have no attribute set; all fields keep their -1 or null defaults.
        if (attrs == null)
            return;

        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, CalbeRixId.styleable.DynamicLoadingImageView, defStyle, 0);

        // -1 when the attribute is absent, which createTransform treats as the default case.
        int actualScaleType = typedArray.getInt(CalbeRixId.styleable.DynamicLoadingImageView_actualImageScaleType, -1);
        Log.d("ImageLoader-Ex", "DynamicLoadingImageView handleAttribute:scaleType = " + actualScaleType);
        scaleType = actualScaleType;

        if (typedArray.hasValue(CalbeRixId.styleable.DynamicLoadingImageView_failureImage)) {
            failureImageResId = typedArray.getResourceId(CalbeRixId.styleable.DynamicLoadingImageView_failureImage, -1);
        }

        if (typedArray.hasValue(CalbeRixId.styleable.DynamicLoadingImageView_placeholderImage)) {
            placeholderResId = typedArray.getResourceId(CalbeRixId.styleable.DynamicLoadingImageView_placeholderImage, -1);
            // The placeholder is shown at once, before any load starts, and is also kept for the
            // first request's options.
            if (placeholderResId != -1) {
                Log.d("ImageLoader-Ex", "DynamicLoadingImageView handleAttribute:placeHolderResId = " + placeholderResId);
                setImageResource(placeholderResId);
            }
        }

        // The TypedArray must not be read after this.
        typedArray.recycle();
    }

    // -------------------------------------------------------------------------

    private g getRequestOptions() {
        // A fresh options object per request. Fields applied here are reset to -1 or null, so a
        // second load without calling the setters again has no placeholder, failure image or
        // signature.
        g options = new g();

        if (placeholderResId != -1) {
            options = options.jc(placeholderResId);
            placeholderResId = -1;
        }

        if (placeholderDrawable != null) {
            options = options.H(placeholderDrawable);
            placeholderDrawable = null;
        }

        if (failureImageResId != -1) {
            options = options.je(failureImageResId);
            failureImageResId = -1;
        }

        // A null or empty signature is ignored.
        if (!TextUtils.isEmpty(signature)) {
            options = options.j(new com.bumptech.glide.f.c(signature));
            signature = null;
        }

        m<Bitmap> transformation = null;
        // The custom transform is used only together with scaleType 999. Only the transform is
        // cleared below, so later loads hit createTransform(999) and get the default transform.
        if (this.transform != null && this.scaleType == 999) {
            transformation = this.transform;
        } else {
            transformation = createTransform(this.scaleType);
        }

        if (transformation != null) {
            options = options.c(transformation);
            options = options.a(k.class, new n(transformation));
        }

        this.transform = null;

        return options.b(i.bNQ);
    }

    // -------------------------------------------------------------------------
    // 以下加载图片的方法

    public void setImage(int resourceId) {
        // When the context is unavailable, getRequestOptions is never called, so pending one-shot
        // options stay for the next load.
        if (ImageViewUtil.isContextUnavailable(getContext())) {
            return;
        }
        e_2.bC(getContext())
                .a(resourceId)
                .b(getRequestOptions()).i(this);
    }

    public void setImageURI(String uri) {
        if (ImageViewUtil.isContextUnavailable(getContext())) {
            return;
        }
        Log.d("ImageLoader-Ex", getTag() + "-Robin setImageURI=" + uri);
        if (ResourceUrls.isResourceUrl(getContext(), uri)) {
            int id = ResourceUrls.getResourceId(getContext(), uri);
            e_2.bC(getContext())
                    .a(id)
                    .b(getRequestOptions()).i(this);
        } else {
            // Any exception while building or starting this request is discarded.
            try {
                e_2.bC(getContext())
                        .ce(uri)
                        .b(getRequestOptions()).i(this);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // A null Uri is ignored and pending options stay untouched.
        if (uri == null) {
            return;
        }
        if (ImageViewUtil.isContextUnavailable(getContext())) {
            return;
        }
        // The resource check uses the string form; other URIs are loaded as the Uri itself.
        String url = uri.toString();
        j<Drawable> requestBuilder;
        if (ResourceUrls.isResourceUrl(getContext(), url)) {
            int id = ResourceUrls.getResourceId(getContext(), url);
            requestBuilder = e_2.bC(getContext()).a(id);
        } else {
            requestBuilder = e_2.bC(getContext())
                    .t(uri);
        }
        requestBuilder.b(getRequestOptions()).i(this);
    }

    // -------------------------------------------------------------------------

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.d("ImageLoader-Ex",
                getTag() + "-Robin onLayout" + " change=" + changed + ",left=" + left + ",top=" + top + ",right=" + right
                        + ",bottom=" + bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d("ImageLoader-Ex", getTag() + "-Robin onMeasure" + " change=");
    }

    public void setOval(boolean oval) {
        setRoundAsCircle(oval);
    }

    /**
     * Stored until the next load, which consumes and clears it.
     */
    public void setPlaceholderImage(int id) {
        this.placeholderResId = id;
    }

    public void setPlaceholderImage(Drawable drawable) {
        this.placeholderDrawable = drawable;
    }

    public void setFailureImage(int failureImageResId) {
        this.failureImageResId = failureImageResId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * A null transform is ignored, so an earlier pending one is kept.
     */
    public void setTransform(m<Bitmap> transform) {
        if (transform == null) {
            return;
        }
        // 999 marks that the custom transform is used instead of a scale type
        this.scaleType = 999;
        this.transform = transform;
    }
}
