/*
 * Keeps a list of recently used chat topics in the chat_topic_recent table and exposes it as a
 * live list with the highest seq first. Writes run through reusable shared statements: acquire,
 * bind, execute inside a transaction, then release in finally so the statement goes back for the
 * next call. The add method wraps the inherited logic in one transaction, so whatever that logic
 * does here commits or rolls back together. getFlow re-queries whenever the table changes, so
 * callers see inserts, deletes and clears without polling.
 */
package ru.zalvitia.smartstaff.data.db.dao.chat;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

public final class TopicRecentDaoImpl extends TopicRecentDao {
  /**
   * Database that every statement, query and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Each shared statement is compiled once and reused; every acquire must be matched by a release,
   * or later calls cannot reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfInsertInternal;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public TopicRecentDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chat_topic_recent";
        return _query;
      }
    };
    this.__preparedStmtOfInsertInternal = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "INSERT INTO chat_topic_recent (topic) VALUES (?)";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chat_topic_recent WHERE topic = ?";
        return _query;
      }
    };
  }

  // Runs the inherited add logic inside a single transaction
  @Override
  public void add(final String item) {
    __db.beginTransaction();
    try {
      super.add(item);
      // The transaction commits only if success is marked before endTransaction; if super.add
      // throws, this line is skipped and endTransaction rolls everything back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // Blocking write, so it asserts it is not being called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, on success or failure, so the statement stays
      // reusable.
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void delete(final String topic) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null topic binds NULL, and in SQL `topic = NULL` is never true, so delete(null) removes no
    // rows.
    if (topic == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, topic);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Flow<List<String>> getFlow() {
    final String _sql = "SELECT topic FROM chat_topic_recent ORDER BY seq DESC";
    final TreeMap<Integer, RoomSQLiteQuery> _statementMap = RoomSQLiteQuery.queryPool;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Not run in a transaction (false); the flow re-runs call() each time chat_topic_recent is
    // invalidated.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"chat_topic_recent"}, new Callable<List<String>>() {
      @Override
      public void finalize() {
        // The pooled query is reused on every emission, so it is released only when this callable
        // is garbage collected, not after each call.
        _statement.release();
      }

      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // NULL topics are kept as null list entries rather than skipped.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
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
  public void insertInternal(final String topic) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertInternal.acquire();
    int _argIndex = 1;
    if (topic == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, topic);
    }
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfInsertInternal.release(_stmt);
    }
  }

  /**
   * No type converters are needed, since topics are plain strings.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
