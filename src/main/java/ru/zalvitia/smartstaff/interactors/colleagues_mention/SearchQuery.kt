package ru.zalvitia.smartstaff.interactors.colleagues_mention

/**
 * SearchQuery - полный текст ввода
 */
class SearchQuery(val input: String)
