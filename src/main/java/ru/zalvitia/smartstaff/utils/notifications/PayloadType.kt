/*
 * Lists the push kinds the app tells apart, each paired with the string in apiName. Constant names
 * and apiName values differ in form (WORKFLOW_SCREEN is "workflow"), so neither can be derived
 * from the other.
 */
package ru.zalvitia.smartstaff.utils.notifications

enum class PayloadType(val apiName: String) {
    BIRTHDAY("birthday"),
    HOLIDAY_APPROVING("holidayApproving"),
    HOLIDAY("holiday"),
    CAREER("career"),
    NEWS("news"),
    HOLIDAY_PLANNING("holidayPlanning"),
    HOLIDAY_PLANNING_COORDINATION("holidayPlanningCoordination"),
    HOLIDAY_RESCHEDULING_COORDINATION("holidayReschedulingCoordination"),
    HOLIDAY_RESCHEDULING_FIX("holidayReschedulingFix"),
    HOLIDAY_NOTICE("holidayNotice"),
    WEB_URL("webUrl"),
    SUDIR_AUTHENTICATION_CODE("sudirAuthenticationCode"),
    NOTIFICATION_LIST("notificationList"),
    DOCUMENT_SIGNING("documentSigning"),
    WORKFLOW_SCREEN("workflow"),
    /**
     * In the notification code, only CHAT gets its own channel and builder; every other kind takes
     * the default path.
     */
    CHAT("chat");
}
