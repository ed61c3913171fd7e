package com.weldelix.gallery.preview;

import android.view.MotionEvent;
import android.view.View;

import com.weldelix.gallery.widget.photo.PhotoView;

/**
 * A photo preview screen with up to four buttons, as the Photo*ClickBinder helpers address it,
 * plus the touch handling of its picture. A plain tap on the picture is left to the view (not
 * consumed); on a PhotoView the zoom handler lets the view zoom and move the picture.
 */
public interface PhotoActivity {

    void onFirstClick(View view);

    void onSecondClick(View view);

    void onThirdClick(View view);

    void onFourthClick(View view);

    /** Does not consume the touch, so the view's own click handling runs. */
    static boolean handleTouch(View view, MotionEvent event) {
        return false;
    }

    /** Hands the touch to a PhotoView (pinch zoom and move); other views do not consume it. */
    static boolean handleZoomTouch(View view, MotionEvent event) {
        if (view instanceof PhotoView) {
            return view.onTouchEvent(event);
        }
        return false;
    }
}
