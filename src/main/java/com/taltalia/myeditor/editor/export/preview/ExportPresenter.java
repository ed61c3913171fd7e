/*
 * Runs a video export and reports its course to the attached ExportView. export and exportToFile
 * build RxJava chains in which a Boolean seed becomes export parameters; exportProject then picks
 * or copies a storyboard and hands it to ExportHelper with an ExportListener. exportToFile first
 * turns the seed into a new temporary .mp4 path under cacheDir. ExportListener forwards engine
 * callbacks to the view, the ExportReporter and EventBus, and saves the finished file to the
 * album. The helper and reporter fields are state set by exportProject, and release, cancelExport,
 * onActivityPause and onActivityResume act on them.
 */
package com.taltalia.myeditor.editor.export.preview;

import android.content.Context;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.syvalio.base.basea.VideoSaveKt;
import com.syvalio.base.text.PathProvider;
import com.jaldeno.support.ktx.CoreKt;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.GifExpModel;
import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.mobile.engine.project.export.ExportCallback;
import com.taltalia.mobile.engine.project.export.ExportSizeEstimator;
import com.taltalia.mobile.engine.storyboard.size.StoryboardSizeHelper;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.myeditor.MediaFolderHelper;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.MD5;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.controller.BaseController;
import com.taltalia.myeditor.common.prefs.UtilsPrefs;
import com.taltalia.myeditor.editor.common.config.EditorConfigManager;
import com.taltalia.myeditor.editor.export.ExportTracker;
import com.taltalia.myeditor.editor.export.ProgressEstimator;
import com.taltalia.myeditor.editor.export.beaut.ExportPlaceholder;
import com.taltalia.myeditor.editor.export.beaut.ExportReporter;
import com.taltalia.myeditor.editor.export.beaut.ExportResultInfo;
import com.taltalia.myeditor.editor.export.beaut.ExportStatsHelper;
import com.taltalia.myeditor.editor.export.beaut.StringPair;
import com.taltalia.myeditor.editor.export.callback.ExportConfigHolder;
import com.taltalia.myeditor.editor.utils.ExportHelper;
import com.taltalia.myeditor.editor.utils.ExportParamsFactory;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.router.setting.ISettingRouter;
import com.taltalia.myeditor.sdk.display.PositionData;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.projectsync.EditorModelBase;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;
import com.taltalia.myeditor.sdk.slide.SlideProjectManager;
import com.taltalia.myeditor.sdk.slide.SlideShowModel;
import com.taltalia.myeditor.util2.AppFlags;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.LocaleUtils;
import com.galtafen.framework.VersionInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.Locale;

import xiaoying.engine.storyboard.QStoryboard;

public class ExportPresenter extends BaseController<ExportView> {

    private static final String cacheDir;

    static {
        File cacheDir2 = VivaBaseApplication.getInstance().getExternalCacheDir();
        // The app's external cache dir is used only when it is non-null and already exists.
        // Otherwise the hidden .temponly folder goes under the shared storage dir, inside a folder
        // named after the app package.
        if (cacheDir2 != null && cacheDir2.exists()) {
            cacheDir = cacheDir2.getAbsolutePath() + "/.temponly";
        } else {
            File storageDir = PathProvider.getStorageDir(CoreKt.getApp());
            cacheDir = storageDir.getAbsolutePath() + "/" + CommonConfigure.APP_PACKAGE_NAME + "/" + ".temponly";
        }
    }

    /**
     * Created lazily by the first exportProject whose storyboard preparation succeeds, then
     * reused; it stays null until then, which is why every use is null-checked.
     */
    private ExportReporter beautExporter;
    private ExportHelper exportHelper;

    /**
     * Returns a new .mp4 path in cacheDir after deleting every other .mp4 there, so no earlier
     * temporary video remains.
     */
    static String createOutputPath(Boolean bool) throws Exception {
        String folder = cacheDir;
        // When the folder does not exist, MediaFolderHelper.createNoMediaFileInPath is called on
        // it before the path is built.
        if (!FileUtils.isDirectoryExisted(folder)) {
            MediaFolderHelper.createNoMediaFileInPath(folder);
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The name is the lowercase MD5 of the current time in milliseconds, so two calls in the
        // same millisecond yield the same path.
        String outputPath = folder + File.separatorChar + MD5.md5("" + currentTimeMillis).toLowerCase(Locale.CHINA) + ".mp4";
        ExportPresenter.deleteOtherVideos(outputPath);
        return outputPath;
    }

    /**
     * Prepares the storyboard and starts the engine export, then returns the same parameters
     * object it received. Either engineProject or slideProjectManager must be non-null, because
     * with both null the slide branch dereferences null. The last flag reaches ExportHelper
     * negated.
     */
    VideoExportParamsModel exportProject(DataItemProject dataItemProject, Context context, EngineProject engineProject, ProjectManagerBase slideProjectManager, boolean isInternalBuild, VideoExportParamsModel videoExportParamsModel) throws Exception {
        QStoryboard qStoryboard;
        String prjUrl = dataItemProject.strPrjURL;
        ProjectEntity findEntity = ProjectManager.getInstance().findEntity(prjUrl);
        // entrance stays null when no ProjectEntity matches the project URL; it is passed on to
        // the helper, the stats and the reporter.
        String entrance = findEntity == null ? null : findEntity.entrance;
        exportHelper = new ExportHelper(context.getApplicationContext(), entrance);
        exportHelper.exportConfig = ExportConfigHolder.getExportConfig();
        // The storyboard is engineProject's own when that is present. Otherwise it is a resized
        // and duplicated slide-show session, or else a fresh QStoryboard filled from the current
        // item's storyboard.
        if (engineProject != null) {
            qStoryboard = engineProject.getStoryboard();
            ExportStatsHelper.recordExport(dataItemProject, qStoryboard, entrance);
        } else {
            EditorModelBase currentItem = slideProjectManager.getCurrentItem();
            if (currentItem instanceof SlideShowModel) {
                SlideShowModel slideShowModel = (SlideShowModel) currentItem;
                // The size is applied to both the session's storyboard and the session before
                // DuplicateStoryboard, so the copy carries the export size. This branch does not
                // call recordExport.
                VeMSize size = ExportSizeEstimator.getExportSize(videoExportParamsModel);
                StoryboardUtils.applySize(slideShowModel.slideShowSession.GetStoryboard(), size);
                com.taltalia.mobile.engine.storyboard.size.StoryboardSizeHelper.applySize(slideShowModel.slideShowSession, size);
                qStoryboard = slideShowModel.slideShowSession.DuplicateStoryboard();
            } else {
                qStoryboard = new QStoryboard();
                currentItem.getStoryboard().duplicate(qStoryboard);
                ExportStatsHelper.recordExport(dataItemProject, qStoryboard, entrance);
            }
        }
        // Only when preparation returns true is the reporter told of the start and the view's
        // onExportStarted called. On false, the parameters are still returned.
        if (exportHelper.prepareStoryboard(qStoryboard, videoExportParamsModel, new ExportListener(prjUrl, videoExportParamsModel), !isInternalBuild, prjUrl)) {
            if (beautExporter == null) {
                beautExporter = new ExportReporter();
            }
            beautExporter.reportExportStart(videoExportParamsModel, dataItemProject, qStoryboard, entrance);
            getMvpView().onExportStarted();
        }
        return videoExportParamsModel;
    }


    /**
     * Returns null for a null project. Otherwise it builds parameters through ExportParamsFactory
     * and overwrites videoBitrateScales with the bitrate scale held by the EditorProjectManager
     * singleton at that moment.
     */
    static VideoExportParamsModel buildExportParams(DataItemProject dataItemProject, Context context, boolean isSlideProject, int buildStoryBoard, GifExpModel gifModel, String outputPath, boolean isInternalBuild, Boolean externalWatermark) throws Exception {
        if (dataItemProject == null) {
            return null;
        }
        VideoExportParamsModel videoExportParamsModel = ExportParamsFactory.buildExportParams(context, isSlideProject, dataItemProject.strPrjURL, buildStoryBoard, gifModel, true, dataItemProject.iPrjDuration, outputPath, isInternalBuild);
        videoExportParamsModel.videoBitrateScales = EditorProjectManager.getInstance().bitrateScale;
        return videoExportParamsModel;
    }


    /**
     * Nothing is built until subscription, when the single true value is mapped by
     * ExportParamsMapper; no scheduler is set here.
     */
    private Observable<VideoExportParamsModel> prepareVideoExport(final Context context, final boolean isSlideProject, final DataItemProject projectItem, final int buildStoryBoard, final GifExpModel gifModel, final String outputPath, final boolean isInternalBuild) {
        Observable<Boolean> justObs = Observable.just(true);
        return justObs.map(new ExportParamsMapper(
                projectItem,
                context,
                isSlideProject,
                buildStoryBoard,
                gifModel,
                outputPath,
                isInternalBuild
        ));
    }

    private Observable<VideoExportParamsModel> prepareExport(final Context context, final ProjectManagerBase slideProjectManager, final DataItemProject dataItemProject, final EngineProject engineProject, final int buildStoryBoard, final GifExpModel gifModel, final String outputPath, final boolean isInternalBuild) {
        // A slide project is detected by the manager being a SlideProjectManager, so a null
        // manager counts as not a slide project.
        return prepareVideoExport(context, slideProjectManager instanceof SlideProjectManager, dataItemProject, buildStoryBoard, gifModel, outputPath, isInternalBuild)
                .map(new ExportModelMapper(
                        this,
                        dataItemProject,
                        context,
                        engineProject,
                        slideProjectManager,
                        isInternalBuild
                ));
    }

    ObservableSource startExport(final Context context, final ProjectManagerBase slideProjectManager, final DataItemProject dataItemProject, final EngineProject engineProject, final int buildStoryBoard, final GifExpModel gifModel, final String outputPath) throws Exception {
        return prepareExport(context, slideProjectManager, dataItemProject, engineProject, buildStoryBoard, gifModel, outputPath, false);
    }

    public Observable<VideoExportParamsModel> export(final Context context, final ProjectManagerBase slideProjectManager, final DataItemProject dataItemProject, final EngineProject engineProject, final int buildStoryBoard, final GifExpModel gifModel) {
        // The output path is empty here, and the last flag is true exactly when the watermark
        // product is not purchased, as read at call time.
        return prepareExport(context, slideProjectManager, dataItemProject, engineProject, buildStoryBoard, gifModel, "", !IapServiceHolder.getAssetsService().isPurchased(IapProductType.WATER_MARK.getId()));
    }

    /**
     * A new temporary path is produced, and old temporary videos are deleted, before startExport
     * builds parameters for that path; startExport always passes false as the last flag.
     */
    public Observable<VideoExportParamsModel> exportToFile(final Context context, final ProjectManagerBase slideProjectManager, final DataItemProject dataItemProject, final EngineProject engineProject, final int buildStoryBoard, final GifExpModel gifModel) {
        Observable<Boolean> justObs = Observable.just(true);
        return justObs.map(ExportPathMapper.instance)
                .flatMap(new ExportStoryboardMapper(
                ExportPresenter.this,
                context,
                slideProjectManager,
                dataItemProject,
                engineProject,
                buildStoryBoard,
                gifModel
        ));
    }


    /**
     * Clears the temporary videos by calling deleteOtherVideos with no real file to keep.
     */
    static void clearTempCache() {
        deleteOtherVideos("");
    }

    public static void deleteDouyinCacheVideo() {
        // Runs the cleanup on RxJava's IO scheduler, so file and MediaStore deletions stay off the
        // calling thread, and returns at once.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(CacheCleanTask.instance);
    }

    /**
     * Deletes every file ending in .mp4 (any case) in the folder of keepPath, except keepPath itself.
     * Nothing happens when the folder is missing or cannot be listed.
     */
    private static void deleteOtherVideos(String keepPath) {
        LogUtilsV2.e("deleteOthers11 " + keepPath);
        File parentFile = new File(keepPath).getParentFile();
        if (parentFile == null) {
            parentFile = new File(cacheDir);
        }
        if (parentFile.exists()) {
            File[] listFiles = parentFile.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (File file : listFiles) {
                    // keepPath is compared with absolute paths, so a relative keep path never
                    // protects its file.
                    if (!keepPath.equals(file.getAbsolutePath()) && file.getAbsolutePath().toLowerCase().endsWith(".mp4")) {
                        String name = file.getName();
                        file.delete();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // From Android Q on, MediaStore video rows are deleted by display name
                            // alone, so any indexed video with the same file name is removed as
                            // well.
                            VivaBaseApplication.getInstance().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_display_name=? ", new String[]{name});
                        }
                    }
                    LogUtilsV2.e("deleteOthers22 " + file.getAbsolutePath() + " " + keepPath);
                }
            }
        }
    }

    /**
     * Only tells the reporter, if an export has created one, to increment its modify count.
     */
    public void cancelExport() {
        if (this.beautExporter != null) {
            this.beautExporter.incrementModifyCount();
        }
    }

    /**
     * Does nothing until exportProject has created a helper. Otherwise it releases that helper and
     * resets the two AppFlags run counters.
     */
    public void release() {
        if (exportHelper == null) {
            return;
        }
        exportHelper.release();
        AppFlags.resetHwRunCount();
        AppFlags.resetExpRunCount();
    }

    public void onActivityPause() {
        if (this.beautExporter != null) {
            this.beautExporter.onActivityPause();
        }
    }

    public void onActivityResume() {
        if (beautExporter != null) {
            beautExporter.onActivityResume();
        }
    }

    /**
     * Engine callback for one export, created on each exportProject call. Being an inner class, it
     * reads the presenter's view and reporter at callback time, so most callbacks return early
     * when no view is attached.
     */
    class ExportListener implements ExportCallback {
        private String prjUrl;
        private VideoExportParamsModel exportModel;
        private ProgressEstimator timeEstimator;

        ExportListener(String prjUrl, VideoExportParamsModel videoExportParam) {
            this.timeEstimator = new ProgressEstimator();
            this.prjUrl = prjUrl;
            this.exportModel = videoExportParam;
        }

        /**
         * Runs on an IO thread through WatermarkPrefsTask and does nothing when no ISettingRouter
         * is registered. Otherwise it computes a value from the export model, the app's chosen
         * locale and the build flag, and writes it as a long under water_mark plus the project URL
         * in the viva_biz_app preferences.
         */
        final void saveWatermarkState() {
            Context app = VivaBaseApplication.getInstance();
            ISettingRouter iSettingRouter = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ISettingRouter.class);
            if (iSettingRouter != null) {
                String formatLocale = ClickUtils.formatLocale(LocaleUtils.getLocaleByTag(iSettingRouter.getAppSettedLocaleModel(app.getApplicationContext()).value));
                Long watermarkState = PositionData.calculateWatermark(this.exportModel, formatLocale, VersionInfo.getInstance().isInternalBuild());
                UtilsPrefs.with(app, "viva_biz_app", true).writeLong("water_mark" + this.prjUrl, watermarkState);
            }
        }

        private void scheduleWatermarkSave(String outputfile) {
            WatermarkPrefsTask task = new WatermarkPrefsTask(this);
            io.reactivex.schedulers.Schedulers.io().scheduleDirect(task);
        }

        @Override
        public void onStart() {
            timeEstimator.reset();
            timeEstimator.startTimer();
        }

        /**
         * Tells an attached view onExportCancelled and the reporter reportCancel. The
         * ExportPlaceholder event is posted even when no view is attached.
         */
        @Override
        public void onSuccess() {
            if (getMvpView() != null) {
                getMvpView().onExportCancelled();
            }
            if (beautExporter != null) {
                beautExporter.reportCancel();
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new ExportPlaceholder());
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onProgress(float progress) {
            // With no view attached, progress is dropped entirely, and the reporter and EventBus
            // see nothing either.
            if (getMvpView() == null) {
                return;
            }
            if (beautExporter != null) {
                beautExporter.onProgress(progress);
            }

            // The estimator turns the raw progress into the integer shown and supplies the
            // progress and remaining-time texts; the formatted tip embeds the remaining text.
            int updateProgress = timeEstimator.updateProgress(progress);
            String progressText = timeEstimator.getProgressText();
            String remainingText = timeEstimator.getRemainingText();
            String exportProgressMessage = VivaBaseApplication.getInstance().getString(R.string.xiaoying_str_com_export_time_consume_tip, remainingText);

            // The view receives progress through onExportFailed, and the same texts also go out as
            // a StringPair event.
            getMvpView().onExportFailed(updateProgress, progressText, exportProgressMessage);
            org.greenrobot.eventbus.EventBus.getDefault().post(new StringPair(progressText, timeEstimator.getRemainingText()));
        }

        /**
         * Receives the engine's output file, and the album save decides which path reaches
         * handleExportOutput. On success, the saved path is passed on and the original file is
         * deleted. If saving fails, onErrorReturnItem substitutes the original path, whose file
         * stays in place.
         */
        @Override
        public void onError(String outputfile) {
            // Save the exported file on a background thread, then hand the result over on the main thread.
            VideoSaveKt.saveVideoToAlbumAsync(new File(outputfile))
                    .observeOn(io.reactivex.schedulers.Schedulers.io()).doOnSuccess(new io.reactivex.functions.Consumer<String>() {
                        @Override
                        public void accept(String savedPath) throws Exception {
                            deleteSourceFile(savedPath);
                        }

                        // Deletes the original output file, not the saved path. Any exception is
                        // printed and swallowed, so the saved path still flows on.
                        public void deleteSourceFile(String savedPath) throws Exception {
                            try {
                                File sourceFile = new File(outputfile);
                                if (sourceFile.exists()) {
                                    sourceFile.delete(); // 删除临时文件
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).onErrorReturnItem(outputfile).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<String>() {
                        @Override
                        public void accept(String path) throws Exception {
                            onOutputReady(path);
                        }

                        public void onOutputReady(String outputPath) throws Exception {
                            handleExportOutput(outputPath);
                        }
                    });
        }

        @Override
        public void onStatus(int status, String message) {
            if (getMvpView() == null) {
                return;
            }
            // Status 9429005 resets the editor config status only for expType 1 or 2 or a GIF
            // export. Each status that gets this far is still reported and passed to the view.
            if (status == 9429005 && (this.exportModel.expType == 1 || this.exportModel.expType == 2 || this.exportModel.isGifExp())) {
                EditorConfigManager.resetStatus();
            }
            if (beautExporter != null) {
                beautExporter.reportFailure(status, message);
            }
            getMvpView().onExportProgress(this.exportModel.expType, status, message);
        }


        /**
         * Runs on the main thread after the album save. It returns early with no view attached,
         * and in that case nothing is reported, saved or posted.
         */
        public void handleExportOutput(String outputPath) {
            if (getMvpView() == null) {
                return;
            }
            if (beautExporter != null) {
                beautExporter.reportDone(outputPath);
            }

            getMvpView().onExportFinished(outputPath);;

            // Width and height stay 0 when no export size can be estimated, giving an MSize of 0
            // by 0 in the posted event.
            int width = 0;
            int height = 0;
            VeMSize size = ExportSizeEstimator.getExportSize(this.exportModel);
            if (size != null) {
                width = size.width;
                height = size.height;
            }
            // Watermark state is written in the background for every export that gets past the
            // view check, whatever folder its output is in.
            scheduleWatermarkSave(outputPath);
            ExportTracker.setExporting(true);
            // Outputs still in the temporary cacheDir folder are not recorded; only a file whose
            // parent folder differs goes to ExportTracker.recordOutput.
            if (!TextUtils.equals(FileUtils.getFileParentPath(outputPath), ExportPresenter.cacheDir)) {
                ExportTracker.recordOutput(outputPath, this.exportModel.prjPath, this.exportModel.mDuration, width, height);
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new ExportResultInfo(outputPath, new MSize(width, height)));
        }
    }
}
