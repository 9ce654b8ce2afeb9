/*
 * Maps MessageDbModel rows to and from the chat_message table of a Room database. It offers
 * blocking inserts, suspending deletes and reads, and Flow-based reads. Writes go through two
 * insertion adapters built once in the constructor: one replaces conflicting rows and one ignores
 * them, and both bind the sixteen columns in the same fixed order. Reads bind a topic and optional
 * filters into a RoomSQLiteQuery, then hand a Callable to CoroutinesRoom that walks the cursor and
 * rebuilds each MessageDbModel column by column through the shared date converter. One-shot reads
 * release their query in a finally block, while the two Flow reads keep theirs for every re-run
 * and release it only in finalize.
 */
package ru.zalvitia.smartstaff.data.db.dao.chat;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import converter.ChatDateTypeConverter;
import app.chat.db.MessageDbModel;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every field is final and set once, either at declaration or in the constructor, so instances
 * hold no mutable state of their own beyond what the database and its pooled queries carry.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatMessageDaoImpl implements ChatMessageDao {
  // Source of every compiled statement, pooled query and cursor used here, and owner of the
  // transactions opened by insert, insertAllOrIgnore and deleteMessages.
  private final RoomDatabase __db;

  // One converter instance shared by both adapters and all read paths; it turns the Date fields ts
  // and reply_ts into a nullable Long for binding, and turns the stored number back into a Date
  // when reading.
  private final ChatDateTypeConverter __chatDateTypeConverter = new ChatDateTypeConverter();

  // Adapter behind insert: its statement uses INSERT OR REPLACE, so a new row that collides with a
  // uniqueness constraint of chat_message removes the existing row and takes its place.
  private final EntityInsertionAdapter<MessageDbModel> __insertionAdapterOfMessageDbModel;

  // Adapter behind insertAllOrIgnore: it has the same columns and binding as the one above, but
  // INSERT OR IGNORE keeps an existing conflicting row and silently drops the new one, with no
  // error raised.
  private final EntityInsertionAdapter<MessageDbModel> __insertionAdapterOfMessageDbModel_1;

  // Both adapters are created here from the same database, so they exist before any insert can
  // run; the only real difference between them is the conflict clause returned by createQuery.
  public ChatMessageDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageDbModel = new EntityInsertionAdapter<MessageDbModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list and the 1-based indexes used in bind must stay in step: topic is
        // placeholder 1, seq is 2, ts is 5 and is_received_from_sub is 16. Adding or reordering a
        // column means changing this string, this bind method and the matching parts of the second
        // adapter together.
        return "INSERT OR REPLACE INTO `chat_message` (`topic`,`seq`,`tmp_id`,`user`,`ts`,`is_drafty`,`content`,`reply_seq`,`reply_user`,`reply_ts`,`reply_is_drafty`,`reply_content`,`forwarded_topic`,`forwarded_seq`,`forwarded_user`,`is_received_from_sub`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per entity before the statement executes. Each of the sixteen placeholders is
      // set on every call, either to a value or to NULL, so nothing bound for a previous entity in
      // a batch carries over to the next one.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessageDbModel entity) {
        // Nullable text is bound with bindNull, not an empty string, so a missing topic is stored
        // as SQL NULL; every read in this class filters with topic = ? or joins on topic, and none
        // of these ever matches such a row.
        if (entity.getTopic() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTopic());
        }
        // seq is a primitive int in the model, so it is always bound with a value and never NULL;
        // widening it to long for bindLong leaves the value unchanged.
        statement.bindLong(2, entity.getSeq());
        if (entity.getTmpId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTmpId());
        }
        if (entity.getUser() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUser());
        }
        // The converter decides which number is stored for ts. If it returns null the column is
        // written as NULL, and every reader below then throws IllegalStateException when it
        // reaches that row.
        final Long _tmp = __chatDateTypeConverter.dateToTimestamp(entity.getTs());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
        // Booleans are stored as the integers 1 and 0; the readers map 0 to false and any other
        // number to true.
        final int _tmp_1 = entity.isDrafty() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        if (entity.getContent() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getContent());
        }
        // reply_seq is a boxed Integer, so null (no reply) is kept as NULL rather than being
        // turned into 0, and the readers restore it as null.
        if (entity.getReplySeq() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getReplySeq());
        }
        if (entity.getReplyUser() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getReplyUser());
        }
        // reply_ts goes through the same converter as ts, but a null result is acceptable here:
        // the readers return a null Date for it instead of throwing.
        final Long _tmp_2 = __chatDateTypeConverter.dateToTimestamp(entity.getReplyTs());
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_2);
        }
        // Tri-state mapping that lets readers tell an unknown value from false: null stays NULL,
        // TRUE becomes 1 and FALSE becomes 0. For example, getReplyIsDrafty() returning FALSE
        // binds 0, not NULL.
        final Integer _tmp_3 = entity.getReplyIsDrafty() == null ? null : (entity.getReplyIsDrafty() ? 1 : 0);
        if (_tmp_3 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_3);
        }
        if (entity.getReplyContent() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getReplyContent());
        }
        if (entity.getForwardedTopic() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getForwardedTopic());
        }
        // forwarded_seq uses the same null-or-number pattern as reply_seq, and forwarded_topic and
        // forwarded_user around it are nullable text like topic.
        if (entity.getForwardedSeq() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getForwardedSeq());
        }
        if (entity.getForwardedUser() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getForwardedUser());
        }
        // This stored flag is what getMessageCount, getLastMessage and getOldestMessage filter on
        // when their isReceivedFromSub argument is non-null.
        final int _tmp_4 = entity.isReceivedFromSub() ? 1 : 0;
        statement.bindLong(16, _tmp_4);
      }
    };
    // The bind body of this second adapter mirrors the first one line for line, so any change to
    // how a column is bound has to be made in both places.
    this.__insertionAdapterOfMessageDbModel_1 = new EntityInsertionAdapter<MessageDbModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same column list and placeholder order as the replacing adapter; only OR IGNORE differs.
        return "INSERT OR IGNORE INTO `chat_message` (`topic`,`seq`,`tmp_id`,`user`,`ts`,`is_drafty`,`content`,`reply_seq`,`reply_user`,`reply_ts`,`reply_is_drafty`,`reply_content`,`forwarded_topic`,`forwarded_seq`,`forwarded_user`,`is_received_from_sub`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessageDbModel entity) {
        if (entity.getTopic() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTopic());
        }
        statement.bindLong(2, entity.getSeq());
        if (entity.getTmpId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTmpId());
        }
        if (entity.getUser() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUser());
        }
        final Long _tmp = __chatDateTypeConverter.dateToTimestamp(entity.getTs());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
        final int _tmp_1 = entity.isDrafty() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        if (entity.getContent() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getContent());
        }
        if (entity.getReplySeq() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getReplySeq());
        }
        if (entity.getReplyUser() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getReplyUser());
        }
        final Long _tmp_2 = __chatDateTypeConverter.dateToTimestamp(entity.getReplyTs());
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_2);
        }
        final Integer _tmp_3 = entity.getReplyIsDrafty() == null ? null : (entity.getReplyIsDrafty() ? 1 : 0);
        if (_tmp_3 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_3);
        }
        if (entity.getReplyContent() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getReplyContent());
        }
        if (entity.getForwardedTopic() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getForwardedTopic());
        }
        if (entity.getForwardedSeq() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getForwardedSeq());
        }
        if (entity.getForwardedUser() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getForwardedUser());
        }
        final int _tmp_4 = entity.isReceivedFromSub() ? 1 : 0;
        statement.bindLong(16, _tmp_4);
      }
    };
  }

  // Blocking single-row write through the replacing adapter. It runs on the calling thread, unlike
  // the suspending methods further down that go through CoroutinesRoom.
  @Override
  public void insert(final MessageDbModel message) {
    // Room check that fails fast if this blocking call is made from within a suspending
    // transaction, instead of letting the write proceed outside it.
    __db.assertNotSuspendingTransaction();
    // An explicit transaction surrounds the write. setTransactionSuccessful marks it for commit,
    // and endTransaction in the finally block commits it or, if insert threw, rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageDbModel.insert(message);
      // This line runs only when insert returned normally; if it is skipped, endTransaction rolls
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Batch write in which rows that collide with an existing row are skipped rather than
  // overwritten. The whole list shares one transaction, so an exception part way through rolls
  // back the rows already written in this call.
  @Override
  public void insertAllOrIgnore(final List<MessageDbModel> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter executes the insert once per element, binding each entity in turn; an empty
      // list opens and commits a transaction that writes nothing.
      __insertionAdapterOfMessageDbModel_1.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspending delete of the given seq values within one topic. The statement is built when the
  // callable runs, with one placeholder per list element. For example, topic "t" with [3, 8] gives
  // "topic = ? AND seq IN (?,?)" bound as "t", 3, 8.
  @Override
  public Object deleteMessages(final String topic, final List<Integer> messageSeqList,
      final Continuation<? super Unit> $completion) {
    // The true flag makes CoroutinesRoom run the callable as a transaction; the begin/end pair
    // inside it then nests within that outer transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM chat_message WHERE topic = ? AND seq IN (");
        // When the list is empty no placeholders are appended and the SQL ends in "IN ()"; SQLite
        // accepts an empty IN list and treats it as matching no rows, so nothing is deleted.
        final int _inputSize = messageSeqList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // A new statement is compiled on each call because the SQL text changes with the size of
        // the list.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // A null topic is bound as NULL, and topic = NULL is never true in SQL, so nothing is
        // deleted in that case.
        if (topic == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, topic);
        }
        // The seq placeholders start at index 2 because index 1 holds the topic.
        _argIndex = 2;
        // Each Integer is unboxed to int here, so a null element in the list throws
        // NullPointerException before any delete runs.
        for (int _item : messageSeqList) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        // The delete itself runs inside its own begin/end pair; the rows are removed only if
        // setTransactionSuccessful is reached.
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of rows removed, but that count is dropped and
          // callers get only Unit.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspending lookup of several seq values in one topic. Unlike deleteMessages, the SQL and all
  // bindings are prepared right away on the caller's thread, and only the cursor read is deferred
  // to the callable.
  @Override
  public Object getMessages(final String topic, final List<Integer> seqList,
      final Continuation<? super List<MessageDbModel>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // There is no ORDER BY, so the result order is whatever SQLite yields, not the order of
    // seqList. Seq values that have no row are simply absent, and an empty seqList gives "IN ()"
    // and an empty list.
    _stringBuilder.append("SELECT * FROM chat_message WHERE topic = ? AND seq in (");
    final int _inputSize = seqList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One slot for the topic plus one per seq value; for example, three seq values give four
    // arguments at indexes 1 to 4.
    final int _argCount = 1 + _inputSize;
    // Takes a query object from Room's pool, sized for the arguments; it goes back to the pool
    // through release in the callable's finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (topic == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topic);
    }
    _argIndex = 2;
    for (int _item : seqList) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The signal is passed to CoroutinesRoom so that cancelling the calling coroutine can cancel
    // the query.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // false means the callable is not wrapped in a transaction, because a single SELECT is already
    // consistent on its own.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MessageDbModel>>() {
      @Override
      @NonNull
      public List<MessageDbModel> call() throws Exception {
        // The cursor is used as returned, without being copied into memory first, and no
        // cancellation signal is passed at this point.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per cursor rather than once per row; if a
          // named column is absent from the result, the lookup throws instead of returning -1.
          final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
          final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
          final int _cursorIndexOfTmpId = CursorUtil.getColumnIndexOrThrow(_cursor, "tmp_id");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
          final int _cursorIndexOfIsDrafty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_drafty");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfReplySeq = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_seq");
          final int _cursorIndexOfReplyUser = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_user");
          final int _cursorIndexOfReplyTs = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_ts");
          final int _cursorIndexOfReplyIsDrafty = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_is_drafty");
          final int _cursorIndexOfReplyContent = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_content");
          final int _cursorIndexOfForwardedTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_topic");
          final int _cursorIndexOfForwardedSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_seq");
          final int _cursorIndexOfForwardedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_user");
          final int _cursorIndexOfIsReceivedFromSub = CursorUtil.getColumnIndexOrThrow(_cursor, "is_received_from_sub");
          // The list is sized from getCount, so it does not need to grow while rows are added.
          final List<MessageDbModel> _result = new ArrayList<MessageDbModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageDbModel _item;
            final String _tmpTopic;
            // Each nullable column is tested with isNull first, so a stored NULL always becomes a
            // Java null in the model.
            if (_cursor.isNull(_cursorIndexOfTopic)) {
              _tmpTopic = null;
            } else {
              _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
            }
            final int _tmpSeq;
            // seq is read directly as a primitive int, with no null check, matching the primitive
            // seq field in the model.
            _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
            final String _tmpTmpId;
            if (_cursor.isNull(_cursorIndexOfTmpId)) {
              _tmpTmpId = null;
            } else {
              _tmpTmpId = _cursor.getString(_cursorIndexOfTmpId);
            }
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTs)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTs);
            }
            // The stored number goes back through the shared converter. A row whose ts converts to
            // null aborts the whole read with IllegalStateException; it is not skipped.
            final Date _tmpTs = __chatDateTypeConverter.fromTimestamp(_tmp);
            if (_tmpTs == null) {
              throw new IllegalStateException("Expected non-null java.util.Date, but it was null.");
            }
            final boolean _tmpIsDrafty;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDrafty);
            // Any non-zero stored value reads as true; for example, a stored 2 becomes true, just
            // as 1 does.
            _tmpIsDrafty = _tmp_1 != 0;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final Integer _tmpReplySeq;
            if (_cursor.isNull(_cursorIndexOfReplySeq)) {
              _tmpReplySeq = null;
            } else {
              // getInt narrows the stored integer to int, because reply_seq and forwarded_seq are
              // boxed Integer fields in the model.
              _tmpReplySeq = _cursor.getInt(_cursorIndexOfReplySeq);
            }
            final String _tmpReplyUser;
            if (_cursor.isNull(_cursorIndexOfReplyUser)) {
              _tmpReplyUser = null;
            } else {
              _tmpReplyUser = _cursor.getString(_cursorIndexOfReplyUser);
            }
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfReplyTs)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfReplyTs);
            }
            // There is no null check after converting reply_ts, so a message without a reply time
            // gets a null Date here.
            final Date _tmpReplyTs = __chatDateTypeConverter.fromTimestamp(_tmp_2);
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfReplyIsDrafty)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfReplyIsDrafty);
            }
            final Boolean _tmpReplyIsDrafty;
            // Restores the tri-state value written by the adapters: NULL becomes null, 0 becomes
            // false and any other number becomes true.
            if (_tmp_3 == null) {
              _tmpReplyIsDrafty = null;
            } else {
              _tmpReplyIsDrafty = _tmp_3 != 0;
            }
            final String _tmpReplyContent;
            if (_cursor.isNull(_cursorIndexOfReplyContent)) {
              _tmpReplyContent = null;
            } else {
              _tmpReplyContent = _cursor.getString(_cursorIndexOfReplyContent);
            }
            final String _tmpForwardedTopic;
            if (_cursor.isNull(_cursorIndexOfForwardedTopic)) {
              _tmpForwardedTopic = null;
            } else {
              _tmpForwardedTopic = _cursor.getString(_cursorIndexOfForwardedTopic);
            }
            final Integer _tmpForwardedSeq;
            if (_cursor.isNull(_cursorIndexOfForwardedSeq)) {
              _tmpForwardedSeq = null;
            } else {
              _tmpForwardedSeq = _cursor.getInt(_cursorIndexOfForwardedSeq);
            }
            final String _tmpForwardedUser;
            if (_cursor.isNull(_cursorIndexOfForwardedUser)) {
              _tmpForwardedUser = null;
            } else {
              _tmpForwardedUser = _cursor.getString(_cursorIndexOfForwardedUser);
            }
            final boolean _tmpIsReceivedFromSub;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsReceivedFromSub);
            _tmpIsReceivedFromSub = _tmp_4 != 0;
            // The constructor arguments follow the column order of the insert statements. Swapping
            // two arguments of the same type would still compile but would put values into the
            // wrong fields.
            _item = new MessageDbModel(_tmpTopic,_tmpSeq,_tmpTmpId,_tmpUser,_tmpTs,_tmpIsDrafty,_tmpContent,_tmpReplySeq,_tmpReplyUser,_tmpReplyTs,_tmpReplyIsDrafty,_tmpReplyContent,_tmpForwardedTopic,_tmpForwardedSeq,_tmpForwardedUser,_tmpIsReceivedFromSub);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released whether the mapping finished or
          // threw, so each call uses its query exactly once.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Observable list of one topic's messages, highest seq first. The query is bound once, and the
  // Flow runs the callable again each time chat_message is invalidated, for example after insert,
  // insertAllOrIgnore or deleteMessages.
  @Override
  public Flow<List<MessageDbModel>> getMessagesFlow(final String topic) {
    // Sorted by seq descending: stored seqs 1, 2 and 5 are emitted in the order 5, 2, 1.
    final String _sql = "SELECT * FROM chat_message WHERE topic = ? ORDER BY seq DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (topic == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topic);
    }
    // Room watches only the tables named in this array, so writes to any other table do not
    // trigger a new emission.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"chat_message"}, new Callable<List<MessageDbModel>>() {
      @Override
      @NonNull
      public List<MessageDbModel> call() throws Exception {
        // The same bound query is reused on every emission, which is why the finally block below
        // does not release it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
          final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
          final int _cursorIndexOfTmpId = CursorUtil.getColumnIndexOrThrow(_cursor, "tmp_id");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
          final int _cursorIndexOfIsDrafty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_drafty");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfReplySeq = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_seq");
          final int _cursorIndexOfReplyUser = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_user");
          final int _cursorIndexOfReplyTs = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_ts");
          final int _cursorIndexOfReplyIsDrafty = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_is_drafty");
          final int _cursorIndexOfReplyContent = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_content");
          final int _cursorIndexOfForwardedTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_topic");
          final int _cursorIndexOfForwardedSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_seq");
          final int _cursorIndexOfForwardedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_user");
          final int _cursorIndexOfIsReceivedFromSub = CursorUtil.getColumnIndexOrThrow(_cursor, "is_received_from_sub");
          final List<MessageDbModel> _result = new ArrayList<MessageDbModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageDbModel _item;
            final String _tmpTopic;
            if (_cursor.isNull(_cursorIndexOfTopic)) {
              _tmpTopic = null;
            } else {
              _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
            }
            final int _tmpSeq;
            _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
            final String _tmpTmpId;
            if (_cursor.isNull(_cursorIndexOfTmpId)) {
              _tmpTmpId = null;
            } else {
              _tmpTmpId = _cursor.getString(_cursorIndexOfTmpId);
            }
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTs)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTs);
            }
            // Throwing here propagates out of the callable, so a single row with a null ts ends
            // the Flow with this exception for its collector.
            final Date _tmpTs = __chatDateTypeConverter.fromTimestamp(_tmp);
            if (_tmpTs == null) {
              throw new IllegalStateException("Expected non-null java.util.Date, but it was null.");
            }
            final boolean _tmpIsDrafty;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDrafty);
            _tmpIsDrafty = _tmp_1 != 0;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final Integer _tmpReplySeq;
            if (_cursor.isNull(_cursorIndexOfReplySeq)) {
              _tmpReplySeq = null;
            } else {
              _tmpReplySeq = _cursor.getInt(_cursorIndexOfReplySeq);
            }
            final String _tmpReplyUser;
            if (_cursor.isNull(_cursorIndexOfReplyUser)) {
              _tmpReplyUser = null;
            } else {
              _tmpReplyUser = _cursor.getString(_cursorIndexOfReplyUser);
            }
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfReplyTs)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfReplyTs);
            }
            final Date _tmpReplyTs = __chatDateTypeConverter.fromTimestamp(_tmp_2);
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfReplyIsDrafty)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfReplyIsDrafty);
            }
            final Boolean _tmpReplyIsDrafty;
            if (_tmp_3 == null) {
              _tmpReplyIsDrafty = null;
            } else {
              _tmpReplyIsDrafty = _tmp_3 != 0;
            }
            final String _tmpReplyContent;
            if (_cursor.isNull(_cursorIndexOfReplyContent)) {
              _tmpReplyContent = null;
            } else {
              _tmpReplyContent = _cursor.getString(_cursorIndexOfReplyContent);
            }
            final String _tmpForwardedTopic;
            if (_cursor.isNull(_cursorIndexOfForwardedTopic)) {
              _tmpForwardedTopic = null;
            } else {
              _tmpForwardedTopic = _cursor.getString(_cursorIndexOfForwardedTopic);
            }
            final Integer _tmpForwardedSeq;
            if (_cursor.isNull(_cursorIndexOfForwardedSeq)) {
              _tmpForwardedSeq = null;
            } else {
              _tmpForwardedSeq = _cursor.getInt(_cursorIndexOfForwardedSeq);
            }
            final String _tmpForwardedUser;
            if (_cursor.isNull(_cursorIndexOfForwardedUser)) {
              _tmpForwardedUser = null;
            } else {
              _tmpForwardedUser = _cursor.getString(_cursorIndexOfForwardedUser);
            }
            final boolean _tmpIsReceivedFromSub;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsReceivedFromSub);
            _tmpIsReceivedFromSub = _tmp_4 != 0;
            _item = new MessageDbModel(_tmpTopic,_tmpSeq,_tmpTmpId,_tmpUser,_tmpTs,_tmpIsDrafty,_tmpContent,_tmpReplySeq,_tmpReplyUser,_tmpReplyTs,_tmpReplyIsDrafty,_tmpReplyContent,_tmpForwardedTopic,_tmpForwardedSeq,_tmpForwardedUser,_tmpIsReceivedFromSub);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run; the bound query stays available for the next
          // invalidation.
          _cursor.close();
        }
      }

      // The pooled query is returned only when this callable is garbage-collected, because until
      // then the Flow may run it any number of times.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Counts a topic's messages, optionally only those whose received-from-sub flag matches the
  // argument.
  @Override
  public Object getMessageCount(final String topic, final Boolean isReceivedFromSub,
      final Continuation<? super Integer> $completion) {
    // The flag fills two placeholders so that one statement covers both cases. When it is NULL the
    // first test is true and every row of the topic counts; otherwise only rows whose stored flag
    // equals it count. For example, TRUE binds 1 twice, so only rows with is_received_from_sub = 1
    // are counted.
    final String _sql = "SELECT count(*) FROM chat_message WHERE topic = ? AND \n            (? IS NULL OR is_received_from_sub = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (topic == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topic);
    }
    _argIndex = 2;
    // Boolean becomes 1, 0 or null, the same encoding the adapters use to store the column.
    final Integer _tmp = isReceivedFromSub == null ? null : (isReceivedFromSub ? 1 : 0);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    // The same conversion again for the third placeholder; both slots must carry the same value
    // for the null-or-equal test to work.
    final Integer _tmp_1 = isReceivedFromSub == null ? null : (isReceivedFromSub ? 1 : 0);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count(*) always returns one row, 0 when nothing matches; the else branch also yields 0
          // if the cursor were empty.
          if (_cursor.moveToFirst()) {
            // Column 0 is read because the query selects only the count.
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns the message with the highest seq in a topic, optionally limited to one flag value, or
  // null when nothing matches.
  @Override
  public Object getLastMessage(final String topic, final Boolean isReceivedFromSub,
      final Continuation<? super MessageDbModel> $completion) {
    // The subquery finds max(seq) among the topic's rows that pass the flag filter; the outer
    // query then fetches rows of that topic with that seq, matching on topic and seq only. If no
    // row passes, max yields NULL, seq = NULL matches nothing, and the result is null.
    final String _sql = "SELECT * FROM chat_message WHERE topic = ? AND \n            seq = (SELECT max(seq) FROM chat_message WHERE topic = ? AND \n            (? IS NULL OR is_received_from_sub = ?))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // The topic is needed by both the outer query and the subquery, so it is bound at index 1 and
    // again at index 2.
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
    // Indexes 3 and 4 are the two flag slots of the subquery's null-or-equal test, filled the same
    // way as in getMessageCount.
    _argIndex = 3;
    final Integer _tmp = isReceivedFromSub == null ? null : (isReceivedFromSub ? 1 : 0);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 4;
    final Integer _tmp_1 = isReceivedFromSub == null ? null : (isReceivedFromSub ? 1 : 0);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MessageDbModel>() {
      @Override
      @Nullable
      public MessageDbModel call() throws Exception {
        // The query returns at most the rows sharing the chosen topic and seq, and only the first
        // of them is mapped below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
          final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
          final int _cursorIndexOfTmpId = CursorUtil.getColumnIndexOrThrow(_cursor, "tmp_id");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
          final int _cursorIndexOfIsDrafty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_drafty");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfReplySeq = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_seq");
          final int _cursorIndexOfReplyUser = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_user");
          final int _cursorIndexOfReplyTs = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_ts");
          final int _cursorIndexOfReplyIsDrafty = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_is_drafty");
          final int _cursorIndexOfReplyContent = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_content");
          final int _cursorIndexOfForwardedTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_topic");
          final int _cursorIndexOfForwardedSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_seq");
          final int _cursorIndexOfForwardedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_user");
          final int _cursorIndexOfIsReceivedFromSub = CursorUtil.getColumnIndexOrThrow(_cursor, "is_received_from_sub");
          final MessageDbModel _result;
          // Only the first row is read. For example, with seqs 2, 9 and 4 in the topic and a null
          // flag, max is 9 and the row with seq 9 is returned.
          if (_cursor.moveToFirst()) {
            final String _tmpTopic;
            if (_cursor.isNull(_cursorIndexOfTopic)) {
              _tmpTopic = null;
            } else {
              _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
            }
            final int _tmpSeq;
            _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
            final String _tmpTmpId;
            if (_cursor.isNull(_cursorIndexOfTmpId)) {
              _tmpTmpId = null;
            } else {
              _tmpTmpId = _cursor.getString(_cursorIndexOfTmpId);
            }
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTs)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfTs);
            }
            final Date _tmpTs = __chatDateTypeConverter.fromTimestamp(_tmp_2);
            if (_tmpTs == null) {
              throw new IllegalStateException("Expected non-null java.util.Date, but it was null.");
            }
            final boolean _tmpIsDrafty;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDrafty);
            _tmpIsDrafty = _tmp_3 != 0;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final Integer _tmpReplySeq;
            if (_cursor.isNull(_cursorIndexOfReplySeq)) {
              _tmpReplySeq = null;
            } else {
              _tmpReplySeq = _cursor.getInt(_cursorIndexOfReplySeq);
            }
            final String _tmpReplyUser;
            if (_cursor.isNull(_cursorIndexOfReplyUser)) {
              _tmpReplyUser = null;
            } else {
              _tmpReplyUser = _cursor.getString(_cursorIndexOfReplyUser);
            }
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfReplyTs)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfReplyTs);
            }
            final Date _tmpReplyTs = __chatDateTypeConverter.fromTimestamp(_tmp_4);
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfReplyIsDrafty)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfReplyIsDrafty);
            }
            final Boolean _tmpReplyIsDrafty;
            if (_tmp_5 == null) {
              _tmpReplyIsDrafty = null;
            } else {
              _tmpReplyIsDrafty = _tmp_5 != 0;
            }
            final String _tmpReplyContent;
            if (_cursor.isNull(_cursorIndexOfReplyContent)) {
              _tmpReplyContent = null;
            } else {
              _tmpReplyContent = _cursor.getString(_cursorIndexOfReplyContent);
            }
            final String _tmpForwardedTopic;
            if (_cursor.isNull(_cursorIndexOfForwardedTopic)) {
              _tmpForwardedTopic = null;
            } else {
              _tmpForwardedTopic = _cursor.getString(_cursorIndexOfForwardedTopic);
            }
            final Integer _tmpForwardedSeq;
            if (_cursor.isNull(_cursorIndexOfForwardedSeq)) {
              _tmpForwardedSeq = null;
            } else {
              _tmpForwardedSeq = _cursor.getInt(_cursorIndexOfForwardedSeq);
            }
            final String _tmpForwardedUser;
            if (_cursor.isNull(_cursorIndexOfForwardedUser)) {
              _tmpForwardedUser = null;
            } else {
              _tmpForwardedUser = _cursor.getString(_cursorIndexOfForwardedUser);
            }
            final boolean _tmpIsReceivedFromSub;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsReceivedFromSub);
            _tmpIsReceivedFromSub = _tmp_6 != 0;
            _result = new MessageDbModel(_tmpTopic,_tmpSeq,_tmpTmpId,_tmpUser,_tmpTs,_tmpIsDrafty,_tmpContent,_tmpReplySeq,_tmpReplyUser,_tmpReplyTs,_tmpReplyIsDrafty,_tmpReplyContent,_tmpForwardedTopic,_tmpForwardedSeq,_tmpForwardedUser,_tmpIsReceivedFromSub);
          } else {
            // With no row the result is null, which is why call() is marked @Nullable here.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Counterpart of getLastMessage that uses min(seq): with seqs 2, 9 and 4 it returns the row with
  // seq 2.
  @Override
  public Object getOldestMessage(final String topic, final Boolean isReceivedFromSub,
      final Continuation<? super MessageDbModel> $completion) {
    // Same structure as getLastMessage: the topic is bound twice and the flag twice, and an empty
    // subquery yields NULL and therefore a null result.
    final String _sql = "SELECT * FROM chat_message WHERE topic = ? AND \n            seq = (SELECT min(seq) FROM chat_message WHERE topic = ? AND \n            (? IS NULL OR is_received_from_sub = ?))";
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
    final Integer _tmp = isReceivedFromSub == null ? null : (isReceivedFromSub ? 1 : 0);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 4;
    final Integer _tmp_1 = isReceivedFromSub == null ? null : (isReceivedFromSub ? 1 : 0);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MessageDbModel>() {
      @Override
      @Nullable
      public MessageDbModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
          final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
          final int _cursorIndexOfTmpId = CursorUtil.getColumnIndexOrThrow(_cursor, "tmp_id");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
          final int _cursorIndexOfIsDrafty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_drafty");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfReplySeq = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_seq");
          final int _cursorIndexOfReplyUser = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_user");
          final int _cursorIndexOfReplyTs = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_ts");
          final int _cursorIndexOfReplyIsDrafty = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_is_drafty");
          final int _cursorIndexOfReplyContent = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_content");
          final int _cursorIndexOfForwardedTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_topic");
          final int _cursorIndexOfForwardedSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_seq");
          final int _cursorIndexOfForwardedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_user");
          final int _cursorIndexOfIsReceivedFromSub = CursorUtil.getColumnIndexOrThrow(_cursor, "is_received_from_sub");
          final MessageDbModel _result;
          // As in getLastMessage, only the first matching row is mapped, and any others are
          // ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpTopic;
            if (_cursor.isNull(_cursorIndexOfTopic)) {
              _tmpTopic = null;
            } else {
              _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
            }
            final int _tmpSeq;
            _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
            final String _tmpTmpId;
            if (_cursor.isNull(_cursorIndexOfTmpId)) {
              _tmpTmpId = null;
            } else {
              _tmpTmpId = _cursor.getString(_cursorIndexOfTmpId);
            }
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTs)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfTs);
            }
            final Date _tmpTs = __chatDateTypeConverter.fromTimestamp(_tmp_2);
            if (_tmpTs == null) {
              throw new IllegalStateException("Expected non-null java.util.Date, but it was null.");
            }
            final boolean _tmpIsDrafty;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDrafty);
            _tmpIsDrafty = _tmp_3 != 0;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final Integer _tmpReplySeq;
            if (_cursor.isNull(_cursorIndexOfReplySeq)) {
              _tmpReplySeq = null;
            } else {
              _tmpReplySeq = _cursor.getInt(_cursorIndexOfReplySeq);
            }
            final String _tmpReplyUser;
            if (_cursor.isNull(_cursorIndexOfReplyUser)) {
              _tmpReplyUser = null;
            } else {
              _tmpReplyUser = _cursor.getString(_cursorIndexOfReplyUser);
            }
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfReplyTs)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfReplyTs);
            }
            final Date _tmpReplyTs = __chatDateTypeConverter.fromTimestamp(_tmp_4);
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfReplyIsDrafty)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfReplyIsDrafty);
            }
            final Boolean _tmpReplyIsDrafty;
            if (_tmp_5 == null) {
              _tmpReplyIsDrafty = null;
            } else {
              _tmpReplyIsDrafty = _tmp_5 != 0;
            }
            final String _tmpReplyContent;
            if (_cursor.isNull(_cursorIndexOfReplyContent)) {
              _tmpReplyContent = null;
            } else {
              _tmpReplyContent = _cursor.getString(_cursorIndexOfReplyContent);
            }
            final String _tmpForwardedTopic;
            if (_cursor.isNull(_cursorIndexOfForwardedTopic)) {
              _tmpForwardedTopic = null;
            } else {
              _tmpForwardedTopic = _cursor.getString(_cursorIndexOfForwardedTopic);
            }
            final Integer _tmpForwardedSeq;
            if (_cursor.isNull(_cursorIndexOfForwardedSeq)) {
              _tmpForwardedSeq = null;
            } else {
              _tmpForwardedSeq = _cursor.getInt(_cursorIndexOfForwardedSeq);
            }
            final String _tmpForwardedUser;
            if (_cursor.isNull(_cursorIndexOfForwardedUser)) {
              _tmpForwardedUser = null;
            } else {
              _tmpForwardedUser = _cursor.getString(_cursorIndexOfForwardedUser);
            }
            final boolean _tmpIsReceivedFromSub;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsReceivedFromSub);
            _tmpIsReceivedFromSub = _tmp_6 != 0;
            _result = new MessageDbModel(_tmpTopic,_tmpSeq,_tmpTmpId,_tmpUser,_tmpTs,_tmpIsDrafty,_tmpContent,_tmpReplySeq,_tmpReplyUser,_tmpReplyTs,_tmpReplyIsDrafty,_tmpReplyContent,_tmpForwardedTopic,_tmpForwardedSeq,_tmpForwardedUser,_tmpIsReceivedFromSub);
          } else {
            // No row matched the chosen minimum, so null is returned to the caller.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // One-shot list holding the newest message of every topic.
  @Override
  public Object getTopicsLastMessages(final Continuation<? super List<MessageDbModel>> $completion) {
    // The CTE m2 takes max(seq) per topic, and joining back on topic and seq picks exactly those
    // rows. For example, topic A with seqs 1, 5, 7 and topic B with seq 3 give A/7 and B/3. Rows
    // with a NULL topic form a group in m2 but fail m.topic = m2.topic, so they never appear.
    final String _sql = "WITH m2 AS (SELECT topic, max(seq) max_seq FROM chat_message GROUP BY topic)\n               SELECT m.* FROM chat_message m JOIN m2 ON m.topic = m2.topic AND m.seq = m2.max_seq";
    // The query has no placeholders, so it is acquired with zero argument slots and nothing is
    // bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MessageDbModel>>() {
      @Override
      @NonNull
      public List<MessageDbModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
          final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
          final int _cursorIndexOfTmpId = CursorUtil.getColumnIndexOrThrow(_cursor, "tmp_id");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
          final int _cursorIndexOfIsDrafty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_drafty");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfReplySeq = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_seq");
          final int _cursorIndexOfReplyUser = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_user");
          final int _cursorIndexOfReplyTs = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_ts");
          final int _cursorIndexOfReplyIsDrafty = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_is_drafty");
          final int _cursorIndexOfReplyContent = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_content");
          final int _cursorIndexOfForwardedTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_topic");
          final int _cursorIndexOfForwardedSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_seq");
          final int _cursorIndexOfForwardedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_user");
          final int _cursorIndexOfIsReceivedFromSub = CursorUtil.getColumnIndexOrThrow(_cursor, "is_received_from_sub");
          // There is no ORDER BY, so topics come back in no defined order; callers that need one
          // must sort the list themselves.
          final List<MessageDbModel> _result = new ArrayList<MessageDbModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageDbModel _item;
            final String _tmpTopic;
            if (_cursor.isNull(_cursorIndexOfTopic)) {
              _tmpTopic = null;
            } else {
              _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
            }
            final int _tmpSeq;
            _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
            final String _tmpTmpId;
            if (_cursor.isNull(_cursorIndexOfTmpId)) {
              _tmpTmpId = null;
            } else {
              _tmpTmpId = _cursor.getString(_cursorIndexOfTmpId);
            }
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTs)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTs);
            }
            final Date _tmpTs = __chatDateTypeConverter.fromTimestamp(_tmp);
            if (_tmpTs == null) {
              throw new IllegalStateException("Expected non-null java.util.Date, but it was null.");
            }
            final boolean _tmpIsDrafty;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDrafty);
            _tmpIsDrafty = _tmp_1 != 0;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final Integer _tmpReplySeq;
            if (_cursor.isNull(_cursorIndexOfReplySeq)) {
              _tmpReplySeq = null;
            } else {
              _tmpReplySeq = _cursor.getInt(_cursorIndexOfReplySeq);
            }
            final String _tmpReplyUser;
            if (_cursor.isNull(_cursorIndexOfReplyUser)) {
              _tmpReplyUser = null;
            } else {
              _tmpReplyUser = _cursor.getString(_cursorIndexOfReplyUser);
            }
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfReplyTs)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfReplyTs);
            }
            final Date _tmpReplyTs = __chatDateTypeConverter.fromTimestamp(_tmp_2);
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfReplyIsDrafty)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfReplyIsDrafty);
            }
            final Boolean _tmpReplyIsDrafty;
            if (_tmp_3 == null) {
              _tmpReplyIsDrafty = null;
            } else {
              _tmpReplyIsDrafty = _tmp_3 != 0;
            }
            final String _tmpReplyContent;
            if (_cursor.isNull(_cursorIndexOfReplyContent)) {
              _tmpReplyContent = null;
            } else {
              _tmpReplyContent = _cursor.getString(_cursorIndexOfReplyContent);
            }
            final String _tmpForwardedTopic;
            if (_cursor.isNull(_cursorIndexOfForwardedTopic)) {
              _tmpForwardedTopic = null;
            } else {
              _tmpForwardedTopic = _cursor.getString(_cursorIndexOfForwardedTopic);
            }
            final Integer _tmpForwardedSeq;
            if (_cursor.isNull(_cursorIndexOfForwardedSeq)) {
              _tmpForwardedSeq = null;
            } else {
              _tmpForwardedSeq = _cursor.getInt(_cursorIndexOfForwardedSeq);
            }
            final String _tmpForwardedUser;
            if (_cursor.isNull(_cursorIndexOfForwardedUser)) {
              _tmpForwardedUser = null;
            } else {
              _tmpForwardedUser = _cursor.getString(_cursorIndexOfForwardedUser);
            }
            final boolean _tmpIsReceivedFromSub;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsReceivedFromSub);
            _tmpIsReceivedFromSub = _tmp_4 != 0;
            _item = new MessageDbModel(_tmpTopic,_tmpSeq,_tmpTmpId,_tmpUser,_tmpTs,_tmpIsDrafty,_tmpContent,_tmpReplySeq,_tmpReplyUser,_tmpReplyTs,_tmpReplyIsDrafty,_tmpReplyContent,_tmpForwardedTopic,_tmpForwardedSeq,_tmpForwardedUser,_tmpIsReceivedFromSub);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Both the cursor and the pooled query are released here, so a repeat call acquires a
          // fresh query.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Flow version of getTopicsLastMessages: it emits again with the newest message per topic after
  // any change to chat_message.
  @Override
  public Flow<List<MessageDbModel>> getTopicsLastMessagesFlow() {
    final String _sql = "WITH m2 AS (SELECT topic, max(seq) max_seq FROM chat_message GROUP BY topic)\n               SELECT m.* FROM chat_message m JOIN m2 ON m.topic = m2.topic AND m.seq = m2.max_seq";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The single watched table covers both the CTE and the join, since both read only
    // chat_message.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"chat_message"}, new Callable<List<MessageDbModel>>() {
      @Override
      @NonNull
      public List<MessageDbModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
          final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
          final int _cursorIndexOfTmpId = CursorUtil.getColumnIndexOrThrow(_cursor, "tmp_id");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
          final int _cursorIndexOfIsDrafty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_drafty");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfReplySeq = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_seq");
          final int _cursorIndexOfReplyUser = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_user");
          final int _cursorIndexOfReplyTs = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_ts");
          final int _cursorIndexOfReplyIsDrafty = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_is_drafty");
          final int _cursorIndexOfReplyContent = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_content");
          final int _cursorIndexOfForwardedTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_topic");
          final int _cursorIndexOfForwardedSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_seq");
          final int _cursorIndexOfForwardedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_user");
          final int _cursorIndexOfIsReceivedFromSub = CursorUtil.getColumnIndexOrThrow(_cursor, "is_received_from_sub");
          final List<MessageDbModel> _result = new ArrayList<MessageDbModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageDbModel _item;
            final String _tmpTopic;
            if (_cursor.isNull(_cursorIndexOfTopic)) {
              _tmpTopic = null;
            } else {
              _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
            }
            final int _tmpSeq;
            _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
            final String _tmpTmpId;
            if (_cursor.isNull(_cursorIndexOfTmpId)) {
              _tmpTmpId = null;
            } else {
              _tmpTmpId = _cursor.getString(_cursorIndexOfTmpId);
            }
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTs)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTs);
            }
            final Date _tmpTs = __chatDateTypeConverter.fromTimestamp(_tmp);
            if (_tmpTs == null) {
              throw new IllegalStateException("Expected non-null java.util.Date, but it was null.");
            }
            final boolean _tmpIsDrafty;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDrafty);
            _tmpIsDrafty = _tmp_1 != 0;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final Integer _tmpReplySeq;
            if (_cursor.isNull(_cursorIndexOfReplySeq)) {
              _tmpReplySeq = null;
            } else {
              _tmpReplySeq = _cursor.getInt(_cursorIndexOfReplySeq);
            }
            final String _tmpReplyUser;
            if (_cursor.isNull(_cursorIndexOfReplyUser)) {
              _tmpReplyUser = null;
            } else {
              _tmpReplyUser = _cursor.getString(_cursorIndexOfReplyUser);
            }
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfReplyTs)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfReplyTs);
            }
            final Date _tmpReplyTs = __chatDateTypeConverter.fromTimestamp(_tmp_2);
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfReplyIsDrafty)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfReplyIsDrafty);
            }
            final Boolean _tmpReplyIsDrafty;
            if (_tmp_3 == null) {
              _tmpReplyIsDrafty = null;
            } else {
              _tmpReplyIsDrafty = _tmp_3 != 0;
            }
            final String _tmpReplyContent;
            if (_cursor.isNull(_cursorIndexOfReplyContent)) {
              _tmpReplyContent = null;
            } else {
              _tmpReplyContent = _cursor.getString(_cursorIndexOfReplyContent);
            }
            final String _tmpForwardedTopic;
            if (_cursor.isNull(_cursorIndexOfForwardedTopic)) {
              _tmpForwardedTopic = null;
            } else {
              _tmpForwardedTopic = _cursor.getString(_cursorIndexOfForwardedTopic);
            }
            final Integer _tmpForwardedSeq;
            if (_cursor.isNull(_cursorIndexOfForwardedSeq)) {
              _tmpForwardedSeq = null;
            } else {
              _tmpForwardedSeq = _cursor.getInt(_cursorIndexOfForwardedSeq);
            }
            final String _tmpForwardedUser;
            if (_cursor.isNull(_cursorIndexOfForwardedUser)) {
              _tmpForwardedUser = null;
            } else {
              _tmpForwardedUser = _cursor.getString(_cursorIndexOfForwardedUser);
            }
            final boolean _tmpIsReceivedFromSub;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsReceivedFromSub);
            _tmpIsReceivedFromSub = _tmp_4 != 0;
            _item = new MessageDbModel(_tmpTopic,_tmpSeq,_tmpTmpId,_tmpUser,_tmpTs,_tmpIsDrafty,_tmpContent,_tmpReplySeq,_tmpReplyUser,_tmpReplyTs,_tmpReplyIsDrafty,_tmpReplyContent,_tmpForwardedTopic,_tmpForwardedSeq,_tmpForwardedUser,_tmpIsReceivedFromSub);
            _result.add(_item);
          }
          return _result;
        } finally {
          // As in getMessagesFlow, only the cursor is closed per run, and the query is kept for
          // later emissions.
          _cursor.close();
        }
      }

      // Releases the shared query once the callable is no longer reachable, mirroring the Flow in
      // getMessagesFlow.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list because no type converter has to be supplied from outside; the date
  // converter is created by this class itself in its field initializer.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
