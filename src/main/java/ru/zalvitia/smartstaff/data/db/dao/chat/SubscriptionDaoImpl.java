/*
 * Stores and reads chat subscription rows in the chat_subscription table through Room, each row
 * matched by its topic and user pair. The constructor builds insert, update and delete adapters
 * plus four single-purpose shared statements once, and the suspend methods reuse them. Each write
 * runs on Room's coroutine executor inside its own transaction. Reads come either as a one-shot
 * suspend query or as a Flow that runs the same query again whenever chat_subscription changes.
 * merge and synchronize run inherited logic inside one transaction.
 */
package ru.zalvitia.smartstaff.data.db.dao.chat;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import app.chat.db.SubscriptionDbModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SubscriptionDaoImpl extends SubscriptionDao {
  // Every adapter and statement is bound to this database, and every method uses it for
  // beginTransaction, setTransactionSuccessful and endTransaction.
  private final RoomDatabase __db;

  // Because the insert uses OR IGNORE, a row that breaks a table constraint is skipped instead of
  // throwing.
  private final EntityInsertionAdapter<SubscriptionDbModel> __insertionAdapterOfSubscriptionDbModel;

  // Matches rows on topic and user only, so the other fields of the passed entity have no effect
  // on what is deleted.
  private final EntityDeletionOrUpdateAdapter<SubscriptionDbModel> __deletionAdapterOfSubscriptionDbModel;

  // Rewrites all five columns of the row whose key equals the entity's own topic and user. OR
  // ABORT makes a constraint violation throw and undo that statement.
  private final EntityDeletionOrUpdateAdapter<SubscriptionDbModel> __updateAdapterOfSubscriptionDbModel;

  // Each shared statement is handed out with acquire and must be given back with release once its
  // call finishes, as the methods below do in their finally blocks.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRead;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMode;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsOnline;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public SubscriptionDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubscriptionDbModel = new EntityInsertionAdapter<SubscriptionDbModel>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `chat_subscription` (`topic`,`user`,`mode`,`is_user_online`,`read`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SubscriptionDbModel entity) {
        // Bind indexes follow the column order in createQuery, and null strings are stored as SQL
        // NULL rather than skipped.
        if (entity.getTopic() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTopic());
        }
        if (entity.getUser() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUser());
        }
        if (entity.getMode() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMode());
        }
        // The boolean is stored as 1 or 0, and read is widened to a long for binding.
        statement.bindLong(4, entity.isOnline() ? 1L : 0L);
        statement.bindLong(5, entity.getRead());
      }
    };
    this.__deletionAdapterOfSubscriptionDbModel = new EntityDeletionOrUpdateAdapter<SubscriptionDbModel>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `chat_subscription` WHERE `topic` = ? AND `user` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SubscriptionDbModel entity) {
        if (entity.getTopic() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTopic());
        }
        if (entity.getUser() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUser());
        }
      }
    };
    this.__updateAdapterOfSubscriptionDbModel = new EntityDeletionOrUpdateAdapter<SubscriptionDbModel>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholders 6 and 7 form the WHERE clause and repeat the entity's topic and user. An
        // entity with a changed key therefore updates nothing rather than moving a row.
        return "UPDATE OR ABORT `chat_subscription` SET `topic` = ?,`user` = ?,`mode` = ?,`is_user_online` = ?,`read` = ? WHERE `topic` = ? AND `user` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SubscriptionDbModel entity) {
        if (entity.getTopic() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTopic());
        }
        if (entity.getUser() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUser());
        }
        if (entity.getMode() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMode());
        }
        statement.bindLong(4, entity.isOnline() ? 1L : 0L);
        statement.bindLong(5, entity.getRead());
        // Binds the same topic and user again, this time as the lookup key for the WHERE clause.
        if (entity.getTopic() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTopic());
        }
        if (entity.getUser() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getUser());
        }
      }
    };
    this.__preparedStmtOfUpdateRead = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Changes only the read column, so the mode and online state of the row stay untouched.
        final String _query = "UPDATE chat_subscription SET read = ? WHERE topic = ? AND user = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMode = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE chat_subscription SET mode = ? WHERE topic = ? AND user = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsOnline = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE chat_subscription SET is_user_online = ? WHERE topic = ? AND user = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM chat_subscription WHERE topic = ? AND user = ?";
        return _query;
      }
    };
  }

  // Returns one id per input, in input order, and a row skipped by OR IGNORE gets -1. For example,
  // inserting [A, B] where B already exists yields [rowIdOfA, -1]. The transaction makes the whole
  // list commit together.
  @Override
  public Object insertOrIgnore(final List<SubscriptionDbModel> sub,
      final Continuation<? super List<Long>> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfSubscriptionDbModel.insertAndReturnIdsList(sub);
          // Marks the transaction as committed only after every row is written. If an exception
          // skips this line, endTransaction in the finally block rolls everything back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Entities whose topic and user match no existing row are passed over without error, and the
  // affected-row count from handleMultiple is discarded.
  @Override
  public Object update(final List<SubscriptionDbModel> sub,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfSubscriptionDbModel.handleMultiple(sub);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes each listed entity by its topic and user inside one transaction. An entity with no
  // matching row changes nothing.
  @Override
  public Object delete(final List<SubscriptionDbModel> sub,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfSubscriptionDbModel.handleMultiple(sub);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // The read value is bound first because its placeholder in the SET clause comes before the two
  // WHERE placeholders.
  @Override
  public Object updateRead(final String topic, final String user, final int read,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRead.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, read);
        _argIndex = 2;
        // A null topic or user is bound as NULL, and since `topic = NULL` is never true in SQL,
        // such a call matches no row and changes nothing.
        if (topic == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, topic);
        }
        _argIndex = 3;
        if (user == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, user);
        }
        // The transaction opens only after binding, and release in the finally block returns the
        // statement even when the update throws.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateRead.release(_stmt);
        }
      }
    }, $completion);
  }

  // A null mode is written as SQL NULL into the mode column of the matched row.
  @Override
  public Object updateMode(final String topic, final String user, final String mode,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMode.acquire();
        int _argIndex = 1;
        if (mode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, mode);
        }
        _argIndex = 2;
        if (topic == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, topic);
        }
        _argIndex = 3;
        if (user == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, user);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateMode.release(_stmt);
        }
      }
    }, $completion);
  }

  // Stores isOnline as 1 or 0 in is_user_online for the row matched by topic and user.
  @Override
  public Object updateIsOnline(final String topic, final String user, final boolean isOnline,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsOnline.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, isOnline ? 1L : 0L);
        _argIndex = 2;
        if (topic == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, topic);
        }
        _argIndex = 3;
        if (user == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, user);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateIsOnline.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes by key directly, without building an entity. Null arguments match no row, as in the
  // update methods.
  @Override
  public Object delete(final String topic, final String user,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        if (topic == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, topic);
        }
        _argIndex = 2;
        if (user == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, user);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  // Each null argument switches its filter off through the `? IS NULL OR column = ?` pattern. That
  // is why each value is bound twice, once for the null test and once for the comparison. Example:
  // topic "t1" with a null user binds t1, t1, NULL, NULL and returns every user's row for t1, and
  // two nulls return the whole table.
  @Override
  public Object getSubscriptions(final String topic, final String user,
      final Continuation<? super List<SubscriptionDbModel>> $completion) {
    final TreeMap<Integer, RoomSQLiteQuery> map = RoomSQLiteQuery.queryPool;
    final String _sql = "SELECT * FROM chat_subscription \n"
            + "            WHERE (? IS NULL OR topic = ?) AND (? IS NULL OR user = ?)";
    // Takes a pooled query object sized for the four placeholders bound below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (topic == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topic);
    }
    _argIndex = 2;
    if (topic == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topic);
    }
    _argIndex = 3;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    _argIndex = 4;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    // Lets Room abort the running query if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // Passing false runs this read without wrapping it in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SubscriptionDbModel>>() {
      @Override
      @NonNull
      public List<SubscriptionDbModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once per query, and a missing column throws
          // instead of returning garbage.
          final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_online");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          // The list is presized from the row count so that adding rows does not regrow it.
          final List<SubscriptionDbModel> _result = new ArrayList<SubscriptionDbModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item_topic;
            if (_cursor.isNull(_cursorIndexOfTopic)) {
              _item_topic = null;
            } else {
              _item_topic = _cursor.getString(_cursorIndexOfTopic);
            }
            final String _item_user;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _item_user = null;
            } else {
              _item_user = _cursor.getString(_cursorIndexOfUser);
            }
            final String _item_mode;
            if (_cursor.isNull(_cursorIndexOfMode)) {
              _item_mode = null;
            } else {
              _item_mode = _cursor.getString(_cursorIndexOfMode);
            }
            final boolean _item_is_online;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOnline);
            // Any nonzero stored value reads back as online, not only 1.
            _item_is_online = _tmp != 0;
            final int _item_read;
            _item_read = _cursor.getInt(_cursorIndexOfRead);
            _result.add(new SubscriptionDbModel(_item_topic, _item_user, _item_mode, _item_is_online, _item_read));
          }
          return _result;
        } finally {
          _cursor.close();
          // This query runs only once, so it goes back to the pool right after use and must not be
          // touched again.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Uses the same filter and null rules as getSubscriptions. The returned Flow does not run the
  // query until it is collected.
  @Override
  public Flow<List<SubscriptionDbModel>> getSubscriptionsFlow(final String topic, final String user) {
    final TreeMap<Integer, RoomSQLiteQuery> map = RoomSQLiteQuery.queryPool;
    final String _sql = "SELECT * FROM chat_subscription \n"
            + "            WHERE (? IS NULL OR topic = ?) AND (? IS NULL OR user = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (topic == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topic);
    }
    _argIndex = 2;
    if (topic == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topic);
    }
    _argIndex = 3;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    _argIndex = 4;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    // Room watches the listed table and calls the callable again after each change to
    // chat_subscription, so every emission is a freshly built list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"chat_subscription"}, new Callable<List<SubscriptionDbModel>>() {
      @Override
      @NonNull
      public List<SubscriptionDbModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_online");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final List<SubscriptionDbModel> _result = new ArrayList<SubscriptionDbModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item_topic;
            if (_cursor.isNull(_cursorIndexOfTopic)) {
              _item_topic = null;
            } else {
              _item_topic = _cursor.getString(_cursorIndexOfTopic);
            }
            final String _item_user;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _item_user = null;
            } else {
              _item_user = _cursor.getString(_cursorIndexOfUser);
            }
            final String _item_mode;
            if (_cursor.isNull(_cursorIndexOfMode)) {
              _item_mode = null;
            } else {
              _item_mode = _cursor.getString(_cursorIndexOfMode);
            }
            final boolean _item_is_online;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOnline);
            _item_is_online = _tmp != 0;
            final int _item_read;
            _item_read = _cursor.getInt(_cursorIndexOfRead);
            _result.add(new SubscriptionDbModel(_item_topic, _item_user, _item_mode, _item_is_online, _item_read));
          }
          return _result;
        } finally {
          // Only the cursor is closed after each emission, because the bound query must stay
          // usable for later ones.
          _cursor.close();
        }
      }

      // The query is reused on every emission, so it is released only with the callable.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Runs the inherited merge logic inside a single database transaction.
  @Override
  public Object merge(final List<SubscriptionDbModel> list,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> SubscriptionDaoImpl.super.merge(list, __cont), $completion);
  }

  // Runs the inherited synchronize logic inside a single database transaction.
  @Override
  public Object synchronize(final List<SubscriptionDbModel> list,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> SubscriptionDaoImpl.super.synchronize(list, __cont), $completion);
  }

  // Returns an empty list because every column maps straight to a string, boolean or int without a
  // type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
