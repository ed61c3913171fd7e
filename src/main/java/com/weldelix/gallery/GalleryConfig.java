/*
 * Holds the settings a media gallery screen runs with. Callers fill a GalleryConfigBuilder and
 * call build(), which hands the builder to the private constructor; the constructor copies the
 * builder's values into fields that the getters then read. Some set* methods forward to a with*
 * method, some assign fields directly, and a few fill a second field too. Each build also writes
 * the watermark switches into a static field here and into MediaSourceConfig, so the most recent
 * build decides them for any code reading those statics. After building, the only setter method on
 * the config is setReady.
 */
package com.weldelix.gallery;

import com.weldelix.gallery.model.MediaSpeedInfo;
import com.weldelix.gallery.model.MediaTemplatePipInfo;
import com.weldelix.mediasourcelib.MediaSourceConfig;

public class GalleryConfig {
    /**
     * Marker for "not set": the builder starts minSelect, videoStart and videoEnd at this value,
     * and setMinSelectCount stores it when a minimum is not to be enforced.
     */
    public static int UNSET_VALUE = -1;
    /**
     * Default maxSelect in the builder, so a config built without a maximum allows a single item.
     */
    public static int DEFAULT_MAX = 1;
    public static int DEFAULT_LIMIT = 3;

    /**
     * The constructor replaces these initial values with the builder's, so the builder's defaults
     * are the ones that take effect.
     */
    private String countryCode = "";
    private String language = "";
    private String pageTitle;
    private String doneText;
    private String cameraVideoPath;
    private String tipText;
    private String hintText;
    private long videoStart;
    private long videoEnd;
    private GalleryType galleryType;
    private GalleryFrom galleryFrom;
    private MediaSpeedInfo speedInfo;
    private MediaTemplatePipInfo pipInfo;
    private int showMode;
    private int maxSelect;
    private int minSelect;
    private boolean showBottomBar;
    /**
     * Not taken from the builder: it is false on every new config until setReady is called.
     */
    private boolean ready;
    private long trimStart = 0;

    private int maxDuration;
    private boolean showTabs;
    private boolean showPreview;
    private boolean showVideoCut = true;
    private boolean showTitle;
    private boolean showBackButton;
    private long imageDuration = 3000;
    /**
     * Static, so one value is shared by every GalleryConfig; each build overwrites it with the
     * builder's watermarkFree.
     */
    public static boolean sWatermarkFree;//去水印开关
    public boolean enableWatermark = false;//输出是否加水印：总开关
    private boolean hideCamera = false;
    /**
     * Stored as ints, and the is* getters treat only 1 as on, so 0 or any other value reads as
     * off; the same holds for showAudio, showPhoto, multiSelect and showCrop.
     */
    private int showCamera = 1;
    private int showAudio = 1;
    private int showPhoto = 1;
    private int multiSelect = 0;
    private boolean autoPlay = false;
    private boolean keepAspect = false;
    private int showCrop = 1;

    // Settings the editor's gallery entry (TmpGalleryActivity) passes through the set* builder.
    private boolean compactMode;
    private boolean mvProject;
    private boolean showImagePreview = true;
    private boolean showImageDuration = true;
    private String dcimPath;
    private String eyefulPath;
    private String tempPath;
    private String exportImagePath;
    private String backupPath;
    private boolean keepSize;
    private boolean showFolder = true;
    private int galleryStyle;
    private int regionFeatureMode;
    private int galleryLayout;
    private int multiSelectMode;
    private boolean adjustMedia;
    private boolean showImageCrop;
    private int entryMode;
    private boolean eeyefulEnabled = true;
    private boolean stockEnabled = true;
    private boolean giphyEnabled = true;
    private boolean googlePhotoEnabled = false;
    private boolean localAlbumOnly = false;

    /**
     * Private, so build() is the only way to get an instance. A field added to both classes must
     * be copied here, or the config keeps its own initial value.
     */
    private GalleryConfig(GalleryConfigBuilder builder) {
        this.countryCode = builder.countryCode;
        this.language = builder.language;
        this.showMode = builder.showMode;
        this.maxSelect = builder.maxSelect;
        this.minSelect = builder.minSelect;
        this.videoStart = builder.videoStart;
        this.videoEnd = builder.videoEnd;
        this.maxDuration = builder.maxDuration;
        // A null type or source in the builder falls back to the first constant of each enum, so
        // getGalleryType and getGalleryFrom never return null.
        this.galleryType = (builder.galleryType == null ? GalleryType.GALLERY_TYPE_BOARD_NORAML : builder.galleryType);
        this.galleryFrom = (builder.galleryFrom == null ? GalleryFrom.GALLERY_FROM_NORAML : builder.galleryFrom);
        this.speedInfo = builder.speedInfo;
        this.pipInfo = builder.pipInfo;
        this.pageTitle = builder.pageTitle;
        this.doneText = builder.doneText;
        this.cameraVideoPath = builder.cameraVideoPath;
        this.tipText = builder.tipText;
        this.hintText = builder.hintText;
        this.showBottomBar = builder.showBottomBar;
        this.showTitle = builder.showTitle;
        this.showTabs = builder.showTabs;
        this.showPreview = builder.showPreview;
        this.showBackButton = builder.showBackButton;
        this.showVideoCut = builder.showVideoCut;
        this.trimStart = builder.trimStart;
        this.imageDuration = builder.imageDuration;
        this.sWatermarkFree = builder.watermarkFree;
        this.enableWatermark = builder.enableWatermark;
        this.hideCamera = builder.hideCamera;
        this.showPhoto = builder.showPhoto;
        this.showAudio = builder.showAudio;
        this.showCamera = builder.showCamera;
        this.multiSelect = builder.multiSelect;
        this.autoPlay = builder.autoPlay;
        this.keepAspect = builder.keepAspect;
        // Runs after both watermark fields above are copied, so MediaSourceConfig receives this
        // build's values; the next build overwrites them again.
        MediaSourceConfig.watermarkFree = sWatermarkFree;
        MediaSourceConfig.enableWatermark = enableWatermark;

        this.showCrop = builder.showCrop;
        this.compactMode = builder.compactMode;
        this.mvProject = builder.mvProject;
        this.showImagePreview = builder.showImagePreview;
        this.showImageDuration = builder.showImageDuration;
        this.dcimPath = builder.dcimPath;
        this.eyefulPath = builder.eyefulPath;
        this.tempPath = builder.tempPath;
        this.exportImagePath = builder.exportImagePath;
        this.backupPath = builder.backupPath;
        this.keepSize = builder.keepSize;
        this.showFolder = builder.showFolder;
        this.galleryStyle = builder.galleryStyle;
        this.regionFeatureMode = builder.regionFeatureMode;
        this.galleryLayout = builder.galleryLayout;
        this.multiSelectMode = builder.multiSelectMode;
        this.adjustMedia = builder.adjustMedia;
        this.showImageCrop = builder.showImageCrop;
        this.entryMode = builder.entryMode;
        this.eeyefulEnabled = builder.eeyefulEnabled;
        this.stockEnabled = builder.stockEnabled;
        this.giphyEnabled = builder.giphyEnabled;
        this.googlePhotoEnabled = builder.googlePhotoEnabled;
        this.localAlbumOnly = builder.localAlbumOnly;
    }

    public boolean isCompactMode() {
        return compactMode;
    }

    public boolean isMvProject() {
        return mvProject;
    }

    public boolean isShowImagePreview() {
        return showImagePreview;
    }

    public boolean isShowImageDuration() {
        return showImageDuration;
    }

    public String getDcimPath() {
        return dcimPath;
    }

    public String getEyefulPath() {
        return eyefulPath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public String getExportImagePath() {
        return exportImagePath;
    }

    public String getBackupPath() {
        return backupPath;
    }

    /**
     * Where remote media (Giphy, templates) are downloaded: the temp path, else the DCIM path,
     * else the Download folder of the main storage. Always ends with a separator (MediaDownloader appends the
     * file name directly).
     */
    public String getDownloadDir() {
        // TextUtils.isEmpty treats null and "" alike, so an empty temp path falls through to the
        // DCIM path: tempPath "" with dcimPath "/data/dcim" gives "/data/dcim/".
        String dir = !android.text.TextUtils.isEmpty(tempPath) ? tempPath
                : (!android.text.TextUtils.isEmpty(dcimPath) ? dcimPath : null);
        if (dir == null) {
            // With neither path set, the main storage root is joined directly to the Download
            // folder name. If no main storage is reported, the JVM temp dir property is used; if
            // that property is absent, "" becomes just the separator.
            String main = com.weldelix.mediasourcelib.storage.StorageUtils.getMainStorage();
            dir = main == null ? System.getProperty("java.io.tmpdir", "") : main + android.os.Environment.DIRECTORY_DOWNLOADS;
        }
        // A path that already ends in the separator is returned unchanged, so "/a/" stays "/a/"
        // rather than becoming "/a//".
        return dir.endsWith(java.io.File.separator) ? dir : dir + java.io.File.separator;
    }

    public boolean isKeepSize() {
        return keepSize;
    }

    public boolean isShowFolder() {
        return showFolder;
    }

    /**
     * The int modes from here on are passed through as given; nothing in this class checks their
     * range.
     */
    public int getGalleryStyle() {
        return galleryStyle;
    }

    public int getRegionFeatureMode() {
        return regionFeatureMode;
    }

    public int getGalleryLayout() {
        return galleryLayout;
    }

    public int getMultiSelectMode() {
        return multiSelectMode;
    }

    public boolean isAdjustMedia() {
        return adjustMedia;
    }

    public boolean isShowImageCrop() {
        return showImageCrop;
    }

    public int getEntryMode() {
        return entryMode;
    }

    /** Whether the stock-media (Eeyeful) tab is offered. */
    public boolean isEeyefulEnabled() {
        return eeyefulEnabled;
    }

    public boolean isStockEnabled() {
        return stockEnabled;
    }

    public boolean isGiphyEnabled() {
        return giphyEnabled;
    }

    public boolean isGooglePhotoEnabled() {
        return googlePhotoEnabled;
    }

    /** Only the device's own media, no online tabs. */
    public boolean isLocalAlbumOnly() {
        return localAlbumOnly;
    }

    /**
     * Filled only by the builder's setMaxDuration, which narrows the long to int; withVideoEnd
     * alone leaves this at 0.
     */
    public int getMaxDuration() {
        return maxDuration;
    }

    public MediaSpeedInfo getSpeedInfo() {
        return speedInfo;
    }

    public int getMaxSelect() {
        return maxSelect;
    }

    /**
     * UNSET_VALUE (-1) unless setMinSelectCount or withMinSelect stored a value; setMinSelectCount
     * decides when -1 is kept.
     */
    public int getMinSelect() {
        return minSelect;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getTipText() {
        return tipText;
    }

    public String getHintText() {
        return hintText;
    }

    public String getDoneText() {
        return doneText;
    }

    public GalleryConfig.GalleryFrom getGalleryFrom() {
        return galleryFrom;
    }

    /**
     * Independent of isShowCamera: the two come from separate builder fields, and neither setter
     * touches the other.
     */
    public boolean isHideCamera() {
        return hideCamera;
    }

    public boolean isShowCamera() {
        return showCamera == 1;
    }

    public boolean isShowAudio() {
        return showAudio == 1;
    }

    public boolean isShowPhoto() {
        return showPhoto == 1;
    }

    public boolean isMultiSelect() {
        return multiSelect == 1;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public long getImageDuration() {
        return imageDuration;
    }

    public boolean isKeepAspect() {
        return keepAspect;
    }

    public boolean isShowCrop() {
        return showCrop == 1 ;
    }

    public boolean isShowBackButton() {
        return showBackButton;
    }

    /**
     * The constructor uses the first constant when the builder leaves the type null.
     */
    public enum GalleryType {
        GALLERY_TYPE_BOARD_NORAML,//模板篮板 gallery
        GALLERY_TYPE_BOARD_SPEED, // 模板篮板 speed gallery
        GALLERY_TYPE_TEMPLATE_PIP, //模板 pip
        GALLERY_TYPE_COLLAGE, //拼图gallery
        GALLERY_TYPE_FB_STORY //FB Story Gallery
    }

    public GalleryType getGalleryType() {
        return galleryType;
    }

    public boolean isShowPreview() {
        return showPreview;
    }

    public boolean isShowVideoCut() {
        return showVideoCut;
    }

    public boolean isShowTabs() {
        return showTabs;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    /**
     * -1 unless setMinDuration or withVideoStart set it.
     */
    public long getVideoStart() {
        return videoStart;
    }

    /**
     * -1 unless set; setMaxDuration writes this and maxDuration together, withVideoEnd only this.
     */
    public long getVideoEnd() {
        return videoEnd;
    }

    public MediaTemplatePipInfo getPipInfo() {
        return pipInfo;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isShowBottomBar() {
        return showBottomBar;
    }

    public String getCameraVideoPath() {
        return cameraVideoPath;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLanguage() {
        return language;
    }

    public int getShowMode() {
        return showMode;
    }

    /**
     * Changes only this config; a fresh build starts with ready false again.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public enum GalleryFrom {
        GALLERY_FROM_NORAML,//普通 gallery
        GALLERY_FROM_TEMPLATE_CLOUD_VIDEO,
    }

    /**
     * Collects settings before build(). Each setter returns the builder for chaining and writes
     * only its own field unless noted, so the last call for a field wins. build() may be called
     * more than once, and each call makes a separate config from the current state.
     */
    public static final class GalleryConfigBuilder {
        private String countryCode = "";
        private String language = "";
        private int showMode = 0;
        /**
         * One item by default; setMinSelectCount reads maxSelect to decide whether a minimum of
         * one is kept.
         */
        private int maxSelect = DEFAULT_MAX;
        private int minSelect = UNSET_VALUE;
        private long videoStart = UNSET_VALUE;
        private long videoEnd = UNSET_VALUE;
        private GalleryType galleryType;
        private GalleryFrom galleryFrom;
        private MediaSpeedInfo speedInfo;
        private MediaTemplatePipInfo pipInfo;
        private String pageTitle;
        private String doneText;
        private String cameraVideoPath;
        private String tipText;
        private String hintText;
        private int maxDuration;
        private boolean showBottomBar = true;
        private boolean reservedFlag = false;
        private boolean showTabs = true;
        private boolean showPreview = true;
        private boolean showBackButton;
        private boolean showVideoCut = true;
        private boolean showTitle;
        private long trimStart;
        private long imageDuration = 3000;
        private boolean watermarkFree;//去水印开关，可选
        private boolean enableWatermark = false;//输出是否加水印：总开关
        private boolean hideCamera = false;
        private int showCamera = 1;
        private int showAudio = 1;
        private int showPhoto = 1;
        private int multiSelect = 0;
        private boolean autoPlay = false;
        private boolean keepAspect = false;
        private int showCrop = 1;
        private boolean compactMode;
        private boolean mvProject;
        private boolean showImagePreview = true;
        private boolean showImageDuration = true;
        private String dcimPath;
        private String eyefulPath;
        private String tempPath;
        private String exportImagePath;
        private String backupPath;
        private boolean keepSize;
        private boolean showFolder = true;
        private int galleryStyle;
        private int regionFeatureMode;
        private int galleryLayout;
        private int multiSelectMode;
        private boolean adjustMedia;
        private boolean showImageCrop;
        private int entryMode;
        private boolean eeyefulEnabled = true;
        private boolean stockEnabled = true;
        private boolean giphyEnabled = true;
        private boolean googlePhotoEnabled = false;
        private boolean localAlbumOnly = false;
        /**
         * The raw value last passed to setMinSelectCount, kept so setMaxSelectCount can redo the
         * minimum. It is not copied into the config.
         */
        private int minSelectCount = UNSET_VALUE;

        // The set* names the editor uses; the ones matching with* hand on to them.

        public GalleryConfigBuilder setCountryCode(String countryCode) {
            return withCountryCode(countryCode);
        }

        public GalleryConfigBuilder setLanguage(String language) {
            return withLanguage(language);
        }

        public GalleryConfigBuilder setShowMode(int showMode) {
            return withShowMode(showMode);
        }

        /**
         * minSelect is the count at which the gallery refuses a new pick (a template's seats). A
         * minimum of one is that count only where the gallery takes one item (a new pick replaces
         * it); elsewhere it is no limit.
         */
        public GalleryConfigBuilder setMinSelectCount(int min) {
            // minSelectCount keeps the raw value, while minSelect gets the filtered one. With
            // maxSelect 5, a min of 1 gives -1 and a min of 3 gives 3; with maxSelect 1, a min of
            // 1 gives 1. A min of 0 or below with maxSelect other than 1 also becomes -1.
            minSelectCount = min;
            return withMinSelect(min > 1 || maxSelect == 1 ? min : UNSET_VALUE);
        }

        public GalleryConfigBuilder setMaxSelectCount(int max) {
            // Re-applies the stored minimum after changing the maximum, so call order does not
            // matter. setMinSelectCount(1) then setMaxSelectCount(4) leaves minSelect -1, and so
            // does the reverse order. With no minimum given, minSelectCount is -1 and minSelect
            // stays -1; withMaxSelect does not redo the minimum.
            withMaxSelect(max);
            return setMinSelectCount(minSelectCount);
        }

        /** Shortest video in ms (videoStart). */
        public GalleryConfigBuilder setMinDuration(long min) {
            return withVideoStart(min);
        }

        /** Longest video in ms (videoEnd and maxDuration). */
        public GalleryConfigBuilder setMaxDuration(long max) {
            // The cast keeps only the low 32 bits, so values past Integer.MAX_VALUE wrap here
            // while videoEnd keeps the full long.
            this.maxDuration = (int) max;
            return withVideoEnd(max);
        }

        public GalleryConfigBuilder setShowCamera(boolean show) {
            // Maps true to 1 and false to 0, so isShowCamera on the built config returns what was
            // passed here.
            return withShowCamera(show ? 1 : 0);
        }

        public GalleryConfigBuilder setShowBottomBar(boolean show) {
            return withShowBottomBar(show);
        }

        public GalleryConfigBuilder setHideCamera(boolean hide) {
            return withHideCamera(hide);
        }

        public GalleryConfigBuilder setGalleryType(GalleryType type) {
            return withGalleryType(type);
        }

        public GalleryConfigBuilder setGalleryFrom(GalleryFrom from) {
            return withGalleryFrom(from);
        }

        public GalleryConfigBuilder setSpeedInfo(MediaSpeedInfo info) {
            return withSpeedInfo(info);
        }

        public GalleryConfigBuilder setPipInfo(MediaTemplatePipInfo info) {
            return withPipInfo(info);
        }

        public GalleryConfigBuilder setCompactMode(boolean compactMode) {
            this.compactMode = compactMode;
            return this;
        }

        public GalleryConfigBuilder setMvProject(boolean mvProject) {
            this.mvProject = mvProject;
            return this;
        }

        public GalleryConfigBuilder setShowImagePreview(boolean show) {
            this.showImagePreview = show;
            return this;
        }

        public GalleryConfigBuilder setShowImageDuration(boolean show) {
            this.showImageDuration = show;
            return this;
        }

        /** Also the folder picked network media download to (withTipText's). */
        public GalleryConfigBuilder setDcimPath(String path) {
            // Also the second choice in getDownloadDir. Order matters: a later withTipText
            // replaces the tip text set here, and calling this after withTipText overwrites the
            // tip with the path.
            this.dcimPath = path;
            this.tipText = path;
            return this;
        }

        /** Also the folder picked stock media download to (withHintText's). */
        public GalleryConfigBuilder setEyefulPath(String path) {
            // Same order rule as setDcimPath: whichever of this and withHintText runs last decides
            // hintText.
            this.eyefulPath = path;
            this.hintText = path;
            return this;
        }

        public GalleryConfigBuilder setTempPath(String path) {
            // First choice in getDownloadDir whenever it is neither null nor empty.
            this.tempPath = path;
            return this;
        }

        public GalleryConfigBuilder setExportImagePath(String path) {
            this.exportImagePath = path;
            return this;
        }

        public GalleryConfigBuilder setBackupPath(String path) {
            this.backupPath = path;
            return this;
        }

        public GalleryConfigBuilder setKeepSize(boolean keepSize) {
            this.keepSize = keepSize;
            return this;
        }

        public GalleryConfigBuilder setShowFolder(boolean showFolder) {
            this.showFolder = showFolder;
            return this;
        }

        public GalleryConfigBuilder setGalleryStyle(int style) {
            this.galleryStyle = style;
            return this;
        }

        public GalleryConfigBuilder setRegionFeatureMode(int mode) {
            this.regionFeatureMode = mode;
            return this;
        }

        public GalleryConfigBuilder setGalleryLayout(int layout) {
            this.galleryLayout = layout;
            return this;
        }

        public GalleryConfigBuilder setMultiSelectMode(int mode) {
            this.multiSelectMode = mode;
            return this;
        }

        public GalleryConfigBuilder setAdjustMedia(boolean adjust) {
            this.adjustMedia = adjust;
            return this;
        }

        public GalleryConfigBuilder setShowImageCrop(boolean show) {
            this.showImageCrop = show;
            return this;
        }

        public GalleryConfigBuilder setEntryMode(int mode) {
            this.entryMode = mode;
            return this;
        }

        public GalleryConfigBuilder setEeyefulEnabled(boolean enabled) {
            this.eeyefulEnabled = enabled;
            return this;
        }

        public GalleryConfigBuilder setStockEnabled(boolean enabled) {
            this.stockEnabled = enabled;
            return this;
        }

        public GalleryConfigBuilder setGiphyEnabled(boolean enabled) {
            this.giphyEnabled = enabled;
            return this;
        }

        public GalleryConfigBuilder setGooglePhotoEnabled(boolean enabled) {
            this.googlePhotoEnabled = enabled;
            return this;
        }

        public GalleryConfigBuilder setLocalAlbumOnly(boolean localOnly) {
            this.localAlbumOnly = localOnly;
            return this;
        }

        public GalleryConfigBuilder withCountryCode(String cc) {
            this.countryCode = cc;
            return this;
        }

        public GalleryConfigBuilder withLanguage(String la) {
            this.language = la;
            return this;
        }

        public GalleryConfigBuilder withPageTitle(String pt) {
            this.pageTitle = pt;
            return this;
        }

        public GalleryConfigBuilder withDoneText(String dt) {
            this.doneText = dt;
            return this;
        }

        public GalleryConfigBuilder withCameraVideoPath(String path) {
            this.cameraVideoPath = path;
            return this;
        }

        public GalleryConfigBuilder withTipText(String tt) {
            this.tipText = tt;
            return this;
        }

        public GalleryConfigBuilder withHintText(String ht) {
            this.hintText = ht;
            return this;
        }

        public GalleryConfigBuilder withShowMode(int current) {
            this.showMode = current;
            return this;
        }

        public GalleryConfigBuilder withMaxSelect(int max) {
            // Changes the maximum without re-filtering the stored minimum; setMaxSelectCount does
            // both.
            this.maxSelect = max;
            return this;
        }

        public GalleryConfigBuilder withMinSelect(int min) {
            // Stores the value as given, skipping the filtering setMinSelectCount applies.
            this.minSelect = min;
            return this;
        }

        public GalleryConfigBuilder withShowCamera(int showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public GalleryConfigBuilder withShowPhoto(int showPhoto) {
            this.showPhoto = showPhoto;
            return this;
        }

        public GalleryConfigBuilder withShowAudio(int showAudio) {
            this.showAudio = showAudio;
            return this;
        }

        public GalleryConfigBuilder withMultiSelect(int multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public GalleryConfigBuilder withShowCrop(int showCrop) {
            this.showCrop = showCrop;
            return this;
        }

        public GalleryConfigBuilder withPipInfo(MediaTemplatePipInfo pi) {
            this.pipInfo = pi;
            return this;
        }

        public GalleryConfigBuilder withGalleryFrom(GalleryFrom gf) {
            this.galleryFrom = gf;
            return this;
        }

        public GalleryConfigBuilder withGalleryType(GalleryType gt) {
            this.galleryType = gt;
            return this;
        }

        public GalleryConfigBuilder withSpeedInfo(MediaSpeedInfo si) {
            this.speedInfo = si;
            return this;
        }

        public GalleryConfig build() {
            // Each call creates a new config and, through the constructor, rewrites the shared
            // watermark statics.
            return new GalleryConfig(this);
        }

        public GalleryConfigBuilder withVideoStart(long mVideoStart) {
            videoStart = mVideoStart;
            return this;
        }

        public GalleryConfigBuilder withVideoEnd(long mVideoEnd) {
            videoEnd = mVideoEnd;
            return this;
        }

        public GalleryConfigBuilder withShowBackButton(boolean showBackButton) {
            this.showBackButton = showBackButton;
            return this;
        }

        public GalleryConfigBuilder withShowVideoCut(boolean showVideoCut) {
            this.showVideoCut = showVideoCut;
            return this;
        }

        public GalleryConfigBuilder withShowPreview(boolean showPreview) {
            this.showPreview = showPreview;
            return this;
        }

        public GalleryConfigBuilder withShowTabs(boolean showTabs) {
            this.showTabs = showTabs;
            return this;
        }

        public GalleryConfigBuilder withShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public GalleryConfigBuilder withShowBottomBar(boolean showBottomBar) {
            this.showBottomBar = showBottomBar;
            return this;
        }

        public GalleryConfigBuilder withWatermarkFree(boolean watermarkFree) {
            // Reaches the static sWatermarkFree and MediaSourceConfig only when build() runs. The
            // same holds for withEnableWatermark.
            this.watermarkFree = watermarkFree;
            return this;
        }

        public GalleryConfigBuilder withEnableWatermark(boolean enableWatermark) {
            this.enableWatermark = enableWatermark;
            return this;
        }

        public GalleryConfigBuilder withHideCamera(boolean hideCamera) {
            this.hideCamera = hideCamera;
            return this;
        }

        public GalleryConfigBuilder withAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public GalleryConfigBuilder withKeepAspect(boolean keepAspect) {
            this.keepAspect = keepAspect;
            return this;
        }
    }
}
