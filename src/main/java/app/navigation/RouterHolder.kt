package app.navigation

import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.NavigatorHolder

object RouterHolder {
    /**
     * One AppRouter for the whole process. router and routerState both read it.
     */
    val ROUTER: Cicerone<AppRouter> = Cicerone.create(AppRouter())

    val routerState: NavigatorHolder
        get() = ROUTER.getNavigatorHolder()

    val router: AppRouter
        get() = ROUTER.router
}
