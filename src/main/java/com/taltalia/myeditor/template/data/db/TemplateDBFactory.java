package com.taltalia.myeditor.template.data.db;

import android.content.Context;
import android.util.Log;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.template.data.dao.TemplateAudioDao;
import com.taltalia.myeditor.template.data.dao.WaveDao;
import com.taltalia.myeditor.template.data.dao.gen.DaoMaster;
import com.taltalia.myeditor.template.data.dao.gen.DaoSession;
import com.taltalia.myeditor.template.data.dao.impl.TemplateAudioDaoImpl;
import com.taltalia.myeditor.template.data.dao.impl.WaveDaoImpl;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the template database ("template_audio.db": downloaded music and sound effects, audio
 * waveforms) on first use with the application context, and hands out its DAOs. When the
 * database cannot be opened the DAOs are built without a session (see the DAO classes).
 */
public class TemplateDBFactory {
    private static final String TAG = "TemplateDBFactory";
    private static final String DB_NAME = "template_audio.db";
    private static volatile TemplateDBFactory instance;

    private DaoSession daoSession;
    private TemplateAudioDao audioDao;
    private WaveDao waveDao;

    public static TemplateDBFactory getInstance() {
        if (instance == null) {
            synchronized (TemplateDBFactory.class) {
                if (instance == null) {
                    instance = new TemplateDBFactory(VivaBaseApplication.getInstance());
                }
            }
        }
        return instance;
    }

    private TemplateDBFactory(Context context) {
        try {
            if (context != null) {
                DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
                Database db = helper.getWritableDb();
                daoSession = new DaoMaster(db).newSession();
            }
        } catch (Exception e) {
            Log.e(TAG, "open " + DB_NAME + " failed", e);
            daoSession = null;
        }
        audioDao = new TemplateAudioDaoImpl(daoSession);
        waveDao = new WaveDaoImpl(daoSession);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public TemplateAudioDao getAudioDao() {
        return audioDao;
    }

    /** Same DAO as getAudioDao. */
    public TemplateAudioDao getTemplateAudioDao() {
        return audioDao;
    }

    public WaveDao getWaveDao() {
        return waveDao;
    }
}
