// Stand-in for the video engine SDK's theme text data (xiaoying.engine.storyboard.QThemeAddTextData); see stubs/xiaoying/README.
package xiaoying.engine.storyboard;

public class QThemeAddTextData {
    private final QThemeText[] textInfo;

    public QThemeAddTextData(QThemeText[] textInfo) {
        this.textInfo = textInfo;
    }

    public QThemeText[] getTextInfo() {
        return textInfo;
    }
}
