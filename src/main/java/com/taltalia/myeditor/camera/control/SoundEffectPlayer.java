/*
 * Preloads a fixed set of raw-resource sound clips into a SoundPool, keyed by integer sound types,
 * and plays them on request. The constructor registers each clip through loadSound, and playSound
 * maps a type to its pool id. After release both lookups are null, so later loading and playing
 * return without doing anything.
 */
package com.taltalia.myeditor.camera.control;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.taltalia.myeditor.R;

import java.io.IOException;

public class SoundEffectPlayer {
    private SoundPool soundPool;
    private SparseIntArray soundIds;

    public SoundEffectPlayer(Resources resources) {
        // The pool allows up to 10 simultaneous streams on the music stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundIds = new SparseIntArray();
        loadSound(4097, resources, R.raw.cam_raw_capture);
        loadSound(4101, resources, R.raw.cam_raw_autofocus_ok);
        loadSound(4102, resources, R.raw.cam_raw_autofocus_error);
        loadSound(4098, resources, R.raw.cam_raw_rec_start);
        loadSound(4099, resources, R.raw.cam_raw_rec_stop);
        loadSound(4100, resources, R.raw.cam_raw_timer);
    }

    public void loadSound(int soundType, Resources resources, int resId) {
        if (soundIds == null || soundPool == null) {
            return;
        }

        AssetFileDescriptor afd = null;

        try {
            // Any failure, including a missing resource, is swallowed and the type stays unmapped;
            // the descriptor is closed in finally either way.
            afd = resources.openRawResourceFd(resId);
            if (afd != null) {
                int id = soundPool.load(afd, 1);
                soundIds.put(soundType, id);
            }
        } catch (Throwable e) {
            // 加载失败时忽略该音效
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        if (soundIds != null) {
            soundIds.clear();
            soundIds = null;
        }
    }

    public void playSound(int soundType) {
        if (soundIds == null || soundPool == null) {
            return;
        }
        // An unmapped type yields 0, SparseIntArray's default; play uses full left and right
        // volume, priority 1, no loop and normal rate.
        int id = soundIds.get(soundType);
        soundPool.play(id, 1, 1, 1, 0, 1);
    }
}
