/*
 * Owns the single greenDAO database for media records and the DAO built on it. getInstance lazily
 * creates the one instance. init then opens the writable database file, builds a default session
 * and wraps it in MediaDaoImpl. getMediaDao returns null until init has run, and later init calls
 * are skipped.
 */
package com.weldelix.gallery.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.weldelix.gallery.db.bean.DaoMaster;
import com.weldelix.gallery.db.bean.DaoSession2;
import com.weldelix.gallery.db.dao.MediaDaoImpl;

import org.greenrobot.greendao.database.Database;

public class GalleryDatabase {
   private static volatile GalleryDatabase instance;
   private MediaDaoImpl mediaDao;
   private DatabaseOpenHelper helper;
   private DaoSession2 daoSession;
   /**
    * Set before the database opens, so a repeated init returns at once, even with a different
    * context.
    */
   private boolean initialized;

   class DatabaseOpenHelper extends DaoMaster.OpenHelper {
      DatabaseOpenHelper(Context context, String fileName) {
         super(context, fileName);
      }

      // Schema changes are handled by dropping and recreating all tables
      @Override
      public void onUpgrade(Database db, int oldVersion, int newVersion) {
         Log.e("TestDataMigration : ", " GalleryDBFactory onUpgrade 1 oldVersion = " + oldVersion + ", newVersion = " + newVersion);
         super.onUpgrade(db, oldVersion, newVersion);
         // Dropping with ifExists set tolerates missing tables. onCreate then rebuilds the schema
         // empty, so all stored media rows are lost on any upgrade.
         DaoMaster.dropAllTables(db, true);
         this.onCreate(db);
      }

      // Downgrades are ignored instead of failing
      @Override
      public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         Log.e("TestDataMigration : ", " GalleryDBFactory onUpgrade 2 oldVersion = " + oldVersion + ", newVersion = " + newVersion);
         // The base call forwards the upgrade to the Database overload above, which does the drop
         // and recreate.
         super.onUpgrade(db, oldVersion, newVersion);
      }
   }

   private GalleryDatabase() {
   }

   private void createMediaDao(DaoSession2 daoSession) {
      mediaDao = new MediaDaoImpl(daoSession);
   }

   public static synchronized GalleryDatabase getInstance() {
      if (instance == null) {
         synchronized (GalleryDatabase.class) {
            if (instance == null) {
               instance = new GalleryDatabase();
            }
         }
      }

      return instance;
   }

   public MediaDaoImpl getMediaDao() {
      return mediaDao;
   }

   void init(Context context) {
      if (!this.initialized) {
         synchronized (GalleryDatabase.this) {
            initialized = true;
            helper = new DatabaseOpenHelper(context, "gallery_common.db");
            // Opening the writable database creates or upgrades the file on the calling thread, so
            // the first init does disk work.
            Database db = helper.getWritableDb();
            daoSession = new DaoMaster(db).newDefaultSession();
            createMediaDao(daoSession);
         }
      }
   }
}
