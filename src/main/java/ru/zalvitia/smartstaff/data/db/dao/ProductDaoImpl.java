/*
 * Stores and loads Product objects in the Products table of a Room database. The two insert
 * overloads write through one insertion adapter that binds 29 fields in a fixed column order, and
 * deleteAll reuses one shared DELETE statement; each write runs in its own transaction.
 * updateProducts runs the superclass's logic inside a single transaction. The three read methods
 * bind their parameters to a pooled RoomSQLiteQuery and hand a Callable to CoroutinesRoom.execute
 * along with the caller's Continuation. Each Callable finds the columns by name, turns every row
 * into a Product, and releases the cursor and statement when it finishes. The only state shared
 * between calls is the database handle and the two statement helpers built in the constructor.
 */
package ru.zalvitia.smartstaff.data.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.localdb.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Implements the abstract ProductDao against Room. Reads return Object because they take a Kotlin
 * Continuation: the value is either the result or the coroutine suspension marker, so Java callers
 * must go through the coroutine machinery rather than cast the return value directly.
 */
public final class ProductDaoImpl extends ProductDao {
  /**
   * Every statement, query and transaction in this class goes through this handle, including the
   * ones run inside the query Callables via getDb.
   */
  private final RoomDatabase __db;

  /**
   * Shared by both insert overloads. It holds the INSERT OR REPLACE text and the bind mapping, so
   * any column change must update createQuery and bind together.
   */
  private final EntityInsertionAdapter<Product> __insertionAdapterOfProductDbModel;

  /**
   * One reusable DELETE statement. Callers must acquire it and then release it, so it stays free
   * for the next deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds both statement helpers but runs no SQL here. createQuery only supplies the text that is
   * compiled when a statement is first acquired.
   */
  public ProductDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductDbModel = new EntityInsertionAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        // The column list sets the placeholder numbers. Placeholder n in bind goes to the nth
        // column here, so id is 1, is_my_product is 8 and workflow_url is 29. OR REPLACE means
        // that a new row which clashes with an existing row on a uniqueness constraint replaces
        // that row instead of making the insert fail.
        return "INSERT OR REPLACE INTO `Products` (`id`,`name`,`icon_url`,`staffCount`,`orgStaffCount`,`balance`,`fullName`,`is_my_product`,`curator_id`,`curator_name`,`curator_position`,`curator_image_url`,`curator_is_vaccinated`,`curator_is_favorite`,`curator_work_phone_main`,`curator_work_phone_EXT`,`curator_cell_phone`,`curator_mail`,`executive_id`,`executive_name`,`executive_position`,`executive_image_url`,`executive_is_vaccinated`,`executive_is_favorite`,`executive_work_phone_main`,`executive_work_phone_EXT`,`executive_cell_phone`,`executive_mail`,`workflow_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Product entity) {
        // The id is bound as NULL when absent, so a Product with no id still goes through bind and
        // reaches the insert.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getIconUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getIconUrl());
        }
        // The int counts widen to long for bindLong. A staffCount of 12 is stored as the integer
        // 12.
        statement.bindLong(4, entity.getStaffCount());
        statement.bindLong(5, entity.getOrgStaffCount());
        // balance is stored as a REAL. getDouble reads it back unchanged when the row is loaded.
        statement.bindDouble(6, entity.getBalance());
        if (entity.getFullName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFullName());
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The read side maps
        // any nonzero value back to true.
        final int _tmp = entity.isMyProduct() ? 1 : 0;
        statement.bindLong(8, _tmp);
        if (entity.getCuratorId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getCuratorId());
        }
        if (entity.getCuratorName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getCuratorName());
        }
        if (entity.getCuratorPosition() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getCuratorPosition());
        }
        if (entity.getCuratorImageUrl() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCuratorImageUrl());
        }
        // This Boolean has three states: null becomes SQL NULL, true becomes 1 and false becomes
        // 0. The intermediate Integer keeps null apart from false, so an unknown value is not
        // saved as 0.
        final Integer _tmp_1;
        if (entity.getCuratorIsVaccinated() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.getCuratorIsVaccinated() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, _tmp_1);
        }
        // Uses the same three-state encoding as placeholder 13. A null favourite flag stays NULL
        // and does not become false.
        final Integer _tmp_2;
        if (entity.getCuratorIsFavorite() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = entity.getCuratorIsFavorite() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp_2);
        }
        // Phone and mail strings are bound as text, with NULL when absent. No formatting or
        // validation is applied here.
        if (entity.getCuratorWorkPhoneMain() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getCuratorWorkPhoneMain());
        }
        if (entity.getCuratorWorkPhoneExt() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getCuratorWorkPhoneExt());
        }
        if (entity.getCuratorCellPhone() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getCuratorCellPhone());
        }
        if (entity.getCuratorMail() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getCuratorMail());
        }
        // The executive fields mirror the curator fields in the same order, shifted by ten:
        // curator uses placeholders 9–18 and executive uses 19–28.
        if (entity.getExecutiveId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getExecutiveId());
        }
        if (entity.getExecutiveName() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getExecutiveName());
        }
        if (entity.getExecutivePosition() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getExecutivePosition());
        }
        if (entity.getExecutiveImageUrl() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getExecutiveImageUrl());
        }
        // Same null/1/0 mapping as placeholder 13, here for the executive's flag at placeholder
        // 23.
        final Integer _tmp_3;
        if (entity.getExecutiveIsVaccinated() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = entity.getExecutiveIsVaccinated() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, _tmp_3);
        }
        // Same three-state mapping for placeholder 24. Dropping the null branch would turn a null
        // Boolean into a NullPointerException on unboxing.
        final Integer _tmp_4;
        if (entity.getExecutiveIsFavorite() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = entity.getExecutiveIsFavorite() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, _tmp_4);
        }
        if (entity.getExecutiveWorkPhoneMain() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getExecutiveWorkPhoneMain());
        }
        if (entity.getExecutiveWorkPhoneExt() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getExecutiveWorkPhoneExt());
        }
        if (entity.getExecutiveCellPhone() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getExecutiveCellPhone());
        }
        if (entity.getExecutiveMail() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getExecutiveMail());
        }
        // This is the last placeholder, so 29 bindings match the 29 question marks in createQuery.
        if (entity.getWorkflowUrl() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getWorkflowUrl());
        }
      }
    };
    // Holds the DELETE text that deleteAll executes. The statement is compiled once and then
    // reused across calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in Products is removed. An empty table is a
        // no-op.
        final String _query = "DELETE FROM Products";
        return _query;
      }
    };
  }

  // Gives the query callables access to the database.
  public static RoomDatabase getDb(final ProductDaoImpl dao) {
    return dao.__db;
  }

  @Override
  public void deleteAll() {
    // This Room check throws if the blocking call is made from inside a suspending transaction,
    // and it runs before the shared statement is acquired.
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared statement. The matching release in finally makes it reusable
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // The delete runs in its own transaction. If this call is nested in an outer transaction, it
    // joins that outer one.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Marks the work as committed. If executeUpdateDelete throws, this is skipped, and
      // endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      // The transaction ends before the statement is released, so the statement is not handed to
      // another caller while its transaction is still open.
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Object getProduct(final String id, final Continuation<? super Product> continuation) {
    // LIMIT 1 makes at most one row come back even if several rows hold the same id.
    final String _sql = "SELECT * FROM Products WHERE id = ? LIMIT 1";
    // Takes a pooled query object sized for one argument. It is returned to the pool by the
    // release call in the Callable's finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL. In SQL, "id = NULL" is never true, so a null id matches no row
    // and the method yields null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Handed to CoroutinesRoom.execute, which cancels the signal when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The false flag runs the Callable without wrapping it in a transaction, which is enough
    // because the query is a single SELECT.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Product>() {
      @Override
      public Product call() throws Exception {
        // getDb supplies the database from inside the anonymous Callable. The false argument uses
        // the cursor as returned rather than copying it first.
        final Cursor _cursor = DBUtil.query(getDb(ProductDaoImpl.this), _statement, false);
        try {
          // Columns are found by name once, before any row is read, so the code does not depend on
          // the column order of SELECT *. getColumnIndexOrThrow throws if a column such as
          // workflow_url is missing from the table.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfStaffCount = CursorUtil.getColumnIndexOrThrow(_cursor, "staffCount");
          final int _cursorIndexOfOrgStaffCount = CursorUtil.getColumnIndexOrThrow(_cursor, "orgStaffCount");
          final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfIsMyProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "is_my_product");
          final int _cursorIndexOfCuratorId = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_id");
          final int _cursorIndexOfCuratorName = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_name");
          final int _cursorIndexOfCuratorPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_position");
          final int _cursorIndexOfCuratorImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_image_url");
          final int _cursorIndexOfCuratorIsVaccinated = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_is_vaccinated");
          final int _cursorIndexOfCuratorIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_is_favorite");
          final int _cursorIndexOfCuratorWorkPhoneMain = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_work_phone_main");
          final int _cursorIndexOfCuratorWorkPhoneExt = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_work_phone_EXT");
          final int _cursorIndexOfCuratorCellPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_cell_phone");
          final int _cursorIndexOfCuratorMail = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_mail");
          final int _cursorIndexOfExecutiveId = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_id");
          final int _cursorIndexOfExecutiveName = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_name");
          final int _cursorIndexOfExecutivePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_position");
          final int _cursorIndexOfExecutiveImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_image_url");
          final int _cursorIndexOfExecutiveIsVaccinated = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_is_vaccinated");
          final int _cursorIndexOfExecutiveIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_is_favorite");
          final int _cursorIndexOfExecutiveWorkPhoneMain = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_work_phone_main");
          final int _cursorIndexOfExecutiveWorkPhoneExt = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_work_phone_EXT");
          final int _cursorIndexOfExecutiveCellPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_cell_phone");
          final int _cursorIndexOfExecutiveMail = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_mail");
          final int _cursorIndexOfWorkflowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_url");
          final Product _result;
          // moveToFirst returns false on an empty result. That sends control to the else branch,
          // which yields null and skips building a Product.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            // Each text column is checked with isNull first, so SQL NULL becomes a Java null
            // rather than relying on what getString returns for NULL.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpIconUrl;
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _tmpIconUrl = null;
            } else {
              _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            }
            final int _tmpStaffCount;
            // The counts and balance are read without a NULL check because the Product fields they
            // fill are primitives.
            _tmpStaffCount = _cursor.getInt(_cursorIndexOfStaffCount);
            final int _tmpOrgStaffCount;
            _tmpOrgStaffCount = _cursor.getInt(_cursorIndexOfOrgStaffCount);
            final double _tmpBalance;
            _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
            final String _tmpFullName;
            if (_cursor.isNull(_cursorIndexOfFullName)) {
              _tmpFullName = null;
            } else {
              _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            }
            final boolean _tmpIsMyProduct;
            final int _tmp;
            // The inverse of the mapping in bind: 0 becomes false, and any other integer becomes
            // true, so a stored 1 reads as true.
            _tmp = _cursor.getInt(_cursorIndexOfIsMyProduct);
            _tmpIsMyProduct = _tmp != 0;
            final String _tmpCuratorId;
            if (_cursor.isNull(_cursorIndexOfCuratorId)) {
              _tmpCuratorId = null;
            } else {
              _tmpCuratorId = _cursor.getString(_cursorIndexOfCuratorId);
            }
            final String _tmpCuratorName;
            if (_cursor.isNull(_cursorIndexOfCuratorName)) {
              _tmpCuratorName = null;
            } else {
              _tmpCuratorName = _cursor.getString(_cursorIndexOfCuratorName);
            }
            final String _tmpCuratorPosition;
            if (_cursor.isNull(_cursorIndexOfCuratorPosition)) {
              _tmpCuratorPosition = null;
            } else {
              _tmpCuratorPosition = _cursor.getString(_cursorIndexOfCuratorPosition);
            }
            final String _tmpCuratorImageUrl;
            if (_cursor.isNull(_cursorIndexOfCuratorImageUrl)) {
              _tmpCuratorImageUrl = null;
            } else {
              _tmpCuratorImageUrl = _cursor.getString(_cursorIndexOfCuratorImageUrl);
            }
            // Three-state read that mirrors placeholder 13: NULL gives null, 0 gives false, and
            // any nonzero value gives true. A round trip through bind and this block keeps null
            // distinct from false.
            final Boolean _tmpCuratorIsVaccinated;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCuratorIsVaccinated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfCuratorIsVaccinated);
            }
            if (_tmp_1 == null) {
              _tmpCuratorIsVaccinated = null;
            } else {
              _tmpCuratorIsVaccinated = _tmp_1 != 0;
            }
            // Same NULL/0/nonzero mapping for the curator favourite flag, read into an Integer
            // first so a NULL column stays null.
            final Boolean _tmpCuratorIsFavorite;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCuratorIsFavorite)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfCuratorIsFavorite);
            }
            if (_tmp_2 == null) {
              _tmpCuratorIsFavorite = null;
            } else {
              _tmpCuratorIsFavorite = _tmp_2 != 0;
            }
            final String _tmpCuratorWorkPhoneMain;
            if (_cursor.isNull(_cursorIndexOfCuratorWorkPhoneMain)) {
              _tmpCuratorWorkPhoneMain = null;
            } else {
              _tmpCuratorWorkPhoneMain = _cursor.getString(_cursorIndexOfCuratorWorkPhoneMain);
            }
            final String _tmpCuratorWorkPhoneExt;
            if (_cursor.isNull(_cursorIndexOfCuratorWorkPhoneExt)) {
              _tmpCuratorWorkPhoneExt = null;
            } else {
              _tmpCuratorWorkPhoneExt = _cursor.getString(_cursorIndexOfCuratorWorkPhoneExt);
            }
            final String _tmpCuratorCellPhone;
            if (_cursor.isNull(_cursorIndexOfCuratorCellPhone)) {
              _tmpCuratorCellPhone = null;
            } else {
              _tmpCuratorCellPhone = _cursor.getString(_cursorIndexOfCuratorCellPhone);
            }
            final String _tmpCuratorMail;
            if (_cursor.isNull(_cursorIndexOfCuratorMail)) {
              _tmpCuratorMail = null;
            } else {
              _tmpCuratorMail = _cursor.getString(_cursorIndexOfCuratorMail);
            }
            // Executive columns are decoded the same way as the curator columns above, each text
            // column with its own NULL check.
            final String _tmpExecutiveId;
            if (_cursor.isNull(_cursorIndexOfExecutiveId)) {
              _tmpExecutiveId = null;
            } else {
              _tmpExecutiveId = _cursor.getString(_cursorIndexOfExecutiveId);
            }
            final String _tmpExecutiveName;
            if (_cursor.isNull(_cursorIndexOfExecutiveName)) {
              _tmpExecutiveName = null;
            } else {
              _tmpExecutiveName = _cursor.getString(_cursorIndexOfExecutiveName);
            }
            final String _tmpExecutivePosition;
            if (_cursor.isNull(_cursorIndexOfExecutivePosition)) {
              _tmpExecutivePosition = null;
            } else {
              _tmpExecutivePosition = _cursor.getString(_cursorIndexOfExecutivePosition);
            }
            final String _tmpExecutiveImageUrl;
            if (_cursor.isNull(_cursorIndexOfExecutiveImageUrl)) {
              _tmpExecutiveImageUrl = null;
            } else {
              _tmpExecutiveImageUrl = _cursor.getString(_cursorIndexOfExecutiveImageUrl);
            }
            // Same three-state decoding as the curator flag, for executive_is_vaccinated.
            final Boolean _tmpExecutiveIsVaccinated;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfExecutiveIsVaccinated)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfExecutiveIsVaccinated);
            }
            if (_tmp_3 == null) {
              _tmpExecutiveIsVaccinated = null;
            } else {
              _tmpExecutiveIsVaccinated = _tmp_3 != 0;
            }
            // Same three-state decoding for executive_is_favorite.
            final Boolean _tmpExecutiveIsFavorite;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfExecutiveIsFavorite)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfExecutiveIsFavorite);
            }
            if (_tmp_4 == null) {
              _tmpExecutiveIsFavorite = null;
            } else {
              _tmpExecutiveIsFavorite = _tmp_4 != 0;
            }
            final String _tmpExecutiveWorkPhoneMain;
            if (_cursor.isNull(_cursorIndexOfExecutiveWorkPhoneMain)) {
              _tmpExecutiveWorkPhoneMain = null;
            } else {
              _tmpExecutiveWorkPhoneMain = _cursor.getString(_cursorIndexOfExecutiveWorkPhoneMain);
            }
            final String _tmpExecutiveWorkPhoneExt;
            if (_cursor.isNull(_cursorIndexOfExecutiveWorkPhoneExt)) {
              _tmpExecutiveWorkPhoneExt = null;
            } else {
              _tmpExecutiveWorkPhoneExt = _cursor.getString(_cursorIndexOfExecutiveWorkPhoneExt);
            }
            final String _tmpExecutiveCellPhone;
            if (_cursor.isNull(_cursorIndexOfExecutiveCellPhone)) {
              _tmpExecutiveCellPhone = null;
            } else {
              _tmpExecutiveCellPhone = _cursor.getString(_cursorIndexOfExecutiveCellPhone);
            }
            final String _tmpExecutiveMail;
            if (_cursor.isNull(_cursorIndexOfExecutiveMail)) {
              _tmpExecutiveMail = null;
            } else {
              _tmpExecutiveMail = _cursor.getString(_cursorIndexOfExecutiveMail);
            }
            final String _tmpWorkflowUrl;
            if (_cursor.isNull(_cursorIndexOfWorkflowUrl)) {
              _tmpWorkflowUrl = null;
            } else {
              _tmpWorkflowUrl = _cursor.getString(_cursorIndexOfWorkflowUrl);
            }
            // The arguments follow Product's constructor order, which matches the column order
            // used by the insert. Swapping two String arguments would still compile but would
            // store values in the wrong fields.
            _result = new Product(_tmpId,_tmpName,_tmpIconUrl,_tmpStaffCount,_tmpOrgStaffCount,_tmpBalance,_tmpFullName,_tmpIsMyProduct,_tmpCuratorId,_tmpCuratorName,_tmpCuratorPosition,_tmpCuratorImageUrl,_tmpCuratorIsVaccinated,_tmpCuratorIsFavorite,_tmpCuratorWorkPhoneMain,_tmpCuratorWorkPhoneExt,_tmpCuratorCellPhone,_tmpCuratorMail,_tmpExecutiveId,_tmpExecutiveName,_tmpExecutivePosition,_tmpExecutiveImageUrl,_tmpExecutiveIsVaccinated,_tmpExecutiveIsFavorite,_tmpExecutiveWorkPhoneMain,_tmpExecutiveWorkPhoneExt,_tmpExecutiveCellPhone,_tmpExecutiveMail,_tmpWorkflowUrl);
          } else {
            // Reached when the table holds no row with this id, so callers must handle a null
            // Product.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and _statement.release() is called on every exit, including when
          // building a Product throws.
          _cursor.close();
          // Releasing returns the query object to Room's pool, and it must not be used after this
          // point.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getProducts(final Continuation<? super List<Product>> continuation) {
    final String _sql = "SELECT * FROM Products";
    // The query has no placeholders, so the pooled object is acquired with an argument count of 0
    // and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Cancelled by CoroutinesRoom.execute if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Product>>() {
      @Override
      public List<Product> call() throws Exception {
        // The Callable reads the shared database through getDb, as getProduct does.
        final Cursor _cursor = DBUtil.query(getDb(ProductDaoImpl.this), _statement, false);
        try {
          // The column lookup is the same as in getProduct and happens once per call, not once per
          // row.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfStaffCount = CursorUtil.getColumnIndexOrThrow(_cursor, "staffCount");
          final int _cursorIndexOfOrgStaffCount = CursorUtil.getColumnIndexOrThrow(_cursor, "orgStaffCount");
          final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfIsMyProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "is_my_product");
          final int _cursorIndexOfCuratorId = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_id");
          final int _cursorIndexOfCuratorName = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_name");
          final int _cursorIndexOfCuratorPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_position");
          final int _cursorIndexOfCuratorImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_image_url");
          final int _cursorIndexOfCuratorIsVaccinated = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_is_vaccinated");
          final int _cursorIndexOfCuratorIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_is_favorite");
          final int _cursorIndexOfCuratorWorkPhoneMain = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_work_phone_main");
          final int _cursorIndexOfCuratorWorkPhoneExt = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_work_phone_EXT");
          final int _cursorIndexOfCuratorCellPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_cell_phone");
          final int _cursorIndexOfCuratorMail = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_mail");
          final int _cursorIndexOfExecutiveId = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_id");
          final int _cursorIndexOfExecutiveName = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_name");
          final int _cursorIndexOfExecutivePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_position");
          final int _cursorIndexOfExecutiveImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_image_url");
          final int _cursorIndexOfExecutiveIsVaccinated = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_is_vaccinated");
          final int _cursorIndexOfExecutiveIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_is_favorite");
          final int _cursorIndexOfExecutiveWorkPhoneMain = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_work_phone_main");
          final int _cursorIndexOfExecutiveWorkPhoneExt = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_work_phone_EXT");
          final int _cursorIndexOfExecutiveCellPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_cell_phone");
          final int _cursorIndexOfExecutiveMail = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_mail");
          final int _cursorIndexOfWorkflowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_url");
          // The list is sized from the row count. An empty table gives an empty list, never null.
          final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once and
          // returns false after the last one.
          while (_cursor.moveToNext()) {
            final Product _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpIconUrl;
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _tmpIconUrl = null;
            } else {
              _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            }
            final int _tmpStaffCount;
            _tmpStaffCount = _cursor.getInt(_cursorIndexOfStaffCount);
            final int _tmpOrgStaffCount;
            _tmpOrgStaffCount = _cursor.getInt(_cursorIndexOfOrgStaffCount);
            final double _tmpBalance;
            _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
            final String _tmpFullName;
            if (_cursor.isNull(_cursorIndexOfFullName)) {
              _tmpFullName = null;
            } else {
              _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            }
            final boolean _tmpIsMyProduct;
            final int _tmp;
            // Any nonzero is_my_product value reads as true, for example 1 gives true and 0 gives
            // false.
            _tmp = _cursor.getInt(_cursorIndexOfIsMyProduct);
            _tmpIsMyProduct = _tmp != 0;
            final String _tmpCuratorId;
            if (_cursor.isNull(_cursorIndexOfCuratorId)) {
              _tmpCuratorId = null;
            } else {
              _tmpCuratorId = _cursor.getString(_cursorIndexOfCuratorId);
            }
            final String _tmpCuratorName;
            if (_cursor.isNull(_cursorIndexOfCuratorName)) {
              _tmpCuratorName = null;
            } else {
              _tmpCuratorName = _cursor.getString(_cursorIndexOfCuratorName);
            }
            final String _tmpCuratorPosition;
            if (_cursor.isNull(_cursorIndexOfCuratorPosition)) {
              _tmpCuratorPosition = null;
            } else {
              _tmpCuratorPosition = _cursor.getString(_cursorIndexOfCuratorPosition);
            }
            final String _tmpCuratorImageUrl;
            if (_cursor.isNull(_cursorIndexOfCuratorImageUrl)) {
              _tmpCuratorImageUrl = null;
            } else {
              _tmpCuratorImageUrl = _cursor.getString(_cursorIndexOfCuratorImageUrl);
            }
            // A NULL curator_is_vaccinated stays a null Boolean rather than becoming false.
            final Boolean _tmpCuratorIsVaccinated;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCuratorIsVaccinated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfCuratorIsVaccinated);
            }
            if (_tmp_1 == null) {
              _tmpCuratorIsVaccinated = null;
            } else {
              _tmpCuratorIsVaccinated = _tmp_1 != 0;
            }
            final Boolean _tmpCuratorIsFavorite;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCuratorIsFavorite)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfCuratorIsFavorite);
            }
            if (_tmp_2 == null) {
              _tmpCuratorIsFavorite = null;
            } else {
              _tmpCuratorIsFavorite = _tmp_2 != 0;
            }
            final String _tmpCuratorWorkPhoneMain;
            if (_cursor.isNull(_cursorIndexOfCuratorWorkPhoneMain)) {
              _tmpCuratorWorkPhoneMain = null;
            } else {
              _tmpCuratorWorkPhoneMain = _cursor.getString(_cursorIndexOfCuratorWorkPhoneMain);
            }
            final String _tmpCuratorWorkPhoneExt;
            if (_cursor.isNull(_cursorIndexOfCuratorWorkPhoneExt)) {
              _tmpCuratorWorkPhoneExt = null;
            } else {
              _tmpCuratorWorkPhoneExt = _cursor.getString(_cursorIndexOfCuratorWorkPhoneExt);
            }
            final String _tmpCuratorCellPhone;
            if (_cursor.isNull(_cursorIndexOfCuratorCellPhone)) {
              _tmpCuratorCellPhone = null;
            } else {
              _tmpCuratorCellPhone = _cursor.getString(_cursorIndexOfCuratorCellPhone);
            }
            final String _tmpCuratorMail;
            if (_cursor.isNull(_cursorIndexOfCuratorMail)) {
              _tmpCuratorMail = null;
            } else {
              _tmpCuratorMail = _cursor.getString(_cursorIndexOfCuratorMail);
            }
            final String _tmpExecutiveId;
            if (_cursor.isNull(_cursorIndexOfExecutiveId)) {
              _tmpExecutiveId = null;
            } else {
              _tmpExecutiveId = _cursor.getString(_cursorIndexOfExecutiveId);
            }
            final String _tmpExecutiveName;
            if (_cursor.isNull(_cursorIndexOfExecutiveName)) {
              _tmpExecutiveName = null;
            } else {
              _tmpExecutiveName = _cursor.getString(_cursorIndexOfExecutiveName);
            }
            final String _tmpExecutivePosition;
            if (_cursor.isNull(_cursorIndexOfExecutivePosition)) {
              _tmpExecutivePosition = null;
            } else {
              _tmpExecutivePosition = _cursor.getString(_cursorIndexOfExecutivePosition);
            }
            final String _tmpExecutiveImageUrl;
            if (_cursor.isNull(_cursorIndexOfExecutiveImageUrl)) {
              _tmpExecutiveImageUrl = null;
            } else {
              _tmpExecutiveImageUrl = _cursor.getString(_cursorIndexOfExecutiveImageUrl);
            }
            // The executive flags use the same three-state decoding, so NULL, 0 and 1 come back as
            // null, false and true.
            final Boolean _tmpExecutiveIsVaccinated;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfExecutiveIsVaccinated)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfExecutiveIsVaccinated);
            }
            if (_tmp_3 == null) {
              _tmpExecutiveIsVaccinated = null;
            } else {
              _tmpExecutiveIsVaccinated = _tmp_3 != 0;
            }
            final Boolean _tmpExecutiveIsFavorite;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfExecutiveIsFavorite)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfExecutiveIsFavorite);
            }
            if (_tmp_4 == null) {
              _tmpExecutiveIsFavorite = null;
            } else {
              _tmpExecutiveIsFavorite = _tmp_4 != 0;
            }
            final String _tmpExecutiveWorkPhoneMain;
            if (_cursor.isNull(_cursorIndexOfExecutiveWorkPhoneMain)) {
              _tmpExecutiveWorkPhoneMain = null;
            } else {
              _tmpExecutiveWorkPhoneMain = _cursor.getString(_cursorIndexOfExecutiveWorkPhoneMain);
            }
            final String _tmpExecutiveWorkPhoneExt;
            if (_cursor.isNull(_cursorIndexOfExecutiveWorkPhoneExt)) {
              _tmpExecutiveWorkPhoneExt = null;
            } else {
              _tmpExecutiveWorkPhoneExt = _cursor.getString(_cursorIndexOfExecutiveWorkPhoneExt);
            }
            final String _tmpExecutiveCellPhone;
            if (_cursor.isNull(_cursorIndexOfExecutiveCellPhone)) {
              _tmpExecutiveCellPhone = null;
            } else {
              _tmpExecutiveCellPhone = _cursor.getString(_cursorIndexOfExecutiveCellPhone);
            }
            final String _tmpExecutiveMail;
            if (_cursor.isNull(_cursorIndexOfExecutiveMail)) {
              _tmpExecutiveMail = null;
            } else {
              _tmpExecutiveMail = _cursor.getString(_cursorIndexOfExecutiveMail);
            }
            final String _tmpWorkflowUrl;
            if (_cursor.isNull(_cursorIndexOfWorkflowUrl)) {
              _tmpWorkflowUrl = null;
            } else {
              _tmpWorkflowUrl = _cursor.getString(_cursorIndexOfWorkflowUrl);
            }
            // Built in the same constructor order as in getProduct, so each row gives one fully
            // populated Product.
            _item = new Product(_tmpId,_tmpName,_tmpIconUrl,_tmpStaffCount,_tmpOrgStaffCount,_tmpBalance,_tmpFullName,_tmpIsMyProduct,_tmpCuratorId,_tmpCuratorName,_tmpCuratorPosition,_tmpCuratorImageUrl,_tmpCuratorIsVaccinated,_tmpCuratorIsFavorite,_tmpCuratorWorkPhoneMain,_tmpCuratorWorkPhoneExt,_tmpCuratorCellPhone,_tmpCuratorMail,_tmpExecutiveId,_tmpExecutiveName,_tmpExecutivePosition,_tmpExecutiveImageUrl,_tmpExecutiveIsVaccinated,_tmpExecutiveIsFavorite,_tmpExecutiveWorkPhoneMain,_tmpExecutiveWorkPhoneExt,_tmpExecutiveCellPhone,_tmpExecutiveMail,_tmpWorkflowUrl);
            // Rows are appended in the order the cursor returns them.
            _result.add(_item);
          }
          // Returned to CoroutinesRoom.execute, which resumes the caller's Continuation with this
          // list.
          return _result;
        } finally {
          // Closing the cursor here also happens if a column lookup or a row conversion throws
          // partway through.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public void updateProducts(final List<Product> products) {
    __db.beginTransaction();
    try {
      // If the superclass calls insert or deleteAll here, their own begin and end calls nest
      // inside this transaction, so their changes commit only when this outer transaction
      // succeeds.
      super.updateProducts(products);
      // Reached only when the superclass returns normally. An exception skips it, so
      // endTransaction rolls back and the exception then propagates to the caller.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Product... product) {
    // The same suspending-transaction check as in deleteAll, done before the transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes each Product in turn. If any one fails,
      // setTransactionSuccessful is skipped and none of the array's rows are kept.
      __insertionAdapterOfProductDbModel.insert(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object getProducts(final boolean isMyProduct, final Continuation<? super List<Product>> continuation) {
    // The is_my_product value is compared with equality, so it must be stored with the same
    // integer encoding used for binding.
    final String _sql = "SELECT * FROM Products WHERE is_my_product=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // true is bound as 1 and false as 0, matching how bind stores the flag. A rows written by the
    // adapter therefore match exactly one of the two queries.
    final int _tmp = isMyProduct ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // As in the other reads, the signal is cancelled if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Product>>() {
      @Override
      public List<Product> call() throws Exception {
        // The statement already carries the bound flag, and the Callable queries it through getDb.
        final Cursor _cursor = DBUtil.query(getDb(ProductDaoImpl.this), _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfStaffCount = CursorUtil.getColumnIndexOrThrow(_cursor, "staffCount");
          final int _cursorIndexOfOrgStaffCount = CursorUtil.getColumnIndexOrThrow(_cursor, "orgStaffCount");
          final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfIsMyProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "is_my_product");
          final int _cursorIndexOfCuratorId = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_id");
          final int _cursorIndexOfCuratorName = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_name");
          final int _cursorIndexOfCuratorPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_position");
          final int _cursorIndexOfCuratorImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_image_url");
          final int _cursorIndexOfCuratorIsVaccinated = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_is_vaccinated");
          final int _cursorIndexOfCuratorIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_is_favorite");
          final int _cursorIndexOfCuratorWorkPhoneMain = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_work_phone_main");
          final int _cursorIndexOfCuratorWorkPhoneExt = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_work_phone_EXT");
          final int _cursorIndexOfCuratorCellPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_cell_phone");
          final int _cursorIndexOfCuratorMail = CursorUtil.getColumnIndexOrThrow(_cursor, "curator_mail");
          final int _cursorIndexOfExecutiveId = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_id");
          final int _cursorIndexOfExecutiveName = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_name");
          final int _cursorIndexOfExecutivePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_position");
          final int _cursorIndexOfExecutiveImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_image_url");
          final int _cursorIndexOfExecutiveIsVaccinated = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_is_vaccinated");
          final int _cursorIndexOfExecutiveIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_is_favorite");
          final int _cursorIndexOfExecutiveWorkPhoneMain = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_work_phone_main");
          final int _cursorIndexOfExecutiveWorkPhoneExt = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_work_phone_EXT");
          final int _cursorIndexOfExecutiveCellPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_cell_phone");
          final int _cursorIndexOfExecutiveMail = CursorUtil.getColumnIndexOrThrow(_cursor, "executive_mail");
          final int _cursorIndexOfWorkflowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_url");
          // The list is pre-sized from the filtered row count, and the result is an empty list
          // when no row has the requested flag.
          final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Product _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpIconUrl;
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _tmpIconUrl = null;
            } else {
              _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            }
            final int _tmpStaffCount;
            _tmpStaffCount = _cursor.getInt(_cursorIndexOfStaffCount);
            final int _tmpOrgStaffCount;
            _tmpOrgStaffCount = _cursor.getInt(_cursorIndexOfOrgStaffCount);
            final double _tmpBalance;
            _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
            final String _tmpFullName;
            if (_cursor.isNull(_cursorIndexOfFullName)) {
              _tmpFullName = null;
            } else {
              _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            }
            final boolean _tmpIsMyProduct;
            final int _tmp_1;
            // Named _tmp_1 because _tmp already holds the bound parameter in this method, so the
            // later flag temporaries shift up by one compared with getProducts.
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMyProduct);
            _tmpIsMyProduct = _tmp_1 != 0;
            final String _tmpCuratorId;
            if (_cursor.isNull(_cursorIndexOfCuratorId)) {
              _tmpCuratorId = null;
            } else {
              _tmpCuratorId = _cursor.getString(_cursorIndexOfCuratorId);
            }
            final String _tmpCuratorName;
            if (_cursor.isNull(_cursorIndexOfCuratorName)) {
              _tmpCuratorName = null;
            } else {
              _tmpCuratorName = _cursor.getString(_cursorIndexOfCuratorName);
            }
            final String _tmpCuratorPosition;
            if (_cursor.isNull(_cursorIndexOfCuratorPosition)) {
              _tmpCuratorPosition = null;
            } else {
              _tmpCuratorPosition = _cursor.getString(_cursorIndexOfCuratorPosition);
            }
            final String _tmpCuratorImageUrl;
            if (_cursor.isNull(_cursorIndexOfCuratorImageUrl)) {
              _tmpCuratorImageUrl = null;
            } else {
              _tmpCuratorImageUrl = _cursor.getString(_cursorIndexOfCuratorImageUrl);
            }
            // The same NULL, false and true decoding as the other reads, for
            // curator_is_vaccinated.
            final Boolean _tmpCuratorIsVaccinated;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCuratorIsVaccinated)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfCuratorIsVaccinated);
            }
            if (_tmp_2 == null) {
              _tmpCuratorIsVaccinated = null;
            } else {
              _tmpCuratorIsVaccinated = _tmp_2 != 0;
            }
            final Boolean _tmpCuratorIsFavorite;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfCuratorIsFavorite)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfCuratorIsFavorite);
            }
            if (_tmp_3 == null) {
              _tmpCuratorIsFavorite = null;
            } else {
              _tmpCuratorIsFavorite = _tmp_3 != 0;
            }
            final String _tmpCuratorWorkPhoneMain;
            if (_cursor.isNull(_cursorIndexOfCuratorWorkPhoneMain)) {
              _tmpCuratorWorkPhoneMain = null;
            } else {
              _tmpCuratorWorkPhoneMain = _cursor.getString(_cursorIndexOfCuratorWorkPhoneMain);
            }
            final String _tmpCuratorWorkPhoneExt;
            if (_cursor.isNull(_cursorIndexOfCuratorWorkPhoneExt)) {
              _tmpCuratorWorkPhoneExt = null;
            } else {
              _tmpCuratorWorkPhoneExt = _cursor.getString(_cursorIndexOfCuratorWorkPhoneExt);
            }
            final String _tmpCuratorCellPhone;
            if (_cursor.isNull(_cursorIndexOfCuratorCellPhone)) {
              _tmpCuratorCellPhone = null;
            } else {
              _tmpCuratorCellPhone = _cursor.getString(_cursorIndexOfCuratorCellPhone);
            }
            final String _tmpCuratorMail;
            if (_cursor.isNull(_cursorIndexOfCuratorMail)) {
              _tmpCuratorMail = null;
            } else {
              _tmpCuratorMail = _cursor.getString(_cursorIndexOfCuratorMail);
            }
            final String _tmpExecutiveId;
            if (_cursor.isNull(_cursorIndexOfExecutiveId)) {
              _tmpExecutiveId = null;
            } else {
              _tmpExecutiveId = _cursor.getString(_cursorIndexOfExecutiveId);
            }
            final String _tmpExecutiveName;
            if (_cursor.isNull(_cursorIndexOfExecutiveName)) {
              _tmpExecutiveName = null;
            } else {
              _tmpExecutiveName = _cursor.getString(_cursorIndexOfExecutiveName);
            }
            final String _tmpExecutivePosition;
            if (_cursor.isNull(_cursorIndexOfExecutivePosition)) {
              _tmpExecutivePosition = null;
            } else {
              _tmpExecutivePosition = _cursor.getString(_cursorIndexOfExecutivePosition);
            }
            final String _tmpExecutiveImageUrl;
            if (_cursor.isNull(_cursorIndexOfExecutiveImageUrl)) {
              _tmpExecutiveImageUrl = null;
            } else {
              _tmpExecutiveImageUrl = _cursor.getString(_cursorIndexOfExecutiveImageUrl);
            }
            final Boolean _tmpExecutiveIsVaccinated;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfExecutiveIsVaccinated)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfExecutiveIsVaccinated);
            }
            if (_tmp_4 == null) {
              _tmpExecutiveIsVaccinated = null;
            } else {
              _tmpExecutiveIsVaccinated = _tmp_4 != 0;
            }
            final Boolean _tmpExecutiveIsFavorite;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfExecutiveIsFavorite)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfExecutiveIsFavorite);
            }
            if (_tmp_5 == null) {
              _tmpExecutiveIsFavorite = null;
            } else {
              _tmpExecutiveIsFavorite = _tmp_5 != 0;
            }
            final String _tmpExecutiveWorkPhoneMain;
            if (_cursor.isNull(_cursorIndexOfExecutiveWorkPhoneMain)) {
              _tmpExecutiveWorkPhoneMain = null;
            } else {
              _tmpExecutiveWorkPhoneMain = _cursor.getString(_cursorIndexOfExecutiveWorkPhoneMain);
            }
            final String _tmpExecutiveWorkPhoneExt;
            if (_cursor.isNull(_cursorIndexOfExecutiveWorkPhoneExt)) {
              _tmpExecutiveWorkPhoneExt = null;
            } else {
              _tmpExecutiveWorkPhoneExt = _cursor.getString(_cursorIndexOfExecutiveWorkPhoneExt);
            }
            final String _tmpExecutiveCellPhone;
            if (_cursor.isNull(_cursorIndexOfExecutiveCellPhone)) {
              _tmpExecutiveCellPhone = null;
            } else {
              _tmpExecutiveCellPhone = _cursor.getString(_cursorIndexOfExecutiveCellPhone);
            }
            final String _tmpExecutiveMail;
            if (_cursor.isNull(_cursorIndexOfExecutiveMail)) {
              _tmpExecutiveMail = null;
            } else {
              _tmpExecutiveMail = _cursor.getString(_cursorIndexOfExecutiveMail);
            }
            final String _tmpWorkflowUrl;
            if (_cursor.isNull(_cursorIndexOfWorkflowUrl)) {
              _tmpWorkflowUrl = null;
            } else {
              _tmpWorkflowUrl = _cursor.getString(_cursorIndexOfWorkflowUrl);
            }
            // The Product is built in the same constructor order as the other reads, so all three
            // reads give identical Products for identical rows.
            _item = new Product(_tmpId,_tmpName,_tmpIconUrl,_tmpStaffCount,_tmpOrgStaffCount,_tmpBalance,_tmpFullName,_tmpIsMyProduct,_tmpCuratorId,_tmpCuratorName,_tmpCuratorPosition,_tmpCuratorImageUrl,_tmpCuratorIsVaccinated,_tmpCuratorIsFavorite,_tmpCuratorWorkPhoneMain,_tmpCuratorWorkPhoneExt,_tmpCuratorCellPhone,_tmpCuratorMail,_tmpExecutiveId,_tmpExecutiveName,_tmpExecutivePosition,_tmpExecutiveImageUrl,_tmpExecutiveIsVaccinated,_tmpExecutiveIsFavorite,_tmpExecutiveWorkPhoneMain,_tmpExecutiveWorkPhoneExt,_tmpExecutiveCellPhone,_tmpExecutiveMail,_tmpWorkflowUrl);
            _result.add(_item);
          }
          // Every Product in this list reads back an isMyProduct value equal to the argument,
          // since 0 and 1 are the only values the adapter writes.
          return _result;
        } finally {
          _cursor.close();
          // The pooled query is released here, which also discards the bound flag value.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public void insert(final List<Product> products) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter iterates the list, binding and executing one row per Product with the same
      // INSERT OR REPLACE statement.
      __insertionAdapterOfProductDbModel.insert(products);
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction whether or not the loop completed. Without the success mark, rows
      // inserted earlier in the list are rolled back.
      __db.endTransaction();
    }
  }

  /**
   * Reports no type converter classes. Every Product field here is stored directly as a String,
   * integer or double column.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
