/*
 * Returns, as a live Flow, the distinct user ids linked to one chat topic. Ids are gathered from
 * that topic's subscriptions and from the sender, reply and forward columns of its messages. Room
 * runs the query again whenever chat_subscription or chat_message changes, so collectors see an
 * updated list after each write to either table.
 */
package ru.zalvitia.smartstaff.data.db.dao.chat;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import kotlinx.coroutines.flow.Flow;

import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class TopicUserDaoImpl extends TopicUserDao {
  private final RoomDatabase __db;

  public TopicUserDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Flow<List<String>> getUserIds(final String topic) {
    // UNION removes duplicates across all four SELECTs. For example, a user who subscribed to the
    // topic and also sent a message in it appears only once. NULL reply_user or forwarded_user
    // values also collapse into a single null entry.
    final String _sql = "SELECT user FROM chat_subscription \n"
        + "            WHERE topic = ? UNION \n"
        + "           SELECT user FROM chat_message \n"
        + "            WHERE topic = ? UNION\n"
        + "           SELECT reply_user FROM chat_message \n"
        + "            WHERE topic = ? UNION\n"
        + "           SELECT forwarded_user FROM chat_message \n"
        + "            WHERE topic = ?";
    // Four placeholders are used, one per SELECT, and each is bound to the same topic below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null topic binds NULL to every placeholder, and topic = NULL never matches, so the flow
    // emits an empty list.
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
    if (topic == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topic);
    }
    _argIndex = 4;
    if (topic == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topic);
    }
    // Both tables are listed so that a change to either one triggers a new query.
    return CoroutinesRoom.createFlow(__db, false, new String[] {
      "chat_subscription",
      "chat_message"
    }, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // Index 0 is used because every arm of the UNION yields a single column; a null value
            // is kept as a null element.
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
