package ru.zalvitia.smartstaff.repositories

import app.localdb.DiscountDbModel
import reactive.single.e_2
import reactive.single.i_2
import reactive.single.u_2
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
    private fun getDiscountsFromDatabase(): i_2<List<DiscountDbModel>> {
        return discountsDao.getDiscounts()
    }

    /**
     * Получить список скидок из сети
     * @return новые скидки
     */
    private fun getDiscountsFromNetwork(): u_2<List<DiscountNetworkModel>> {
        // Called from getDiscounts, so each getDiscounts call builds a new request chain with a
        // fresh findApi() lookup.
        return findApi().getPartnerDiscounts()
    }

    /**
     * Загрузить новые скидки из сети, изменить структуру входных данных и сохранить в БД.
     */
    private fun getDiscountsFromServerAndSaveToDB(): u_2<List<DiscountDbModel>> =
        // после успешного преобразования результат сохраняется в БД
        io.reactivex.internal.operators.single.d_2(
            // преобразование сетевой модели в модель БД
            io.reactivex.internal.operators.single.f_2(getDiscountsFromNetwork()) { discounts: List<DiscountNetworkModel> ->
                DiscountDbModel.from(discounts)
            },
        ) {
            saveDiscountsToDatabase(it)
        }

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
    fun getDiscounts(): e_2<List<DiscountDbModel>> =
        // сначала данные из БД, затем из сети; подряд идущие одинаковые списки отсекаются
        io.reactivex.internal.operators.flowable.b_2(
            e_2.a(
                getDiscountsFromDatabase().f(),
                getDiscountsFromServerAndSaveToDB().g(),
            ),
        )
}
