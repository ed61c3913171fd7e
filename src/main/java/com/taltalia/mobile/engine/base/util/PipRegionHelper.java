package com.taltalia.mobile.engine.base.util;

import android.graphics.Rect;

import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.PIPRegionControlModel;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.clip.QSceneClip;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QRect;

/**
 * Picture-in-picture scene clips: a scene clip on the storyboard holds one element (a small
 * storyboard) per region; these helpers read and change the regions' clips, crops and flags.
 */
public class PipRegionHelper {

    /** The scene clip at that index of the storyboard, or null when that clip is not a scene. */
    public static QSceneClip getSceneClip(QStoryboard storyboard, int index) {
        if (storyboard == null || index < 0 || index >= storyboard.getClipCount()) {
            return null;
        }
        QClip clip = storyboard.getClip(index);
        return clip instanceof QSceneClip ? (QSceneClip) clip : null;
    }

    /** The (first) clip of region index; changes to it stay in the scene. */
    public static QClip getClipAt(QSceneClip scene, int index) {
        QStoryboard element = scene == null ? null : scene.getElement(index);
        return element == null || element.getClipCount() == 0 ? null : element.getClip(0);
    }

    public static QClip getSubClip(QSceneClip scene, int index) {
        return getClipAt(scene, index);
    }

    public static boolean updateElementFlag(QSceneClip scene, int index, boolean flag) {
        return scene != null && scene.setElementFlag(index, flag) == 0;
    }

    public static boolean updateCrop(QSceneClip scene, int index, Rect rect) {
        if (scene == null || rect == null) {
            return false;
        }
        return scene.setElementCropRegion(index, new QRect(rect.left, rect.top, rect.right, rect.bottom)) == 0;
    }

    public static QRect getCropRegion(QSceneClip scene, int index) {
        return scene == null ? null : scene.getElementCropRegion(index);
    }

    /** The clips of region index as trimmed-clip models (source path and used range). */
    public static List<TrimedClipItemDataModel> getClips(QSceneClip scene, int index) {
        List<TrimedClipItemDataModel> list = new ArrayList<>();
        QStoryboard element = scene == null ? null : scene.getElement(index);
        if (element == null) {
            return list;
        }
        for (int i = 0; i < element.getClipCount(); i++) {
            QClip clip = element.getClip(i);
            TrimedClipItemDataModel model = new TrimedClipItemDataModel();
            Object source = clip.getProperty(QClip.PROP_CLIP_SOURCE);
            if (source instanceof QMediaSource && ((QMediaSource) source).getSource() instanceof String) {
                model.mRawFilePath = (String) ((QMediaSource) source).getSource();
            }
            Object range = clip.getProperty(QClip.PROP_CLIP_RANGE);
            if (range instanceof QRange) {
                model.mTrimVeRange = new VeRange(((QRange) range).get(0), ((QRange) range).get(1));
            }
            list.add(model);
        }
        return list;
    }

    /** Puts the model's file and trim range on the first clip of region index. */
    public static boolean updateClipModel(QSceneClip scene, int index, TrimedClipItemDataModel model) {
        if (scene == null || model == null) {
            return false;
        }
        QStoryboard element = scene.getElement(index);
        if (element == null) {
            element = new QStoryboard();
            if (scene.setElementSource(index, element) != 0) {
                return false;
            }
            element = scene.getElement(index);
        }
        QClip clip = getClipAt(scene, index);
        if (clip == null) {
            clip = new QClip();
            element.insertClip(clip, 0);
        }
        if (model.mRawFilePath != null) {
            clip.setProperty(QClip.PROP_CLIP_SOURCE, new QMediaSource(model.isImage ? 1 : 0, false, model.mRawFilePath));
        }
        if (model.mTrimVeRange != null) {
            clip.setProperty(QClip.PROP_CLIP_RANGE, new QRange(model.mTrimVeRange.getmPosition(), model.mTrimVeRange.getmTimeLength()));
        }
        return true;
    }

    /** Every region storyboard takes the screen (stream) size. */
    public static boolean matchScreenSize(QSceneClip scene, VeMSize size) {
        if (scene == null || size == null) {
            return false;
        }
        for (int i = 0; i < scene.getElementCount(); i++) {
            StoryboardUtils.setStreamSize(scene.getElement(i), size);
        }
        return true;
    }

    /** A new scene clip of the template at path, with the stream size; its regions start empty. */
    public static QSceneClip createTemplateClip(VeMSize streamSize, long templateId, String path) {
        QSceneClip scene = new QSceneClip();
        scene.setProperty(QClip.PROP_CLIP_SOURCE, new QMediaSource(2, false, path));
        scene.setTemplateId(templateId);
        matchScreenSize(scene, streamSize);
        return scene;
    }

    /** Sets the crop region of region index (the preview's pixels, as getPipRegionModels gives it). */
    public static boolean setCropRegion(QSceneClip scene, int index, Rect rect) {
        return updateCrop(scene, index, rect);
    }

    /** Sets a scene clip property (e.g. how the regions' lengths match the scene); 0 on success. */
    public static int matchSceneProperty(QSceneClip scene, int key, int value) {
        if (scene == null) {
            return 1;
        }
        return scene.setProperty(key, value);
    }

    /**
     * One model per region of the scene: its crop region (the whole preview until one is set)
     * and whether a clip was put in it.
     */
    public static List<PIPRegionControlModel> getPipRegionModels(QSceneClip scene, VeMSize previewSize) {
        List<PIPRegionControlModel> list = new ArrayList<>();
        if (scene == null) {
            return list;
        }
        for (int i = 0; i < scene.getElementCount(); i++) {
            QRect crop = scene.getElementCropRegion(i);
            Rect region;
            if (crop != null) {
                region = new Rect(crop.left, crop.top, crop.right, crop.bottom);
            } else if (previewSize != null) {
                region = new Rect(0, 0, previewSize.width, previewSize.height);
            } else {
                region = new Rect();
            }
            list.add(new PIPRegionControlModel(i, region, getClipAt(scene, i) != null));
        }
        return list;
    }
}
