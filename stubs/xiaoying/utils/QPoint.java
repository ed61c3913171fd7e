// Stand-in for the video engine SDK's point (xiaoying.utils.QPoint); see stubs/xiaoying/README.
package xiaoying.utils;

public class QPoint {
    public int x;
    public int y;

    public QPoint() {
    }

    public QPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
