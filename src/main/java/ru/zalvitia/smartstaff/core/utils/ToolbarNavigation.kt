/*
 * Sets the toolbar navigation click to a lambda that runs at most once per 500 ms and drops clicks
 * in between.
 */
package ru.zalvitia.smartstaff.core.utils

import android.view.View
import androidx.appcompat.widget.Toolbar

fun Toolbar.setNavigationClickListener(
    click: (view: View) -> Unit,
) {
    setNavigationOnClickListener(
        LambdaThrottledClickListener(500L, click),
    )
}
