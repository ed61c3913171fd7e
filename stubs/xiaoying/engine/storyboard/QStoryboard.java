// Stand-in for the video engine SDK's storyboard (xiaoying.engine.storyboard.QStoryboard): an
// ordered list of clips, a data clip for storyboard-wide effects, properties by id and a theme.
// Durations and clip positions are worked out from the clips' ranges. saveProject writes the
// state as JSON to the project file and loadProject reads it back; session listeners hear the
// result off the calling thread, as from the engine. Nothing is rendered. See stubs/xiaoying/README.
package xiaoying.engine.storyboard;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.IQSessionStateListener;
import xiaoying.engine.base.QEngineCallbacks;
import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QValueCodec;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QMediaSource;

public class QStoryboard {
    /** Error code of a project file that is missing or unreadable. */
    public static final int ERR_LOAD = 0x8fe001;

    private QEngine engine;
    private final List<QClip> clips = new ArrayList<>();
    private QClip dataClip = new QClip();
    private final Map<Integer, Object> properties = new HashMap<>();
    private String themePath;
    private long themeId;
    private String projectId;
    private IQThemeOperationListener themeOperationListener;

    public int init(QEngine engine, IQSessionStateListener listener) {
        this.engine = engine;
        this.dataClip.init(engine, null);
        return 0;
    }

    public int unInit() {
        clips.clear();
        dataClip = new QClip();
        properties.clear();
        return 0;
    }

    public QEngine getEngine() {
        return engine;
    }

    public int setProperty(int id, Object value) {
        properties.put(id, value);
        return 0;
    }

    public Object getProperty(int id) {
        return properties.get(id);
    }

    public QClip getDataClip() {
        return dataClip;
    }

    public int getClipCount() {
        return clips.size();
    }

    public QClip getClip(int index) {
        return index >= 0 && index < clips.size() ? clips.get(index) : null;
    }

    public int insertClip(QClip clip, int index) {
        if (clip == null) {
            return 1;
        }
        if (index < 0 || index > clips.size()) {
            index = clips.size();
        }
        clips.add(index, clip);
        return 0;
    }

    public int removeClip(QClip clip) {
        return clips.remove(clip) ? 0 : 1;
    }

    public int moveClip(QClip clip, int index) {
        if (!clips.remove(clip)) {
            return 1;
        }
        return insertClip(clip, index);
    }

    public int getIndexByClip(QClip clip) {
        return clips.indexOf(clip);
    }

    /** A clip's played length: its used length (its trim range is in played time). */
    private static int clipLength(QClip clip) {
        return clip == null ? 0 : clip.getRealVideoDuration();
    }

    /** Total length in ms: the clips' lengths one after the other. */
    public int getDuration() {
        int d = 0;
        for (QClip c : clips) {
            d += clipLength(c);
        }
        return d;
    }

    public QClipPosition GetClipPositionByIndex(int index) {
        return new QClipPosition(index, 0);
    }

    /** Start time in the storyboard of the clip the position names, plus its offset. */
    public int GetTimeByClipPosition(QClipPosition position) {
        if (position == null) {
            return 0;
        }
        int t = 0;
        for (int i = 0; i < position.clipIndex && i < clips.size(); i++) {
            t += clipLength(clips.get(i));
        }
        return t + position.position;
    }

    /** The transition after clip index: it starts where the next clip starts; no length is mixed. */
    public QRange getTransitionTimeRange(int index) {
        return new QRange(GetTimeByClipPosition(new QClipPosition(index + 1, 0)), 0);
    }

    /** Copies this storyboard (clips, data clip, properties, theme) into target. */
    public int duplicate(QStoryboard target) {
        if (target == null) {
            return 1;
        }
        target.engine = engine;
        target.clips.clear();
        for (QClip c : clips) {
            QClip copy = c instanceof xiaoying.engine.clip.QSceneClip ? new xiaoying.engine.clip.QSceneClip() : new QClip();
            c.duplicate(copy);
            target.clips.add(copy);
        }
        QClip data = new QClip();
        dataClip.duplicate(data);
        target.dataClip = data;
        target.properties.clear();
        target.properties.putAll(properties);
        target.themePath = themePath;
        target.themeId = themeId;
        target.projectId = projectId;
        return 0;
    }

    public void setThemeOperationListener(IQThemeOperationListener listener) {
        this.themeOperationListener = listener;
    }

    /** Keeps the theme path; the stand-in has no theme content to add, so no operations follow. */
    public int applyTheme(String path, IQSessionStateListener listener) {
        if (path == null) {
            return 1;
        }
        themePath = path;
        QEngineCallbacks.finishAsync(listener, 0, getDuration());
        return 0;
    }

    public String getThemePath() {
        return themePath;
    }

    public long getThemeId() {
        return themeId;
    }

    public void setThemeId(long id) {
        themeId = id;
    }

    /** Media files, project id and theme of the loaded project. */
    public QProjectData fetchProjectData() {
        QProjectData data = new QProjectData();
        List<QProjectData.QProjectMediaInfo> infos = new ArrayList<>();
        for (QClip c : clips) {
            Object src = c.getProperty(QClip.PROP_CLIP_SOURCE);
            if (src instanceof QMediaSource && ((QMediaSource) src).source instanceof String) {
                QProjectData.QProjectMediaInfo info = new QProjectData.QProjectMediaInfo();
                info.strFilePath = (String) ((QMediaSource) src).source;
                info.mediaType = ((QMediaSource) src).type;
                infos.add(info);
            }
        }
        data.mediaInfos = infos.toArray(new QProjectData.QProjectMediaInfo[0]);
        data.projectID = projectId;
        data.themeID = themeId;
        Set<Long> templates = new LinkedHashSet<>();
        if (themeId != 0) {
            templates.add(themeId);
        }
        long[] arr = new long[templates.size()];
        int i = 0;
        for (Long l : templates) {
            arr[i++] = l;
        }
        data.templates = arr;
        return data;
    }

    public int saveProject(String path, IQSessionStateListener listener) {
        if (path == null) {
            return 1;
        }
        try {
            if (projectId == null) {
                projectId = UUID.randomUUID().toString();
            }
            JSONObject o = new JSONObject();
            o.put("version", 1);
            o.put("projectId", projectId);
            o.put("themeId", themeId);
            if (themePath != null) {
                o.put("themePath", themePath);
            }
            o.put("props", QValueCodec.encodeMap(properties));
            o.put("dataClip", dataClip.toJson());
            JSONArray arr = new JSONArray();
            for (QClip c : clips) {
                arr.put(c.toJson());
            }
            o.put("clips", arr);
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(o.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            android.util.Log.e("QStoryboard", "saveProject failed: " + e);
            return ERR_LOAD;
        }
        QEngineCallbacks.finishAsync(listener, 0, getDuration());
        return 0;
    }

    public int loadProject(String path, IQSessionStateListener listener) {
        int err = read(path);
        if (err != 0) {
            return err;
        }
        QEngineCallbacks.finishAsync(listener, 0, getDuration());
        return 0;
    }

    public int loadProjectData(String path, IQSessionStateListener listener) {
        return loadProject(path, listener);
    }

    private int read(String path) {
        if (path == null || !new File(path).isFile()) {
            return ERR_LOAD;
        }
        try {
            InputStream in = new FileInputStream(path);
            byte[] buf;
            try {
                java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
                byte[] b = new byte[8192];
                int n;
                while ((n = in.read(b)) != -1) {
                    bos.write(b, 0, n);
                }
                buf = bos.toByteArray();
            } finally {
                in.close();
            }
            JSONObject o = new JSONObject(new String(buf, "UTF-8"));
            clips.clear();
            properties.clear();
            projectId = o.optString("projectId", null);
            themeId = o.optLong("themeId");
            themePath = o.optString("themePath", null);
            QValueCodec.decodeMap(o.optJSONObject("props"), properties);
            JSONObject dc = o.optJSONObject("dataClip");
            dataClip = dc != null ? QClip.fromJson(dc, engine) : new QClip();
            JSONArray arr = o.optJSONArray("clips");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    clips.add(QClip.fromJson(arr.getJSONObject(i), engine));
                }
            }
            return 0;
        } catch (Exception e) {
            android.util.Log.e("QStoryboard", "loadProject failed: " + e);
            return ERR_LOAD;
        }
    }
}
