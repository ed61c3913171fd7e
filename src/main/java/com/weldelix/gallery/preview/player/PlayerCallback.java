package com.weldelix.gallery.preview.player;

/**
 * Player callback interface
 *
 */
public interface PlayerCallback {
    /**
     * Events a player reports to its host. isPlayable is the only call that returns a value.
     *
     * The texture view, PlayerView and the trim screens name the same events differently, so
     * every method has a default that hands on to the next name (texture event -> PlayerView
     * event -> screen event); an implementer overrides the names it uses.
     */
    default void onPlayerCreated() {
    }

    default void onPrepared() {
    }

    default void onCountChanged(int count) {
    }

    default void onPositionChanged(int position, int duration) {
        onPlayPositionChanged(position);
    }

    default void onPlayStart() {
        onPlayStarted();
    }

    default void onPlayPause() {
        onPlayPaused();
    }

    default void onPlayStop() {
        onPlayerStopped();
    }

    default void onPlayEnd() {
        onPlayCompleted();
    }

    default boolean isPlayable() {
        return true;
    }

    default void onProgress(int workDuration, int currTime) {
    }

    default void onPlayerRelease() {
        onPlayerReleased();
    }

    // Texture view events.

    default void onPlaying() {
        onPlayStarted();
    }

    default void onPaused() {
        onPlayPaused();
    }

    default void onCompletion() {
        onPlayCompleted();
    }

    default void onError(int what, int extra) {
        onPlayError(what, extra);
    }

    default void onBufferingUpdate(int position) {
        onPositionUpdate(position);
    }

    default void onSurfaceDestroyed() {
        onPlayerReleased();
    }

    default boolean isRotated() {
        return isRotatedSideways();
    }

    // PlayerView events.

    default void onPlayStarted() {
        onPlayerStarted();
    }

    default void onPlayPaused() {
        onPlayerPaused();
    }

    default void onPlayCompleted() {
        onPlayerCompleted();
    }

    default void onPlayError(int what, int extra) {
        onPlayerError(what, extra);
    }

    default void onPositionUpdate(int position) {
        onPlayPositionChanged(position);
    }

    default void onRotateStart() {
        onViewResizeStart();
    }

    default void onRotateEnd() {
        onViewResizeEnd();
    }

    default void onSeekCompleted() {
    }

    default boolean isRotatedSideways() {
        return false;
    }

    default void onVideoSizeChanged(int width, int height) {
    }

    // Screen events.

    default void onPlayerStarted() {
    }

    default void onPlayerPaused() {
    }

    default void onPlayerStopped() {
    }

    default void onPlayerCompleted() {
        onPlaybackCompleted(0, 0);
    }

    default void onPlaybackCompleted(int currentPosition, int videoDuration) {
    }

    default void onPlayerError(int what, int extra) {
    }

    default void onPlayerReleased() {
    }

    default void onPlayerReset() {
    }

    default void onPlayPositionChanged(int currentPosition) {
    }

    default void onViewResizeStart() {
    }

    default void onViewResizeEnd() {
    }

    default void onRotationChanged(int rotation) {
    }

    default void onDisplayReady() {
    }

    default boolean isLooping() {
        return false;
    }
}
