// Stand-in for the video engine SDK's size (xiaoying.utils.QSize); see stubs/xiaoying/README.
package xiaoying.utils;

public class QSize {
    public int mWidth;
    public int mHeight;

    public QSize() {
    }

    public QSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }
}
