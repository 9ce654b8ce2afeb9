// Stand-in for Giphy UI SDK's ImageFormat (com.giphy.sdk:ui): the file formats a rendition is offered in.
package com.giphy.sdk.ui.drawables

enum class ImageFormat {
    WEBP,
    GIF,
    MP4
}
