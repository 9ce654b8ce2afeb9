/*
 * Implements AnalyticsDatabase on top of Room's runtime. The open helper's delegate creates,
 * drops, opens and validates the single AnalyticObject table at schema version 2. The other
 * overrides give Room its invalidation tracker, type converters and empty auto-migration lists.
 * analyticsDao hands out one AnalyticObjectDaoImpl bound to this instance, and clearAllTables
 * empties and compacts the file.
 */
package ru.zalvitia.smartstaff.data.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import ru.zalvitia.smartstaff.data.db.dao.ActionItemDao
import ru.zalvitia.smartstaff.data.db.dao.AnalyticObjectDaoImpl

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class AnalyticsDatabase_Impl : AnalyticsDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first reads still share one DAO, and the
   * DAO is built only when it is first requested.
   */
  private val _analyticsDao: Lazy<ActionItemDao> = lazy {
    AnalyticObjectDaoImpl(this)
  }

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The delegate declares version 2. RoomOpenHelper also receives the identity hash written to
    // room_master_table below, plus a legacy hash, and it compares the stored hash on open to
    // detect a schema change that has no version bump.
    val _openHelperCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(2) {
      public override fun createAllTables(db: SupportSQLiteDatabase): Unit {
        // These columns must match onValidateSchema exactly: id is the autoincrement primary key
        // and name is the only nullable column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AnalyticObject` (`module` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT, `event` TEXT NOT NULL, `data` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '42310f6401f046a880055d5c6135c24e')")
      }

      public override fun dropAllTables(db: SupportSQLiteDatabase): Unit {
        // The table's data is lost here, and then every registered callback is told through
        // onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `AnalyticObject`")
        val callbacks = mCallbacks
        if (callbacks != null) {
          for (i in callbacks.indices) {
            callbacks[i].onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase): Unit {
        val callbacks = mCallbacks
        if (callbacks != null) {
          for (i in callbacks.indices) {
            callbacks[i].onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase): Unit {
        // The order matters: the database is stored first, then the invalidation tracker is set up
        // on it, and only then are callbacks notified.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val callbacks = mCallbacks
        if (callbacks != null) {
          for (i in callbacks.indices) {
            callbacks[i].onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase): Unit {
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase): Unit {
      }

      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // The expected columns mirror createAllTables. Each boolean is the NOT NULL flag, and each
        // integer is the primary-key position, which is 0 for ordinary columns and 1 for id.
        val _columnsAnalyticObject: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(6)
        _columnsAnalyticObject.put("module", TableInfo.Column("module", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticObject.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticObject.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticObject.put("event", TableInfo.Column("event", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticObject.put("data", TableInfo.Column("data", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticObject.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAnalyticObject: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesAnalyticObject: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoAnalyticObject: TableInfo = TableInfo("AnalyticObject",
            _columnsAnalyticObject, _foreignKeysAnalyticObject, _indicesAnalyticObject)
        val _existingAnalyticObject: TableInfo = TableInfo.read(db,
            "AnalyticObject")
        // Any difference, such as name becoming NOT NULL after a hand-written migration, returns a
        // failed result that holds both descriptions, and RoomOpenHelper then throws with that
        // message.
        if (!_infoAnalyticObject.equals(_existingAnalyticObject)) {
          return RoomOpenHelper.ValidationResult(false,
              "AnalyticObject(ru.zalvitia.smartstaff.data.db.model.AnalyticObjectDbModel).\n Expected:\n" +
              "$_infoAnalyticObject\n Found:\n$_existingAnalyticObject")
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "42310f6401f046a880055d5c6135c24e", "44e456a48e47debfd6aa32cc06422c9a")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openHelperCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Only AnalyticObject is tracked, and the empty maps mean that no shadow tables or views depend
   * on it.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables,
        "AnalyticObject")
  }

  public override fun clearAllTables(): Unit {
    // This rejects main-thread calls unless the builder allowed main-thread queries.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // If an exception skips setTransactionSuccessful, endTransaction rolls the delete back and
      // the rows remain.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `AnalyticObject`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite cannot VACUUM inside a transaction, so compaction is skipped while an outer
      // transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * This ties ActionItemDao to whatever converter classes
   * AnalyticObjectDaoImpl.getRequiredConverters lists, so Room can check that each one was
   * supplied.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>,
        List<Class<*>>>()
    _typeConvertersMap.put(ActionItemDao::class.java,
        AnalyticObjectDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs or auto-migrations are declared, so both methods return new empty
   * collections.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override val analyticsDao: ActionItemDao get() = _analyticsDao.value
}
