/*
 * Creates, checks and clears a version-1 SQLite database with one autoincrement table of logged
 * HTTP requests and responses, and exposes its DAO. The delegate passed to RoomOpenHelper builds
 * the table on a fresh file and compares the actual columns with the expected set on open. It also
 * stores the opened handle. The DAO is created lazily against this database on first use.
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
import ru.zalvitia.smartstaff.data.db.dao.logging.LogDao
import ru.zalvitia.smartstaff.data.db.dao.logging.NetworkLogDaoImpl

/**
 * Concrete LoggingDataBase in the shape Room generates: one table, network_logging (version 1).
 */
class LoggingDataBase_Impl : LoggingDataBase() {
  /**
   * Created on the first loggingDao read and shared afterwards.
   */
  private val _loggingDao: Lazy<LogDao> = lazy {
    NetworkLogDaoImpl(this)
  }

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openHelperCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
      override fun createAllTables(db: SupportSQLiteDatabase) {
        // The request side (time, date, url, method, request headers) is NOT NULL; error, request
        // body and every response column may be NULL, so a request that never got a response can
        // still be stored.
        db.execSQL("CREATE TABLE IF NOT EXISTS `network_logging` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `date` TEXT NOT NULL, `url` TEXT NOT NULL, `error` TEXT, `method` TEXT NOT NULL, `requestHeaders` TEXT NOT NULL, `requestBody` TEXT, `responseCode` INTEGER, `responseMessage` TEXT, `responseHeaders` TEXT, `responseBody` TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '90ce40803cca807849ebb0a3ea7bdc31')")
      }

      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `network_logging`")
        // Registered callbacks are told of the destructive drop after the table is gone.
        mCallbacks?.forEach { it.onDestructiveMigration(db) }
      }

      override fun onCreate(db: SupportSQLiteDatabase) {
        mCallbacks?.forEach { it.onCreate(db) }
      }

      override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        // Same order as in the other Room databases here: keep the handle, start change tracking,
        // then notify listeners.
        internalInitInvalidationTracker(db)
        mCallbacks?.forEach { it.onOpen(db) }
      }

      override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columns = HashMap<String, TableInfo.Column>(12)
        // Local helper that records one expected column; primaryKey 1 marks id as the first and
        // only key column, 0 marks plain columns.
        fun column(name: String, type: String, notNull: Boolean, primaryKey: Int = 0) =
            _columns.put(name, TableInfo.Column(name, type, notNull, primaryKey, null, TableInfo.CREATED_FROM_ENTITY))
        column("id", "INTEGER", true, 1)
        column("time", "INTEGER", true)
        column("date", "TEXT", true)
        column("url", "TEXT", true)
        column("error", "TEXT", false)
        column("method", "TEXT", true)
        column("requestHeaders", "TEXT", true)
        column("requestBody", "TEXT", false)
        column("responseCode", "INTEGER", false)
        column("responseMessage", "TEXT", false)
        column("responseHeaders", "TEXT", false)
        column("responseBody", "TEXT", false)
        val _info = TableInfo("network_logging", _columns, HashSet(0), HashSet(0))
        val _existing = TableInfo.read(db, "network_logging")
        // Any difference in name, type, nullability or key position fails validation, and Room
        // then refuses to open the file rather than read mismatched rows.
        if (_info != _existing) {
          return RoomOpenHelper.ValidationResult(false,
              "network_logging(networklogging.NetworkLoggingDbModel).\n Expected:\n$_info\n Found:\n$_existing")
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "90ce40803cca807849ebb0a3ea7bdc31", "90ce40803cca807849ebb0a3ea7bdc31")
    val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openHelperCallback).build()
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  /**
   * Change tracking covers only network_logging.
   */
  override fun createInvalidationTracker(): InvalidationTracker =
      InvalidationTracker(this, HashMap(0), HashMap(0), "network_logging")

  override fun clearAllTables() {
    // The delete is transactional; the checkpoint and VACUUM run afterwards in finally to shrink
    // the file, and VACUUM runs only when no outer transaction is open.
    super.assertNotMainThread()
    val _db = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `network_logging`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Converter classes per DAO come from NetworkLogDaoImpl; no auto-migrations or specs exist for
   * version 1.
   */
  override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> =
      hashMapOf(LogDao::class.java to NetworkLogDaoImpl.getRequiredConverters())

  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet()

  override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
      mutableListOf()

  override val loggingDao: LogDao get() = _loggingDao.value
}
