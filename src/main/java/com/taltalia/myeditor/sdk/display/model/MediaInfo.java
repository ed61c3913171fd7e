package com.taltalia.myeditor.sdk.display.model;

/**
 * A gallery preview item's probe state (the probe's MediaInfo, filled when the item is probed).
 */
public class MediaInfo extends com.taltalia.myeditor.sdk.display.probe.MediaInfo {
}
