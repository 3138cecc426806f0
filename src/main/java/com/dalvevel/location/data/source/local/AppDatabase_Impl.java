/*
 * Builds the Room database for three tables (LatlngPoint, NotUploadedPoint and AddressRecord) and
 * hands out one lazily created DAO of each kind. createOpenHelper supplies the schema at version 1
 * and the identity hash that Room checks on open. onOpen stores the opened connection and starts
 * change tracking for the tables named in createInvalidationTracker. Each DAO getter locks on this
 * database, so all callers share one DAO instance per kind.
 */
package com.dalvevel.location.data.source.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dalvevel.location.dao.AddressDao;
import com.dalvevel.location.dao.AddressDaoImpl;
import com.dalvevel.location.dao.LatlngPointDao;
import com.dalvevel.location.dao.LatlngPointDaoImpl;
import com.dalvevel.location.dao.NotUploadedPointDao;
import com.dalvevel.location.dao.NotUploadedPointDaoImpl;

/**
 * Room implementation of AppDatabase, written by hand so that it hands out the hand-kept
 * AddressDaoImpl. The tables match the entities' fields.
 */
public final class AppDatabase_Impl extends AppDatabase {
   /**
    * Room compares this with the hash stored in an existing database file, and a mismatch at the
    * same version makes opening fail. Changing a table here therefore needs a new version.
    */
   private static final String IDENTITY_HASH = "5f0c2b9e8a4d4c1e9b7a3d6f2e8c1a40";

   /**
    * The DAO fields are volatile and are written only inside synchronized (this) in the getters
    * below.
    */
   private volatile LatlngPointDao latlngPointDao;

   private volatile NotUploadedPointDao notUploadedPointDao;

   private volatile AddressDao addressDao;

   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
      // The 1 passed to Delegate is the schema version.
      RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
         @Override
         public void createAllTables(SupportSQLiteDatabase db) {
            // Column types follow the entity fields: primitives are NOT NULL and Strings are
            // nullable. IF NOT EXISTS keeps a repeated call from failing.
            db.execSQL("CREATE TABLE IF NOT EXISTS `LatlngPoint` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `time` INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `NotUploadedPoint` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `time` INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `AddressRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `address` TEXT, `count` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `LatlngPoint`");
            db.execSQL("DROP TABLE IF EXISTS `NotUploadedPoint`");
            db.execSQL("DROP TABLE IF EXISTS `AddressRecord`");
         }

         @Override
         public void onCreate(SupportSQLiteDatabase db) {
         }

         @Override
         public void onOpen(SupportSQLiteDatabase db) {
            // Stores the open connection in RoomDatabase's field, then starts invalidation
            // tracking on it.
            mDatabase = db;
            internalInitInvalidationTracker(db);
         }
      }, IDENTITY_HASH);
      return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name).callback(callback).build());
   }

   @Override
   protected InvalidationTracker createInvalidationTracker() {
      // Only these three tables are tracked, so a new table has to be added here as well as in
      // createAllTables.
      return new InvalidationTracker(this, "LatlngPoint", "NotUploadedPoint", "AddressRecord");
   }

   @Override
   public void clearAllTables() {
      SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
      // All three DELETEs share one transaction, so a throw part way empties no table. The tables
      // and their AUTOINCREMENT counters remain.
      beginTransaction();
      try {
         db.execSQL("DELETE FROM `LatlngPoint`");
         db.execSQL("DELETE FROM `NotUploadedPoint`");
         db.execSQL("DELETE FROM `AddressRecord`");
         setTransactionSuccessful();
      } finally {
         endTransaction();
      }
   }

   @Override
   public LatlngPointDao latlngPointDao() {
      // Lock, then check. The first call creates LatlngPointDaoImpl with this database, and later
      // calls return that same object.
      synchronized (this) {
         if (latlngPointDao == null) {
            latlngPointDao = new LatlngPointDaoImpl(this);
         }
         return latlngPointDao;
      }
   }

   @Override
   public NotUploadedPointDao notUploadedPointDao() {
      // Same lazy, locked pattern, yielding one NotUploadedPointDaoImpl per database.
      synchronized (this) {
         if (notUploadedPointDao == null) {
            notUploadedPointDao = new NotUploadedPointDaoImpl(this);
         }
         return notUploadedPointDao;
      }
   }

   @Override
   public AddressDao addressRecordDao() {
      // Same pattern for AddressDaoImpl, reached through addressRecordDao even though the field is
      // named addressDao.
      synchronized (this) {
         if (addressDao == null) {
            addressDao = new AddressDaoImpl(this);
         }
         return addressDao;
      }
   }
}
