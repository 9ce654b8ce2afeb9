/*
 * Maps a file extension to a 24-size drawable icon for chat attachments, using a generic file icon
 * for anything unlisted.
 */
package ru.zalvitia.smartstaff.ui.chat.common.util.ui

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.resource_holders.ImageHolder

object FileIconByExtension {
    /**
     * Matching ignores case, so "PDF" and "pdf" give the same icon. A dotted ".pdf" or a longer
     * "docx" matches no branch and gets the generic icon.
     */
    fun get(extension: String): ImageHolder {
        return ImageHolder.Resource(
            when (extension.lowercase()) {
                "pdf" -> R.drawable.ic_24_pdf
                "zip" -> R.drawable.ic_24_zip
                "rar" -> R.drawable.ic_24_rar
                "doc" -> R.drawable.ic_24_doc
                "xls" -> R.drawable.ic_24_xls
                "txt" -> R.drawable.ic_24_txt
                "mp4" -> R.drawable.ic_24_mp4
                "mov" -> R.drawable.ic_24_mov
                "avi" -> R.drawable.ic_24_avi
                "wav" -> R.drawable.ic_24_wav
                "jpg" -> R.drawable.ic_24_jpg
                "png" -> R.drawable.ic_24_png
                "gif" -> R.drawable.ic_24_gif
                "svg" -> R.drawable.ic_24_svg
                else -> R.drawable.ic_24_file
            }
        )
    }
}
