/*
 * Marker with no members; the flow adapter treats such items as loading rows.
 */
package ru.zalvitia.smartstaff.core.customview.paging

interface LoadingItem
