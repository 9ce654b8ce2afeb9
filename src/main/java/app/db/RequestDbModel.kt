/*
 * Represents one request as a data class with a nested status holding an id and a name, and names
 * the Requests table and its columns, including separate status name and status id columns.
 */
package app.db

data class RequestDbModel(
    val id: String,
    val name: String,
    val status: Status,
    val description: String,
    val product: String,
    val imgUrl: String
) {
    companion object {
        const val TABLE_NAME = "Requests"

        const val COLUMN_ID = "id"
        const val COLUMN_NAME = "name"
        const val COLUMN_STATUS = "status"
        const val COLUMN_DESCRIPTION = "description"
        const val COLUMN_PRODUCT = "product"
        const val COLUMN_IMG_URL = "img_url"

        const val COLUMN_STATUS_NAME = "status_name"
        const val COLUMN_STATUS_ID = "status_id"
    }

    data class Status(val id: String, val name: String)
}
