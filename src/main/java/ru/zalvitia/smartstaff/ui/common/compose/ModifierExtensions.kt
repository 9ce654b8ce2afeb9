package ru.zalvitia.smartstaff.ui.common.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Chains [modifier] only when [condition] holds; otherwise the chain stays as it is. */
@Composable
fun Modifier.thenIf(condition: Boolean, modifier: @Composable Modifier.() -> Modifier): Modifier =
    if (condition) then(Modifier.modifier()) else this
