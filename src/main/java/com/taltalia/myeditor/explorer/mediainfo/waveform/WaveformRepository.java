/*
 * Loads and saves per-file waveform records through the template database, exposed as the static
 * companion singleton. Both operations start a one-item Single and move the DAO work to the io
 * scheduler with observeOn. They deliver the outcome to a callback on the main thread, through
 * WaveInfoQuery and WaveInfoObserver or through SaveWaveInfoFunction and SaveResultObserver. The
 * spectrum is stored as comma-separated text, written by encodeSpectrum and read back by
 * parseSpectrum.
 */
package com.taltalia.myeditor.explorer.mediainfo.waveform;

import com.taltalia.myeditor.template.data.db.model.DBWaveInfo;

import io.reactivex.Single;
/**
 * 波形数据仓库：
 *  - 异步查询波形信息，完成后回调
 *  - 保存声谱数据
 *  - 持久化字段规格化（Float[] ↔ CSV String）
 */

public final class WaveformRepository {

    public static final Companion companion = new Companion();

    public static final class Companion {

        private Companion() {}

        /** 查询波形信息结果回调. */
        public interface WaveInfoCallback {
            void onWaveInfoLoaded(DBWaveInfo info);
        }

        /** 保存结果回调. */
        public interface SaveCallback {
            void onSaveResult(boolean success);
        }

        /**
         * 按文件路径异步查询波形信息，完成后回调；
         * 路径为空时直接回调一个空的 DBWaveInfo.
         */
        public final void loadWaveInfo(String filePath, WaveInfoCallback callback) {
            // Without a callback nothing runs, not even the query.
            if (callback == null) return;

            if (filePath.length() == 0) {
                callback.onWaveInfoLoaded(new DBWaveInfo());
                return;
            }

            // Single.just emits on the subscribing thread, so the observeOn before map is what
            // moves the DAO lookup onto the io scheduler.
            Single.just(true).observeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new WaveInfoQuery<Boolean, DBWaveInfo>(filePath))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new WaveInfoObserver(callback));
        }

        /** 异步保存声谱数据到 DB，完成后回调. */
        public final void saveWaveInfo(Float[] spectrum, long duration, String filePath,
                                       SaveCallback callback) {
            Single.just(true).observeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new SaveWaveInfoFunction<Boolean, Boolean>(duration, filePath, spectrum))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SaveResultObserver(callback));
        }

        /** 供同包的保存任务调用私有的 encodeSpectrum. */
        public static final String accessEncodeSpectrum(Companion companion, Float[] spectrum) {
            return companion.encodeSpectrum(spectrum);
        }

        /** Float[] → CSV String. */
        private final String encodeSpectrum(Float[] spectrum) {
            if (spectrum == null) return null;
            int max = spectrum.length;
            StringBuilder sb = new StringBuilder();
            for (Float aSpectrum : spectrum) {
                sb.append(aSpectrum);
                // The counter is decremented before the test, so no comma follows the last
                // element: {1.0, 2.5} gives "1.0,2.5", and an empty array gives an empty string.
                if (--max > 0) sb.append(",");
            }
            return sb.toString();
        }

        /** CSV String → Float[]. */
        public final Float[] parseSpectrum(String spectrum) {
            java.util.List<String> list = spectrum != null
                    ? kotlin.text.StringsKt.split(spectrum, new String[]{","}, false, 0)
                    : null;
            Float[] cache = new Float[list == null ? 0 : list.size()];
            if (list != null) {
                int i = 0;
                for (String s : list) {
                    // Empty fields are skipped without shrinking the array, so "1,,2" gives {1.0,
                    // 2.0, null} and "" gives a one-slot array holding null. A non-numeric field
                    // makes parseFloat throw.
                    if (s.length() > 0) cache[i++] = Float.parseFloat(s);
                }
            }
            return cache;
        }
    }

}
