/*
 * Parcelable so a logged exchange, with its request and optional response, can travel in a bundle.
 * The diff callback lets list adapters match rows by id and redraw a row only when any of its
 * fields differs.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.network.adapter

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.recyclerview.widget.DiffUtil
import kotlinx.parcelize.Parcelize
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme.AppTheme

/** One logged HTTP exchange as the network dev tools show it (list row and details screen). */
@Parcelize
data class NetworkModel(
    val id: Int,
    val url: String,
    val request: LoggingRequest,
    val response: LoggingResponse?,
    val error: String?,
    val time: Long,
    val type: TYPE,
    val date: String
) : Parcelable {

    enum class TYPE { SUCCESS, ERROR }

    @Parcelize
    data class LoggingRequest(
        val method: String,
        val headers: Map<String, String>,
        val queryParams: Map<String, String>,
        val body: String?
    ) : Parcelable

    @Parcelize
    data class LoggingResponse(
        val code: Int,
        val codeName: String,
        val headers: Map<String, String>,
        val body: String?,
        val isErrorInternal: Boolean,
        val isInformational: Boolean
    ) : Parcelable {

        /** Title tint of the response section: blue for 1xx, red for errors, green otherwise. */
        val typeCodeColor: Color
            /**
             * Composable because it reads the theme's colours. Order matters: a 1xx response is
             * blue even if isErrorInternal is set; after that, 404 or any code with
             * isErrorInternal is red, and 200 without it is green.
             */
            @Composable get() = when {
                isInformational -> AppTheme.colors.colorAlphaBlue12
                isErrorInternal || code >= 400 -> AppTheme.colors.colorAlphaRed12
                else -> AppTheme.colors.colorAlphaGreen12
            }
    }

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<NetworkModel>() {
            override fun areItemsTheSame(oldItem: NetworkModel, newItem: NetworkModel) = oldItem.id == newItem.id
            // Data class equality, so a change in any field, including headers or bodies, counts
            // as new content.
            override fun areContentsTheSame(oldItem: NetworkModel, newItem: NetworkModel) = oldItem == newItem
        }
    }
}
