package com.taltalia.myeditor.router.camera;

/**
 * Reads the camera code a project keeps (DataItemProject.iCameraCode) and the camera modes.
 * A camera code is the personalization (256 picture-in-picture, 512 normal) plus the mode
 * parameter in the low byte (CameraModeConfig.buildModeParams): 1 basic, 6 MV, 9 PIP,
 * 10 face beauty, 12 funny (7 and 8 are other capture modes). A camera mode with
 * LANDSCAPE_FLAG set is shot in landscape.
 */
public class CameraCodeMgr {

    public static final int PERSONALIZATION_PIP = 256;
    public static final int PERSONALIZATION_NORMAL = 512;
    public static final int LANDSCAPE_FLAG = 0x1000;

    public static final int PARAM_DEFAULT = 1;
    public static final int PARAM_MV = 6;
    public static final int PARAM_PIP = 9;
    public static final int PARAM_FACE_BEAUTY = 10;
    public static final int PARAM_FUNNY = 12;

    /** The mode parameter (low byte) of a camera code. */
    public static int getCameraModeParam(int cameraCode) {
        return cameraCode & 0xFF;
    }

    public static boolean isLandScapeMode(int cameraMode) {
        return (cameraMode & LANDSCAPE_FLAG) != 0;
    }

    public static boolean isCameraParamDefault(int param) {
        return param == PARAM_DEFAULT;
    }

    public static boolean isCameraParamPIP(int param) {
        return param == PARAM_PIP;
    }

    public static boolean isCameraParamMV(int param) {
        return param == PARAM_MV;
    }

    public static boolean isCameraParamFB(int param) {
        return param == PARAM_FACE_BEAUTY;
    }

    /** The beauty level bar. */
    public static boolean isParamBeautyEnable(int param) {
        return param == PARAM_FACE_BEAUTY;
    }

    /** The beauty filter effects. */
    public static boolean isParamBeautyEffectEnable(int param) {
        return param == PARAM_FACE_BEAUTY;
    }

    /** Face stickers. */
    public static boolean isParamFacialEnable(int param) {
        return param == PARAM_FUNNY;
    }

    /** Background music while shooting. */
    public static boolean isParamMVEnable(int param) {
        return param == PARAM_MV;
    }

    /** Recording speed: only plain and beauty shooting. */
    public static boolean isParamSpeedEnable(int param) {
        return param == PARAM_DEFAULT || param == PARAM_FACE_BEAUTY;
    }

    /** Changing the frame ratio: not while the layout is fixed (PIP, MV). */
    public static boolean isParamRatioEnable(int param) {
        return param != PARAM_PIP && param != PARAM_MV;
    }
}
