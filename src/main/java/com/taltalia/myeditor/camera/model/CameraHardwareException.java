/*
 * Checked exception that wraps an underlying Throwable as its cause.
 */
package com.taltalia.myeditor.camera.model;

/**
 * 摄像头硬件异常，包装原始异常
 */
public class CameraHardwareException extends Exception {

    public CameraHardwareException(Throwable throwable) {
        super(throwable);
    }
}
