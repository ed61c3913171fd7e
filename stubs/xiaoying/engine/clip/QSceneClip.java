// Stand-in for the video engine SDK's scene clip (xiaoying.engine.clip.QSceneClip): a clip whose
// elements are sub-storyboards (picture in picture); see stubs/xiaoying/README.
package xiaoying.engine.clip;

import java.util.ArrayList;
import java.util.List;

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
}
