/*
 * Stores blocked comment ids, each tagged with an owner account id, and serves those of whichever
 * account is flagged active. Writes run on the calling thread, each inside its own transaction,
 * after checking that no suspending transaction is open. Deletion and the observable list both
 * resolve the owner through a subquery on the accounts table's active flag, so they follow the
 * current active account. The flow watches both tables and re-runs its query when either changes.
 */
package ru.zalvitia.smartstaff.data.db.dao.multiaccount;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.database.model.BlockedCommentDbModel;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class BlockedCommentDaoImpl extends BlockedCommentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BlockedCommentDbModel> __insertionAdapterOfBlockedCommentDbModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteComment;

  public BlockedCommentDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlockedCommentDbModel = new EntityInsertionAdapter<BlockedCommentDbModel>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE makes a row that clashes on a unique constraint replace the old row instead
        // of failing, and nullif turns an id of 0 into NULL on insert.
        return "INSERT OR REPLACE INTO `BlockedComment` (`id`,`commentId`,`owner`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final BlockedCommentDbModel entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getCommentId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCommentId());
        }
        // The owner is bound exactly as given; nothing here checks that it matches an existing
        // account.
        statement.bindLong(3, entity.getOwner());
      }
    };
    this.__preparedStmtOfDeleteComment = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // When no account is active the subquery yields NULL, and owner = NULL never holds, so
        // nothing is deleted.
        final String _query = "DELETE FROM BlockedComment WHERE commentId = ? AND owner = (SELECT id FROM accounts WHERE is_active = 1 LIMIT 1)";
        return _query;
      }
    };
  }

  // All comments are inserted in one transaction, so a failure on any of them leaves none written;
  // an empty array writes nothing.
  @Override
  public void insert(final BlockedCommentDbModel... comments) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlockedCommentDbModel.insert(comments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same as the array overload but takes a list, with the same all-or-nothing transaction.
  @Override
  public void insert(final List<BlockedCommentDbModel> comments) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlockedCommentDbModel.insert(comments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteComment(final String commentId) {
    // Fails fast when a suspending transaction is open on this database instead of running this
    // blocking write inside it.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteComment.acquire();
    int _argIndex = 1;
    if (commentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, commentId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteComment.release(_stmt);
    }
  }

  // Runs the inherited addBlockedComment body inside one transaction, so its database work commits
  // only if it returns without throwing.
  @Override
  public void addBlockedComment(final String id) {
    __db.beginTransaction();
    try {
      super.addBlockedComment(id);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<List<BlockedCommentDbModel>> getAllBlockedCommentsFlow() {
    final String _sql = "SELECT * FROM BlockedComment WHERE owner = (SELECT id FROM accounts WHERE is_active = 1 LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observing both tables makes the flow re-query when blocked comments change and when the
    // active account switches; with no active account it emits an empty list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"BlockedComment",
        "accounts"}, new Callable<List<BlockedCommentDbModel>>() {
      @Override
      @NonNull
      public List<BlockedCommentDbModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final List<BlockedCommentDbModel> _result = new ArrayList<BlockedCommentDbModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BlockedCommentDbModel _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpCommentId;
            if (_cursor.isNull(_cursorIndexOfCommentId)) {
              _tmpCommentId = null;
            } else {
              _tmpCommentId = _cursor.getString(_cursorIndexOfCommentId);
            }
            final int _tmpOwner;
            _tmpOwner = _cursor.getInt(_cursorIndexOfOwner);
            _item = new BlockedCommentDbModel(_tmpId,_tmpCommentId,_tmpOwner);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run, but the query object is kept for the next re-run
          // of the flow.
          _cursor.close();
        }
      }

      // Because the query object is reused on every re-run of the flow, it is released only when
      // this callable is finalized, not after each call.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the active account's id, or null when no row is flagged active or its id column is
  // NULL.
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
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static @NonNull List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
