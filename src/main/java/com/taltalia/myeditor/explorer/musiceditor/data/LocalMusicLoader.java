/*
 * Collects the audio files found by a media-store scan and turns them into DBTemplateAudioInfo
 * entries for the music editor. loadLocalAudio runs the scanner over every group and drops the
 * engine placeholder file. It sorts the rest with MediaItemComparator and hands them to
 * toAudioInfos, which numbers each entry and marks it as already downloaded. One shared instance
 * keeps the scanner and the last converted list in its fields.
 */
package com.taltalia.myeditor.explorer.musiceditor.data;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.myeditor.explorer.scan.ExplorerNotifier;
import com.taltalia.myeditor.explorer.scan.MediaItemComparator;
import com.taltalia.myeditor.template.data.db.model.DBTemplateAudioInfo;
import com.taltalia.myeditor.videoeditor.model.BROWSE_TYPE;
import com.taltalia.myeditor.videoeditor.model.ExtMediaItem;
import com.taltalia.myeditor.videoeditor.model.MEDIA_TYPE;
import com.taltalia.myeditor.videoeditor.model.MediaGroupItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalMusicLoader {

    private ExplorerNotifier scanner;
    private List<ExtMediaItem> dataList = new ArrayList<>();
    private List<DBTemplateAudioInfo> audioInfos = new ArrayList<>();

    private LocalMusicLoader() {
    }

    public static LocalMusicLoader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the JVM creates the single
     * instance lazily and exactly once.
     */
    private static final class InstanceHolder {
        private static final LocalMusicLoader instance = new LocalMusicLoader();
    }

    private List<DBTemplateAudioInfo> toAudioInfos(List<ExtMediaItem> rowDataList) {
        if (rowDataList == null || rowDataList.isEmpty()) {
            return new ArrayList<>();
        }
        // On null or empty input the method has already returned, so the shared list keeps
        // whatever the previous call stored.
        if (audioInfos == null) {
            audioInfos = new ArrayList<>();
        } else {
            audioInfos.clear();
        }
        int id = 0;
        for (ExtMediaItem item : rowDataList) {
            DBTemplateAudioInfo audioInfo = new DBTemplateAudioInfo();
            // Indexes are positions in the sorted list, written as strings, so three items get
            // "0", "1" and "2".
            audioInfo.index = String.valueOf(id);
            audioInfo.categoryId = "-1";
            audioInfo.audioUrl = item.path;
            audioInfo.musicFilePath = item.path;
            audioInfo.name = item.displayTitle;
            audioInfo.isDownloaded = true;
            audioInfo.duration = (int) item.duration;
            audioInfos.add(audioInfo);
            id += 1;
        }
        // A copy is returned so callers can't change the list this instance keeps.
        return new ArrayList<>(this.audioInfos);
    }

    public List<DBTemplateAudioInfo> loadLocalAudio(Context context) {
        List<ExtMediaItem> list = new ArrayList<>();
        // A new scanner replaces the field on every call.
        scanner = new ExplorerNotifier();
        scanner.init(context, MEDIA_TYPE.MEDIA_TYPE_FROM_MEDIASTORE, BROWSE_TYPE.AUDIO);
        int groupCount = scanner.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            MediaGroupItem groupItem = scanner.getGroup(i);
            if (groupItem == null) {
                continue;
            }
            for (ExtMediaItem item : groupItem.mediaItemList) {
                // Skip the engine's placeholder audio file
                if (TextUtils.isEmpty(item.path) || !item.path.contains("engine/ini/dummy.mp3")) {
                    list.add(item);
                }
            }
        }
        // The scanner is released only after every group has been copied out of it.
        scanner.unInit();
        Collections.sort(list, new MediaItemComparator(3));
        return toAudioInfos(list);
    }
}
