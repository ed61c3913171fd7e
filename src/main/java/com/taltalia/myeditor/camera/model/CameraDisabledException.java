package com.taltalia.myeditor.camera.model;

/**
 * 摄像头被禁用时的异常
 */
public class CameraDisabledException extends Exception {

}
