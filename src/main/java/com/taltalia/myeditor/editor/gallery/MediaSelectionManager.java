/*
 * Keeps one shared selection of gallery media items, along with the state around it: edit info
 * stored per path, a list of deferred paths, and a repeat count held on each item. Items are
 * matched by mRawFilePath. selectItem appends an item only when the summed repeat count for its
 * path is zero or less, and incrementRepeatCount bumps the first matching item instead of adding a
 * copy. deferItem needs two calls for the same path: the first only records the path, and the
 * second appends the item. The count and duration queries walk selectedItems on every call, and
 * reset clears all three collections together.
 */
package com.taltalia.myeditor.editor.gallery;

import android.text.TextUtils;

import com.taltalia.mobile.engine.entity.ClipEditInfo;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.LogUtilsV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 管理图库中媒体项（视频/图片）的选择状态：选中与取消、重复计数、各选中项的编辑信息
 * （如旋转角度）。同时跟踪被标记为延迟处理的文件路径。
 */
public class MediaSelectionManager {
    /**
     * Created on the first getInstance call and then returned to every later caller, so all
     * callers share one selection.
     */
    private static MediaSelectionManager instance;
    /**
     * Only stored and returned here; no method in this class checks the selection against it.
     */
    private int maxSelectCount = 0;
    private List<TrimedClipItemDataModel> selectedItems = new ArrayList<>();
    //记录被标记为延迟处理的文件路径
    private final List<String> deferredPaths = new ArrayList<>();

    //记录每个媒体文件路径对应的编辑信息
    private final Map<String, ClipEditInfo> editInfoByPath = new HashMap<>();

    private MediaSelectionManager() {
    }

    public static MediaSelectionManager getInstance() {
        if (instance == null) {
            instance = new MediaSelectionManager();
        }

        return instance;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }


    /**
     * 保存一个媒体文件的编辑信息（旋转角度等）到缓存中。
     * 同一路径的编辑信息会被后续调用覆盖。
     */
    public void putEditInfo(String path, ClipEditInfo editInfo) {
        if (TextUtils.isEmpty(path))
            return;

        if (null == editInfo)
            return;

        editInfoByPath.put(path, editInfo);
    }

    /**
     * 用编辑页更新后的信息回写已选中的媒体项（裁剪范围、旋转角度）。
     */
    public void updateEditInfo(String rawFilePath, ClipEditInfo editInfo) {
        // Deferred paths are skipped, so their items keep their current range and rotation even
        // when edit info arrives.
        if (isPathDeferred(rawFilePath)) {
            return;
        }

        if (null == editInfo)
            return;

        //查找已选择的媒体文件信息
        TrimedClipItemDataModel clipItemDataModel = findItemByPath(rawFilePath);
        if (null == clipItemDataModel)
            return;

        // The range is copied field by field into the item's existing VeRange rather than
        // replaced. If either range is null, only the rotation is updated.
        if (clipItemDataModel.mVeRangeInRawVideo != null && editInfo.mVeRange != null) {
            clipItemDataModel.mVeRangeInRawVideo.setmPosition(editInfo.mVeRange.getmPosition());
            clipItemDataModel.mVeRangeInRawVideo.setmTimeLength(editInfo.mVeRange.getmTimeLength());
        }

        clipItemDataModel.mRotate = editInfo.getmRotate();
    }

    /** 按文件路径在已选中列表中查找对应的媒体项，未找到返回 null。 */
    private TrimedClipItemDataModel findItemByPath(String path) {
        // The first match wins. When a path appears more than once in the list, only its first
        // entry is reached by updateEditInfo and incrementRepeatCount.
        for (TrimedClipItemDataModel item : selectedItems) {
            if (TextUtils.equals(path, item.mRawFilePath)) {
                return item;
            }
        }
        return null;
    }

    /** 判断该路径是否已被标记为延迟处理。 */
    private boolean isPathDeferred(String path) {
        return deferredPaths.contains(path);
    }

    /** 根据路径获取其在选择集合中的重复次数，未被选择则为 0。 */
    public int getRepeatCountByPath(String path) {
        int count = 0;
        for (TrimedClipItemDataModel item : selectedItems) {
            if (!TextUtils.equals(path, item.mRawFilePath))
                continue;
            // Example: two video entries for one path with repeatCount 1 and 2 give 3, while an
            // image entry with repeatCount 2 stops the loop at 2.
            count = item.repeatCount + count;
            //图片项只计第一次匹配
            if (item.isImage)
                break;

        }
        return count;
    }

    public List<TrimedClipItemDataModel> getSelectedItems() {
        if (this.selectedItems == null) {
            this.selectedItems = new ArrayList<>();
        }
        return selectedItems;
    }

    /** 把一个媒体项加入已选列表（未被选中时直接追加）。 */
    public void selectItem(TrimedClipItemDataModel mediaInfo) {
        LogUtilsV2.d("selectMediaItem = " + mediaInfo);
        int count = getRepeatCountByPath(mediaInfo.mRawFilePath);
        // An existing entry whose repeatCount is 0 also gives a count of 0, so the item is
        // appended again in that case.
        if (count <= 0) {
            selectedItems.add(mediaInfo);
        }
    }

    public int getSelectedMediaCount() {
        int count = 0;
        for (TrimedClipItemDataModel info : selectedItems) {
            if (null != info) {
                // Sums repeat counts rather than list size, so one item chosen three times counts
                // as 3.
                count += info.repeatCount;
            }
        }
        return count;
    }

    /**
     * 若该路径已被标记为延迟处理，则把媒体项加入已选列表；
     * 否则把该路径加入延迟列表。
     */
    public void deferItem(TrimedClipItemDataModel mediaInfo) {
        // On the second call for a path, the item is appended without checking whether it is
        // already selected.
        if (isPathDeferred(mediaInfo.mRawFilePath)) {
            selectedItems.add(mediaInfo);
        } else {
            deferredPaths.add(mediaInfo.mRawFilePath);
        }
    }

    /**
     * 统计已选媒体项中指定类型（图片/非图片）的数量。选择非图片时，只统计需要重新转码的项。
     */
    public int countByType(boolean isImage) {
        int count = 0;
        for (TrimedClipItemDataModel item : selectedItems) {
            if (isImage) {
                if (item.isImage) {
                    count++;
                }
            } else {
                // Non-image items are counted only when flagged for transcoding, so videos that
                // need no transcode are left out.
                if (!item.isImage && item.bNeedTranscode) {
                    count++;
                }
            }
        }
        return count;
    }

    /** 清空选择列表、延迟路径及编辑信息。 */
    public void reset() {
        selectedItems.clear();
        deferredPaths.clear();
        editInfoByPath.clear();
    }

    /** 把某路径已选媒体项的重复次数加一。 */
    public void incrementRepeatCount(String path) {
        LogUtilsV2.d("repeatMediaItem " + path);
        TrimedClipItemDataModel model = findItemByPath(path);
        if (model != null) {
            model.repeatCount++;
        }
    }

    /** 获取指定路径对应的编辑信息，未保存则返回 null。 */
    public ClipEditInfo getEditInfo(String localPath) {
        return editInfoByPath.get(localPath);
    }

    /** 按路径把某媒体项从已选列表中移除，并清除其延迟标记及编辑信息。 */
    public void removeItem(String path) {
        if (TextUtils.isEmpty(path))
            return;

        // Only the first entry with this path is removed, whatever its repeatCount.
        Iterator<TrimedClipItemDataModel> selectItr = selectedItems.listIterator();
        while (selectItr.hasNext()) {
            TrimedClipItemDataModel mediaInfo = selectItr.next();
            if (TextUtils.equals(path, mediaInfo.mRawFilePath)) {
                selectItr.remove();
                break;
            }
        }

        // The deferral mark and edit info are cleared even when no selected item matched the path.
        deferredPaths.remove(path);
        editInfoByPath.remove(path);
    }

    /** 若该路径被标记为延迟处理，返回其重复次数，否则返回 0。 */
    public int getDeferredCount(String path) {
        // Example: a deferred path with one entry of repeatCount 2 returns 2, and the same path
        // without a deferral mark returns 0.
        return isPathDeferred(path) ? getRepeatCountByPath(path) : 0;
    }

    /** 当前是否需要重新处理（存在导出文件缺失的图片或需要转码的项）。 */
    public boolean needsProcessing() {
        for (TrimedClipItemDataModel info : selectedItems) {
            // An image is pending when its exported file is missing, and any item flagged for
            // transcoding is pending whatever its type.
            if ((info.isImage && !FileUtils.isFileExisted(info.mExportPath)) || info.bNeedTranscode) {
                return true;
            }
        }
        return false;
    }

    /** 已无需处理的项数（文件已生成或无需转码，并计入其重复次数）。 */
    public int getReadyCount() {
        int count = 0;
        for (TrimedClipItemDataModel item : selectedItems) {
            // Uses the same pending test as needsProcessing, so only items that pass it add their
            // repeatCount.
            if ((item.isImage && !FileUtils.isFileExisted(item.mExportPath))
                    || item.bNeedTranscode) {
                continue;
            }
            count += item.repeatCount;
        }
        return count;
    }

    /** 当前已选项累计时长（毫秒）：视频按裁剪长度，图片按固定展示时长乘以重复次数。 */
    public int getTotalDuration() {
        int duration = 0;
        for (TrimedClipItemDataModel item : selectedItems) {
            if (item.isImage) {
                // Each image adds a fixed 3000 ms per repeat, so repeatCount 2 adds 6000.
                duration += item.repeatCount * 3000;
                continue;
            }

            // A video range is added once, whatever its repeatCount, and ranges with zero or
            // negative length add nothing.
            VeRange range = item.mVeRangeInRawVideo;
            if (range != null && range.getmTimeLength() > 0) {
                duration += range.getmTimeLength();
            }
        }
        return duration;
    }

    /** 当前需要重新转码的非图片项累计时长（毫秒）。 */
    public int getTranscodeDuration() {
        int duration = 0;
        for (TrimedClipItemDataModel item : selectedItems) {
            // Uses the same test as countByType(false), so the total covers exactly the items that
            // call counts.
            if (!item.isImage && item.bNeedTranscode) {
                VeRange range = item.mVeRangeInRawVideo;
                if (range != null && range.getmTimeLength() > 0) {
                    duration += range.getmTimeLength();
                }
            }
        }
        return duration;
    }

    /** 已选图片项的重复次数总和。 */
    public int getImageCount() {
        int count = 0;
        for (TrimedClipItemDataModel item : selectedItems) {
            if (item.isImage) {
                count += item.repeatCount;
            }
        }
        return count;
    }
}
