// Stand-in for the video engine SDK's slide-show session (xiaoying.engine.slideshowsession.QSlideShowSession): a
// list of sources, a theme and the storyboard made from them (one clip per source); see stubs/xiaoying/README.
package xiaoying.engine.slideshowsession;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.IQSessionStateListener;
import xiaoying.engine.base.QEngineCallbacks;
import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.storyboard.QStoryboard;

public class QSlideShowSession {
    public static class QImageSourceInfo {
        public int mFaceCenterX;
        public int mFaceCenterY;
        public boolean mbFaceDetected;
    }

    public static class QVideoSourceInfo {
        public QRange mSrcRange;
    }

    public static class QSourceInfoNode {
        public String mstrSourceFile;
        public int mSourceType;
        public int mRotation;
        public Object mSourceInfoObj;
    }

    public static class QVirtualSourceInfoNode {
        public int mIndex;
        public String mstrSourceFile;
        public int mSourceType;
    }

    private QEngine engine;
    private QStoryboard storyboard;
    private long theme;
    private final List<QSourceInfoNode> sources = new ArrayList<>();

    public int init(QEngine engine, IQSessionStateListener listener) {
        this.engine = engine;
        storyboard = new QStoryboard();
        storyboard.init(engine, null);
        return 0;
    }

    public int unInit() {
        if (storyboard != null) {
            storyboard.unInit();
        }
        sources.clear();
        return 0;
    }

    public int SetTheme(long themeId) {
        theme = themeId;
        if (storyboard != null) {
            storyboard.setThemeId(themeId);
        }
        return 0;
    }

    public long GetTheme() {
        return theme;
    }

    public int InsertSource(QSourceInfoNode node) {
        if (node == null) {
            return 1;
        }
        sources.add(node);
        return 0;
    }

    public int GetSourceCount() {
        return sources.size();
    }

    public int UpdateVirtualSource(QVirtualSourceInfoNode virtualNode, QSourceInfoNode node) {
        if (virtualNode == null || node == null) {
            return 1;
        }
        int index = virtualNode.mIndex;
        if (index >= 0 && index < sources.size()) {
            sources.set(index, node);
        } else {
            sources.add(node);
        }
        virtualNode.mstrSourceFile = node.mstrSourceFile;
        virtualNode.mSourceType = node.mSourceType;
        return 0;
    }

    /** Rebuilds the storyboard: one clip per source, in order. */
    public int RefreshSourceList() {
        if (storyboard == null) {
            storyboard = new QStoryboard();
            storyboard.init(engine, null);
        }
        while (storyboard.getClipCount() > 0) {
            storyboard.removeClip(storyboard.getClip(0));
        }
        for (QSourceInfoNode node : sources) {
            QClip clip = new QClip();
            clip.init(engine, new QMediaSource(0, false, node.mstrSourceFile));
            if (node.mSourceInfoObj instanceof QVideoSourceInfo && ((QVideoSourceInfo) node.mSourceInfoObj).mSrcRange != null) {
                clip.setProperty(QClip.PROP_CLIP_RANGE, ((QVideoSourceInfo) node.mSourceInfoObj).mSrcRange);
            }
            storyboard.insertClip(clip, storyboard.getClipCount());
        }
        return 0;
    }

    public QStoryboard GetStoryboard() {
        return storyboard;
    }

    public QStoryboard DuplicateStoryboard() {
        QStoryboard copy = new QStoryboard();
        if (storyboard != null) {
            storyboard.duplicate(copy);
        }
        return copy;
    }

    public int LoadStoryboard(String path, IQSessionStateListener listener) {
        if (storyboard == null) {
            storyboard = new QStoryboard();
            storyboard.init(engine, null);
        }
        int err = storyboard.loadProject(path, listener);
        if (err == 0) {
            theme = storyboard.getThemeId();
        }
        return err;
    }

    public int SaveStoryboard(String path, IQSessionStateListener listener) {
        if (storyboard == null) {
            return 1;
        }
        storyboard.setThemeId(theme);
        return storyboard.saveProject(path, listener);
    }
}
