package com.taltalia.myeditor.editor.effects.customwatermark;

/**
 * Listener of the watermark's quick-position grid (CustomWaterMarkQuickPositionView): I is called
 * with the tapped spot's direction code and its label (CustomWaterMarkOperationView moves the
 * watermark there). The name is the one both callers use.
 */
public interface LogoutDialog {
    void I(int direction, String directionName);
}
