/*
 * Maps each kind of in-app link to the string name it is known by, so that an incoming link name
 * can be matched to a destination type.
 */
package ru.zalvitia.smartstaff.navigation.app_link

/**
 * All linkName values differ, so a lookup by linkName finds at most one constant.
 */
enum class AppLinkType(val linkName: String){
    WEB_URL("webUrl"),
    NOTIFICATION_LIST("notificationList"),
    MEETING_ROOM("meetingRoom"),
    HOLIDAY_PLANNING("holidayPlanning"),
    HOLIDAY_PLANNING_COORDINATION("holidayPlanningCoordination"),
    SUDIR_AUTHENTICATION_CODE("sudirAuthenticationCode"),
    SUDIR_AUTH_SUCCESS("sudirOAuth"),
    WORKFLOW("workflow"),
    NEWS("news"),
    EMPLOYEES("employees"),
    CHAT("chat"),
    HOLIDAYS_REQUEST("holidaysRequest"),
    HOLIDAYS_FOR_APPROVING("holidaysForApproving"),
    HOLIDAY_RESCHEDULING_COORDINATION("holidayReschedulingCoordination"),
    HOLIDAY_RESCHEDULING_FIX("holidayReschedulingFix"),
    HOLIDAY_NOTICE("holidayNotice"),
    DOCUMENT_SIGNING("documentSigning")
}
