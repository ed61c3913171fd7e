/*
 * Collects the camera's recorded segments as SaveRequests and writes them into the current editor
 * project on a background thread. While recording, callers add requests through addRequest, which
 * merges a repeat of the last music-backed request or trims the previous segment's end, and the
 * query and edit methods read or change that history. commitPending turns the history into project
 * clips: it registers a ClipModel for each request, removes one trailing clip per pending request,
 * groups the pending requests into batches and hands them to SaveWorker. The worker inserts each
 * batch through EditorProjectManager and ClipInserter, so startWorker must run before
 * commitPending for anything to be saved, and stopWorker blocks until earlier batches are done.
 */
package com.taltalia.myeditor.camera.pip;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.engine.model.ClipModel;
import com.taltalia.mobile.engine.model.clip.DataItemClip;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.myeditor.camera.model.SaveRequest;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.router.explorer.MusicDataItem;
import com.taltalia.myeditor.sdk.editor.cache.ClipModelCacheList;
import com.taltalia.myeditor.sdk.data.ClipIdResolver;
import com.taltalia.myeditor.sdk.data.ProjectClipUpdater;
import com.taltalia.myeditor.sdk.model.editor.ProjectItem;
import com.taltalia.myeditor.sdk.utils.project.ClipModelCacheUtils;
import com.taltalia.myeditor.sdk.utils.project.ClipTrimInfo;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import xiaoying.engine.base.QRange;

public class CameraClipSaver {

    /**
     * Shared singleton; the worker thread uses it to read the storyboard and insert clips, while
     * the other methods use it on the caller's thread.
     */
    private EditorProjectManager projectEditor;
    /**
     * Head request of the batch being saved; written only by saveBatch on the worker thread.
     */
    private SaveRequest currentRequest;
    private Context mContext;

    private SaveWorker saveWorker;
    /**
     * Requests that addClipToProject has registered and commitPending has not yet batched. The
     * synchronized wrapper locks single calls only, not iteration.
     */
    private List<SaveRequest> pendingRequests = Collections
            .synchronizedList(new ArrayList<SaveRequest>());
    /**
     * Recorded segments, oldest first; most queries walk it backwards from the newest entry.
     */
    private List<SaveRequest> requestHistory = Collections
            .synchronizedList(new ArrayList<SaveRequest>());

    /**
     * Android thread priority the worker reapplies each time it takes a batch; waitDone sets it to
     * -19 so the remaining batches run at a raised priority.
     */
    private int mThreadPriority = 0;
    /**
     * Passed to ClipInserter.insertPipClips; commitPending stores it just before enqueuing, and
     * the worker reads it later.
     */
    private boolean insertAtEnd = true;
    /**
     * True only while the worker is inside saveBatch.
     */
    private boolean isProcessing = false;

    public CameraClipSaver(Context context) {
        this.mContext = context;
        projectEditor = EditorProjectManager.getInstance();
    }

    /**
     * One worker batch: either a single non-PIP request or a run of consecutive PIP requests, in
     * history order.
     */
    static class SaveGroup {
        private List<SaveRequest> requests;

        public SaveGroup() {
            requests = new ArrayList<SaveRequest>();
        }

        public List<SaveRequest> getRequests() {
            return requests;
        }
    }

    /**
     * Single consumer draining a FIFO queue, so batches are saved in the order they were enqueued.
     */
    private class SaveWorker extends Thread {
        private LinkedBlockingQueue<List<SaveRequest>> queue = new LinkedBlockingQueue<List<SaveRequest>>();
        private final AtomicInteger pendingCount = new AtomicInteger(0);

        public SaveWorker() {
            // Starting here lets batches be enqueued as soon as the worker exists; run blocks in
            // take until one arrives.
            start();
        }

        /**
         * True while batches are queued or one is being saved: pendingCount counts a batch from
         * enqueue until the worker has saved it.
         */
        private boolean hasPendingWork() {
            return pendingCount.get() > 0;
        }

        /**
         * The loop ends on a failed take (such as an interrupt), a null head request or the exit
         * marker; any other batch is saved and then counted off.
         */
        @Override
        public void run() {
            List<SaveRequest> requests = null;
            while (true) {
                try {
                    requests = queue.take();
                    try {
                        // Reapplied per batch so a priority change made by waitDone takes effect
                        // from the next batch on.
                        android.os.Process.setThreadPriority(mThreadPriority);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    requests = null;
                }

                if (requests == null) {
                    break;
                }

                // Batches from commitPending and finish each hold at least one request, so get(0)
                // finds an element; the head decides how the whole batch is handled.
                SaveRequest request = requests.get(0);
                if (request == null) {
                    break;
                }
                // -1 marks the exit request queued by finish()
                if (request.nSaveRequestType == -1) {
                    break;
                }

                isProcessing = true;
                if (requests != null) {
                    saveBatch(requests);
                }

                isProcessing = false;
                pendingCount.decrementAndGet();
                requests.clear();
            }

        }

        /**
         * Polls every 5 ms until the thread ends; an interrupt of the waiting thread ends the wait
         * even if the worker is still running.
         */
        private void waitDone() {
            mThreadPriority = -19;
            while (getState() != Thread.State.TERMINATED) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }

        public void enqueue(List<SaveRequest> requests) {
            try {
                // Counting before add means isWorkerBusy already reports true by the time take can
                // see the batch.
                pendingCount.incrementAndGet();
                queue.add(requests);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * The marker goes behind any queued batches, so those are saved first; the caller then
         * blocks until the thread ends.
         */
        public void finish() {
            if (getState() == Thread.State.TERMINATED) {
                return;
            }

            SaveRequest request = new SaveRequest();
            request.nSaveRequestType = -1;

            List<SaveRequest> requests = new ArrayList<SaveRequest>();
            requests.add(request);

            enqueue(requests);
            waitDone();
        }

        private void saveBatch(List<SaveRequest> requests) {
            currentRequest = requests.get(0);
            // only requests of type 1 add clips
            if (1 == currentRequest.nSaveRequestType) {
                if (currentRequest.pipItem != null) {
                    // Built before the shift below, so the clip data keeps the unshifted insert
                    // position.
                    DataItemClip clipDataItem = buildClipData(currentRequest);
                    // When hasCoverClip is true, the insert position moves one slot later, and the
                    // effect below uses the moved position, e.g. 3 becomes 4.
                    if (AudioClipUtils.hasCoverClip(projectEditor.getCurrentStoryboard())) {
                        currentRequest.insertPosition++;
                    }

                    ClipInserter.insertPipClips(projectEditor.getCurrentProjectItem(), currentRequest.insertPosition,
                            requests, insertAtEnd);

                    if (!TextUtils.isEmpty(currentRequest.effectFilepath)) {
                        projectEditor.setClipEffect(currentRequest.insertPosition,
                                currentRequest.effectFilepath,
                                currentRequest.effectConfigureIndex);
                    }

                    projectEditor.addClipItem(clipDataItem);

                    String filepath = "";
                    // Every request in a PIP batch has a pipItem, because commitPending only
                    // groups such requests together.
                    for (int i = 0; i < requests.size(); i++) {
                        SaveRequest item = requests.get(i);
                        // Only a repeat of the path just seen is skipped: paths a, a, b, a lead to
                        // scans of a, b, a.
                        if (filepath.equals(item.pipItem.filePath)) {
                            continue;
                        }

                        filepath = item.pipItem.filePath;
                        if (FileUtils.isFileExisted(filepath)) {
                            // Paths containing ".media/" are not passed to scanFiles.
                            if (!filepath.contains(".media/")) {
                                if (mContext != null) {
                                    ClickUtils.scanFiles(mContext,
                                            new String[]{filepath}, null, null);
                                }
                            }
                        }
                    }

                } else {
                    DataItemClip clipDataItem = buildClipData(currentRequest);
                    if (AudioClipUtils.hasCoverClip(projectEditor.getCurrentStoryboard())) {
                        currentRequest.insertPosition++;
                    }

                    ClipTrimInfo trimInfo = new ClipTrimInfo(currentRequest.startPos,
                            currentRequest.endPos);
                    trimInfo.camExportEffectDataArray = currentRequest.camExportEffectDataArray;
                    MusicDataItem musicDataItem = currentRequest.musicItem;
                    String musicPath = "";
                    int musicTrimTime = 0;
                    // Music is attached only when the item exists, its range is valid and its file
                    // exists; otherwise an empty path and a trim time of 0 are passed.
                    if (musicDataItem != null && musicDataItem.isRangeValid() && FileUtils.isFileExisted(musicDataItem.filePath)) {
                        musicPath = musicDataItem.filePath;
                        musicTrimTime = musicDataItem.currentTimeStamp;
                    }
                    projectEditor.insertClip(currentRequest.filePath, currentRequest.insertPosition,
                            trimInfo,
                            currentRequest.fTimeScale, musicPath, musicTrimTime);

                    if (!TextUtils.isEmpty(currentRequest.effectFilepath)) {
                        projectEditor.setClipEffect(currentRequest.insertPosition,
                                currentRequest.effectFilepath,
                                currentRequest.effectConfigureIndex);
                    }

                    projectEditor.addClipItem(clipDataItem);

                    if (FileUtils.isFileExisted(currentRequest.filePath)) {
                        if (!currentRequest.filePath.contains(".media/")) {
                            if (mContext != null) {
                                ClickUtils.scanFiles(mContext, new String[]{currentRequest.filePath},
                                        null, null);
                            }
                        }
                    }
                }
            }
        }

        private DataItemClip buildClipData(SaveRequest request) {
            DataItemClip clipData = new DataItemClip();

            Date nowDate = new Date(System.currentTimeMillis());
            // Locale.US keeps the digits and layout of the timestamp independent of the device
            // locale.
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss",
                    Locale.US);
            clipData.strCreateTime = format.format(nowDate);

            clipData.strClipURL = request.filePath;
            clipData.nInsertPosition = request.insertPosition;
            clipData.nStartPos = request.startPos;
            clipData.nEndPos = request.endPos;
            clipData.fTimeScale = request.fTimeScale;
            return clipData;
        }
    }

    /**
     * Both requests need a music item; file path, effect path, music file path and music start and
     * stop timestamps must then all match. A null path on the first request counts as a mismatch,
     * so requests without music never merge.
     */
    private boolean isSameRequest(SaveRequest request1, SaveRequest request2) {
        if (request1.musicItem == null || request2.musicItem == null) {
            return false;
        }

        if (request1.filePath == null || !request1.filePath.equals(request2.filePath)) {
            return false;
        }

        if (request1.effectFilepath == null || !request1.effectFilepath
                .equals(request2.effectFilepath)) {
            return false;
        }

        if (request1.musicItem.filePath == null || !request1.musicItem.filePath
                .equals(request2.musicItem.filePath)) {
            return false;
        }

        if (request1.musicItem.startTimeStamp != request2.musicItem.startTimeStamp) {
            return false;
        }

        if (request1.musicItem.stopTimeStamp != request2.musicItem.stopTimeStamp) {
            return false;
        }

        return true;
    }

    /**
     * Walks from the end past null and cover clips and removes only the first regular clip found.
     */
    private void removeLastClip() {
        ProjectItem project = projectEditor.getCurrentProjectItem();
        if (project == null) {
            return;
        }

        ClipModelCacheList clipList = project.mClipModelCacheList;
        if (clipList == null) {
            return;
        }

        int count = clipList.getCount();
        ClipModel clip;
        for (int i = count - 1; i >= 0; i--) {
            clip = clipList.getModel(i);
            if (clip == null) {
                continue;
            }

            if (clip.isCover()) {
                continue;
            }

            ClipUtils.updateClipPath(project.mStoryBoard, clip.getmClipIndex(),
                    null);

            // The path is read while the model is still in the list, before it is released and
            // removed.
            applyClipToProject(clip.getmClipFilePath(), false);
            clipList.releaseClip(clip.getmClipIndex());

            clipList.removeClip(clip.getmClipIndex());

            ClipModelCacheUtils.refreshCache(clipList);

            clipList.refreshClips();
            return;
        }

    }

    /**
     * The result spans from the first request's start to the second's end, e.g. 0–2999 and
     * 3000–5200 give 0–5200. Only the fields set here are filled on the new object.
     */
    private SaveRequest mergeRequests(SaveRequest request1, SaveRequest request2) {
        SaveRequest tempRequest = new SaveRequest();
        tempRequest.filePath = request1.filePath;
        tempRequest.dateTaken = request1.dateTaken;
        tempRequest.isVideo = request1.isVideo;
        tempRequest.orientation = request1.orientation;
        tempRequest.insertPosition = request1.insertPosition;
        tempRequest.isVirtualFile = request1.isVirtualFile;

        tempRequest.startPos = request1.startPos;
        tempRequest.fTimeScale = request1.fTimeScale;

        tempRequest.endPos = request2.endPos;
        tempRequest.musicItem = request2.musicItem;
        return tempRequest;
    }

    /**
     * Registers a ClipModel in the project's cache for the request. Returns 1 when a model was
     * added and 0 otherwise; the request joins pendingRequests whenever a project exists, even
     * without a clip list.
     */
    private int addClipToProject(SaveRequest request) {
        int iRet = 0;
        if (projectEditor == null) {
            return iRet;
        }

        ProjectItem project = projectEditor.getCurrentProjectItem();
        if (project == null) {
            return iRet;
        }

        boolean isAddAudio = AudioClipUtils.hasCoverClip(
                projectEditor.getCurrentStoryboard());
        ClipModelCacheList clipList = project.mClipModelCacheList;
        if (clipList != null) {
            ClipModel clip = new ClipModel();
            // Equals the number of history entries with the same file path, e.g. 3 when three
            // segments share one file, this one included.
            clip.setmClipCacheIndex(countClipsWithPath(request.filePath));

            clip.setmClipFilePath(request.filePath);
            clip.setmSrcType((request.isVideo) ? 1 : 2);
            clip.setmSourceDuration(request.endPos);
            clip.setmEffectCount(0);
            clip.setmTextCount(0);
            clip.setmType(1);

            // QRange takes a start and a length: start 1000 and end 4000 give (1000, 3000).
            QRange range = new QRange(request.startPos, request.endPos - request.startPos);
            clip.setmTransDuration(0);
            clip.setmClipRange(range);
            clip.setmClipDunbiRange(null);

            if (request.musicItem != null) {
                clip.setMVClip(true);
            }

            // The model goes at the current count, or one slot earlier when hasCoverClip is true:
            // with 5 clips, index 5 or 4.
            int index = clipList.getCount();
            if (isAddAudio) {
                index = index - 1;
            }

            clip.setmClipIndex(index);
            clipList.addModel(clip);

            clipList.prepareClip(index);

            ClipModelCacheUtils.refreshCache(clipList);

            // commitPending later lowers this once per removed clip and raises it once per
            // enqueued batch.
            project.mProjectDataItem.iPrjClipCount++;
            iRet = 1;
        }

        pendingRequests.add(request);
        return iRet;
    }

    /**
     * Returns 0 for an empty history or a null path; an exception stops the scan and returns the
     * count reached so far.
     */
    private int countClipsWithPath(String filePathMap) {
        int countNum = 0;
        if (requestHistory.size() == 0 || filePathMap == null) {
            return countNum;
        }
        try {
            for (SaveRequest clip : requestHistory) {
                if (filePathMap.equals(clip.filePath)) {
                    countNum++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return countNum;
    }

    /**
     * Does nothing for an empty path or a missing context; the project-clip record is updated only
     * when both ids are positive, otherwise the ids are logged.
     */
    private void applyClipToProject(String filePath, boolean isInsert) {
        if (!TextUtils.isEmpty(filePath)) {
            if (mContext == null) {
                return;
            }

            LogUtils.i("CameraClipSaver", "filePath:" + filePath
                    + ";isInsert:" + isInsert);

            long clipId = ClipIdResolver.getClipId(filePath);
            long projId = projectEditor.getCurrentProjectId();
            if (clipId > 0 && projId > 0) {
                ProjectClipUpdater.updateProjectClip(projId, clipId,
                        isInsert);
            } else {
                LogUtils.i("CameraClipSaver",
                        "clipId:" + clipId + ";" + "projId:" + projId);
            }
        }

    }

    /**
     * A request matching the newest entry replaces it with the merged span. Otherwise a non-PIP
     * request trims the newest entry to end just before it starts, only once per entry: a new
     * start of 5000 sets the previous end to 4999 and sets the flag that blocks later trims.
     */
    public void addRequest(SaveRequest request) {
        if (requestHistory.size() == 0) {
            requestHistory.add(request);
            return;
        }

        int size = requestHistory.size();
        SaveRequest lastRequest = requestHistory.get(size - 1);
        if (isSameRequest(lastRequest, request)) {
            request = mergeRequests(lastRequest, request);
            requestHistory.remove(lastRequest);
        } else {
            if (request != null && request.pipItem == null) {
                if (!lastRequest.hasModifyEndPos) {
                    lastRequest.endPos = request.startPos - 1;
                    lastRequest.hasModifyEndPos = true;
                }
            }
        }
        requestHistory.add(request);
    }

    /**
     * With an empty history, the newest regular clip is removed from the project instead.
     */
    public void removeLastRequest() {
        int size = requestHistory.size();
        if (size != 0) {
            requestHistory.remove(size - 1);
        } else {
            removeLastClip();
        }
    }

    /**
     * Each call creates and starts a new thread; commitPending enqueues nothing while no worker
     * exists.
     */
    public void startWorker() {
        saveWorker = new SaveWorker();
    }

    public void stopWorker() {
        if (saveWorker != null) {
            saveWorker.finish();
            saveWorker = null;
        }
    }

    /**
     * Newest first: for history [A no music, B music, C music] this returns [C, B]. An empty
     * history gives null, while a newest entry without music gives an empty list.
     */
    public List<SaveRequest> getTrailingMusicRequests() {
        List<SaveRequest> requests = new ArrayList<SaveRequest>();
        int size = requestHistory.size();
        if (size == 0) {
            return null;
        }

        while (true) {
            size--;
            if (size >= 0) {
                SaveRequest request = requestHistory.get(size);
                if (request == null) {
                    break;
                }

                if (request.musicItem == null) {
                    break;
                }
                requests.add(request);
            } else {
                break;
            }
        }
        return requests;
    }

    // return number of requests removed
    public int removeTrailingMusicRequests() {
        int count = 0;
        int size = requestHistory.size();
        if (size == 0) {
            return count;
        }

        // Removal stops at the first null or music-less entry, so [A music, B none, C music, D
        // music] loses D and C and returns 2. Removing from the end leaves the lower indices
        // unchanged.
        while (true) {
            size--;
            if (size >= 0) {
                SaveRequest request = requestHistory.get(size);
                if (request == null) {
                    break;
                }

                if (request.musicItem == null) {
                    break;
                }
                requestHistory.remove(size);
                count++;
            } else {
                break;
            }
        }

        return count;
    }

    public SaveRequest getLastRequest() {
        int size = requestHistory.size();
        if (size != 0) {
            return requestHistory.get(size - 1);
        }
        return null;
    }

    /**
     * Without a worker, this reports false.
     */
    public boolean isWorkerBusy() {
        if (saveWorker != null) {
            return saveWorker.hasPendingWork();
        }

        return false;
    }

    /**
     * Only the two lists are cleared; batches already on the worker queue are still saved.
     */
    public void clearRequests() {
        if (requestHistory != null) {
            requestHistory.clear();
        }

        if (pendingRequests != null) {
            pendingRequests.clear();
        }
    }

    public void flipPipSourceIndex() {
        SaveRequest request = null;
        int size = requestHistory.size();
        while (true) {
            size--;
            if (size >= 0) {
                request = requestHistory.get(size);
                if (request != null && request.pipItem != null) {
                    int oldSourceIndex = request.pipItem.sourceIndex;
                    // Toggles source 0 and 1: (0 + 1) % 2 = 1 and (1 + 1) % 2 = 0. Null entries
                    // are skipped rather than ending the walk.
                    request.pipItem.sourceIndex = (oldSourceIndex + 1) % 2;
                }
            } else {
                break;
            }
        }
    }

    /**
     * Only the newest entry is compared; an empty history gives false.
     */
    public boolean isSameAsLastRequest(SaveRequest request) {
        if (requestHistory.size() == 0) {
            return false;
        }

        SaveRequest lastRequest = requestHistory.get(requestHistory.size() - 1);

        return isSameRequest(lastRequest, request);
    }

    /**
     * Applies to every PIP request in the whole history, skipping nulls.
     */
    public void setPipTemplateId(long id) {
        SaveRequest request = null;
        int size = requestHistory.size();
        while (true) {
            size--;
            if (size >= 0) {
                request = requestHistory.get(size);

                if (request != null && request.pipItem != null) {
                    request.pipItem.lTemplateID = id;
                }
            } else {
                break;
            }
        }
    }

    /**
     * Every history request first becomes a ClipModel in the cache, and the same requests collect
     * in pendingRequests. Then one trailing clip per pending request is removed, the requests are
     * grouped into batches, and the batches go to the worker for insertion.
     */
    public void commitPending(boolean insertAtEnd) {
        this.insertAtEnd = insertAtEnd;

        for (SaveRequest request : requestHistory) {
            addClipToProject(request);
        }

        if (pendingRequests != null && !pendingRequests.isEmpty()) {
            ProjectItem project = projectEditor.getCurrentProjectItem();
            if (project != null && saveWorker != null) {
                ClipModelCacheList clipList = project.mClipModelCacheList;
                if (clipList != null) {
                    boolean isAddAudio = AudioClipUtils.hasCoverClip(
                            projectEditor.getCurrentStoryboard());
                    int count = 0;
                    ClipModel tempClip = null;
                    // One clip leaves the list per pending request, skipping the last slot when
                    // hasCoverClip is true: with 5 clips, a cover and 2 pending, index 3 goes,
                    // then index 2.
                    for (int i = 0; i < pendingRequests.size(); i++) {
                        count = clipList.getCount();
                        if (isAddAudio) {
                            count = count - 1;
                        }

                        if (count > 0) {
                            tempClip = clipList.getModel(count - 1);
                            if (tempClip != null) {
                                tempClip.setmClipFilePath(null);
                            }

                            clipList.removeClip(count - 1);
                            project.mProjectDataItem.iPrjClipCount--;
                        }
                    }
                }

                // Pending [P1, P2, N1, P3], where P has a pipItem and N does not, gives groups
                // [P1, P2], [N1], [P3]; a non-PIP request always stands alone.
                List<SaveGroup> groups = new ArrayList<SaveGroup>();
                while (pendingRequests.size() > 0) {
                    SaveRequest firstRequest = pendingRequests.get(0);
                    pendingRequests.remove(firstRequest);

                    SaveGroup group = new SaveGroup();
                    group.getRequests().add(firstRequest);

                    // consecutive pip requests are saved together
                    while (pendingRequests.size() > 0) {
                        SaveRequest temp = pendingRequests.get(0);
                        if (firstRequest.pipItem == null) {
                            break;
                        } else {
                            if (temp.pipItem != null) {
                                group.getRequests().add(temp);
                                pendingRequests.remove(temp);
                            } else {
                                break;
                            }
                        }
                    }
                    groups.add(group);
                }

                SaveGroup group;
                while (groups.size() > 0) {
                    group = groups.remove(0);
                    saveWorker.enqueue(group.getRequests());

                    // The project clip count rises once per batch, so a PIP run counts as one
                    // clip.
                    if (project.mProjectDataItem != null) {
                        project.mProjectDataItem.iPrjClipCount++;
                    }
                }
            }

            // Both lists are cleared whenever requests were pending, including when no project or
            // worker was available and nothing was enqueued.
            pendingRequests.clear();
            requestHistory.clear();
        }
    }

    /**
     * Only the trailing run of PIP requests is searched, stopping at the first null or non-PIP
     * entry. Matches are collected newest first and then reversed: [N, P0a, P1, P0b] for source 0
     * gives [P0a, P0b].
     */
    public List<SaveRequest> getPipRequestsBySource(int sourceIndex) {
        List<SaveRequest> temp = new ArrayList<SaveRequest>();

        SaveRequest request = null;
        int size = requestHistory.size();
        while (true) {
            size--;
            if (size >= 0) {
                request = requestHistory.get(size);

                if (request == null) {
                    break;
                }

                if (request.pipItem == null) {
                    break;
                }

                if (request.pipItem.sourceIndex == sourceIndex) {
                    temp.add(request);
                }
            } else {
                break;
            }
        }

        List<SaveRequest> result = new ArrayList<SaveRequest>();
        for (size = temp.size() - 1; size >= 0; size--) {
            result.add(temp.get(size));
        }
        return result;
    }

    /**
     * Unlike the other per-source queries, this counts across the whole history and does not stop
     * at a non-PIP entry.
     */
    public int countPipBySource(int sourceIndex) {
        int count = 0;

        SaveRequest request = null;
        int size = requestHistory.size();
        while (true) {
            size--;
            if (size >= 0) {
                request = requestHistory.get(size);
                if (request != null && request.pipItem != null) {
                    if (request.pipItem.sourceIndex == sourceIndex) {
                        count++;
                    }
                }
            } else {
                break;
            }
        }
        return count;
    }

    /**
     * Sums end minus start over the trailing PIP run: source-0 segments 0–3000 and 3000–4500 give
     * 3000 + 1500 = 4500.
     */
    public int sumPipDurationBySource(int sourceIndex) {
        int duration = 0;
        int size = requestHistory.size();
        SaveRequest request = null;
        while (true) {
            size--;
            if (size >= 0) {
                request = requestHistory.get(size);
                if (request == null) {
                    break;
                }

                if (request.pipItem == null) {
                    break;
                }

                if (request.pipItem.sourceIndex == sourceIndex) {
                    duration = duration + (request.endPos - request.startPos);
                }
            } else {
                break;
            }
        }
        return duration;
    }
    /** Preview direction the PIP screen last set (reversed preview while seeking back). */
    private boolean reverse = false;

    public List<SaveRequest> getSaveRequests(int sourceIndex) {
        return getPipRequestsBySource(sourceIndex);
    }

    public int getDuration(int sourceIndex) {
        return sumPipDurationBySource(sourceIndex);
    }

    public int getClipCount(int sourceIndex) {
        return countPipBySource(sourceIndex);
    }

    public void switchSource() {
        flipPipSourceIndex();
    }

    public void setTemplateId(long id) {
        setPipTemplateId(id);
    }

    /**
     * Compares only with the newest entry, using the music-based match of isSameRequest.
     */
    public boolean containsRequest(SaveRequest request) {
        return isSameAsLastRequest(request);
    }

    public void clear() {
        clearRequests();
    }

    /**
     * Both the history and the not-yet-batched pending list must be empty.
     */
    public boolean isEmpty() {
        return requestHistory.isEmpty() && pendingRequests.isEmpty();
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }
}
