/*
 * Defines the Room database behind MultiAccountDataBase: it creates, checks and clears three
 * tables (accounts, BlockedComment and BlockedUser) and hands out their DAOs. createOpenHelper
 * wires a RoomOpenHelper delegate into the SQLite open helper. Table creation, destructive drops,
 * schema checks and the callbacks in mCallbacks therefore all run from the helper's open path at
 * schema version 2. onOpen stores the live database in mDatabase and starts the invalidation
 * tracker, which createInvalidationTracker sets up over the same three table names. Each DAO is
 * built lazily on first access and receives this database instance.
 */
package ru.zalvitia.smartstaff.data.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.RoomOpenHelper.ValidationResult
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.TableInfo.Index
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import java.util.Arrays

import ru.zalvitia.smartstaff.data.db.dao.multiaccount.AccountDao
import ru.zalvitia.smartstaff.data.db.dao.multiaccount.AccountDaoImpl
import ru.zalvitia.smartstaff.data.db.dao.multiaccount.BlockedCommentDao
import ru.zalvitia.smartstaff.data.db.dao.multiaccount.BlockedCommentDaoImpl
import ru.zalvitia.smartstaff.data.db.dao.multiaccount.BlockedUserDao
import ru.zalvitia.smartstaff.data.db.dao.multiaccount.BlockedUserDaoImpl

/**
 * The base class drives this class through the overrides below: the open helper and invalidation
 * tracker it builds, and the DAO, converter and migration lists it reads.
 */
@Suppress("UNCHECKED_CAST")
class MultiAccountDataBase_Impl : MultiAccountDataBase() {
    /**
     * Created on first read of accountDao and then reused; Kotlin's default lazy is synchronized,
     * so concurrent first reads still share one instance.
     */
    private val _accountDao: Lazy<AccountDao> = lazy {
        AccountDaoImpl(this)
    }

    /**
     * Same lazy pattern for blockedCommentDao: one instance, built on first read with this
     * database.
     */
    private val _blockedCommentDao: Lazy<BlockedCommentDao> = lazy {
        BlockedCommentDaoImpl(this)
    }

    /**
     * Same lazy pattern for blockedUserDao: one instance, built on first read with this database.
     */
    private val _blockedUserDao: Lazy<BlockedUserDao> = lazy {
        BlockedUserDaoImpl(this)
    }

    /**
     * Builds the helper that opens the database file. The RoomOpenHelper callback carries the
     * schema logic below, while the factory taken from config decides how the underlying SQLite
     * helper is made.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(
            config,
            object : RoomOpenHelper.Delegate(version = 2) {
                // Runs when the file has no schema yet or is being rebuilt after dropAllTables; IF
                // NOT EXISTS keeps a repeated call from failing. The accounts table stores token
                // as a BLOB, and only login and image may be NULL.
                override fun createAllTables(db: SupportSQLiteDatabase) {
                    db.execSQL(
                        sql = "CREATE TABLE IF NOT EXISTS `accounts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `portal` TEXT NOT NULL, `portal_name` TEXT NOT NULL, `is_active` INTEGER NOT NULL, `token` BLOB NOT NULL, `authtorised_with_sudir` INTEGER NOT NULL, `sudir_enabled` INTEGER NOT NULL, `login` TEXT, `image` TEXT)",
                    )
                    db.execSQL(
                        sql = "CREATE TABLE IF NOT EXISTS `BlockedComment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `commentId` TEXT NOT NULL, `owner` INTEGER NOT NULL)",
                    )
                    db.execSQL(
                        sql = "CREATE TABLE IF NOT EXISTS `BlockedUser` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `owner` INTEGER NOT NULL)",
                    )
                    // room_master_table is created in the same pass, so a new file gets its
                    // identity row together with the entity tables.
                    db.execSQL(
                        sql = "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
                    )
                    // The identity_hash written here is the same string passed as the first hash
                    // to RoomOpenHelper below; because id is the primary key, INSERT OR REPLACE
                    // overwrites the single row instead of adding a second one.
                    db.execSQL(
                        sql = "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '244609e720cfa636de5fffa49cc67e83')",
                    )
                }

                // Drops the three entity tables but leaves room_master_table in place.
                override fun dropAllTables(db: SupportSQLiteDatabase) {
                    db.execSQL(sql = "DROP TABLE IF EXISTS `accounts`")
                    db.execSQL(sql = "DROP TABLE IF EXISTS `BlockedComment`")
                    db.execSQL(sql = "DROP TABLE IF EXISTS `BlockedUser`")
                    // After the drops, every registered callback is told that a destructive
                    // migration happened, in registration order; a null mCallbacks skips the
                    // notification.
                    val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                    if (_callbacks != null) {
                        for (i in _callbacks.indices) {
                            _callbacks.get(i).onDestructiveMigration(db)
                        }
                    }
                }

                // Passes first-time creation on to each registered callback; nothing happens when
                // mCallbacks is null.
                override fun onCreate(db: SupportSQLiteDatabase) {
                    val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                    if (_callbacks != null) {
                        for (i in _callbacks.indices) {
                            _callbacks.get(i).onCreate(db)
                        }
                    }
                }

                override fun onOpen(db: SupportSQLiteDatabase) {
                    // mDatabase is set before the tracker starts so base-class calls made from
                    // here on see the open connection; callbacks receive the database only after
                    // the tracker is ready.
                    mDatabase = db
                    internalInitInvalidationTracker(db)
                    val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                    if (_callbacks != null) {
                        for (i in _callbacks.indices) {
                            _callbacks.get(i).onOpen(db)
                        }
                    }
                }

                // Removes full-text-search sync triggers before any migration step runs, so
                // migrations work on tables without those triggers attached.
                override fun onPreMigrate(db: SupportSQLiteDatabase) {
                    dropFtsSyncTriggers(db)
                }

                // Nothing extra runs after a migration; the schema check that follows is handled
                // by onValidateSchema.
                override fun onPostMigrate(db: SupportSQLiteDatabase) = Unit

                // Compares each table on disk with the schema expected by its entity.
                override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                    // The initial capacity matches the ten accounts columns. primaryKeyPosition 1
                    // marks id as the only key column, and 0 marks every other column as outside
                    // the key.
                    val _columnsAccounts: HashMap<String, TableInfo.Column> = HashMap(10)
                    _columnsAccounts.put("id", Column(
                        name = "id",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY,
                    ))
                    _columnsAccounts.put("name", Column(
                        name = "name",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY,
                    ))
                    _columnsAccounts.put("portal", Column(
                        name = "portal",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY,
                    ))
                    _columnsAccounts.put("portal_name", Column(
                        name = "portal_name",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY,
                    ))
                    _columnsAccounts.put("is_active", Column(
                        name = "is_active",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY,
                    ))
                    _columnsAccounts.put("token", Column(
                        name = "token",
                        type = "BLOB",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY,
                    ))
                    _columnsAccounts.put("authtorised_with_sudir", Column(
                        name = "authtorised_with_sudir",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY,
                    ))
                    _columnsAccounts.put("sudir_enabled", Column(
                        name = "sudir_enabled",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY,
                    ))
                    // login and image are the only accounts columns with notNull false, matching
                    // the CREATE statement, which declares them without NOT NULL.
                    _columnsAccounts.put("login", Column(
                        name = "login",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY,
                    ))
                    _columnsAccounts.put("image", Column(
                        name = "image",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY,
                    ))
                    // Both sets are empty, so the expected accounts table declares no foreign keys
                    // and no indices.
                    val _foreignKeysAccounts: HashSet<ForeignKey> = HashSet(0)
                    val _indicesAccounts: HashSet<Index> = HashSet(0)
                    val _infoAccounts: TableInfo = TableInfo(
                        name = "accounts", columns =
                        _columnsAccounts, foreignKeys = _foreignKeysAccounts, indices = _indicesAccounts,
                    )
                    // Reads the columns, foreign keys and indices of the table as it exists on
                    // disk, for comparison with the expected description built above.
                    val _existingAccounts: TableInfo = read(
                        database = db,
                        tableName = "accounts",
                    )
                    // Checks stop at the first mismatching table: a wrong accounts table returns
                    // before BlockedComment or BlockedUser is read. The message prints both
                    // descriptions so the differing column can be found, and an invalid result
                    // makes the open fail instead of using the file.
                    if (!_infoAccounts.equals(other = _existingAccounts)) {
                        return ValidationResult(
                            isValid = false,
                            "accounts(ru.zalvitia.smartstaff.data.db.model.multiaccount.AccountDbModel).\n" +
                                    " Expected:\n" + _infoAccounts + "\n" +
                                    " Found:\n" + _existingAccounts,
                        )
                    }
                    // BlockedComment follows the same pattern with three columns: an id key, a
                    // text commentId and an integer owner, all NOT NULL.
                    val _columnsBlockedComment: HashMap<String, TableInfo.Column> = HashMap(3)
                    _columnsBlockedComment.put("id", Column(
                        name = "id",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY,
                    ))
                    _columnsBlockedComment.put("commentId", Column(
                        name = "commentId",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY,
                    ))
                    _columnsBlockedComment.put("owner", Column(
                        name = "owner",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY,
                    ))
                    val _foreignKeysBlockedComment: HashSet<ForeignKey> = HashSet(0)
                    val _indicesBlockedComment: HashSet<Index> = HashSet(0)
                    val _infoBlockedComment: TableInfo = TableInfo(
                        name = "BlockedComment", columns = _columnsBlockedComment, foreignKeys =
                        _foreignKeysBlockedComment, indices = _indicesBlockedComment,
                    )
                    val _existingBlockedComment: TableInfo = read(
                        database = db,
                        tableName = "BlockedComment",
                    )
                    if (!_infoBlockedComment.equals(other = _existingBlockedComment)) {
                        return ValidationResult(
                            isValid = false,
                            "BlockedComment(ru.zalvitia.smartstaff.data.db.model.multiaccount.BlockedCommentDbModel).\n"
                                    + " Expected:\n" + _infoBlockedComment + "\n" + " Found:\n" +
                                    _existingBlockedComment,
                        )
                    }
                    // BlockedUser mirrors BlockedComment, with userId in place of commentId.
                    val _columnsBlockedUser: HashMap<String, TableInfo.Column> = HashMap(3)
                    _columnsBlockedUser.put("id", Column(
                        name = "id",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY,
                    ))
                    _columnsBlockedUser.put("userId", Column(
                        name = "userId",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY,
                    ))
                    _columnsBlockedUser.put("owner", Column(
                        name = "owner",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY,
                    ))
                    val _foreignKeysBlockedUser: HashSet<ForeignKey> = HashSet(0)
                    val _indicesBlockedUser: HashSet<Index> = HashSet(0)
                    val _infoBlockedUser: TableInfo = TableInfo(
                        name = "BlockedUser", columns = _columnsBlockedUser, foreignKeys =
                        _foreignKeysBlockedUser, indices = _indicesBlockedUser,
                    )
                    val _existingBlockedUser: TableInfo = read(
                        database = db,
                        tableName = "BlockedUser",
                    )
                    if (!_infoBlockedUser.equals(other = _existingBlockedUser)) {
                        return ValidationResult(
                            isValid = false,
                            "BlockedUser(ru.zalvitia.smartstaff.data.db.model.multiaccount.BlockedUserDbModel).\n"
                                    + " Expected:\n" + _infoBlockedUser + "\n" + " Found:\n" +
                                    _existingBlockedUser,
                        )
                    }
                    // Reached only when all three tables match their expected descriptions.
                    return ValidationResult(isValid = true, expectedFoundMsg = null)
                }
            },
            "244609e720cfa636de5fffa49cc67e83",
            "18df837616460caa1cd6dbf05e774600",
        )
        // Binds the RoomOpenHelper callback to the configured name and context, so the helper
        // built by the factory calls the schema hooks above whenever it creates or opens the file.
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
            SupportSQLiteOpenHelper.Configuration.builder(context = config.context)
                .name(name = config.name).callback(callback = _openCallback).build()
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        return _helper
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // No shadow tables or views are mapped, so observers are notified only for direct changes
        // to the three listed tables; a table left out of the list would never trigger
        // invalidation.
        val _shadowTablesMap: HashMap<String, String> = HashMap(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap(0)
        return InvalidationTracker(
            database = this, shadowTablesMap = _shadowTablesMap, viewTables =
            _viewTables, tableNames = *arrayOf("accounts", "BlockedComment", "BlockedUser")
        )
    }

    override fun clearAllTables() {
        // Throws when called on the main thread unless the base class allows main-thread queries,
        // because this writes to and compacts the whole file.
        super.assertNotMainThread()
        val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
        try {
            // All three deletes share one transaction, so either every table is emptied or none
            // is. DELETE leaves the AUTOINCREMENT counters in sqlite_sequence, so new rows keep
            // numbering above the removed ids.
            super.beginTransaction()
            _db.execSQL(sql = "DELETE FROM `accounts`")
            _db.execSQL(sql = "DELETE FROM `BlockedComment`")
            _db.execSQL(sql = "DELETE FROM `BlockedUser`")
            super.setTransactionSuccessful()
        } finally {
            // The delete transaction commits only if setTransactionSuccessful ran. If a delete
            // throws, the changes roll back, yet the checkpoint and VACUUM below still run before
            // the exception propagates.
            super.endTransaction()
            _db.query(query = "PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM cannot run inside a transaction.
            if (!_db.inTransaction()) {
                _db.execSQL(sql = "VACUUM")
            }
        }
    }

    /**
     * Maps each DAO interface to the converter classes its implementation declares, so the base
     * class can check them against the converters supplied in the configuration.
     */
    override fun getRequiredTypeConverters(): Map<Class<out Any?>, List<Class<out Any?>>> {
        val _typeConvertersMap: HashMap<Class<out Any?>, List<Class<out Any?>>> = HashMap()
        _typeConvertersMap.put(AccountDao::class.java,
            AccountDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(BlockedUserDao::class.java,
            BlockedUserDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(BlockedCommentDao::class.java,
            BlockedCommentDaoImpl.getRequiredConverters())
        return _typeConvertersMap
    }

    /**
     * No auto-migration specs are required, so the returned set is always empty.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
        return _autoMigrationSpecsSet
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
            AutoMigrationSpec>): List<Migration> {
        // Returns an empty list, so reaching version 2 depends only on migrations supplied in the
        // configuration or on a destructive rebuild.
        val _autoMigrations: List<Migration> = Arrays.asList<Migration>()
        return _autoMigrations
    }

    /**
     * Each DAO property resolves its lazy holder, which creates the DAO on the first read and
     * returns the same instance afterwards.
     */
    public override val accountDao: AccountDao get() = _accountDao.value

    public override val blockedUserDao: BlockedUserDao get() = _blockedUserDao.value

    public override val blockedCommentDao: BlockedCommentDao get() = _blockedCommentDao.value
}
