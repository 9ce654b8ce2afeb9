/*
 * Persists chat topics in the chat_topic table and reads them back as TopicDbModel objects,
 * identifying each row by its topic string in every delete, update and single-column update. Each
 * write is a suspend call run through CoroutinesRoom.execute inside its own database transaction,
 * while merge and synchronize run the base-class logic inside one shared transaction. Every topic
 * read left-joins chat_topic_deleted and keeps only rows with no deletion record or a zero
 * is_deleted flag. Flow-returning reads keep their bound query for the flow's lifetime and rerun
 * it whenever an observed table changes. One date converter is shared by all binding and reading
 * code.
 */
package ru.zalvitia.smartstaff.data.db.dao.chat;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.chat.db.TopicDbModel;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlinx.coroutines.flow.Flow;

import converter.ChatDateTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements the TopicDao operations with hand-written SQL. The merge and synchronize overrides
 * call back into the TopicDao versions, so those two keep their base-class behaviour and only gain
 * a surrounding transaction.
 */
public final class ChatTopicDaoImpl extends TopicDao {
  /**
   * Database that every adapter, shared statement and query below is compiled against. It is also
   * the object whose begin, mark-successful and end calls bracket each write.
   */
  private final RoomDatabase __db;

  /**
   * Inserts all ten columns of a TopicDbModel. Because of OR IGNORE, a row that would break a
   * unique constraint is skipped and the row already stored stays unchanged.
   */
  private final EntityInsertionAdapter<TopicDbModel> __insertionAdapterOfTopicDbModel;

  /**
   * Deletes one row per model, matched only by its topic value. No other field of the model
   * affects which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<TopicDbModel> __deletionAdapterOfTopicDbModel;

  /**
   * Overwrites every column of the row whose topic matches the model's topic. A model whose topic
   * has no stored row changes nothing.
   */
  private final EntityDeletionOrUpdateAdapter<TopicDbModel> __updateAdapterOfTopicDbModel;

  /**
   * Single converter instance used on both paths: it turns dates into nullable Long values when
   * binding, and back into dates when reading rows.
   */
  private final ChatDateTypeConverter __chatDateTypeConverter = new ChatDateTypeConverter();

  /**
   * This field and the six statement fields after it each hold one UPDATE keyed by topic. Each
   * call acquires its statement, binds fresh arguments, runs it, and releases it again so the
   * compiled statement can be reused by the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateIsOnline;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSeq;

  private final SharedSQLiteStatement __preparedStmtOfSetSeenTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTopicDesc;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFnTopicDesc;

  private final SharedSQLiteStatement __preparedStmtOfPin;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMessageDate;

  public ChatTopicDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTopicDbModel = new EntityInsertionAdapter<TopicDbModel>(__db) {
      @Override
      public String createQuery() {
        // The parameter indexes used in bind follow this column order exactly. Adding or
        // reordering a column means changing both this list and every bindX index below.
        return "INSERT OR IGNORE INTO `chat_topic` (`topic`,`fn`,`is_group`,`is_topic_online`,`avatar_data`,`avatar_ref`,`seq`,`seen`,`is_pinned`,`last_message_date`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TopicDbModel value) {
        // A null topic is bound as SQL NULL rather than skipped, so all ten placeholders are
        // always filled.
        if (value.getTopic() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getTopic());
        }
        if (value.getFn() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getFn());
        }
        // Booleans are stored as integers, for example isGroup true becomes 1 and false becomes 0.
        // The read paths turn any nonzero value back into true.
        final int _tmp = value.isGroup() ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1 = value.isOnline() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        if (value.getAvatarData() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getAvatarData());
        }
        if (value.getAvatarRef() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getAvatarRef());
        }
        // seq is a primitive int, so it is never null and is bound directly.
        statement.bindLong(7, value.getSeq());
        // When the converter returns null for the seen date, column 8 is stored as NULL. The read
        // paths accept a null seen.
        final Long _tmp_2 = __chatDateTypeConverter.dateToTimestamp(value.getSeen());
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_2);
        }
        final int _tmp_3 = value.isPinned() ? 1 : 0;
        statement.bindLong(9, _tmp_3);
        // A null converter result stores NULL in last_message_date. Every topic read below throws
        // when it finds NULL in that column.
        final Long _tmp_4 = __chatDateTypeConverter.dateToTimestamp(value.getLastMessageDate());
        if (_tmp_4 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_4);
        }
      }
    };
    this.__deletionAdapterOfTopicDbModel = new EntityDeletionOrUpdateAdapter<TopicDbModel>(__db) {
      @Override
      public String createQuery() {
        // Only the topic identifies the row, so a model with a null topic binds NULL and matches
        // no row, because topic = NULL is never true in SQL.
        return "DELETE FROM `chat_topic` WHERE `topic` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TopicDbModel value) {
        if (value.getTopic() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getTopic());
        }
      }
    };
    this.__updateAdapterOfTopicDbModel = new EntityDeletionOrUpdateAdapter<TopicDbModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the current statement. Inside the update
        // method's transaction, that failure rolls back the whole batch.
        return "UPDATE OR ABORT `chat_topic` SET `topic` = ?,`fn` = ?,`is_group` = ?,`is_topic_online` = ?,`avatar_data` = ?,`avatar_ref` = ?,`seq` = ?,`seen` = ?,`is_pinned` = ?,`last_message_date` = ? WHERE `topic` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TopicDbModel value) {
        // Parameters 1 to 10 are the new column values, in the same order as the insert adapter.
        // The topic is set to the value it already has.
        if (value.getTopic() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getTopic());
        }
        if (value.getFn() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getFn());
        }
        final int _tmp = value.isGroup() ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1 = value.isOnline() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        if (value.getAvatarData() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getAvatarData());
        }
        if (value.getAvatarRef() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getAvatarRef());
        }
        statement.bindLong(7, value.getSeq());
        final Long _tmp_2 = __chatDateTypeConverter.dateToTimestamp(value.getSeen());
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_2);
        }
        final int _tmp_3 = value.isPinned() ? 1 : 0;
        statement.bindLong(9, _tmp_3);
        final Long _tmp_4 = __chatDateTypeConverter.dateToTimestamp(value.getLastMessageDate());
        if (_tmp_4 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_4);
        }
        // The topic is bound a second time as parameter 11 for the WHERE clause. For example, a
        // model with topic "t1" and seq 5 rewrites the row where topic = 't1', including setting
        // its seq to 5.
        if (value.getTopic() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getTopic());
        }
      }
    };
    this.__preparedStmtOfUpdateIsOnline = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chat_topic SET is_topic_online = ? WHERE topic = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSeq = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chat_topic SET seq = ? WHERE topic = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetSeenTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chat_topic SET seen = ? WHERE topic = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTopicDesc = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the display name and inline avatar data together in one statement. avatar_ref and
        // every other column stay as stored.
        final String _query = "UPDATE chat_topic SET fn = ?, avatar_data = ? WHERE topic = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFnTopicDesc = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chat_topic SET fn = ? WHERE topic = ?";
        return _query;
      }
    };
    this.__preparedStmtOfPin = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chat_topic SET is_pinned = ? WHERE topic = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMessageDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chat_topic SET last_message_date = ? WHERE topic = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts the list in one transaction and returns one row id per input model, in input order. A
   * model skipped by OR IGNORE gets -1, the value SQLite statement inserts report when no row was
   * written.
   */
  @Override
  public Object insertOrIgnore(final List<TopicDbModel> topics,
      final Continuation<? super List<Long>> continuation) {
    // The true flag runs the block on Room's transaction executor, because the block opens its own
    // transaction.
    return CoroutinesRoom.execute(__db, true, (Callable<List<Long>>)(() -> {
      // If any insert throws, setTransactionSuccessful is never reached, and endTransaction then
      // rolls back every row inserted earlier in the batch.
      __db.beginTransaction();
      try {
        final List<Long> _result = __insertionAdapterOfTopicDbModel.insertAndReturnIdsList(topics);
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    }), continuation);
  }

  @Override
  public Object delete(final List<TopicDbModel> topics, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>)(() -> {
      __db.beginTransaction();
      try {
        __deletionAdapterOfTopicDbModel.handleMultiple(topics);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }), continuation);
  }

  @Override
  public Object update(final List<TopicDbModel> topics, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>)(() -> {
      __db.beginTransaction();
      try {
        __updateAdapterOfTopicDbModel.handleMultiple(topics);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }), continuation);
  }

  @Override
  public Object deleteByTopic(final List<String> topics,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>)(() -> {
      // The SQL is built per call because the number of placeholders depends on the list size. For
      // example, three topics produce "DELETE FROM chat_topic WHERE topic in (?,?,?)".
      final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("DELETE FROM chat_topic WHERE topic in (");
      // one placeholder per topic in the IN list
      StringUtil.appendPlaceholders(_stringBuilder, topics.size());
      final String _sql = _stringBuilder.append(")").toString();
      // This statement is compiled fresh on every call instead of coming from a shared statement,
      // because its text changes with the list length.
      final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
      int _argIndex = 1;
      // SQLite parameters are 1-based, so the first topic binds to index 1. A null entry binds
      // NULL, which the IN test never matches.
      for (String _item : topics) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
      // Binding happens before the transaction starts. Only the execution itself is inside the
      // transaction.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }), continuation);
  }

  @Override
  public Object merge(final List<TopicDbModel> list, final Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(__db,
        (__cont) -> ChatTopicDaoImpl.super.merge(list, __cont), continuation);
  }

  @Override
  public Object synchronize(final List<TopicDbModel> list,
      final Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(__db,
        (__cont) -> ChatTopicDaoImpl.super.synchronize(list, __cont), continuation);
  }

  @Override
  public Object updateIsOnline(final String topic, final boolean isOnline,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>)(() -> {
      // acquire hands out the compiled statement for this query. It must be paired with release,
      // which happens in the finally block below.
      final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsOnline.acquire();
      int _argIndex = 1;
      final int _tmp = isOnline ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      // A null topic binds NULL, and topic = NULL matches no row, so the update then changes
      // nothing.
      if (topic == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, topic);
      }
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
        // The statement is released after endTransaction and inside finally. That way it goes back
        // for reuse even when the update throws.
        __preparedStmtOfUpdateIsOnline.release(_stmt);
      }
    }), continuation);
  }

  @Override
  public Object updateSeq(final String topic, final int seq,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>)(() -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSeq.acquire();
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, seq);
      _argIndex = 2;
      if (topic == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, topic);
      }
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
        __preparedStmtOfUpdateSeq.release(_stmt);
      }
    }), continuation);
  }

  @Override
  public Object setSeenTime(final String topic, final Date seen,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>)(() -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfSetSeenTime.acquire();
      int _argIndex = 1;
      // When the converter yields null for the given date, the seen column is cleared to NULL.
      // Reads map that NULL back to a null seen.
      final Long _tmp = __chatDateTypeConverter.dateToTimestamp(seen);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      _argIndex = 2;
      if (topic == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, topic);
      }
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
        __preparedStmtOfSetSeenTime.release(_stmt);
      }
    }), continuation);
  }

  @Override
  public Object updateTopicDesc(final String topic, final String fn, final String avatarData,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>)(() -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTopicDesc.acquire();
      int _argIndex = 1;
      if (fn == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, fn);
      }
      _argIndex = 2;
      if (avatarData == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, avatarData);
      }
      _argIndex = 3;
      if (topic == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, topic);
      }
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
        __preparedStmtOfUpdateTopicDesc.release(_stmt);
      }
    }), continuation);
  }

  @Override
  public Object updateFnTopicDesc(final String topic, final String fn,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>)(() -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFnTopicDesc.acquire();
      int _argIndex = 1;
      if (fn == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, fn);
      }
      _argIndex = 2;
      if (topic == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, topic);
      }
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
        __preparedStmtOfUpdateFnTopicDesc.release(_stmt);
      }
    }), continuation);
  }

  @Override
  public Object pin(final String topic, final boolean isPinned,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>)(() -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfPin.acquire();
      int _argIndex = 1;
      final int _tmp = isPinned ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (topic == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, topic);
      }
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
        __preparedStmtOfPin.release(_stmt);
      }
    }), continuation);
  }

  @Override
  public Object updateLastMessageDate(final String topic, final Date lastMessageDate,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>)(() -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessageDate.acquire();
      int _argIndex = 1;
      // A null converter result stores NULL here. After that, every topic read that reaches this
      // row throws IllegalStateException.
      final Long _tmp = __chatDateTypeConverter.dateToTimestamp(lastMessageDate);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      _argIndex = 2;
      if (topic == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, topic);
      }
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
        __preparedStmtOfUpdateLastMessageDate.release(_stmt);
      }
    }), continuation);
  }

  @Override
  public Object getTopics(final Boolean isGroup,
      final Continuation<? super List<TopicDbModel>> continuation) {
    // The LEFT JOIN keeps topics with no chat_topic_deleted row, because td.is_deleted is then
    // NULL. A row with is_deleted = 1 excludes its topic. The first placeholder switches the group
    // filter off when it is NULL.
    final String _sql = "SELECT t.* FROM chat_topic t LEFT JOIN chat_topic_deleted td \n"
            + "                 ON t.topic = td.topic  \n"
            + "               WHERE (? IS NULL OR t.is_group = ?) \n"
            + "                AND (td.is_deleted IS NULL \n"
            + "                OR td.is_deleted = 0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The flag is bound twice, once for each placeholder. For example, isGroup null binds NULL,
    // NULL, so "? IS NULL" is true and all topics pass. isGroup true binds 1, 1, which keeps only
    // rows with is_group = 1.
    final Integer _tmp = isGroup == null ? null : (isGroup ? 1 : 0);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Integer _tmp_1 = isGroup == null ? null : (isGroup ? 1 : 0);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    // The cancellation signal lets cancelling the calling coroutine cancel the running query.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The false flag runs this read outside a transaction on Room's query executor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, (Callable<List<TopicDbModel>>)(() -> {
      final Cursor _cursor = DBUtil.query(__db, _statement, false);
      try {
        // Column positions are looked up by name once, before the row loop. getColumnIndexOrThrow
        // throws if the SELECT ever stops returning one of these columns.
        final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
        final int _cursorIndexOfFn = CursorUtil.getColumnIndexOrThrow(_cursor, "fn");
        final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_group");
        final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_topic_online");
        final int _cursorIndexOfAvatarData = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_data");
        final int _cursorIndexOfAvatarRef = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_ref");
        final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
        final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
        final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pinned");
        final int _cursorIndexOfLastMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_date");
        // The list is pre-sized to the cursor's row count, so adding rows never triggers a resize.
        final List<TopicDbModel> _result = new ArrayList<TopicDbModel>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final TopicDbModel _item;
          final String _tmpTopic;
          // Each nullable text column is checked with isNull first, so a NULL cell becomes a null
          // field rather than whatever getString would return.
          if (_cursor.isNull(_cursorIndexOfTopic)) {
            _tmpTopic = null;
          } else {
            _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
          }
          final String _tmpFn;
          if (_cursor.isNull(_cursorIndexOfFn)) {
            _tmpFn = null;
          } else {
            _tmpFn = _cursor.getString(_cursorIndexOfFn);
          }
          final boolean _tmpIsGroup;
          // Any nonzero stored value reads as true, so 1 and also 2 both give true, and only 0
          // gives false.
          final int _tmp_2 = _cursor.getInt(_cursorIndexOfIsGroup);
          _tmpIsGroup = _tmp_2 != 0;
          final boolean _tmpIsOnline;
          final int _tmp_3 = _cursor.getInt(_cursorIndexOfIsOnline);
          _tmpIsOnline = _tmp_3 != 0;
          final String _tmpAvatarData;
          if (_cursor.isNull(_cursorIndexOfAvatarData)) {
            _tmpAvatarData = null;
          } else {
            _tmpAvatarData = _cursor.getString(_cursorIndexOfAvatarData);
          }
          final String _tmpAvatarRef;
          if (_cursor.isNull(_cursorIndexOfAvatarRef)) {
            _tmpAvatarRef = null;
          } else {
            _tmpAvatarRef = _cursor.getString(_cursorIndexOfAvatarRef);
          }
          final int _tmpSeq;
          _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
          final Long _tmp_4;
          if (_cursor.isNull(_cursorIndexOfSeen)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getLong(_cursorIndexOfSeen);
          }
          final Date _tmpSeen;
          // seen stays null when the column is NULL, since TopicDbModel accepts a null seen date.
          _tmpSeen = __chatDateTypeConverter.fromTimestamp(_tmp_4);
          final boolean _tmpIsPinned;
          final int _tmp_5 = _cursor.getInt(_cursorIndexOfIsPinned);
          _tmpIsPinned = _tmp_5 != 0;
          final Long _tmp_6;
          if (_cursor.isNull(_cursorIndexOfLastMessageDate)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getLong(_cursorIndexOfLastMessageDate);
          }
          final Date _tmpLastMessageDate;
          _tmpLastMessageDate = __chatDateTypeConverter.fromTimestamp(_tmp_6);
          // last_message_date must convert to a non-null Date. A single row with NULL there makes
          // the whole call throw instead of returning the other rows.
          if (_tmpLastMessageDate == null) {
            throw new IllegalStateException("Expected non-null java.util.Date, but it was null.");
          } else {
            _item = new TopicDbModel(_tmpTopic,_tmpFn,_tmpIsGroup,_tmpIsOnline,_tmpAvatarData,_tmpAvatarRef,_tmpSeq,_tmpSeen,_tmpIsPinned,_tmpLastMessageDate);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        // The cursor is closed and the one-shot query object released in finally, so both happen
        // whether mapping succeeds or throws.
        _cursor.close();
        _statement.release();
      }
    }), continuation);
  }

  @Override
  public Object getTopic(final String topic,
      final Continuation<? super TopicDbModel> continuation) {
    final String _sql = "SELECT t.* FROM chat_topic t LEFT JOIN chat_topic_deleted td \n"
            + "                 ON t.topic = td.topic \n"
            + "               WHERE t.topic = ? AND (td.is_deleted IS NULL \n"
            + "                 OR td.is_deleted = 0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (topic == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topic);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, (Callable<TopicDbModel>)(() -> {
      final Cursor _cursor = DBUtil.query(__db, _statement, false);
      try {
        final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
        final int _cursorIndexOfFn = CursorUtil.getColumnIndexOrThrow(_cursor, "fn");
        final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_group");
        final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_topic_online");
        final int _cursorIndexOfAvatarData = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_data");
        final int _cursorIndexOfAvatarRef = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_ref");
        final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
        final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
        final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pinned");
        final int _cursorIndexOfLastMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_date");
        final TopicDbModel _result;
        // Only the first row is mapped. An empty cursor gives null rather than an exception.
        if (_cursor.moveToFirst()) {
          final String _tmpTopic;
          if (_cursor.isNull(_cursorIndexOfTopic)) {
            _tmpTopic = null;
          } else {
            _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
          }
          final String _tmpFn;
          if (_cursor.isNull(_cursorIndexOfFn)) {
            _tmpFn = null;
          } else {
            _tmpFn = _cursor.getString(_cursorIndexOfFn);
          }
          final boolean _tmpIsGroup;
          final int _tmp = _cursor.getInt(_cursorIndexOfIsGroup);
          _tmpIsGroup = _tmp != 0;
          final boolean _tmpIsOnline;
          final int _tmp_1 = _cursor.getInt(_cursorIndexOfIsOnline);
          _tmpIsOnline = _tmp_1 != 0;
          final String _tmpAvatarData;
          if (_cursor.isNull(_cursorIndexOfAvatarData)) {
            _tmpAvatarData = null;
          } else {
            _tmpAvatarData = _cursor.getString(_cursorIndexOfAvatarData);
          }
          final String _tmpAvatarRef;
          if (_cursor.isNull(_cursorIndexOfAvatarRef)) {
            _tmpAvatarRef = null;
          } else {
            _tmpAvatarRef = _cursor.getString(_cursorIndexOfAvatarRef);
          }
          final int _tmpSeq;
          _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfSeen)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfSeen);
          }
          final Date _tmpSeen;
          _tmpSeen = __chatDateTypeConverter.fromTimestamp(_tmp_2);
          final boolean _tmpIsPinned;
          final int _tmp_3 = _cursor.getInt(_cursorIndexOfIsPinned);
          _tmpIsPinned = _tmp_3 != 0;
          final Long _tmp_4;
          if (_cursor.isNull(_cursorIndexOfLastMessageDate)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getLong(_cursorIndexOfLastMessageDate);
          }
          final Date _tmpLastMessageDate;
          _tmpLastMessageDate = __chatDateTypeConverter.fromTimestamp(_tmp_4);
          if (_tmpLastMessageDate == null) {
            throw new IllegalStateException("Expected non-null java.util.Date, but it was null.");
          } else {
            _result = new TopicDbModel(_tmpTopic,_tmpFn,_tmpIsGroup,_tmpIsOnline,_tmpAvatarData,_tmpAvatarRef,_tmpSeq,_tmpSeen,_tmpIsPinned,_tmpLastMessageDate);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    }), continuation);
  }

  @Override
  public Flow<TopicDbModel> getTopicFlow(final String topic) {
    final String _sql = "SELECT t.* FROM chat_topic t LEFT JOIN chat_topic_deleted td \n"
            + "                 ON t.topic = td.topic \n"
            + "               WHERE t.topic = ? AND (td.is_deleted IS NULL \n"
            + "                 OR td.is_deleted = 0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (topic == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topic);
    }
    // Both tables are observed because the deletion flag in chat_topic_deleted can hide or reveal
    // the topic without chat_topic itself changing.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"chat_topic",
        "chat_topic_deleted"}, new Callable<TopicDbModel>() {
      @Override
      public TopicDbModel call() throws Exception {
        // The same bound query runs again on each table change. For that reason the cursor is
        // closed here on every run, but the statement is not released here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
          final int _cursorIndexOfFn = CursorUtil.getColumnIndexOrThrow(_cursor, "fn");
          final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_group");
          final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_topic_online");
          final int _cursorIndexOfAvatarData = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_data");
          final int _cursorIndexOfAvatarRef = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_ref");
          final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
          final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
          final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pinned");
          final int _cursorIndexOfLastMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_date");
          final TopicDbModel _result;
          if (_cursor.moveToFirst()) {
            final String _tmpTopic;
            if (_cursor.isNull(_cursorIndexOfTopic)) {
              _tmpTopic = null;
            } else {
              _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
            }
            final String _tmpFn;
            if (_cursor.isNull(_cursorIndexOfFn)) {
              _tmpFn = null;
            } else {
              _tmpFn = _cursor.getString(_cursorIndexOfFn);
            }
            final boolean _tmpIsGroup;
            final int _tmp = _cursor.getInt(_cursorIndexOfIsGroup);
            _tmpIsGroup = _tmp != 0;
            final boolean _tmpIsOnline;
            final int _tmp_1 = _cursor.getInt(_cursorIndexOfIsOnline);
            _tmpIsOnline = _tmp_1 != 0;
            final String _tmpAvatarData;
            if (_cursor.isNull(_cursorIndexOfAvatarData)) {
              _tmpAvatarData = null;
            } else {
              _tmpAvatarData = _cursor.getString(_cursorIndexOfAvatarData);
            }
            final String _tmpAvatarRef;
            if (_cursor.isNull(_cursorIndexOfAvatarRef)) {
              _tmpAvatarRef = null;
            } else {
              _tmpAvatarRef = _cursor.getString(_cursorIndexOfAvatarRef);
            }
            final int _tmpSeq;
            _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSeen)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfSeen);
            }
            final Date _tmpSeen;
            _tmpSeen = __chatDateTypeConverter.fromTimestamp(_tmp_2);
            final boolean _tmpIsPinned;
            final int _tmp_3 = _cursor.getInt(_cursorIndexOfIsPinned);
            _tmpIsPinned = _tmp_3 != 0;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLastMessageDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfLastMessageDate);
            }
            final Date _tmpLastMessageDate;
            _tmpLastMessageDate = __chatDateTypeConverter.fromTimestamp(_tmp_4);
            if (_tmpLastMessageDate == null) {
              throw new IllegalStateException("Expected non-null java.util.Date, but it was null.");
            } else {
              _result = new TopicDbModel(_tmpTopic,_tmpFn,_tmpIsGroup,_tmpIsOnline,_tmpAvatarData,_tmpAvatarRef,_tmpSeq,_tmpSeen,_tmpIsPinned,_tmpLastMessageDate);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The bound query is released only in finalize, because the flow may rerun call any number
        // of times while it is collected.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<TopicDbModel>> getTopicsFlow(
      final Boolean isGroup) {
    final String _sql = "SELECT t.* FROM chat_topic t LEFT JOIN chat_topic_deleted td \n"
            + "                 ON t.topic = td.topic  \n"
            + "               WHERE (? IS NULL OR t.is_group = ?) \n"
            + "                AND (td.is_deleted IS NULL \n"
            + "                OR td.is_deleted = 0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Integer _tmp = isGroup == null ? null : (isGroup ? 1 : 0);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Integer _tmp_1 = isGroup == null ? null : (isGroup ? 1 : 0);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"chat_topic",
        "chat_topic_deleted"}, new Callable<List<TopicDbModel>>() {
      @Override
      public List<TopicDbModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
          final int _cursorIndexOfFn = CursorUtil.getColumnIndexOrThrow(_cursor, "fn");
          final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_group");
          final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_topic_online");
          final int _cursorIndexOfAvatarData = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_data");
          final int _cursorIndexOfAvatarRef = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_ref");
          final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
          final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
          final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pinned");
          final int _cursorIndexOfLastMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_date");
          final List<TopicDbModel> _result = new ArrayList<TopicDbModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TopicDbModel _item;
            final String _tmpTopic;
            if (_cursor.isNull(_cursorIndexOfTopic)) {
              _tmpTopic = null;
            } else {
              _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
            }
            final String _tmpFn;
            if (_cursor.isNull(_cursorIndexOfFn)) {
              _tmpFn = null;
            } else {
              _tmpFn = _cursor.getString(_cursorIndexOfFn);
            }
            final boolean _tmpIsGroup;
            final int _tmp_2 = _cursor.getInt(_cursorIndexOfIsGroup);
            _tmpIsGroup = _tmp_2 != 0;
            final boolean _tmpIsOnline;
            final int _tmp_3 = _cursor.getInt(_cursorIndexOfIsOnline);
            _tmpIsOnline = _tmp_3 != 0;
            final String _tmpAvatarData;
            if (_cursor.isNull(_cursorIndexOfAvatarData)) {
              _tmpAvatarData = null;
            } else {
              _tmpAvatarData = _cursor.getString(_cursorIndexOfAvatarData);
            }
            final String _tmpAvatarRef;
            if (_cursor.isNull(_cursorIndexOfAvatarRef)) {
              _tmpAvatarRef = null;
            } else {
              _tmpAvatarRef = _cursor.getString(_cursorIndexOfAvatarRef);
            }
            final int _tmpSeq;
            _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfSeen)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfSeen);
            }
            final Date _tmpSeen;
            _tmpSeen = __chatDateTypeConverter.fromTimestamp(_tmp_4);
            final boolean _tmpIsPinned;
            final int _tmp_5 = _cursor.getInt(_cursorIndexOfIsPinned);
            _tmpIsPinned = _tmp_5 != 0;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastMessageDate)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastMessageDate);
            }
            final Date _tmpLastMessageDate;
            _tmpLastMessageDate = __chatDateTypeConverter.fromTimestamp(_tmp_6);
            if (_tmpLastMessageDate == null) {
              throw new IllegalStateException("Expected non-null java.util.Date, but it was null.");
            } else {
              _item = new TopicDbModel(_tmpTopic,_tmpFn,_tmpIsGroup,_tmpIsOnline,_tmpAvatarData,_tmpAvatarRef,_tmpSeq,_tmpSeen,_tmpIsPinned,_tmpLastMessageDate);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<Map<String, Integer>> getTopicsMaxReadSeqFlow(
      final String subscriber) {
    // The inner JOIN drops topics with no subscription from another user, so those topics have no
    // map key at all. For example, subscriptions with read values 3 and 7 from two other users
    // give topic to 7. A null subscriber makes user != NULL unknown for every row, so the map
    // comes out empty.
    final String _sql = "SELECT t.topic,\n"
            + "              max(s.read) as MaxReadSeq FROM chat_topic t \n"
            + "            JOIN chat_subscription s \n"
            + "              ON t.topic = s.topic\n"
            + "            WHERE s.user != ? GROUP BY t.topic";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (subscriber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subscriber);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"chat_topic",
        "chat_subscription"}, new Callable<Map<String, Integer>>() {
      @Override
      public Map<String, Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
          final int _cursorIndexOfMaxReadSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "MaxReadSeq");
          // LinkedHashMap keeps keys in cursor order, which follows the GROUP BY output.
          final Map<String, Integer> _result = new LinkedHashMap<String, Integer>();
          while (_cursor.moveToNext()) {
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfTopic)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfTopic);
            }
            // max(s.read) is NULL only when every matching read value is NULL. That topic is then
            // mapped to null instead of being left out.
            if (_cursor.isNull(_cursorIndexOfMaxReadSeq)) {
              _result.put(_tmpKey, null);
            } else {
            final Integer _value = _cursor.getInt(_cursorIndexOfMaxReadSeq);
                // Only the first value seen for a key is kept. Because the query groups by topic,
                // each key normally arrives once.
                if(!_result.containsKey(_tmpKey)) {
                    _result.put(_tmpKey, _value);
                }
            }
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getMaxReadSeq(final String user, final String topic,
      final Continuation<? super Integer> continuation) {
    final String _sql = "SELECT max(s.read) \n"
            + "                FROM chat_subscription s \n"
            + "               WHERE s.user != ? \n"
            + "                AND s.topic = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    _argIndex = 2;
    if (topic == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topic);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, (Callable<Integer>)(() -> {
      final Cursor _cursor = DBUtil.query(__db, _statement, false);
      try {
        final Integer _result;
        // An aggregate without GROUP BY always yields exactly one row. When nothing matches, that
        // row holds NULL, and the method returns null.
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
    }), continuation);
  }

  @Override
  public Flow<Integer> getMaxReadSeqFlow(final String user,
      final String topic) {
    final String _sql = "SELECT max(s.read) \n"
            + "                FROM chat_subscription s \n"
            + "               WHERE s.user != ? \n"
            + "                AND s.topic = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    _argIndex = 2;
    if (topic == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topic);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"chat_subscription"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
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
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because the one converter this class needs is created directly in its
   * field rather than supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
