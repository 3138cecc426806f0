package com.dalvevel.location.data.source.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dalvevel.location.data.entity.AddressRecord
import com.dalvevel.location.data.entity.LatlngPoint
import com.dalvevel.location.data.entity.NotUploadedPoint
import com.dalvevel.location.data.source.local.converter.Converters
import com.dalvevel.location.dao.AddressDao
import com.dalvevel.location.dao.LatlngPointDao
import com.dalvevel.location.dao.NotUploadedPointDao

/**
 * Changing any of these three entities means raising version and adding a migration. With
 * exportSchema false, no schema file is written.
 */
@Database(
    entities = [LatlngPoint::class, NotUploadedPoint::class, AddressRecord::class],
    version = 1,
    exportSchema = false
)
/**
 * Converters applies to every entity and DAO in this database.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    /**
     * Return the data access object for [LatlngPoint] records.
     *
     * @return an instance of LatlngPointDao.
     */
    abstract fun latlngPointDao(): LatlngPointDao
    /**
     * AppDatabase_Impl implements these DAO accessors.
     */
    abstract fun notUploadedPointDao(): NotUploadedPointDao
    abstract fun addressRecordDao(): AddressDao
}
