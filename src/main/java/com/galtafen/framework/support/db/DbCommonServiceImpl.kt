/*
 * Stores and reads booleans by key in a Room database, running all disk work on the IO dispatcher.
 */
package com.galtafen.framework.support.db

import androidx.room.Room
import com.jaldeno.support.ktx.getApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DbCommonServiceImpl {
    /**
     * When the schema version changes and no migration exists, the tables are dropped and
     * recreated, so stored values are lost.
     */
    private val database: DbCommonDatabase = Room.databaseBuilder(
        getApp(),
        DbCommonDatabase::class.java,
        "dbCommon.db"
    ).fallbackToDestructiveMigration().build()

    suspend fun saveBool(key: String, value: Boolean){
        withContext(Dispatchers.IO) {
            database.getCommonDao()
                .insert(
                    DbCommonPO(
                        key = key,
                        boolValue = value
                    )
                )
        }
    }

    suspend fun getBool(key: String, defaultValue: Boolean): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // A null boolValue yields defaultValue; with no matching row, first() throws and
                // the catch also returns defaultValue.
                database.getCommonDao()
                    .findByKey(key)
                    .map { it.boolValue }
                    .first() ?: defaultValue
            } catch (e: Exception) {
                defaultValue
            }
        }
    }
}
