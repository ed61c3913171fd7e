// Stand-in for the video engine SDK's worker thread (xiaoying.utils.WorkThread): runs queued items
// one by one through its callback. See stubs/xiaoying/README.
package xiaoying.utils;

import java.util.concurrent.LinkedBlockingQueue;

public class WorkThread extends Thread {
    public interface WorkThreadCB {
        void onClearTask(WorkThreadTaskItem item) throws Exception;

        void onEvent(int event, int arg1, int arg2, WorkThreadTaskItem taskItem) throws Exception;
    }

    private final WorkThreadCB callback;
    private final LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();
    private int idleMode;

    public WorkThread(WorkThreadCB callback, String name) {
        super(name);
        this.callback = callback;
        setDaemon(true);
    }

    public void setIdleMode(int mode) {
        this.idleMode = mode;
    }

    public int addTask(String name, WorkThreadTaskItem item) {
        if (isInterrupted()) {
            return 1;
        }
        queue.offer(new Object[]{name, item});
        return 0;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            try {
                Object[] task = queue.take();
                if (callback != null) {
                    callback.onClearTask((WorkThreadTaskItem) task[1]);
                }
            } catch (InterruptedException e) {
                interrupt();
            } catch (Exception e) {
                LogUtils.e(getName(), "task failed: " + e);
            }
        }
    }
}
