/*
 * Implements AddressDao on a RoomDatabase. Writes go through two prepared-statement adapters that
 * the constructor builds once, and each write runs inside its own transaction. Reads acquire a
 * pooled RoomSQLiteQuery, bind the user and address parameters on the calling side, and then map
 * cursor rows into AddressRecord objects. Every method hands its Callable to
 * CoroutinesRoom.execute, which runs it and resumes the given Continuation with the result. Writes
 * pass true as the transaction flag and reads pass false.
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

import com.dalvevel.location.data.entity.AddressRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AddressDaoImpl implements AddressDao {
   private final RoomDatabase database;

   /**
    * Compiles its INSERT statement once and rebinds it for every record; only insert uses it.
    */
   private final EntityInsertionAdapter<AddressRecord> insertionAdapter;

   /**
    * Only update uses this adapter; its WHERE clause matches by id, so a record whose id is not in
    * the table changes nothing and raises no error.
    */
   private final EntityDeletionOrUpdateAdapter<AddressRecord> deletionOrUpdateAdapter;

   public AddressDaoImpl(RoomDatabase database) {
      this.database = database;
      this.insertionAdapter = new EntityInsertionAdapter<AddressRecord>(database) {
         @Override
         public String createQuery() {
            // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid; a nonzero
            // id is kept and, with OR REPLACE, overwrites that row. For example, id 0 adds a new
            // row, while id 7 replaces row 7.
            return "INSERT OR REPLACE INTO `AddressRecord` (`id`,`userId`,`address`,`count`,`time`) VALUES (nullif(?, 0),?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, AddressRecord value) {
            // Bind positions follow the column list in the query: 1 id, 2 userId, 3 address, 4
            // count, 5 time. Null strings go through bindNull instead of bindString.
            stmt.bindLong(1, value.getId());
            if (value.getUserId() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getUserId());
            }

            if (value.getAddress() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getAddress());
            }

            stmt.bindLong(4, value.getCount());
            stmt.bindLong(5, value.getTime());
         }
      };
      this.deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<AddressRecord>(database) {
         @Override
         public String createQuery() {
            // With OR ABORT, a constraint violation makes handle throw, so the caller skips
            // setTransactionSuccessful and endTransaction rolls the change back.
            return "UPDATE OR ABORT `AddressRecord` SET `id` = ?,`userId` = ?,`address` = ?,`count` = ?,`time` = ? WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, AddressRecord value) {
            stmt.bindLong(1, value.getId());
            if (value.getUserId() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getUserId());
            }

            if (value.getAddress() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getAddress());
            }

            stmt.bindLong(4, value.getCount());
            stmt.bindLong(5, value.getTime());
            // Parameter 6 is the WHERE id and repeats parameter 1, so an update never moves a row
            // to a different id.
            stmt.bindLong(6, value.getId());
         }
      };
   }

   @Override
   public Object update(AddressRecord record, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            // setTransactionSuccessful is reached only if handle returns normally. The finally
            // block always calls endTransaction, which commits in that case and otherwise rolls
            // back.
            AddressDaoImpl.this.database.beginTransaction();

            Unit successful;
            try {
               AddressDaoImpl.this.deletionOrUpdateAdapter.handle(record);
               AddressDaoImpl.this.database.setTransactionSuccessful();
               successful = Unit.INSTANCE;
            } finally {
               AddressDaoImpl.this.database.endTransaction();
            }

            return successful;
         }
      }, $completion);
   }

   @Override
   public Object insert(AddressRecord record, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            AddressDaoImpl.this.database.beginTransaction();

            Unit successful;
            try {
               // Runs the single INSERT OR REPLACE; the generated rowid is not passed back to the
               // caller.
               AddressDaoImpl.this.insertionAdapter.insert(record);
               AddressDaoImpl.this.database.setTransactionSuccessful();
               successful = Unit.INSTANCE;
            } finally {
               AddressDaoImpl.this.database.endTransaction();
            }

            return successful;
         }
      }, $completion);
   }

   @Override
   public Object getTopByCount(String userId, Continuation<? super AddressRecord> $completion) {
      final String sql = "select * from addressrecord where ? = userId order by count desc limit 1";
      // Takes a pooled query with one argument slot. It is bound here, before execute, and
      // released in the Callable's finally block, so it must not be reused after the Callable has
      // run.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
      int _argIndex = 1;
      if (userId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, userId);
      }

      return CoroutinesRoom.execute(this.database, false, new Callable<AddressRecord>() {
         @Override
         public AddressRecord call() throws Exception {
            Cursor _cursor = DBUtil.query(AddressDaoImpl.this.database, _statement, false, null);

            AddressRecord found;
            try {
               // Column positions are resolved by name once per cursor, so the column order of
               // select * does not matter; a missing column throws.
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
               int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
               int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
               int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
               AddressRecord _result = null;
               // With no matching row, moveToFirst returns false, _result stays null, and the
               // continuation resumes with null.
               if (_cursor.moveToFirst()) {
                  AddressRecord _tmp = new AddressRecord();
                  _tmp.setId(_cursor.getInt(_cursorIndexOfId));
                  _tmp.setUserId(_cursor.getString(_cursorIndexOfUserId));
                  _tmp.setAddress(_cursor.getString(_cursorIndexOfAddress));
                  _tmp.setCount(_cursor.getInt(_cursorIndexOfCount));
                  _tmp.setTime(_cursor.getLong(_cursorIndexOfTime));
                  _result = _tmp;
               }

               found = _result;
            } finally {
               // Closing the cursor and releasing the query in finally frees both, even when row
               // mapping throws.
               _cursor.close();
               _statement.release();
            }

            return found;
         }
      }, $completion);
   }

   @Override
   public Object getAllByUserId(String userId, Continuation<? super List<AddressRecord>> $completion) {
      final String sql = "select * from addressrecord where ? = userId order by time desc";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
      int _argIndex = 1;
      if (userId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, userId);
      }

      return CoroutinesRoom.execute(this.database, false, new Callable<List<AddressRecord>>() {
         @Override
         public List<AddressRecord> call() throws Exception {
            Cursor _cursor = DBUtil.query(AddressDaoImpl.this.database, _statement, false, null);

            List<AddressRecord> records;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
               int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
               int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
               int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
               // The list is presized from the row count. A user with no rows gets an empty list,
               // never null.
               List<AddressRecord> _result = new ArrayList<>(_cursor.getCount());

               // The cursor starts before the first row, so moveToNext visits every row in the
               // query's newest-first order.
               while(_cursor.moveToNext()) {
                  AddressRecord _item = new AddressRecord();
                  _item.setId(_cursor.getInt(_cursorIndexOfId));
                  _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
                  _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
                  _item.setCount(_cursor.getInt(_cursorIndexOfCount));
                  _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                  _result.add(_item);
               }

               records = _result;
            } finally {
               _cursor.close();
               _statement.release();
            }

            return records;
         }
      }, $completion);
   }

   @Override
   public Object getLatestByUserAndAddress(String userId, String address, Continuation<? super AddressRecord> $completion) {
      // Two placeholders: index 1 is the userId and index 2 is the address, bound below in that
      // order.
      final String sql = "select * from addressrecord where ? = userId and ? = address order by time desc limit 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
      int _argIndex = 1;
      if (userId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, userId);
      }

      _argIndex = 2;
      if (address == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, address);
      }

      return CoroutinesRoom.execute(this.database, false, new Callable<AddressRecord>() {
         @Override
         public AddressRecord call() throws Exception {
            Cursor _cursor = DBUtil.query(AddressDaoImpl.this.database, _statement, false, null);

            AddressRecord found;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
               int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
               int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
               int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
               AddressRecord _result = null;
               // Only the first row is mapped. Limit 1 together with the time-descending order
               // makes it the newest match, or null when there is none.
               if (_cursor.moveToFirst()) {
                  AddressRecord _tmp = new AddressRecord();
                  _tmp.setId(_cursor.getInt(_cursorIndexOfId));
                  _tmp.setUserId(_cursor.getString(_cursorIndexOfUserId));
                  _tmp.setAddress(_cursor.getString(_cursorIndexOfAddress));
                  _tmp.setCount(_cursor.getInt(_cursorIndexOfCount));
                  _tmp.setTime(_cursor.getLong(_cursorIndexOfTime));
                  _result = _tmp;
               }

               found = _result;
            } finally {
               _cursor.close();
               _statement.release();
            }

            return found;
         }
      }, $completion);
   }
}
