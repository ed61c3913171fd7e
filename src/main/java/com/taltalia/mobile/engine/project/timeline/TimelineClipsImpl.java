package com.taltalia.mobile.engine.project.timeline;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.clip.ClipPosition;
import com.taltalia.mobile.engine.model.effect.EffectPropData;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.clip.TimelineClips;
import com.taltalia.mobile.engine.util.clip.ClipModelFactory;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * The project's clip track, read from the storyboard of the work space (ModifyContext) and
 * re-read after every modify operation. Times are in ms; a clip covers its trimmed (true) length.
 * Audio clips are the data clip's effects of the background-music group (1).
 */
public class TimelineClipsImpl implements TimelineClips {
    private static final int PROP_PATH = 4103;
    private static final int GROUP_BGM = 1;

    private final ModifyContext context;
    private List<ClipModelV2> clips = new ArrayList<>();

    public TimelineClipsImpl(ModifyContext context) {
        this.context = context;
        reload();
    }

    @Override
    public synchronized void reload() {
        List<ClipModelV2> list = new ArrayList<>();
        QStoryboard sb = context.getStoryboard();
        if (sb != null) {
            for (int i = 0; i < sb.getClipCount(); i++) {
                QClip clip = sb.getClip(i);
                if (clip != null) {
                    list.add(ClipModelFactory.createClipModel(sb, clip, i));
                }
            }
        }
        clips = list;
    }

    @Override
    public void onModify(ModifyOperation operation) {
        reload();
    }

    @Override
    public synchronized ClipModelV2 getClipAtTime(long pos) {
        int index = getClipIndexAt((int) pos);
        return index < 0 ? null : clips.get(index);
    }

    @Override
    public synchronized ClipPosition getClipPositionAtTime(long pos) {
        int start = 0;
        for (int i = 0; i < clips.size(); i++) {
            int length = clips.get(i).getClipTrueLength();
            if (pos < start + length || i == clips.size() - 1) {
                ClipPosition position = new ClipPosition(i, clips.get(i).getType());
                position.position = (int) Math.max(0, pos - start);
                return position;
            }
            start += length;
        }
        // No clip there (an empty track): the callers read mClipType at once (ClipTrimEffectAdjuster: UNKNOWN).
        return new ClipPosition(-1, ClipModelV2.ClipType.UNKNOWN);
    }

    @Override
    public synchronized ClipModelV2 getClipByPath(String srcPath) {
        int index = indexOfClipPath(srcPath);
        return index < 0 ? null : clips.get(index);
    }

    @Override
    public synchronized int indexOfClipPath(String srcPath) {
        if (srcPath == null) return -1;
        for (int i = 0; i < clips.size(); i++) {
            if (srcPath.equals(clips.get(i).getClipFilePath())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int indexOfAudioPath(String srcPath) {
        List<QEffect> effects = dataEffects(true);
        for (int i = 0; i < effects.size(); i++) {
            if (srcPath != null && srcPath.equals(effects.get(i).getProperty(PROP_PATH))) {
                return i;
            }
        }
        return -1;
    }

    /** Where the clip with this unique id starts (ms), as the callers read it: a seek to the clip, a trim limit; -1 for none. */
    @Override
    public synchronized int indexOfEffectPath(String uniqueId) {
        int start = 0;
        for (ClipModelV2 clip : clips) {
            if (uniqueId != null && uniqueId.equals(clip.getUniqueId())) {
                return start;
            }
            start += clip.getClipTrueLength();
        }
        return -1;
    }

    @Override
    public synchronized int getClipIndexAt(int timeStamp) {
        int start = 0;
        for (int i = 0; i < clips.size(); i++) {
            start += clips.get(i).getClipTrueLength();
            if (timeStamp < start) {
                return i;
            }
        }
        // At or past the end: the last clip.
        return clips.isEmpty() ? -1 : clips.size() - 1;
    }

    /** There is one clip track (index 0). */
    @Override
    public synchronized List<ClipModelV2> getClipsInTrack(int index) {
        return index == 0 ? new ArrayList<>(clips) : new ArrayList<ClipModelV2>();
    }

    @Override
    public synchronized void clearClips() {
        clips = new ArrayList<>();
    }

    @Override
    public synchronized List<ClipModelV2> getVideoClips() {
        // The clips of the track, pictures too: the callers index it with clip-track indexes.
        return new ArrayList<>(clips);
    }

    @Override
    public List<ClipModelV2> getAudioClips() {
        List<ClipModelV2> list = new ArrayList<>();
        QStoryboard sb = context.getStoryboard();
        if (sb == null) return list;
        for (QEffect effect : dataEffects(true)) {
            ClipModelV2 model = new ClipModelV2();
            Object path = effect.getProperty(PROP_PATH);
            model.setClipFilePath(path instanceof String ? (String) path : null);
            list.add(model);
        }
        return list;
    }

    @Override
    public synchronized List<ClipModelV2> getPictureClips() {
        List<ClipModelV2> list = new ArrayList<>();
        for (ClipModelV2 clip : clips) {
            if (!clip.isVideo()) list.add(clip);
        }
        return list;
    }

    /**
     * A new clip's background parameters, a fresh array each call (id = index, ClipModelV2.convertClipBgData
     * and EffectPosInfo.readClip): no colours, angle, blur or animation, the clip centred at full size.
     */
    @Override
    public EffectPropData[] getEffectProps() {
        EffectPropData[] datas = new EffectPropData[12];
        for (int i = 0; i < datas.length; i++) datas[i] = new EffectPropData(i, 0);
        new com.taltalia.mobile.engine.model.effect.EffectPosInfo().writeClip(datas);
        return datas;
    }

    @Override
    public synchronized VeMSize getSizeAtIndex(int index) {
        if (index < 0 || index >= clips.size()) return null;
        return clips.get(index).getSourceSize();
    }

    @Override
    public synchronized boolean containsClip(ClipModelV2 clipModel) {
        return clipModel != null && clips.contains(clipModel);
    }

    private List<QEffect> dataEffects(boolean audio) {
        List<QEffect> list = new ArrayList<>();
        QStoryboard sb = context.getStoryboard();
        if (sb == null || sb.getDataClip() == null) return list;
        QClip data = sb.getDataClip();
        for (int i = 0; i < data.getEffectCount(); i++) {
            QEffect effect = data.getEffect(i);
            Object group = effect.getProperty(EngineHelper.PROP_GROUP);
            boolean isAudio = group instanceof Integer && (Integer) group == GROUP_BGM;
            if (isAudio == audio) list.add(effect);
        }
        return list;
    }
}
