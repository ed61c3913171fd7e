// Stand-in for the video engine SDK's bitmap factory (xiaoying.utils.QBitmapFactory); see stubs/xiaoying/README.
package xiaoying.utils;

public class QBitmapFactory {
    public static QBitmap createQBitmapBlank(int width, int height, int colorSpace) {
        return new QBitmap(width, height, colorSpace);
    }

    public static QBitmap createQBitmapShareWithAndroidBitmap(int width, int height, int colorSpace) {
        return new QBitmap(width, height, colorSpace);
    }
}
