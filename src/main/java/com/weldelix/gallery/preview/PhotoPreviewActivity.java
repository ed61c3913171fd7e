/*
 * Shows one photo full-screen with a rotate button, a back title and a done button, and hands the
 * chosen rotation back to the caller. Launcher packs the path, the MediaModel and three flags into
 * an Intent and starts the activity for a result, optionally with a scale-up animation. onCreate
 * inflates the layout, finds the views, binds the clicks, reads the extras and then applies them,
 * so the extras are read before updateViews uses them. Each rotate tap adds 90 to the view's
 * rotation and copies it into mRotation, which done writes into the result Intent and the
 * MediaModel.
 */
package com.weldelix.gallery.preview;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.taltalia.mobile.component.utils.anim.BounceAnimator;
import com.taltalia.mobile.component.utils.click.ClickBinder;
import com.weldelix.gallery.analytics.GalleryAnalytics;
import com.weldelix.gallery.util.GalleryUtils;
import com.taltalia.myeditor.R;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.widget.photo.PhotoView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PhotoPreviewActivity extends AppCompatActivity {

    /**
     * Set from the "is_gif" extra; when true, the rotate button is hidden.
     */
    private boolean isGif;

    /**
     * Set from the "is_eeyeful" extra; it only controls whether waterImage is shown.
     */
    private boolean isEyeful;

    /**
     * Set from the "is_google_photo" extra; when true, the rotate button is hidden, overriding the
     * GIF check.
     */
    private boolean isGooglePhoto;

    private AppCompatTextView titleText;

    private PhotoView photoView;

    private AppCompatImageView rotateButton;

    private AppCompatTextView doneButton;

    private AppCompatTextView waterImage;

    private String photoPath;

    /**
     * Degrees, taken from the view's rotation plus 90 and never wrapped: four taps from 0 give 90,
     * 180, 270, then 360.
     */
    private int mRotation;

    private MediaModel mediaModel;

    private void bindClicks() {
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void invoke(Object o) {
                onClick((View) o);
            }

            public final void onClick(View view) {
                BounceAnimator.bounce(view);
                float mCurrentRotation = photoView == null ? 0 : photoView.getRotation();
                // The next angle comes from the view's current rotation, not from mRotation, so
                // the two match only while each rotate goes through here; if photoView is null,
                // the rotation resets to 0.
                setRotation(photoView == null ? 0 : (int) (photoView.getRotation() + 90));
                if (photoView != null)
                    photoView.setRotation(getRotation());
                // Passes a null context when photoView is missing.
                GalleryAnalytics.trackAddVideoAdjust(photoView == null ? null : photoView.getContext(), "Rotate", "pic");
            }
        }, rotateButton);

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void invoke(Object o) {
                onClick((View) o);
            }

            public final void onClick(View view) {
                BounceAnimator.bounce(view);
                // Finishes without calling setResult, so the caller receives RESULT_CANCELED and
                // no rotation.
                finish();
            }
        }, titleText);

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void invoke(Object o) {
                onClick((View) o);
            }

            public final void onClick(View view) {
                BounceAnimator.bounce(view);
                GalleryAnalytics.trackAddPhotoClick(getApplicationContext());
                // Reuses the launching Intent as result data, so the caller also gets back the
                // original path and flag extras next to the rotation.
                Intent data = getIntent();
                data.putExtra("intent_photo_rotation", getRotation());
                // Updates the model in place before it is put back, so the returned model and the
                // "intent_photo_rotation" extra carry the same angle.
                if(getMediaModel() != null) {
                    getMediaModel().setRotation(getRotation());
                }
                data.putExtra("intent_photo_model", (Parcelable) getMediaModel());
                setResult(RESULT_OK, data);
                finish();
            }
        }, doneButton);

    }

    private void updateViews() {
        if (isGif) {
            if (rotateButton != null)
                rotateButton.setVisibility(View.GONE);
        }

        // Visible unless GIF; the Google Photos check below runs after this and can hide it again.
        if (rotateButton != null)
            rotateButton.setVisibility(isGif ? View.GONE : View.VISIBLE);

        if (waterImage != null)
            waterImage.setVisibility(isEyeful ? View.VISIBLE : View.GONE);

        // Loads photoPath into photoView, with gallery_default_pic_cover as the placeholder image.
        GalleryUtils.loadSimpleImage(photoView == null ? null : photoView.getContext(),
                photoView, R.drawable.gallery_default_pic_cover, photoPath);
        if (isGooglePhoto) {
            if (rotateButton != null)
                rotateButton.setVisibility(View.GONE);
        }
    }

    /**
     * The keys must match the ones written in Launcher.launch, spelling included; a missing
     * boolean extra reads as false.
     */
    private void readIntent() {
        photoPath = getIntent().getStringExtra("intent_photo_path");
        mediaModel = getIntent().getParcelableExtra("intent_photo_model");
        isGif = getIntent().getBooleanExtra("is_gif", false);
        isEyeful = getIntent().getBooleanExtra("is_eeyeful", false);
        isGooglePhoto = getIntent().getBooleanExtra("is_google_photo", false);
    }

    public int getRotation() {
        return mRotation;
    }

    public void setRotation(int mRotation) {
        this.mRotation = mRotation;
    }

    public PhotoView getPhotoView() {
        return photoView;
    }

    public MediaModel getMediaModel() {
        return mediaModel;
    }

    /**
     * Must run after setContentView, or every lookup returns null and the later null checks skip
     * the work.
     */
    public void initView() {
        titleText = findViewById(R.id.pp_title_text);
        photoView = (PhotoView) findViewById(R.id.pp_img);
        rotateButton = findViewById(R.id.pp_btn_rotate);
        doneButton = findViewById(R.id.pp_btn_done);
        waterImage = findViewById(R.id.pp_water_img);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters: views must exist before clicks are bound, and the extras must
        // be read before updateViews applies them.
        setContentView(R.layout.gallery_media_activity_photo_preview_cropper);
        initView();
        bindClicks();
        readIntent();
        updateViews();
    }

    /**
     * A single shared Launcher; the null marker argument is ignored.
     */
    public static final Launcher launcher = new Launcher(null);

    /** Opens the preview (see Launcher.launch); not a Google Photos item. */
    public static void launch(Activity activity, boolean gif, boolean isEyeful, String currentUrl,
                              MediaModel mediaModel, View customOptionEnterView, int requestCode) {
        // Same as the full overload with isGooglePhoto set to false.
        launcher.launch(activity, gif, isEyeful, currentUrl, mediaModel, customOptionEnterView, requestCode, false);
    }

    /** Opens the preview (see Launcher.launch). */
    public static void launch(Activity activity, boolean gif, boolean isEyeful, String currentUrl,
                              MediaModel mediaModel, View customOptionEnterView, int requestCode, boolean isGooglePhoto) {
        launcher.launch(activity, gif, isEyeful, currentUrl, mediaModel, customOptionEnterView, requestCode, isGooglePhoto);
    }

    /**
     * Builds and starts the preview Intent; the static launch methods on the activity delegate to
     * its launch method.
     */
    public static final class Launcher {

        private Launcher() {
        }

        /**
         * Ignores the marker and only calls the private constructor.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        // When bit 0x80 of the mask is set, isGooglePhoto falls back to false.
        public static void launchDefault(Launcher launcher, Activity activity,
                boolean gif, boolean isEyeful, String currentUrl,
                MediaModel mediaModel, View customOptionEnterView, int requestCode, boolean isGooglePhoto,
                int mask, Object unused) {
            // The trailing Object is ignored; every other argument is passed through unchanged.
            launcher.launch(activity, gif, isEyeful, currentUrl, mediaModel, customOptionEnterView, requestCode,
                    (mask & 0x80) != 0 ? false : isGooglePhoto);
        }

        public void launch(
                Activity activity,
                boolean gif, boolean isEyeful, String currentUrl,
                MediaModel mediaModel, View customOptionEnterView, int requestCode, boolean isGooglePhoto) {
            // Throws at once when activity is null, before any Intent is built.
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intent intent = new Intent(activity, PhotoPreviewActivity.class);
            intent.putExtra("intent_photo_path", currentUrl);
            // A null model is allowed and is read back as null in readIntent.
            intent.putExtra("intent_photo_model", (Parcelable) mediaModel);
            intent.putExtra("is_gif", gif);
            intent.putExtra("is_eeyeful", isEyeful);
            intent.putExtra("is_google_photo", isGooglePhoto);
            try {
                if (customOptionEnterView != null) {
                    // Scales up from the horizontal centre of the bottom edge of the view,
                    // starting at size 0x0; for a 200x100 view the start point is (100, 100)
                    // relative to the view.
                    ActivityOptionsCompat transitionOptions = ActivityOptionsCompat.
                            makeScaleUpAnimation(customOptionEnterView, customOptionEnterView.getWidth() / 2, customOptionEnterView.getHeight(), 0, 0);
                    Intrinsics.checkNotNullExpressionValue(transitionOptions, "ActivityOptionsCompat.ma\u2026eight, 0, 0\n            )");
                    // The options bundle is used only on this path; with no view, the plain start
                    // below uses the default transition.
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, transitionOptions.toBundle());
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
            } catch (Exception e) {
                // Any exception from starting is only printed, so the preview never opens and the
                // caller gets no result.
                e.printStackTrace();
            }
        }
    }

}
