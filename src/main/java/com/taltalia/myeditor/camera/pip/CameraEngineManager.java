/*
 * Keeps the camera screen's state in one process-wide object that any caller can read and change
 * through its getters and setters. Apart from the duration list, every member is a plain field
 * read or write with no checks. setClipDurations is the one call that sets two fields together: it
 * replaces the recorded durations and resets clipCount to their number. A later setClipCount can
 * make the two disagree until the next setClipDurations.
 */
package com.taltalia.myeditor.camera.pip;

import com.pririvex.engine.QPIPFrameParam;

import java.util.ArrayList;

/**
 * The camera screen's shared state, written by the activity and its controllers and read by the
 * control views: camera mode and parameter, engine state (-1 until connected), clip count and
 * recorded clip durations, duration limit (0 = none), PIP source state and the panels shown.
 */
public final class CameraEngineManager {
    /**
     * Built once when the class loads, and getInstance hands out this same object every time.
     * Values therefore stay from one screen to the next until something overwrites them.
     */
    private static final CameraEngineManager INSTANCE = new CameraEngineManager();

    private int cameraMode = 0;
    private int cameraParam = 0;
    private int clipCount = 0;
    private int currentCameraId = 0;
    private int currentIndex = 0;
    private int currentMode = 0;
    /**
     * Starts at -1 rather than 0 like the other indices. A reader that uses it as a list position
     * must check for -1 first.
     */
    private int currentSourceIndex = -1;
    private int durationLimit = 0;
    private int pipIndex = -1;
    /**
     * The start value -1 is the same number as CameraPresenter.STATE_DISCONNECTED. A freshly
     * loaded manager therefore reads as disconnected until setState is called.
     */
    private int state = -1;
    private int timerValue = 0;
    private boolean beautyOn = false;
    private boolean captureBusy = false;
    private boolean compactLayout = false;
    private boolean deleteMode = false;
    private boolean effectOn = false;
    private boolean filterOn = false;
    private boolean liveModeOn = false;
    private boolean modeEnabled = true;
    private boolean panelVisible = false;
    private boolean photoModeOn = false;
    /**
     * The PIP flags start as "nothing recorded": pipEmpty is true and pipFull is false.
     */
    private boolean pipEmpty = true;
    private boolean pipFull = false;
    private boolean pipListVisible = false;
    private boolean pipSwapVisible = false;
    private boolean previewFlag = false;
    private boolean recordFlag = false;
    private boolean recording = false;
    private boolean recordingMode = false;
    private boolean settingOn = false;
    private boolean speedVisible = false;
    private boolean started = false;
    private boolean swapEnabled = false;
    private boolean videoModeOn = false;
    /**
     * This list is only ever replaced whole, by setClipDurations, and is never changed in place
     * here. Both the getter and the setter copy, so no caller shares this list.
     */
    private ArrayList<Integer> clipTimes = new ArrayList<>();
    /**
     * Kept by reference and not copied. A change made to the frame object through any holder is
     * seen by every reader of getPipFrameParam.
     */
    private QPIPFrameParam pipFrameParam;
    private int filterLevel = 0;

    private CameraEngineManager() {
    }

    public static CameraEngineManager getInstance() {
        return INSTANCE;
    }

    public int getCameraMode() {
        return cameraMode;
    }

    public void setCameraMode(int value) {
        this.cameraMode = value;
    }

    public int getCameraParam() {
        return cameraParam;
    }

    public void setCameraParam(int value) {
        this.cameraParam = value;
    }

    public int getClipCount() {
        return clipCount;
    }

    /**
     * Sets the count alone and leaves clipTimes as it is. After this call getClipCount() may
     * differ from getClipTimes().size().
     */
    public void setClipCount(int value) {
        this.clipCount = value;
    }

    public int getCurrentCameraId() {
        return currentCameraId;
    }

    public void setCurrentCameraId(int value) {
        this.currentCameraId = value;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getCurrentMode() {
        return currentMode;
    }

    public int getCurrentSourceIndex() {
        return currentSourceIndex;
    }

    public void setCurrentSourceIndex(int value) {
        this.currentSourceIndex = value;
    }

    public int getDurationLimit() {
        return durationLimit;
    }

    public void setDurationLimit(int value) {
        this.durationLimit = value;
    }

    public int getPipIndex() {
        return pipIndex;
    }

    public int getState() {
        return state;
    }

    public void setState(int value) {
        this.state = value;
    }

    public int getTimerValue() {
        return timerValue;
    }

    public void setTimerValue(int value) {
        this.timerValue = value;
    }

    public boolean isBeautyOn() {
        return beautyOn;
    }

    public boolean isCaptureBusy() {
        return captureBusy;
    }

    public boolean isCompactLayout() {
        return compactLayout;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public boolean isEffectOn() {
        return effectOn;
    }

    public boolean isFilterOn() {
        return filterOn;
    }

    public boolean isLiveModeOn() {
        return liveModeOn;
    }

    public void setModeEnabled(boolean value) {
        this.modeEnabled = value;
    }

    public void setPanelVisible(boolean value) {
        this.panelVisible = value;
    }

    public boolean isPhotoModeOn() {
        return photoModeOn;
    }

    public boolean isPipEmpty() {
        return pipEmpty;
    }

    public void setPipEmpty(boolean value) {
        this.pipEmpty = value;
    }

    public void setPipFull(boolean value) {
        this.pipFull = value;
    }

    public void setPipListVisible(boolean value) {
        this.pipListVisible = value;
    }

    public void setPipSwapVisible(boolean value) {
        this.pipSwapVisible = value;
    }

    public void setPreviewFlag(boolean value) {
        this.previewFlag = value;
    }

    public void setRecordFlag(boolean value) {
        this.recordFlag = value;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean value) {
        this.recording = value;
    }

    public void setRecordingMode(boolean value) {
        this.recordingMode = value;
    }

    public boolean isSettingOn() {
        return settingOn;
    }

    public void setSpeedVisible(boolean value) {
        this.speedVisible = value;
    }

    public boolean isStarted() {
        return started;
    }

    public void setSwapEnabled(boolean value) {
        this.swapEnabled = value;
    }

    public boolean isVideoModeOn() {
        return videoModeOn;
    }

    /** Durations (ms) of the clips recorded so far; a copy. */
    public ArrayList<Integer> getClipTimes() {
        // Builds a new list on each call, so a caller adding or removing entries does not change
        // the stored durations.
        return new ArrayList<>(clipTimes);
    }

    public void setClipDurations(ArrayList<Integer> durations) {
        // A null argument gives an empty list and clipCount 0. For example, [1200, 800] stores a
        // copy of those two values and sets clipCount to 2.
        this.clipTimes = durations != null ? new ArrayList<>(durations) : new ArrayList<Integer>();
        this.clipCount = this.clipTimes.size();
    }

    public QPIPFrameParam getPipFrameParam() {
        return pipFrameParam;
    }

    public void setPipFrameParam(QPIPFrameParam param) {
        this.pipFrameParam = param;
    }

    /**
     * The level is kept only in this object. Nothing here writes it to the app preferences, so it
     * is lost when the process ends.
     */
    public void saveFilterLevel(int level) {
        this.filterLevel = level;
    }
}
