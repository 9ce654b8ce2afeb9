/*
 * Lists the report menu entries, and their declaration order sets the order in which each provider
 * menu shows them.
 */
package ru.zalvitia.smartstaff.ui.news_detail.report

enum class ReportActionMenu {
    COMMENT,
    USER,
    HIDE_COMMENT,
    BLOCKED,
    SPAM,
    OFFENSIVE,
    BEHAVIOR,
    OBSCENE,
    OBSCENE_BEHAVIOR,
    FRAUD,
    COPYRIGHT,
    COMMUNITY_RULES,
    OTHER
}
