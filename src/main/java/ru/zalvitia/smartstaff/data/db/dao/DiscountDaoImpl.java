/*
 * Stores and reads discount rows in the SQLite table discount through Room. Writes go through one
 * insertion adapter whose INSERT OR REPLACE statement overwrites any row that clashes on a key,
 * and a shared DELETE statement clears the table. Each write runs in its own transaction.
 * updateDiscounts wraps the superclass logic in one transaction so that its steps commit or roll
 * back together. Reads are deferred: getDiscounts returns a Maybe that queries and maps rows only
 * when it is subscribed.
 */
package ru.zalvitia.smartstaff.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import io.reactivex.internal.operators.maybe.MaybeFromCallable;
import app.localdb.DiscountDbModel;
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
public final class DiscountDaoImpl extends DiscountDao {
  // Database handle shared by the adapter, the delete statement and the query; every transaction
  // here begins and ends on it.
  private final RoomDatabase __db;

  // Turns each DiscountDbModel into one bound INSERT, reusing the compiled statement across the
  // items of a batch.
  private final EntityInsertionAdapter<DiscountDbModel> __insertionAdapterOfDiscountDbModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DiscountDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDiscountDbModel = new EntityInsertionAdapter<DiscountDbModel>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an id of 0 as NULL and any other id as itself, so id 0 goes in as NULL
        // while id 7 goes in as 7; the other values bind in the column order listed here.
        return "INSERT OR REPLACE INTO `discount` (`name`,`description`,`promocode`,`percent`,`url`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiscountDbModel value) {
        // Nullable strings take bindNull when absent and bindString otherwise; percent and id are
        // primitives and are bound unconditionally.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        if (value.getPromocode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPromocode());
        }
        // percent is written as a REAL through bindDouble and read back with getFloat in
        // getDiscounts.
        stmt.bindDouble(4, value.getPercent());
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        stmt.bindLong(6, value.getId());
      }
    };
    // One compiled DELETE, handed out by acquire and returned by release, so repeated clears do
    // not recompile the SQL.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM discount";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    // Refuses to run inside a suspending transaction, because this method blocks the calling
    // thread.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the finally block releases the statement even if the delete throws, so
      // the shared statement is not left checked out.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insert(final DiscountDbModel... discounts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole batch goes through the adapter in one transaction: if any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back every row.
      __insertionAdapterOfDiscountDbModel.insert(discounts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<DiscountDbModel> discounts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiscountDbModel.insert(discounts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDiscounts(final List<DiscountDbModel> discounts) {
    __db.beginTransaction();
    try {
      // Whatever the superclass does with the list runs inside this transaction, so a failure part
      // way through leaves the table as it was.
      super.updateDiscounts(discounts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<DiscountDbModel>> getDiscounts() {
    // Touches the shared query pool; the value itself is not used
    final TreeMap<Integer, RoomSQLiteQuery> map = RoomSQLiteQuery.queryPool;
    final String _sql = "SELECT * FROM discount";
    // The pooled query is acquired now but runs only on subscription; it is released in finalize
    // when the Callable is collected, so repeated subscriptions reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new MaybeFromCallable<>(new Callable<List<DiscountDbModel>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<DiscountDbModel> call() throws Exception {
        // Each subscription runs the query again; column indices are found by name once per run,
        // and getColumnIndexOrThrow fails if a column is missing.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfPromocode = CursorUtil.getColumnIndexOrThrow(_cursor, "promocode");
          final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // An empty table gives an empty list rather than null, so the Maybe still emits a value.
          final List<DiscountDbModel> _result = new ArrayList<DiscountDbModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpPromocode;
            if (_cursor.isNull(_cursorIndexOfPromocode)) {
              _tmpPromocode = null;
            } else {
              _tmpPromocode = _cursor.getString(_cursorIndexOfPromocode);
            }
            final float _tmpPercent;
            _tmpPercent = _cursor.getFloat(_cursorIndexOfPercent);
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            // id is not a constructor argument, so it is read after construction and applied with
            // setId.
            final DiscountDbModel _item = new DiscountDbModel(_tmpName,_tmpDescription,_tmpPromocode,_tmpPercent,_tmpUrl);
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

  public static RoomDatabase getDatabase(DiscountDaoImpl dao) {
    return dao.__db;
  }
  // No type converters are needed, because every column maps to a string, a float or a long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }
}
