/*
 * Loads one page of a template category from the audio API and turns each entry into a MediaModel
 * for the gallery. loadCategoryList moves the mapping onto the io scheduler and converts the list
 * with toMediaList. It then delivers the result on the Android main thread to a CategorySubscriber
 * wrapping the caller's listener. toMediaList looks up each entry's URL in the local media
 * database, as a video or an image by file type. When a match is found it points the model at the
 * local file; otherwise it uses the remote URL with needDownload set.
 */
package com.weldelix.gallery.template;

import android.text.TextUtils;

import com.weldelix.gallery.db.MediaDbFacade;
import com.weldelix.gallery.model.GalleryDef;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.mediasourcelib.audio.AudioApi;
import com.weldelix.mediasourcelib.audio.AudioInfo;
import com.weldelix.mediasourcelib.audio.AudioInfoList;
import com.weldelix.mediasourcelib.util.Md5Helper;
import com.weldelix.mediasourcelib.util.MediaFileUtils2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TemplateGalleryController {
    public static final Companion Companion = new Companion(null);

    /**
     * Null input or a null list gives an empty list, and null entries are skipped, so the result
     * can be shorter than the input.
     */
    private final ArrayList<MediaModel> toMediaList(AudioInfoList audioInfoList) {
        ArrayList<MediaModel> mediaInfoList = new ArrayList();
        if ((audioInfoList != null ? audioInfoList.getAudioList() : null) == null) {
            return mediaInfoList;
        }
        ArrayList<AudioInfo> audioList = audioInfoList != null ? audioInfoList.getAudioList() : null;
        if (audioList != null) {
            for (AudioInfo item : audioList) {
                if (item == null) {
                    continue;
                }

                MediaModel video;
                if (MediaFileUtils2.IsVideoFileType((String) item.getAudioUrl())) {
                    video = MediaDbFacade.getVideoByRawPath(item.getAudioUrl());
                } else {
                    video = MediaDbFacade.getImageByRawPath(item.getAudioUrl());
                }

                MediaModel.Builder builder;
                // No database match, or an empty stored path, means there is no local file yet:
                // the model keeps the URL as its path and is marked for download.
                if (video == null || TextUtils.isEmpty((CharSequence) video.getFilePath())) {
                    builder = new MediaModel.Builder().sourceType(GalleryDef.getSourceType(item.getAudioUrl()))
                            .id(Md5Helper.md5(item.getAudioUrl())).name(item.getName())
                            .filePath(item.getAudioUrl()).duration(item.getDuration()).netCoverUrl(item.getCoverUrl())
                            .needDownload(true);
                } else {
                    MediaFileUtils2.IsVideoFileType(MediaFileUtils2.GetFileMediaType(video.getFilePath()));
                    // Both branches take the id from the MD5 of the remote URL, so an item keeps
                    // the same id whether or not it is downloaded, and the adapter's diff can
                    // match it across reloads.
                    builder = new MediaModel.Builder().sourceType(GalleryDef.getSourceType(video.getFilePath()))
                            .id(Md5Helper.md5(item.getAudioUrl())).name(item.getName())
                            .filePath(video.getFilePath()).netCoverUrl(item.getCoverUrl()).needDownload(false)
                            .duration(item.getDuration());
                }

                mediaInfoList.add(builder.build());
            }
        }

        return mediaInfoList;
    }

    public final void loadCategoryList(String categoryId, int pageIndex, String direction, String sortKey, Companion.CategoryListListener listener) {
        // If any step of this chain returns null, nothing subscribes and the listener is never
        // called.
        Observable<AudioInfoList> categoryOb = AudioApi.Companion.fetchAudioClassList(categoryId, 20, pageIndex, 3, direction, sortKey);
        if (categoryOb != null) {
            // observeOn(io) makes the database lookups in toMediaList run off the main thread.
            Observable<AudioInfoList> ioScheduler = categoryOb.observeOn(Schedulers.io());
            if (ioScheduler != null) {
                Observable<ArrayList<MediaModel>> mappedOb = ioScheduler.map((Function)
                        new Function() {
                            @Override
                            public Object apply(Object o) {
                                return mapToMedia((AudioInfoList) o);
                            }

                            public final ArrayList<MediaModel> mapToMedia(AudioInfoList it) {
                                Intrinsics.checkNotNullParameter(it, "it");
                                return toMediaList(it);
                            }
                        }
                );
                if (mappedOb != null) {
                    Observable<ArrayList<MediaModel>> mainScheduler = mappedOb.observeOn(AndroidSchedulers.mainThread());
                    if (mainScheduler != null) {
                        // The subscription is not kept, so the request runs to its end and the
                        // caller cannot cancel it.
                        mainScheduler.subscribe(new CategorySubscriber(listener));
                    }
                }
            }
        }
    }

    public TemplateGalleryController() {

    }

    public static final class Companion {

        /**
         * Implemented by callers of loadCategoryList, which receive results and error messages on
         * the main thread.
         */
        public interface CategoryListListener {
            void onCategoryLoaded(ArrayList<MediaModel> items);

            void onCategoryError(String msg);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
