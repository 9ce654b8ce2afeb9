/*
 * Declares an empty class with no properties or methods.
 */
package ru.zalvitia.smartstaff.interactors

class UnusedPlaceholder
