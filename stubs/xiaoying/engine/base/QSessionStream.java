// Stand-in for the video engine SDK's playback stream (xiaoying.engine.base.QSessionStream): opened on a
// storyboard it knows the duration; it renders nothing; see stubs/xiaoying/README.
package xiaoying.engine.base;

import xiaoying.engine.storyboard.QStoryboard;

public class QSessionStream {
    private QStoryboard storyboard;
    private QSessionStreamOpenParam param;

    public int open(int type, QStoryboard storyboard, QSessionStreamOpenParam param) {
        if (storyboard == null) {
            return 1;
        }
        this.storyboard = storyboard;
        this.param = param;
        return 0;
    }

    public int close() {
        storyboard = null;
        return 0;
    }

    public boolean isOpened() {
        return storyboard != null;
    }

    public int getDuration() {
        return storyboard == null ? 0 : storyboard.getDuration();
    }
}
