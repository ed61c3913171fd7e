package com.taltalia.myeditor.common.controller;

/**
 * Marker of a view that a BaseController (presenter) drives.
 */
public interface MvpView {
}
