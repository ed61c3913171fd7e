/*
 * Holds one open project: a QStoryboard plus the timeline, effect, media and player objects built
 * around it, all sharing a ModifyContext that reads the workspace's fields at call time. Edits
 * enter through setOperation and are run by a ModifyDispatcher that has the models and listeners
 * attached and reports storyboard changes back. A changed storyboard is pushed into a 150 ms
 * debounced stream that saves it on an io thread, and a replaced one is swapped in by
 * refreshStoryboard. Calls follow construction, then init, then use, then unInit, which stops the
 * dispatcher and save stream and releases the storyboards. A single clip can be edited in a
 * separate Temp-mode workspace that borrows this one's player surface until lock hands it back.
 */
package com.taltalia.mobile.engine.project;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyDispatcher;
import com.taltalia.mobile.engine.modify.ModifyListener;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.ModifyRefreshListener;
import com.taltalia.mobile.engine.modify.PlayerListener;
import com.taltalia.mobile.engine.modify.RefreshCallback;
import com.taltalia.mobile.engine.modify.StoryboardListener;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.mobile.engine.project.effect.EffectDataSource;
import com.taltalia.mobile.engine.project.effect.EffectDataSourceImpl;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.listener.ChangeNotifier;
import com.taltalia.mobile.engine.project.cursor.ClipCursor;
import com.taltalia.mobile.engine.project.media.MediaInfo;
import com.taltalia.mobile.engine.project.media.MediaInfoImpl;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.project.player.PlayerApiImpl;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.mobile.engine.project.player.PlayerSurface;
import com.taltalia.mobile.engine.project.player.ProgressListener;
import com.taltalia.mobile.engine.project.clip.TimelineClips;
import com.taltalia.mobile.engine.project.timeline.TimelineClipsImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QUtils;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;

public class ProjectWorkSpace implements EngineProject {

    /**
     * When true, init takes a snapshot duplicate of the storyboard; it is set through setLazyInit.
     */
    private boolean duplicateOnInit = false;
    /**
     * Gates refreshStoryboard and pushStoryboard; it is true from init until unInit.
     */
    private volatile boolean initialized = false;
    /**
     * False while a clip workspace from withResolution is in use; lock sets it back to true.
     */
    private volatile boolean isActive = true;

    /**
     * Temp mode, set only by the single-storyboard constructor, blocks saving and withResolution.
     */
    private volatile EngineProject.ProjectMode mode = EngineProject.ProjectMode.Normal;

    private ProjectEntity projectRecord;
    private String projectDirectory;
    private QStoryboard storyboard;
    private StoryboardResult loadResult;
    /**
     * Copy taken by init or resume; pause restores the working storyboard from it.
     */
    private QStoryboard snapshotStoryboard;
    private EngineProject clipWorkSpace;
    /**
     * This workspace's player position when the clip workspace took over; lock reattaches the
     * surface at this position.
     */
    private int savedIndex;

    private ModifyDispatcher engineDispatcher;
    private ChangeNotifier eventDispatcher;
    private TimelineClips audioController;
    private EffectDataSource subtitleController;
    private MediaInfo renderer;
    private PlayerApi effectManager;
    protected CompositeDisposable compositeDisposable;
    private EngineProject.PathFilter listener;

    /**
     * Set when the save stream is subscribed and cleared in unInit; pushStoryboard checks it for
     * null.
     */
    private ObservableEmitter<QStoryboard> storyboardEmitter;
    private Disposable saveSubscription;
    private boolean saveDisabled;
    /**
     * Passed to each save as need_cover. It is only ever set to true, so once any change asks for
     * a save, every later debounced or pause save also writes the cover.
     */
    private volatile boolean savePending;
    /**
     * Set by setPreviewMode and returned by isReleased.
     */
    private boolean modified;

    /**
     * Constructors taking a ProjectEntity start the save stream at once, so pushes after init can
     * be saved; the variant with a flag can switch saving off.
     */
    public ProjectWorkSpace(ProjectEntity entity, StoryboardResult model) {
        this.projectRecord = entity;
        this.projectDirectory = new File(entity.prj_url).getParent();
        this.loadResult = model;
        this.storyboard = model.storyboard;
        setupSaveStream();
    }

    public ProjectWorkSpace(ProjectEntity entity, StoryboardResult model, boolean enableSave) {
        this.projectRecord = entity;
        this.projectDirectory = new File(entity.prj_url).getParent();
        this.loadResult = model;
        this.storyboard = model.storyboard;
        saveDisabled = !enableSave;
        setupSaveStream();
    }

    /**
     * A Temp workspace has no project record, load result or save stream, so it never saves and
     * getProjectUrl returns null.
     */
    public ProjectWorkSpace(QStoryboard storyboard) {
        this.mode = EngineProject.ProjectMode.Temp;
        this.storyboard = storyboard;
    }

    /**
     * Reads the player position before the swap so the player resumes the new storyboard at the
     * same time. It then has the media model reload, the timeline clear its clips and the effect
     * source reload its effects. Calls before init or after unInit are ignored.
     */
    private void refreshStoryboard(QStoryboard storyboard) {
        if (!initialized) {
            return;
        }
        this.storyboard = storyboard;
        int position = effectManager.getCore().getCurrentPosition();
        effectManager.setStoryboard(this.storyboard, position);
        if (renderer != null) {
            renderer.reload();
        }
        if (audioController != null) {
            audioController.clearClips();
        }
        if (subtitleController != null) {
            subtitleController.reloadEffects();
        }
    }


    /**
     * Returns a newly initialized storyboard on the shared engine with from duplicated into it.
     */
    private QStoryboard copyStoryboard(QStoryboard from) {
        QStoryboard clipStoryboard = new QStoryboard();
        clipStoryboard.init(EngineContext.getQEngine(), null);
        from.duplicate(clipStoryboard);
        return clipStoryboard;
    }


    // Saves are debounced through a stream so rapid edits do not trigger a save each.
    private void setupSaveStream() {
        // subscribeOn runs the subscribe callback on an io thread, so storyboardEmitter may still
        // be null just after this returns, and pushes made then are dropped. Debounce saves only
        // the last storyboard of a burst: pushes at 0, 100 and 200 ms give one save of the third
        // at about 350 ms. savePending is read when the save runs, not when the push is made.
        compositeDisposable = new CompositeDisposable();
        Disposable disposable = Observable.create(new ObservableOnSubscribe<QStoryboard>() {
            @Override
            public void subscribe(ObservableEmitter<QStoryboard> e) {
                storyboardEmitter = e;
            }
        }).subscribeOn(Schedulers.io())
                .debounce(150, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<QStoryboard>() {
                    @Override
                    public void accept(QStoryboard storyboard) {
                        ProjectStoryboardUtil.saveStoryboard(projectRecord, storyboard, savePending);
                    }
                });

        compositeDisposable.add(disposable);
        saveSubscription = disposable;
    }


    /**
     * Drops the push before init, after save(), when saving was disabled at construction, and in
     * Temp mode. toSave can only raise savePending and never clears it.
     */
    private void pushStoryboard(QStoryboard storyboard, boolean toSave) {
        if (!initialized) {
            return;
        }

        if (saveDisabled) {
            return;
        }

        if (mode == ProjectMode.Temp) {
            return;
        }

        if (toSave) {
            savePending = toSave;
        }

        if (storyboardEmitter != null) {
            storyboardEmitter.onNext(storyboard);
        }
    }

    @Override
    public void setOperation(ModifyOperation operation) {
        // Does nothing before init, since the dispatcher is created there.
        if (engineDispatcher != null) {
            engineDispatcher.execute(operation);
        }
    }

    @Override
    public void addListener(PathFilter listener) {
        // Kept in a field so that init can attach a listener added before the dispatcher exists.
        this.listener = listener;
        if (engineDispatcher != null) {
            engineDispatcher.attach(listener);
        }
    }

    @Override
    public void addListener(ChangeListener listener) {
        if (eventDispatcher != null) {
            eventDispatcher.addListener(listener);
        }
    }

    @Override
    public void save() {
        // Switches off every later debounced push, then removes the project's database row and its
        // directory.
        saveDisabled = true;
        ProjectStoryboardUtil.deleteProject(projectRecord);
    }

    @Override
    public boolean isReady() {
        // Reports the hasWarning flag recorded while loading.
        return loadResult.hasWarning;
    }

    @Override
    public boolean isReleased() {
        return modified;
    }

    @Override
    public void pause() {
        // Does nothing until a snapshot exists, which init with lazy init or resume creates.
        // Otherwise, when initialized, the working storyboard is replaced by a fresh copy of the
        // snapshot, and a duplicate of that state is saved synchronously, since saveStoryboard
        // releases what it is given.
        if (snapshotStoryboard != null) {
            QStoryboard clipStoryboard = copyStoryboard(snapshotStoryboard);
            refreshStoryboard(clipStoryboard);

            QStoryboard saveStoryboard = new QStoryboard();
            storyboard.duplicate(saveStoryboard);
            ProjectStoryboardUtil.saveStoryboard(projectRecord, saveStoryboard, savePending);
        }
    }

    @Override
    public void resume() {
        // Releases any previous snapshot before taking a new one from the current storyboard, so
        // only one snapshot is held at a time.
        if (storyboard == null) {
            return;
        }
        if (snapshotStoryboard != null) {
            snapshotStoryboard.unInit();
        }
        snapshotStoryboard = new QStoryboard();
        storyboard.duplicate(snapshotStoryboard);
    }

    @Override
    public TimelineClips getTimelineModel() {
        return audioController;
    }

    @Override
    public EffectDataSource getAudioModel() {
        return subtitleController;
    }

    @Override
    public MediaInfo getEffectModel() {
        return renderer;
    }

    @Override
    public PlayerApi getStatus() {
        return effectManager;
    }

    @Override
    public ModifyRefreshListener getEngineHandle() {
        return engineDispatcher;
    }

    @Override
    public String getProjectUrl() {
        return projectRecord == null ? null : projectRecord.prj_url;
    }

    @Override
    public String getProjectTitle() {
        return projectDirectory;
    }

    @Deprecated
    @Override
    public QStoryboard getStoryboard() {
        return storyboard;
    }

    @Override
    public boolean isOpened() {
        return isActive;
    }

    @Override
    public EngineProject copy() {
        return clipWorkSpace;
    }

    @Override
    public void lock() {
        // Acts only after withResolution has cleared isActive. The clip workspace's state, rect
        // and progress listeners are cleared first so its teardown is not forwarded here. Its
        // player is then destroyed, and its surface is reattached to this player at savedIndex
        // before the clip workspace is uninitialized.
        if (isActive) {
            return;
        }
        isActive = true;
        if (clipWorkSpace == null) {
            return;
        }
        clipWorkSpace.getStatus().getStateHandlers().clear();
        clipWorkSpace.getStatus().getRectListeners().clear();
        clipWorkSpace.getStatus().getProgressListeners().clear();
        PlayerSurface surface = clipWorkSpace.getStatus().getPlayerSurface();
        clipWorkSpace.getStatus().destroy();
        getStatus().attachSurface(surface, savedIndex);
        clipWorkSpace.unInit();
    }

    @Override
    public void unlock() {
        // Saves a duplicate of the current storyboard with the cover and blocks until the save
        // completes, since saveStoryboard releases the storyboard it is given.
        QStoryboard saveStoryboard = new QStoryboard();
        storyboard.duplicate(saveStoryboard);
        ProjectStoryboardUtil.saveStoryboard(projectRecord, saveStoryboard, true);
    }

    @Override
    public void removeListener(ChangeListener listener) {
        if (eventDispatcher != null) {
            eventDispatcher.removeListener(listener);
        }
    }

    @Override
    public EngineProject withResolution(int clipIndex, int startIndex) {
        isActive = false;

        if (mode == ProjectMode.Temp) {
            throw new RuntimeException("cant call createClipWorkSpace(int clipIndex) from TempWorkSpace");
        }

        // Any previous clip workspace is uninitialized first. This workspace's position and
        // surface are recorded before its player is destroyed, so lock can restore both.
        if (clipWorkSpace != null) {
            clipWorkSpace.unInit();
        }
        savedIndex = getStatus().getCore().getCurrentPosition();
        PlayerSurface surface = getStatus().getPlayerSurface();
        getStatus().destroy();
        // The clip storyboard holds a duplicate of the clip at clipIndex at position 0, together
        // with the main storyboard's settings.
        QStoryboard clipStoryboard = new QStoryboard();
        clipStoryboard.init(EngineContext.getQEngine(), null);
        QClip clip = new QClip();
        storyboard.getClip(clipIndex).duplicate(clip);
        clipStoryboard.insertClip(clip, 0);
        StoryboardUtils.applyStoryboardSettings(clipStoryboard, StoryboardUtils.getStoryboardSettings(storyboard));
        // Property 12292 is set to a range starting at 0 whose second value is range.get(1) of
        // property 12318, converted by QUtils.convertPosition with the speed read from property
        // 12293.
        QRange range = (QRange) clip.getProperty(12318);
        float speed = (Float) clip.getProperty(12293);
        clip.setProperty(12292,
                new QRange(0, QUtils.convertPosition(range.get(1), speed, false)));
        // The clip workspace runs in Temp mode, so its edits are never saved by a save stream. It
        // is initialized before listeners are registered on its player.
        clipWorkSpace = new ProjectWorkSpace(clipStoryboard);
        clipWorkSpace.init();
        // Forwards each player state change of the clip workspace to every state handler of this
        // workspace, so listeners registered here keep hearing playback while the clip is edited.
        clipWorkSpace.getStatus().getStateHandlers().register(new PlayerStateHandler() {
            @Override
            public void onStart(int currentPosition, PlayerApi.PlayerCore.PlaySource source) {
                for (PlayerStateHandler handler : getStatus().getStateHandlers()) {
                    handler.onStart(currentPosition, source);
                }
            }

            @Override
            public void onPause(int currentPosition, PlayerApi.PlayerCore.PlaySource source) {
                for (PlayerStateHandler handler : getStatus().getStateHandlers()) {
                    handler.onPause(currentPosition, source);
                }
            }

            @Override
            public void onSeek(int currentPosition, PlayerApi.PlayerCore.PlaySource source) {
                for (PlayerStateHandler handler : getStatus().getStateHandlers()) {
                    handler.onSeek(currentPosition, source);
                }
            }

            @Override
            public void onStop(int currentPosition, PlayerApi.PlayerCore.PlaySource source) {
                for (PlayerStateHandler handler : getStatus().getStateHandlers()) {
                    handler.onStop(currentPosition, source);
                }
            }
        });

        // Progress ticks are forwarded to this workspace's progress listeners in the same way.
        clipWorkSpace.getStatus().getProgressListeners().register(new ProgressListener() {
            @Override
            public void onTimeChanged(int timeStamp) {
                for (ProgressListener progressListener : getStatus().getProgressListeners()) {
                    progressListener.onTimeChanged(timeStamp);
                }
            }
        });
        // The borrowed surface now shows the clip workspace, starting at startIndex.
        clipWorkSpace.getStatus().attachSurface(surface, startIndex);
        return clipWorkSpace;
    }

    @Override
    public void setPreviewMode(boolean enable) {
        this.modified = enable;
    }

    /**
     * Takes effect only if called before init.
     */
    @Override
    public void setLazyInit(boolean toLazy) {
        duplicateOnInit = toLazy;
    }


    @Override
    public void init() {

        // Set before the models are built, so refreshStoryboard and pushStoryboard accept calls
        // from here on.
        initialized = true;
        if (duplicateOnInit) {
            snapshotStoryboard = new QStoryboard();
            storyboard.duplicate(snapshotStoryboard);
        }

        // Each getter reads the current field, so the models see storyboards swapped in by
        // refreshStoryboard and models created later in this method.
        ModifyContext context = new ModifyContext() {
            @Override
            public ClipCursor getBoardInfo() {
                return renderer.getClipCursor();
            }

            @Override
            public VeMSize getScreenSize() {
                return renderer.getScreenSize();
            }

            @Override
            public VeMSize getDisplaySize() {
                return effectManager.getPreviewSize();
            }

            @Override
            public VeMSize getEditSize() {
                return effectManager.getStoryboardSize();
            }

            @Override
            public TimelineClips getClipModel() {
                return audioController;
            }

            @Override
            public EffectDataSource getEffectModel() {
                return subtitleController;
            }

            @Override
            public QStoryboard getStoryboard() {
                return storyboard;
            }
        };

        renderer = new MediaInfoImpl(context);

        effectManager = new PlayerApiImpl(new PlayerApiImpl.SizeListener() {
            boolean firstSize = true;

            @Override
            public void onSizeChanged(int streamWidth, int streamHeight,
                                      int surfaceWidth, int surfaceHeight,
                                      int desiredWidth, int desiredHeight) {
                // Only the first size report with non-zero stream and desired sizes reaches the
                // dispatcher. A report with stream width 0 is ignored and leaves firstSize true;
                // the first full report flips it, and every later report is dropped.
                if (streamWidth == 0 || streamHeight == 0 || desiredWidth == 0 || desiredHeight == 0 || !firstSize) {
                    return;
                }
                firstSize = false;
                engineDispatcher.onSizeChanged(streamWidth, streamHeight, surfaceWidth, surfaceHeight, desiredWidth, desiredHeight);
            }
        });

        // The player gets the storyboard before the other models are created.
        effectManager.updateStoryboard(storyboard);
        audioController = new TimelineClipsImpl(context);
        subtitleController = new EffectDataSourceImpl(context);

        engineDispatcher = new ModifyDispatcher(context);
        // listener may still be null here if no PathFilter was added before init.
        engineDispatcher.attach(listener);
        engineDispatcher.attach(renderer);
        engineDispatcher.attach(audioController);
        engineDispatcher.attach(subtitleController);

        eventDispatcher = new ChangeNotifier();
        // Passes dispatcher modifications on to the ChangeListeners added through addListener.
        engineDispatcher.attach(new ModifyListener() {
            @Override
            public void onModify(ModifyOperation type) {
                eventDispatcher.notifyChanged(type);
            }
        });

        engineDispatcher.attach(effectManager.getEngine());
        // Storyboard replacements swap the working storyboard, changes feed the debounced save,
        // and refresh requests go to the media model.
        engineDispatcher.attach(new StoryboardListener() {
            @Override
            public void onStoryboardReplaced(QStoryboard storyboard) {
                refreshStoryboard(storyboard);
            }

            @Override
            public void onStoryboardChanged(QStoryboard storyboard, boolean toSave) {
                pushStoryboard(storyboard, toSave);
            }

            @Override
            public void onRefresh() {
                getEffectModel().refresh();
            }
        });
    }

    @Override
    public void release() {
        // Clears change listeners and destroys the player, but leaves the storyboard, the other
        // models and the save stream for unInit.
        if (eventDispatcher != null) {
            eventDispatcher.clearListeners();
        }
        if (effectManager != null) {
            effectManager.destroy();
            effectManager.refresh();
        }
        if (engineDispatcher != null) {
            engineDispatcher.attach((PlayerListener) null);
        }
    }


    @Override
    public void unInit() {
        // A second call returns at once. The dispatcher is stopped and the save stream disposed
        // before the storyboards are released, so a save still waiting in the debounce is dropped.
        if (!initialized) {
            return;
        }
        initialized = false;
        if (engineDispatcher != null) {
            engineDispatcher.stopAll();
            engineDispatcher.attach((RefreshCallback) null);
            engineDispatcher.attach((PlayerListener) null);
            engineDispatcher.releaseAll();
        }
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        saveSubscription = null;
        storyboardEmitter = null;
        if (eventDispatcher != null) {
            eventDispatcher.clearListeners();
            eventDispatcher = null;
        }
        if (renderer != null) {
            renderer.unInit();
            renderer = null;
        }
        if (storyboard != null) {
            storyboard.unInit();
            storyboard = null;
        }
        if (snapshotStoryboard != null) {
            snapshotStoryboard.unInit();
            snapshotStoryboard = null;
        }
    }
}
