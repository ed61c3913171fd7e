// Stand-in for the video engine SDK's project summary (xiaoying.engine.storyboard.QProjectData); see stubs/xiaoying/README.
package xiaoying.engine.storyboard;

public class QProjectData {
    public QProjectMediaInfo[] mediaInfos;
    public String projectID;
    public long[] templates;
    public long themeID;

    public static class QProjectMediaInfo {
        public String strFilePath;
        public int mediaType;
    }
}
