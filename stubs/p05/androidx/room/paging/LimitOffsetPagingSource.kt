// Stand-in for androidx.room:room-paging 2.6.1 (not served): a PagingSource that pages a Room query with LIMIT/OFFSET.
package androidx.room.paging

import android.database.Cursor
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.max
import kotlin.math.min

abstract class LimitOffsetPagingSource<Value : Any>(
    private val sourceQuery: RoomSQLiteQuery,
    private val db: RoomDatabase,
    vararg tables: String
) : PagingSource<Int, Value>() {

    private val observer = object : InvalidationTracker.Observer(arrayOf(*tables)) {
        override fun onInvalidated(tables: Set<String>) = invalidate()
    }

    init {
        db.invalidationTracker.addWeakObserver(observer)
    }

    abstract fun convertRows(cursor: Cursor): List<Value>

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> = withContext(Dispatchers.IO) {
        val key = params.key ?: 0
        val limit = if (params is LoadParams.Prepend) min(params.loadSize, key) else params.loadSize
        val offset = if (params is LoadParams.Prepend) max(0, key - limit) else key
        val count = query("SELECT COUNT(*) FROM ( ${sourceQuery.sql} )") { if (it.moveToFirst()) it.getInt(0) else 0 }
        val rows = query("SELECT * FROM ( ${sourceQuery.sql} ) LIMIT ? OFFSET ?", limit, offset, ::convertRows)
        if (invalid) return@withContext LoadResult.Invalid()
        val next = offset + rows.size
        LoadResult.Page(
            data = rows,
            prevKey = if (offset <= 0) null else offset,
            nextKey = if (next >= count) null else next,
            itemsBefore = offset,
            itemsAfter = max(0, count - next)
        )
    }

    private fun <T> query(sql: String, limit: Int? = null, offset: Int = 0, read: (Cursor) -> T): T {
        val argCount = sourceQuery.argCount
        val statement = RoomSQLiteQuery.acquire(sql, argCount + if (limit == null) 0 else 2)
        statement.copyArgumentsFrom(sourceQuery)
        if (limit != null) {
            statement.bindLong(argCount + 1, limit.toLong())
            statement.bindLong(argCount + 2, offset.toLong())
        }
        try {
            return db.query(statement).use(read)
        } finally {
            statement.release()
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Value>): Int? =
        state.anchorPosition?.let { max(0, it - state.config.initialLoadSize / 2) }
}
