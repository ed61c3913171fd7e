// Stand-in for the video engine SDK's theme cover data (xiaoying.engine.storyboard.QThemeAddCoverData); see stubs/xiaoying/README.
package xiaoying.engine.storyboard;

public class QThemeAddCoverData {
    private final QThemeText[] textInfo;
    private final boolean cover;

    public QThemeAddCoverData(QThemeText[] textInfo, boolean cover) {
        this.textInfo = textInfo;
        this.cover = cover;
    }

    public QThemeText[] getTextInfo() {
        return textInfo;
    }

    public boolean isCover() {
        return cover;
    }
}
