/*
 * Saves and reads division rows in the SQLite table divisions through Room. insertDivisions binds
 * each DivisionDbModel into an INSERT OR REPLACE statement inside one transaction, so a row whose
 * key clashes with an existing row overwrites it instead of failing. getDivisions returns a Maybe
 * that runs SELECT * and maps each cursor row back into a DivisionDbModel, but only when it is
 * subscribed.
 */
package ru.zalvitia.smartstaff.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import io.reactivex.internal.operators.maybe.MaybeFromCallable;
import app.localdb.DivisionDbModel;
import io.reactivex.Maybe;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DivisionDaoImpl extends DivisionDao {
  // Database handle used for the insert transaction and for the deferred query.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DivisionDbModel> __insertionAdapterOfDivisionDbModel;

  public DivisionDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDivisionDbModel = new EntityInsertionAdapter<DivisionDbModel>(__db) {
      @Override
      public String createQuery() {
        // id is a string bound as given, with no nullif, so only a null id reaches the table as
        // NULL; the five values bind in the listed column order.
        return "INSERT OR REPLACE INTO `divisions` (`id`,`icon_url`,`staff_number`,`full_name`,`name`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DivisionDbModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getIconURL() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIconURL());
        }
        // staff_number is a primitive int, bound as a long and read back with getInt.
        stmt.bindLong(3, value.getStaffNumber());
        if (value.getFullName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFullName());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
      }
    };
  }

  @Override
  public void insertDivisions(final List<DivisionDbModel> divisionsDb) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list: a throw from any row skips setTransactionSuccessful,
    // so endTransaction rolls back all of them.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDivisionDbModel.insert(divisionsDb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<DivisionDbModel>> getDivisions() {
    // Touches the shared query pool; the value itself is not used
    final TreeMap<Integer, RoomSQLiteQuery> map = RoomSQLiteQuery.queryPool;
    final String _sql = "SELECT * FROM divisions";
    // No arguments are bound; the pooled query waits for subscription and goes back to the pool
    // only in finalize, when the Callable is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new MaybeFromCallable<>(new Callable<List<DivisionDbModel>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<DivisionDbModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once per run, and a missing column throws
          // before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIconURL = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfStaffNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_number");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "full_name");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // The list is sized to the cursor count; with no rows the Maybe emits an empty list
          // rather than completing without a value.
          final List<DivisionDbModel> _result = new ArrayList<DivisionDbModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpIconURL;
            if (_cursor.isNull(_cursorIndexOfIconURL)) {
              _tmpIconURL = null;
            } else {
              _tmpIconURL = _cursor.getString(_cursorIndexOfIconURL);
            }
            final int _tmpStaffNumber;
            _tmpStaffNumber = _cursor.getInt(_cursorIndexOfStaffNumber);
            final String _tmpFullName;
            if (_cursor.isNull(_cursorIndexOfFullName)) {
              _tmpFullName = null;
            } else {
              _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            // All five columns feed the constructor in the order id, icon URL, staff number, full
            // name and name, the same order the INSERT binds.
            final DivisionDbModel _item = new DivisionDbModel(_tmpId,_tmpIconURL,_tmpStaffNumber,_tmpFullName,_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so that the cursor is freed even when a read throws.
          _cursor.close();
        }
      }
    });
  }

  public static RoomDatabase getDatabase(DivisionDaoImpl dao) {
    return dao.__db;
  }
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }
}
