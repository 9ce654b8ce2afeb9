/*
 * Generic Room insert methods that DAOs inherit; on a primary-key clash, each insert replaces the
 * stored row instead of failing.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy

interface BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg items: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<@JvmSuppressWildcards T>)
}
