/*
 * Turns media picked in the gallery and returned in an Intent into engine clip models, then copies
 * edited clip data back onto existing clips that share the same unique id. Plain conversion uses
 * toSimpleClipModel and the project's default effects. The fill path first runs fillEmptyClips,
 * which asks findFillerClip for a usable clip for each slot that has no file path, or else gives
 * the slot a default image sized to its kit duration; toClipModelsWithFill then stretches image
 * clips to that duration. The class also launches the gallery and builds an end-film image clip.
 * It guards deletion as well: canDeleteClip gates deleteClip, which either asks for confirmation
 * or executes a ClipInsert straight away.
 */
package com.taltalia.myeditor.editorx.board.clip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.Toast;

import com.taltalia.mobile.engine.assets.EngineAssets;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.model.effect.EffectPropData;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.util.FileTypeUtils;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editorx.board.kit.state.KitState;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editor.gallery.GalleryRouter;
import com.taltalia.myeditor.sdk.clipedit.ClipInsert;
import com.taltalia.myeditor.xyui.dialog.ActionListener;
import com.taltalia.myeditor.xyui.dialog.XYCommonDialog;
import com.weldelix.gallery.model.MediaSpeedInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static helpers; the class keeps no state between calls.
 */
public class ClipUtils {


    /**
     * Looks for a clip to fill an empty one: an image, or a video whose length times four covers the kit duration.
     */
    public static TrimedClipItemDataModel findFillerClip(List<TrimedClipItemDataModel>allClips, int iIndex, KitState state, TrimedClipItemDataModel emptyClip){
        // The list holds only candidates that have a file path, so a result here is always a real
        // media clip.
        int size = allClips.size();
        // The search starts at iIndex modulo the size and wraps, so it visits every clip once and
        // successive empty slots begin at different clips. An empty list has no filler.
        if (size == 0) {
            return null;
        }
        int start = iIndex % size;
        for (int i = start; i < start + size; i++) {
            int index = i % size;
            TrimedClipItemDataModel tempItemData = allClips.get(index);
            // Any image qualifies at once, whatever its length, because toClipModelsWithFill later
            // resizes image clips to the slot duration.
            if (FileTypeUtils.IsImageFileType(FileTypeUtils.GetFileMediaType(tempItemData.mRawFilePath))) {
                return tempItemData;
            } else {
                // A video qualifies when four times its usable length reaches the slot's kit
                // duration; for example, a slot of 2000 accepts a 500-long video but rejects a
                // 499-long one.
                int kitDuration = (int) state.getDurationById(emptyClip.mId);
                // When a trim range is set it is measured instead of the raw range.
                if (tempItemData.mTrimVeRange != null) {
                    if (tempItemData.mTrimVeRange.getmTimeLength() * 4 >= kitDuration) {
                        return tempItemData;
                    }
                } else if (tempItemData.mVeRangeInRawVideo.getmTimeLength() * 4 >= kitDuration) {
                    return tempItemData;
                }
            }
        }

        // Reached when no candidate is an image and every video is too short; the caller then
        // falls back to the default image.
        return null;
    }

    /**
     * Replaces empty clips with filler clips; if there is one or more empty clip, return true, else return false
     */
    public static boolean fillEmptyClips(List<TrimedClipItemDataModel> allClips,KitState state) {
        // Splits the non-null items into candidates, which have a path, and slots, whose path is
        // null or empty; null entries are skipped and stay in allClips unchanged.
        List<TrimedClipItemDataModel> clips = new ArrayList<>();
        List<TrimedClipItemDataModel> emptyClips = new ArrayList<>();
        for (TrimedClipItemDataModel tempItemData : allClips) {
            if (tempItemData == null){
                continue;
            }
            if (!TextUtils.isEmpty(tempItemData.mRawFilePath)) {
                clips.add(tempItemData);
            } else {
                emptyClips.add(tempItemData);
            }
        }
        if (emptyClips.size() != 0) {
            int emptyClipsSize = emptyClips.size();
            for (int i = 0; i < emptyClipsSize; i++) {

                // Passing i as the start index rotates the search. With three candidates, slots 0,
                // 1 and 2 start looking at candidates 0, 1 and 2, which spreads the fillers when
                // several are usable.
                TrimedClipItemDataModel filler = findFillerClip(clips, i,state,emptyClips.get(i));
                TrimedClipItemDataModel datamodel = null;
                try {
                    if (filler != null) {
                        // The slot receives the result of clone() rather than the candidate
                        // itself, so one candidate can fill several slots.
                        datamodel = (TrimedClipItemDataModel) filler.clone();
                    } else {
                        // With no filler, the empty item itself is changed first: it gets the
                        // default image path and a raw range from 0 to its kit duration, and is
                        // then cloned.
                        datamodel = emptyClips.get(i);
                        datamodel.mRawFilePath = EngineAssets.getFilesDirPath() + "engine/ini/kit_default.png";
                        datamodel.mVeRangeInRawVideo = new VeRange(0, (int) state.getDurationById(datamodel.mId));
                        datamodel = (TrimedClipItemDataModel) datamodel.clone();
                    }
                    // The replacement takes the slot's id, which toClipModelsWithFill uses to look
                    // up the kit duration.
                    datamodel.setId(emptyClips.get(i).mId);
                    // indexOf, remove and add put the replacement at the slot's position;
                    // remove(Object) deletes the first equal element, the same one indexOf found.
                    int index = allClips.indexOf(emptyClips.get(i));
                    allClips.remove(emptyClips.get(i));
                    allClips.add(index, datamodel);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        return emptyClips.size() > 0;
    }


    /**
     * Returns null when there is no Intent, no extras, or no list or an empty list under the
     * result key; otherwise converts the items without filling and applies the project's default
     * effects.
     */
    public static List<ClipModelV2> getClipsFromIntent(Intent data,EngineProject project) {
        if (data == null || data.getExtras() == null) {
            return null;
        }
        List<TrimedClipItemDataModel> allClips = data.getParcelableArrayListExtra("intent_back_range_list_key");
        if (allClips == null || allClips.isEmpty()) {
            return null;
        }

        return toClipModels(allClips,project);
    }


    /**
     * Uses the same extraction as the project overload, but fills empty template slots from the
     * kit state's durations before converting.
     */
    public static List<ClipModelV2> getClipsFromIntent(Intent data,KitState state) {
        if (data == null || data.getExtras() == null) {
            return null;
        }
        List<TrimedClipItemDataModel> allClips = data.getParcelableArrayListExtra("intent_back_range_list_key");
        if (allClips == null || allClips.isEmpty()) {
            return null;
        }

        return toClipModelsWithFill(allClips,state);
    }

    /**
     * Each model is built by toSimpleClipModel, which ignores the item's id and crop range, and
     * then gets the project default effects from resetClipEffects.
     */
    public static List<ClipModelV2> toClipModels(List<TrimedClipItemDataModel> allClips,EngineProject project) {
        List<ClipModelV2> clips = new ArrayList<>();
        for (TrimedClipItemDataModel itemData : allClips) {
            ClipModelV2 model = toSimpleClipModel(itemData);
            resetClipEffects(project, model);
            clips.add(model);
        }
        return clips;
    }


    public static List<ClipModelV2> toClipModelsWithFill(List<TrimedClipItemDataModel> allClips, KitState state) {
        List<ClipModelV2> clips = new ArrayList<>();
        // fillEmptyClips edits allClips in place, so the loop below works on the filled list.
        boolean hasEmpty = fillEmptyClips(allClips,state);
        if (hasEmpty){
            // Uses the application context, so a toast can be shown without an Activity.
            Context context = VivaBaseApplication.getInstance().getApplicationContext();
            ToastUtils.shortShow(context, context.getString(R.string.xiaoying_template_auto_fill));
        }
        for (TrimedClipItemDataModel itemData : allClips) {
            ClipModelV2 model = toClipModel(itemData);
            // Image clips, including the default filler image, get both trim and source spans set
            // from 0 to their slot's kit duration, for example 0 to 3000 for a 3000 slot. This
            // replaces whatever range the filler carried.
            if (FileTypeUtils.IsImageFileType(FileTypeUtils.GetFileMediaType(model.getClipFilePath()))) {
                model.setClipTrimStart(0);
                model.setClipTrimLength((int) state.getDurationById(model.getUniqueId()));
                model.setSrcStart(0);
                model.setSrcLength((int) state.getDurationById(model.getUniqueId()));
            }
            clips.add(model);
        }
        return clips;
    }

    /**
     * The source span comes from the trim range when present, else from the raw range. The clip
     * trim comes from the crop range when present, else starts at 0 and covers the whole raw
     * length. mVeRangeInRawVideo must be non-null whenever either optional range is missing.
     */
    private static ClipModelV2 toClipModel(TrimedClipItemDataModel itemData) {
        ClipModelV2 model = new ClipModelV2();
        model.setClipFilePath(itemData.mRawFilePath);
        model.setVideo(!itemData.isImage);
        model.setRotateAngle(itemData.mRotate);
        model.cropRect = itemData.cropRect;
        // An empty id leaves the model's own unique id in place.
        if(!TextUtils.isEmpty(itemData.mId)) {
            model.setUniqueId(itemData.mId);
        }
        if (itemData.mTrimVeRange != null) {
            model.setSrcStart(itemData.mTrimVeRange.getmPosition());
            model.setSrcLength(itemData.mTrimVeRange.getmTimeLength());
        } else {
            model.setSrcStart(itemData.mVeRangeInRawVideo.getmPosition());
            model.setSrcLength(itemData.mVeRangeInRawVideo.getmTimeLength());
        }

        if (itemData.mCropRange != null) {
            model.setClipTrimStart(itemData.mCropRange.getmPosition());
            model.setClipTrimLength(itemData.mCropRange.getmTimeLength());
        } else {
            model.setClipTrimStart(0);
            model.setClipTrimLength(itemData.mVeRangeInRawVideo.getmTimeLength());
        }
        return model;
    }

    /**
     * Unlike toClipModel, this copies no id and always trims from 0 over the raw length, ignoring
     * mCropRange, so mVeRangeInRawVideo must be non-null.
     */
    private static ClipModelV2 toSimpleClipModel(TrimedClipItemDataModel itemData) {
        ClipModelV2 model = new ClipModelV2();
        model.setClipFilePath(itemData.mRawFilePath);
        model.setVideo(!itemData.isImage);
        model.setRotateAngle(itemData.mRotate);
        model.cropRect = itemData.cropRect;
        if (itemData.mTrimVeRange != null) {
            model.setSrcStart(itemData.mTrimVeRange.getmPosition());
            model.setSrcLength(itemData.mTrimVeRange.getmTimeLength());
        } else {
            model.setSrcStart(itemData.mVeRangeInRawVideo.getmPosition());
            model.setSrcLength(itemData.mVeRangeInRawVideo.getmTimeLength());
        }
        model.setClipTrimStart(0);
        model.setClipTrimLength(itemData.mVeRangeInRawVideo.getmTimeLength());
        return model;
    }

    public static void openGallery(Activity activity, boolean isFromVideoSquare) {
        // Builds the gallery options and turns them into a route URL for /gallery/entry;
        // isFromVideoSquare becomes the MV project flag.
        GalleryIntentInfo.Builder builder = new GalleryIntentInfo.Builder()
                .setSourceMode(0)
                .setAction(2)
                .setGalleryEnter(0)
                .setNewPrj(false);
        builder.setMvProject(isFromVideoSquare);

        String url = PassThoughUrlGenerator.generateUrl("/gallery/entry", builder.build());
        GalleryRouter.getInstance().launchActivity(activity, url, 24581,false);
    }

    /**
     * Works like openGallery, but also encodes speedInfo into the URL, does not call
     * setGalleryEnter, and launches with code 24585 instead of 24581.
     */
    public static void openGalleryForSpeed(MediaSpeedInfo speedInfo, Activity activity, boolean isFromVideoSquare) {
        GalleryIntentInfo.Builder builder = new GalleryIntentInfo.Builder()
                .setSourceMode(0)
                .setNewPrj(false)
                .setAction(2);
        builder.setMvProject(isFromVideoSquare);

        String url = PassThoughUrlGenerator.generateUrl("/gallery/entry", builder.build(), speedInfo);
        GalleryRouter.getInstance().launchActivity(activity, url, 24585,false);
    }

    /**
     * Builds a still-image clip from the bundled end-film picture, with color effect off and the
     * project's default effects as background data; it does not insert the clip into the timeline.
     */
    public static ClipModelV2 createEndFilmClip(EngineProject project) {
        ClipModelV2 endclip = new ClipModelV2();
        String endfilmfile = EngineAssets.getFilesDirPath() + "engine/ini/vivavideo_default_clip_end_film_pic.png";
        endclip.setClipFilePath(endfilmfile);
        endclip.setVideo(false);
        endclip.setType(ClipModelV2.ClipType.NORMAL);
        EffectPropData[] datas = project.getTimelineModel().getDefaultEffects();
        endclip.setColorEffect(false);
        endclip.setClipBgParamData(datas);
        return endclip;
    }

    /**
     * Does nothing when the project has no default effects. Otherwise it sets entries 5, 6 and 7
     * to 50, 50 and 0, so the array must hold at least eight entries.
     */
    private static void resetClipEffects(EngineProject project, ClipModelV2 model){
        EffectPropData[] datas = project.getTimelineModel().getDefaultEffects();
        if(datas == null) {
            return;
        }
        datas[5].mValue = 50;
        datas[6].mValue = 50;
        datas[7].mValue = 0;
        model.setColorEffect(false);
        model.setClipBgParamData(datas);
    }

    public static void updateClipsFromSource(List<ClipModelV2> updateClips, List<ClipModelV2> sourceClips, KitState state) {

        // Does nothing when either list is null.
        if (updateClips != null && sourceClips != null) {
            for (ClipModelV2 tmpNewClip : updateClips) {
                // Updates without an id are skipped because they cannot be matched.
                if(tmpNewClip == null || tmpNewClip.getUniqueId() == null){
                    continue;
                }
                for (ClipModelV2 tmpOldClip : sourceClips) {
                    // Every source clip with the same id is updated, not just the first; source
                    // clips with a null id never match, since equals is called on the update's id.
                    if (tmpNewClip.getUniqueId().equals(tmpOldClip.getUniqueId())) {
                        tmpOldClip.setClipFilePath(tmpNewClip.getClipFilePath());
                        tmpOldClip.mClipSourceFilePath = tmpNewClip.mClipSourceFilePath;
                        tmpOldClip.setSrcStart(tmpNewClip.getSrcStart());
                        tmpOldClip.setSrcLength(tmpNewClip.getSrcLength());
                        // The kit real length comes from the state, not from the update.
                        tmpOldClip.setKitRealLength((int) state.getDurationById(tmpOldClip.getUniqueId()));
                        tmpOldClip.setClipTrimStart(tmpNewClip.getClipTrimStart());
                        tmpOldClip.setClipTrimLength(tmpNewClip.getClipTrimLength());
                        tmpOldClip.setRotateAngle(tmpNewClip.getRotateAngle());
                        // Builds a new RectF from the update's rectangle, so later changes to one
                        // clip's crop do not show in the other.
                        tmpOldClip.cropRect = new RectF(tmpNewClip.cropRect);
                    }
                }
            }

        }
    }

    /**
     * Shows a toast and stops when canDeleteClip refuses. A clip still on the timeline needs
     * confirmation; otherwise a ClipInsert of a clone at the recorded index runs at once and is
     * logged, with an extra log for an end-film clip.
     */
    public static void deleteClip(EngineProject project, Activity activity, ClipPositionHelper.ClipLocation oldClipInfo) {


        if(!canDeleteClip(project)) {
            ToastUtils.show(activity, R.string.xiaoying_str_edit_clip_delete_toast, Toast.LENGTH_SHORT);
            return;
        }
        if(project.getTimelineModel().containsClip(oldClipInfo.clip)) {
            showDeleteConfirm(project, activity, oldClipInfo);
        }else {
            try {
                project.execute(new ClipInsert(oldClipInfo.index, oldClipInfo.clip.clone()));
                EditorBehaviorLogger.logClipDeletePageEnter("\u955c\u5934\u526a\u8f91\u529f\u80fd");

                if (oldClipInfo.clip!=null && oldClipInfo.clip.isEndClipFilm()){
                    EditorBehaviorLogger.logClipEndDelete();
                }

            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The ClipInsert runs only in onConfirm; cancel, toggle and close do nothing, so dismissing
     * the dialog leaves the project unchanged.
     */
    private static void showDeleteConfirm(EngineProject project, Activity activity, ClipPositionHelper.ClipLocation clipLocation) {
        new XYCommonDialog.CommonDialogBuilder(activity)
                .setDialogType(0)
                .setButtonType(0)
                .setContentText(activity.getString(R.string.xiaoying_editor_clip_del_hint))
                .setPositiveText(activity.getString(R.string.xiaoying_str_com_delete_title))
                .setNegativeText(activity.getString(R.string.xiaoying_str_com_cancel))
                .setListener(new ActionListener() {
                    @Override
                    public void onConfirm() {
                        try {
                            project.execute(new ClipInsert(clipLocation.index, clipLocation.clip.clone()));
                            EditorBehaviorLogger.logClipDeletePageEnter("\u955c\u5934\u526a\u8f91\u529f\u80fd");
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onToggled(boolean checked) {
                    }

                    @Override
                    public void onCloseClick() {
                    }
                })
                .build()
                .showAsync();
    }

    /**
     * More than two clips allow deletion and fewer than two forbid it. With exactly two, deletion
     * is allowed when the clip at the current progress is the end film, or when the last clip is
     * not an end film. Example: one clip plus an end film, with the playhead on the clip, returns
     * false.
     */
    public static boolean canDeleteClip(EngineProject project) {
        List<ClipModelV2> clipList = project.getTimelineModel().getClipList();
        if (clipList.size() > 2) {
            return true;
        }
        if (clipList.size() < 2) {
            return false;
        }
        // The location can be null, for example when no clip is at the current progress; the check
        // then falls through to the last-clip test.
        ClipPositionHelper.ClipLocation clipInfo = ClipPositionHelper.findClipAtCurrentProgress(project);
        if (clipInfo != null && clipInfo.clip.isEndClipFilm()) {
            return true;
        }
        final boolean isEndFilm = clipList.get(clipList.size() - 1).isEndClipFilm();
        return !isEndFilm;
    }
}
