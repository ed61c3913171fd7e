package com.weldelix.mediasourcelib.model;

import java.util.ArrayList;

/**
 * A group of media shown as one folder (or one day): its display name, its folder path
 * (strParentPath, empty for the root group of all media) and its items. lFlag tells the kind:
 * 0 a local folder, -1 a platform entry (Facebook, Instagram) not loaded yet, other values a
 * platform entry that needs a login first.
 */
public class MediaGroupItem {

    public String strGroupDisplayName;
    public String strParentPath;
    public long lGroupTimestamp;
    public long lFlag;
    public String coverPhotoUrl;
    public ArrayList<ExtMediaItem> mediaItemList = new ArrayList<>();

    public MediaGroupItem() {
    }

    public MediaGroupItem(String strGroupDisplayName, String strParentPath) {
        this.strGroupDisplayName = strGroupDisplayName;
        this.strParentPath = strParentPath;
    }

    public String getStrGroupDisplayName() {
        return strGroupDisplayName;
    }

    public void setStrGroupDisplayName(String strGroupDisplayName) {
        this.strGroupDisplayName = strGroupDisplayName;
    }

    public String getStrParentPath() {
        return strParentPath;
    }

    public long getlFlag() {
        return lFlag;
    }

    public void setlFlag(long lFlag) {
        this.lFlag = lFlag;
    }

    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }

    public void setCoverPhotoUrl(String coverPhotoUrl) {
        this.coverPhotoUrl = coverPhotoUrl;
    }

    public ArrayList<ExtMediaItem> getMediaItemList() {
        return mediaItemList;
    }

    public void add(ExtMediaItem item) {
        if (item != null) {
            mediaItemList.add(item);
        }
    }

    public int getCount() {
        return mediaItemList == null ? 0 : mediaItemList.size();
    }
}
