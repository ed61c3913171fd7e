package com.taltalia.mobile.component.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.taltalia.mobile.component.imageview.util.ImageViewUtil;
import com.taltalia.myeditor.R;

public class DynamicLoadingImageView extends ImageViewEx {
    /**
     * -1 when the attribute is absent, which createTransform maps to FitCenter; 999 selects the
     * custom transform.
     */
    private int scaleType = -1;

    private int placeholderResId = -1;
    private Drawable placeholderDrawable = null;

    private int failureImageResId = -1;

    private String signature = null;

    /**
     * Custom transform from setTransform, used only while scaleType is 999.
     */
    private Transformation<Bitmap> transform;

    /**
     * Any value other than 2, 3 or 5, including -1 and 999, falls to FitCenter, so a transform is
     * always returned.
     */
    private static Transformation<Bitmap> createTransform(int scaleType) {
        Transformation<Bitmap> transform;
        switch (scaleType) {
            case 2:
                transform = new CenterCrop();
                break;
            case 3:
                transform = new com.bumptech.glide.load.resource.bitmap.CenterInside();
                break;
            case 5:
                transform = new CircleCrop();
                break;
            default:
                transform = new com.bumptech.glide.load.resource.bitmap.FitCenter();
                break;
        }
        return transform;
    }

    /**
     * This constructor reads no attributes, so every pending field keeps its default.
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
        handleAttributes(attrs, defStyle);
    }

    // -------------------------------------------------------------------------
    // 以下是读取自定义属性

    private void handleAttributes(AttributeSet attrs, int defStyle) {
        if (attrs == null)
            return;

        // Reads the same styleable as ImageViewEx, here honouring the default style, for the
        // loading-related attributes.
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.DynamicLoadingImageView, defStyle, 0);

        int actualScaleType = typedArray.getInt(R.styleable.DynamicLoadingImageView_actualImageScaleType, -1);
        Log.d("ImageLoader-Ex", "DynamicLoadingImageView handleAttribute:scaleType = " + actualScaleType);
        scaleType = actualScaleType;

        if (typedArray.hasValue(R.styleable.DynamicLoadingImageView_failureImage)) {
            failureImageResId = typedArray.getResourceId(R.styleable.DynamicLoadingImageView_failureImage, -1);
        }

        // The placeholder is shown at once and also kept for the first request, which then clears
        // it.
        if (typedArray.hasValue(R.styleable.DynamicLoadingImageView_placeholderImage)) {
            placeholderResId = typedArray.getResourceId(R.styleable.DynamicLoadingImageView_placeholderImage, -1);
            if (placeholderResId != -1) {
                Log.d("ImageLoader-Ex", "DynamicLoadingImageView handleAttribute:placeHolderResId = " + placeholderResId);
                setImageResource(placeholderResId);
            }
        }

        typedArray.recycle();
    }

    // -------------------------------------------------------------------------

    private RequestOptions getRequestOptions() {
        // Each pending setting is applied and then reset, so a later load with no new setter calls
        // gets none of them.
        RequestOptions options = new RequestOptions();

        if (placeholderResId != -1) {
            options = options.placeholder(placeholderResId);
            placeholderResId = -1;
        }

        // The drawable placeholder is applied after the resource id, and Glide's drawable
        // placeholder replaces an id, so the drawable wins when both are set.
        if (placeholderDrawable != null) {
            options = options.placeholder(placeholderDrawable);
            placeholderDrawable = null;
        }

        if (failureImageResId != -1) {
            options = options.error(failureImageResId);
            failureImageResId = -1;
        }

        // An ObjectKey signature becomes part of Glide's cache key, so changing the string for the
        // same source forces a fresh load instead of a cache hit.
        if (!TextUtils.isEmpty(signature)) {
            options = options.signature(new com.bumptech.glide.signature.ObjectKey(signature));
            signature = null;
        }

        Transformation<Bitmap> transformation = null;
        if (this.transform != null && this.scaleType == 999) {
            transformation = this.transform;
        } else {
            transformation = createTransform(this.scaleType);
        }

        if (transformation != null) {
            options = options.transform(transformation);
            // Animated WebP results are not bitmaps, so the same transform is wrapped for
            // WebpDrawable to shape them like still images.
            options = options.optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation));
        }

        // scaleType stays 999 after this, so a later load without another setTransform gets
        // createTransform(999), which is FitCenter.
        this.transform = null;

        // ALL keeps both the source data and the transformed result in the disk cache.
        return options.diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    // -------------------------------------------------------------------------
    // 以下加载图片的方法

    public void setImage(int resourceId) {
        // Loading is skipped when ImageViewUtil reports the context unusable.
        if (ImageViewUtil.isContextUnavailable(getContext())) {
            return;
        }
        Glide.with(getContext())
                .load(resourceId)
                .apply(getRequestOptions()).into(this);
    }

    public void setImageURI(String uri) {
        if (ImageViewUtil.isContextUnavailable(getContext())) {
            return;
        }
        Log.d("ImageLoader-Ex", getTag() + "-Robin setImageURI=" + uri);
        if (ResourceUrls.isResourceUrl(getContext(), uri)) {
            int id = ResourceUrls.getResourceId(getContext(), uri);
            Glide.with(getContext())
                    .load(id)
                    .apply(getRequestOptions()).into(this);
        } else {
            // Any exception thrown while starting the load is swallowed, so the call just returns.
            try {
                Glide.with(getContext())
                        .load(uri)
                        .apply(getRequestOptions()).into(this);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // A null Uri returns before the pending settings are read, so they stay for the next load.
        if (uri == null) {
            return;
        }
        if (ImageViewUtil.isContextUnavailable(getContext())) {
            return;
        }
        String url = uri.toString();
        RequestBuilder<Drawable> requestBuilder;
        if (ResourceUrls.isResourceUrl(getContext(), url)) {
            int id = ResourceUrls.getResourceId(getContext(), url);
            requestBuilder = Glide.with(getContext()).load(id);
        } else {
            requestBuilder = Glide.with(getContext())
                    .load(uri);
        }
        requestBuilder.apply(getRequestOptions()).into(this);
    }

    // -------------------------------------------------------------------------

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.d("ImageLoader-Ex",
                getTag() + "-Robin onLayout" + " change=" + changed + ",left=" + left + ",top=" + top + ",right=" + right
                        + ",bottom=" + bottom);
    }

    /**
     * Ratio measuring happens in ImageViewEx; this override only logs after it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d("ImageLoader-Ex", getTag() + "-Robin onMeasure" + " change=");
    }

    /**
     * Switches to circle mode without repainting, like ImageViewEx.setRoundAsCircle.
     */
    public void setOval(boolean oval) {
        setRoundAsCircle(oval);
    }

    /**
     * Pending until the next load, which consumes it.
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
     * A null transform is ignored and leaves the current scale type as it is.
     */
    public void setTransform(Transformation<Bitmap> transform) {
        if (transform == null) {
            return;
        }
        // 999 marks that the custom transform is used instead of a scale type
        this.scaleType = 999;
        this.transform = transform;
    }
}
