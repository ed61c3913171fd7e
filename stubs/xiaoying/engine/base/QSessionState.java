// Stand-in for the video engine SDK's session state (xiaoying.engine.base.QSessionState). Status 4
// means the operation has stopped (finished or failed); see stubs/xiaoying/README.
package xiaoying.engine.base;

public class QSessionState {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_READY = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_STOPPED = 4;

    private int status;
    private int errorCode;
    private int currentTime;
    private int duration;

    public QSessionState() {
    }

    public QSessionState(int status, int errorCode, int currentTime, int duration) {
        this.status = status;
        this.errorCode = errorCode;
        this.currentTime = currentTime;
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public int getDuration() {
        return duration;
    }
}
