package ru.zalvitia.smartstaff.repositories

import app.localdb.DiscountDbModel
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.DiscountNetworkModel
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase

object DiscountsRepository {
    /**
     * Read once, on first access to this object.
     */
    private val discountsDao = SmartStaffDatabase.database.discountsDao

    /**
     * Получить скидки из БД
     * @return результат запроса в БД
     */
    private fun getDiscountsFromDatabase(): Maybe<List<DiscountDbModel>> {
        return discountsDao.getDiscounts()
    }

    /**
     * Получить список скидок из сети
     * @return новые скидки
     */
    private fun getDiscountsFromNetwork(): Single<List<DiscountNetworkModel>> {
        // Called from getDiscounts, so each getDiscounts call builds a new request chain with a
        // fresh findApi() lookup.
        return findApi().getPartnerDiscounts()
    }

    /**
     * Загрузить новые скидки из сети, изменить структуру входных данных и сохранить в БД.
     */
    private fun getDiscountsFromServerAndSaveToDB(): Single<List<DiscountDbModel>> =
        // после успешного преобразования результат сохраняется в БД
        getDiscountsFromNetwork()
            // преобразование сетевой модели в модель БД
            .map { discounts: List<DiscountNetworkModel> -> DiscountDbModel.from(discounts) }
            .doOnSuccess { saveDiscountsToDatabase(it) }

    /**
     * Сохранить в БД
     */
    internal fun saveDiscountsToDatabase(news: List<DiscountDbModel>) {
        // Internal, so other code in the module can store discounts without the network load; the
        // list goes to the DAO unchanged.
        discountsDao.updateDiscounts(news)
    }

    /**
     * Источник данных. Объединяет данные из БД и сети.
     */
    fun getDiscounts(): Flowable<List<DiscountDbModel>> =
        // сначала данные из БД, затем из сети; подряд идущие одинаковые списки отсекаются
        Flowable.concat(
            getDiscountsFromDatabase().toFlowable(),
            getDiscountsFromServerAndSaveToDB().toFlowable(),
        ).distinctUntilChanged()
}
