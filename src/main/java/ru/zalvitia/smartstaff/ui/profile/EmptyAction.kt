package ru.zalvitia.smartstaff.ui.profile

/**
 * Stateless singleton; invoking it has no effect and returns Unit.
 */
internal object EmptyAction : Function0<Unit> {
    override operator fun invoke() {
        // nothing to do
    }
}
