/*
 * Runs the portal search screen. Typed text from the view is trimmed, debounced and matched
 * against the server portal list. Each result updates two relays, one holding the portal list and
 * one holding an integer screen state, and both are forwarded to the view on the main thread.
 * Every subscription goes into viewCompositeDisposable. Choosing a portal saves its URL, loads the
 * authorization URLs, stores the logout URL and opens the credentials screen.
 */
package ru.zalvitia.smartstaff.ui.login.search_portals

import android.net.Uri
import com.google.firebase.messaging.MessagingAnalytics
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.CompletableSource
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.common.domain.interactors.portals.PortalsInteractor
import app.common.domain.interactors.portals.PortalsQueryFilter
import app.navigation.RouterHolder as AppRouterHolder
import ru.zalvitia.smartstaff.interactors.AccountInteractor
import ru.zalvitia.smartstaff.repositories.AccountRepository
import ru.zalvitia.smartstaff.repositories.TokenAuthRepository
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.common.BasePresenter
import ru.zalvitia.smartstaff.data.portals.model.Portal

class SearchPortalsPresenter : BasePresenter<SearchPortalsView>() {
    /**
     * BehaviorRelay replays its latest value to each new subscriber, so a freshly bound view gets
     * the content state at once.
     */
    val stateSubject: BehaviorRelay<Int> = BehaviorRelay.createDefault(SearchPortalsView.SEARCH_PORTALS_CONTENT_STATE)
    val router = AppRouterHolder.router

    private val portalsInteractor = PortalsInteractor()
    private val accountInteractor = AccountInteractor()
    /**
     * Created without a default, so the view receives no list until the first search result
     * arrives.
     */
    private val portalsSubject = BehaviorRelay.create<List<Portal>>()

    /**
     * Pairs the filtered list with its query, so the subscriber can tell a blank query apart from
     * a query with no matches.
     */
    private fun launchSearchPortals(query: String): Flowable<PortalsSearchResult> {
        return PortalsRepository.getServerList()
                .map(PortalsQueryFilter(query))
                .map { PortalsSearchResult(query, it) }
    }

    private fun subscribePortals() {
        val subscriber = portalsSubject
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { MessagingAnalytics.K1(this, it) },
                        onNext = {
                            view?.updatePortals(it)
                        })

        viewCompositeDisposable.add(subscriber)
    }

    private fun subscribeSearchViewTextChangedFlowable() {
        // Returns without subscribing when no view is attached, so it must run after super.bind.
        val view = view ?: return
        // Text must stay unchanged for 200 ms before a search starts. Because of trim and
        // distinctUntilChanged, "abc " typed after "abc" starts no new search. switchMap drops an
        // older search once a newer query arrives.
        viewCompositeDisposable.add(
                view.searchViewTextChangedFlowable
                        .subscribeOn(Schedulers.io())
                        .debounce(200, TimeUnit.MILLISECONDS)
                        .map { it.trim() }
                        .distinctUntilChanged()
                        .switchMap { launchSearchPortals(it) }
                        .subscribeBy(
                                onError = { MessagingAnalytics.K1(this, it) }, onNext = { result ->
                            result.let { (query, searchResult) ->
                                if (query.isNotBlank() && searchResult.isEmpty()) {
                                    // For example, "xyz" with no matches gives the empty state,
                                    // while a blank query with an empty list keeps the content
                                    // state.
                                    stateSubject.accept(SearchPortalsView.SEARCH_PORTALS_EMPTY_STATE)
                                } else {
                                    stateSubject.accept(SearchPortalsView.SEARCH_PORTALS_CONTENT_STATE)
                                }

                                // Even an empty list is pushed, so the view replaces any earlier
                                // results.
                                portalsSubject.accept(searchResult)
                            }
                        }
                        ))
    }

    private fun subscribeState() {
        val subscriber = stateSubject
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { MessagingAnalytics.K1(this, it) },
                        onNext = {
                            view?.updateState(it)
                        })

        viewCompositeDisposable.add(subscriber)
    }

    fun onCloseScreen() {
        router.exit()
    }

    fun onPortalSelected(portalUrl: String) {
        val subscriber = PortalsRepository
                .setAcceptedPortalUrl(portalUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Authorization URLs are requested once the accepted portal URL is saved
                .andThen(CompletableSource {
                    // This request is subscribed on its own and added to viewCompositeDisposable,
                    // so it is disposed together with the view's other subscriptions. On failure
                    // the empty state is shown.
                    val authSubscriber = AccountRepository.getAuthorizationUrls()
                            .doOnSuccess { urls -> TokenAuthRepository.saveUrlForLogout(urls.oAuth.logoutURL) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe {
                                // Shows the loading state as soon as the request is subscribed,
                                // before any response arrives.
                                stateSubject.accept(SearchPortalsView.LOGIN_PORTAL_STATE_SUDIR_LOGIN_AVAILABILITY_IMPLICIT_LOADING)
                            }
                            .subscribeBy(onError = {
                                stateSubject.accept(SearchPortalsView.SEARCH_PORTALS_EMPTY_STATE)
                                MessagingAnalytics.K1(this, it)
                            }, onSuccess = {
                                val implicitLoginUri = if (it.oAuth.enabled) {
                                    // The login URL is parsed only when OAuth is enabled.
                                    // Otherwise null is passed to LoginCredentialsScreen.
                                    Uri.parse(it.oAuth.loginURL)
                                } else {
                                    null
                                }

                                stateSubject.accept(SearchPortalsView.SEARCH_PORTALS_CONTENT_STATE)
                                router.navigateTo(Screens.LoginCredentialsScreen(true, implicitLoginUri))
                            })

                    viewCompositeDisposable.add(authSubscriber)
                })
                .subscribe()

        viewCompositeDisposable.add(subscriber)
    }


    override fun bind(view: SearchPortalsView) {
        super.bind(view)

        // Needs the view that super.bind provides, because subscribeSearchViewTextChangedFlowable
        // skips the subscription when no view is set.
        subscribeSearchViewTextChangedFlowable()
        subscribePortals()
        subscribeState()
    }
}
