/*
 * Shows a success message whose title and subtitle come from fragment arguments set by
 * newInstance. The Got it button and the back press both post the caller's extra bundle as a
 * fragment result under FRAGMENT_RESULT_KEY, then exit through the router. The main-screen link
 * resets the router without posting any result. The presenter carries no screen logic and is
 * created once.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.task_success

import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.core.os.bundleOf
import app.mvp.Presenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.utils.extensions.parcelableArgument
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.FragmentTaskSuccessBinding
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.model.SuccessDataPresentationModel

class TaskSuccessFragment : BaseFragment(layoutId = R.layout.fragment_task_success) {

    private lateinit var presenter: TaskSuccessPresenter

    /**
     * Defaults to null, and onViewCreated rejects null, so the fragment must be built through
     * newInstance.
     */
    private var argumentSuccessData by parcelableArgument<SuccessDataPresentationModel?>(key = "holidaySignData", defaultValue = null)

    private var argumentExtra by parcelableArgument<Bundle?>(key = "extra", defaultValue = null)

    private val binding by ViewBindingProperty(this, FragmentTaskSuccessBinding::bind)

    override fun attachPresenter() {
        // Creates the presenter only on the first attach, so later calls keep the same instance.
        if (!::presenter.isInitialized) {
            presenter = TaskSuccessPresenter()
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Throws IllegalArgumentException with this message when the data argument is absent.
            val successData = requireNotNull(argumentSuccessData) { "Holiday sign data was not provided" }
            tvTitle.text = successData.title
            tvDescription.text = successData.subtitle
            // Leaves without setting a fragment result, so a listener on FRAGMENT_RESULT_KEY is
            // not called.
            tvToMainScreen.setClickListenerWithFeedback { backToMainScreen() }
            gotItButton.setClickListenerWithFeedback { setResult() }
        }
    }

    /**
     * Returning true marks back as handled, so system back behaves like the Got it button.
     */
    override fun onBackPressed(): Boolean {
        setResult()
        return true
    }

    private fun backToMainScreen() {
        RouterHolder.router.resetTo()
    }

    private fun setResult() {
        // Passes the extra bundle back unchanged under FRAGMENT_RESULT_PARAM_EXTRA. It is null
        // when newInstance received null. The screen below gets it when it shows again.
        this.setFragmentResult(FRAGMENT_RESULT_KEY, bundleOf(FRAGMENT_RESULT_PARAM_EXTRA to argumentExtra))
        RouterHolder.router.exit()
    }

    companion object {
        const val FRAGMENT_RESULT_PARAM_EXTRA = "EXTRA"
        /**
         * Equals the class simple name, so listeners must register with this constant.
         */
        val FRAGMENT_RESULT_KEY: String = TaskSuccessFragment::class.java.simpleName

        fun newInstance(data: SuccessDataPresentationModel, extra: Bundle?): TaskSuccessFragment {
            return TaskSuccessFragment().apply {
                argumentSuccessData = data
                argumentExtra = extra
            }
        }
    }
}
