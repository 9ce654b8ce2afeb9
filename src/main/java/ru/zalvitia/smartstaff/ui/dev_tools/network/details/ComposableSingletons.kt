/*
 * Holds six fixed composable lambdas as object fields, so each one is created once and reused.
 * Each draws a single PairView or Title with a literal label; "Headers" and "Body" each appear
 * twice.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.network.details

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    internal val lambda_1: @Composable () -> Unit = {
        PairView("Title" to "Content")
    }

    internal val lambda_2: @Composable () -> Unit = {
        Title("Headers")
    }

    internal val lambda_3: @Composable () -> Unit = {
        Title("Params")
    }

    internal val lambda_4: @Composable () -> Unit = {
        Title("Body")
    }

    internal val lambda_5: @Composable () -> Unit = {
        Title("Headers")
    }

    internal val lambda_6: @Composable () -> Unit = {
        Title("Body")
    }
}
