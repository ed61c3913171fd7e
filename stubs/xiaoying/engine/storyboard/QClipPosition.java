// Stand-in for the video engine SDK's clip position (xiaoying.engine.storyboard.QClipPosition); see stubs/xiaoying/README.
package xiaoying.engine.storyboard;

public class QClipPosition {
    public int clipIndex;
    public int position;

    public QClipPosition() {
    }

    public QClipPosition(int clipIndex, int position) {
        this.clipIndex = clipIndex;
        this.position = position;
    }
}
