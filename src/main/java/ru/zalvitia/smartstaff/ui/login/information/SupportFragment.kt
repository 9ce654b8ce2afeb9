/*
 * Shows the support screen: a toolbar, an email button, a version label, a support email and a
 * list of questions filled in by SupportPresenter. The presenter is created once in
 * attachPresenter, bound in onResume and unbound in onPause, so it is attached to this view only
 * between those two calls. An email button click goes to the presenter, which answers through
 * openMailBox. When the adapter reports an item index, the outer scroll view scrolls to that row.
 */
package ru.zalvitia.smartstaff.ui.login.information

import ru.zalvitia.smartstaff.core.ui.PresenterView
import app.mvp.Presenter
import android.os.Bundle
import android.view.View

import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.recyclerview.widget.LinearLayoutManager

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.utils.sendEmail
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.FragmentSupportBinding
import ru.zalvitia.smartstaff.ui.login.information.adapters.SupportAdapter
import ru.zalvitia.smartstaff.ui.login.information.models.SupportModel

/**
 * Фрагмент экрана "Информация"
 */
class SupportFragment : BaseFragment(layoutId = R.layout.fragment_support), SupportView {

    companion object {

        fun newInstance(): SupportFragment {
            return SupportFragment()
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    private lateinit var presenter: SupportPresenter
    private val binding: FragmentSupportBinding by ViewBindingProperty(this, FragmentSupportBinding::bind)

    // Прокручивает экран к выбранному элементу списка
    val adapter = SupportAdapter { index ->
        with(binding) {
            val containerY = rvSupport.y
            val itemY = rvSupport.getChildAt(index).y
            // The row's position in the scroll content is the list's y plus the child's y inside
            // the list; a list at 300 px with the child at 120 px scrolls to 420.
            val scrollTo = containerY + itemY
            scrollView.postDelayed(
                {
                    scrollView.smoothScrollTo(0, scrollTo.toInt())
                },
                100
            )
        }
    }

    override fun attachPresenter() {
        // Keeps the existing presenter if attachPresenter runs again on the same fragment
        // instance.
        if (!::presenter.isInitialized) {
            presenter = SupportPresenter()
        }
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarWithDefaults(binding.supportToolbar, true)

        with(binding) {
            emailDevelopersButton.setClickListenerWithFeedback {
                presenter.onEmailDevelopersButtonClicked()
            }
            appVersionTextView.text = "4.4.2876"

            with(rvSupport) {
                layoutManager = LinearLayoutManager(this@SupportFragment.context)
                // Inside with(rvSupport), a plain adapter would mean the RecyclerView's own
                // property, so the qualifier picks the fragment's SupportAdapter field.
                adapter = this@SupportFragment.adapter
            }
        }
    }

    // Открываем почтовое приложение
    override fun openMailBox(address: String) {
        sendEmail(requireContext(), address, null, null)
    }

    override fun renderQuestionsInfo(info: SupportModel) {
        with(binding) {
            tvSupportEmail.text = info.email
            adapter.setList(info.questions)
        }
    }

}
