/*
 * Answers each question by reading the context's storyboard at call time rather than caching it,
 * so results follow edits with no refresh work. A released flag, set by unInit and cleared by
 * reload, makes storyboard reads see null, which gives defaults such as 0 duration, false flags
 * and null theme clips. One inner cursor serves the three cursor getters and reads through the
 * same gate.
 */
package com.taltalia.mobile.engine.project.media;

import com.taltalia.mobile.engine.model.effect.EngineSubtitleInfoModel;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyListener;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.cursor.ClipCursor;
import com.taltalia.mobile.engine.util.ClipUtils;

import java.util.List;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * Answers MediaInfo from the context's storyboard and sizes.
 */
public class MediaInfoImpl implements MediaInfo, ModifyListener {
    private final ModifyContext context;
    private final ClipCursor cursor = new Cursor();
    /**
     * Volatile so that an unInit on one thread is seen by readers on other threads.
     */
    private volatile boolean released;

    public MediaInfoImpl(ModifyContext context) {
        this.context = context;
    }

    private QStoryboard sb() {
        // The gate for storyboard reads: every method below that reads the storyboard goes through
        // here, except getSubtitles, which takes its storyboard as an argument.
        return released ? null : context.getStoryboard();
    }

    @Override
    public int getDuration() {
        QStoryboard sb = sb();
        // Gives 0 when there is no storyboard or the object is released.
        return sb == null ? 0 : sb.getDuration();
    }

    @Override
    public VeMSize getStreamSize() {
        return StoryboardUtils.getStreamSize(sb());
    }

    @Override
    public VeMSize getSurfaceSize() {
        return context.getDisplaySize();
    }

    @Override
    public VeMSize getCanvasSize() {
        VeMSize s = context.getEditSize();
        // The edit size wins; without one the canvas size falls back to the stream size.
        return s != null ? s : getStreamSize();
    }

    @Override
    public VeMSize getScreenSize() {
        // The workspace's context asks this renderer for it: the stream size the scene regions take.
        return getStreamSize();
    }

    @Override
    public VeMSize getSize() {
        return getStreamSize();
    }

    @Override
    public ClipCursor getClipCursor() {
        // The same cursor object is returned by all three cursor getters; it keeps no state, and
        // each of its calls reads the storyboard afresh.
        return cursor;
    }

    @Override
    public ClipCursor getThemeApi() {
        return cursor;
    }

    @Override
    public ClipCursor getThemeClips() {
        return cursor;
    }

    /** Sound effects sit in group 4. */
    @Override
    public BgModel getBgModel() {
        // Returns the first clip whose image background path ends in .xyt, compared in lower case
        // under the US locale; otherwise a model with a null path, never null itself.
        for (ClipModelV2 clip : ClipUtils.getClipList(sb())) {
            String path = clip == null ? null : clip.getClipImgBgPath();
            if (path != null && path.toLowerCase(java.util.Locale.US).endsWith(".xyt")) {
                return new BgModel(path);
            }
        }
        return new BgModel(null);
    }

    @Override
    public int getTrackEffect() {
        return 4;
    }

    @Override
    public boolean isAutoFit2Rule() {
        return false;
    }

    @Override
    public boolean isCoverEnabled() {
        return AudioClipUtils.hasCoverClip(sb());
    }

    @Override
    public boolean isMvProject() {
        QStoryboard sb = sb();
        // The project counts as MV when the storyboard's theme id is nonzero; a missing or
        // released storyboard gives false.
        return sb != null && sb.getThemeId() != 0L;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void reload() {
        // Only reopens the gate; the storyboard belongs to the context, so nothing is read again
        // here.
        released = false;
    }

    @Override
    public void unInit() {
        // Leaves the storyboard alone; from now on reads see none until reload.
        released = true;
    }

    /**
     * Edits need no handling here since nothing is cached.
     */
    @Override
    public void onModify(ModifyOperation operation) {
    }

    private class Cursor implements ClipCursor {
        @Override
        public long getThemeId() {
            QStoryboard storyboard = sb();
            return storyboard == null ? 0 : storyboard.getThemeId();
        }

        @Override
        public String getThemePath() {
            QStoryboard storyboard = sb();
            return storyboard == null ? null : storyboard.getThemePath();
        }

        private ClipModelV2 at(int index) {
            return ClipUtils.getClipModelAt(sb(), index);
        }

        private List<ClipModelV2> all() {
            return ClipUtils.getClipList(sb());
        }

        @Override
        public ClipModelV2 getFirstClip() {
            return at(0);
        }

        @Override
        public ClipModelV2 getLastClip() {
            // Uses the clip count minus one, so with no clips the index passed on is -1.
            return at(ClipUtils.getClipCount(sb()) - 1);
        }

        @Override
        public ClipModelV2 getStartClip() {
            return getThemeStartClip();
        }

        @Override
        public ClipModelV2 getEndClip() {
            return getThemeEndClip();
        }

        @Override
        public ClipModelV2 getStartThemeClip() {
            return getThemeStartClip();
        }

        @Override
        public ClipModelV2 getEndThemeClip() {
            return getThemeEndClip();
        }

        @Override
        public ClipModelV2 getThemeStartClip() {
            // The first clip of type THEME_START in clip order; null when there is none.
            for (ClipModelV2 m : all()) {
                if (m.getType() == ClipModelV2.ClipType.THEME_START) {
                    return m;
                }
            }
            return null;
        }

        @Override
        public int getBackCoverStart() {
            QStoryboard storyboard = sb();
            int last = ClipUtils.getClipCount(storyboard) - 1;
            // Gives -1 when there is no theme end clip or there are no clips; otherwise the start
            // position of the storyboard's last clip.
            if (getThemeEndClip() == null || last < 0) {
                return -1;
            }
            return ClipUtils.getClipStartPos(storyboard, last);
        }

        @Override
        public List<EngineSubtitleInfoModel> getSubtitles(QStoryboard storyboard) {
            // Uses the storyboard passed in, not the gated one, and passes no canvas size.
            return AudioClipUtils.getSubtitleInfoList(storyboard, null);
        }

        @Override
        public List<EngineSubtitleInfoModel> getTitleList(VeMSize canvasSize) {
            // Reads the gated storyboard and sizes the subtitles for the given canvas.
            return AudioClipUtils.getSubtitleInfoList(sb(), canvasSize);
        }

        @Override
        public ClipModelV2 getThemeEndClip() {
            // The first clip of type THEME_END in clip order; null when there is none.
            for (ClipModelV2 m : all()) {
                if (m.getType() == ClipModelV2.ClipType.THEME_END) {
                    return m;
                }
            }
            return null;
        }
    }
}
