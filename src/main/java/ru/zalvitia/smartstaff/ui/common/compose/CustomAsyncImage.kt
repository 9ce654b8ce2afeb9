/*
 * Shows an image that Coil loads in a coroutine keyed on data, choosing at each recomposition
 * between the loaded bitmap, the error painter and the placeholder. With no painter to show, it
 * still lays out an empty box with the same modifier.
 */
package ru.zalvitia.smartstaff.ui.common.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.core.graphics.drawable.toBitmap
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * Loads [data] (an url) with the app's coil image loader and shows it; [placeholder] shows while it
 * loads and [error] when there is nothing to load or loading fails.
 */
@Composable
fun CustomAsyncImage(
    data: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    error: Painter? = null,
) {
    val context = LocalContext.current
    // Keyed on data, so a new url drops the previous bitmap and shows the placeholder again.
    var loaded by remember(data) { mutableStateOf<Painter?>(null) }
    // Null data starts as failed, so the error painter shows at once and the effect below returns
    // without a request.
    var failed by remember(data) { mutableStateOf(data == null) }
    LaunchedEffect(data) {
        if (data == null) return@LaunchedEffect
        val result = context.imageLoader.execute(ImageRequest.Builder(context).data(data).build())
        val drawable = (result as? SuccessResult)?.drawable
        // A result that is not a success, or a success without a drawable, marks the load as
        // failed.
        if (drawable != null) loaded = BitmapPainter(drawable.toBitmap().asImageBitmap()) else failed = true
    }
    val painter = loaded ?: if (failed) error else placeholder
    if (painter != null) {
        Image(painter, contentDescription, modifier, contentScale = ContentScale.Crop)
    } else {
        Box(modifier)
    }
}
