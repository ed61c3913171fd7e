/*
 * Callbacks for play, pause and seek end, seeks flagged as user-made or not, progress updates and
 * zoom changes with their new scale.
 */
package com.weldelix.gallery.widget.kit.supertimeline.operation;

public interface PlaybackListener {
	public void onSeekEnd();
	public void onPlay();
	public void onPause();
    public void onZoomIn(float pixelPreUnit);
    public void onZoomOut(float pixelPreUnit);
    public void onSeek(long progress, boolean byUser);
    public void onProgressChanged(long progress);
}
