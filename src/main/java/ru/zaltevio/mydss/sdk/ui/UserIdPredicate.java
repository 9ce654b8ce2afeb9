package ru.zaltevio.mydss.sdk.ui;

import java.util.function.Predicate;

/**
 * Matches users having the same key name as the given user.
 */
public final class UserIdPredicate implements Predicate {
    public final DSSUser user;

    public UserIdPredicate(DSSUser user) {
        this.user = user;
    }

    @Override
    public final boolean test(Object o) {
        // Throws ClassCastException for objects that are not DSSUser, and NullPointerException if
        // the tested user's keyName is null.
        return ((DSSUser) o).keyName.equals(user.keyName);
    }
}
