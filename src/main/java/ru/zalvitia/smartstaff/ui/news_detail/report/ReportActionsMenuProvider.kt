/*
 * Builds three report menus from the single ReportActionMenu enum, with no state shared between
 * them, so they can be built in any order. Each builder walks every enum constant in declaration
 * order, drops the ones in its own exclusion list and maps the rest through from(). Because of
 * this, a constant added to the enum appears in all three menus unless it is added to each
 * exclusion list where it does not belong.
 */
package ru.zalvitia.smartstaff.ui.news_detail.report

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.dialogs.menu.MenuItemPresentationModel

object ReportActionsMenuProvider {

    /**
     * Keeps 4 of the 13 constants, in order COMMENT, USER, HIDE_COMMENT, BLOCKED, because every
     * reason-like constant is excluded here.
     */
    fun provideReportActions(): List<MenuItemPresentationModel<ReportActionMenu>> {
        val excluded = listOf(
            ReportActionMenu.SPAM,
            ReportActionMenu.OFFENSIVE,
            ReportActionMenu.BEHAVIOR,
            ReportActionMenu.OBSCENE,
            ReportActionMenu.OBSCENE_BEHAVIOR,
            ReportActionMenu.FRAUD,
            ReportActionMenu.COPYRIGHT,
            ReportActionMenu.COMMUNITY_RULES,
            ReportActionMenu.OTHER
        )

        return ReportActionMenu.values().filter { it !in excluded }.map { it.from() }
    }

    fun provideReportComment(): List<MenuItemPresentationModel<ReportActionMenu>> {
        val excluded = listOf(
            ReportActionMenu.COMMENT,
            ReportActionMenu.USER,
            ReportActionMenu.HIDE_COMMENT,
            ReportActionMenu.BLOCKED,
            ReportActionMenu.BEHAVIOR,
            ReportActionMenu.OBSCENE_BEHAVIOR
        )

        return ReportActionMenu.values().filter { it !in excluded }.map { it.from() }
    }

    fun provideReportUser(): List<MenuItemPresentationModel<ReportActionMenu>> {
        val excluded = listOf(
            ReportActionMenu.COMMENT,
            ReportActionMenu.USER,
            ReportActionMenu.HIDE_COMMENT,
            ReportActionMenu.BLOCKED,
            ReportActionMenu.OFFENSIVE,
            ReportActionMenu.OBSCENE
        )

        return ReportActionMenu.values().filter { it !in excluded }.map { it.from() }
    }

    /**
     * Uses the constant itself as the item id, so a selected menu item hands back the enum value
     * directly.
     */
    private fun ReportActionMenu.from(): MenuItemPresentationModel<ReportActionMenu> {
        // This when is the returned expression, so it must cover every constant, and a new enum
        // value will not compile until it gets a case here.
        return when(this) {
            ReportActionMenu.COMMENT -> MenuItemPresentationModel(
                id = this,
                title = R.string.news_detail_user_report_per_comment,
                textColor = R.color.textColorMain
            )

            ReportActionMenu.USER -> MenuItemPresentationModel(
                id = this,
                title = R.string.news_detail_user_report_per_user,
                textColor = R.color.textColorMain
            )

            // HIDE_COMMENT and BLOCKED are the only entries drawn in the error status color, and
            // every other entry that sets a color uses textColorMain.
            ReportActionMenu.HIDE_COMMENT -> MenuItemPresentationModel(
                id = this,
                title = R.string.news_detail_hide_comment,
                textColor = R.color.statusColorTextError
            )

            ReportActionMenu.BLOCKED -> MenuItemPresentationModel(
                id = this,
                title = R.string.news_detail_blocked_author,
                textColor = R.color.statusColorTextError
            )

            ReportActionMenu.SPAM -> MenuItemPresentationModel(
                id = this,
                title = R.string.news_detail_spam,
                textColor = R.color.textColorMain
            )

            ReportActionMenu.OFFENSIVE -> MenuItemPresentationModel(
                id = this,
                title = R.string.name_detail_offensive_content,
                textColor = R.color.textColorMain
            )

            ReportActionMenu.BEHAVIOR -> MenuItemPresentationModel(
                id = this,
                title = R.string.news_detail_bad_behavior,
                textColor = R.color.textColorMain
            )

            ReportActionMenu.OBSCENE -> MenuItemPresentationModel(
                id = this,
                title = R.string.news_detail_obscene_content,
                textColor = R.color.textColorMain
            )

            ReportActionMenu.OBSCENE_BEHAVIOR -> MenuItemPresentationModel(
                id = this,
                title = R.string.news_detail_obscene_behavior
            )

            ReportActionMenu.FRAUD -> MenuItemPresentationModel(
                id = this,
                title = R.string.news_detail_fraud,
                textColor = R.color.textColorMain
            )

            ReportActionMenu.COPYRIGHT -> MenuItemPresentationModel(
                id = this,
                title = R.string.news_detail_copyright_infringement,
                textColor = R.color.textColorMain
            )

            ReportActionMenu.COMMUNITY_RULES -> MenuItemPresentationModel(
                id = this,
                title = R.string.news_detail_violation_of_community_rules,
                textColor = R.color.textColorMain
            )

            ReportActionMenu.OTHER -> MenuItemPresentationModel(
                id = this,
                title = R.string.news_detail_other,
                textColor = R.color.textColorMain
            )
        }
    }

}
