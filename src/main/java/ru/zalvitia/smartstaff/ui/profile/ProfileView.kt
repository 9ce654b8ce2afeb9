package ru.zalvitia.smartstaff.ui.profile

import app.localdb.Product
import kotlinx.coroutines.flow.Flow
import presentation.PersonButtonPresentationModel
import presentation.UserEntity
import ru.zalvitia.smartstaff.core.customview.paging.LoadType
import ru.zalvitia.smartstaff.core.customview.paging.PagingConfig
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.common.PersonButtonsView
import ru.zalvitia.smartstaff.ui.profile.models.INewsItem
import ru.zalvitia.smartstaff.ui.profile.models.NewsFilters
import ru.zalvitia.smartstaff.ui.profile.models.NewsSorting

/**
 * Интерфейс для общения презентера с вью
 */
interface ProfileView : PresenterView, PersonButtonsView {

    /**
     * Состояние экрана
     */
    sealed class State {
        /**
         * Loading and LoadingAvatar are separate objects, so the view can tell a full load apart
         * from an avatar-only load.
         */
        object Loading : State()
        object LoadingAvatar : State()
        object Success : State()
        /**
         * Error is a class rather than an object, because each instance carries its own AppError.
         */
        class Error(val error: AppError) : State()
    }

    companion object {
        /**
         * These are plain Int codes rather than an enum. 0 is the any type and 1 is the
         * UNATHORIZED type.
         */
        const val TOAST_TYPE_ANY = 0
        const val TOAST_TYPE_UNATHORIZED = 1
    }

    fun onScreenOpened()

    fun generateViewId(): String

    /**
     * Отображает состояние экрана в соответствии с переданным аргументом
     *
     * @param state - состояние экрана
     */
    fun updateState(state: State, isNewYear: Boolean)

    fun setIsProfileRecyclerViewAnimationEnabled(isEnabled: Boolean)

    fun updateUser(user: UserEntity)

    fun changeNewsSearchVisibility(isVisible: Boolean)

    fun renderProfileButtons(personButtons: List<PersonButtonPresentationModel>)

    fun updateNews(news: List<INewsItem>, searchText: String, shouldScrollToTop: Boolean)

    fun updateNotificationsCount(count: Int)

    /** The menu state shown last; updateMenu replaces it. */
    var menuState: ProfileMenuState

    fun updateMenu(menuState: ProfileMenuState)

    fun updateArticleByPosition(position: Int)

    /**
     * Обновляет состояние загрузки новостей
     *
     * @param isActive - флаг загрузки
     */
    fun updateRefreshLayoutState(isActive: Boolean)

    fun showUpdateAvailable()

    /**
     * Показывает диалог выбора продукта
     */
    fun openChooseMyProductDialog(products: List<Product>)

    /**
     * Показывает диалог о вакцинации
     */
    fun openVaccinatedDialog(name: String, gender: String)

    fun showNewsFiltersDialog(filter: NewsFilters)

    fun showNewsSortingDialog(sort: NewsSorting)

    /**
     * Показывает диалог оценки приложения
     */
    fun showAppReviewDialog()

    /** Показываем попап с уведомлением об ошибке
     * @param error - ошибка
     */
    fun showSnackbar(error: AppError)

    fun checkNotificationPermission()

    /**
     * Returns a Flow of LoadType values built for the given pagingConfig.
     */
    fun getPagingListener(pagingConfig: PagingConfig): kotlinx.coroutines.flow.Flow<LoadType>
}
