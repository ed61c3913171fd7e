// Stand-in for the video engine SDK's template reader (xiaoying.engine.base.QStyle). Template ids: the top 8 bits
// are the type (1 theme ...), the next 8 the sub type. The stand-in opens only existing files
// (on disk, or the app's built-in ones "assets_android://<asset path>" through the asset manager
// QStreamAssets was given) and knows no template content: the id comes from the file name the
// app gives templates (16 hex digits, mostly after "0x", + ".xyt"; 0 for other names); names,
// sizes and configurations come back empty; see stubs/xiaoying/README.
package xiaoying.engine.base;

import java.io.File;

import xiaoying.engine.QEngine;
import xiaoying.utils.QSize;
import xiaoying.utils.QStreamAssets;

public class QStyle {
    private long id;
    private String path;

    public static class QTemplateIDUtils {
        private static QEngine engine;

        public static void setEngine(QEngine e) {
            engine = e;
        }

        public static int getTemplateType(long templateId) {
            return (int) ((templateId >>> 56) & 0xFF);
        }

        public static int getTemplateSubType(long templateId) {
            return (int) ((templateId >>> 48) & 0xFF);
        }

        public static boolean isPhotoTemplate(long templateId) {
            return getTemplateSubType(templateId) == 2;
        }
    }

    public static class QAnimatedFrameTemplateInfo {
        public int frameWidth;
        public int frameHeight;
        public int duration;
        public QSize size;
    }

    public static class QEffectPropertyInfo {
        public int id;
        public String name;
        public int min_value;
        public int max_value;
        public int defaultValue;
    }

    public static class QEffectPropertyData {
        public int mID;
        public int mValue;

        public QEffectPropertyData() {
        }

        public QEffectPropertyData(int id, int value) {
            this.mID = id;
            this.mValue = value;
        }
    }

    public static class QExternalFileInfo {
        public int fileID;
        public long subTemplateID;
        public String fileName;
        public String title;
        public String defaultFile;
    }

    public static class QSlideShowSceCfgItem {
        public long mSceneTemplateID;
        public int mSourceCount;
        public int mTextCount;
    }

    public static class QSlideShowSceCfgInfo {
        public QSlideShowSceCfgItem[] mCoverItem;
        public QSlideShowSceCfgItem[] mBodyItem;
        public QSlideShowSceCfgItem[] mBackCoverItem;
    }

    public static QEffectPropertyInfo[] getIEPropertyInfo(QEngine engine, long templateId) {
        return new QEffectPropertyInfo[0];
    }

    public static String[] getThemeDefaultMusicPaths(QEngine engine, long templateId) {
        return new String[0];
    }

    /** The same, for the theme at this template path. */
    public static String[] getThemeDefaultMusicPaths(QEngine engine, String themePath) {
        return new String[0];
    }

    public int create(String templatePath, Object param, int flag) {
        if (templatePath == null || !(new File(templatePath).exists() || QStreamAssets.exists(templatePath))) {
            return 1;
        }
        path = templatePath;
        id = idFromFileName(new File(templatePath).getName());
        return 0;
    }

    /** The id in a template file name ("0x" +) 16 hex digits + ".xyt" (the app's naming); 0 for any other name. */
    private static long idFromFileName(String name) {
        if (!name.matches("(?i)(0x)?[0-9a-f]{16}\\.xyt")) {
            return 0;
        }
        return Long.parseUnsignedLong(name.substring(name.length() - 20, name.length() - 4), 16);
    }

    public int destroy() {
        path = null;
        id = 0;
        return 0;
    }

    public long getID() {
        return id;
    }

    public int getCategroyID() {
        return 0;
    }

    public int getConfigureCount() {
        return 0;
    }

    public boolean getDummyFlag() {
        return false;
    }

    public int getSupportedLayouts() {
        return 0;
    }

    public QExternalFileInfo[] getExternalFileInfos() {
        return new QExternalFileInfo[0];
    }

    public String getTemplateName(int languageId) {
        return "";
    }

    public QSlideShowSceCfgInfo getSlideShowSceCfgInfo() {
        QSlideShowSceCfgInfo info = new QSlideShowSceCfgInfo();
        info.mBodyItem = new QSlideShowSceCfgItem[0];
        return info;
    }

    /** No export size in the template: answers 1 (none) and leaves size as it is. */
    public int getThemeExportSize(QSize size) {
        return 1;
    }
}
