// Stand-in for the video engine SDK's theme text slot (xiaoying.engine.storyboard.QThemeText); see stubs/xiaoying/README.
package xiaoying.engine.storyboard;

import xiaoying.engine.clip.QMediaSource;

public class QThemeText {
    private final long templateId;
    private QMediaSource textSource;

    public QThemeText(long templateId) {
        this.templateId = templateId;
    }

    public long getTemplateID() {
        return templateId;
    }

    public int setTextSource(QMediaSource source) {
        textSource = source;
        return 0;
    }

    public QMediaSource getTextSource() {
        return textSource;
    }
}
