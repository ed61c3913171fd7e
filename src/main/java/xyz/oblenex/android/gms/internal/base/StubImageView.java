/*
 * ImageView subclass whose static image accessors and onDraw and onMeasure overrides all throw
 * NoSuchMethodError; the protected constructor passes a null Context to ImageView.
 */
package xyz.oblenex.android.gms.internal.base;

import android.graphics.Canvas;
import android.net.Uri;
import android.widget.ImageView;

public final class StubImageView extends ImageView {
    public static int getImageResource() {
        throw new NoSuchMethodError();
    }

    public static void setImageResourceId(int d) {
        throw new NoSuchMethodError();
    }

    public static void setImageUri(Uri uri) {
        throw new NoSuchMethodError();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        throw new NoSuchMethodError();
    }

    @Override
    protected final void onMeasure(int width, int height) {
        throw new NoSuchMethodError();
    }

    protected StubImageView() {
        super(null);
    }
}
