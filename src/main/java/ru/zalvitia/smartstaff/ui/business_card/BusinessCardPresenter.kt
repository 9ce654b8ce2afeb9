/*
 * Keeps one employee in a BehaviorRelay seeded at construction. Each time a view binds, it
 * subscribes so that the employee and its vCard text reach the view on the main thread. Because
 * the relay replays its latest value, a new subscription gets the current employee at once.
 */
package ru.zalvitia.smartstaff.ui.business_card

import app.mvp.BasePresenter
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.rxkotlin.addTo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel

class BusinessCardPresenter(employee: EmployeeNetworkModel) : BasePresenter<BusinessCardView>() {

    private val employeeSubject =
            BehaviorRelay.createDefault(employee)

    private fun subscribeColleagueSubject() {
        employeeSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { logError(this, it) }, onNext = { employee ->
                    view?.let { view ->
                        view.showEmployee(employee)
                        view.showQRCode(employee.toVCard())
                    }
                })
                .addTo(viewCompositeDisposable)
    }

    override fun bind(view: BusinessCardView) {
        super.bind(view)

        subscribeColleagueSubject()
    }
}
