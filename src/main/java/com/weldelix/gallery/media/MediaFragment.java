/*
 * Shows one source type's media as a grid, lets the user pick and preview items, and lets them
 * shoot new photos or videos with a device camera app. A MediaSourceLoader fills the grid through
 * the GalleryListView methods: showGroupItem stores the current folder, and showAdapterItems
 * installs the items, sometimes with a shoot tile at position 0 and captured items right after it.
 * Selection comes from the host through MediaFragmentCallback. updateSelection, pruneSelection and
 * mergeSelection reconcile it with the adapter, using selectedMap as the last applied state. A
 * capture must run in a fixed order: capturePhoto or captureVideo writes the path fields and
 * starts the camera with a request code, and onActivityResult reads those fields back to save,
 * scan and insert the new item. Permission state arrives from an activity-scoped
 * PermissionViewModel, and a full load starts when it reports Grant.
 */
package com.weldelix.gallery.media;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.taltalia.mobile.component.utils.anim.BounceAnimator;
import com.taltalia.myeditor.R;
import com.weldelix.common.util.AppUtilsKt;
import com.weldelix.component.permission.PermissionChecker;
import com.weldelix.gallery.GalleryConfig;
import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.MediaListHolder;
import com.weldelix.gallery.analytics.GalleryAnalytics;
import com.weldelix.gallery.b.GalleryListView;
import com.weldelix.gallery.mvp.MediaSourceLoader;
import com.weldelix.gallery.callback.ActivityCallback;
import com.weldelix.gallery.callback.MediaLoader;
import com.weldelix.gallery.media.decoration.DecorationHelper;
import com.weldelix.gallery.media.adapter.MediaAdapter;
import com.weldelix.gallery.media.adapter.MediaItemWrapper;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.util.MediaSaver;
import com.weldelix.gallery.viewmodel.PermissionViewModel;
import com.weldelix.gallery.widget.GalleryEmptyView;
import com.weldelix.mediasourcelib.model.MediaGroupItem;
import com.weldelix.mediasourcelib.util.StorageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class MediaFragment extends androidx.fragment.app.Fragment implements GalleryListView {

    /**
     * Host hooks. canShowShootOptions gates onShootOption and getSelectedIndex answers
     * indexOfMedia. onMediaSelected receives tapped or newly captured items, and onPreviewClick
     * and onMediaClick receive preview-icon taps. queryMediaSelection supplies the selection after
     * each list load. Every use checks for a null callback first.
     */
    public interface MediaFragmentCallback {

        boolean canShowShootOptions();

        int getSelectedIndex(MediaModel model);

        void onMediaSelected(MediaModel model);

        void onPreviewClick(int position, MediaModel media, View view);

        void onMediaClick(MediaModel media,View view);

        Map<MediaModel, SparseIntArray> queryMediaSelection(int type, String group);
    }

    /**
     * Resolved once when the class loads, from the app's DCIM external directory. It ends with a
     * separator so capture file names can be appended directly.
     */
    private static final String galleryDir = StorageUtils.getExternalDir(AppUtilsKt.getApp(), Environment.DIRECTORY_DCIM).getPath() + File.separator;

    private RecyclerView recyclerView;

    private GalleryEmptyView emptyView;

    private PermissionViewModel viewModel;

    //媒体源
    private MediaSourceLoader mediaLoader;

    /**
     * The current folder, set by showGroupItem or loadMediaGroup. While it is null, isRootGroup is
     * false, so no shoot tile is shown.
     */
    private MediaGroupItem mediaGroup;

    /**
     * Read from the fragment arguments and left at 0 when there are none. It is passed to every
     * load and to the selection query.
     */
    private int mSourceType;

    private MediaFragmentCallback callback;

    /**
     * createCameraIntent tries these in array order and takes the first package that can handle
     * the capture action, so the order sets the preference.
     */
    private final String[] cameraPackageNames = {
        "com.android.camera",
        "com.sec.android.app.camera",
        "com.huawei.camera",
        "com.mediatek.camera",
        "com.google.android.GoogleCamera",
        "com.mlab.cam",
        "com.oppo.camera",
        "com.asus.camera",
        "zte.com.cn.camera",
        "com.motorola.camera",
        "com.motorola.cameraone",
        "com.evenwell.camera2",
        "com.sonyericsson.android.camera",
        "com.sprdroid.resource.camera",
        "com.acer.camera",
        "com.lge.camera",
        "com.oneplus.camera",
        "com.meizu.media.camera",
        "com.htc.camera",
        "com.android.camera2"
    };

    /**
     * The selection last applied to the adapter, kept in insertion order. showAdapterItems refills
     * it from the host, and updateSelection replaces it at its end.
     */
    private final Map<MediaModel, SparseIntArray> selectedMap = new LinkedHashMap<>();

    /**
     * onViewCreated reads the media type back under the same key. A fragment built without this
     * factory keeps mSourceType at 0.
     */
    public static MediaFragment newInstance(int mediaType) {
        Bundle args = new Bundle();
        args.putInt("gallery_bundle_key_media_type", mediaType);
        MediaFragment fragment = new MediaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //媒体列表
    private MediaAdapter mediaAdapter;

    /**
     * Type 2 is a media cell and type 4 is the shoot tile that showAdapterItems inserts. Taps on
     * any other type do nothing.
     */
    final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (mediaAdapter.getItemViewType(position)) {
            case 2:
                MediaItemWrapper<MediaModel> item = (MediaItemWrapper<MediaModel>) mediaAdapter.getData().get(position);
                if (callback != null) {
                    callback.onMediaSelected(item.getData());
                }
                break;
            case 4:
                onShootOption(showMode, view);
                break;
        }
    }

    private void observeViewModel(){
        // This uses the view lifecycle owner, so it must run after the view exists, as it does at
        // the end of onViewCreated.
        viewModel.getPermissionState().observe(getViewLifecycleOwner(), new MediaStateObserver(this));
    }

    /**
     * Only a Grant state starts a load. The delay is 0 ms when the fragment is visible to the user
     * and 300 ms otherwise, and other states leave the empty view as it is.
     */
    final void onPermissionResult(PermissionViewModel.PermissionState ret) {
        if (ret == PermissionViewModel.PermissionState.Grant) {
            mediaLoader.loadAllMedia(getContext(), mSourceType, getUserVisibleHint() ? 0L : 300L);
        }
    }

    final void openPermissionSettings() {
        viewModel.requestPermission(requireActivity());
    }

    /**
     * Items created from captures, newest first. They are kept across list reloads and put back
     * after the shoot tile by insertCapturedItems.
     */
    private final List<MediaItemWrapper<MediaModel>> capturedItems = new ArrayList<>();

    /**
     * capturePhoto and captureVideo write these before the camera starts, and onActivityResult
     * reads them. They stay empty until the first capture, and an empty value skips the matching
     * result branch.
     */
    private String imagePath = "";
    private String imageName = "";
    private String videoPath = "";
    private String videoBaseName = "";
    private String videoName = "";

    /**
     * Returns true for any source type other than 0, 1 and 2. pruneSelection always drops such
     * entries.
     */
    private boolean isExternalSource(MediaModel model) {
        return model.getSourceType() != 1
                && model.getSourceType() != 0
                && model.getSourceType() != 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the activity, so fragments in the same activity share one
        // permission state.
        viewModel = new ViewModelProvider(requireActivity()).get(PermissionViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mSourceType = args.getInt("gallery_bundle_key_media_type");
        }

        // The loader flag is true only for source type 3, so mSourceType must be read from the
        // arguments before this line.
        mediaLoader = mSourceType == 3 ? new MediaSourceLoader(this, true) : new MediaSourceLoader(this, false);
        emptyView = view.findViewById(R.id.gallery_template_item_empty);
        emptyView.setPermissionCallback(new MediaPermissionCallback(this));
        recyclerView = view.findViewById(R.id.recycler_view);
        mediaAdapter = new MediaAdapter(new ArrayList<>());
        // The column count comes from GalleryConfig.DEFAULT_LIMIT.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), GalleryConfig.DEFAULT_LIMIT, GridLayoutManager.VERTICAL, false));
        mediaAdapter.setOnItemChildClickListener(new MediaItemChildClickListener(this));
        mediaAdapter.setOnItemClickListener(new MediaItemClickListener(this));
        recyclerView.addItemDecoration(new DecorationHelper.SpacingDecoration(1).setIncludeEdge(false).build());
        recyclerView.setAdapter(mediaAdapter);
        // Without both storage permissions, the empty view shows state 4 with its allow button,
        // and loading waits for a Grant from the view model.
        if (!PermissionChecker.hasPermissions(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            setEmptyState(View.VISIBLE, 4);
        } else {
            loadInitialData();
        }
        observeViewModel();
    }

    /**
     * Shows state 1 while loading. It reloads the stored folder if one is set, and otherwise loads
     * all media with the same visibility-based delay as onPermissionResult.
     */
    private void loadInitialData() {
        setEmptyState(View.VISIBLE, 1);
        if (mediaGroup != null) {
            loadMediaGroup(mediaGroup);
        } else {
            mediaLoader.loadAllMedia(getContext(), mSourceType, getUserVisibleHint() ? 0L : 300L);
        }
    }

    /**
     * emptyView is null before onViewCreated binds it, and calls made before then are ignored.
     */
    private void setEmptyState(int visibility, int state) {
        if (emptyView != null) {
            emptyView.setState(state);
            emptyView.setVisibility(visibility);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two request codes used by capturePhoto (14724) and captureVideo (14725) are
        // handled here.
        if (requestCode == 14725 || requestCode == 14724) {
            // This catches only exceptions thrown while the chains are being built. Failures
            // inside the chains go to each observer's onError instead.
            try {
                if (resultCode == Activity.RESULT_OK) {
                    GalleryAnalytics.trackShootDoneChoose(getContext(), false);
                    Single<MediaModel> single;
                    // The video branch needs all three names set by captureVideo. If any is empty,
                    // this result does nothing.
                    if (requestCode == 14725 && !TextUtils.isEmpty(videoPath)
                            && !TextUtils.isEmpty(videoBaseName) && !TextUtils.isEmpty(videoName)) {
                        setEmptyState(View.VISIBLE, 1);
                        single = Single.fromCallable(new Callable<String>() {
                            @Override
                            public String call() throws Exception {
                                // Runs on the io scheduler. The retriever is released in finally
                                // even when reading the duration throws.
                                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                                try {
                                    mediaMetadataRetriever.setDataSource(videoPath);
                                    return mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                } finally {
                                    mediaMetadataRetriever.release();
                                }
                            }
                        }).map(new Function<String, MediaModel>() {
                            @Override
                            public MediaModel apply(String duration) throws Exception {
                                // blockingGet waits on the io thread that runs this map. The saved
                                // path, not videoPath, goes into the model and the media scan.
                                final String path = (String) MediaSaver.saveVideo(new File(videoPath), duration).blockingGet();
                                MediaModel media = new MediaModel();
                                // A null or non-numeric duration makes parseInt throw, which
                                // reaches onError and only hides the loading state.
                                media.setDuration(Integer.parseInt(duration));
                                media.setFilePath(path);
                                media.setSourceType(0);
                                MediaScannerConnection.scanFile(getContext(), new String[]{path}, new String[]{"video/mp4"}, null);
                                return media;
                            }
                        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                        single.subscribe(new SingleObserver<MediaModel>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                
                            }

                            // Insertion is skipped when the activity is gone or finishing, so a
                            // late result touches no views. Otherwise the item goes to the front
                            // of capturedItems and is reported as selected.
                            public void addCapturedVideo(MediaModel model) {
                                MediaItemWrapper<MediaModel> item = new MediaItemWrapper<>(model, 2, "");
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    capturedItems.add(0, item);
                                    insertCapturedItems();
                                    if (callback != null) {
                                        callback.onMediaSelected(item.getData());
                                    }
                                    setEmptyState(View.GONE, 0);
                                }
                            }

                            @Override
                            public void onSuccess(MediaModel mediaModel) {
                                addCapturedVideo(mediaModel);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the loading state is hidden and no item is added.
                                setEmptyState(View.GONE, 0);
                            }
                        });
                    } else if (requestCode == 14724 && !imagePath.isEmpty()) {
                        setEmptyState(View.VISIBLE, 1);
                        // Saving runs on the io scheduler and results are observed on the main
                        // thread, so onSuccess can change the adapter.
                        Single<String> photoSingle = MediaSaver.saveImage(new File(imagePath)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                        photoSingle.subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                
                            }

                            @Override
                            public void onSuccess(String s) {
                                final String path = s;
                                MediaModel model = new MediaModel();
                                model.setFilePath(path);
                                model.setSourceType(1);
                                final MediaItemWrapper<MediaModel> item = new MediaItemWrapper<>(model, 2, "");
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    setEmptyState(View.GONE, 0);
                                    capturedItems.add(0, item);
                                    insertCapturedItems();
                                    if (callback != null) {
                                        callback.onMediaSelected(item.getData());
                                    }
                                }
                                // The scan uses the application context and runs even when the
                                // activity is finishing, so the saved photo is still indexed.
                                MediaScannerConnection.scanFile(AppUtilsKt.getApp(), new String[]{path}, new String[]{"image/jpg"}, null);
                            }

                            @Override
                            public void onError(Throwable e) {
                                setEmptyState(View.GONE, 0);
                            }
                        });
                    }
                } else {
                    // A capture that does not return RESULT_OK is only tracked as a cancel; the
                    // stored path fields are left as they are.
                    GalleryAnalytics.trackShootDoneChoose(getContext(), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One intent is reused, and its package is overwritten on each try. It returns null when there
     * is no context or package manager, or when no listed package resolves. For example, if only
     * the last listed package is installed, all earlier ones are tried first.
     */
    private Intent createCameraIntent(String action) {
        Intent intent = new Intent(action);
        if (getContext() == null || getContext().getPackageManager() == null) {
            return null;
        }

        for (String pkg : cameraPackageNames) {
            intent.setPackage(pkg);
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                return intent;
            }
        }
        return null;
    }

    private void takePhoto() {
        GalleryAnalytics.trackShootChoose(getContext(), 0);
        // If camera permission is missing, the flow goes through the listener's unbindActivity,
        // and capturePhoto runs only when that callback reports onDetach. With no listener set,
        // the tap does nothing.
        if (getContext() != null && !PermissionChecker.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
            MediaLoader dataSource = GalleryManager.getInstance().getListener();
            if (dataSource != null) {
                dataSource.unbindActivity(requireActivity(), new ActivityCallback() {
                    @Override
                    public void onAttach() {

                    }

                    @Override
                    public void onDetach() {
                        capturePhoto();
                    }
                });
            }
        } else {
            capturePhoto();
        }
    }

    private void capturePhoto() {
        try {
            if (getContext() == null) {
                return;
            }

            Intent cameraIntent = createCameraIntent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (cameraIntent == null) {
                Toast.makeText(getContext(), R.string.xy_gallery_item_camera_shoot_error, Toast.LENGTH_SHORT).show();
                return;
            }

            // The file name follows IMG_yyyyMMdd_HHmmss.jpg in the default locale and time zone.
            // Two captures in the same second get the same name, and the existing file is reused.
            final String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis()));
            imageName = "IMG_" + timestamp + ".jpg";
            imagePath = galleryDir + imageName;
            File image = new File(imagePath);
            if (!image.exists()) {
                // If the directory or the empty file cannot be created, the capture is dropped
                // with no message.
                if (!image.getParentFile().exists() && !image.getParentFile().mkdirs()) {
                    return;
                }

                if (!image.createNewFile()) {
                    return;
                }
            }

            // The authority is the package name plus a fixed suffix. FileProvider requires it to
            // match a declared provider whose paths cover galleryDir.
            Uri imageUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".xygalleryfileprovider", image);
            // The camera app writes into this file through the granted URI, which is why
            // onActivityResult reads the capture from imagePath.
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            if (cameraIntent.resolveActivity(getContext().getPackageManager()) != null) {
                startActivityForResult(cameraIntent, 14724);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void recordVideo() {
        GalleryAnalytics.trackShootChoose(getContext(), 1);
        // Video needs both camera and audio permission. The missing-permission path here uses
        // releaseActivity, not unbindActivity.
        if (getContext() != null && !PermissionChecker.hasPermissions(getContext(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            MediaLoader dataSource = GalleryManager.getInstance().getListener();
            if (dataSource != null) {
                dataSource.releaseActivity(requireActivity(), new ActivityCallback() {
                    @Override
                    public void onAttach() {
                        
                    }

                    @Override
                    public void onDetach() {
                        captureVideo();
                    }
                });
            }
        } else {
            captureVideo();
        }
    }

    /**
     * Follows the same steps as capturePhoto, but with VID_ names and request code 14725. It
     * catches every Exception rather than only IOException.
     */
    private void captureVideo() {
        try {
            if (getContext() == null) {
                return;
            }

            Intent cameraIntent = createCameraIntent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (cameraIntent == null) {
                Toast.makeText(getContext(), R.string.xy_gallery_item_camera_shoot_error, Toast.LENGTH_SHORT).show();
                return;
            }

            final String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis()));
            // The base name is stored apart from the full name, and onActivityResult requires both
            // to be non-empty.
            videoBaseName = "VID_" + timestamp;
            videoName = videoBaseName + ".mp4";
            videoPath = galleryDir + videoName;
            File videoFile = new File(videoPath);
            if (!videoFile.exists()) {
                if (!videoFile.getParentFile().exists() && !videoFile.getParentFile().mkdirs()) {
                    return;
                }

                if (!videoFile.createNewFile()) {
                    return;
                }
            }

            Uri videoUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".xygalleryfileprovider", videoFile);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);

            if (cameraIntent.resolveActivity(getContext().getPackageManager()) != null) {
                startActivityForResult(cameraIntent, 14725);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int showMode = 0;

    /**
     * Requires keepAspect in the config, a root folder and a resolvable photo camera. After that,
     * showMode 0 allows shooting only for source type 3, and any other showMode allows it. For
     * example, showMode 1 with source type 1 in a root folder returns true. Each call that finds
     * no camera logs a shoot failure.
     */
    private boolean canShoot() {
        final boolean keepAspect = GalleryManager.getInstance().getConfig().isKeepAspect();
        if (!keepAspect) {
            return false;
        }

        if (!isRootGroup()) {
            return false;
        }

        if (createCameraIntent(MediaStore.ACTION_IMAGE_CAPTURE) == null) {
            GalleryAnalytics.trackShootFailed(getContext());
            return false;
        }

        if (showMode == 0) {
            return mSourceType == 3;
        } else {
            return true;
        }
    }

    /**
     * A root folder is one whose parent path is null or empty. With no folder loaded yet, this
     * returns false.
     */
    private boolean isRootGroup() {
        if (mediaGroup == null) {
            return false;
        }
        
        if (mediaGroup.strParentPath == null || mediaGroup.strParentPath.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // showMode is read here, before onViewCreated, so canShoot and onItemClick see the
        // configured value.
        showMode = GalleryManager.getInstance().getConfig().getShowMode();
        return inflater.inflate(R.layout.gallery_media_fragment_layout, container,false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mediaLoader is null if onViewCreated never ran, so the detach is skipped in that case.
        if (mediaLoader != null) {
            mediaLoader.detachView();
        }
    }

    final void onItemChildClick(BaseQuickAdapter adapter, View view, int positionAdapter) {
        // The bounce plays on every child click, even when no callback is set.
        BounceAnimator.shrinkBounce(view);

        if (callback == null) {
            return;
        }

        if (view.getId() == R.id.preview_icon) {
            final MediaItemWrapper<MediaModel> item = (MediaItemWrapper<MediaModel>) mediaAdapter.getItem(positionAdapter);
            if (item == null || item.getData() == null) {
                return;
            }

            MediaModel data = item.getData();
            // Source type 0, which onActivityResult gives to captured videos, goes to onMediaClick
            // and not to the preview path.
            if (data.getSourceType() == 0) { //预览视频
                callback.onMediaClick(item.getData(),view);
                return;
            }

            GalleryAnalytics.trackPicPreviewClick(getContext());

            List<MediaItemWrapper<MediaModel>> dataList = mediaAdapter.getData();
            int position = positionAdapter;
            // Counts type-2 cells with null data and the shoot tile before the tap. For
            // example, a tap at 5 with one such cell before it gives 4.
            for (int i = 0; i < positionAdapter; i++)  {
                MediaItemWrapper<MediaModel> itemWrapper = dataList.get(i);
                if (itemWrapper.getItemType() == 2 || itemWrapper.getItemType() == 4) {
                    MediaModel itemModel = itemWrapper.getData();
                    if (itemModel == null) {
                        position -= 1;
                    }
                }
            }
            callback.onPreviewClick(position, data,view);
        }
    }

    /**
     * showMode 0 opens the choice menu, 1 records video and 2 takes a photo. Other values, or a
     * callback that refuses, do nothing.
     */
    private void onShootOption(int showMode, View view) {
        GalleryAnalytics.trackShootClick(getContext());

        if (callback != null && callback.canShowShootOptions()) {
            switch (showMode) {
                case 0:
                    showShootMenu(view);
                    break;
                case 1:
                    recordVideo();
                    break;
                case 2:
                    takePhoto();
                    break;
            }
        }
    }

    public void setCallback(MediaFragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void showGroupItems(List<MediaGroupItem> mediaGroupItemList) {
        
    }

    @Override
    public void showGroupItem(MediaGroupItem mediaGroupItem) {
        // This only stores the folder. Later calls to loadInitialData, canShoot and the selection
        // query use it.
        this.mediaGroup = mediaGroupItem;
    }

    private void showShootMenu(View v) {
        // Each menu choice starts the capture first and then dismisses the menu.
        ShootMenu shootMenu = new ShootMenu(getContext());
        shootMenu.setCallback(new ShootMenu.Callback() {
            @Override
            public void onTakePhoto() {
                takePhoto();
                shootMenu.dismiss();
            }

            @Override
            public void onRecordVideo() {
                recordVideo();
                shootMenu.dismiss();
            }
        });
        Math.abs(shootMenu.getMeasuredWidth());
        int xOffset = 0;
        // A negative offset equal to the anchor's height moves the menu up from where
        // showAsDropDown would place it, so it covers the tile.
        int yOffset = -v.getHeight();

        shootMenu.showAsDropDown(v, xOffset, yOffset);
    }

    @Override
    public int indexOfMedia(MediaModel uri) {
        // Returns -1 when no host is attached.
        if (callback != null) {
            return callback.getSelectedIndex(uri);
        }
        return -1;
    }

    @Override
    public void showAdapterItems(List<MediaItemWrapper<MediaModel>> list) {
        // A non-null list is used in place, so the shoot tile is added to the caller's own list.
        List<MediaItemWrapper<MediaModel>> itemList = list;
        if (list == null) {
            itemList = new ArrayList<>();
        }

        final boolean shootEnabled = canShoot();
        if (shootEnabled) {
            // The tile sits at index 0 with null data, and insertCapturedItems relies on this by
            // inserting at index 1. For example, [A, B] becomes [shoot, A, B], and one capture C
            // then gives [shoot, C, A, B].
            itemList.add(0, new MediaItemWrapper(null, 4, "shoot"));
        }
        // The list can only be empty here when no tile was added, and then state 2 is shown.
        if (itemList.isEmpty()) {
            mediaAdapter.setNewData(new ArrayList<>());
            setEmptyState(View.VISIBLE, 2);
        } else {
            mediaAdapter.setNewData(itemList);
            setEmptyState(View.GONE, 0);
        }

        // canShoot is evaluated again here, and once more inside insertCapturedItems.
        if (canShoot()) {
            insertCapturedItems();
        }

        // Entries with null data, such as the shoot tile, are skipped, so the holder receives
        // media only.
        if (mSourceType == 3) {
            List<MediaModel> arrayList = new ArrayList<>();
            for (MediaItemWrapper<MediaModel> mediaItemWrapper : itemList) {
                MediaModel item = mediaItemWrapper.getData();
                if (item != null) {
                    arrayList.add(item);
                }
            }
            MediaListHolder.getInstance().setPickedMedia(arrayList);
        }

        if (mSourceType == 1) {
            List<MediaModel> arrayList = new ArrayList<>();
            for (MediaItemWrapper<MediaModel> mediaItemWrapper : itemList) {
                MediaModel item = mediaItemWrapper.getData();
                if (item != null) {
                    arrayList.add(item);
                }
            }

            MediaListHolder.getInstance().setLibraryMedia(arrayList);
        }

        // The query is keyed by the folder's display name. Without a folder or a host, selectedMap
        // keeps its old contents and the badges are not refreshed.
        if (callback != null && mediaGroup != null) {
            final Map<MediaModel, SparseIntArray> positionFromUriMap = callback.queryMediaSelection(mSourceType, mediaGroup.strGroupDisplayName);
            selectedMap.clear();
            if (positionFromUriMap != null) {
                selectedMap.putAll(positionFromUriMap);
            }
            updateSelection(selectedMap);
        }
    }

    /** The folder picked in the folder popup (null: all media); loaded as loadMediaGroup does. */
    public void updateMediaGroup(MediaGroupItem groupItem) {
        loadMediaGroup(groupItem);
    }

    /** The shared selection changed; the order badges follow it as in updateSelection. */
    public void updateMediaSelection(Map<MediaModel, SparseIntArray> selection) {
        updateSelection(selection);
    }

    public void loadMediaGroup(MediaGroupItem groupItem) {
        Log.d("MediaFragment", "start loadMediaGroupInfo type = " + mSourceType);
        // Without a context this returns before storing groupItem, so mediaGroup keeps its
        // previous value.
        if (getContext() == null) {
            return;
        }

        this.mediaGroup = groupItem;
        // A null folder, or one with no items, loads all media. Otherwise only that folder is
        // loaded.
        if (mediaGroup == null || mediaGroup.mediaItemList.isEmpty()) {
            mediaLoader.loadAllMedia(getContext(), mSourceType, getUserVisibleHint() ? 0L : 300L);
        } else {
            mediaLoader.loadGroup(getContext(), mSourceType, groupItem);
        }
    }

    /**
     * Changes the given map in place. Each remaining entry's first key gets the item's current
     * adapter index as its value. For example, an entry {3 → 7} whose item now sits at index 12
     * becomes {3 → 12}.
     */
    private void pruneSelection(Map<MediaModel, SparseIntArray> map) {
        //马上要更新了,先把得到历史选择里的无效的去掉，不然mediaAdapter.resetOrders(selectedMap);相当于把有效的顺序给错乱了或者找不到
        Iterator<MediaModel> it = map.keySet().iterator();
        while (it.hasNext()){
            MediaModel cvp = it.next();

            //外置的 或者没找到的 就直接清掉
            if(!isExternalSource(cvp)){
                int index = mediaAdapter.indexOfMedia(cvp);
                if(index <0){
                    it.remove();
                }else {
                    SparseIntArray sparseIntArray = map.get(cvp);
                    // A null or empty array keeps its entry but gets no index.
                    if (sparseIntArray != null && sparseIntArray.size() > 0) {
                        sparseIntArray.put(sparseIntArray.keyAt(0), index);
                    }
                }
            } else {
                it.remove();
            }
        }
    }

    /**
     * 老的Order + 当前的order = map
     */
    private Map<MediaModel, SparseIntArray> mergeSelection(Map<MediaModel, SparseIntArray> cahce, Map<MediaModel, SparseIntArray> cache1) {
        // Entries found only in the old map are copied into a new array under key 0, carrying
        // their old first value. Then every new entry is added over them. For example, old {A:
        // 2→5, B: 1→3} and new {B: 1→8} give {A: 0→5, B: 1→8}.
        Map<MediaModel, SparseIntArray> res = new LinkedHashMap<>();

        for (MediaModel cvp : cahce.keySet()) {
            SparseIntArray localPosition = cahce.get(cvp);
            SparseIntArray filePath = cache1.get(cvp);
            if (localPosition != null && filePath == null) {
                int keyAt = localPosition.valueAt(0);
                SparseIntArray sparseIntArray = new SparseIntArray();
                sparseIntArray.put(0, keyAt);
                res.put(cvp,  sparseIntArray);
            }
        }
        res.putAll(cache1);

        return res;
    }

    /**
     * 当前的item + map ,得到更新UI的map
     */
    public void updateSelection(Map<MediaModel, SparseIntArray> cache1) {
        // Returns early when the view has not been set up yet or when no map is given.
        if (mediaAdapter == null || cache1 == null) {
            return;
        }

        // Nothing needs to be shown or cleared when all three are empty.
        if (cache1.isEmpty() && selectedMap.isEmpty() && capturedItems.isEmpty()) {
            return;
        }

        // This copy is shallow. The SparseIntArray values belong to the caller, so
        // pruneSelection's index writes also change them.
        Map<MediaModel, SparseIntArray> newSelection = new LinkedHashMap<>(cache1);

        // Each captured item takes its order from the first key of its entry, or 0 when it has no
        // entry.
        for (MediaItemWrapper<MediaModel> item : capturedItems) {
            if (item != null) {
                if (cache1.containsKey(item.getData()) && cache1.get(item.getData()) != null) {
                    item.getData().setOrder(cache1.get(item.getData()).keyAt(0));
                } else {
                    item.getData().setOrder(0);
                }
            }
        }

        pruneSelection(newSelection);
        // There are three cases. With no valid new entries, the old selection is pruned and reset.
        // With no old selection, the new one is applied. With both, the merged and pruned map is
        // applied.
        if (newSelection.isEmpty()) {
            pruneSelection(selectedMap);
            mediaAdapter.resetOrders(selectedMap);
        } else if (selectedMap.isEmpty()) {
            mediaAdapter.updateOrders(newSelection);
        } else {
            Map<MediaModel, SparseIntArray> cache2 = mergeSelection(selectedMap, newSelection);
            pruneSelection(cache2);
            mediaAdapter.updateOrders(cache2);
        }

        // selectedMap ends up as the pruned new selection, not the merged map.
        selectedMap.clear();
        selectedMap.putAll(newSelection);
    }

    /**
     * Runs only in a root folder, with captures present and shooting enabled, which is when
     * showAdapterItems put the tile at 0. Each captured item is first removed from wherever it is,
     * then all of them are added at index 1, so repeated calls do not duplicate them.
     */
    private void insertCapturedItems() {
        if (isRootGroup() && !capturedItems.isEmpty() && canShoot()) {
            for (MediaItemWrapper<MediaModel> item : capturedItems) {
                // A new capture is not in the list yet (index -1): nothing to remove for it.
                int index = mediaAdapter.getData().indexOf(item);
                if (index >= 0) mediaAdapter.remove(index);
            }
            mediaAdapter.addData(1, capturedItems);
        }
    }
}
