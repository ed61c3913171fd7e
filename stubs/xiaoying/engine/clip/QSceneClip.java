// Stand-in for the video engine SDK's scene clip (xiaoying.engine.clip.QSceneClip): a clip whose
// elements are sub-storyboards (picture in picture); see stubs/xiaoying/README.
package xiaoying.engine.clip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xiaoying.engine.storyboard.QStoryboard;

public class QSceneClip extends QClip {
    private final List<QStoryboard> elements = new ArrayList<>();

    public int getElementCount() {
        return elements.size();
    }

    /** Copies element index's storyboard into target. */
    public int getElementSource(int index, QStoryboard target) {
        if (index < 0 || index >= elements.size() || target == null) {
            return 1;
        }
        return elements.get(index).duplicate(target);
    }

    public int setElementSource(int index, QStoryboard source) {
        if (source == null || index < 0) {
            return 1;
        }
        QStoryboard copy = new QStoryboard();
        source.duplicate(copy);
        while (elements.size() <= index) {
            elements.add(new QStoryboard());
        }
        elements.set(index, copy);
        return 0;
    }

    private long templateId;

    /** Id of the scene template the clip was made from. */
    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    private final Map<Integer, Boolean> elementFlags = new HashMap<>();
    private final Map<Integer, xiaoying.utils.QRect> elementCrops = new HashMap<>();

    /** The live storyboard of element index (null when there is none); changes to it stay. */
    public QStoryboard getElement(int index) {
        return index < 0 || index >= elements.size() ? null : elements.get(index);
    }

    public int setElementFlag(int index, boolean flag) {
        if (index < 0 || index >= elements.size()) {
            return 1;
        }
        elementFlags.put(index, flag);
        return 0;
    }

    public boolean getElementFlag(int index) {
        Boolean flag = elementFlags.get(index);
        return flag != null && flag;
    }

    public int setElementCropRegion(int index, xiaoying.utils.QRect rect) {
        if (index < 0 || index >= elements.size() || rect == null) {
            return 1;
        }
        elementCrops.put(index, new xiaoying.utils.QRect(rect.left, rect.top, rect.right, rect.bottom));
        return 0;
    }

    public xiaoying.utils.QRect getElementCropRegion(int index) {
        xiaoying.utils.QRect r = elementCrops.get(index);
        return r == null ? null : new xiaoying.utils.QRect(r.left, r.top, r.right, r.bottom);
    }
}
