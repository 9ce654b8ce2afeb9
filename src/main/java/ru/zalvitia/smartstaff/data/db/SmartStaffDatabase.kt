/*
 * Builds the app's Room databases lazily from the application context: an in-memory main database
 * and four named on-disk ones (analytics, blacklist, accounts, logging). Each database is created
 * on first access to its property, and the on-disk ones are rebuilt empty when no migration path
 * fits. The init block runs once, the first time the object is used.
 */
package ru.zalvitia.smartstaff.data.db

import androidx.room.Room
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.core.utils.logError

object SmartStaffDatabase {

    private const val DISK_DB_NAME = "smart-staff-database"
    private const val ANALYTICS_DB_NAME = "analytics-database"
    private const val BLACKLIST_DB_NAME = "blacklist-daatabase"
    private const val ACCOUNTS_DB_NAME = "accounts-daatabase"
    private const val LOGGING_DB_NAME = "logging-daatabase"

    init {
        // The main database is kept in memory; remove the old on-disk copy
        BasicApp.context.deleteDatabase(DISK_DB_NAME)
    }

    /**
     * Collects the subscriptions started by clearAllTables.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Being in-memory, its contents last only as long as the process.
     */
    val database: AppDatabase by lazy {
        Room.inMemoryDatabaseBuilder(
            BasicApp.context.applicationContext,
            AppDatabase::class.java
        ).build()
    }

    val analyticsDatabase: AnalyticsDatabase by lazy {
        Room.databaseBuilder(
            BasicApp.context.applicationContext,
            AnalyticsDatabase::class.java,
            ANALYTICS_DB_NAME
        ).fallbackToDestructiveMigration()
            .build()
    }

    val blackListDatabase: BlackListDatabase by lazy {
        Room.databaseBuilder(
            BasicApp.context.applicationContext,
            BlackListDatabase::class.java,
            BLACKLIST_DB_NAME
        ).fallbackToDestructiveMigration()
            .build()
    }

    /**
     * Upgrades from version 1 to 2 use MIGRATION_1_2, and any other version gap falls back to
     * destructive recreation.
     */
    val accountDataBase: MultiAccountDataBase by lazy {
        Room.databaseBuilder(
            BasicApp.context.applicationContext,
            MultiAccountDataBase::class.java,
            ACCOUNTS_DB_NAME
        ).addMigrations(MultiAccountDataBase.MIGRATION_1_2)
            .fallbackToDestructiveMigration()
            .build()
    }

    /**
     * The Lazy is kept as its own field so that clearLoggingDataBase can call isInitialized
     * without building the database.
     */
    private val _loggingDataBase = lazy {
        Room.databaseBuilder(
            BasicApp.context.applicationContext,
            LoggingDataBase::class.java,
            LOGGING_DB_NAME
        ).fallbackToDestructiveMigration()
            .build()
    }
    val loggingDataBase by _loggingDataBase

    fun clearAllTables() {
        // Returns at once and runs the clear on the IO scheduler; errors are logged rather than
        // passed to the caller.
        compositeDisposable.add(
            Completable.fromAction { database.clearAllTables() }
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = { throwable -> this.logError(throwable) }
                )
        )
    }

    suspend fun clearAllTablesSuspended() = withContext(Dispatchers.IO) {
        database.clearAllTables()
    }

    suspend fun clearLoggingDataBase() {
        // If the database was never accessed, there is nothing to clear, and skipping it avoids
        // opening it only to empty it.
        if (_loggingDataBase.isInitialized()) {
            loggingDataBase.loggingDao.clearAll()
        }
    }
    /**
     * Deletes the blacklist database file by name through the application context.
     */
    @Deprecated(message = "not needed after migration")
    fun deleteBlackListDataBase() {
        BasicApp
            .context
            .deleteDatabase(BLACKLIST_DB_NAME)
    }
}
