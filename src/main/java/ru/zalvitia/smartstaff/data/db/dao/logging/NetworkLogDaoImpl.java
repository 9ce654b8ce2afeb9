/*
 * Stores and reads HTTP request/response log entries in the network_logging table. insert flattens
 * a model with an optional nested request and response into twelve columns, using the Date and Map
 * converters; pagingSource rebuilds the same shape from rows, filtering by one substring across
 * eight columns with the highest id first. getRowCount and deleteOldestLogs let a caller keep the
 * table within a size by removing the lowest ids. clearAll is the only suspending method; the
 * others block the calling thread. Every write runs in a transaction and returns its shared
 * statement afterwards.
 */
package ru.zalvitia.smartstaff.data.db.dao.logging;

import android.database.Cursor;

import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import converters.DateTypeConverter;
import converters.MapStringStringConverter;
import networklogging.NetworkLoggingDbModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NetworkLogDaoImpl extends LogDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and the binding that maps a model to its twelve columns.
   */
  private final EntityInsertionAdapter<NetworkLoggingDbModel> __insertionAdapterOfNetworkLoggingDbModel;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldestLogs;

  /**
   * The Date and Map converters are used in both directions, so the text they write must be text
   * their fromString accepts back.
   */
  private final DateTypeConverter __dateTypeConverter = new DateTypeConverter();

  private final MapStringStringConverter __mapStringStringConverter = new MapStringStringConverter();

  public NetworkLogDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNetworkLoggingDbModel = new EntityInsertionAdapter<NetworkLoggingDbModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so the database chooses the key; OR REPLACE
        // makes a row that clashes on a unique key overwrite the old one instead of failing.
        final String _query = "INSERT OR REPLACE INTO `network_logging` (`id`,`time`,`date`,`url`,`error`,`method`,`requestHeaders`,`requestBody`,`responseCode`,`responseMessage`,`responseHeaders`,`responseBody`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
        return _query;
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final NetworkLoggingDbModel entity) {
        // Bind indexes 1 to 12 follow the column order in the INSERT list above; reordering one
        // side without the other shifts values into the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTime());
        final String _tmp = __dateTypeConverter.toString(entity.getDate());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        if (entity.getUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUrl());
        }
        if (entity.getError() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getError());
        }
        final NetworkLoggingDbModel.LoggingRequest _tmpRequest = entity.getRequest();
        // A null request binds NULL to all three request columns (6 to 8), so no stale values from
        // an earlier use of the statement remain.
        if (_tmpRequest != null) {
          if (_tmpRequest.getMethod() == null) {
            statement.bindNull(6);
          } else {
            statement.bindString(6, _tmpRequest.getMethod());
          }
          final String _tmp_1 = __mapStringStringConverter.toString(_tmpRequest.getHeaders());
          if (_tmp_1 == null) {
            statement.bindNull(7);
          } else {
            statement.bindString(7, _tmp_1);
          }
          if (_tmpRequest.getBody() == null) {
            statement.bindNull(8);
          } else {
            statement.bindString(8, _tmpRequest.getBody());
          }
        } else {
          statement.bindNull(6);
          statement.bindNull(7);
          statement.bindNull(8);
        }
        final NetworkLoggingDbModel.LoggingResponse _tmpResponse = entity.getResponse();
        // A null response leaves columns 9 to 12 all NULL, which is exactly the case the read path
        // maps back to a null response.
        if (_tmpResponse != null) {
          statement.bindLong(9, _tmpResponse.getCode());
          if (_tmpResponse.getMessage() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, _tmpResponse.getMessage());
          }
          final String _tmp_2 = __mapStringStringConverter.toString(_tmpResponse.getHeaders());
          if (_tmp_2 == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, _tmp_2);
          }
          if (_tmpResponse.getBody() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, _tmpResponse.getBody());
          }
        } else {
          statement.bindNull(9);
          statement.bindNull(10);
          statement.bindNull(11);
          statement.bindNull(12);
        }
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM network_logging";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldestLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery picks the count lowest ids; with ids 1 to 5 and count 2, rows 1 and 2 are
        // removed. SQLite treats a negative LIMIT as no limit, so a negative count deletes every
        // row.
        final String _query = "DELETE FROM network_logging WHERE id IN (SELECT id FROM network_logging ORDER BY id ASC LIMIT ?)";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NetworkLoggingDbModel item) {
    // Synchronous insert, so it asserts it is not inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNetworkLoggingDbModel.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object clearAll(final Continuation<? super Unit> $completion) {
    // CoroutinesRoom.execute with true runs the delete in a transaction off the caller's coroutine
    // and suspends until it finishes; Unit is returned because the row count is not needed.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public void deleteOldestLogs(final int count) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldestLogs.acquire();
    int _argIndex = 1;
    // count is bound as the LIMIT value of the subquery.
    _stmt.bindLong(_argIndex, count);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOldestLogs.release(_stmt);
    }
  }

  @Override
  public PagingSource<Integer, NetworkLoggingDbModel> pagingSource(final String query) {
    // Each `'%' || ? || '%'` makes a substring match. With query "500", a row whose responseCode
    // is 500 matches because LIKE compares the number as text. A null query makes every pattern
    // NULL, so no row matches; % or _ inside the query act as wildcards.
    final String _sql = "SELECT * FROM network_logging WHERE method LIKE '%' || ? || '%' OR date LIKE '%' || ? || '%' OR url LIKE '%' || ? || '%' OR requestBody LIKE '%' || ? || '%' OR responseCode LIKE '%' || ? || '%' OR responseHeaders LIKE '%' || ? || '%' OR responseMessage LIKE '%' || ? || '%' OR responseBody LIKE '%' || ? || '%' ORDER BY id DESC";
    final TreeMap<Integer, RoomSQLiteQuery> _statementMap = RoomSQLiteQuery.queryPool;
    // Eight placeholders, all bound below to the same query value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 4;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 5;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 6;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 7;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 8;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // LimitOffsetPagingSource loads pages by adding LIMIT/OFFSET to this statement and invalidates
    // itself when network_logging changes.
    return new LimitOffsetPagingSource<NetworkLoggingDbModel>(_statement, __db, "network_logging") {
      @Override
      public List<NetworkLoggingDbModel> convertRows(final Cursor cursor) {
        // Columns are looked up by name because of SELECT *, so the column order in the table does
        // not matter.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
        final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(cursor, "error");
        final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(cursor, "method");
        final int _cursorIndexOfRequestHeaders = CursorUtil.getColumnIndexOrThrow(cursor, "requestHeaders");
        final int _cursorIndexOfRequestBody = CursorUtil.getColumnIndexOrThrow(cursor, "requestBody");
        final int _cursorIndexOfResponseCode = CursorUtil.getColumnIndexOrThrow(cursor, "responseCode");
        final int _cursorIndexOfResponseMessage = CursorUtil.getColumnIndexOrThrow(cursor, "responseMessage");
        final int _cursorIndexOfResponseHeaders = CursorUtil.getColumnIndexOrThrow(cursor, "responseHeaders");
        final int _cursorIndexOfResponseBody = CursorUtil.getColumnIndexOrThrow(cursor, "responseBody");
        final List<NetworkLoggingDbModel> _result = new ArrayList<NetworkLoggingDbModel>(cursor.getCount());
        while (cursor.moveToNext()) {
          final NetworkLoggingDbModel _item;
          final int _tmpId;
          _tmpId = cursor.getInt(_cursorIndexOfId);
          final long _tmpTime;
          _tmpTime = cursor.getLong(_cursorIndexOfTime);
          final Date _tmpDate;
          final String _tmp;
          if (cursor.isNull(_cursorIndexOfDate)) {
            _tmp = null;
          } else {
            _tmp = cursor.getString(_cursorIndexOfDate);
          }
          // The stored date text is turned back into a Date by the same converter used on insert.
          final Date _tmp_1 = __dateTypeConverter.fromString(_tmp);
          if (_tmp_1 == null) {
            // A null Date aborts the whole page load with this exception rather than skipping the
            // row.
            throw new IllegalStateException("Expected non-null java.util.Date, but it was null.");
          } else {
            _tmpDate = _tmp_1;
          }
          final String _tmpUrl;
          if (cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = cursor.getString(_cursorIndexOfUrl);
          }
          final String _tmpError;
          if (cursor.isNull(_cursorIndexOfError)) {
            _tmpError = null;
          } else {
            _tmpError = cursor.getString(_cursorIndexOfError);
          }
          final String _tmpMethod;
          if (cursor.isNull(_cursorIndexOfMethod)) {
            _tmpMethod = null;
          } else {
            _tmpMethod = cursor.getString(_cursorIndexOfMethod);
          }
          final Map<String, String> _tmpHeaders;
          final String _tmp_2;
          if (cursor.isNull(_cursorIndexOfRequestHeaders)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = cursor.getString(_cursorIndexOfRequestHeaders);
          }
          _tmpHeaders = __mapStringStringConverter.fromString(_tmp_2);
          final String _tmpBody;
          if (cursor.isNull(_cursorIndexOfRequestBody)) {
            _tmpBody = null;
          } else {
            _tmpBody = cursor.getString(_cursorIndexOfRequestBody);
          }
          final NetworkLoggingDbModel.LoggingRequest _tmpRequest;
          // Unlike the response, the request is always built, so a row stored with a null request
          // reads back as a request whose fields are all null.
          _tmpRequest = new NetworkLoggingDbModel.LoggingRequest(_tmpMethod,_tmpHeaders,_tmpBody);
          final NetworkLoggingDbModel.LoggingResponse _tmpResponse;
          // The response is absent only when all of its columns are null
          if (cursor.isNull(_cursorIndexOfResponseCode) && cursor.isNull(_cursorIndexOfResponseMessage) && cursor.isNull(_cursorIndexOfResponseHeaders) && cursor.isNull(_cursorIndexOfResponseBody)) {
            _tmpResponse = null;
          } else {
            final int _tmpCode;
            // Read as int, while insert bound it as long.
            _tmpCode = cursor.getInt(_cursorIndexOfResponseCode);
            final String _tmpMessage;
            if (cursor.isNull(_cursorIndexOfResponseMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = cursor.getString(_cursorIndexOfResponseMessage);
            }
            final Map<String, String> _tmpHeaders_1;
            final String _tmp_3;
            if (cursor.isNull(_cursorIndexOfResponseHeaders)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = cursor.getString(_cursorIndexOfResponseHeaders);
            }
            _tmpHeaders_1 = __mapStringStringConverter.fromString(_tmp_3);
            final String _tmpBody_1;
            if (cursor.isNull(_cursorIndexOfResponseBody)) {
              _tmpBody_1 = null;
            } else {
              _tmpBody_1 = cursor.getString(_cursorIndexOfResponseBody);
            }
            _tmpResponse = new NetworkLoggingDbModel.LoggingResponse(_tmpCode,_tmpMessage,_tmpHeaders_1,_tmpBody_1);
          }
          // Constructor order (id, time, date, url, request, response, error) differs from the
          // column order; keep it matched to the model's constructor.
          _item = new NetworkLoggingDbModel(_tmpId,_tmpTime,_tmpDate,_tmpUrl,_tmpRequest,_tmpResponse,_tmpError);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public int getRowCount() {
    final String _sql = "SELECT COUNT(*) FROM network_logging";
    final TreeMap<Integer, RoomSQLiteQuery> _statementMap = RoomSQLiteQuery.queryPool;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // COUNT(*) returns one row even for an empty table; 0 is only a fallback if no row comes
      // back.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is returned once the cursor is closed, on success or failure.
      _statement.release();
    }
  }

  /**
   * Returns an empty list; the two converters are created directly as fields above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
