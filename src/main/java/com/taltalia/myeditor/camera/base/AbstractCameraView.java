package com.taltalia.myeditor.camera.base;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.router.explorer.MusicDataItem;
import com.taltalia.myeditor.template.effect.EffectMgr;

/**
 * Root of the camera screens' control views (CameraViewBase, CameraNewViewBase): a plain
 * RelativeLayout that the concrete views inflate their controls into.
 * <p>
 * The hosting screen hands in its handler (uiHandler: the views post their UI events to it, e.g.
 * 4097 shutter released, 4098 record start, 4105 settings changed), the filter and effect
 * template managers, the music source and the mode listener, and calls the hooks below; a hook a
 * concrete view does not override does nothing.
 */
public abstract class AbstractCameraView extends RelativeLayout {

    /** The music the screen records to (MV modes). */
    public interface MusicSource {
        boolean hasMusic();

        MusicDataItem getMusicItem();
    }

    /** Told which entry of the current mode list the user picked. */
    public interface ModeListener {
        void setModeIndex(int index);
    }

    /**
     * Hands a command code to the screen: it arrives at the screen's handler as a message with
     * that code (cameraEngine.sendCommand / eventDispatcher.dispatchEvent).
     */
    public class UiEventSender {
        public void sendCommand(int what) {
            dispatchEvent(what);
        }

        public void dispatchEvent(int what) {
            if (uiHandler != null) {
                uiHandler.sendMessage(uiHandler.obtainMessage(what));
            }
        }
    }

    protected Handler uiHandler;
    protected EffectMgr effectMgr;
    protected EffectMgr pipEffectManager;
    protected MusicSource musicSource;
    protected ModeListener modeListener;
    protected final UiEventSender cameraEngine = new UiEventSender();
    protected final UiEventSender eventDispatcher = cameraEngine;

    public AbstractCameraView(Context context) {
        super(context);
    }

    public AbstractCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUiHandler(Handler handler) {
        this.uiHandler = handler;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    public void setMusicSource(MusicSource source) {
        this.musicSource = source;
    }

    public void setModeListener(ModeListener listener) {
        this.modeListener = listener;
    }

    /** Shows a hidden view at once (no animation); a null view is ignored. */
    public void showIfHidden(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    // Hooks the screen calls on its control view.

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public boolean handleBackPressed() {
        return false;
    }

    public boolean handleTouchEvent(MotionEvent event) {
        return false;
    }

    public boolean handleTouch(MotionEvent event) {
        return handleTouchEvent(event);
    }

    public void setState(int state, MSize previewSize) {
    }

    public void setClipCount(int count, boolean refresh) {
    }

    public void setCurrentTimeValue(long time) {
    }

    public void setTimeExceed(boolean exceed) {
    }

    public void setZoomValue(double value) {
    }

    public void setEffect(int index, boolean force, boolean showName, boolean manualChange) {
    }

    public void setEffectMgr(EffectMgr mgr) {
        this.effectMgr = mgr;
    }

    public boolean isTimerRunning() {
        return false;
    }

    public View getTopIndicatorView() {
        return null;
    }

    public void resetShutter() {
    }

    public void applyGradient(RelativeLayout layout) {
    }

    public void updateTemplateState(Long templateId, int state) {
    }

    public void topIndicatorHide() {
    }

    public void updateViewsState() {
    }

    public void showModeTip() {
    }

    public void dismissFacialPanel() {
    }

    public void onShutterStart() {
    }

    public void onRecordPause() {
    }

    public void onTipsDismiss() {
    }

    public void resetViewEffects() {
    }

    public void setMusicInfo(MusicDataItem item) {
    }

    public void setMusicProgress(int progress) {
    }

    public void setEffectListEnabled(boolean enabled) {
    }

    public void setPreviewContainer(RelativeLayout layout) {
    }

    public void setPipProgress(Long progress, int moduleKey) {
    }

    public void resetState() {
    }

    public void refreshViews() {
    }

    protected void refreshLayoutInternal() {
    }

    public void hideSecondLevel() {
    }

    public void onMusicSelected(MusicDataItem item) {
    }

    public void refreshPipAdapter(boolean useEffect) {
    }

    public void showTopTips() {
    }

    public void dismissPopups() {
    }

    public void setTopProgress(int progress) {
    }
}
