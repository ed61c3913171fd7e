/*
 * Acts as the map step of the save chain and runs on the io scheduler. It ignores its Boolean
 * input, builds a DBWaveInfo from the captured duration, path and comma-encoded spectrum, and
 * writes it through the wave DAO.
 */
package com.taltalia.myeditor.explorer.mediainfo.waveform;

import com.taltalia.myeditor.template.data.dao.WaveDao;
import com.taltalia.myeditor.template.data.db.TemplateDBFactory;
import com.taltalia.myeditor.template.data.db.model.DBWaveInfo;

import io.reactivex.functions.Function;
final class SaveWaveInfoFunction<T, R> implements Function<Boolean, Boolean> {
    final long duration;
    final String filePath;
    final Float[] spectrum;

    SaveWaveInfoFunction(long duration, String filePath, Float[] spectrum) {
        this.duration = duration;
        this.filePath = filePath;
        this.spectrum = spectrum;
    }

    @Override
    public final Boolean apply(Boolean it) {
        TemplateDBFactory factory = TemplateDBFactory.getInstance();
        WaveDao dao = factory.getWaveDao();
        boolean saved;
        if (dao != null) {
            DBWaveInfo info = new DBWaveInfo();
            info.duration = this.duration;
            info.filePath = this.filePath;
            info.spectrumStr = WaveformRepository.Companion.accessEncodeSpectrum(
                    WaveformRepository.companion, this.spectrum);
            dao.save(info);
            // True only means the DAO existed and save returned. An exception from save travels
            // down the chain as an error, which SaveResultObserver reports as false.
            saved = true;
        } else {
            saved = false;
        }

        return saved;
    }
}
