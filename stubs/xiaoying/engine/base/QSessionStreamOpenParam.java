// Stand-in for the video engine SDK's stream parameters (xiaoying.engine.base.QSessionStreamOpenParam); see stubs/xiaoying/README.
package xiaoying.engine.base;

import xiaoying.utils.QSize;

public class QSessionStreamOpenParam {
    public int mDecoderUsageType;
    public QSize mFrameSize = new QSize();
    public QSize mRenderTargetSize = new QSize();
    public int mResampleMode;
    public int mRotation;
    private QWatermark watermark;

    public void setWatermark(QWatermark watermark) {
        this.watermark = watermark;
    }

    public QWatermark getWatermark() {
        return watermark;
    }
}
