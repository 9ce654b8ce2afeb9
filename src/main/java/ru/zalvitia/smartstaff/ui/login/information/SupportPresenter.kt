/*
 * Loads the support questions once, when the presenter is created, and keeps the latest result in
 * a state flow that any bound view can read. If loading throws, the default questions are stored
 * instead and the error is logged. Each bind starts a collector on the view scope that renders
 * every non-null model, so a view bound after loading finishes still gets the current questions.
 */
package ru.zalvitia.smartstaff.ui.login.information

import kotlinx.coroutines.flow.MutableStateFlow
import app.mvp.BasePresenter
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.SupportInteractor
import ru.zalvitia.smartstaff.repositories.SupportRepository
import ru.zalvitia.smartstaff.ui.login.information.models.SupportModel

class SupportPresenter : BasePresenter<SupportView>() {

    private val supportInteractor = SupportInteractor()
    /**
     * Null means nothing has loaded yet, and the collector skips it. The state flow hands its
     * current value to each new collector.
     */
    private val supportFlow = MutableStateFlow<SupportModel?>(null)

    init {
        // This init block must stay below the supportFlow declaration, because properties and init
        // blocks run in source order and the load writes to that flow.
        loadSupportQuestions()
    }

    private suspend fun collectSupportFlow() {
        supportFlow
            .filterNotNull()
            .collect { info ->
                view?.renderQuestionsInfo(info)
            }
    }

    // При ошибке загрузки показываем вопросы по умолчанию
    private fun loadSupportQuestions() {
        // The repository is called inside the flow builder, so an exception it throws reaches the
        // catch below.
        flow { emit(SupportRepository.getQuestions()) }
            .onEach { supportFlow.emit(it) }
            .catch {
                supportFlow.emit(SupportRepository.getDefaultQuestions())
                this@SupportPresenter.logError(it)
            }
            .launchIn(dataScope)
    }

    fun onEmailDevelopersButtonClicked() {
        view?.openMailBox(SUPPORT_EMAIL)
    }

    override fun bind(view: SupportView) {
        super.bind(view)
        // Every bind launches a new collector, which renders the stored model at once if one has
        // loaded.
        viewScope.launch { collectSupportFlow() }
    }

    companion object {
        const val SUPPORT_EMAIL = "supportmobile@mail.example"
    }



}
