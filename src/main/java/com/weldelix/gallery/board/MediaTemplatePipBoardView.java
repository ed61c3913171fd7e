/*
 * Runs a picture-in-picture template picker. It loads a fixed list of slots from the gallery
 * config's pip info, shows them on a KitTimeLine, and writes picked media into them one at a time.
 * selectedIndex names the slot the next media fills. After each fill, clear or swap it moves to
 * the first empty slot, or is set to Integer.MAX_VALUE when no slot should be selected. Each fill,
 * clear or swap then recomputes every slot's view type, redraws all clips, notifies listeners and
 * enables the confirm view once any slot has a file path.
 */
package com.weldelix.gallery.board;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Toast;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.weldelix.gallery.GalleryConfig;
import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.model.MediaTemplatePipInfo;
import com.weldelix.gallery.widget.kit.supertimeline.media.MediaListener;
import com.weldelix.gallery.widget.kit.supertimeline.view.KitTimeLine;

import java.util.ArrayList;
import java.util.List;

public class MediaTemplatePipBoardView extends BaseMediaBoardView {
    private static final String TAG = "MediaTemplatePipBoardView";

    /**
     * The timeline both shows the slots and holds the slot list. It stays null until init, so most
     * methods return early or report empty without it.
     */
    private KitTimeLine timeLine;

    /**
     * 当前选中的元素下标
     */
    private int selectedIndex;

    public MediaTemplatePipBoardView(Context context) {
        super(context);
    }

    public MediaTemplatePipBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaTemplatePipBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected ArrayList<MediaModel> getMediaMissionList() {
        if (timeLine == null) {
            return null;
        }

        return timeLine.getListBean();
    }

    @Override
    public int getSelectedMediaCount() {
        if (timeLine == null) {
            return 0;
        }

        // This is the timeline view's child count, not the number of filled slots; it is 0 before
        // init has found the timeline.
        return timeLine.getChildCount();
    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init(), and the timeline is found in that contentView.
        timeLine = contentView.findViewById(R.id.kit_timeline);

        //设置媒体列表的监听器
        timeLine.setClipListener(new MediaListener() {
            @Override
            public void onMediaInserted(MediaModel inserted, int removedIndex) {
                if (timeLine == null) {
                    return;
                }

                if (inserted == null || removedIndex < 0) {
                    return;
                }

                // Fullness is read before clearMedia, because afterwards isAllFilled is false.
                // Only a template that was full moves its selection, and then it moves to the slot
                // just cleared, as the only gap. For example, with three full slots, clearing slot
                // 1 sets selectedIndex to 1; with gaps already present the selection stays put.
                boolean isAllFilled = isAllFilled();
                inserted.clearMedia();

                if (isAllFilled) {
                    updateFirstEmptyIndex(timeLine.getListBean());
                }

                updateMediaViewTypes(timeLine.getListBean());
                timeLine.refreshAllClips();

                notifyMediaListUpdated(timeLine.getListBean());

                updateConfirmState();
            }

            @Override
            public void onMediaReplaced(MediaModel target, MediaModel media) {
                swapMedia(target, media);
            }

            @Override
            public void onMediaMoved(MediaModel media, int index) {
                LogUtilsV2.d("MediaTemplateEditBoardView : item click");

                // The timeline reports taps through this callback, and selectItem turns them into
                // a new selection.
                selectItem(media, index);
            }
        });

        loadTemplateList();
    }

    @Override
    public void clearMediaItem(MediaModel media) {
        // Uses the same order as the insert callback: fullness is read before super.clearMediaItem
        // and clearMedia empty the slot.
        boolean isAllFilled = isAllFilled();
        super.clearMediaItem(media);
        media.clearMedia();

        if (isAllFilled) {
            updateFirstEmptyIndex(timeLine.getListBean());
        }

        updateMediaViewTypes(timeLine.getListBean());
        timeLine.refreshAllClips();

        notifyMediaListUpdated(timeLine.getListBean());

        updateConfirmState();
    }


    @Override
    public boolean hasMedia(MediaModel media) {
        return containsMedia(media);
    }

    private void selectItem(MediaModel media, int index) {
        // Does nothing unless the pip info has a limit-click text, so that text also switches slot
        // tapping on.
        GalleryConfig config = GalleryManager.getInstance().getConfig();

        if (config == null
                || config.getPipInfo() == null
                || TextUtils.isEmpty(config.getPipInfo().getLimitClickText())) {
            return;
        }

        if (timeLine == null || timeLine.getListBean() == null) {
            return;
        }

        if (index < 0) {
            return;
        }

        // Tapping the slot already selected only shows the limit-click toast. Any other index,
        // filled or empty, becomes the selection, so the next add overwrites that slot.
        if (selectedIndex == index) {
            Toast.makeText(getContext(), config.getPipInfo().getLimitClickText(), Toast.LENGTH_SHORT).show();
            return;
        }

        selectedIndex = index;
        updateMediaViewTypes(timeLine.getListBean());
        timeLine.refreshAllClips();
    }

    private void swapMedia(MediaModel target, MediaModel media) {
        // The copy keeps media's previous state, which the first coverItem call overwrites. The
        // two slots therefore end with exchanged contents while staying at their positions in the
        // list.
        MediaModel cacheMedia = media.copy();
        media.coverItem(target);
        target.coverItem(cacheMedia);

        // A swap may move a gap, so the selection is recomputed; if no slot is empty,
        // selectedIndex keeps its value.
        updateFirstEmptyIndex(timeLine.getListBean());
        updateMediaViewTypes(timeLine.getListBean());
        timeLine.refreshAllClips();
        notifyMediaListUpdated(timeLine.getListBean());
        updateConfirmState();
    }


    @Override
    public void onMediaChanged(MediaModel p) {
        super.onMediaChanged(p);
        if (timeLine == null || p == null) {
            return;
        }

        // Each media reported as changed is written into the selected slot, subject to
        // canAddMediaItem.
        addMediaItem(p, false);
    }


    /**
     * Maps a slot to a view type: 0 is filled and unselected, 1 filled and selected, 2 empty and
     * unselected, 3 empty and selected. With selectedIndex at Integer.MAX_VALUE no index matches
     * it, so slots only get 0 or 2.
     */
    private void updateMediaViewType(MediaModel media, int index) {
        GalleryConfig config = GalleryManager.getInstance().getConfig();

        if (media == null) {
            return;
        }

        // Without a config or gallery type, or with a negative index or selection, every slot gets
        // 0, the same code as a filled unselected slot.
        if (config == null || config.getGalleryType() == null || index < 0 || selectedIndex < 0) {
            media.setMediaViewType(0);
            return;
        }

        //空且未选中
        if (TextUtils.isEmpty(media.getFilePath()) && index != selectedIndex) {
            media.setMediaViewType(2);
            return;
        }

        //非空且未选中
        if (!TextUtils.isEmpty(media.getFilePath()) && index != selectedIndex) {
            media.setMediaViewType(0);
            return;
        }

        //非空且选中
        if (!TextUtils.isEmpty(media.getFilePath()) && index == selectedIndex) {
            media.setMediaViewType(1);
            return;
        }

        //空且选中
        if (TextUtils.isEmpty(media.getFilePath()) && index == selectedIndex) {
            media.setMediaViewType(3);
        }
    }


    /**
     * Only a non-empty configured list is loaded. The slot whose id equals chooseId is
     * preselected; if it is absent, indexOfMediaId gives -2 and setMediaList picks the first empty
     * slot.
     */
    private void loadTemplateList() {
        GalleryConfig config = GalleryManager.getInstance().getConfig();

        if (config == null
                || config.getPipInfo() == null
                || config.getPipInfo().getList() == null
                || config.getPipInfo().getList().size() == 0) {
            return;
        }

        MediaTemplatePipInfo info = config.getPipInfo();

        setMediaList(info.getList(), indexOfMediaId(info.getList(), info.getChooseId()));
    }


    /**
     * 向模板Board中添加Media
     *
     * @param media 需要添加的Media
     */
    @Override
    public void addMediaItem(MediaModel media, boolean isReplace) {
        if (!canAddMediaItem()) {
            return;
        }

        if (media.getDuration() < 0) {
            return;
        }

        // Counted before filling. Exactly 1 means this media fills the last gap, unless a filled
        // slot was picked, in which case the remaining empty slot is selected again.
        int lastEmptyCount = countEmptySlots();

        List<MediaModel> mediaModels = timeLine.getListBean();
        if (mediaModels == null || mediaModels.size() == 0) {
            return;
        }

        //是否只剩最后一个空元素
        boolean isLastMediaItem = lastEmptyCount == 1;

        boolean isAllFilled = isAllFilled();

        MediaModel selectedMediaModel = timeLine.getModelAt(selectedIndex);

        if (selectedMediaModel == null && !isAllFilled) {
            return;
        }

        // Example with three slots, slot 0 filled and selectedIndex 1. The first add takes the
        // else branch, fills slot 1 and moves the selection to slot 2. The next add sees one gap,
        // fills slot 2, and since no gap remains selectedIndex stays Integer.MAX_VALUE. A third
        // add is then refused with the full toast.
        if (isLastMediaItem) { //最后一个
            selectedMediaModel.coverItem(media);
            selectedIndex = Integer.MAX_VALUE;
            updateFirstEmptyIndex(timeLine.getListBean());
        } else { //非最后一个
            // In a full template with a slot tapped, that slot is overwritten and the selection
            // cleared, so each further replacement needs a fresh tap.
            if (isAllFilled && selectedIndex < Integer.MAX_VALUE && selectedIndex >= 0) {
                //已经选择一个位置 但是全满了 就填充到之前的位置
                selectedMediaModel.coverItem(media);
                selectedIndex = Integer.MAX_VALUE;
            } else {
                // Otherwise the selected slot is filled and the selection moves to the first empty
                // slot, which may lie before it.
                selectedMediaModel.coverItem(media);
                updateFirstEmptyIndex(timeLine.getListBean());
            }
        }

        updateMediaViewTypes(timeLine.getListBean());
        timeLine.refreshAllClips();

        notifyMediaListUpdated(timeLine.getListBean());

        updateConfirmState();

        // Scrolls to the empty selected slot if one has view type 3, else to the slot just filled.
        selectTimelineTarget(selectedMediaModel);
    }

    /**
     * 是否能向模板Board中添加Media
     */
    @Override
    public boolean canAddMediaItem() {
        // Both limit texts in the pip info are required. If either is missing, or the selection is
        // negative, every add is refused.
        GalleryConfig config = GalleryManager.getInstance().getConfig();

        if (config == null) {
            return false;
        }

        if (config.getPipInfo() == null
                || TextUtils.isEmpty(config.getPipInfo().getLimitAddText())
                || TextUtils.isEmpty(config.getPipInfo().getLimitFullText())
                || selectedIndex < 0) {
            LogUtilsV2.d(TAG + " : addMediaItem params error");
            return false;
        }

        //当前模板已经满员 且 没有选中的位置 直接返回
        if (isAllFilled() && selectedIndex == Integer.MAX_VALUE) {
            Toast.makeText(getContext(), config.getPipInfo().getLimitFullText(), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    private void updateMediaViewTypes(List<MediaModel> mediaModels) {
        if (mediaModels == null || mediaModels.size() == 0) {
            return;
        }

        for (int i = 0; i < mediaModels.size(); i++) {
            updateMediaViewType(mediaModels.get(i), i);
        }
    }

    /**
     * Returns true as soon as one slot has a file path; a null entry ends the scan with false even
     * if a later slot is filled.
     */
    private boolean hasAnyFilePath(List<MediaModel> assets) {
        if (assets != null && assets.size() != 0) {
            for (MediaModel item : assets) {
                if (item == null) {
                    return false;
                }

                if (!TextUtils.isEmpty(item.getFilePath())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Finds the slot with view type 3, the empty selected one, so it depends on
     * updateMediaViewTypes having run; the scan stops at the first null entry.
     */
    private MediaModel getSelectAddModel() {
        if (timeLine == null) {
            return null;
        }

        List<MediaModel> mediaModels = timeLine.getListBean();

        if (mediaModels == null || mediaModels.size() == 0) {
            return null;
        }

        for (MediaModel media : mediaModels) {
            if (media == null) {
                return null;
            }

            if (3 == media.getMediaViewType()) {
                return media;
            }
        }

        return null;
    }

    private void updateConfirmState() {
        if (timeLine == null || confirmView == null) {
            return;
        }

        List<MediaModel> mediaModels = timeLine.getListBean();
        boolean isNextEnable = hasAnyFilePath(mediaModels);
        // Confirm is enabled once at least one slot is filled, not only when all of them are.
        confirmView.setEnabled(isNextEnable);
    }

    /**
     * Returns -2 for empty input, a blank id, a null entry reached before a match, or no match.
     * setMediaList reads -2 as a request to select the first empty slot.
     */
    private int indexOfMediaId(List<MediaModel> mediaModels, String id) {
        if (mediaModels == null || mediaModels.size() == 0 || TextUtils.isEmpty(id)) {
            return -2;
        }

        for (int i = 0, size = mediaModels.size(); i < size; i++) {
            MediaModel temp = mediaModels.get(i);

            if (temp == null || TextUtils.isEmpty(id)) {
                return -2;
            }

            if (temp.getId().equals(id)) {
                return i;
            }
        }

        return -2;
    }

    /**
     * Selects the first slot with an empty file path. If every slot before a null entry is filled,
     * selectedIndex is left as it was, which is how Integer.MAX_VALUE survives filling the last
     * gap.
     */
    private void updateFirstEmptyIndex(List<MediaModel> mediaModels) {
        if (mediaModels == null || mediaModels.size() == 0) {
            return;
        }

        for (int i = 0; i < mediaModels.size(); i++) {
            MediaModel temp = mediaModels.get(i);
            if (temp == null) {
                return;
            }

            if (TextUtils.isEmpty(temp.getFilePath())) {
                selectedIndex = i;
                return;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gallery_media_templete_pip_board_view_layout;
    }

    private void selectTimelineTarget(MediaModel target) {
        if (timeLine == null) {
            return;
        }

        MediaModel selectMedia = getSelectAddModel();

        if (selectMedia == null) {
            timeLine.scrollToClip(target);
        } else {
            timeLine.scrollToClip(selectMedia);
        }
    }

    /**
     * Returns false whenever the limit-full text is missing, so without it the template never
     * counts as full; a null entry counts as empty.
     */
    private boolean isAllFilled() {
        GalleryConfig config = GalleryManager.getInstance().getConfig();

        if (config == null
                || config.getPipInfo() == null
                || TextUtils.isEmpty(config.getPipInfo().getLimitFullText())) {
            return false;
        }

        if (timeLine == null || timeLine.getListBean() == null || timeLine.getListBean().size() == 0) {
            return false;
        }

        for (MediaModel model : timeLine.getListBean()) {
            if (model == null || TextUtils.isEmpty(model.getFilePath())) {
                return false;
            }
        }

        return true;
    }


    /**
     * Used for index -1: the list is not shown as the board's list; its first element is added
     * through addMediaItem into the selected slot.
     */
    private void selectFirstMedia(List<MediaModel> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        MediaModel temp = list.get(0);

        if (temp == null) {
            return;
        }

        addMediaItem(temp, false);
    }

    /**
     * Counts null entries and entries without a file path as empty, and returns 0 without the
     * limit-full text, in line with isAllFilled.
     */
    private int countEmptySlots() {
        GalleryConfig config = GalleryManager.getInstance().getConfig();

        if (config == null
                || config.getPipInfo() == null
                || TextUtils.isEmpty(config.getPipInfo().getLimitFullText())) {
            return 0;
        }

        if (timeLine == null || timeLine.getListBean() == null || timeLine.getListBean().size() == 0) {
            return 0;
        }

        int num = 0;
        for (MediaModel model : timeLine.getListBean()) {
            if (model == null || TextUtils.isEmpty(model.getFilePath())) {
                num++;
            }
        }
        return num;
    }

    @Override
    public void setMediaList(final List<MediaModel> list, int romoveIndex) {
        if (list == null) {
            return;
        }

        // romoveIndex picks the mode: -1 adds the list's first media, -2 selects the first empty
        // slot, and any other value becomes selectedIndex directly.
        if (-1 == romoveIndex) {
            //添加第一个元素
            selectFirstMedia(list);
            return;
        }

        if (-2 == romoveIndex) {
            updateFirstEmptyIndex(list);
        } else {
            selectedIndex = romoveIndex;
        }

        updateMediaViewTypes(list);
        timeLine.setClipList(list);

        notifyMediaListUpdated(list);

        updateConfirmState();

        // Centering happens only for indexes 1 to size-1, for example 2 in a list of four; 0, -2
        // and out-of-range values skip it. The centerClip call is posted 200 ms later rather than
        // made inside this call.
        if (romoveIndex <= 0 || romoveIndex >= list.size()) {
            return;
        }

        final MediaModel model = list.get(romoveIndex);

        if (model == null) {
            return;
        }

        timeLine.postDelayed(new Runnable() {
            @Override
            public void run() {
                timeLine.centerClip(model);
            }
        }, 200);
    }

    @Override
    public int indexOfMedia(MediaModel p) {
        return findMediaIndex(p);
    }

    /**
     * 判断TimeLine中是否包含媒体内容
     *
     * @param media 需要查找的媒体内容
     * @return true : 已经包含  false : 不包含
     */
    public boolean containsMedia(MediaModel media) {
        // Matches by id, not by identity. The scan stops at the first null entry or entry with a
        // blank id, so slots after it are never compared.
        if (media == null) {
            return false;
        }

        List<MediaModel> mediaModels = timeLine.getListBean();
        int siz = mediaModels.size();
        for (int i = 0; i < siz; i++) {
            MediaModel item = mediaModels.get(i);
            if (item == null || TextUtils.isEmpty(item.getId())) {
                break;
            }

            if (item.getId().equals(media.getId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 查找媒体元素的位置
     *
     * @param media 需要查找的媒体内容
     * @return <p> 找到了返回元素对应的下标, 否则返回-1
     */
    public int findMediaIndex(MediaModel media) {
        // Returns -1 when nothing is loaded, when no id matches, or when a null or blank-id entry
        // comes before the match, as in containsMedia.
        if (media == null || timeLine == null || timeLine.getListBean() == null) {
            return -1;
        }

        List<MediaModel> mediaModels = timeLine.getListBean();
        int siz = mediaModels.size();
        for (int i = 0; i < siz; i++) {
            MediaModel item = mediaModels.get(i);
            if (item == null || TextUtils.isEmpty(item.getId())) {
                break;
            }

            if (item.getId().equals(media.getId())) {
                return i;
            }
        }

        return -1;
    }
}
