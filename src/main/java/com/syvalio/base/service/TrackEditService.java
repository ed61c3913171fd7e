package com.syvalio.base.service;

/**
 * Whether an edit session (editor screen) is open.
 */
public interface TrackEditService {

    boolean isInEditMode();

    void setInEditMode(boolean inEditMode);
}
