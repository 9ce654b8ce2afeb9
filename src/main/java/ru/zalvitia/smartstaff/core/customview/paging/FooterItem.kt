/*
 * Marker with no members; the flow adapter treats such items as footers.
 */
package ru.zalvitia.smartstaff.core.customview.paging

interface FooterItem
