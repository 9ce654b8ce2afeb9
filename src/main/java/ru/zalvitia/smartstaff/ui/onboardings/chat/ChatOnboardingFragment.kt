/*
 * Shows the chat onboarding as a bottom sheet whose button is handled by a presenter. The
 * presenter is created in onCreate, bound to this fragment in onResume and unbound in onPause, so
 * it talks to the view only while the sheet is resumed. A button tap is passed to the presenter,
 * which calls exit to dismiss the sheet.
 */
package ru.zalvitia.smartstaff.ui.onboardings.chat

import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BottomSheetFragment
import ru.zalvitia.smartstaff.databinding.FragmentOnboardingChatBinding
import java.util.UUID

class ChatOnboardingFragment :
    BottomSheetFragment(R.layout.fragment_onboarding_chat),
    ChatOnboardingView {

    private val binding by ViewBindingProperty(this, FragmentOnboardingChatBinding::bind)

    private lateinit var presenter: ChatOnboardingPresenter

    /**
     * Throws if called before attachPresenter, because the lateinit field is not yet set.
     */
    fun getPresenter(): ChatOnboardingPresenter {
        return presenter
    }

    /**
     * Creates the presenter only when none exists, so repeated calls keep the same instance.
     */
    fun attachPresenter() {
        if (!::presenter.isInitialized) {
            presenter = ChatOnboardingPresenter()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachPresenter()
    }

    override fun exit() {
        dismiss()
    }

    /**
     * Gives a fresh random UUID string on each call.
     */
    override fun generateViewId(): String = UUID.randomUUID().toString()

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
        binding.buttonTryService.setOnClickListener { presenter.onButtonClick() }
    }
}
