/*
 * Declares InteractorsStub, an empty class holding no members or behaviour.
 */
package ru.zalvitia.smartstaff.interactors

class InteractorsStub
