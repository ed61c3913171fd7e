/*
 * Event carrying one flag that says whether the hot list needs checking.
 */
package com.taltalia.myeditor.router.community.event;

public class UploadEvent {
    public boolean needCheckHotList;

    public UploadEvent(boolean needCheckHotList) {
        this.needCheckHotList = needCheckHotList;
    }
}
