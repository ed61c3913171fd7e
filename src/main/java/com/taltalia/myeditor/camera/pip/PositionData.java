package com.taltalia.myeditor.camera.pip;

/**
 * The camera screen's current mode parameter (CameraCodeMgr code: normal, PIP ...), shared by
 * the activity that sets it and the focus/effect helpers that read it.
 */
public final class PositionData {
    private static final PositionData INSTANCE = new PositionData();

    private int cameraModeParam = 0;

    private PositionData() {
    }

    public static PositionData getInstance() {
        return INSTANCE;
    }

    public int getCameraModeParam() {
        return cameraModeParam;
    }

    public void setCameraModeParam(int cameraModeParam) {
        this.cameraModeParam = cameraModeParam;
    }
}
