/*
 * Holds the gallery launch options as a Serializable value made through the nested Builder.
 * Callers chain setters on the builder's private instance, and build() copies every field into a
 * fresh object. Once built, the private fields can only be read through getters, except newPrj,
 * which keeps a setter. The settings travel to the gallery inside the pass-through url that
 * GalleryRouter builds.
 */
package com.taltalia.myeditor.router.editor.gallery;

import java.io.Serializable;

/**
 * How the gallery (TmpGalleryActivity) is opened, carried in the pass-through url.
 * sourceMode: 0 photos and videos, 1 videos only, 2 photos only.
 * action: 0 new project, 1/4 picture in picture, 2 add clips and return them, 3/12 slideshow,
 * 5 single pick returned as result, 6/8 single pick returned on the event bus, 9 extract music,
 * 10 single pick to slideshow, 11 preview.
 */
public class GalleryIntentInfo implements Serializable {

    /**
     * A fixed version id for Java serialization, so instances written earlier still deserialize
     * after compatible field changes. A mismatch would make reading them fail.
     */
    private static final long serialVersionUID = 1L;

    private int sourceMode;
    private int action;
    /**
     * GalleryRouter sets this true for the new-project flows (launchVideoEdit, launchPhotoEdit,
     * launchSlideSpecificPicker) and false for pickers that hand media back to the caller.
     */
    private boolean newPrj;
    private long magicCode;
    private int galleryEnter;
    /**
     * Defaults to -1 rather than 0, so an info built without setGalleryType reads -1; in
     * GalleryRouter, launchForGalleryModelType is the caller that sets it.
     */
    private int galleryType = -1;
    private boolean mvProject;
    private int imageDuration;
    private String activityId;
    /**
     * Maximum number of picks; launchSlideSpecificPicker and launchSlideshowPicker pass their
     * maxCount here.
     */
    private int limitRangeCount;
    /**
     * Minimum number of picks; for a 2 by 3 slideshow grid, launchSlideSpecificPicker sets 2 * 3 =
     * 6.
     */
    private int minRangeCount;

    public boolean kitMode;
    public boolean demoTemplate;
    public String zip_url;

    public GalleryIntentInfo() {
    }

    public int getSourceMode() {
        return sourceMode;
    }

    public int getAction() {
        return action;
    }

    public boolean isNewPrj() {
        return newPrj;
    }

    /**
     * Changes only this built copy, not the builder or other copies built from it.
     */
    public void setNewPrj(boolean newPrj) {
        this.newPrj = newPrj;
    }

    public long getMagicCode() {
        return magicCode;
    }

    public int getGalleryEnter() {
        return galleryEnter;
    }

    public int getGalleryType() {
        return galleryType;
    }

    public boolean isMvProject() {
        return mvProject;
    }

    public int getImageDuration() {
        return imageDuration;
    }

    public String getActivityId() {
        return activityId;
    }

    public int getLimitRangeCount() {
        return limitRangeCount;
    }

    public int getMinRangeCount() {
        return minRangeCount;
    }

    public static class Builder {
        /**
         * Never handed out directly, so objects already built stay unchanged when the builder is
         * changed and built again.
         */
        private final GalleryIntentInfo info = new GalleryIntentInfo();

        public Builder setSourceMode(int sourceMode) {
            info.sourceMode = sourceMode;
            return this;
        }

        public Builder setAction(int action) {
            info.action = action;
            return this;
        }

        public Builder setNewPrj(boolean newPrj) {
            info.newPrj = newPrj;
            return this;
        }

        public Builder setMagicCode(long magicCode) {
            info.magicCode = magicCode;
            return this;
        }

        public Builder setGalleryEnter(int galleryEnter) {
            info.galleryEnter = galleryEnter;
            return this;
        }

        public Builder setGalleryType(int galleryType) {
            info.galleryType = galleryType;
            return this;
        }

        public Builder setMvProject(boolean mvProject) {
            info.mvProject = mvProject;
            return this;
        }

        public Builder setImageDuration(int imageDuration) {
            info.imageDuration = imageDuration;
            return this;
        }

        public Builder setActivityId(String activityId) {
            info.activityId = activityId;
            return this;
        }

        public Builder setLimitRangeCount(int limitRangeCount) {
            info.limitRangeCount = limitRangeCount;
            return this;
        }

        public Builder setMinRangeCount(int minRangeCount) {
            info.minRangeCount = minRangeCount;
            return this;
        }

        /**
         * Each call returns a copy, so the builder can be changed and built again.
         */
        public GalleryIntentInfo build() {
            // Copies field by field, so a field added to the class must also be copied here, or
            // built objects will carry its default.
            GalleryIntentInfo copy = new GalleryIntentInfo();
            copy.sourceMode = info.sourceMode;
            copy.action = info.action;
            copy.newPrj = info.newPrj;
            copy.magicCode = info.magicCode;
            copy.galleryEnter = info.galleryEnter;
            copy.galleryType = info.galleryType;
            copy.mvProject = info.mvProject;
            copy.imageDuration = info.imageDuration;
            // A String is immutable, so sharing the reference is enough for an independent copy.
            copy.activityId = info.activityId;
            copy.limitRangeCount = info.limitRangeCount;
            copy.minRangeCount = info.minRangeCount;
            copy.kitMode = info.kitMode;
            copy.demoTemplate = info.demoTemplate;
            copy.zip_url = info.zip_url;
            return copy;
        }
    }
}
