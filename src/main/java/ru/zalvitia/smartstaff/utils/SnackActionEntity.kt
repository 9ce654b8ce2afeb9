/*
 * Describes a snackbar action button: its label string resource and the code that runs when it is
 * tapped.
 */
package ru.zalvitia.smartstaff.utils

import androidx.annotation.StringRes
import ru.zalvitia.smartstaff.R

data class SnackActionEntity(
    @StringRes val title: Int = R.string.common_retry,
    val listener: () -> Unit
)
