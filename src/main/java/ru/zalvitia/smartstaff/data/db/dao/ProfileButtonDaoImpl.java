/*
 * Stores and loads profile buttons in the profile_buttons_db_model table through Room's coroutine
 * support. insertProfileButtons writes a whole list in one transaction, overwriting rows that
 * clash on a key. getProfileButtons reads every row back into PersonButtonDbModel objects, filling
 * each field from its column. Seen from Java, both are suspend functions: each takes a
 * Continuation and returns either its result or Kotlin's suspension marker, with the database work
 * handed to CoroutinesRoom.execute.
 */
package ru.zalvitia.smartstaff.data.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.localdb.PersonButtonDbModel;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ProfileButtonDaoImpl extends ProfileButtonDao {
    private final RoomDatabase __db;
    /**
     * Reuses one prepared INSERT for every button in a list. It is built once, in the constructor.
     */
    private final EntityInsertionAdapter<PersonButtonDbModel> __insertionAdapterOfPersonButtonDbModel;

    public ProfileButtonDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPersonButtonDbModel = new EntityInsertionAdapter<PersonButtonDbModel>(__db) {
            @Override
            public String createQuery() {
                // Eight columns, all text except profile_button_image_drawable, which is an
                // integer. OR REPLACE overwrites a row that clashes on a primary-key or unique
                // value instead of failing.
                return "INSERT OR REPLACE INTO `profile_buttons_db_model` (`profile_button_id`,`profile_button_image_drawable`,`profile_button_image_url`,`profile_button_type`,`profile_button_workflow_url`,`profile_button_subtitle`,`profile_button_title`,`profile_button_id_button`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PersonButtonDbModel value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                // The drawable value is always bound with bindLong, with no null branch, and
                // getProfileButtons reads it back with getInt.
                statement.bindLong(2, value.getImageDrawableRes());
                if (value.getImageUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getImageUrl());
                }
                if (value.getType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getType());
                }
                if (value.getWorkflowUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getWorkflowUrl());
                }
                if (value.getSubtitle() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getSubtitle());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getTitle());
                }
                if (value.getIdButton() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getIdButton());
                }
            }
        };
    }

    /**
     * Returns an empty list because every column is text or an integer, so no type converter is
     * required.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * The true flag marks the callable as transactional work. The callable still begins and ends
     * its own transaction, so a failure on any button rolls back the whole list and the exception
     * reaches the suspended caller.
     */
    @Override
    public Object insertProfileButtons(final List<PersonButtonDbModel> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                ProfileButtonDaoImpl.this.__db.beginTransaction();
                try {
                    ProfileButtonDaoImpl.this.__insertionAdapterOfPersonButtonDbModel.insert(list);
                    ProfileButtonDaoImpl.this.__db.setTransactionSuccessful();
                    // Unit.INSTANCE is the Kotlin no-value result that the suspend caller resumes
                    // with.
                    return Unit.INSTANCE;
                } finally {
                    ProfileButtonDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getProfileButtons(Continuation<? super List<PersonButtonDbModel>> continuation) {
        final String query = "SELECT * FROM profile_buttons_db_model";
        TreeMap<Integer, RoomSQLiteQuery> map = RoomSQLiteQuery.queryPool;
        // The pooled query is acquired here, outside the callable, and released in the callable's
        // finally once the rows have been read.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 0);
        // The signal is handed to Room so that cancelling the calling coroutine can also cancel
        // the running query.
        CancellationSignal cancellationSignal = new CancellationSignal();
        // The false flag makes this a plain read with no transaction.
        return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<List<PersonButtonDbModel>>() {
            @Override
            public List<PersonButtonDbModel> call() throws Exception {
                Cursor _cursor = DBUtil.query(ProfileButtonDaoImpl.this.__db, statement, false);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "profile_button_id");
                    int _cursorIndexOfImageDrawableRes = CursorUtil.getColumnIndex(_cursor, "profile_button_image_drawable");
                    int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "profile_button_image_url");
                    int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "profile_button_type");
                    int _cursorIndexOfWorkflowUrl = CursorUtil.getColumnIndex(_cursor, "profile_button_workflow_url");
                    int _cursorIndexOfSubtitle = CursorUtil.getColumnIndex(_cursor, "profile_button_subtitle");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "profile_button_title");
                    int _cursorIndexOfIdButton = CursorUtil.getColumnIndex(_cursor, "profile_button_id_button");
                    // Capacity matches the row count, and an empty table gives an empty list.
                    List<PersonButtonDbModel> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpId = null;
                        String _tmpImageUrl = null;
                        String _tmpType = null;
                        String _tmpWorkflowUrl = null;
                        String _tmpSubtitle = null;
                        String _tmpTitle = null;
                        String _tmpIdButton = null;
                        if (!_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        // The drawable value is the only non-text column and is read without a
                        // null check, so a NULL value gives 0.
                        int _tmpImageDrawableRes = _cursor.getInt(_cursorIndexOfImageDrawableRes);
                        if (!_cursor.isNull(_cursorIndexOfImageUrl)) {
                            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                        }
                        if (!_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        if (!_cursor.isNull(_cursorIndexOfWorkflowUrl)) {
                            _tmpWorkflowUrl = _cursor.getString(_cursorIndexOfWorkflowUrl);
                        }
                        if (!_cursor.isNull(_cursorIndexOfSubtitle)) {
                            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                        }
                        if (!_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        if (!_cursor.isNull(_cursorIndexOfIdButton)) {
                            _tmpIdButton = _cursor.getString(_cursorIndexOfIdButton);
                        }
                        // The arguments follow the column order of the INSERT, so a button written
                        // and then read back keeps each value in the same field.
                        PersonButtonDbModel _item = new PersonButtonDbModel(_tmpId, _tmpImageDrawableRes, _tmpImageUrl, _tmpType, _tmpWorkflowUrl, _tmpSubtitle, _tmpTitle, _tmpIdButton);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }
}
