/*
 * Pairs a screen State and a Boolean into R; other argument types throw ClassCastException.
 */
package ru.zalvitia.smartstaff.ui.profile

import io.reactivex.functions.BiFunction

class ProfileStateCombiner<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: T1, t2: T2): R =
        Pair(t1 as ProfileView.State, t2 as Boolean) as R
}
