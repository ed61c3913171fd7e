// Stand-in for the video engine SDK's cover clip (xiaoying.engine.cover.QCover): a clip with title text slots; see stubs/xiaoying/README.
package xiaoying.engine.cover;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.base.QBubbleTextSource;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;

public class QCover extends QClip {
    private final List<QBubbleTextSource> titles = new ArrayList<>();
    private final List<QEffect> titleEffects = new ArrayList<>();

    public int getTitleCount() {
        return titles.size();
    }

    public QBubbleTextSource getTitle(int index) {
        return index >= 0 && index < titles.size() ? titles.get(index) : null;
    }

    public int setTitle(int index, QBubbleTextSource source) {
        if (index < 0) {
            return 1;
        }
        while (titles.size() <= index) {
            titles.add(null);
            titleEffects.add(new QEffect());
        }
        titles.set(index, source);
        return 0;
    }

    public QEffect getTitleEffect(int index) {
        return index >= 0 && index < titleEffects.size() ? titleEffects.get(index) : null;
    }

    public QTitleInfo getTitleDefaultInfo(int index, String localeCode) {
        return new QTitleInfo();
    }

    // The engine's locale code as LocaleCodeUtil.getLocaleCode gives it (editor PlayerController2).
    public QTitleInfo getTitleDefaultInfo(int index, int localeCode) {
        return getTitleDefaultInfo(index, String.valueOf(localeCode));
    }
}
