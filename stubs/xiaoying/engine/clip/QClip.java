// Stand-in for the video engine SDK's clip (xiaoying.engine.clip.QClip): keeps its properties
// (source, ranges, volume ... by id) and its effects by track and group; decodes and renders
// nothing, so key frames and thumbnails come back blank. See stubs/xiaoying/README.
package xiaoying.engine.clip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.QRange;
import xiaoying.utils.QBitmap;

public class QClip {
    /** Property ids the stand-in reads itself. */
    public static final int PROP_CLIP_TYPE = 12289;
    public static final int PROP_CLIP_SOURCE = 12290;
    public static final int PROP_CLIP_VIDEO_INFO = 12291;
    public static final int PROP_CLIP_RANGE = 12292;
    public static final int PROP_CLIP_SPEED = 12293;
    public static final int PROP_CLIP_SRC_RANGE = 12318;

    final Map<Integer, Object> properties = new HashMap<>();
    final List<QEffect> effects = new ArrayList<>();
    final Map<QEffect, int[]> effectSlots = new HashMap<>();
    private QEngine engine;
    private boolean thumbnailManager;

    public QClip() {
    }

    public int init(QEngine engine, QMediaSource source) {
        this.engine = engine;
        if (source != null) {
            properties.put(PROP_CLIP_SOURCE, source);
        }
        return 0;
    }

    public int unInit() {
        properties.clear();
        effects.clear();
        effectSlots.clear();
        return 0;
    }

    public int setProperty(int id, Object value) {
        if (id == PROP_CLIP_SPEED && value instanceof Float && (Float) value > 0f) {
            // The trim range is in played time: a new time scale (1 / speed) re-times it.
            Object old = properties.get(PROP_CLIP_SPEED);
            float ratio = (Float) value / (old instanceof Float && (Float) old > 0f ? (Float) old : 1f);
            int length = getRealVideoDuration();
            Object r = properties.get(PROP_CLIP_RANGE);
            int start = r instanceof QRange ? ((QRange) r).get(0) : 0;
            properties.put(PROP_CLIP_RANGE, new QRange(Math.round(start * ratio), Math.round(length * ratio)));
        }
        properties.put(id, value);
        return 0;
    }

    public Object getProperty(int id) {
        return properties.get(id);
    }

    /**
     * Copies this clip's properties and effects into target.
     */
    public int duplicate(QClip target) {
        if (target == null) {
            return 1;
        }
        target.engine = engine;
        target.properties.clear();
        target.properties.putAll(properties);
        target.effects.clear();
        target.effectSlots.clear();
        for (QEffect e : effects) {
            QEffect copy = new QEffect();
            e.duplicate(copy);
            target.effects.add(copy);
            int[] slot = effectSlots.get(e);
            target.effectSlots.put(copy, slot == null ? new int[]{0, 0} : slot.clone());
        }
        return 0;
    }

    /** Length of the used part in ms as played: the trim range's length, else the source range's, else the file's. */
    public int getRealVideoDuration() {
        Object r = properties.get(PROP_CLIP_RANGE);
        if (r instanceof QRange && ((QRange) r).get(1) > 0) {
            return ((QRange) r).get(1);
        }
        Object s = properties.get(PROP_CLIP_SRC_RANGE);
        if (s instanceof QRange && ((QRange) s).get(1) > 0) {
            return ((QRange) s).get(1);
        }
        Object info = properties.get(PROP_CLIP_VIDEO_INFO);
        return info instanceof xiaoying.engine.base.QVideoInfo ? ((xiaoying.engine.base.QVideoInfo) info).get(11) : 0;
    }

    /** Maps a source range through the clip's speed curve; without a curve it is unchanged. */
    public QRange getCurveRange(QRange range, boolean toSource) {
        return range == null ? null : new QRange(range.get(0), range.get(1));
    }

    public int createThumbnailManager(int width, int height, int mode, boolean keyFrameOnly, boolean reverse) {
        thumbnailManager = true;
        return 0;
    }

    public int destroyThumbnailManager() {
        thumbnailManager = false;
        return 0;
    }

    /** The stand-in decodes no frames: the bitmap stays as it is. */
    public int getKeyframe(QBitmap bitmap, int position, boolean onlyKeyFrame, int flags) {
        return bitmap == null ? 1 : 0;
    }

    public int insertEffect(QEffect effect) {
        if (effect == null) {
            return 1;
        }
        Object track = effect.getProperty(4097);
        Object group = effect.getProperty(4099);
        effects.add(effect);
        effectSlots.put(effect, new int[]{track instanceof Integer ? (Integer) track : 0,
                group instanceof Integer ? (Integer) group : 0});
        return 0;
    }

    public int removeEffect(QEffect effect) {
        effectSlots.remove(effect);
        return effects.remove(effect) ? 0 : 1;
    }

    public int getEffectCount() {
        return effects.size();
    }

    public QEffect getEffect(int index) {
        return index >= 0 && index < effects.size() ? effects.get(index) : null;
    }

    private List<QEffect> byGroup(int track, int group) {
        List<QEffect> list = new ArrayList<>();
        for (QEffect e : effects) {
            int[] slot = effectSlots.get(e);
            int g = slot == null ? 0 : slot[1];
            Object pg = e.getProperty(4099);
            if (pg instanceof Integer) {
                g = (Integer) pg;
            }
            if (g == group && (track < 0 || slot == null || slot[0] == track || track == 0)) {
                list.add(e);
            }
        }
        return list;
    }

    public int getEffectCountByGroup(int track, int group) {
        return byGroup(track, group).size();
    }

    public QEffect getEffectByGroup(int track, int group, int index) {
        List<QEffect> list = byGroup(track, group);
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public QEngine getEngine() {
        return engine;
    }

    /** Stand-in internals: the clip as JSON for a saved project. */
    public org.json.JSONObject toJson() throws org.json.JSONException {
        org.json.JSONObject o = new org.json.JSONObject();
        o.put("scene", this instanceof QSceneClip);
        o.put("props", xiaoying.engine.base.QValueCodec.encodeMap(properties));
        org.json.JSONArray arr = new org.json.JSONArray();
        for (QEffect e : effects) {
            org.json.JSONObject eo = e.toJson();
            int[] slot = effectSlots.get(e);
            eo.put("track", slot == null ? 0 : slot[0]);
            eo.put("group", slot == null ? 0 : slot[1]);
            arr.put(eo);
        }
        o.put("effects", arr);
        return o;
    }

    /** Stand-in internals: a clip read back from a saved project. */
    public static QClip fromJson(org.json.JSONObject o, QEngine engine) throws org.json.JSONException {
        QClip clip = o.optBoolean("scene") ? new QSceneClip() : new QClip();
        clip.engine = engine;
        xiaoying.engine.base.QValueCodec.decodeMap(o.optJSONObject("props"), clip.properties);
        org.json.JSONArray arr = o.optJSONArray("effects");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                org.json.JSONObject eo = arr.getJSONObject(i);
                QEffect e = QEffect.fromJson(eo);
                clip.effects.add(e);
                clip.effectSlots.put(e, new int[]{eo.optInt("track"), eo.optInt("group")});
            }
        }
        return clip;
    }
}
