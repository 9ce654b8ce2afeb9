/*
 * Stores account rows in the accounts table and tracks which account carries the active flag.
 * Every method runs its SQL through CoroutinesRoom.execute on the one shared RoomDatabase. Writes
 * pass true and wrap their work in beginTransaction, setTransactionSuccessful and endTransaction.
 * Reads pass false with a CancellationSignal and map cursor rows back into AccountDbModel. The two
 * UPDATE statements are built once in the constructor and reused through acquire and release,
 * while upsert and delete go through adapters that bind model fields to statement slots.
 * setActiveAccount and deactivateAllAccounts rewrite the flag across the whole table, and
 * getActiveAccount reads it back.
 */
package ru.zalvitia.smartstaff.data.db.dao.multiaccount;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.database.model.AccountDbModel;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Concrete DAO built around one open database; every adapter and statement created in the
 * constructor is tied to that instance.
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class AccountDaoImpl extends AccountDao {
  // The single database that all adapters, shared statements and transactions in this class run
  // against.
  private final RoomDatabase __db;

  // Deletes by key only: the query has one placeholder, filled from getId, so the other fields of
  // the passed model do not affect which row is removed.
  private final EntityDeletionOrUpdateAdapter<AccountDbModel> __deletionAdapterOfAccountDbModel;

  // Cached statement that clears is_active on every row; each call acquires it and hands it back
  // so it can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeactivateAllAccounts;

  // Cached statement that turns the flag on for one id and off for every other row in a single
  // UPDATE.
  private final SharedSQLiteStatement __preparedStmtOfSetActiveAccount;

  // Pairs an insert adapter with an update adapter: upsert tries the insert first and falls back
  // to the update on a key clash.
  private final EntityUpsertionAdapter<AccountDbModel> __upsertionAdapterOfAccountDbModel;

  public AccountDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__deletionAdapterOfAccountDbModel = new EntityDeletionOrUpdateAdapter<AccountDbModel>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `accounts` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AccountDbModel entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfDeactivateAllAccounts = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE accounts SET is_active = 0";
        return _query;
      }
    };
    this.__preparedStmtOfSetActiveAccount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The CASE writes 1 to rows whose id equals the bound value and 0 to all others. For ids
        // 1, 2, 3 and a bound 2 the flags become 0, 1, 0. A bound id with no matching row leaves
        // every flag at 0.
        final String _query = "UPDATE accounts SET is_active = CASE WHEN id = ? THEN 1 ELSE 0 END";
        return _query;
      }
    };
    this.__upsertionAdapterOfAccountDbModel = new EntityUpsertionAdapter<>(new EntityInsertionAdapter<AccountDbModel>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a model with id 0 inserts NULL for the key
        // rather than 0. Any other id is inserted as given and can clash with an existing row,
        // which is what sends upsert to the update adapter below.
        return "INSERT INTO `accounts` (`id`,`name`,`portal`,`portal_name`,`is_active`,`token`,`authtorised_with_sudir`,`sudir_enabled`,`login`,`image`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AccountDbModel entity) {
        // Slot order must match the column list in createQuery: 1 id, 2 name, 3 portal, 4
        // portal_name, 5 is_active, 6 token, 7 authtorised_with_sudir, 8 sudir_enabled, 9 login,
        // 10 image.
        statement.bindLong(1, entity.getId());
        // Each nullable field gets an explicit bindNull when absent, so every slot is set on every
        // bind.
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getPortal() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPortal());
        }
        if (entity.getPortalName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPortalName());
        }
        // Booleans are stored as 1 or 0; the readers turn any non-zero value back into true.
        final int _tmp = entity.getActive() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.get_token() == null) {
          statement.bindNull(6);
        } else {
          // The token is stored as a raw blob, and a null token stays NULL rather than becoming an
          // empty blob.
          statement.bindBlob(6, entity.get_token());
        }
        final int _tmp_1 = entity.getAuthtorisedWithSudir() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final int _tmp_2 = entity.getSudirEnabled() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        if (entity.getLogin() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLogin());
        }
        if (entity.getImage() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getImage());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<AccountDbModel>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // id appears twice: slot 1 rewrites it in SET and slot 11 picks the row in WHERE. Both
        // take getId, so the key itself never changes on update.
        return "UPDATE `accounts` SET `id` = ?,`name` = ?,`portal` = ?,`portal_name` = ?,`is_active` = ?,`token` = ?,`authtorised_with_sudir` = ?,`sudir_enabled` = ?,`login` = ?,`image` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AccountDbModel entity) {
        // Slots 1 to 10 must stay in step with this statement's SET list, or fields would be
        // written into the wrong columns.
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getPortal() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPortal());
        }
        if (entity.getPortalName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPortalName());
        }
        final int _tmp = entity.getActive() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.get_token() == null) {
          statement.bindNull(6);
        } else {
          statement.bindBlob(6, entity.get_token());
        }
        final int _tmp_1 = entity.getAuthtorisedWithSudir() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final int _tmp_2 = entity.getSudirEnabled() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        if (entity.getLogin() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLogin());
        }
        if (entity.getImage() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getImage());
        }
        // Slot 11 feeds the WHERE clause with the same id as slot 1, so only the row whose key
        // clashed on insert is updated.
        statement.bindLong(11, entity.getId());
      }
    });
  }

  // Removes the row whose id equals account.getId inside a write transaction. A model with no
  // matching row changes nothing and still completes normally, because the count from handle is
  // not used.
  @Override
  public Object delete(final AccountDbModel account, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The transaction opens inside the callable, so it runs where CoroutinesRoom executes the
        // work. If handle throws, setTransactionSuccessful is never reached and endTransaction in
        // finally rolls back.
        __db.beginTransaction();
        try {
          __deletionAdapterOfAccountDbModel.handle(account);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Clears the active flag on every row; afterwards getActiveAccount returns null until a row is
  // flagged again.
  @Override
  public Object deactivateAllAccounts(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back for reuse even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeactivateAllAccounts.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeactivateAllAccounts.release(_stmt);
        }
      }
    }, $completion);
  }

  // Reads one account by key on the non-transaction path, which can be cancelled through the
  // signal; returns null when no row has that id.
  @Override
  public Object getAccountById(final int id,
      final Continuation<? super AccountDbModel> $completion) {
    final String _sql = "SELECT * FROM accounts WHERE id = ?";
    // The query object is acquired here, outside the callable, and released in the callable's
    // finally together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AccountDbModel>() {
      @Override
      @Nullable
      public AccountDbModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once per call; a missing column throws instead
          // of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPortal = CursorUtil.getColumnIndexOrThrow(_cursor, "portal");
          final int _cursorIndexOfPortalName = CursorUtil.getColumnIndexOrThrow(_cursor, "portal_name");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfAuthtorisedWithSudir = CursorUtil.getColumnIndexOrThrow(_cursor, "authtorised_with_sudir");
          final int _cursorIndexOfSudirEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sudir_enabled");
          final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final AccountDbModel _result;
          // Only the first row is mapped; if there is no row the result is null rather than an
          // exception.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpPortal;
            if (_cursor.isNull(_cursorIndexOfPortal)) {
              _tmpPortal = null;
            } else {
              _tmpPortal = _cursor.getString(_cursorIndexOfPortal);
            }
            final String _tmpPortalName;
            if (_cursor.isNull(_cursorIndexOfPortalName)) {
              _tmpPortalName = null;
            } else {
              _tmpPortalName = _cursor.getString(_cursorIndexOfPortalName);
            }
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActive);
            // Any non-zero stored value reads as true, matching the 1 or 0 written by the
            // adapters.
            _tmpActive = _tmp != 0;
            final byte[] _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getBlob(_cursorIndexOfToken);
            }
            final boolean _tmpAuthtorisedWithSudir;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAuthtorisedWithSudir);
            _tmpAuthtorisedWithSudir = _tmp_1 != 0;
            final boolean _tmpSudirEnabled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSudirEnabled);
            _tmpSudirEnabled = _tmp_2 != 0;
            final String _tmpLogin;
            if (_cursor.isNull(_cursorIndexOfLogin)) {
              _tmpLogin = null;
            } else {
              _tmpLogin = _cursor.getString(_cursorIndexOfLogin);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            // Arguments follow the model's constructor order, not the cursor's column order, which
            // is why each value is fetched through its looked-up index.
            _result = new AccountDbModel(_tmpId,_tmpName,_tmpPortal,_tmpPortalName,_tmpActive,_tmpToken,_tmpAuthtorisedWithSudir,_tmpSudirEnabled,_tmpLogin,_tmpImage);
          } else {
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

  // Returns the first row flagged active, or null when none is. Because LIMIT 1 has no ORDER BY,
  // the query does not fix which row comes back if several carry the flag.
  @Override
  public Object getActiveAccount(final Continuation<? super AccountDbModel> $completion) {
    final String _sql = "SELECT * FROM accounts WHERE is_active = 1 LIMIT 1";
    // The query has no placeholders, so it is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AccountDbModel>() {
      @Override
      @Nullable
      public AccountDbModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPortal = CursorUtil.getColumnIndexOrThrow(_cursor, "portal");
          final int _cursorIndexOfPortalName = CursorUtil.getColumnIndexOrThrow(_cursor, "portal_name");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfAuthtorisedWithSudir = CursorUtil.getColumnIndexOrThrow(_cursor, "authtorised_with_sudir");
          final int _cursorIndexOfSudirEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sudir_enabled");
          final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final AccountDbModel _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpPortal;
            if (_cursor.isNull(_cursorIndexOfPortal)) {
              _tmpPortal = null;
            } else {
              _tmpPortal = _cursor.getString(_cursorIndexOfPortal);
            }
            final String _tmpPortalName;
            if (_cursor.isNull(_cursorIndexOfPortalName)) {
              _tmpPortalName = null;
            } else {
              _tmpPortalName = _cursor.getString(_cursorIndexOfPortalName);
            }
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp != 0;
            final byte[] _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getBlob(_cursorIndexOfToken);
            }
            final boolean _tmpAuthtorisedWithSudir;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAuthtorisedWithSudir);
            _tmpAuthtorisedWithSudir = _tmp_1 != 0;
            final boolean _tmpSudirEnabled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSudirEnabled);
            _tmpSudirEnabled = _tmp_2 != 0;
            final String _tmpLogin;
            if (_cursor.isNull(_cursorIndexOfLogin)) {
              _tmpLogin = null;
            } else {
              _tmpLogin = _cursor.getString(_cursorIndexOfLogin);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            _result = new AccountDbModel(_tmpId,_tmpName,_tmpPortal,_tmpPortalName,_tmpActive,_tmpToken,_tmpAuthtorisedWithSudir,_tmpSudirEnabled,_tmpLogin,_tmpImage);
          } else {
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

  // Returns every account row mapped to models, in whatever order SQLite yields them, since the
  // query has no ORDER BY. An empty table gives an empty list, never null.
  @Override
  public Object getAllAccounts(final Continuation<? super List<AccountDbModel>> $completion) {
    final String _sql = "SELECT * FROM accounts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AccountDbModel>>() {
      @Override
      @NonNull
      public List<AccountDbModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPortal = CursorUtil.getColumnIndexOrThrow(_cursor, "portal");
          final int _cursorIndexOfPortalName = CursorUtil.getColumnIndexOrThrow(_cursor, "portal_name");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfAuthtorisedWithSudir = CursorUtil.getColumnIndexOrThrow(_cursor, "authtorised_with_sudir");
          final int _cursorIndexOfSudirEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sudir_enabled");
          final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          // The list is presized from the row count, so adding each mapped row does not make it
          // grow.
          final List<AccountDbModel> _result = new ArrayList<AccountDbModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AccountDbModel _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpPortal;
            if (_cursor.isNull(_cursorIndexOfPortal)) {
              _tmpPortal = null;
            } else {
              _tmpPortal = _cursor.getString(_cursorIndexOfPortal);
            }
            final String _tmpPortalName;
            if (_cursor.isNull(_cursorIndexOfPortalName)) {
              _tmpPortalName = null;
            } else {
              _tmpPortalName = _cursor.getString(_cursorIndexOfPortalName);
            }
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp != 0;
            final byte[] _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getBlob(_cursorIndexOfToken);
            }
            final boolean _tmpAuthtorisedWithSudir;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAuthtorisedWithSudir);
            _tmpAuthtorisedWithSudir = _tmp_1 != 0;
            final boolean _tmpSudirEnabled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSudirEnabled);
            _tmpSudirEnabled = _tmp_2 != 0;
            final String _tmpLogin;
            if (_cursor.isNull(_cursorIndexOfLogin)) {
              _tmpLogin = null;
            } else {
              _tmpLogin = _cursor.getString(_cursorIndexOfLogin);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            _item = new AccountDbModel(_tmpId,_tmpName,_tmpPortal,_tmpPortalName,_tmpActive,_tmpToken,_tmpAuthtorisedWithSudir,_tmpSudirEnabled,_tmpLogin,_tmpImage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Makes accountId the only active account in one UPDATE inside a write transaction; the CASE
  // query above shows the effect on each row.
  @Override
  public Object setActiveAccount(final int accountId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetActiveAccount.acquire();
        int _argIndex = 1;
        // The id fills the single placeholder in the CASE and is bound before the transaction
        // starts.
        _stmt.bindLong(_argIndex, accountId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfSetActiveAccount.release(_stmt);
        }
      }
    }, $completion);
  }

  // Writes the whole model inside one transaction. When its id is 0 or not yet present it becomes
  // a new row; otherwise all ten columns of the existing row are overwritten.
  @Override
  public Object upsert(final AccountDbModel account, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          final EntityUpsertionAdapter<AccountDbModel> _adapter = __upsertionAdapterOfAccountDbModel;
          // Inserts, and on a primary key clash (constraint error 1555) updates the row instead.
          _adapter.upsert(account);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Empty because every column maps directly to int, String, boolean or byte[], so no type
  // converters are needed.
  public static @NonNull List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
