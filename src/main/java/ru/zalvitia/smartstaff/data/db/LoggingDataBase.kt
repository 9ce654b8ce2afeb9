package ru.zalvitia.smartstaff.data.db

import androidx.room.RoomDatabase
import ru.zalvitia.smartstaff.data.db.dao.logging.LogDao

/**
 * Room database of the HTTP exchanges that NetworkLoggingInterceptor records for the dev tools.
 */
abstract class LoggingDataBase : RoomDatabase() {
    abstract val loggingDao: LogDao
}
