/*
 * Keeps the NotUploadedPoint queue in Room: insert adds one point, getAll reads all points oldest
 * first, and delete removes a list of points by id. Writes each run in their own transaction on
 * Room's coroutine executor, using adapters built once in the constructor. getAll acquires its
 * pooled statement before execute and releases it after mapping. Each point that getAll reads
 * carries its row id, so passing those same objects to delete removes their rows.
 */
package com.dalvevel.location.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvevel.location.data.entity.NotUploadedPoint;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of NotUploadedPointDao, written the way AddressDaoImpl is.
 */
public final class NotUploadedPointDaoImpl implements NotUploadedPointDao {
   /**
    * Used by both adapters and by the explicit transactions in insert and delete.
    */
   private final RoomDatabase database;

   private final EntityInsertionAdapter<NotUploadedPoint> insertionAdapter;

   private final EntityDeletionOrUpdateAdapter<NotUploadedPoint> deletionAdapter;

   public NotUploadedPointDaoImpl(RoomDatabase database) {
      this.database = database;
      this.insertionAdapter = new EntityInsertionAdapter<NotUploadedPoint>(database) {
         @Override
         public String createQuery() {
            // OR ABORT makes the insert fail on a clashing nonzero id instead of replacing the
            // row. nullif(?, 0) lets an id of 0 take a freshly generated key.
            return "INSERT OR ABORT INTO `NotUploadedPoint` (`id`,`latitude`,`longitude`,`time`) VALUES (nullif(?, 0),?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, NotUploadedPoint value) {
            // Bind order follows the column list: id, latitude, longitude, time. This table has no
            // userId column.
            stmt.bindLong(1, value.getId());
            stmt.bindDouble(2, value.getLatitude());
            stmt.bindDouble(3, value.getLongitude());
            stmt.bindLong(4, value.getTime());
         }
      };
      this.deletionAdapter = new EntityDeletionOrUpdateAdapter<NotUploadedPoint>(database) {
         @Override
         public String createQuery() {
            // Only the primary key is matched, so the other fields of a passed point are ignored.
            // An id with no row deletes nothing.
            return "DELETE FROM `NotUploadedPoint` WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, NotUploadedPoint value) {
            // A point whose id was never read back from the table, for example 0, matches no row.
            stmt.bindLong(1, value.getId());
         }
      };
   }

   @Override
   public Object insert(NotUploadedPoint point, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, () -> {
         database.beginTransaction();
         try {
            // Even a single insert is wrapped in a transaction. If OR ABORT fails, endTransaction
            // runs without success and nothing is kept.
            insertionAdapter.insert(point);
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
         } finally {
            database.endTransaction();
         }
      }, $completion);
   }

   @Override
   public Object getAll(Continuation<? super List<NotUploadedPoint>> $completion) {
      // Zero arguments, because the query has no placeholders.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from NotUploadedPoint order by time asc", 0);
      return CoroutinesRoom.execute(this.database, false, () -> {
         Cursor _cursor = DBUtil.query(database, _statement, false, null);
         try {
            // Columns are looked up by name, and a missing one throws before any row is read.
            int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _latitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            int _longitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            int _time = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            List<NotUploadedPoint> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
               NotUploadedPoint _item = new NotUploadedPoint();
               _item.setId(_cursor.getLong(_id));
               _item.setLatitude(_cursor.getDouble(_latitude));
               _item.setLongitude(_cursor.getDouble(_longitude));
               _item.setTime(_cursor.getLong(_time));
               _result.add(_item);
            }
            return _result;
         } finally {
            // Closes the cursor and returns the statement to the pool even when mapping throws.
            // Each getAll call acquires its own statement.
            _cursor.close();
            _statement.release();
         }
      }, $completion);
   }

   @Override
   public Object delete(List<NotUploadedPoint> points, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, () -> {
         database.beginTransaction();
         try {
            // handleMultiple runs the delete once for each point in one transaction, so a failure
            // part way keeps none of the deletes. An empty list commits an empty transaction.
            deletionAdapter.handleMultiple(points);
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
         } finally {
            database.endTransaction();
         }
      }, $completion);
   }
}
