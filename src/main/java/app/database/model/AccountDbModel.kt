/*
 * Room entity for one row of the "accounts" table, keyed by an integer id. Most columns default to
 * empty strings, false or null, but the token has no default and is stored as raw bytes. A derived
 * property reads the token back as text.
 */
package app.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = AccountDbModel.TABLE_NAME)
data class AccountDbModel(
    @PrimaryKey
    @ColumnInfo(name = ACCOUNT_ID)
    val id: Int = 0,

    @ColumnInfo(name = ACCOUNT_NAME)
    val name: String = "",

    @ColumnInfo(name = ACCOUNT_PORTAL)
    val portal: String = "",
    @ColumnInfo(name = ACCOUNT_PORTAL_NAME)
    val portalName: String = "",
    @ColumnInfo(name = ACCOUNT_ACTIVE)
    val active: Boolean = false,
    @ColumnInfo(name = ACCOUNT_TOKEN)
    val _token: ByteArray,
    @ColumnInfo(name = AUTHTORIZED_WITH_SUDIR)
    val authtorisedWithSudir: Boolean = false,
    @ColumnInfo(name = SUDIR_ENABLED)
    val sudirEnabled: Boolean = false,

    @ColumnInfo(name = ACCOUNT_LOGIN)
    val login: String? = null,
    @ColumnInfo(name = ACCOUNT_IMAGE)
    val image: String? = null
) {
    /**
     * Decodes the stored bytes as UTF-8 on every read. The property has no backing field, so Room
     * gives it no column.
     */
    val token get() = _token.decodeToString()

    /**
     * The column annotations above take their names from these constants, so changing one renames
     * the stored column.
     */
    companion object {
        const val TABLE_NAME = "accounts"
        const val ACCOUNT_ID = "id"
        const val ACCOUNT_NAME = "name"
        const val ACCOUNT_PORTAL = "portal"
        const val ACCOUNT_PORTAL_NAME = "portal_name"
        const val ACCOUNT_LOGIN = "login"
        const val ACCOUNT_IMAGE = "image"
        const val ACCOUNT_ACTIVE = "is_active"
        const val ACCOUNT_TOKEN = "token"
        const val AUTHTORIZED_WITH_SUDIR = "authtorised_with_sudir"
        const val SUDIR_ENABLED = "sudir_enabled"
    }
}
