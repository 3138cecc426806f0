/*
 * Stores and reads a user's recorded location points in the LatlngPoint table through Room,
 * running each call on Room's coroutine executor and returning through the passed Continuation.
 * Inserts go through one insertion adapter inside an explicit transaction. Each read acquires a
 * pooled RoomSQLiteQuery, binds the user id through bindUserId and hands the statement to query,
 * which maps the rows. The statement is acquired and bound on the calling thread before execute
 * runs, and it is released only after its rows have been read.
 */
package com.dalvevel.location.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvevel.location.data.entity.LatlngPoint;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of LatlngPointDao, written the way AddressDaoImpl is. Each query binds the
 * user id and the times as parameters.
 */
public final class LatlngPointDaoImpl implements LatlngPointDao {
   /**
    * AppDatabase_Impl constructs this DAO with itself, so all calls share that database's
    * connection and transactions.
    */
   private final RoomDatabase database;

   /**
    * Built once and reused for every insertAll batch.
    */
   private final EntityInsertionAdapter<LatlngPoint> insertionAdapter;

   public LatlngPointDaoImpl(RoomDatabase database) {
      this.database = database;
      this.insertionAdapter = new EntityInsertionAdapter<LatlngPoint>(database) {
         @Override
         public String createQuery() {
            // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new row id. OR REPLACE
            // overwrites any row that already has the given nonzero id. For example, id 0 inserts
            // a fresh row, while id 7 replaces row 7.
            return "INSERT OR REPLACE INTO `LatlngPoint` (`id`,`userId`,`latitude`,`longitude`,`time`) VALUES (nullif(?, 0),?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, LatlngPoint value) {
            // Bind indexes follow the column list in createQuery: 1 id, 2 userId, 3 latitude, 4
            // longitude, 5 time.
            stmt.bindLong(1, value.getId());
            // userId is the only nullable column, so a null needs an explicit bindNull.
            if (value.getUserId() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getUserId());
            }
            stmt.bindDouble(3, value.getLatitude());
            stmt.bindDouble(4, value.getLongitude());
            stmt.bindLong(5, value.getTime());
         }
      };
   }

   @Override
   public Object insertAll(List<? extends LatlngPoint> points, Continuation<? super Unit> $completion) {
      // true runs the block as a write transaction on Room's executor, and the Continuation
      // resumes with Unit when it finishes.
      return CoroutinesRoom.execute(this.database, true, () -> {
         database.beginTransaction();
         try {
            // The whole list goes in one transaction. If any row throws, endTransaction runs
            // without setTransactionSuccessful and every row of the batch rolls back.
            insertionAdapter.insert(points);
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
         } finally {
            database.endTransaction();
         }
      }, $completion);
   }

   @Override
   public Object getLatestByUserId(String userId, Continuation<? super LatlngPoint> $completion) {
      // Descending time with limit 1 yields the newest point. A null userId binds NULL, and NULL =
      // userId is never true, so the query returns null rather than the rows that have no user.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from LatlngPoint where ? = userId order by time desc limit 1", 1);
      bindUserId(_statement, userId);
      return CoroutinesRoom.execute(this.database, false, () -> {
         List<LatlngPoint> _list = query(_statement);
         // An empty result becomes null for the caller instead of an exception.
         return _list.isEmpty() ? null : _list.get(0);
      }, $completion);
   }

   @Override
   public Object getByUserIdAndTimeRange(String userId, long startTime, long endTime, Continuation<? super List<LatlngPoint>> $completion) {
      // The range is half-open (time >= startTime and time < endTime) and sorted oldest first. For
      // example, start 1000 and end 2000 keep a point at 1000 and drop one at 2000.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from LatlngPoint where ? = userId and ? <= time and ? > time order by time asc", 3);
      bindUserId(_statement, userId);
      // Indexes 2 and 3 follow the two remaining placeholders in order, after the user id at 1.
      _statement.bindLong(2, startTime);
      _statement.bindLong(3, endTime);
      // An empty range yields an empty list, not null.
      return CoroutinesRoom.execute(this.database, false, () -> query(_statement), $completion);
   }

   @Override
   public Object getEarliestByUserId(String userId, Continuation<? super LatlngPoint> $completion) {
      // Same pattern as getLatestByUserId but in ascending time, so the single row kept is the
      // oldest point.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from LatlngPoint where ? = userId order by time asc limit 1", 1);
      bindUserId(_statement, userId);
      return CoroutinesRoom.execute(this.database, false, () -> {
         List<LatlngPoint> _list = query(_statement);
         return _list.isEmpty() ? null : _list.get(0);
      }, $completion);
   }

   /**
    * Binds placeholder 1, which holds the user id in all three queries of this class.
    */
   private static void bindUserId(RoomSQLiteQuery statement, String userId) {
      if (userId == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, userId);
      }
   }

   // Reads every row, then releases the cursor and the pooled statement.
   private List<LatlngPoint> query(RoomSQLiteQuery statement) {
      Cursor _cursor = DBUtil.query(database, statement, false, null);
      try {
         // Columns are resolved by name, so select * works whatever the column order is. A missing
         // column throws before any row is read.
         int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _userId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
         int _latitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
         int _longitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
         int _time = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
         // getCount presizes the list to the number of rows.
         List<LatlngPoint> _result = new ArrayList<>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            LatlngPoint _item = new LatlngPoint();
            _item.setId(_cursor.getLong(_id));
            _item.setUserId(_cursor.getString(_userId));
            _item.setLatitude(_cursor.getDouble(_latitude));
            _item.setLongitude(_cursor.getDouble(_longitude));
            _item.setTime(_cursor.getLong(_time));
            _result.add(_item);
         }
         return _result;
      } finally {
         // The finally block also runs when mapping throws. release hands the statement back to
         // Room's pool, so the caller must not touch it afterwards.
         _cursor.close();
         statement.release();
      }
   }
}
