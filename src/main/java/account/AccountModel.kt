/*
 * Holds one account in memory and converts it to and from the database row type. fromEntity builds
 * the model from a row, turning the row's token string into UTF-8 bytes, and toEntity goes the
 * other way. Because the token is a byte array, the generated equals compares it by reference, not
 * by content.
 */
package account

import app.database.model.AccountDbModel

data class AccountModel(
    val id: Int = 0,
    val portal: String = "",
    val login: String? = null,
    val image: String? = null,
    val portalName: String = "",
    val active: Boolean = false,
    val _token: ByteArray = byteArrayOf(),
    val authtorisedWithSudir: Boolean = false,
    val sudirEnabled: Boolean = false
) {
    companion object AccountModelMapper {

        /**
         * Returns null for a null row. Otherwise it passes the fields by position, so their order
         * must match the constructor's parameter order.
         */
        fun fromEntity(entity: AccountDbModel?): AccountModel? {
            return if (entity == null) {
                null
            } else {
                AccountModel(
                    entity.id,
                    entity.portal,
                    entity.login,
                    entity.image,
                    entity.portalName,
                    entity.active,
                    entity.token.encodeToByteArray(),
                    entity.authtorisedWithSudir,
                    entity.sudirEnabled
                )
            }
        }

        // The second constructor parameter is left at its default value.
        fun AccountModel.toEntity(): AccountDbModel {
            // The token bytes are decoded as UTF-8 and then encoded again, so byte sequences that
            // are not valid UTF-8 come out replaced rather than unchanged.
            return AccountDbModel(
                id,
                portal = portal,
                portalName = portalName,
                active = active,
                _token = _token.decodeToString().encodeToByteArray(),
                authtorisedWithSudir = authtorisedWithSudir,
                sudirEnabled = sudirEnabled,
                login = login,
                image = image
            )
        }
    }
}
