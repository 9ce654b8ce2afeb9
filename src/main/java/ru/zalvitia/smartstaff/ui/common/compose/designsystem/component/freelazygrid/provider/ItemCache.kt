package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.provider

import androidx.compose.runtime.Composable

/** Content of one grid item. */
typealias ItemType = @Composable () -> Unit

/** Shared cache of the grid's providers: item key to its content type and content. */
typealias Cache = MutableMap<Any?, Pair<Any?, ItemType>>
