/*
 * Describes an image by URL or asset name; either may be null.
 */
package app.mytasks

data class ImageEntity(
    val url: String?,
    val assetName: String?
)
