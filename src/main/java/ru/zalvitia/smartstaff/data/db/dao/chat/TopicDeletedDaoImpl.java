/*
 * Keeps a deleted flag per topic in the chat_topic_deleted table through Room, with rows matched
 * by topic. The constructor builds one insert, one delete and one update adapter. insertOrIgnore,
 * update and delete each run one adapter on Room's coroutine executor inside its own transaction,
 * while merge runs inherited logic inside a single transaction.
 */
package ru.zalvitia.smartstaff.data.db.dao.chat;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.chat.db.TopicDeletedDbModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TopicDeletedDaoImpl extends TopicDeletedDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TopicDeletedDbModel> __insertionAdapterOfTopicDeletedDbModel;

  private final EntityDeletionOrUpdateAdapter<TopicDeletedDbModel> __deletionAdapterOfTopicDeletedDbModel;

  private final EntityDeletionOrUpdateAdapter<TopicDeletedDbModel> __updateAdapterOfTopicDeletedDbModel;

  public TopicDeletedDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTopicDeletedDbModel = new EntityInsertionAdapter<TopicDeletedDbModel>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With OR IGNORE, a topic that breaks a table constraint is skipped instead of throwing.
        return "INSERT OR IGNORE INTO `chat_topic_deleted` (`topic`,`is_deleted`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TopicDeletedDbModel entity) {
        if (entity.getTopic() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTopic());
        }
        // The flag is stored as 1 or 0.
        statement.bindLong(2, entity.isDeleted() ? 1L : 0L);
      }
    };
    this.__deletionAdapterOfTopicDeletedDbModel = new EntityDeletionOrUpdateAdapter<TopicDeletedDbModel>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `chat_topic_deleted` WHERE `topic` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TopicDeletedDbModel entity) {
        if (entity.getTopic() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTopic());
        }
      }
    };
    this.__updateAdapterOfTopicDeletedDbModel = new EntityDeletionOrUpdateAdapter<TopicDeletedDbModel>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 3 repeats the entity's own topic as the WHERE key, so an update cannot move
        // a row to another topic.
        return "UPDATE OR ABORT `chat_topic_deleted` SET `topic` = ?,`is_deleted` = ? WHERE `topic` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TopicDeletedDbModel entity) {
        if (entity.getTopic() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTopic());
        }
        statement.bindLong(2, entity.isDeleted() ? 1L : 0L);
        if (entity.getTopic() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTopic());
        }
      }
    };
  }

  // Returns the new row id, or -1 when OR IGNORE skipped the insert.
  @Override
  public Object insertOrIgnore(final TopicDeletedDbModel deleted,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfTopicDeletedDbModel.insertAndReturnId(deleted);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // An entity whose topic has no row is passed over without error and without an insert.
  @Override
  public Object update(final TopicDeletedDbModel deleted,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfTopicDeletedDbModel.handle(deleted);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes the row matched by the entity's topic alone, whatever its is_deleted value.
  @Override
  public Object delete(final TopicDeletedDbModel deleted,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfTopicDeletedDbModel.handle(deleted);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Runs the inherited merge logic inside a single database transaction.
  @Override
  public Object merge(final TopicDeletedDbModel deleted,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> TopicDeletedDaoImpl.super.merge(deleted, __cont), $completion);
  }

  // Returns an empty list because a string and a boolean column need no type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
