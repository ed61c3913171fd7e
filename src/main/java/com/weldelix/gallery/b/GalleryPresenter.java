/*
 * Prepares a media selection before handing it to the view through onMediaSelected. setMediaList
 * works on a copied snapshot and swaps URL entries for cached local copies from the database. If
 * any entries stay unresolved, it downloads them through GalleryFileChain under a compress dialog
 * and re-enters setMediaList once they arrive. Resolved lists send their videos to the configured
 * MediaLoader for transcoding, while a delayed IO pass compresses items that need it. The
 * transcoding and preparing flags make validateMediaList wait until both paths are finished, and
 * then it toasts the positions of unusable files or passes mediaList on. Dialogs are created
 * lazily and torn down in detachView.
 */
package com.weldelix.gallery.b;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.taltalia.mobile.engine.util.FileUtils2;
import com.taltalia.mobile.component.utils.mvp.BaseController;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;
import com.weldelix.gallery.GalleryConfig;
import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.analytics.GalleryAnalytics;
import com.weldelix.gallery.callback.BooleanCallback;
import com.weldelix.gallery.callback.MediaLoader;
import com.weldelix.gallery.callback.MediaResultCallback;
import com.weldelix.gallery.db.MediaDbFacade;
import com.weldelix.gallery.download.DownloadContracts;
import com.weldelix.gallery.download.GalleryFileChain;
import com.weldelix.gallery.download.MediaListListener;
import com.weldelix.gallery.eeyeful.domain.TabTypeStore;
import com.weldelix.gallery.model.GalleryCompressResult;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.util.GalleryUtils;
import com.weldelix.gallery.util.ImageCompressor;
import com.weldelix.gallery.util.TimeCostTracker;
import com.weldelix.gallery.util.ToastUtils2;
import com.weldelix.gallery.widget.DownloadProgressDialog;
import com.weldelix.gallery.widget.LoadingDialog;
import com.weldelix.gallery.widget.ProgressDialog2;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GalleryPresenter extends BaseController<GalleryView> {

    /**
     * Progress dialog for the video load. Its dismiss listener is the shared DialogDismissHandler,
     * which calls the loader's onLoadStarted.
     */
    private ProgressDialog2 progressDialog;
    /**
     * Shown while unresolved URL entries download. Dismissing it, including the delayed hide,
     * cancels downloads for originalList.
     */
    private DownloadProgressDialog compressDialog;
    private LoadingDialog loadingDialog;
    /**
     * Handle to the running parse chain. startParsing disposes the previous one before starting
     * again.
     */
    private Disposable parseDisposable;
    private Disposable validateDisposable;
    private Disposable delayDisposable;
    /**
     * Result of the latest image compression, kept so the parse chain's onSuccess can report a
     * non-zero result. It is reset at the start of each parse.
     */
    private GalleryCompressResult compressResult;
    /**
     * Set when the loader reports the transcode start (onEmpty) and cleared by the added, removed
     * and filtered callbacks. validateMediaList does nothing while it is true.
     */
    private volatile boolean transcoding = false;
    /**
     * True from startParsing until its chain succeeds or fails. It is the second gate on
     * validateMediaList.
     */
    private volatile boolean preparing = false;
    /**
     * Items handled so far by the image pass and the transcoder, changed under the presenter lock.
     * updateProgress turns it into a percentage of mediaList.
     */
    private int processedCount = 0;

    /**
     * Working list. Transcode results replace items in it, and it is what the view finally
     * receives.
     */
    private ArrayList<MediaModel> mediaList               = new ArrayList<>();
    /**
     * Snapshot of the selection as given. Download results are merged into it by raw path, and
     * downloads are cancelled for it.
     */
    private ArrayList<MediaModel> originalList            = new ArrayList<>();

    /**
     * The database facade gets the view's context here, before any cached lookup in
     * resolveFromDatabase or transcodeFiles.
     */
    public GalleryPresenter(GalleryView galleryView) {
        super(galleryView);
        MediaDbFacade.init(galleryView.getContext());
    }

    /**
     * Items with source type 0, or with a GIF path, are left untouched by transcodeFiles.
     */
    private boolean needsTranscode(MediaModel m) {
        return m.getSourceType() != 0 && !ImageCompressor.isGif(m.getFilePath());
    }

    /**
     * Linear search of originalList by raw file path. It returns the first match, or -1 when there
     * is none.
     */
    private int indexOfRaw(MediaModel model) {
        for (int i = 0; i < originalList.size(); i++) {
            if (model.getRawFilepath().equals(originalList.get(i).getRawFilepath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Creates the dialog once per presenter and reuses it. DismissForwarder ties its dismissal to
     * cancelling downloads.
     */
    private void showCompressDialog(int tipTexResId) {
        if (compressDialog == null) {
            compressDialog = new DownloadProgressDialog(getView().getActivity());
            compressDialog.setOnDismissListener(new DismissForwarder(this));
        }
        compressDialog.show(tipTexResId);
    }

    /**
     * Called from ProgressForwarder with each download progress value.
     */
    final void updateCompressProgress(int percent) {
        compressDialog.updateProgress(percent);
    }

    /**
     * Runs transcodeFiles over the list on an IO thread after a 300 ms delay, then finishes on the
     * main thread. Disposing any earlier chain and resetting compressResult and the counter first
     * keeps a restart from mixing results of two runs.
     */
    private void startParsing(ArrayList<MediaModel> list) {
        if (parseDisposable != null) {
            parseDisposable.dispose();
            parseDisposable = null;
        }
        compressResult = null;
        // The counter is also changed by the IO pass and the transcode callback, so it is reset
        // under the same lock.
        synchronized (GalleryPresenter.this) {
            processedCount = 0;
        }
        preparing = true;
                Single.just(true)
                .subscribeOn(Schedulers.io())
                .delay(300, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .flatMap(new ParseFunction(this, list))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so a later startParsing or detachView can cancel this run.
                        parseDisposable = d;
                    }

                    @Override
                    public void onSuccess(Boolean success) {
                        // Cleared before validating, so validateMediaList can proceed if
                        // transcoding has also finished.
                        preparing = false;
                        // Only a non-zero result from the last compression is reported. A pass
                        // that compressed nothing leaves the result null.
                        if (getView() != null && compressResult != null && compressResult.getResult() != 0) {
                            GalleryAnalytics.trackCompressResult(getView().getContext(), compressResult.getResult(), compressResult.getMsg(), compressResult.getStep().toString());
                        }
                        validateMediaList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the dialogs close but validation is not run, so the view
                        // receives no list.
                        preparing = false;
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Called from ParseFunction for each run. Without the bottom bar, every item that
     * needsTranscode is recompressed and its paths swapped. With the bottom bar, a copy stored
     * under the original path is reused, and a fresh compression is saved to the database only
     * when its output file exists. It always emits true.
     */
    final SingleSource transcodeFiles(ArrayList<MediaModel> list, Boolean flag) throws Exception {
        boolean showBottomBar = GalleryManager.getInstance().getConfig().isShowBottomBar();

        for (MediaModel item : list) {
            if (needsTranscode(item)) {
                String path = item.getFilePath();
                if (!showBottomBar) {
                    // The original path moves to the raw path and the item points at the
                    // compressed output; nothing is stored in the database on this branch.
                    compressResult = ImageCompressor.compressImage(path, ImageCompressor.getSavePath(), showBottomBar);
                    item.setRawFilepath(path);
                    item.setFilePath(compressResult.getPath());
                } else {
                    // reuse a previously compressed copy if one is stored
                    MediaModel cached = MediaDbFacade.getImageByRawPath(path);
                    if (cached == null) {
                        compressResult = ImageCompressor.compressImage(path, ImageCompressor.getSavePath(), showBottomBar);
                        String compressedPath = compressResult.getPath();
                        // If the output file is missing, the item keeps its original path and is
                        // not saved.
                        if (FileUtils2.isFileExisted(compressedPath)) {
                            item.setRawFilepath(path);
                            item.setFilePath(compressedPath);
                            MediaDbFacade.save(item);
                        }
                    } else {
                        item.setRawFilepath(cached.getRawFilepath());
                        item.setFilePath(cached.getFilePath());
                    }
                }
            }
            // Every item is counted, whether it was compressed or not, so the count can reach the
            // list size.
            synchronized (GalleryPresenter.this) {
                processedCount++;
            }
        }
        return Single.just(true);
    }

    /**
     * Final step of both preparation paths; whichever of the image pass and the transcode finishes
     * last gets past the gate. It attaches templates, checks each file on an IO thread, then
     * closes dialogs on the main thread and passes mediaList to the view only when nothing is
     * invalid.
     */
    private void validateMediaList() {
        if (transcoding || preparing) {
            return;
        }
        if (validateDisposable != null) {
            validateDisposable.dispose();
            validateDisposable = null;
        }

        // Runs on the caller's thread before the IO check, so the models carry their template info
        // when handed to the view.
        buildEyefulTemplates(mediaList);
        Single.just(true)
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, List<Integer>>() {
                    @Override
                    public List<Integer> apply(Boolean ignored) throws Exception {
                        return findInvalidIndices();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Integer>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        validateDisposable = d;
                    }

                    @Override
                    public void onSuccess(List<Integer> invalidIndices) {
                        // Example: invalid items at list indices 1 and 4 produce "2,5," followed
                        // by the unsupported-type text, and the view is not called.
                        boolean valid = showUnsupportedFiles(invalidIndices);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        hideLoadingDialog();

                        if (valid && getView() != null) {
                            getView().onMediaSelected(mediaList);
                            TimeCostTracker.reset();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Replaces any pending hide, so only the newest call closes the compress dialog, 300 ms later
     * on the main thread.
     */
    private void scheduleDelayedHide() {
        if (delayDisposable != null) {
            delayDisposable.dispose();
            delayDisposable = null;
        }
        delayDisposable = AndroidSchedulers.mainThread().scheduleDirect(new HideDialogTask(this), 300, TimeUnit.MILLISECONDS);
    }

    /**
     * Skips when there is no view or context, or when the loading dialog is already showing, so
     * repeated calls do not re-show it.
     */
    private void showLoading() {
        if (getView() == null || getView().getContext() == null) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        showLoadingDialog();
    }

    /**
     * Needs a live activity that is not finishing to attach the dialog to; the dialog is built
     * once and reused.
     */
    private void showProgressDialog() {
        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog2(getView().getActivity());
            progressDialog.setOnDismissListener(DialogDismissHandler.INSTANCE);
        }
        progressDialog.show();
    }

    /**
     * Same guard as showProgressDialog. The loading dialog gets no dismiss listener.
     */
    private void showLoadingDialog() {
        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getView().getActivity());
        }
        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Clamps processedCount to the list size, then converts it to a percentage using integer
     * division. Example: 7 processed of 5 items becomes 5, which gives 100, and 2 of 5 gives 40.
     * An empty list returns early, which also avoids dividing by zero.
     */
    private void updateProgress() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            return;
        }
        if (mediaList == null || mediaList.isEmpty()) {
            return;
        }
        if (processedCount > mediaList.size()) {
            processedCount = mediaList.size();
        }
        progressDialog.setProgress((processedCount * 100) / mediaList.size());
        LogUtilsV2.d("VideoFileParser : 3 progress = " + (processedCount * 100 / mediaList.size()));
    }

    /**
     * Same rule as findInvalidIndices, but it checks originalList synchronously and toasts at
     * once. It returns true when every file passes.
     */
    private boolean checkOriginalFiles() {
        List<Integer> invalidIndices = new ArrayList<>();
        for (int i = 0; i < originalList.size(); i++) {
            if (originalList.get(i).getMediaViewType() != 2 && originalList.get(i).getMediaViewType() != 2 && !isFileValid(originalList.get(i).getFilePath())) {
                invalidIndices.add(i + 1);
            }
        }
        return showUnsupportedFiles(invalidIndices);
    }

    /**
     * Collects the 1-based positions of items whose view type is not 2 and whose path fails
     * isFileValid. It runs on an IO thread inside validateMediaList.
     */
    private List<Integer> findInvalidIndices() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i).getMediaViewType() != 2 && mediaList.get(i).getMediaViewType() != 2 && !isFileValid(mediaList.get(i).getFilePath())) {
                list.add(i + 1);
            }
        }
        return list;
    }

    /**
     * Runs from HideDialogTask on the main thread.
     */
    final void hideCompressDialog() {
        if (compressDialog != null && compressDialog.isShowing()) {
            compressDialog.dismiss();
        }
    }

    /**
     * Returns true for an empty list. Otherwise it toasts each position followed by a comma, then
     * the unsupported-type message, and returns false even when no view is attached.
     */
    private boolean showUnsupportedFiles(List<Integer> invalidIndices) {
        if (invalidIndices.isEmpty()) {
            return true;
        }
        if (getView() != null) {
            String msg = getView()
                    .getActivity()
                    .getResources()
                    .getString(R.string.xy_module_album_template_file_type_no_support);
            StringBuilder sb = new StringBuilder();
            for (Integer idx : invalidIndices) {
                sb.append(idx).append(",");
            }
            ToastUtils2.showToast(getView().getActivity(), sb.append(msg).toString());
        }
        return false;
    }

    /**
     * In board-speed and template-PIP galleries an empty path counts as valid. Otherwise empty
     * paths and URLs fail, and a local path passes only if a configured MediaLoader accepts it.
     */
    private boolean isFileValid(String path) {
        GalleryConfig config = GalleryManager.getInstance().getConfig();
        if (config != null && (config.getGalleryType() == GalleryConfig.GalleryType.GALLERY_TYPE_BOARD_SPEED || config.getGalleryType() == GalleryConfig.GalleryType.GALLERY_TYPE_TEMPLATE_PIP) && TextUtils.isEmpty(path)) {
            return true;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (GalleryUtils.isUrl(path)) {
            return false;
        }
        MediaLoader loader = GalleryManager.getInstance().getListener();
        if (loader == null) {
            return false;
        }
        return loader.isValidPath(path);
    }

    /**
     * Static because the shared DialogDismissHandler holds no presenter. It calls onLoadStarted
     * only when a loader is set.
     */
    static void onDialogDismissed(DialogInterface dialog) {
        MediaLoader loader = GalleryManager.getInstance().getListener();
        if (loader == null) {
            return;
        }
        loader.onLoadStarted();
    }

    /**
     * Runs whenever the compress dialog closes, including the delayed hide after a download
     * completes.
     */
    final void onListDismissed(DialogInterface dialog) {
        GalleryFileChain.INSTANCE.cancelDownloads(originalList);
    }

    private final DownloadContracts.Callback noopCallback = new DownloadContracts.Callback() {};

    /**
     * Receives the loader's transcode events. onEmpty marks the start. Added, removed and filtered
     * each clear transcoding; added and filtered then try validation, while removed only closes
     * the dialogs.
     */
    private MediaResultCallback transcodeListener = new MediaResultCallback() {
        @Override
        public void onEmpty() {
            transcoding = true;
            if (getView() != null) {
                TimeCostTracker.start("VideoTransCode", "Start");
                GalleryAnalytics.trackTranscodeProgress(getView().getContext(), "Start", "");
            }
        }

        @Override
        public void onMediaAdded(List<MediaModel> list) {
            transcoding = false;
            if (getView() != null) {
                long elapsed = TimeCostTracker.stop("VideoTransCode", "success");
                GalleryAnalytics.trackTranscodeProgress(getView().getContext(), "success", "total time: " + elapsed);
            }
            // Results are stored for later reuse by resolveFromDatabase. Each result replaces the
            // first mediaList item whose file path equals the result's raw path.
            if (list != null && !list.isEmpty()) {
                MediaDbFacade.saveAll(list);
                for (MediaModel result : list) {
                    for (int i = 0; i < mediaList.size(); i++) {
                        if (TextUtils.equals(mediaList.get(i).getFilePath(), result.getRawFilepath())) {
                            mediaList.set(i, result);
                            break;
                        }
                    }
                }
                // Uses the same lock as the image pass, so this count update and the percentage
                // read happen together.
                synchronized (GalleryPresenter.this) {
                    processedCount += list.size();
                    updateProgress();
                }
            }
            validateMediaList();
        }

        @Override
        public void onMediaRemoved(List<MediaModel> list) {
            transcoding = false;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            hideLoadingDialog();
            if (getView() != null) {
                long elapsed = TimeCostTracker.stop("VideoTransCode", "cancel");
                GalleryAnalytics.trackTranscodeProgress(getView().getContext(), "cancel", "total time: " + elapsed);
            }
        }

        @Override
        public void onCountChanged(int count) {
            if (progressDialog != null && progressDialog.isShowing()) {
                LogUtilsV2.d("VideoFileParser : 2 progress = " + count);
                // The loader's count goes to the dialog unchanged as its progress value.
                progressDialog.setProgress(count);
            }
        }

        @Override
        public void onMediaFiltered(List<MediaModel> list, String errorCode) {
            transcoding = false;
            if (getView() != null) {
                long elapsed = TimeCostTracker.stop("VideoTransCode", "fail");
                GalleryAnalytics.trackTranscodeProgress(getView().getContext(), "fail", "total time: " + elapsed + " errorCode: " + errorCode);
            }
            validateMediaList();
        }
    };

    /**
     * Returns the URL entries that have no cached copy with a file path. For each URL item there
     * is a video or an image lookup, by media key when present and otherwise by the URL as raw
     * path. A hit whose file exists switches the item to the cached local path in place; items
     * with local paths are skipped.
     */
    public ArrayList<MediaModel> resolveFromDatabase(List<MediaModel> medias) {
        ArrayList<MediaModel> unresolved = new ArrayList<>();
        for (MediaModel item : medias) {
            if (TextUtils.isEmpty(item.getFilePath()) || !GalleryUtils.isUrl(item.getFilePath())) {
                continue;
            }

            MediaModel cached = null;
            if (ImageCompressor.isVideoFile(item.getFilePath())) {
                if (!TextUtils.isEmpty(item.getMediaKey())) { // check mediaKey
                    cached = MediaDbFacade.getVideoByMediaKey(item.getMediaKey());
                } else {
                    cached = MediaDbFacade.getVideoByRawPath(item.getFilePath());
                }
            } else {
                if (!TextUtils.isEmpty(item.getMediaKey())) {
                    cached = MediaDbFacade.getImageByMediaKey(item.getMediaKey());
                } else {
                    cached = MediaDbFacade.getImageByRawPath(item.getFilePath());
                }
            }

            if (cached == null || TextUtils.isEmpty(cached.getFilePath())) {
                unresolved.add(item);
                continue;
            }

            // If the cached file no longer exists, the item keeps its URL and is not returned as
            // unresolved; isFileValid later rejects it as a URL.
            File file = new File(cached.getFilePath());
            if (file.exists()) {
                item.setRawFilepath(cached.getRawFilepath());
                item.setFilePath(cached.getFilePath());
            }
        }
        return unresolved;
    }

    private BooleanCallback noopProgressListener = new BooleanCallback() {
        @Override
        public void onToggle(boolean active) {}
    };

    /** The board's confirmed list: prepared and handed to the view as setMediaList does. */
    public void confirmMediaList(ArrayList<MediaModel> selectedList) {
        setMediaList(selectedList);
    }

    /** The stock-media templates behind the given models (see buildEyefulTemplates). */
    public List<EeyeFulTempInfo> toTempInfoList(List<MediaModel> models) {
        return buildEyefulTemplates(models);
    }

    /**
     * Entry point for a new selection. Unresolved URL items divert to compressMedia, which calls
     * back here after downloading. Otherwise mediaList becomes the snapshot and, when a loader is
     * set, the videos go to the loader first and parsing starts from its callback. A list without
     * videos starts parsing at once.
     */
    public void setMediaList(ArrayList<MediaModel> selectedList) {
        ArrayList<MediaModel> snapshot = new ArrayList<>();
        for (MediaModel src : selectedList) {
            snapshot.add(src.copy());
        }
        originalList = snapshot;

        ArrayList<MediaModel> unresolved = resolveFromDatabase(snapshot);
        if (unresolved != null && !unresolved.isEmpty()) {
            compressMedia(unresolved);
            return;
        }

        ArrayList<MediaModel> list = new ArrayList<>(snapshot);
        mediaList = list;
        // Without a configured loader nothing further happens, and no dialog is shown.
        MediaLoader loader = GalleryManager.getInstance().getListener();
        if (loader == null) {
            return;
        }
        List<MediaModel> videoOnly = new ArrayList<>();
        for (MediaModel m : list) {
            if (ImageCompressor.isVideoFile(m.getFilePath())) {
                videoOnly.add(m);
            }
        }

        showLoading();
        if (!videoOnly.isEmpty()) {
            loader.loadMedia(videoOnly, new BooleanCallback() {
                @Override
                public void onToggle(boolean visible) {
                    if (visible) {
                        hideLoadingDialog();
                        showProgressDialog();
                    } else {
                        showLoading();
                    }
                    startParsing(list);
                }
            }, transcodeListener);
        } else {
            showLoading();
            startParsing(list);
        }
    }

    /**
     * Closes all dialogs, cancels the delayed hide and both Rx chains so their observers no longer
     * run, and cancels downloads for originalList.
     */
    @Override public void detachView() {
        super.detachView();
        hideLoadingDialog();

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (compressDialog != null) {
            compressDialog.dismiss();
            compressDialog = null;
        }
        if (delayDisposable != null) {
            delayDisposable.dispose();
            delayDisposable = null;
        }
        if (parseDisposable != null) {
            parseDisposable.dispose();
        }
        if (validateDisposable != null) {
            validateDisposable.dispose();
        }
        GalleryFileChain.INSTANCE.cancelDownloads(originalList);
    }

    /**
     * Shows the compress dialog and, when the config has a non-empty tip text, downloads the given
     * entries. On completion the dialog closes 300 ms later and downloaded local files are merged
     * into originalList by raw path. If every original file then validates, setMediaList reruns on
     * originalList.
     */
    public void compressMedia(List<MediaModel> invalidList) {
        if (getView() == null || invalidList == null || invalidList.isEmpty()) {
            return;
        }
        showCompressDialog(invalidList.size());
        GalleryConfig config = GalleryManager.getInstance().getConfig();
        if (config != null && !TextUtils.isEmpty(config.getTipText())) {

            GalleryFileChain.INSTANCE.startDownload(invalidList, new MediaListListener() {
                @Override
                public void onLoadStarted() {
                    scheduleDelayedHide();
                }

                @Override
                public void onMediaListLoaded(List<? extends MediaModel> list) {
                    scheduleDelayedHide();
                    for (MediaModel item : list) {
                        int idx = indexOfRaw(item);
                        // Entries that are still at a URL are not merged, so checkOriginalFiles
                        // reports them.
                        if (idx != -1 && !GalleryUtils.isUrl(item.getFilePath())) {
                            originalList.get(idx).cover(item);
                        }
                    }
                    if (checkOriginalFiles()) {
                        // Passing originalList is fine because setMediaList builds a new snapshot
                        // list before reassigning it.
                        setMediaList(originalList);
                    }
                }
            }, new ProgressForwarder(this));
        }
    }

    /**
     * Maps models by eyeful id; a later model with the same id replaces an earlier one. It then
     * fetches matching templates from the current tab type and links each pair both ways: the
     * template gets the model's file path, and the model gets the template. It returns an empty
     * list when no tab type is set.
     */
    public List<EeyeFulTempInfo> buildEyefulTemplates(List<MediaModel> models) {
        Map<String, MediaModel> idMap = new HashMap<>();
        for (MediaModel model : models) {
            if (!TextUtils.isEmpty(model.getEyefulId())) {
                idMap.put(model.getEyefulId(), model);
            }
        }

        List<EeyeFulTempInfo> templates = new ArrayList<>();
        if (TabTypeStore.INSTANCE.getTabType() != null) {
            templates.addAll(TabTypeStore.INSTANCE.getTabType().getTemplatesByIds(new ArrayList<>(idMap.keySet())));
        }

        for (EeyeFulTempInfo template : templates) {
            MediaModel model = idMap.get(template.getTemplateId());
            if (model != null) {
                template.setFilepath(model.getFilePath());
                model.setEeyeFulTempInfo(template);
            }
        }
        return templates;
    }

    /**
     * Single-path form of isFileValid. When the path fails and an activity is available, it also
     * toasts the unsupported-type message.
     */
    public boolean checkFileSupported(String path) {
        if (!isFileValid(path)) {
            if (getView() != null && getView().getActivity() != null) {
                ToastUtils2.showToast(getView().getActivity(), getView().getActivity().getResources().getString(R.string.xy_module_album_template_file_type_no_support));
            }
            return false;
        }
        return true;
    }
}
