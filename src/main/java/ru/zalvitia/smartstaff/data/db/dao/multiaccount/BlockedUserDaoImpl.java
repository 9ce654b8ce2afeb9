/*
 * Room data-access code that stores blocked user ids per account and reads back the rows that
 * belong to the account marked active. Writes go either through an insertion adapter that issues
 * INSERT OR REPLACE, or through a shared, reusable DELETE statement, and each write runs inside
 * its own transaction. Every read scopes rows with a subquery that picks the account whose
 * is_active is 1. getAllBlockedUser reads once, while getAllBlockedUserFlow reruns the same query
 * whenever either table changes. addBlockedUser runs the superclass's own logic inside a
 * transaction.
 */
package ru.zalvitia.smartstaff.data.db.dao.multiaccount;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import kotlinx.coroutines.flow.Flow;

import app.database.model.BlockedUserDbModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class BlockedUserDaoImpl extends BlockedUserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BlockedUserDbModel> __insertionAdapterOfBlockedUserDbModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUser;

  public BlockedUserDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlockedUserDbModel = new EntityInsertionAdapter<BlockedUserDbModel>(__db) {
      @Override
      public String createQuery() {
        // With nullif, an id of 0 is written as NULL rather than 0, so an unsaved model does not
        // collide with a stored id of 0; a nonzero id that matches an existing row replaces that
        // row under OR REPLACE.
        return "INSERT OR REPLACE INTO `BlockedUser` (`id`,`userId`,`owner`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final BlockedUserDbModel value) {
        // Bind indexes are 1-based and follow the column order id, userId, owner.
        statement.bindLong(1, value.getId());
        // userId may be null, so it is bound with bindNull instead of being passed to bindString.
        if (value.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUserId());
        }
        statement.bindLong(3, value.getOwner());
      }
    };
    this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The owner subquery limits the delete to the active account; if no account is active the
        // subquery yields NULL, owner = NULL is never true, and nothing is deleted.
        final String _query = "DELETE FROM BlockedUser WHERE userId = ? AND owner = (SELECT id FROM accounts WHERE is_active = 1 LIMIT 1)";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BlockedUserDbModel... users) {
    // Blocking call: this guards against running it from inside a coroutine-based Room
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole batch shares one transaction, so if any row fails, setTransactionSuccessful is
      // skipped and endTransaction rolls back every row in the call.
      __insertionAdapterOfBlockedUserDbModel.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<BlockedUserDbModel> blockedUser) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlockedUserDbModel.insert(blockedUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addBlockedUser(final String userId) {
    __db.beginTransaction();
    try {
      // The superclass body runs inside this transaction, so all the queries and inserts it makes
      // commit or roll back together.
      super.addBlockedUser(userId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUser(final String userId) {
    __db.assertNotSuspendingTransaction();
    // The statement is shared across calls and is handed back in the finally block, so it can be
    // reused even after a failed delete.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUser.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUser.release(_stmt);
    }
  }

  @Override
  public List<BlockedUserDbModel> getAllBlockedUser() {
    // With no active account the subquery is NULL, no row matches, and an empty list is returned.
    final String _sql = "SELECT * FROM BlockedUser WHERE owner = (SELECT id FROM accounts WHERE is_active = 1 LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up by name once, and the lookup throws at once if a column is
      // absent from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      // The list is presized to the row count, so adding rows never grows it.
      final List<BlockedUserDbModel> _result = new ArrayList<BlockedUserDbModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BlockedUserDbModel _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final int _tmpOwner;
        _tmpOwner = _cursor.getInt(_cursorIndexOfOwner);
        _item = new BlockedUserDbModel(_tmpId,_tmpUserId,_tmpOwner);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query is released on every path, including when a row
      // fails to map.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<BlockedUserDbModel>> getAllBlockedUserFlow() {
    final String _sql = "SELECT * FROM BlockedUser WHERE owner = (SELECT id FROM accounts WHERE is_active = 1 LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both tables are observed because the result changes when the active account switches as well
    // as when blocked rows change; false means the query is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"BlockedUser","accounts"}, new Callable<List<BlockedUserDbModel>>() {
      @Override
      public List<BlockedUserDbModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final List<BlockedUserDbModel> _result = new ArrayList<BlockedUserDbModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BlockedUserDbModel _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final int _tmpOwner;
            _tmpOwner = _cursor.getInt(_cursorIndexOfOwner);
            _item = new BlockedUserDbModel(_tmpId,_tmpUserId,_tmpOwner);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the statement is reused each time the flow
          // re-emits.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled query is released only when the callable is finalized, after no further
        // emissions can use it.
        _statement.release();
      }
    });
  }

  @Override
  public Integer getActiveAccountId() {
    final String _sql = "SELECT id FROM accounts WHERE is_active = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final Integer _result;
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        // The row is read as a boxed Integer, so a NULL id maps to null rather than 0.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        // No active account means no row, and the caller gets null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, so the list is empty.
    return Collections.emptyList();
  }
}
