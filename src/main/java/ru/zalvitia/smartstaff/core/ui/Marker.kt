/*
 * Empty interface with no members, usable only as a type tag.
 */
package ru.zalvitia.smartstaff.core.ui

interface Marker
