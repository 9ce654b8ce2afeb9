/*
 * Declares the Room database for analytics, which exposes a single DAO for analytic objects.
 */
package ru.zalvitia.smartstaff.data.db

import androidx.room.RoomDatabase
import ru.zalvitia.smartstaff.data.db.dao.ActionItemDao

abstract class AnalyticsDatabase : RoomDatabase() {
    abstract val analyticsDao: ActionItemDao
}
