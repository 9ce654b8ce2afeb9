package ru.zalvitia.smartstaff.ui.colleagues.models

/**
 * Параметры текущего списка.
 *
 * @param searchParams параметры поиска
 */
data class ListParams(
    val searchParams: SearchParams?
)

/**
 * A null receiver, null searchParams, and null or "" text all count as empty. Blank text such as "
 * " does not.
 */
fun ListParams?.isEmpty(): Boolean = this?.searchParams?.searchText.isNullOrEmpty()

fun ListParams?.isNotEmpty(): Boolean = !this.isEmpty()
