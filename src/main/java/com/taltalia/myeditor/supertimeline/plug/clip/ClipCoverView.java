/*
 * Draws a square cover tile for the timeline: a center-cropped picture, a tinted hover layer, an
 * auto-sized caption, an edit badge in the bottom-right corner and a corner overlay on top. A
 * picture is fetched when setCoverPath or requestThumbnail passes this view as the key to the
 * shared ThumbnailLoader. A ready bitmap is shown when it reaches onNewDataGet or setCoverBitmap.
 * The size is fixed at 54 dp square by the hope-size overrides, which onMeasure and onLayout both
 * read.
 */
package com.taltalia.myeditor.supertimeline.plug.clip;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.plug.BasePlugViewGroup;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailLoader;
import com.taltalia.myeditor.supertimeline.thumbnail.model.CoverManagerKey;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

public class ClipCoverView extends BasePlugViewGroup implements CoverManagerKey {
    /**
     * Fixed 54 dp square returned by computeHopeWidth and computeHopeHeight; setCoverPath requests
     * its thumbnail at the same 54 dp size.
     */
    private float hopeWidth2 = DisplayUtils.dpToPixel(getContext(), 54);
    private float hopeHeight2 = DisplayUtils.dpToPixel(getContext(), 54);

    private ImageView coverImageView;
    private ImageView cornerIconView;
    private ImageView editIconView;
    private AppCompatTextView coverTextView;
    /**
     * Side of the square the edit badge takes in the bottom-right corner.
     */
    private float cornerSize = DisplayUtils.dpToPixel(getContext(), 18);

    private View hoverView;
    /**
     * Caps the caption width so two lines of text stay inside the 54 dp tile.
     */
    private float maxTextWidth = DisplayUtils.dpToPixel(getContext(), 50);

    public ClipCoverView(Context context, CurTimeViewProvider provider) {
        super(context, provider);
        // Children are added back to front (picture, hover tint, caption, edit badge, corner
        // overlay), so each later child draws over the earlier ones.
        coverImageView = new ImageView(getContext());
        coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverImageView);

        hoverView = new View(getContext());
        hoverView.setBackgroundColor(
                ContextCompat.getColor(getContext(), R.color.timeline_cover_hover_color));
        addView(hoverView);

        coverTextView = new AppCompatTextView(getContext());
        coverTextView.setTextColor(0xffe6e6e6);
        coverTextView.setGravity(Gravity.CENTER);
        coverTextView.setMaxLines(2);
        coverTextView.setMaxWidth((int) maxTextWidth);
        // Uniform auto-size shrinks the caption from 12 sp down to 8 sp in 1 sp steps until it
        // fits two lines within the width cap.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(coverTextView, 1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(coverTextView, 8, 12, 1, TypedValue.COMPLEX_UNIT_SP);
        addView(coverTextView);

        editIconView = new AppCompatImageView(getContext());
        addView(editIconView);

        cornerIconView = new AppCompatImageView(getContext());
        addView(cornerIconView);
        // Runs last because it sets drawables on the two icon views, which must already exist.
        init();
    }

    private void init() {
        cornerIconView.setImageResource(
                R.drawable.super_timeline_clip_cover_corner);
        editIconView.setImageResource(
                R.drawable.super_timeline_clip_cover_edit);
    }

    public void setCoverPath(String coverPath) {
        Log.d("CoverTest : "," ClipCoverView setCoverPath 2 coverPath = "+coverPath
                +" , null == coverImageView ? "+(null == coverImageView));
        // Requests a 54 × 54 dp thumbnail for the path, with this view as the key.
        ThumbnailLoader.getInstance().loadThumbnail(this,coverPath, (int)DisplayUtils.dpToPixel(getContext(),54), (int)DisplayUtils.dpToPixel(getContext(),54));
    }

    public void setCoverBitmap(boolean coverIsVideo,Bitmap bitmap){
        if (coverImageView == null || bitmap == null ){
            return;
        }
        coverImageView.setImageBitmap(bitmap);
        // Besides showing the bitmap, passes it to the loader's storeBitmap together with the
        // video flag; a null bitmap returns early and reaches neither.
        ThumbnailLoader.getInstance().storeBitmap(coverIsVideo,bitmap);
    }

    protected boolean isActivityAlive(Activity activity) {
        // Returns true when there is no activity, when it is finishing, or, from API 17 on, when
        // it is destroyed; the version check guards isDestroyed, which only exists from API 17.
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }


    @Override
    protected float computeHopeWidth() {
        return hopeWidth2;
    }

    @Override
    protected float computeHopeHeight() {
        return hopeHeight2;
    }

    public void requestThumbnail(long startTime, boolean coverIsVideo) {
        ThumbnailLoader.getInstance().loadFrame(ClipCoverView.this,startTime,coverIsVideo);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The picture, corner overlay, caption and hover tint all fill the whole tile, so the
        // caption is centered over the picture by its gravity.
        coverImageView.layout(0, 0, (int) getHopeWidth(), (int) getHopeHeight());
        cornerIconView.layout(0, 0, (int) getHopeWidth(), (int) getHopeHeight());
        coverTextView.layout(0, 0, (int) getHopeWidth(), (int) getHopeHeight());
        hoverView.layout(0, 0, (int) getHopeWidth(), (int) getHopeHeight());
        // With cornerSize 18 dp on a 54 dp tile, the badge spans 36 to 54 dp on both axes.
        editIconView.layout((int) (getHopeWidth() - cornerSize),
                (int) (getHopeHeight() - cornerSize),
                (int) getHopeWidth(), (int) getHopeHeight()
        );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int tw, th;
        // The caption gets exact specs of the full hope size, so its gravity centers it on the
        // tile; the other children take the parent's specs unchanged.
        tw = MeasureSpec.makeMeasureSpec((int) hopeWidth, MeasureSpec.EXACTLY);
        th = MeasureSpec.makeMeasureSpec((int) hopeHeight, MeasureSpec.EXACTLY);
        coverTextView.measure(tw, th);
        coverImageView.measure(widthMeasureSpec, heightMeasureSpec);
        cornerIconView.measure(widthMeasureSpec, heightMeasureSpec);
        hoverView.measure(widthMeasureSpec, heightMeasureSpec);
        editIconView.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
    }

    @Override
    public void onNewDataGet(Bitmap bitmap) {
        if (coverImageView == null || bitmap == null ){
            return;
        }
        // Sets the bitmap only when isActivityAlive returns false, that is, when the context
        // activity is non-null, not finishing and not destroyed.
        if (!isActivityAlive((Activity) getContext())){
            coverImageView.setImageBitmap(bitmap);
        }
    }

    public void setCoverText(int strId) {
        // Takes a string resource id, not literal text.
        if (coverTextView!= null){
            coverTextView.setText(strId);
        }
    }
}
