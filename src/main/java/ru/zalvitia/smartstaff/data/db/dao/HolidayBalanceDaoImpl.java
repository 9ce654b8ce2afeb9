/*
 * Stores and reads holiday balance rows in the SQLite table holidayBalance through Room, mixing
 * blocking and coroutine access. The insert overloads write through an INSERT OR REPLACE adapter
 * inside a blocking transaction. deleteAllHolidayBalances and updateHolidays take a Continuation
 * and run through Room's coroutine helpers, so callers suspend instead of blocking. getHolidays
 * returns a Flow that runs its query again whenever holidayBalance is invalidated, so collectors
 * see the results of writes made through this class.
 */
package ru.zalvitia.smartstaff.data.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import app.localdb.HolidayBalanceDbModel;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HolidayBalanceDaoImpl extends HolidayBalanceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HolidayBalanceDbModel> __insertionAdapterOfHolidayBalanceDbModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllHolidayBalances;

  public HolidayBalanceDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHolidayBalanceDbModel = new EntityInsertionAdapter<HolidayBalanceDbModel>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an id of 0 as NULL and any other id as itself; the holiday type and both
        // dates are bound as text.
        return "INSERT OR REPLACE INTO `holidayBalance` (`holiday_type`,`date_start`,`date_end`,`days`,`days_daily`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HolidayBalanceDbModel value) {
        if (value.getHolidayType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHolidayType());
        }
        if (value.getDateStart() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDateStart());
        }
        if (value.getDateEnd() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDateEnd());
        }
        // days may be fractional and is stored with bindDouble; the days_daily column receives
        // getDaysInYear as an integer.
        stmt.bindDouble(4, value.getDays());
        stmt.bindLong(5, value.getDaysInYear());
        stmt.bindLong(6, value.getId());
      }
    };
    // Shared compiled DELETE, acquired and released around each use in deleteAllHolidayBalances.
    this.__preparedStmtOfDeleteAllHolidayBalances = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM holidayBalance";
        return _query;
      }
    };
  }

  @Override
  public Object deleteAllHolidayBalances(final Continuation<? super Unit> $completion) {
    // With inTransaction set to true, CoroutinesRoom.execute suspends the caller and runs the
    // block on Room's transaction executor; the block still opens its own transaction around the
    // delete.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllHolidayBalances.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          // Unit is returned from inside try, so the finally block ends the transaction and
          // releases the statement after the commit.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllHolidayBalances.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public void insert(final HolidayBalanceDbModel... holiday) {
    // Blocking write: it refuses to run inside a suspending transaction, and the batch commits or
    // rolls back as a whole.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHolidayBalanceDbModel.insert(holiday);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<HolidayBalanceDbModel> holidays) {
    // Same as the varargs overload but takes a List; both hand the items to the same adapter.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHolidayBalanceDbModel.insert(holidays);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<List<HolidayBalanceDbModel>> getHolidays() {
    // Touches the shared query pool; the value itself is not used
    final TreeMap<Integer, RoomSQLiteQuery> map = RoomSQLiteQuery.queryPool;
    final String _sql = "SELECT * FROM holidayBalance";
    // Acquired once for the whole Flow; every re-run reuses it, and it goes back to the pool only
    // in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells Room what to watch: an insert, delete or update on holidayBalance
    // makes the Flow query again and emit a fresh list, and false means each read runs outside a
    // transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"holidayBalance"}, new Callable<List<HolidayBalanceDbModel>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<HolidayBalanceDbModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfHolidayType = CursorUtil.getColumnIndexOrThrow(_cursor, "holiday_type");
          final int _cursorIndexOfDateStart = CursorUtil.getColumnIndexOrThrow(_cursor, "date_start");
          final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "date_end");
          final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "days");
          // The days_daily column feeds the value that the model holds as days in year.
          final int _cursorIndexOfDaysInYear = CursorUtil.getColumnIndexOrThrow(_cursor, "days_daily");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<HolidayBalanceDbModel> _result = new ArrayList<HolidayBalanceDbModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpHolidayType;
            if (_cursor.isNull(_cursorIndexOfHolidayType)) {
              _tmpHolidayType = null;
            } else {
              _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType);
            }
            final String _tmpDateStart;
            if (_cursor.isNull(_cursorIndexOfDateStart)) {
              _tmpDateStart = null;
            } else {
              _tmpDateStart = _cursor.getString(_cursorIndexOfDateStart);
            }
            final String _tmpDateEnd;
            if (_cursor.isNull(_cursorIndexOfDateEnd)) {
              _tmpDateEnd = null;
            } else {
              _tmpDateEnd = _cursor.getString(_cursorIndexOfDateEnd);
            }
            final float _tmpDays;
            _tmpDays = _cursor.getFloat(_cursorIndexOfDays);
            final int _tmpDaysInYear;
            _tmpDaysInYear = _cursor.getInt(_cursorIndexOfDaysInYear);
            // The constructor takes the five data columns; id comes from its own column and is set
            // afterwards.
            final HolidayBalanceDbModel _item = new HolidayBalanceDbModel(_tmpHolidayType,_tmpDateStart,_tmpDateEnd,_tmpDays,_tmpDaysInYear);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Object updateHolidays(final List<HolidayBalanceDbModel> items,
      final Continuation<? super Unit> $completion) {
    // withTransaction keeps the superclass steps in one transaction, and the lambda passes Room's
    // continuation on to the super call so that it can suspend inside it.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> HolidayBalanceDaoImpl.super.updateHolidays(items, __cont), $completion);
  }

  public static RoomDatabase getDatabase(HolidayBalanceDaoImpl dao) {
    return dao.__db;
  }
  // Returns the same shared statement object that deleteAllHolidayBalances acquires and releases.
  public static SharedSQLiteStatement getDeleteStatement(HolidayBalanceDaoImpl dao) {
    return dao.__preparedStmtOfDeleteAllHolidayBalances;
  }
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }
}
