/*
 * Opens a chat attachment in a viewer chosen by its MIME type. Images go to the in-app photo
 * viewer and PDFs go to the PDF viewer. Any other type goes to the file-opening screen only if an
 * installed app can handle it; otherwise the caller's fallback runs.
 */
package ru.zalvitia.smartstaff.ui.chat.common.util.ui

import android.net.Uri
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.createViewIntent
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.Screens
import app.state.AppState

object ChatFileUtils {
    fun open(name: String, uri: Uri, mime: String, doIfCannotOpen: () -> Unit = {}) {
        when {
            mime.startsWith("image/") -> {
                RouterHolder.router.show(
                    Screens.PhotoViewerScreen(
                        image = ImageHolder.Url(uri.toString()),
                        placeholderImage = ImageHolder.Resource(R.drawable.ic_image),
                        isChatImage = true,
                    )
                )
            }

            mime.startsWith("application/pdf") -> {
                RouterHolder.router.show(Screens.PdfViewerScreen(name, uri.toString()))
            }

            else -> {
                val openIntent = createViewIntent(uri, mime)

                // resolveActivity returns null when no installed activity accepts this URI and
                // MIME pair, so doIfCannotOpen runs instead of navigating.
                if (openIntent.resolveActivity(AppState.applicationContext.packageManager) == null) {
                    doIfCannotOpen()
                } else {
                    RouterHolder.router.show(Screens.OpenFile(uri, mime))
                }
            }
        }
    }
}
