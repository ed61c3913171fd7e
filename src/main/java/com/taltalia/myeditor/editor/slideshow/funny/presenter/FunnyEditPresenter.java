package com.taltalia.myeditor.editor.slideshow.funny.presenter;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.editor.slideshow.funny.FunnyEditActivity;
import com.taltalia.myeditor.editor.slideshow.manager.SlideshowSessionManager;
import com.taltalia.myeditor.editor.slideshow.model.SlideSceneModel;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.slide.SlideProjectManager;
import com.taltalia.myeditor.sdk.utils.ProjectTypeUtils;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.slideshowsession.QSlideShowSession;

/**
 * Drives the funny-template editor: starts a funny slideshow session with the chosen template,
 * shows one scene per source of the session, keeps the preview clock (the engine renders nothing
 * here; a scene lasts SCENE_DURATION) and closes after saving on back.
 */
public class FunnyEditPresenter {
    static final int SCENE_DURATION = 3000;
    static final int TICK_MS = 100;

    private FunnyEditView view;
    private final List<SlideSceneModel> scenes = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long templateId;
    private int position = 0;
    private boolean playing = false;
    private int currentScene = -1;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            position += TICK_MS;
            if (position >= getTotalDuration()) {
                position = getTotalDuration();
                playing = false;
                if (view != null) {
                    view.updatePlayState(false);
                }
            }
            showScene();
            if (playing) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public void attachView(FunnyEditActivity activity) {
        this.view = activity;
    }

    /**
     * Starts the session for the template and shows its scenes.
     */
    public void loadData(FunnyEditActivity activity, long ttid) {
        this.view = activity;
        this.templateId = ttid;
        SlideshowSessionManager.getInstance().startSession(ProjectTypeUtils.FUNNY_THEME, ttid, "");
        QSlideShowSession session = SlideProjectManager.getInstance().getSlideShowSession();
        int count = 1;
        if (session != null) {
            try {
                count = Math.max(1, session.GetSourceCount());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        scenes.clear();
        for (int i = 0; i < count; i++) {
            SlideSceneModel scene = new SlideSceneModel(i);
            scene.setPreviewPos(i * SCENE_DURATION);
            scenes.add(scene);
        }
        // The activity looks its views up only after loadData returns (FunnyEditActivity.onCreate),
        // so the scenes reach it on the next main-loop turn, as the engine's load callback would.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                view.bindScenes(scenes);
                view.setSurfaceEnabled(true);
                showScene();
            }
        });
    }

    private int getTotalDuration() {
        return scenes.size() * SCENE_DURATION;
    }

    private void showScene() {
        if (view == null || scenes.isEmpty()) {
            return;
        }
        int index = Math.min(scenes.size() - 1, position / SCENE_DURATION);
        if (index != currentScene) {
            if (currentScene >= 0 && currentScene < scenes.size()) {
                scenes.get(currentScene).setFocus(false);
            }
            currentScene = index;
            scenes.get(index).setFocus(true);
            view.showPreviewAt(index);
            view.onSceneChanged(index, scenes.get(index));
        }
    }

    public void play() {
        if (playing || scenes.isEmpty()) {
            return;
        }
        if (position >= getTotalDuration()) {
            position = 0;
        }
        playing = true;
        if (view != null) {
            view.updatePlayState(true);
        }
        handler.postDelayed(ticker, TICK_MS);
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(ticker);
        if (view != null) {
            view.updatePlayState(false);
        }
    }

    public void stop() {
        pause();
        position = 0;
        if (currentScene >= 0 && currentScene < scenes.size()) {
            scenes.get(currentScene).setFocus(false);
        }
        currentScene = -1;
        showScene();
    }

    public void seekTo(int positionMs) {
        position = Math.max(0, Math.min(positionMs, getTotalDuration()));
        showScene();
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        // The engine draws nothing in this build; the surface only holds the preview's place.
    }

    /**
     * The preview size: the fake surface's area as a square (null before layout).
     */
    public MSize getSurfaceSize() {
        if (view == null) {
            return null;
        }
        View layout = view.getSurfaceFakeLayout();
        if (layout == null || layout.getWidth() <= 0 || layout.getHeight() <= 0) {
            return null;
        }
        int side = Math.min(layout.getWidth(), layout.getHeight());
        return new MSize(side, side);
    }

    /**
     * Movable items to highlight while paused; funny templates have none to edit here.
     */
    public List<ScaleRotateViewState> getHighLightData() {
        return new ArrayList<>();
    }

    /**
     * The template's own music; the engine exposes none in this build, so the music view starts
     * empty.
     */
    public String getThemeMusicPath() {
        return null;
    }

    public int getThemeMusicStart() {
        return 0;
    }

    /**
     * A project with at least one scene can be exported.
     */
    public boolean canExport() {
        return !scenes.isEmpty();
    }

    /**
     * Saves the project and closes the editor.
     */
    public void handleBack() {
        pause();
        DataItemProject project = SlideProjectManager.getInstance().getCurrentProject();
        if (project != null) {
            SlideProjectManager.getInstance().saveCurrent();
        }
        if (view != null) {
            view.closeEditor();
        }
    }

    public void onActivityPause() {
        pause();
    }

    public void onActivityResume() {
        showScene();
    }

    public void release() {
        pause();
        handler.removeCallbacksAndMessages(null);
        view = null;
    }

    public long getTemplateId() {
        return templateId;
    }
}
