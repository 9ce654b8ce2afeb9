package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.notification.NotificationEntity

@Dao
abstract class NotificationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertNotifications(notifications: List<NotificationEntity>)

    // Page of notifications starting at the notification with the given id
    @Query("SELECT * FROM Notification WHERE order_priority >= (SELECT order_priority FROM Notification WHERE id = :afterId) ORDER BY order_priority ASC LIMIT :limit")
    abstract suspend fun getNotifications(limit: Int, afterId: String) : List<NotificationEntity>

    @Transaction
    open fun addNotifications(newsModels: List<NotificationEntity>) = insertNotifications(newsModels)

    @Query("DELETE FROM Notification")
    abstract fun deleteAllNotifications()

    /**
     * Zero-based position in order_priority order. The returned id can be passed as afterId to
     * getNotifications, whose page includes that row itself. An offset past the last row yields
     * an empty string, for which getNotifications returns an empty page.
     */
    @Query("SELECT COALESCE((SELECT id FROM Notification ORDER BY order_priority ASC LIMIT 1 OFFSET :offset), '')")
    abstract suspend fun getNotificationIdWithOffset(offset: Int) : String

    /**
     * Delete and insert run in one transaction, so a failed insert keeps the previous
     * notifications.
     */
    @Transaction
    open fun updateNotifications(newsModels: List<NotificationEntity>) {
        deleteAllNotifications()
        insertNotifications(newsModels)
    }

    @Transaction
    @Query("SELECT MAX(order_priority) FROM Notification")
    abstract fun getMaxOrderPriority(): Int

    /**
     * Marks every stored notification as read.
     */
    @Transaction
    @Query("UPDATE Notification SET is_new = 0")
    abstract suspend fun readAllNotifications()

    /**
     * Does nothing when id matches no row.
     */
    @Transaction
    @Query("UPDATE Notification SET is_new = 0 WHERE id = :id")
    abstract suspend fun readNotification(id: String)
}
