// Stand-in for the video engine SDK's bitmap converter (xiaoying.utils.QAndroidBitmapFactory):
// copies QBitmap pixels to and from android.graphics.Bitmap. See stubs/xiaoying/README.
package xiaoying.utils;

import android.graphics.Bitmap;

public class QAndroidBitmapFactory {

    public static Bitmap createBitmapFromQBitmap(QBitmap qBitmap, boolean recycleSource) {
        if (qBitmap == null || qBitmap.isRecycled() || qBitmap.getWidth() <= 0 || qBitmap.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(qBitmap.getWidth(), qBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(qBitmap.pixels(), 0, qBitmap.getWidth(), 0, 0, qBitmap.getWidth(), qBitmap.getHeight());
        if (recycleSource) {
            qBitmap.recycle();
        }
        return bitmap;
    }

    public static int transformQBitmapIntoBitmap(QBitmap qBitmap, Bitmap bitmap) {
        if (qBitmap == null || bitmap == null || qBitmap.isRecycled()) {
            return 1;
        }
        int w = Math.min(qBitmap.getWidth(), bitmap.getWidth());
        int h = Math.min(qBitmap.getHeight(), bitmap.getHeight());
        if (w <= 0 || h <= 0) {
            return 1;
        }
        bitmap.setPixels(qBitmap.pixels(), 0, qBitmap.getWidth(), 0, 0, w, h);
        return 0;
    }
}
