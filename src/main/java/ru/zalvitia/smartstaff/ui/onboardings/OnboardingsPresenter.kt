/*
 * Loads every onboarding once on each bind and caches it. Each query change rebuilds the shown
 * list from that cache, so searching makes no new loads. A tap sends an analytics click labelled
 * with the item's localized title and then opens the onboarding's screen through the shared
 * router.
 */
package ru.zalvitia.smartstaff.ui.onboardings

import app.mvp.BasePresenter
import app.navigation.RouterHolder
import app.onboarding.OnboardingEntity
import com.github.terrakok.cicerone.Screen
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.interactors.onboardings.OnboardingsInteractor
import ru.zalvitia.smartstaff.interactors.onboardings.models.OnboardingId
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.onboardings.models.OnboardingPresentationModel

/**
 * The "app features" list: every onboarding, filtered by the search query on its title; a tap
 * opens that onboarding.
 */
class OnboardingsPresenter : BasePresenter<OnboardingsView>() {

    /**
     * Empty until the load started in bind completes; a query typed before that shows an empty
     * list.
     */
    private var onboardings: List<OnboardingEntity> = emptyList()

    /**
     * The last query is kept, so the list reloaded on bind is filtered with it.
     */
    private var query: String = ""

    override fun bind(view: OnboardingsView) {
        super.bind(view)
        // The load is bound to viewScope, so a list that arrives after unbind is not shown.
        viewScope.launch {
            onboardings = OnboardingsInteractor.getOnboardings()
            showState()
        }
    }

    fun onQueryChanged(query: String) {
        this.query = query
        showState()
    }

    fun onItemClicked(model: OnboardingPresentationModel) {
        // The label is the title in the current locale, not the onboarding id.
        addAnalyticEvent(label = BasicApp.context.getString(model.titleResId))
        getScreen(model.onboardingId)?.let { RouterHolder.router.show(it) }
    }

    fun addAnalyticEvent(label: String) {
        AnalyticsManager.trackEvent(
            AnalyticsObject(module = "onboardings", type = "button", name = label, event = "click")
        )
    }

    private fun showState() {
        // Titles are matched case-insensitively after resolving their resources; an empty query
        // matches every title.
        val models = OnboardingPresentationModel.from(onboardings, query)
            .filter { BasicApp.context.getString(it.titleResId).contains(query, ignoreCase = true) }
        view?.showState(OnboardingsView.UiState(models))
    }

    companion object {
        /** The screen of an onboarding; dialog onboardings come back as dialog screens. */
        fun getScreen(onboardingId: OnboardingId): Screen? = when (onboardingId) {
            OnboardingId.SUDIR_AUTH -> Screens.SudirAuthScreen()
            OnboardingId.CALLER_ID -> Screens.CallerIdOnboardingScreen()
            OnboardingId.CHAT -> Screens.ChatOnboardingScreen()
            OnboardingId.ABOUT_APP -> Screens.AboutAppOnboardingScreen(
                BasicApp.context.getString(R.string.onboardings_about_app_title)
            )
        }
    }
}
