/*
 * Fills a fixed list of template slots, shown in a KitTimeLine, with media the user picks. In init
 * the slot list is loaded from the config's speed info through loadSpeedList and applyMediaList.
 * pendingIndex marks the slot that the next added media goes into, and Integer.MAX_VALUE means no
 * slot is pending. Picking media runs onMediaSelected, then addMediaItem, which checks the media's
 * length against the slot, copies it into the pending slot and moves pendingIndex on. Timeline
 * callbacks clear, swap or select slots, and each mutation ends with the same refresh of view
 * types, clips, listeners and the next button.
 */
package com.weldelix.gallery.board;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Toast;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.GalleryConfig;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.model.MediaSpeedInfo;
import com.weldelix.gallery.widget.kit.supertimeline.media.MediaListener;
import com.weldelix.gallery.widget.kit.supertimeline.view.KitTimeLine;

import java.util.ArrayList;
import java.util.List;

public class MediaTemplateEditBoardView extends BaseMediaBoardView {

    private static final String TAG = "MediaTemplateEditBoardView";
    /**
     * Set in init, and it holds the slot list that every other method reads through getListBean;
     * most methods return early while it is null.
     */
    private KitTimeLine timeLine;
    /**
     * Slot that receives the next add. Integer.MAX_VALUE means none is pending, and a negative
     * value makes canAddMedia refuse and makes every slot render as type 0.
     */
    private int pendingIndex;


    public MediaTemplateEditBoardView(Context context) {
        super(context);
    }

    public MediaTemplateEditBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaTemplateEditBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Makes the tapped slot the pending one, but only when a limit-click text is configured.
     * Tapping the slot that is already pending shows that text as a toast instead, and the model
     * argument is not read.
     */
    private void selectSlot(MediaModel model, int index) {

        GalleryConfig config = GalleryManager.getInstance().getConfig();

        if (config == null || null == config.getSpeedInfo()) {
            return;
        }
        if (TextUtils.isEmpty(config.getSpeedInfo().getLimitClickText())) {
            return;
        }
        if (null == timeLine || null == timeLine.getListBean() || index < 0) {
            return;
        }

        if (pendingIndex == index) {
            Toast.makeText(getContext(), config.getSpeedInfo().getLimitClickText(), Toast.LENGTH_SHORT).show();
            return;
        }
        // View types must be recomputed before refreshAllClips, or the redraw would still
        // highlight the old pending slot.
        pendingIndex = index;
        refreshViewTypes(timeLine.getListBean());
        timeLine.refreshAllClips();

    }

    /**
     * Swaps the contents of two slots. Target is copied first because coverItem overwrites it, and
     * source then takes its new content from that copy.
     */
    private void swapItems(MediaModel source, MediaModel target) {

        GalleryConfig config = GalleryManager.getInstance().getConfig();

        if (!isExchangeAllowed(source, target)) {
            Toast.makeText(getContext(), config.getSpeedInfo().getLimitExchangeText(), Toast.LENGTH_SHORT).show();
            return;
        }

        MediaModel temp = target.copy();
        target.coverItem(source);
        source.coverItem(temp);

        // After a swap, pendingIndex jumps to the first empty slot if one exists; otherwise it
        // keeps its previous value.
        findFirstEmptyIndex(timeLine.getListBean());
        refreshViewTypes(timeLine.getListBean());
        timeLine.refreshAllClips();
        notifyListChanged(timeLine.getListBean());
        updateNextButton();
    }

    // View types: 0 filled, 1 filled and current, 2 empty, 3 empty and current (add target)
    private void updateMediaViewType(MediaModel model, int index) {

        GalleryConfig config = GalleryManager.getInstance().getConfig();
        if (null == model) {
            return;
        }
        // With pendingIndex at Integer.MAX_VALUE no index matches it, so every slot ends up as 0
        // or 2 and none is marked current.
        if (null == config || null == config.getGalleryType() || index < 0 || pendingIndex < 0) {
            model.setMediaViewType(0);
            return;
        }
        if (TextUtils.isEmpty(model.getFilePath()) && index != pendingIndex) {
            model.setMediaViewType(2);
            return;
        }
        if (TextUtils.isEmpty(model.getFilePath()) && index == pendingIndex) {
            model.setMediaViewType(3);
            return;
        }
        if (!TextUtils.isEmpty(model.getFilePath()) && index != pendingIndex) {
            model.setMediaViewType(0);
            return;
        }
        if (!TextUtils.isEmpty(model.getFilePath()) && index == pendingIndex) {
            model.setMediaViewType(1);
            return;
        }

    }

    /**
     * Each side must either be empty (duration 0) or, sped up to the limit, outlast the other
     * slot's pit duration. Example: limit 4, source duration 3000 gives 12000 > target pit 10000,
     * so the source side passes.
     */
    private boolean isExchangeAllowed(MediaModel source, MediaModel target) {
        GalleryConfig config = GalleryManager.getInstance().getConfig();
        if (null == config || null == config.getSpeedInfo() || null == source || null == target || source.getPitDuration() <= 0 || target.getPitDuration() <= 0) {
            return false;
        }
        MediaSpeedInfo speedInfo = config.getSpeedInfo();
        // A missing or non-positive limit is replaced by 4 and written back into the shared speed
        // info, so later reads elsewhere also see 4.
        if (speedInfo.getLimitVideoSpeed() <= 0) {
            speedInfo.setLimitVideoSpeed(4);
        }
        boolean sourceCounts = source.getDuration() * speedInfo.getLimitVideoSpeed() > target.getPitDuration() | source.getDuration() == 0;
        boolean targetCounts = target.getDuration() * speedInfo.getLimitVideoSpeed() > source.getPitDuration() | target.getDuration() == 0;
        return sourceCounts & targetCounts;
    }

    private void loadSpeedList() {
        GalleryConfig config = GalleryManager.getInstance().getConfig();
        if (null == config || null == config.getSpeedInfo() || null == config.getSpeedInfo().getList() || config.getSpeedInfo().getList().size() == 0) {
            return;
        }
        MediaSpeedInfo speedInfo = config.getSpeedInfo();
        // Yields -2 when chooseId is empty or not found, and applyMediaList then picks the first
        // empty slot.
        int index = indexOfId(speedInfo.getList(), speedInfo.getChooseId());

        applyMediaList(speedInfo.getList(), index);
    }

    /**
     * A null slot counts as not filled, and a missing limit-full text or an empty list also gives
     * false.
     */
    private boolean isAllFilled() {

        GalleryConfig config = GalleryManager.getInstance().getConfig();
        if (null == config || null == config.getSpeedInfo() || TextUtils.isEmpty(config.getSpeedInfo().getLimitFullText())) {
            return false;
        }
        if (null == timeLine || null == timeLine.getListBean() || timeLine.getListBean().size() == 0) {
            return false;
        }

        for (MediaModel model : timeLine.getListBean()) {
            if (null == model) {
                return false;
            }
            if (TextUtils.isEmpty(model.getFilePath())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike isAllFilled, a null slot is counted here as one empty slot.
     */
    private int countEmptySlots() {
        GalleryConfig config = GalleryManager.getInstance().getConfig();
        int count = 0;
        if (null == config || null == config.getSpeedInfo() || TextUtils.isEmpty(config.getSpeedInfo().getLimitFullText())) {
            return count;
        }
        if (null == timeLine || null == timeLine.getListBean() || timeLine.getListBean().size() == 0) {
            return count;
        }

        for (MediaModel model : timeLine.getListBean()) {
            if (null == model) {
                count++;
            } else {
                if (TextUtils.isEmpty(model.getFilePath())) {
                    count++;
                }
            }
        }
        return count;
    }

    private void updateNextButton() {

        if (null == timeLine || null == nextButton) {
            return;
        }
        // The button is enabled as soon as at least one slot before any null entry has a file
        // path.
        boolean enable = hasAnyFilled(timeLine.getListBean());
        nextButton.setEnabled(enable);
    }

    /**
     * Puts the first entry of the given list into the current pending slot through addMediaItem.
     */
    private void selectFirstItem(List<MediaModel> mediaMissionList) {

        if (null == mediaMissionList || mediaMissionList.size() == 0) {
            return;
        }
        MediaModel model = mediaMissionList.get(0);
        if (null == model) {
            return;
        }
        addMediaItem(model, false);

    }

    /**
     * pendingIndex is left unchanged when no slot is empty or when a null slot comes first. This
     * is how the MAX_VALUE marker survives a full list.
     */
    private void findFirstEmptyIndex(List<MediaModel> mediaMissionList) {
        if (null == mediaMissionList || mediaMissionList.size() == 0) {
            return;
        }
        for (int i = 0; i < mediaMissionList.size(); i++) {
            MediaModel model = mediaMissionList.get(i);
            if (null == model) {
                break;
            }
            if (TextUtils.isEmpty(model.getFilePath())) {
                pendingIndex = i;
                break;
            }
        }

    }

    private void refreshViewTypes(List<MediaModel> models) {
        if (null == models || models.size() == 0) {
            return;
        }
        for (int i = 0; i < models.size(); i++) {
            updateMediaViewType(models.get(i), i);
        }

    }

    /**
     * Scanning stops at a null entry and returns false, even if a later slot is filled.
     */
    private boolean hasAnyFilled(List<MediaModel> transList) {
        if (null == transList || transList.size() == 0) {
            return false;
        }
        for (MediaModel model : transList) {
            if (null == model) {
                return false;
            }
            if (!TextUtils.isEmpty(model.getFilePath())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the slot whose view type is 3, that is the empty pending slot. It returns null if
     * none exists or a null slot comes first.
     */
    private MediaModel getSelectAddModel() {
        MediaModel model = null;
        if (null == timeLine || null == timeLine.getListBean() || timeLine.getListBean().size() == 0) {
            return null;
        }
        for (MediaModel mediaModel : timeLine.getListBean()) {
            if (null == mediaModel) {
                return null;
            }
            if (3 == mediaModel.getMediaViewType()) {
                return mediaModel;
            }
        }

        return model;
    }

    /**
     * -2 means not found. Example: ids [a, b, c] with id b returns 1, and a null entry before the
     * match returns -2.
     */
    private int indexOfId(List<MediaModel> mediaList, String id) {
        int resultIndex = -2;

        if (null == mediaList || 0 == mediaList.size() | TextUtils.isEmpty(id)) {
            return resultIndex;
        }
        for (int i = 0, length = mediaList.size(); i < length; i++) {
            MediaModel model = mediaList.get(i);
            if (null == model || TextUtils.isEmpty(id)) {
                resultIndex = -2;
                break;
            }
            if (model.getId().equals(id)) {
                resultIndex = i;
                break;
            }
        }

        return resultIndex;

    }

    /**
     * Scrolls to the empty pending slot when there is one, so the user sees where the next media
     * goes; otherwise it scrolls to the given model.
     */
    private void selectItem(MediaModel model) {

        if (null == timeLine) {
            return;
        }
        MediaModel mediaModel = getSelectAddModel();
        if (null == mediaModel) {
            timeLine.scrollToClip(model);
        } else {
            timeLine.scrollToClip(mediaModel);
        }
    }

    @Override
    public void addMediaItem(MediaModel model, boolean manualSwitch) {

        final GalleryConfig config = GalleryManager.getInstance().getConfig();
        if (null == config) {
            return;
        }
        // Media with a negative duration is dropped without a message.
        if (!canAddMedia() || model.getDuration() < 0) {
            return;
        }
        int emptyCount = countEmptySlots();
        ArrayList<MediaModel> listBean = timeLine.getListBean();

        if (listBean == null || listBean.size() == 0) {
            return;
        }
        // Exactly one empty slot left means this add fills the list unless a filled slot was
        // picked, in which case the remaining empty slot becomes pending again.
        boolean isEnabled = emptyCount == 1;
        boolean isAllFilled = isAllFilled();
        MediaSpeedInfo speedInfo = config.getSpeedInfo();
        // Source type 0 is checked against the pending slot. Example: duration 2000 at limit 4 is
        // 8000, which is below a pit of 10000, so the add is refused with the limit-add toast.
        if (model.getSourceType() == 0) {
            long currentDuration = model.getDuration() * speedInfo.getLimitVideoSpeed();
            long requiredDuration = speedInfo.getPitDuration(pendingIndex);
            if (currentDuration < requiredDuration) {
                Toast.makeText(getContext(), config.getSpeedInfo().getLimitAddText(), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        //使用要更新的mediaModel
        MediaModel mediaModel = timeLine.getModelAt(pendingIndex);

        if (mediaModel == null) {
            if (!isAllFilled) {
                return;
            }
        }
        // Three cases follow. If the list is full and a filled slot is pending, that slot is
        // replaced and nothing stays pending. If more than one slot is empty, the pending slot is
        // filled and pendingIndex advances to the next empty one. Otherwise pendingIndex is reset
        // to MAX_VALUE before the search, so it stays there when no empty slot is left.
        if (!isEnabled) {
            if (isAllFilled && pendingIndex < Integer.MAX_VALUE && pendingIndex >= 0) {
                mediaModel.coverItem(model);
                pendingIndex = Integer.MAX_VALUE;
            } else {
                mediaModel.coverItem(model);
                findFirstEmptyIndex(timeLine.getListBean());
            }
        } else {
            mediaModel.coverItem(model);
            pendingIndex = Integer.MAX_VALUE;
            findFirstEmptyIndex(timeLine.getListBean());
        }

        // Same refresh order as the other mutations: view types, then clip redraw, then listeners,
        // then the next button and the scroll.
        refreshViewTypes(timeLine.getListBean());
        timeLine.refreshAllClips();
        notifyListChanged(timeLine.getListBean());
        updateNextButton();
        selectItem(mediaModel);

    }

    @Override
    public boolean canAddMedia() {

        GalleryConfig config = GalleryManager.getInstance().getConfig();
        if (null == config) {
            return false;
        }
        if (null == config.getSpeedInfo() ||
                config.getSpeedInfo().getLimitVideoSpeed() < 0 ||
                TextUtils.isEmpty(config.getSpeedInfo().getLimitAddText()) ||
                TextUtils.isEmpty(config.getSpeedInfo().getLimitFullText()) ||
                pendingIndex < 0) {
            LogUtilsV2.d(TAG + " : addMediaItem params error");
            return false;
        }
        if (isAllFilled()) {
            if (pendingIndex == Integer.MAX_VALUE) {
                Toast.makeText(getContext(), config.getSpeedInfo().getLimitFullText(), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gallery_media_templete_edit_board_view_layout;
    }

    @Override
    protected ArrayList<MediaModel> getMediaMissionList() {
        return timeLine == null ? null : timeLine.getListBean();
    }

    @Override
    public int getSelectedMediaCount() {
        // Counts child views of the timeline, not filled slots.
        return timeLine == null ? 0 : timeLine.getChildCount();
    }

    @Override
    protected void init() {
        super.init();
        // The timeline must be found before loadSpeedList runs, since applyMediaList calls
        // setClipList on it.
        timeLine = (KitTimeLine) rootView.findViewById(R.id.kit_timeline);
        nextButton.setBackgroundResource(R.drawable.gallery_board_next_btn_selector);
        timeLine.setClipListener(new MediaListener() {
            @Override
            public void onMediaInserted(MediaModel model, int index) {
                if (timeLine == null || model == null || index < 0) {
                    return;
                }
                // The full state is read before clearing. In a full list the cleared slot becomes
                // the only empty one, and the search makes it pending again.
                boolean hadFull = isAllFilled();
                model.clearMedia();
                if (hadFull) {
                    findFirstEmptyIndex(timeLine.getListBean());
                }
                refreshViewTypes(timeLine.getListBean());
                timeLine.refreshAllClips();
                notifyListChanged(timeLine.getListBean());
                updateNextButton();
            }

            @Override
            public void onMediaReplaced(MediaModel source, MediaModel target) {
                swapItems(source, target);
            }

            @Override
            public void onMediaMoved(MediaModel clip, int index) {
                LogUtilsV2.d(TAG + " : item click");
                selectSlot(clip, index);
            }

        });
        loadSpeedList();
    }

    @Override
    public void clearItem(MediaModel mediaModel) {
        // Clears the slot's media. Only a MAX_VALUE pendingIndex is moved, so an existing pending
        // slot is kept.
        super.clearItem(mediaModel);
        mediaModel.clearMedia();
        if (pendingIndex == Integer.MAX_VALUE) {
            findFirstEmptyIndex(timeLine.getListBean());
        }
        refreshViewTypes(timeLine.getListBean());
        timeLine.refreshAllClips();
        notifyListChanged(timeLine.getListBean());
        updateNextButton();
    }

    @Override
    public boolean hasMedia(MediaModel model) {
        return containsMedia(model);
    }

    @Override
    public void onMediaSelected(MediaModel currentSelectMedia) {
        super.onMediaSelected(currentSelectMedia);
        if (timeLine != null && currentSelectMedia != null) {
            addMediaItem(currentSelectMedia, false);
        }
    }

    @Override
    public int getMediaIndex(MediaModel currentSelectMedia) {
        return findMediaIndex(currentSelectMedia);
    }


    @Override
    public void applyMediaList(List<MediaModel> mediaList, int insertIndex) {
        if (mediaList == null) {
            return;
        }

        if (-1 == insertIndex) {
            selectFirstItem(mediaList);
            return;
        }
        if (-2 == insertIndex) {
            findFirstEmptyIndex(mediaList);
        } else {
            pendingIndex = insertIndex;
        }
        refreshViewTypes(mediaList);

        timeLine.setClipList(mediaList);
        notifyListChanged(mediaList);
        updateNextButton();
        // Only an index above 0 and inside the list is centred, and the centring is posted 200 ms
        // later on the timeline instead of running at once.
        if (insertIndex > 0) {
            if (insertIndex < mediaList.size()) {
                MediaModel model = mediaList.get(insertIndex);
                if (null == model) {
                    return;
                }
                timeLine.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timeLine.centerClip(model);
                    }
                }, 200);
            }
        }

    }

    /**
     * Matches by id and stops at the first null or id-less slot. It expects timeLine to be set.
     */
    public boolean containsMedia(MediaModel mediaModel) {
        if (null == mediaModel) {
            return false;
        }
        List<MediaModel> mediaMissionList = timeLine.getListBean();
        for (int i = 0, length = mediaMissionList.size(); i < length; i++) {
            MediaModel model = mediaMissionList.get(i);
            if (null == model || TextUtils.isEmpty(model.getId())) {
                break;
            }
            if (model.getId().equals(mediaModel.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns -1 when the media is null, is not found or comes after a null or id-less slot;
     * otherwise it returns the first slot with the same id.
     */
    public int findMediaIndex(MediaModel media) {
        int index = -1;
        if (null == media || null == timeLine || null == timeLine.getListBean()) {
            return index;
        }
        List<MediaModel> missionList = timeLine.getListBean();
        for (int i = 0, length = missionList.size(); i < length; i++) {
            MediaModel model = missionList.get(i);
            if (null == model || TextUtils.isEmpty(model.getId())) {
                index = -1;
                break;
            }
            if (model.getId().equals(media.getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

}
