/*
 * Stores, deletes and reads blocked user ids in the BlockedUser table through Room. Inserts share
 * one adapter built in the constructor, deletes reuse one prepared statement, and each write runs
 * in its own transaction on the shared database. Reads come in two forms: a blocking list that
 * runs once on the caller's thread, and a Flow that queries again whenever BlockedUser changes.
 * Both map each row to a model that holds only the userId.
 */
package ru.zalvitia.smartstaff.data.db.dao.blackList;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.db.blocked.BlockedUserDbModel;

import kotlinx.coroutines.flow.Flow;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class BlockedUserDaoImpl
    extends ru.zalvitia.smartstaff.data.db.dao.blackList.BlockedUserDao {
  /**
   * Shared by the adapter, the delete statement and both queries, so all transactions here begin
   * and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once; it binds each model's userId into the single placeholder of the insert.
   */
  private final EntityInsertionAdapter<BlockedUserDbModel> __insertionAdapterOfBlockedUserDbModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUser;

  public BlockedUserDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlockedUserDbModel = new EntityInsertionAdapter<BlockedUserDbModel>(__db) {
      @Override
      public String createQuery() {
        // When a row conflicts on a unique key, OR REPLACE removes the old row and writes the new
        // one, so blocking an existing userId again does not fail.
        return "INSERT OR REPLACE INTO `BlockedUser` (`userId`) VALUES (?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final BlockedUserDbModel entity) {
        // A null id is bound as SQL NULL explicitly rather than being passed to bindString.
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
      }
    };
    this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BlockedUser WHERE userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BlockedUserDbModel... blockedUserDbModels) {
    // Guards against this blocking call being made while a suspending Room transaction is active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All models are written in one transaction, so if one insert throws, none of them commit.
      __insertionAdapterOfBlockedUserDbModel.insert(blockedUserDbModels);
      // This is reached only after every insert has returned; the finally block then commits, or
      // rolls back if an exception skipped this line.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<BlockedUserDbModel> blockedUserDbModels) {
    // Handled the same way as the varargs overload; an empty list commits a transaction that
    // writes nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlockedUserDbModel.insert(blockedUserDbModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUser(final String userId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement taken here is released in the finally block, even if executing it
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUser.acquire();
    int _argIndex = 1;
    // A null userId makes the WHERE clause compare against NULL, which never matches, so nothing
    // is deleted.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is ignored, so removing an id that is not stored does nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUser.release(_stmt);
    }
  }

  @Override
  public List<BlockedUserDbModel> getAllBlockedUser() {
    final String _sql = "SELECT * FROM BlockedUser";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag reads the cursor directly without asking for a copy of it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // The column is found by name, so column order does not matter; this throws if userId is
      // missing.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      // The row count only sets the list's starting capacity; an empty table gives an empty list.
      final List<BlockedUserDbModel> _result = new ArrayList<BlockedUserDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.add(new BlockedUserDbModel(_tmpUserId));
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released as soon as this single read ends, since nothing keeps using
      // it afterwards.
      _statement.release();
    }
  }

  @Override
  public Flow<List<BlockedUserDbModel>> getAllBlockedUserFlow() {
    final String _sql = "SELECT * FROM BlockedUser";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room runs the callable again after each change to BlockedUser, and the false flag keeps each
    // read outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {
      "BlockedUser"
    }, new Callable<List<BlockedUserDbModel>>() {
      @Override
      public List<BlockedUserDbModel> call() throws Exception {
        // Each emission opens a new cursor on the same pooled query and closes it before
        // returning.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final List<BlockedUserDbModel> _result = new ArrayList<BlockedUserDbModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _result.add(new BlockedUserDbModel(_tmpUserId));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query lives as long as the flow's callable.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
