/*
 * Copies the engine's audio sample rate into the shared CommonConfigure default, using 16000 when
 * the engine reports 0, and logs how long this took.
 */
package com.taltalia.myeditor.editor.startup;

import com.taltalia.mobile.engine.config.EngineAudioConfig;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.background.BackgroundTaskFlags;

public class ComponentInitializer {

    public void run() {
        try {

            long since = System.currentTimeMillis();

            int defaultAudioSampleRate = EngineAudioConfig.getAudioSampleRate();

            CommonConfigure.APP_DEFAULT_AUDIO_SAMPLERATE = defaultAudioSampleRate == 0 ? 16000 : defaultAudioSampleRate;

            
            LogUtilsV2.d("initGlobalComponents, cost:" + (System.currentTimeMillis() - since));
        } catch (Throwable e) {
            
        }finally {
            // This runs in finally, so flag 2 is raised even when reading the rate throws; any
            // Throwable is swallowed.
            BackgroundTaskFlags.setTaskFlag(2, true);
        }
    }
}
