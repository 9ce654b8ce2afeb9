/*
 * One-shot states carry a mutable isProcessed flag their handler can set.
 */
package ru.zalvitia.smartstaff.ui.login.portal

interface Event {
    var isProcessed: Boolean
}
