package app.navigation

import f8.d_2
import f8.g_2

object RouterHolder {
    /**
     * One AppRouter for the whole process. getRouter and getRouterState both read it.
     */
    val ROUTER: d_2<AppRouter> = d_2(AppRouter())

    fun getRouterState(): g_2 {
        return ROUTER.a.a
    }

    fun getRouter(): AppRouter {
        return ROUTER.a
    }
}
