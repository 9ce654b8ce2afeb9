/*
 * Keeps the Staff table of employee contact rows in SQLite through Room. addStaffs writes a list
 * through a nineteen-column INSERT OR REPLACE adapter, deleteAll clears the table with a shared
 * statement, and updateStaffs runs the superclass logic in one transaction. Reads come in two
 * forms. getMaxOrderPriority queries synchronously and returns at once. getStaffIdWithOffset
 * returns a Maybe that walks rows in item_order_priority order and queries only when it is
 * subscribed.
 */
package ru.zalvitia.smartstaff.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import io.reactivex.internal.operators.maybe.MaybeFromCallable;
import app.localdb.StaffDbModel;
import io.reactivex.Maybe;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StaffDaoImpl extends StaffDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StaffDbModel> __insertionAdapterOfStaffDbModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StaffDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStaffDbModel = new EntityInsertionAdapter<StaffDbModel>(__db) {
      @Override
      public String createQuery() {
        // Parameters bind by position, so the column list, the placeholders and the bind calls
        // below must stay in the same order; a row with a clashing key replaces the old row.
        return "INSERT OR REPLACE INTO `Staff` (`id`,`name`,`productId`,`companyId`,`divisionId`,`product_name`,`company_name`,`division_name`,`position`,`is_vaccinated`,`image_url`,`is_favorite`,`cell_phone`,`work_phone_main`,`work_phone_ext`,`mail`,`item_order_priority`,`gender`,`item_chat_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StaffDbModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getProductID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductID());
        }
        if (value.getCompanyId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCompanyId());
        }
        if (value.getDivisionId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDivisionId());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProductName());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCompanyName());
        }
        if (value.getDivisionName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDivisionName());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPosition());
        }
        final int _tmp;
        // Booleans are stored as integers: true becomes 1 and false becomes 0, for both
        // is_vaccinated and is_favorite.
        _tmp = value.isVaccinated() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getImageUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImageUrl());
        }
        final int _tmp_1;
        _tmp_1 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        if (value.getCellPhone() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCellPhone());
        }
        if (value.getWorkPhoneMain() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getWorkPhoneMain());
        }
        if (value.getWorkPhoneExt() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getWorkPhoneExt());
        }
        if (value.getMail() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMail());
        }
        // item_order_priority is a primitive, so it is always bound as a number and never as NULL.
        stmt.bindLong(17, value.getItemOrderPriority());
        if (value.getGender() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getGender());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getChatId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Staff";
        return _query;
      }
    };
  }

  @Override
  public void addStaffs(final List<StaffDbModel> staffDb) {
    __db.assertNotSuspendingTransaction();
    // The whole list commits in one transaction, or none of it does if any row throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStaffDbModel.insert(staffDb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Deletes every staff row; the statement is returned to the shared slot in finally whatever
      // happens.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Integer getMaxOrderPriority() {
    // Touches the shared query pool; the value itself is not used
    final TreeMap<Integer, RoomSQLiteQuery> map = RoomSQLiteQuery.queryPool;
    // MAX over an empty table still yields one row holding NULL, which becomes a null Integer;
    // with priorities 3, 5 and 9 the result is 9.
    final String _sql = "SELECT MAX(item_order_priority) FROM Staff LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This query runs at once on the calling thread, so it refuses to run inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        // Covers a cursor with no rows at all, so the method returns null instead of reading a
        // missing row.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the cursor closes, since nothing runs this query again.
      _statement.release();
    }
  }

  @Override
  public Maybe<String> getStaffIdWithOffset(final int offset) {
    // Touches the shared query pool; the value itself is not used
    final TreeMap<Integer, RoomSQLiteQuery> map = RoomSQLiteQuery.queryPool;
    // The argument is the zero-based row position in item_order_priority order.
    final String _sql = "SELECT id FROM Staff ORDER BY item_order_priority ASC LIMIT 1 OFFSET ?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // SQLite parameters count from 1, and the offset binds as a long; with priorities 1, 2 and 3
    // on ids a, b and c, offset 1 yields b.
    _statement.bindLong(_argIndex, offset);
    return new MaybeFromCallable<>(new Callable<String>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final String _result;
          // No row, for example an offset past the last row, or a NULL id leaves the result null,
          // and a Maybe built from a Callable then completes without emitting.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public void updateStaffs(final List<StaffDbModel> staffDb) {
    // The superclass work runs inside this transaction and commits only if it returns normally; a
    // throw rolls back every change it made.
    __db.beginTransaction();
    try {
      super.updateStaffs(staffDb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static RoomDatabase getDatabase(StaffDaoImpl dao) {
    return dao.__db;
  }
  // No type converters are needed; the two boolean columns are converted to 1 or 0 by hand in
  // bind.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }
}
