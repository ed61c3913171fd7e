/*
 * Acts as the map step of the load chain and runs on the io scheduler. It ignores its Boolean
 * trigger and looks up the stored wave record for the captured path.
 */
package com.taltalia.myeditor.explorer.mediainfo.waveform;

import com.taltalia.myeditor.template.data.dao.WaveDao;
import com.taltalia.myeditor.template.data.db.TemplateDBFactory;
import com.taltalia.myeditor.template.data.db.model.DBWaveInfo;

import io.reactivex.functions.Function;
final class WaveInfoQuery<T, R> implements Function<Boolean, DBWaveInfo> {
    final String filePath;

    WaveInfoQuery(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public final DBWaveInfo apply(Boolean it) {
        TemplateDBFactory factory = TemplateDBFactory.getInstance();
        WaveDao dao = factory.getWaveDao();
        // A missing DAO or missing record both give null.
        return dao != null ? dao.findByFilePath(this.filePath) : null;
    }
}
