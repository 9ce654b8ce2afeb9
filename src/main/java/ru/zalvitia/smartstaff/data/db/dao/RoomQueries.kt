/*
 * Collects the steps that hand-written DAOs repeat. bindAll binds values, and read runs a pooled
 * query and closes its cursor. maybe, flow, flowable and readSuspending wrap read for RxJava and
 * coroutines. write, insertAdapter and insertAll run changes in transactions, and the Cursor
 * extensions read columns by name.
 */
package ru.zalvitia.smartstaff.data.db.dao

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteStatement
import io.reactivex.Flowable
import io.reactivex.Maybe
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asFlowable
import java.util.concurrent.Callable

/*
 * The pieces that Room's generated DAO code repeats, for the DAO implementations written by hand
 * (CompanyDaoImpl, NewsDaoImpl, ...): every query takes its values as bound parameters.
 */

internal fun SupportSQLiteProgram.bindAll(vararg args: Any?) {
    // Bind positions are 1-based, so bindAll("a", true) binds "a" at 1 and 1L at 2. Int widens to
    // Long and Float to Double, and any other type throws.
    args.forEachIndexed { i, value ->
        when (value) {
            null -> bindNull(i + 1)
            is String -> bindString(i + 1, value)
            is Boolean -> bindLong(i + 1, if (value) 1L else 0L)
            is Int -> bindLong(i + 1, value.toLong())
            is Long -> bindLong(i + 1, value)
            is Float -> bindDouble(i + 1, value.toDouble())
            is Double -> bindDouble(i + 1, value)
            is ByteArray -> bindBlob(i + 1, value)
            else -> error("unsupported argument type ${value.javaClass}")
        }
    }
}

/** Runs a SELECT and hands the cursor to [read]; the cursor and the query are released after. */
internal fun <T> RoomDatabase.read(sql: String, vararg args: Any?, read: (Cursor) -> T): T {
    // The query comes from Room's shared pool, sized for args.size parameters, and the finally
    // returns it even when read throws.
    val statement = RoomSQLiteQuery.acquire(sql, args.size)
    statement.bindAll(*args)
    try {
        // use closes the cursor once read returns, so read must build its result rather than keep
        // the cursor.
        return query(this, statement, false, null).use(read)
    } finally {
        statement.release()
    }
}

/**
 * A null from read makes the Maybe complete empty instead of emitting.
 */
internal fun <T : Any> RoomDatabase.maybe(sql: String, vararg args: Any?, read: (Cursor) -> T?): Maybe<T> =
    Maybe.fromCallable { read(sql, *args, read = read) }

/**
 * Room re-runs the callable whenever a listed table changes, and each run acquires a new pooled
 * query.
 */
internal fun <T> RoomDatabase.flow(tables: Array<String>, sql: String, vararg args: Any?, read: (Cursor) -> T): Flow<T> =
    CoroutinesRoom.createFlow(this, false, tables, Callable { read(sql, *args, read = read) })

/**
 * filterNotNull drops null results, such as first on an empty table, because RxJava streams cannot
 * carry null.
 */
internal fun <T : Any> RoomDatabase.flowable(tables: Array<String>, sql: String, vararg args: Any?, read: (Cursor) -> T?): Flowable<T> =
    flow(tables, sql, *args, read = read).filterNotNull().asFlowable()

internal suspend fun <T> RoomDatabase.readSuspending(sql: String, vararg args: Any?, read: (Cursor) -> T): T =
    CoroutinesRoom.execute(this, false, null, Callable { read(sql, *args, read = read) })

/** Runs an UPDATE or DELETE in its own transaction. */
internal fun RoomDatabase.write(sql: String, vararg args: Any?) {
    assertNotSuspendingTransaction()
    compileStatement(sql).use { statement ->
        statement.bindAll(*args)
        runInTransaction(Runnable { statement.executeUpdateDelete() })
    }
}

internal suspend fun RoomDatabase.writeSuspending(sql: String, vararg args: Any?) {
    CoroutinesRoom.execute(this, true, Callable { write(sql, *args) })
}

/**
 * The bind lambda gets the statement as its receiver, so DAOs call bindAll directly. The adapter
 * compiles its SQL once and reuses it.
 */
internal fun <T> RoomDatabase.insertAdapter(sql: String, bind: SupportSQLiteStatement.(T) -> Unit) =
    object : EntityInsertionAdapter<T>(this) {
        override fun createQuery() = sql
        override fun bind(statement: SupportSQLiteStatement, entity: T) = statement.bind(entity)
    }

internal fun <T> RoomDatabase.insertAll(adapter: EntityInsertionAdapter<T>, items: Iterable<T>) {
    assertNotSuspendingTransaction()
    // One transaction covers the batch, so one failing item rolls back every row.
    runInTransaction(Runnable { adapter.insert(items) })
}

internal fun Cursor.string(column: String): String = getString(getColumnIndexOrThrow(this, column))
internal fun Cursor.stringOrNull(column: String): String? =
    getColumnIndexOrThrow(this, column).let { if (isNull(it)) null else getString(it) }
internal fun Cursor.int(column: String): Int = getInt(getColumnIndexOrThrow(this, column))
internal fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(this, column))
internal fun Cursor.longOrNull(column: String): Long? =
    getColumnIndexOrThrow(this, column).let { if (isNull(it)) null else getLong(it) }
internal fun Cursor.boolean(column: String): Boolean = int(column) != 0
/**
 * A fresh cursor starts before the first row, so moveToNext maps every row, and an empty cursor
 * gives an empty list.
 */
internal fun <T> Cursor.list(row: (Cursor) -> T): List<T> = ArrayList<T>(count).also { while (moveToNext()) it.add(row(this)) }
internal fun <T> Cursor.first(row: (Cursor) -> T): T? = if (moveToFirst()) row(this) else null
