/*
 * Stores notification rows in a SQLite table named notification through Room and reads them back
 * as NotificationEntity objects. Writes go through one insertion adapter that replaces conflicting
 * rows, and through three shared statements that clear the table or set is_read. Each write runs
 * inside a transaction that rolls back unless it is marked successful first. getMaxOrderPriority
 * and the list writers block the calling thread. The suspending methods hand their work to
 * CoroutinesRoom.execute with a Continuation and return its result. The item_order_priority column
 * drives paging: getNotifications uses one row's priority as a threshold, and
 * getNotificationIdWithOffset picks an id by position in priority order.
 */
package ru.zalvitia.smartstaff.data.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.notification.NotificationEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Extends NotificationDao. addNotifications and updateNotifications run the superclass logic, and
 * this class only wraps that logic in a transaction.
 */
public final class NotificationDaoImpl extends NotificationDao {
    /**
     * Every statement, cursor and transaction in this class goes through this one database
     * instance.
     */
    private final RoomDatabase __db;

    /**
     * Used only by insertNotifications. The column order in its query fixes the bind indexes 1 to
     * 12 used in bind.
     */
    private final EntityInsertionAdapter<NotificationEntity> __insertionAdapterOfNotificationsDbModel;

    public NotificationDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNotificationsDbModel = new EntityInsertionAdapter<NotificationEntity>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that conflicts with an existing row on a unique
                // constraint makes SQLite delete the old row and insert this one. Re-inserting a
                // notification therefore overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `notification` (`date`,`id`,`image_asset`,`image_url`,`is_read`,`number`,`text`,`title`,`notification_type_name`,`notification_type_id`,`deeplink`,`item_order_priority`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
                // Each index matches its column's position in the INSERT list above. Reordering
                // one side without the other writes values into the wrong columns.
                stmt.bindLong(1, value.getDate());
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getImageAsset() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getImageAsset());
                }
                if (value.getImageUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImageUrl());
                }
                // The boolean is stored as an integer, 1 for true and 0 for false. The read path
                // turns any non-zero value back into true.
                final int _tmp = value.isRead() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                if (value.getNumber() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getNumber());
                }
                if (value.getText() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getText());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTitle());
                }
                if (value.getNotificationType() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getNotificationType());
                }
                // Column 10 is notification_type_id and is filled from getNotificationId.
                // getNotifications maps the same column back into the constructor's tenth
                // argument.
                if (value.getNotificationId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getNotificationId());
                }
                if (value.getDeeplink() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getDeeplink());
                }
                // getNotifications compares this value against its threshold, and
                // getNotificationIdWithOffset sorts by it.
                stmt.bindLong(12, value.getItemOrderPriority());
            }
        };
        // A shared statement is compiled once and handed out through acquire and release. Each use
        // must call release so the next caller can reuse it.
        this.__preparedStmtOfDeleteAllNotifications = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM notification";
                return _query;
            }
        };
        this.__preparedStmtOfReadAllNotifications = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row is marked read, including rows that are
                // already read.
                final String _query = "UPDATE notification SET is_read = 1";
                return _query;
            }
        };
        this.__preparedStmtOfReadNotification = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A null id binds NULL, and id = NULL is never true in SQL, so in that case no row
                // changes.
                final String _query = "UPDATE notification SET is_read = 1 WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public void addNotifications(final List<NotificationEntity> items) {
        // The superclass body runs between begin and end. Its writes either all commit or, if it
        // throws, setTransactionSuccessful is skipped and none of them commit.
        __db.beginTransaction();
        try {
            super.addNotifications(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertNotifications(final List<NotificationEntity> items) {
        // Room checks that the caller is not inside a suspending transaction, because this method
        // blocks its thread.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Every item in the list is written with the same compiled statement. An empty list
            // writes nothing but still opens and commits a transaction.
            __insertionAdapterOfNotificationsDbModel.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * This field is assigned in the constructor. deleteAllNotifications acquires it and releases
     * it on each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllNotifications;

    @Override
    public void deleteAllNotifications() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in the finally block after
        // the transaction ends. It is returned to the pool even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNotifications.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllNotifications.release(_stmt);
        }
    }

    @Override
    public Object getNotifications(final int limit, final String lastNotificationId,
            final Continuation<? super List<NotificationEntity>> $completion) {
        // This is a keyset-style page: rows whose priority is above that of the row with id
        // lastNotificationId, newest date first, at most limit rows. If that id is null or missing
        // from the table, the threshold is 0. Example: with rows A (priority 3), B (5) and C (7),
        // passing A returns B and C ordered by date, and an unknown id returns all three.
        final String _sql = "\n" +
                "        SELECT * FROM notification\n" +
                "        WHERE item_order_priority > \n" +
                "            CASE WHEN EXISTS(SELECT 1 FROM notification WHERE id = ?)\n" +
                "                            THEN (SELECT item_order_priority FROM notification WHERE id = ?)\n" +
                "                ELSE 0\n" +
                "            END\n" +
                "        ORDER BY\n" +
                "            date \n" +
                "        DESC LIMIT ?\n" +
                "    ";
        // The 3 is the number of ? placeholders. The EXISTS subquery and the THEN subquery each
        // need the id, so it is bound twice.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (lastNotificationId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lastNotificationId);
        }
        _argIndex = 2;
        if (lastNotificationId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lastNotificationId);
        }
        _argIndex = 3;
        // In SQLite a negative LIMIT means no upper bound, so a negative limit returns every
        // matching row.
        _statement.bindLong(_argIndex, limit);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // The statement is acquired here but released in the callable's finally block. The
        // callable also opens its own transaction, so both subqueries and the outer select read
        // the same data.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<NotificationEntity>>() {
            @Override
            public List<NotificationEntity> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, false);
                    try {
                        // Columns are looked up by name, so the column order of SELECT * does not
                        // matter. A column missing from the result makes this lookup throw.
                        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfImageAsset = CursorUtil.getColumnIndexOrThrow(_cursor, "image_asset");
                        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
                        final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
                        final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                        final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_type_name");
                        final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_type_id");
                        final int _cursorIndexOfDeeplink = CursorUtil.getColumnIndexOrThrow(_cursor, "deeplink");
                        final int _cursorIndexOfItemOrderPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "item_order_priority");
                        // The list is presized from the cursor's row count. When no row matches,
                        // the result is an empty list, not null.
                        final List<NotificationEntity> _result = new ArrayList<NotificationEntity>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final NotificationEntity _item;
                            final long _tmpDate;
                            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                            final String _tmpId;
                            // Each nullable text column is checked with isNull first, so an SQL
                            // NULL reaches the entity as Java null.
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                            }
                            final String _tmpImageAsset;
                            if (_cursor.isNull(_cursorIndexOfImageAsset)) {
                                _tmpImageAsset = null;
                            } else {
                                _tmpImageAsset = _cursor.getString(_cursorIndexOfImageAsset);
                            }
                            final String _tmpImageUrl;
                            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                                _tmpImageUrl = null;
                            } else {
                                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                            }
                            final boolean _tmpIsRead;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                            _tmpIsRead = _tmp != 0;
                            final String _tmpNumber;
                            if (_cursor.isNull(_cursorIndexOfNumber)) {
                                _tmpNumber = null;
                            } else {
                                _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                            }
                            final String _tmpText;
                            if (_cursor.isNull(_cursorIndexOfText)) {
                                _tmpText = null;
                            } else {
                                _tmpText = _cursor.getString(_cursorIndexOfText);
                            }
                            final String _tmpTitle;
                            if (_cursor.isNull(_cursorIndexOfTitle)) {
                                _tmpTitle = null;
                            } else {
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                            }
                            final String _tmpNotificationType;
                            if (_cursor.isNull(_cursorIndexOfNotificationType)) {
                                _tmpNotificationType = null;
                            } else {
                                _tmpNotificationType = _cursor.getString(_cursorIndexOfNotificationType);
                            }
                            final String _tmpNotificationId;
                            if (_cursor.isNull(_cursorIndexOfNotificationId)) {
                                _tmpNotificationId = null;
                            } else {
                                _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
                            }
                            final String _tmpDeeplink;
                            if (_cursor.isNull(_cursorIndexOfDeeplink)) {
                                _tmpDeeplink = null;
                            } else {
                                _tmpDeeplink = _cursor.getString(_cursorIndexOfDeeplink);
                            }
                            final int _tmpItemOrderPriority;
                            _tmpItemOrderPriority = _cursor.getInt(_cursorIndexOfItemOrderPriority);
                            // The argument order mirrors the INSERT column order, so a row written
                            // by insertNotifications comes back with the same fields.
                            _item = new NotificationEntity(_tmpDate,_tmpId,_tmpImageAsset,_tmpImageUrl,_tmpIsRead,_tmpNumber,_tmpText,_tmpTitle,_tmpNotificationType,_tmpNotificationId,_tmpDeeplink,_tmpItemOrderPriority);
                            _result.add(_item);
                        }
                        // The transaction is marked successful only after every row is mapped. If
                        // mapping throws, endTransaction rolls back a transaction that changed
                        // nothing.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        // The query returns to Room's statement pool only after the cursor is
                        // closed. It must not be used after this call.
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public int getMaxOrderPriority() {
        // MAX without GROUP BY always yields exactly one row. On an empty table that row holds
        // NULL and the else branch is not taken. LIMIT 1 changes nothing here.
        final String _sql = "SELECT MAX(item_order_priority) FROM notification LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // This is a blocking read on the calling thread, so the same suspending-transaction check
        // applies as for the writers.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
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

    /**
     * This field is compiled in the constructor and used only by readAllNotifications.
     */
    private final SharedSQLiteStatement __preparedStmtOfReadAllNotifications;

    @Override
    public Object readAllNotifications(final Continuation<? super Unit> $completion) {
        // Passing true asks Room to run the block in its transaction context. The block itself
        // begins and ends the database transaction around the update.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired and released inside the callable, so it is held only
                // while the block runs.
                final SupportSQLiteStatement _stmt = __preparedStmtOfReadAllNotifications.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfReadAllNotifications.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * This field is compiled in the constructor and used only by readNotification. Its one
     * placeholder takes the notification id.
     */
    private final SharedSQLiteStatement __preparedStmtOfReadNotification;

    @Override
    public Object readNotification(final String id, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfReadNotification.acquire();
                // The argument is bound on every call because the statement is shared and still
                // holds the previous call's id.
                int _argIndex = 1;
                if (id == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, id);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfReadNotification.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getNotificationIdWithOffset(final int offset,
            final Continuation<? super String> $completion) {
        // offset is the zero-based row position in item_order_priority order. The result is an
        // empty string when no row is there, and null when its id is NULL.
        final String _sql = "SELECT id FROM notification ORDER BY item_order_priority ASC LIMIT 1 OFFSET ?";
        // The single placeholder is the OFFSET value bound below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, offset);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // Passing false runs this as a plain read. Unlike getNotifications, it opens no
        // transaction, because a single select needs none.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final String _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = "";
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * The superclass update logic runs inside one transaction and commits only if it returns
     * normally.
     */
    @Override
    public void updateNotifications(final List<NotificationEntity> items) {
        __db.beginTransaction();
        try {
            super.updateNotifications(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * This returns an empty list because every column maps directly to long, int, boolean or
     * String, so no type converter is involved.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
