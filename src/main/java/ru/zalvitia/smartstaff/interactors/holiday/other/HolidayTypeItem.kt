/*
 * Declares an empty class with no fields or members.
 */
package ru.zalvitia.smartstaff.interactors.holiday.other

class HolidayTypeItem
