/*
 * Keeps one lazily built Room database named "location.db" in a shared field, and builds wrappers
 * around its DAOs on request.
 */
package com.dalvevel.location.data.source

import android.content.Context
import androidx.room.Room
import com.dalvevel.location.data.source.local.AddressRecordDataSource
import com.dalvevel.location.data.source.local.AppDatabase
import com.dalvevel.location.data.source.local.LatlngPointDataSource

/**
 * Hands out the data sources over the app's one database, which opens on first use.
 */
object DataSourceManager {
    private var database: AppDatabase? = null

    /**
     * Synchronized so that two first callers cannot both build the database. Later calls return
     * the stored instance and ignore the passed context. The application context is stored, not
     * the caller's.
     */
    @Synchronized
    private fun getDatabase(context: Context): AppDatabase = database
        ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "location.db").build()
            .also { database = it }

    /**
     * Each call builds a new wrapper, while the DAO underneath is cached by the database.
     */
    fun getLatlngPointDataSource(context: Context) = LatlngPointDataSource(getDatabase(context).latlngPointDao())

    fun getAddressRecordDataSource(context: Context) = AddressRecordDataSource(getDatabase(context).addressRecordDao())

    /**
     * Returns the bare DAO rather than a data-source wrapper.
     */
    fun getNotUploadedPointDao(context: Context) = getDatabase(context).notUploadedPointDao()
}
