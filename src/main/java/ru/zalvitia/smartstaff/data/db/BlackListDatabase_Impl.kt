/*
 * Creates, checks and clears a version-1 SQLite database that holds two single-column key tables,
 * blocked user ids and blocked comment ids, and hands out their DAOs. Room drives it through
 * createOpenHelper, which wraps a delegate. The delegate's callbacks build the tables on a fresh
 * file, check the schema on open and keep the opened handle. The DAO fields are built lazily
 * against this instance on first use.
 */
package ru.zalvitia.smartstaff.data.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import ru.zalvitia.smartstaff.data.db.dao.blackList.BlockedCommentDao
import ru.zalvitia.smartstaff.data.db.dao.blackList.BlockedCommentDaoImpl
import ru.zalvitia.smartstaff.data.db.dao.blackList.BlockedUserDao
import ru.zalvitia.smartstaff.data.db.dao.blackList.BlockedUserDaoImpl

/**
 * Concrete BlackListDatabase in the shape Room generates: the blocked user and comment ids kept
 * before MultiAccountDataBase (version 1), read once by the account migration.
 */
@Suppress("DEPRECATION")
class BlackListDatabase_Impl : BlackListDatabase() {
  /**
   * Built on first access and then reused for the life of this database object.
   */
  private val _blockedUserDao: Lazy<BlockedUserDao> = lazy {
    BlockedUserDaoImpl(this)
  }

  private val _blockedCommentDao: Lazy<BlockedCommentDao> = lazy {
    BlockedCommentDaoImpl(this)
  }

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openHelperCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
      override fun createAllTables(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS lets these statements run on a file where the tables already exist without
        // failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS `BlockedUser` (`userId` TEXT NOT NULL, PRIMARY KEY(`userId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `BlockedComment` (`commentId` TEXT NOT NULL, PRIMARY KEY(`commentId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Room compares this stored identity hash with the one passed to RoomOpenHelper below when
        // the file is opened.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8146d88f84b2fa8b2e1f0d73ab719abb')")
      }

      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `BlockedUser`")
        db.execSQL("DROP TABLE IF EXISTS `BlockedComment`")
        // Listeners registered on the database learn that the tables were dropped by a destructive
        // migration.
        mCallbacks?.forEach { it.onDestructiveMigration(db) }
      }

      override fun onCreate(db: SupportSQLiteDatabase) {
        mCallbacks?.forEach { it.onCreate(db) }
      }

      override fun onOpen(db: SupportSQLiteDatabase) {
        // The handle is kept and the invalidation tracker set up before user callbacks run, so
        // onOpen listeners see a fully initialised database.
        mDatabase = db
        internalInitInvalidationTracker(db)
        mCallbacks?.forEach { it.onOpen(db) }
      }

      override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Each table must have exactly one non-null TEXT column that is also the primary key. The
        // first mismatching table ends the check, and its expected and found layouts go into the
        // failure message.
        for ((table, column) in listOf("BlockedUser" to "userId", "BlockedComment" to "commentId")) {
          val _columns = hashMapOf(column to TableInfo.Column(column, "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
          val _info = TableInfo(table, _columns, HashSet(0), HashSet(0))
          val _existing = TableInfo.read(db, table)
          if (_info != _existing) {
            return RoomOpenHelper.ValidationResult(false, "$table.\n Expected:\n$_info\n Found:\n$_existing")
          }
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "8146d88f84b2fa8b2e1f0d73ab719abb", "8146d88f84b2fa8b2e1f0d73ab719abb")
    val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openHelperCallback).build()
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  /**
   * Only these two tables are watched for changes; there are no shadow or view tables to map.
   */
  override fun createInvalidationTracker(): InvalidationTracker =
      InvalidationTracker(this, HashMap(0), HashMap(0), "BlockedUser", "BlockedComment")

  override fun clearAllTables() {
    // Deleting and vacuuming block, so calling this on the main thread fails early.
    super.assertNotMainThread()
    val _db = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `BlockedUser`")
      _db.execSQL("DELETE FROM `BlockedComment`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // The checkpoint runs even when the delete failed; VACUUM is skipped inside an enclosing
      // transaction because SQLite cannot vacuum in one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> = hashMapOf(
      BlockedUserDao::class.java to BlockedUserDaoImpl.getRequiredConverters(),
      BlockedCommentDao::class.java to BlockedCommentDaoImpl.getRequiredConverters()
  )

  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet()

  override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
      mutableListOf()

  override val blockedUserDao: BlockedUserDao get() = _blockedUserDao.value

  override val blockedCommentDao: BlockedCommentDao get() = _blockedCommentDao.value
}
