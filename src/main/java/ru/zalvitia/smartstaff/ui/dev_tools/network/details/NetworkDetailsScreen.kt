/*
 * Renders a scrollable detail view of one logged network exchange from a NetworkModel: the date,
 * the elapsed time, the host and the path at the top, then a collapsible request section, a
 * collapsible response section when a response exists, and finally any error text. CollapsingView
 * is the shared building block. It keeps its own open or closed flag, draws a tinted clickable
 * header with a rotating arrow, and animates the content area below that header in and out.
 * RequestsView and ResponseView nest further CollapsingViews for headers, query params and bodies.
 * BodyView passes body text to JsonView inside a selectable box that scrolls sideways.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.network.details

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme.AppTheme
import ru.zalvitia.smartstaff.ui.dev_tools.network.JsonView
import ru.zalvitia.smartstaff.ui.dev_tools.network.adapter.NetworkModel

@Composable
fun NetworkDetailsScreen(data: NetworkModel) {
    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        Text(
            text = data.date,
            color = AppTheme.colors.textColorMain,
            style = AppTheme.typography.body1
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Additive binds tighter than infix `to`, so a time of 300 becomes the value "300ms". Host
        // and Path are parsed separately from data.url, and a null part is shown as an empty
        // string.
        listOf(
            "Time" to data.time.toString() + "ms",
            "Host" to (Uri.parse(data.url).host ?: ""),
            "Path" to (Uri.parse(data.url).path ?: ""),
        ).forEach { pair ->
            PairView(pair)
            Spacer(modifier = Modifier.height(4.dp))
        }
        // The request section uses the default collapsedDefault of true, so it starts closed. Its
        // header still shows the method, for example "Method: GET".
        CollapsingView(
            titleColor = AppTheme.colors.colorAlphaYellow12,
            title = {
                Column {
                    Title("Request")
                    Spacer(modifier = Modifier.height(4.dp))
                    PairView("Method" to data.request.method)
                }
            },
            content = {
                RequestsView(data.request)
            },
        )
        // The response section appears only when a response was recorded, and it starts expanded.
        // It is tinted by response.typeCodeColor, and its header reads like "200: Success" because
        // PairView adds the colon.
        data.response?.let { response ->
            val titleColor = response.typeCodeColor
            CollapsingView(
                collapsedDefault = false,
                titleColor = titleColor,
                title = {
                    Column {
                        Title("Response")
                        Spacer(modifier = Modifier.height(4.dp))
                        PairView(
                            response.code.toString() to response.codeName
                        )
                    }
                },
                content = {
                    ResponseView(response)
                }
            )
        }

        // This block is independent of the response block, so a request that has both a response
        // and an error shows both.
        data.error?.let {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = it,
                color = AppTheme.colors.statusColorTextError,
                style = AppTheme.typography.body1
            )
        }
    }
}

/**
 * CollapsingView emits the header Box and the AnimatedVisibility as two siblings rather than
 * wrapping them, so the content appears below the header only when the caller lays its children
 * out vertically. Every caller here does this inside a Column.
 */
@Composable
private fun CollapsingView(
    collapsedDefault: Boolean = true,
    titleColor: Color = AppTheme.colors.monochromeAlpha12,
    title: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // rememberSaveable keeps the flag across recomposition and saved-state restore.
    // collapsedDefault is read only when the state is first created, so passing a different value
    // later does not change an instance that already exists.
    var collapsed by rememberSaveable { mutableStateOf(collapsedDefault) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
    ) {
        // This interaction source serves only the header click. Because indication is null, no
        // press ripple is drawn.
        val dragInteractionSource = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = titleColor,
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(vertical = 4.dp)
                .padding(horizontal = 4.dp)
                .clickable(
                    interactionSource = dragInteractionSource,
                    indication = null,
                    onClick = { collapsed = !collapsed }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The arrow animates between 0 degrees when collapsed and 180 degrees when expanded.
            // The rotation is applied in the graphics layer, so the icon's layout size stays the
            // same.
            val rotate by animateFloatAsState(targetValue = if (collapsed) 0f else 180f)
            Icon(
                painter = painterResource(R.drawable.ic_arrow_down),
                contentDescription = null,
                modifier = Modifier
                    .graphicsLayer {
                        rotationZ = rotate
                    }
                    .padding(end = 8.dp, start = 4.dp)
            )
            title()
        }
    }
    // The content expands from the top and shrinks back toward the top, fading at the same time,
    // so it appears to unfold out of the header.
    AnimatedVisibility(
        visible = !collapsed,
        enter = expandVertically(
            expandFrom = Alignment.Top,
        ) + fadeIn(),
        exit = shrinkVertically(
            shrinkTowards = Alignment.Top,
        ) + fadeOut()
    ) {
        // IntrinsicSize.Min sizes the Row to its content's height, which gives the fillMaxHeight
        // Divider a bounded height to fill beside the content.
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .padding(vertical = 8.dp)
        ) {
            Divider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(8.dp)
                    .padding(end = 8.dp)
            )
            content()
        }
    }
}

/**
 * Each subsection is added only when it has data: headers and query params when their maps are
 * non-empty, and the body when it is non-null. All of them use the default collapsed state.
 */
@Composable
private fun RequestsView(request: NetworkModel.LoggingRequest) {
    Column {
        if (request.headers.isNotEmpty())
            CollapsingView(title = { Text("Headers") }, content = {
                Column {
                    request.headers.forEach { pair ->
                        PairView(pair.key to pair.value)
                        Spacer(modifier = Modifier.height(4.dp))
                    }
                }
            })
        if (request.queryParams.isNotEmpty())
            CollapsingView(title = { Text("Query Params") }, content = {
                Column {
                    request.queryParams.forEach { pair ->
                        PairView(pair.key to pair.value)
                        Spacer(modifier = Modifier.height(4.dp))
                    }
                }
            })
        val body = request.body
        if (body != null) {
            CollapsingView(title = { Text("Body") }, content = {
                BodyView(body)
            })
        }
    }
}

/**
 * Response headers may be null or empty, and in either case no headers section is added. The
 * headers section starts collapsed, while the body section starts expanded so the payload is
 * visible as soon as the response opens.
 */
@Composable
private fun ResponseView(response: NetworkModel.LoggingResponse, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.wrapContentHeight()
    ) {

        val headers = response.headers
        if (!headers.isNullOrEmpty())
            CollapsingView(title = { Title("Headers") }, content = {
                Column {
                    // Each header entry becomes a key/value pair for PairView. Unlike the request
                    // lists, no spacer is placed between rows.
                    response.headers.toList().forEach { pair ->
                        PairView(pair)
                    }
                }
            })


        val body = response.body
        if (body != null) {
            CollapsingView(collapsedDefault = false, title = { Title("Body") }, content = {
                BodyView(body)
            })
        }
    }
}

/**
 * The horizontal scroll gives JsonView unbounded width, so long lines extend sideways instead of
 * being squeezed. SelectionContainer lets the user select and copy the body text.
 */
@Composable
private fun BodyView(
    body: String
) {
    Box(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .wrapContentSize()
    ) {
        SelectionContainer(
            content = @Composable {
                JsonView(body)
            }
        )
    }
}

/**
 * Title shares its color and body1 style with the date line and the error text.
 */
@Composable
internal fun Title(text: String) {
    Text(
        text = text,
        color = AppTheme.colors.textColorMain,
        style = AppTheme.typography.body1
    )
}

/**
 * Both texts align by baseline because the key uses caption1 and the value uses caption2. The
 * whole row sits inside one SelectionContainer, so the key and the value can be selected together.
 */
@Composable
internal fun PairView(pair: Pair<String, String>) {
    SelectionContainer(
        content = {
            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = "${pair.first}:",
                    modifier = Modifier.alignByBaseline(),
                    color = AppTheme.colors.textColorPrimary,
                    style = AppTheme.typography.caption1
                )
                Text(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .alignByBaseline(),
                    color = AppTheme.colors.textColorSecondary,
                    text = pair.second,
                    style = AppTheme.typography.caption2
                )
            }
        }
    )
}

/**
 * The preview fills every section with sample data and sets error to null. This renders the
 * request section collapsed and the response section expanded with its body visible.
 */
@Preview
@Composable
private fun PairViewPreview() {
    AppTheme {
        NetworkDetailsScreen(
            data = NetworkModel(
                id = 1,
                url = "https://example.com",
                request = NetworkModel.LoggingRequest(
                    method = "GET",
                    headers = mapOf("Content-Type" to "application/json"),
                    queryParams = mapOf("Content-Type" to "application/json"),
                    body = "Hi",
                ),
                response = NetworkModel.LoggingResponse(
                    code = 200,
                    codeName = "Success",
                    headers = mapOf("Content-Type" to "application/json"),
                    body = "Hi",
                    isErrorInternal = true,
                    isInformational = false,
                ),
                error = null,
                time = 300,
                type = NetworkModel.TYPE.SUCCESS,
                date = "01.01.2001 12:00:00",
            )
        )
    }
}
