/*
 * Implements the payroll data-access methods on Room over five tables: social payments, accrued
 * entries, payments tagged with a social_payment_id, time sheets, and time rows tagged with a
 * time_sheet_id. Each insert method writes a list of models through one insertion adapter inside a
 * transaction. Each delete method empties one whole table through a reusable shared statement.
 * Each read method maps cursor rows back to models. getPayrollByTransaction and insert wrap the
 * parent class's versions in a single transaction, so whatever table calls those make commit or
 * roll back together. Every method here runs on the calling thread and returns only when its
 * database work is done.
 */
package ru.zalvitia.smartstaff.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.payroll.db.AccruedHostedDbModel;
import app.payroll.db.PaymentDbModel;
import app.payroll.db.PayrollDbModel;
import app.payroll.db.SocialPaymentDbModel;
import app.payroll.db.TimeDbModel;
import app.payroll.db.TimeSheetDbModel;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * Room DAO implementation. Each adapter and shared statement is built once in the constructor and
 * reused on every call, so an instance should live as long as its database.
 */
public final class PayrollDaoImpl extends PayrollDao {
    /**
     * Database that every statement, query and transaction in this class runs against. It is
     * handed in by the caller and shared with all the adapters and statements built below.
     */
    private final RoomDatabase __db;
    /**
     * One insertion adapter per entity. Each reuses a single prepared INSERT for every element of
     * a list passed to its insert method.
     */
    private final EntityInsertionAdapter<AccruedHostedDbModel> __insertionAdapterOfAccruedHostedDbModel;
    private final EntityInsertionAdapter<PaymentDbModel> __insertionAdapterOfPaymentDbModel;
    private final EntityInsertionAdapter<SocialPaymentDbModel> __insertionAdapterOfSocialPaymentDbModel;
    private final EntityInsertionAdapter<TimeDbModel> __insertionAdapterOfTimeDbModel;
    private final EntityInsertionAdapter<TimeSheetDbModel> __insertionAdapterOfTimeSheetDbModel;
    /**
     * Shared DELETE statements, one per table. Each is acquired before use and released
     * afterwards, so later calls can reuse the same prepared statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllAccruedHostedModels;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllPaymentModels;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllSocialPaymentModels;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllTimeModels;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllTimeSheetModels;

    public PayrollDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Both columns are text and either may be null. The model's date value is written into the
        // month column, and getAllSocialPaymentModels reads it back from there.
        this.__insertionAdapterOfSocialPaymentDbModel = new EntityInsertionAdapter<SocialPaymentDbModel>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE overwrites a row that clashes on a primary-key or unique value
                // instead of failing the insert. Inserting the same id twice therefore leaves one
                // row holding the later values.
                return "INSERT OR REPLACE INTO `payroll_social_payment` (`id`,`month`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SocialPaymentDbModel value) {
                // A missing text value is bound as SQL NULL instead of being passed to bindString.
                // Every nullable string field in these adapters follows the same rule.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getDate() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getDate());
                }
            }
        };
        this.__insertionAdapterOfAccruedHostedDbModel = new EntityInsertionAdapter<AccruedHostedDbModel>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) writes NULL in place of an id of 0. For example, id 0 is stored as
                // NULL and id 42 is stored as 42. In an integer primary key, NULL makes SQLite
                // assign a fresh id.
                return "INSERT OR REPLACE INTO `payroll_accrued_hosted` (`date`,`content`,`group`,`amount`,`personnel_number`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AccruedHostedDbModel value) {
                if (value.getDate() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getDate());
                }
                if (value.getContent() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getContent());
                }
                if (value.getGroup() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getGroup());
                }
                // The amount is bound as a double. The read method fetches it back with getFloat,
                // so the value that returns has float precision.
                statement.bindDouble(4, value.getAmount());
                if (value.getPersonnelNumber() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getPersonnelNumber());
                }
                // The primitive id is always bound. The nullif in the query decides whether a 0
                // becomes NULL.
                statement.bindLong(6, value.getId());
            }
        };
        this.__insertionAdapterOfPaymentDbModel = new EntityInsertionAdapter<PaymentDbModel>(__db) {
            @Override
            public String createQuery() {
                // Uses the same nullif rule for id as the accrued table. social_payment_id holds
                // the text value that getAllPaymentModels filters on.
                return "INSERT OR REPLACE INTO `payroll_payment` (`name`,`value`,`social_payment_id`,`id`) VALUES (?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PaymentDbModel value) {
                if (value.getName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getName());
                }
                // A fractional value bound as a double and read back later with getFloat.
                statement.bindDouble(2, value.getValue());
                if (value.getSocialPaymentId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getSocialPaymentId());
                }
                statement.bindLong(4, value.getId());
            }
        };
        this.__insertionAdapterOfTimeSheetDbModel = new EntityInsertionAdapter<TimeSheetDbModel>(__db) {
            @Override
            public String createQuery() {
                // No nullif here. The text id is bound exactly as the caller supplies it, and
                // work_days is stored as a whole number.
                return "INSERT OR REPLACE INTO `payroll_time_sheet` (`id`,`date`,`work_days`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TimeSheetDbModel value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getDate() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getDate());
                }
                statement.bindLong(3, value.getWorkDays());
            }
        };
        this.__insertionAdapterOfTimeDbModel = new EntityInsertionAdapter<TimeDbModel>(__db) {
            @Override
            public String createQuery() {
                // Uses the same nullif rule for id. time_sheet_id holds the text value that
                // getAllTimeModels filters on.
                return "INSERT OR REPLACE INTO `payroll_time` (`type_of_time`,`hours`,`days`,`time_sheet_id`,`all_work_days_in_mouth`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TimeDbModel value) {
                if (value.getTypeOfTime() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getTypeOfTime());
                }
                // hours is fractional and bound as a double. days and all_work_days_in_mouth are
                // bound as integers.
                statement.bindDouble(2, value.getHours());
                statement.bindLong(3, value.getDays());
                if (value.getTimeSheetId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getTimeSheetId());
                }
                statement.bindLong(5, value.getWorkDaysInMouth());
                statement.bindLong(6, value.getId());
            }
        };
        // Each of these DELETE statements has no WHERE clause, so running it empties its table
        // completely.
        this.__preparedStmtOfDeleteAllSocialPaymentModels = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM payroll_social_payment";
            }
        };
        this.__preparedStmtOfDeleteAllAccruedHostedModels = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM payroll_accrued_hosted";
            }
        };
        this.__preparedStmtOfDeleteAllPaymentModels = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM payroll_payment";
            }
        };
        this.__preparedStmtOfDeleteAllTimeSheetModels = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM payroll_time_sheet";
            }
        };
        this.__preparedStmtOfDeleteAllTimeModels = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM payroll_time";
            }
        };
    }

    /**
     * Returns an empty list because every column here is text or a number, so no type converter is
     * required.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Runs the parent class's version inside one transaction, so any reads it makes see a single
     * consistent database state. setTransactionSuccessful is reached only on a normal return. If
     * the parent throws, endTransaction rolls back and the exception reaches the caller.
     */
    @Override
    public PayrollDbModel getPayrollByTransaction() {
        this.__db.beginTransaction();
        try {
            PayrollDbModel payrollByTransaction = super.getPayrollByTransaction();
            this.__db.setTransactionSuccessful();
            return payrollByTransaction;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Wraps the parent's insert in one transaction. If it throws partway, every write it already
     * made in this transaction is rolled back, leaving the tables as they were before the call.
     */
    @Override
    public void insert(PayrollDbModel value) {
        this.__db.beginTransaction();
        try {
            super.insert(value);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Inserts every element in one transaction. An empty list commits with nothing written, and a
     * failure on any element rolls back the whole list. Duplicate keys within the list are
     * resolved by OR REPLACE, so the last one wins.
     */
    @Override
    public void insertAllSocialPaymentModels(List<SocialPaymentDbModel> values) {
        // Room's check that this blocking call is not made while a suspending transaction holds
        // the database.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfSocialPaymentDbModel.insert(values);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Same pattern as insertAllSocialPaymentModels, writing to payroll_accrued_hosted.
     */
    @Override
    public void insertAllAccruedHostedModels(List<AccruedHostedDbModel> values) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfAccruedHostedDbModel.insert(values);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Same pattern, writing to payroll_payment. Ids of 0 are stored as NULL through the adapter's
     * nullif.
     */
    @Override
    public void insertAllPaymentModels(List<PaymentDbModel> values) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfPaymentDbModel.insert(values);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Same pattern, writing to payroll_time_sheet.
     */
    @Override
    public void insertAllTimeSheetModels(List<TimeSheetDbModel> values) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfTimeSheetDbModel.insert(values);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Same pattern, writing to payroll_time.
     */
    @Override
    public void insertAllTimeModels(List<TimeDbModel> values) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfTimeDbModel.insert(values);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAllSocialPaymentModels() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back for reuse even when the delete throws. Skipping the
        // release would leave it held, and later calls could not reuse it.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAllSocialPaymentModels.acquire();
        this.__db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, and that count is discarded.
            // On an empty table it simply deletes nothing and still commits.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllSocialPaymentModels.release(_stmt);
        }
    }

    /**
     * Same acquire, delete, release sequence as deleteAllSocialPaymentModels, for
     * payroll_accrued_hosted.
     */
    @Override
    public void deleteAllAccruedHostedModels() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAllAccruedHostedModels.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllAccruedHostedModels.release(_stmt);
        }
    }

    /**
     * Same sequence, for payroll_payment.
     */
    @Override
    public void deleteAllPaymentModels() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAllPaymentModels.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllPaymentModels.release(_stmt);
        }
    }

    /**
     * Same sequence, for payroll_time_sheet.
     */
    @Override
    public void deleteAllTimeSheetModels() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAllTimeSheetModels.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllTimeSheetModels.release(_stmt);
        }
    }

    /**
     * Same sequence, for payroll_time.
     */
    @Override
    public void deleteAllTimeModels() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAllTimeModels.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllTimeModels.release(_stmt);
        }
    }

    /**
     * Takes a pooled query with zero bind arguments, runs it on the calling thread and converts
     * each row into a model. The cursor is closed and the query returned to the pool in finally,
     * even if mapping a row throws.
     */
    @Override
    public List<SocialPaymentDbModel> getAllSocialPaymentModels() {
        String _sql = "SELECT * FROM payroll_social_payment";
        TreeMap<Integer, RoomSQLiteQuery> treeMap = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            int _cursorIndexOfMonth = CursorUtil.getColumnIndex(_cursor, "month");
            // Capacity matches the row count, so 3 rows give a list sized 3 with no regrowth. An
            // empty table returns an empty list.
            List<SocialPaymentDbModel> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpId = null;
                String _tmpMonth = null;
                // A NULL column leaves the corresponding field null.
                if (!_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                if (!_cursor.isNull(_cursorIndexOfMonth)) {
                    _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
                }
                // The month column fills the model's second constructor argument, which is the
                // same value the adapter reads from getDate.
                SocialPaymentDbModel _item = new SocialPaymentDbModel(_tmpId, _tmpMonth);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<AccruedHostedDbModel> getAllAccruedHostedModels() {
        // Returns every accrued row with no filter or ordering.
        String _sql = "SELECT * FROM payroll_accrued_hosted";
        TreeMap<Integer, RoomSQLiteQuery> treeMap = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            int _cursorIndexOfDate = CursorUtil.getColumnIndex(_cursor, "date");
            int _cursorIndexOfContent = CursorUtil.getColumnIndex(_cursor, "content");
            int _cursorIndexOfGroup = CursorUtil.getColumnIndex(_cursor, "group");
            int _cursorIndexOfAmount = CursorUtil.getColumnIndex(_cursor, "amount");
            int _cursorIndexOfPersonnelNumber = CursorUtil.getColumnIndex(_cursor, "personnel_number");
            int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            List<AccruedHostedDbModel> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpDate = null;
                String _tmpContent = null;
                String _tmpGroup = null;
                String _tmpPersonnelNumber = null;
                if (!_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }
                if (!_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                if (!_cursor.isNull(_cursorIndexOfGroup)) {
                    _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
                }
                // Numeric columns are read without a null check, so a NULL amount comes back as 0.
                float _tmpAmount = _cursor.getFloat(_cursorIndexOfAmount);
                if (!_cursor.isNull(_cursorIndexOfPersonnelNumber)) {
                    _tmpPersonnelNumber = _cursor.getString(_cursorIndexOfPersonnelNumber);
                }
                AccruedHostedDbModel _item = new AccruedHostedDbModel(_tmpDate, _tmpContent, _tmpGroup, _tmpAmount, _tmpPersonnelNumber);
                // The constructor takes no id, so the stored id is set afterwards. Without this
                // step each model would keep whatever id its class starts with.
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PaymentDbModel> getAllPaymentModels(String socialPaymentId) {
        // Returns only payments whose social_payment_id equals the argument, so 'A' returns the
        // rows stored with 'A'. A null argument binds NULL, and social_payment_id=NULL is never
        // true in SQL, so the result is then an empty list.
        String _sql = "SELECT * FROM payroll_payment WHERE social_payment_id=?";
        TreeMap<Integer, RoomSQLiteQuery> treeMap = RoomSQLiteQuery.queryPool;
        // The 1 is the number of ? placeholders in the query, and the pooled statement is sized
        // for that many arguments.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (socialPaymentId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, socialPaymentId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
            int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
            int _cursorIndexOfSocialPaymentId = CursorUtil.getColumnIndex(_cursor, "social_payment_id");
            int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            List<PaymentDbModel> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpName = null;
                String _tmpSocialPaymentId = null;
                if (!_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                // value is read as a float, and a NULL value gives 0.
                float _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
                if (!_cursor.isNull(_cursorIndexOfSocialPaymentId)) {
                    _tmpSocialPaymentId = _cursor.getString(_cursorIndexOfSocialPaymentId);
                }
                PaymentDbModel _item = new PaymentDbModel(_tmpName, _tmpValue, _tmpSocialPaymentId);
                // The id is set after construction, as in getAllAccruedHostedModels.
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TimeSheetDbModel> getAllTimeSheetModels() {
        // Returns every time sheet. Its id is a text column passed straight to the constructor, so
        // no setId step is needed here.
        String _sql = "SELECT * FROM payroll_time_sheet";
        TreeMap<Integer, RoomSQLiteQuery> treeMap = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            int _cursorIndexOfDate = CursorUtil.getColumnIndex(_cursor, "date");
            int _cursorIndexOfWorkDays = CursorUtil.getColumnIndex(_cursor, "work_days");
            List<TimeSheetDbModel> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpId = null;
                String _tmpDate = null;
                if (!_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                if (!_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }
                // work_days is read as an int, and a NULL value gives 0.
                int _tmpWorkDays = _cursor.getInt(_cursorIndexOfWorkDays);
                TimeSheetDbModel _item = new TimeSheetDbModel(_tmpId, _tmpDate, _tmpWorkDays);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TimeDbModel> getAllTimeModels(String timeSheetId) {
        // Filters the same way as getAllPaymentModels, but on time_sheet_id. A null timeSheetId
        // also yields an empty list.
        String _sql = "SELECT * FROM payroll_time WHERE time_sheet_id=?";
        TreeMap<Integer, RoomSQLiteQuery> treeMap = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (timeSheetId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, timeSheetId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            int _cursorIndexOfTypeOfTime = CursorUtil.getColumnIndex(_cursor, "type_of_time");
            int _cursorIndexOfHours = CursorUtil.getColumnIndex(_cursor, "hours");
            int _cursorIndexOfDays = CursorUtil.getColumnIndex(_cursor, "days");
            int _cursorIndexOfTimeSheetId = CursorUtil.getColumnIndex(_cursor, "time_sheet_id");
            int _cursorIndexOfWorkDaysInMouth = CursorUtil.getColumnIndex(_cursor, "all_work_days_in_mouth");
            int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            List<TimeDbModel> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpTypeOfTime = null;
                String _tmpTimeSheetId = null;
                if (!_cursor.isNull(_cursorIndexOfTypeOfTime)) {
                    _tmpTypeOfTime = _cursor.getString(_cursorIndexOfTypeOfTime);
                }
                float _tmpHours = _cursor.getFloat(_cursorIndexOfHours);
                int _tmpDays = _cursor.getInt(_cursorIndexOfDays);
                if (!_cursor.isNull(_cursorIndexOfTimeSheetId)) {
                    _tmpTimeSheetId = _cursor.getString(_cursorIndexOfTimeSheetId);
                }
                // all_work_days_in_mouth fills the fifth constructor argument, the same field the
                // adapter reads through getWorkDaysInMouth.
                int _tmpWorkDaysInMouth = _cursor.getInt(_cursorIndexOfWorkDaysInMouth);
                TimeDbModel _item = new TimeDbModel(_tmpTypeOfTime, _tmpHours, _tmpDays, _tmpTimeSheetId, _tmpWorkDaysInMouth);
                // The id is set after construction because the constructor has no id parameter.
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
