/*
 * Holds a fixed list of abbreviation/full-name pairs and sends it to the view on every bind. Going
 * back pops the current screen, then shows Screens.SudirAuthScreen.
 */
package ru.zalvitia.smartstaff.ui.onboardings.sudir_auth.services

import app.mvp.BasePresenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.ui.Screens

class SudirServicesPresenter : BasePresenter<SudirServicesView>() {

    private val list = listOf(
        "ЕЦХД" to "Единый центр хранения данных",
        "АИС МФЦ" to "Автоматизированная информационная система многофункциональных центров",
        "ЕЦП Правительства Москвы" to "Единая Цифровая Платформа",
        "АИС ГИН" to "Автоматизированная информационная система Государственной инспекции по контролю за использованием объектов недвижимости",
        "КП CFC" to "Корпоративный портал CFC",
        "КП ТДР" to "ТЕЛО, ДУХ, РАЗУМ",
        "АСУ HR процессами" to "Автоматизированная система управления HR процессами",
        "АИС РСМ" to "Автоматизированная информационная система «Реестр собственности города Москвы»"
    )

    fun onBackClicked() {
        RouterHolder.router.apply {
            goBack()
            show(Screens.SudirAuthScreen())
        }
    }

    override fun bind(view: SudirServicesView) {
        super.bind(view)
        // Runs on each bind, for example on every onResume. It resets the adapter's source list
        // and replaces any filtered subset being shown.
        getView()?.setList(list)
    }
}
