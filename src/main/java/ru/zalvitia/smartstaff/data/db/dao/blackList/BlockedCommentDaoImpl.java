/*
 * Keeps the set of blocked comment ids in the BlockedComment table and reads it back through Room.
 * The constructor builds one insertion adapter and one reusable delete statement against the same
 * database, and each insert or delete call runs inside its own transaction on that database. Reads
 * come back as a Flow that runs the query again whenever Room reports a change to BlockedComment,
 * and each row becomes a model holding only its commentId.
 */
package ru.zalvitia.smartstaff.data.db.dao.blackList;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.db.blocked.BlockedCommentDbModel;

import kotlinx.coroutines.flow.Flow;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class BlockedCommentDaoImpl
    extends ru.zalvitia.smartstaff.data.db.dao.blackList.BlockedCommentDao {
  /**
   * Shared by the insertion adapter, the delete statement and the flow query, so every transaction
   * opened here begins and ends on this one database.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by both insert overloads; it binds each model's commentId into the
   * statement's single placeholder.
   */
  private final EntityInsertionAdapter<BlockedCommentDbModel> __insertionAdapterOfBlockedCommentDbModel;

  /**
   * Reusable delete statement; each acquire must be paired with a release so the statement can be
   * handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteComment;

  public BlockedCommentDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlockedCommentDbModel = new EntityInsertionAdapter<BlockedCommentDbModel>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE keeps the old row when a new one conflicts on a unique key instead of
        // failing, so blocking the same comment twice is harmless.
        return "INSERT OR IGNORE INTO `BlockedComment` (`commentId`) VALUES (?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final BlockedCommentDbModel entity) {
        // A null id is bound as SQL NULL explicitly rather than being passed to bindString.
        if (entity.getCommentId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCommentId());
        }
      }
    };
    this.__preparedStmtOfDeleteComment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BlockedComment WHERE commentId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BlockedCommentDbModel... blockedCommentDbModel) {
    // Guards against this blocking call being made while a suspending Room transaction is active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All models are written inside one transaction, so if any insert throws, none of the rows
      // commit.
      __insertionAdapterOfBlockedCommentDbModel.insert(blockedCommentDbModel);
      // This is reached only after every insert has returned; endTransaction in the finally block
      // then commits, or rolls back if an exception skipped this line.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<BlockedCommentDbModel> blockedCommentDbModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlockedCommentDbModel.insert(blockedCommentDbModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteComment(final String commentId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement taken here is released in the finally block, even when the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteComment.acquire();
    int _argIndex = 1;
    // With a null id the WHERE clause compares against NULL, which SQL never treats as equal, so a
    // null id deletes no rows.
    if (commentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, commentId);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is ignored, so deleting an id that is not stored is a quiet
      // no-op.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteComment.release(_stmt);
    }
  }

  @Override
  public Flow<List<BlockedCommentDbModel>> getAllBlockedCommentsFlow() {
    final String _sql = "SELECT * FROM BlockedComment";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag runs each query outside a transaction, and the table array names
    // BlockedComment as the table whose changes make the callable run again.
    return CoroutinesRoom.createFlow(__db, false, new String[] {
      "BlockedComment"
    }, new Callable<List<BlockedCommentDbModel>>() {
      @Override
      public List<BlockedCommentDbModel> call() throws Exception {
        // Each emission opens a fresh cursor on the same pooled query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // The column is found by name, so column order does not matter; this throws if the
          // column is missing.
          final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
          // The row count is used only as the list's starting capacity.
          final List<BlockedCommentDbModel> _result = new ArrayList<BlockedCommentDbModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpCommentId;
            if (_cursor.isNull(_cursorIndexOfCommentId)) {
              _tmpCommentId = null;
            } else {
              _tmpCommentId = _cursor.getString(_cursorIndexOfCommentId);
            }
            _result.add(new BlockedCommentDbModel(_tmpCommentId));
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

  /**
   * Returns an empty list because the only column is a plain string and needs no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
