// Stand-in for the video engine SDK's display context (xiaoying.engine.base.QDisplayContext); see stubs/xiaoying/README.
package xiaoying.engine.base;

import xiaoying.utils.QRect;

public class QDisplayContext {
    private final QRect screenRect;
    private final QRect targetRect;
    private final int rotation;
    private final int resampleMode;
    private Object surfaceHolder;

    public QDisplayContext(QRect screenRect, QRect targetRect, int colorSpace, int rotation, int flip, int resampleMode, int usageType) {
        this.screenRect = screenRect;
        this.targetRect = targetRect;
        this.rotation = rotation;
        this.resampleMode = resampleMode;
    }

    public QRect getScreenRect() {
        return screenRect;
    }

    public QRect getTargetRect() {
        return targetRect;
    }

    public int getRotation() {
        return rotation;
    }

    public int getResampleMode() {
        return resampleMode;
    }

    public void setSurfaceHolder(Object holder) {
        surfaceHolder = holder;
    }

    public Object getSurfaceHolder() {
        return surfaceHolder;
    }
}
