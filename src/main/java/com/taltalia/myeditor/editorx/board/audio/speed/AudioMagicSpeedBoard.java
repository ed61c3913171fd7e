/*
 * Opens the magic speed view as a board and hides the stage while the board is open. The
 * constructor hides the stage service, builds the view, and registers a callback that logs the
 * confirmed keep-tone flag and speed and then closes this board by its board type. onDestroy shows
 * the stage again.
 */
package com.taltalia.myeditor.editorx.board.audio.speed;

import android.content.Intent;
import android.view.View;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.router.editor.studio.BoardType;

import java.util.HashMap;

public class AudioMagicSpeedBoard extends BaseBoard2 {
    private static final String TAG = "a";
    private AudioMagicSpeedView speedView;

    public void bw(Object o) {

    }

    public AudioMagicSpeedBoard(HashMap<Class, Object> dependencies) {
        super(dependencies);
        // Hiding the stage here is paired with setVisible(true) in onDestroy; moving one without
        // the other leaves the stage hidden.
        stageService.setVisible(false);
        speedView = new AudioMagicSpeedView(context);

        speedView.setCallback(new AudioMagicSpeedView.SpeedChangeCallback() {
            @Override
            public void onSpeedConfirmed(boolean isKeepTone, float speed) {
                LogUtilsV2.d(TAG + " : isKeepTone = " + isKeepTone + " , speed = " + speed);
                boardService.closeBoard(BoardType.AUDIO_MAGIC_SPEED);
            }
        });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        stageService.setVisible(true);
    }

    @Override
    public View getView() {
        return speedView;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Returning false leaves the activity result unconsumed.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the caller.
        return false;
    }
}
