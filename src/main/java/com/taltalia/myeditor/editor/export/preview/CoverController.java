/*
 * Extracts a cover frame from a project's storyboard on an RxJava io thread and saves it as an
 * image file. Back on the main thread it records the path and the cover time in the project, shows
 * the image through the attached CoverView and posts an ExportVideoCoverEvent. generateCover
 * starts from a DataItemProject and a storyboard, and generateCoverFromProject starts from an
 * EditorModelBase. Both choose the frame time, size the frame and write the file the same way. The
 * two pipelines share the coverTimePos and disposable fields, and release disposes only the last
 * subscription.
 */
package com.taltalia.myeditor.editor.export.preview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.base.util.FloatUtils;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.common.CpuFeatures;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.controller.BaseController;
import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.common.utils.UtilsBitmap;
import com.taltalia.myeditor.editor.export.ExportPathUtils;
import com.taltalia.myeditor.router.editor.export.ExportVideoCoverEvent;
import com.taltalia.myeditor.sdk.display.ProjectStringUtils;
import com.taltalia.myeditor.sdk.utils.ProjectTypeUtils;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.projectsync.EditorModelBase;
import com.taltalia.myeditor.sdk.slide.SlideShowModel;
import com.taltalia.myeditor.template.effect.TemplateManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;

public class CoverController extends BaseController {
    /**
     * Written by the background step of either generate method and read on the main thread by
     * handleCover, which stores it in strExtra as the cover time.
     */
    private int coverTimePos = 0;

    /**
     * Subscription of the most recently started cover pipeline; each generate call overwrites it.
     */
    private Disposable disposable;

    public CoverController() {
    }

    /**
     * Typed entry point for attaching; attachView below forwards to it.
     */
    public void bindView(CoverView view) {
        super.attachView(view);
    }

    /**
     * Runs the cover job once. The background step emits the saved path, or null if any step
     * threw, and handleCover applies it on the main thread. The storyboard supplies both the theme
     * and the data clip.
     */
    public void generateCover(final DataItemProject project, final QStoryboard storyboard,
                              final ImageView imageView) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String coverPath = null;
                try {
                    String projectUrl = project.strPrjURL;
                    coverPath = project.strCoverURL;
                    // Falls back to the project's default cover path when no cover is recorded or
                    // its file is gone, so the new frame is saved there.
                    if (TextUtils.isEmpty(coverPath) || !FileUtils.isFileExisted(coverPath)) {
                        coverPath = ExportPathUtils.getDefaultCoverPath(projectUrl);
                    }
                    // Reset first so a value from an earlier run is not reused. The template's
                    // cover position wins when it is positive; otherwise the storyboard's own
                    // cover time is used.
                    coverTimePos = 0;
                    long themeId = AudioClipUtils.getThemeId(storyboard);
                    String templateId = TemplateManager.getInstance().getTemplateId(themeId);
                    int loadTimePos = TemplateIdUtil.getCoverTimePos(templateId);
                    LogUtilsV2.v("loadTimePos=" + loadTimePos);
                    if (loadTimePos > 0) {
                        coverTimePos = loadTimePos;
                    }

                    if (coverTimePos <= 0) {
                        coverTimePos = StoryboardUtils.getCoverTime(storyboard);
                    }
                    QClip dataClip = storyboard.getDataClip();
                    int maxWidth = 480;
                    int maxHeight = 640;
                    VeMSize editorVideoSize;
                    int streamWidth = project.streamWidth;
                    int streamHeight = project.streamHeight;
                    // Prefers the recorded stream size. A zero in either dimension means it is
                    // unset, so the storyboard size is used, and if that is null the 480x640
                    // defaults stay.
                    if (streamWidth != 0 && streamHeight != 0) {
                        editorVideoSize = new VeMSize(streamWidth, streamHeight);
                    } else {
                        editorVideoSize = StoryboardUtils.getStoryboardSize(storyboard);
                    }
                    if (editorVideoSize != null) {
                        maxWidth = editorVideoSize.width;
                        maxHeight = editorVideoSize.height;
                    }
                    // round down to a multiple of 4
                    maxWidth = (maxWidth >> 2) << 2;
                    // Worked example: a 1082x1922 stream becomes 1080x1920, since 1082 >> 2 = 270
                    // and 270 << 2 = 1080, and 1922 >> 2 = 480 and 480 << 2 = 1920.
                    maxHeight = (maxHeight >> 2) << 2;
                    VeMSize fixSize;
                    // Devices reporting fewer than 4 CPUs get their size from
                    // ClipUtils.getFixedSize; the others fit the size against a 720x720 request
                    // with FloatUtils.fitInside.
                    if (CpuFeatures.getCpuNumber() < 4) {
                        fixSize = ClipUtils.getFixedSize(maxWidth, maxHeight);
                        maxWidth = fixSize.width;
                        maxHeight = fixSize.height;
                    } else {
                        VeMSize media = new VeMSize(maxWidth, maxHeight);
                        VeMSize requestSize = new VeMSize(720, 720);

                        fixSize = FloatUtils.fitInside(media, requestSize);
                        maxWidth = fixSize.width;
                        maxHeight = fixSize.height;
                    }
                    ((CoverView) getMvpView()).onCoverSizeChanged(maxWidth, maxHeight);
                    // The view is told the final size on this io thread, before the frame at
                    // coverTimePos is extracted at that size. A null bitmap skips saving, but the
                    // path is still emitted.
                    Bitmap bitmap = (Bitmap) ClipUtils.getFrameBitmap(dataClip, coverTimePos, maxWidth, maxHeight, true, false, false);

                    if (bitmap != null) {
                        UtilsBitmap.saveBitmap(coverPath, bitmap);
                    }
                } catch (Exception e) {
                    // Any failure in the steps above becomes a null path rather than an error
                    // signal.
                    coverPath = null;
                }
                // Only one value is emitted and onComplete is never called, so the subscription
                // ends only through release.
                emitter.onNext(coverPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable s) {
                        disposable = s;
                    }

                    @Override
                    public void onNext(String s) {
                        handleCover(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Runs on the main thread. Only a path whose file exists updates strCoverURL
                    // and the cover time in strExtra, shows the image and notifies EventBus
                    // listeners. Exceptions here are printed, not rethrown.
                    private void handleCover(String coverUrl) {
                        if (!FileUtils.isFileExisted(coverUrl)) {
                            return;
                        }
                        try {
                            project.strCoverURL = coverUrl;
                            project.strExtra = ProjectStringUtils.withCoverTime(project.strExtra, coverTimePos);
                            CoverView mvpView = (CoverView) getMvpView();
                            mvpView.showCover(imageView, coverUrl);
                            EventBus.getDefault().post(new ExportVideoCoverEvent(coverUrl));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same pipeline as generateCover, but the project comes from model.mProjectDataItem and the
     * storyboard from model. Theme projects take their theme from the slide-show session.
     */
    public void generateCoverFromProject(final EditorModelBase model, final ImageView imageView) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String coverPath = null;
                try {
                    String projectUrl = model.mProjectDataItem.strPrjURL;
                    coverPath = model.mProjectDataItem.strCoverURL;
                    // Unlike generateCover, a recorded path is kept even if its file no longer
                    // exists; the default path is used only when none is recorded.
                    if (TextUtils.isEmpty(coverPath)) {
                        coverPath = ExportPathUtils.getDefaultCoverPath(projectUrl);
                    }
                    coverTimePos = 0;
                    int loadTimePos;
                    String templateId;
                    // Theme projects require model to be a SlideShowModel, or the cast throws and
                    // the run emits null. An empty template id clears coverPath, so the run emits
                    // null although the frame is still extracted. The template position is used as
                    // is, with no storyboard fallback.
                    if (ProjectTypeUtils.isThemeProject(model.mProjectDataItem.prjThemeType)) {
                        long theme = ((SlideShowModel) model).slideShowSession.GetTheme();
                        templateId = TemplateManager.getInstance().getTemplateId(theme);
                        if (TextUtils.isEmpty(templateId)) {
                            coverPath = null;
                        }
                        loadTimePos = TemplateIdUtil.getCoverTimePos(templateId);
                    } else {
                        long themeId = AudioClipUtils.getThemeId(model.getStoryboard());
                        templateId = TemplateManager.getInstance().getTemplateId(themeId);
                        loadTimePos = TemplateIdUtil.getCoverTimePos(templateId);
                        LogUtilsV2.v("loadTimePos=" + loadTimePos);
                        // Non-theme projects fall back to the storyboard's cover time when the
                        // template gives none.
                        if (loadTimePos <= 0) {
                            loadTimePos = StoryboardUtils.getCoverTime(model.getStoryboard());
                        }
                    }

                    // Whatever value the branch chose, including zero or a negative template value
                    // for theme projects, becomes the frame time and the value stored in strExtra.
                    coverTimePos = loadTimePos;

                    QClip dataClip = model.getStoryboard().getDataClip();
                    int maxWidth = 480;
                    int maxHeight = 640;
                    VeMSize editorVideoSize;
                    int streamWidth = model.mProjectDataItem.streamWidth;
                    int streamHeight = model.mProjectDataItem.streamHeight;
                    // Sizing follows generateCover: stream size, then storyboard size, then
                    // 480x640. The result is rounded down to multiples of 4 and passed through
                    // getFixedSize or fitInside depending on the CPU count.
                    if (streamWidth != 0 && streamHeight != 0) {
                        editorVideoSize = new VeMSize(streamWidth, streamHeight);
                    } else {
                        editorVideoSize = StoryboardUtils.getStoryboardSize(model.getStoryboard());
                    }
                    if (editorVideoSize != null) {
                        maxWidth = editorVideoSize.width;
                        maxHeight = editorVideoSize.height;
                    }
                    // round down to a multiple of 4
                    maxWidth = (maxWidth >> 2) << 2;
                    maxHeight = (maxHeight >> 2) << 2;
                    VeMSize fixSize;
                    if (CpuFeatures.getCpuNumber() < 4) {
                        fixSize = ClipUtils.getFixedSize(maxWidth, maxHeight);
                        maxWidth = fixSize.width;
                        maxHeight = fixSize.height;
                    } else {
                        VeMSize media = new VeMSize(maxWidth, maxHeight);
                        VeMSize requestSize = new VeMSize(720, 720);
                        fixSize = FloatUtils.fitInside(media, requestSize);
                        maxWidth = fixSize.width;
                        maxHeight = fixSize.height;
                    }
                    ((CoverView) getMvpView()).onCoverSizeChanged(maxWidth, maxHeight);

                    Bitmap bitmap = (Bitmap) ClipUtils.getFrameBitmap(dataClip, coverTimePos, maxWidth, maxHeight, true, false, false);
                    if (bitmap != null) {
                        UtilsBitmap.saveBitmap(coverPath, bitmap);
                    }
                } catch (Exception e) {
                    coverPath = null;
                }
                emitter.onNext(coverPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(String s) {
                        handleCover(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void handleCover(String coverUrl) {
                        // The same main-thread update as in generateCover, applied to
                        // model.mProjectDataItem.
                        if (model == null) return;
                        if (!FileUtils.isFileExisted(coverUrl)) {
                            return;
                        }
                        try {
                            model.mProjectDataItem.strCoverURL = coverUrl;
                            model.mProjectDataItem.strExtra = ProjectStringUtils.withCoverTime(model.mProjectDataItem.strExtra, coverTimePos);
                            ((CoverView) getMvpView()).showCover(imageView, coverUrl);
                            EventBus.getDefault().post(new ExportVideoCoverEvent(coverUrl));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void attachView(MvpView view) {
        bindView((CoverView) view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * Once disposed, a still-running job's result is dropped by the emitter, so handleCover does
     * not run for it.
     */
    public void release() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
