// Stand-in for the video engine SDK's effect (xiaoying.engine.clip.QEffect): keeps its properties,
// sub-item sources, text-animation attachments and trajectory points; renders nothing.
// See stubs/xiaoying/README.
package xiaoying.engine.clip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xiaoying.engine.base.QStyle;

public class QEffect {
    final Map<Integer, Object> properties = new HashMap<>();
    private final Map<Integer, QEffect> subItems = new HashMap<>();
    private final Map<Integer, QEffectSubItemSource> subItemSources = new HashMap<>();
    private final Map<Integer, Long> textAttachIds = new HashMap<>();
    private final Map<Integer, Integer> textAttachDurations = new HashMap<>();
    private final List<QTrajectoryData> trajectories = new ArrayList<>();

    public static class QEffectSubItemSource {
        public float m_fLayerID;
        public int m_nEffctSubType;
        public int m_nFrameType;
        public QMediaSource m_mediaSource;
        public int m_nEffectMode;
    }

    public static class QEffectTextAttachFileInfo {
        public long templateId;
        public int type;
        public int duration;
        public long designTime;
        public String filePath;
    }

    /**
     * Sub-item types are numbered from 1000 on in the engine; the app's own type numbers map to
     * them one to one.
     */
    public static int getSubItemType(long appType) {
        return (int) (1000 + appType);
    }

    /**
     * Reads a text-animation template's info. The stand-in reads no template content: as a template's
     * type comes from the id its file name carries (QStyle), the kind comes from that id's sub type,
     * in the order the app's Animation tab numbers its pages (SubtitleAnimationPagerAdapter: 0 in (2),
     * 1 loop (1), 2 out (3); any other none, 0), and the design time is the 1000 ms the app gives a
     * template that names none (TemplateIdUtil.getTransitionDuration).
     */
    public static int getTextAttachFileInfo(String filePath, QEffectTextAttachFileInfo info) {
        QStyle style = new QStyle();
        if (filePath == null || info == null || style.create(filePath, null, 0) != 0) {
            return 1;
        }
        int subType = QStyle.QTemplateIDUtils.getTemplateSubType(style.getID());
        style.destroy();
        info.filePath = filePath;
        info.type = subType < 3 ? new int[] {2, 1, 3}[subType] : 0;
        info.designTime = 1000;
        return 0;
    }

    public int getTextAttachFileInfoById(long id, QEffectTextAttachFileInfo info) {
        if (info == null) {
            return 1;
        }
        info.templateId = id;
        for (Map.Entry<Integer, Long> e : textAttachIds.entrySet()) {
            if (e.getValue() == id) {
                info.type = e.getKey();
                Integer d = textAttachDurations.get(e.getKey());
                info.duration = d == null ? 0 : d;
                info.designTime = info.duration;
            }
        }
        return 0;
    }

    public int setProperty(int id, Object value) {
        properties.put(id, value);
        return 0;
    }

    public Object getProperty(int id) {
        return properties.get(id);
    }

    public QEffect getSubItemEffect(int subType, float layerId) {
        return subItems.get(subType);
    }

    public int setSubItemSource(QEffectSubItemSource source) {
        if (source == null) {
            return 1;
        }
        subItemSources.put(source.m_nEffctSubType, source);
        QEffect sub = new QEffect();
        sub.setProperty(4104, source.m_mediaSource);
        subItems.put(source.m_nEffctSubType, sub);
        return 0;
    }

    public int destorySubItemEffect(int subType, float layerId) {
        subItems.remove(subType);
        subItemSources.remove(subType);
        return 0;
    }

    public long getTextAttachID(int type) {
        Long v = textAttachIds.get(type);
        return v == null ? 0L : v;
    }

    public int setTextAttachID(int type, long id) {
        textAttachIds.put(type, id);
        return 0;
    }

    public int getTextAttachDuration(int type) {
        Integer v = textAttachDurations.get(type);
        return v == null ? 0 : v;
    }

    public int setTextAttachDuration(int type, int duration) {
        textAttachDurations.put(type, duration);
        return 0;
    }

    public int insertNewTrajectory(int index, QTrajectoryData data) {
        if (index < 0 || index > trajectories.size()) {
            index = trajectories.size();
        }
        trajectories.add(index, data);
        return 0;
    }

    public int updateTrajectory(int index, QTrajectoryData data) {
        if (index < 0 || index >= trajectories.size()) {
            return 1;
        }
        trajectories.set(index, data);
        return 0;
    }

    public int getTrajectoryCount() {
        return trajectories.size();
    }

    public QTrajectoryData getTrajectory(int index) {
        return index >= 0 && index < trajectories.size() ? trajectories.get(index) : null;
    }

    /**
     * Copies this effect's state into target.
     */
    public int duplicate(QEffect target) {
        if (target == null) {
            return 1;
        }
        target.properties.clear();
        target.properties.putAll(properties);
        target.subItems.clear();
        target.subItems.putAll(subItems);
        target.subItemSources.clear();
        target.subItemSources.putAll(subItemSources);
        target.textAttachIds.clear();
        target.textAttachIds.putAll(textAttachIds);
        target.textAttachDurations.clear();
        target.textAttachDurations.putAll(textAttachDurations);
        target.trajectories.clear();
        target.trajectories.addAll(trajectories);
        return 0;
    }

    public int destory() {
        properties.clear();
        subItems.clear();
        subItemSources.clear();
        trajectories.clear();
        return 0;
    }

    /** Stand-in internals: the effect as JSON for a saved project. */
    public org.json.JSONObject toJson() throws org.json.JSONException {
        org.json.JSONObject o = new org.json.JSONObject();
        o.put("props", xiaoying.engine.base.QValueCodec.encodeMap(properties));
        org.json.JSONObject ids = new org.json.JSONObject();
        for (Map.Entry<Integer, Long> e : textAttachIds.entrySet()) {
            ids.put(String.valueOf(e.getKey()), e.getValue());
        }
        o.put("attachIds", ids);
        org.json.JSONObject durs = new org.json.JSONObject();
        for (Map.Entry<Integer, Integer> e : textAttachDurations.entrySet()) {
            durs.put(String.valueOf(e.getKey()), e.getValue());
        }
        o.put("attachDurations", durs);
        return o;
    }

    /** Stand-in internals: an effect read back from a saved project. */
    public static QEffect fromJson(org.json.JSONObject o) throws org.json.JSONException {
        QEffect e = new QEffect();
        xiaoying.engine.base.QValueCodec.decodeMap(o.optJSONObject("props"), e.properties);
        org.json.JSONObject ids = o.optJSONObject("attachIds");
        if (ids != null) {
            java.util.Iterator<String> it = ids.keys();
            while (it.hasNext()) {
                String k = it.next();
                e.textAttachIds.put(Integer.parseInt(k), ids.getLong(k));
            }
        }
        org.json.JSONObject durs = o.optJSONObject("attachDurations");
        if (durs != null) {
            java.util.Iterator<String> it = durs.keys();
            while (it.hasNext()) {
                String k = it.next();
                e.textAttachDurations.put(Integer.parseInt(k), durs.getInt(k));
            }
        }
        return e;
    }
}
