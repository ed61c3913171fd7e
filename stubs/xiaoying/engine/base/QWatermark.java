// Stand-in for the video engine SDK's watermark (xiaoying.engine.base.QWatermark); see stubs/xiaoying/README.
package xiaoying.engine.base;

public class QWatermark {
    private boolean open = true;

    public int close() {
        open = false;
        return 0;
    }

    public boolean isOpen() {
        return open;
    }
}
