/*
 * Serves product data to callers by combining a local product DAO with the network API that
 * findApi() returns. getProductById and getProducts emit what the database already holds first,
 * then load from the network, convert the network models to Product rows, write them back and emit
 * again. distinctUntilChanged drops the second emission when it equals the first. getProductDetail
 * goes to the network only and then overwrites the chart section with fixed sample charts.
 * getProductsFlow and getProductsSummary are network-only cold flows that nothing here caches. The
 * shared state is the productDao handle and the read-only action-item description map.
 */
package ru.zalvitia.smartstaff.repositories.product

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.ProductNetworkModel
import ru.zalvitia.smartstaff.data.api.model.product_detail.ProductDetailNetworkModel
import ru.zalvitia.smartstaff.data.api.model.product_detail.charts.ChartBarLineNetworkModel
import ru.zalvitia.smartstaff.data.api.model.product_detail.charts.ChartColumnNetworkModel
import ru.zalvitia.smartstaff.data.api.model.product_detail.charts.ChartColumnValue
import ru.zalvitia.smartstaff.data.api.model.product_detail.charts.ChartGeneralNetworkModel
import ru.zalvitia.smartstaff.data.api.model.product_detail.charts.YAxisBaseLineNetworkModel
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowFormNetworkModel
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.repositories.product.model.ProductRepositoryModel

import app.localdb.Product

/**
 * A singleton, so every caller shares the same DAO handle and description map; there is no
 * per-call state beyond what each flow builds.
 */
object ProductsRepository {

    private const val TAG = "ProductsRepository"
    /**
     * Resolved when the object is first accessed, because Kotlin initialises object properties on
     * first use. The database singleton must therefore be usable before any method here runs.
     */
    private val productDao = SmartStaffDatabase.database.productDao

    /**
     * Passed as the sortBy argument of the list request and as the second argument of
     * getMyProducts. It is a fixed query fragment, not a flag that getProducts(isMyProduct)
     * changes.
     */
    private const val SORT_BY_MY_PRODUCT = "isUserProduct[eq]=true"

    /**
     * Keys are short lowercase labels mapped to Russian explanatory texts. A lookup is an exact
     * string match, so a caller holding an upper-case or differently spelled label gets null
     * rather than a text.
     */
    private val actionItemDescriptions = mapOf(
        "баланс" to "Показывает свободный остаток денежных средств в месяц на оплату труда текущих или новых работников. " +
                "Другими словами  это лимит, который вы можете потратить на зп в месяц до конца года",
        "резерв" to "Остаток по году на дополнительные выплаты работникам. Из резерва платятся премии, больничные, " +
                "переработки, командировки и прочее",
        "гп" to "Годовой фонд по результатам работы за год",
        "кпэ" to "Остаток по году на выплату премий работникам, у которых установлены КПЭ"
    )

    // Fills the product detail with mock chart data
    private fun addChartsMockData(productDetail: ProductDetailNetworkModel): ProductDetailNetworkModel {
        // Assigns a new list to charts on the object that was passed in, so any server-sent charts
        // are discarded and the same instance is returned. The first chart is a line chart with
        // series ids "1" and "2". The second is a bar chart with ids "1" to "3". Each column value
        // refers to its series through that id. For example, January in the first chart puts
        // series 1 at 12,518,162 and series 2 at 12,029,610, both between the 12 and 13 million
        // baselines. October to December hold null values, leaving those months empty. In the bar
        // chart, series 3 appears only from April, and November has a null for series 2.
        productDetail.charts = listOf(
            ChartGeneralNetworkModel(
                title = "Исполнение бюджета",
                type = "line",
                charts = listOf(
                    ChartBarLineNetworkModel(
                        id = "1",
                        legendString = "Предельный фикс",
                        color = "ED4E52"
                    ),
                    ChartBarLineNetworkModel(
                        id = "2",
                        legendString = "Факт фикс",
                        color = "08A652",
                        hasGradient = true
                    )
                ),
                yAxisBaseLines = listOf(
                    YAxisBaseLineNetworkModel(
                        label = "12 млн.",
                        value = 12_000_000f.toInt()
                    ),
                    YAxisBaseLineNetworkModel(
                        label = "13 млн.",
                        value = 13_000_000f.toInt()
                    ),
                    YAxisBaseLineNetworkModel(
                        label = "14 млн.",
                        value = 14_000_000f.toInt()
                    ),
                    YAxisBaseLineNetworkModel(
                        label = "15 млн.",
                        value = 15_000_000f.toInt()
                    ),
                    YAxisBaseLineNetworkModel(
                        label = "16 млн.",
                        value = 16_000_000f.toInt()
                    ),
                    YAxisBaseLineNetworkModel(
                        label = "17 млн.",
                        value = 17_000_000f.toInt()
                    )
                ),
                columns = listOf(
                    ChartColumnNetworkModel(
                        label = "Янв",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = 12_518_162f
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = 12_029_610f
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Февр",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = 13_191_466f
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = 12_146_767f
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Март",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = 13_283_991f
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = 12_481_795f
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Апр",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = 13_701_635f
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = 12_813_542f
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Май",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = 14_109_951f
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = 13_888_357f
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Июнь",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = 15_735_535f
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = 13_997_347f
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Июль",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = 16_169_855f
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = 13_170_878f
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Авг",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = 14_407_301f
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = 12_139_476f
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Сент",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = 14_956_798f
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = 13_062_310f
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Окт",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = null
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = null
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Нояб",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = null
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = null
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Дек",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = null
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = null
                            )
                        )
                    ),

                    )

            ),
            ChartGeneralNetworkModel(
                title = "Численность сотрудников",
                type = "bar",
                charts = listOf(
                    ChartBarLineNetworkModel(
                        id = "1",
                        legendString = "Предельная численность",
                        color = "ED4E52"
                    ),
                    ChartBarLineNetworkModel(
                        id = "2",
                        legendString = "Количество сотрудников",
                        color = "08A652"
                    ),
                    ChartBarLineNetworkModel(
                        id = "3",
                        legendString = "Третий график",
                        color = "0000ff"
                    ),
                ),
                yAxisBaseLines = listOf(
                    YAxisBaseLineNetworkModel(
                        label = "80",
                        value = 80
                    ),
                    YAxisBaseLineNetworkModel(
                        label = "85",
                        value = 85
                    ),
                    YAxisBaseLineNetworkModel(
                        label = "90",
                        value = 90
                    ),
                    YAxisBaseLineNetworkModel(
                        label = "95",
                        value = 95
                    ),
                ),
                columns = listOf(
                    ChartColumnNetworkModel(
                        label = "Янв",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = 94f
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = 95f
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Февр",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = 94f
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = 84f
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Март",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = 94f
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = 85f
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Апр",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = 94f
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = 81f
                            ),
                            ChartColumnValue(
                                id = "3",
                                value = 85f
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Май",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = 94f
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = 91f
                            ),
                            ChartColumnValue(
                                id = "3",
                                value = 85f
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Июнь",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = 94f
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = 94f
                            ),
                            ChartColumnValue(
                                id = "3",
                                value = 85f
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Июль",
                        values = listOf(

                            ChartColumnValue(
                                id = "1",
                                value = 94f
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = 94f
                            ),
                            ChartColumnValue(
                                id = "3",
                                value = 85f
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Авг",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = 94f
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = 90f
                            ),
                            ChartColumnValue(
                                id = "3",
                                value = 85f
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Сент",
                        values = listOf(

                            ChartColumnValue(
                                id = "1",
                                value = 94f
                            ),

                            ChartColumnValue(
                                id = "2",
                                value = 94f
                            ),
                            ChartColumnValue(
                                id = "3",
                                value = 85f
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Окт",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = 94f
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = 94f
                            ),
                            ChartColumnValue(
                                id = "3",
                                value = 85f
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Нояб",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = 94f
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = null
                            ),
                            ChartColumnValue(
                                id = "3",
                                value = 85f
                            )
                        )
                    ),
                    ChartColumnNetworkModel(
                        label = "Дек",
                        values = listOf(
                            ChartColumnValue(
                                id = "1",
                                value = 94f
                            ),
                            ChartColumnValue(
                                id = "2",
                                value = 94f
                            ),
                            ChartColumnValue(
                                id = "3",
                                value = 85f
                            )
                        )
                    )

                )
            ),
        )
        // The caller's object is returned mutated, not copied, so anyone holding the earlier
        // reference also sees the sample charts.
        return productDetail
    }

    //##################################################################
    //region Public
    //##################################################################

    fun getProductById(id: String): Flow<ProductRepositoryModel> = flow {
        // The cached row goes out first so a collector can render at once. When no row exists,
        // this emits a default-constructed ProductRepositoryModel instead of skipping.
        emit(getProductFromDatabase(id))
        // Runs only after the cached value has been emitted, and collection resumes it, so the
        // network call happens inside the collector's coroutine. Any exception it throws ends the
        // flow after the cached emission.
        val productFromNetwork = getProductFromNetworkAndSaveToDB(id)
        // The same from conversion is used on the database row and on the network-derived Product.
        // This makes the two emissions comparable for distinctUntilChanged.
        val newRM = ProductRepositoryModel.from(productFromNetwork)
        // When this model equals the cached one, distinctUntilChanged suppresses it, so a
        // collector sees one value when cache and network agree.
        emit(newRM)
    }.distinctUntilChanged()

    /**
     * Returns the map instance itself. Callers receive the same read-only Map on every call.
     */
    fun getActionItemDescriptions() = actionItemDescriptions

    /**
     * Unlike the list methods, this reads and writes no database, so every call performs a network
     * request.
     */
    suspend fun getProductDetail(productId: String): ProductDetailNetworkModel {
        // The unwrapped response goes straight into addChartsMockData. Whatever chart data the
        // server supplied is therefore replaced before the caller sees it.
        return findApi().getProductDetail(productId).handleResponse().let { addChartsMockData(it) }
    }

    /**
     * Null asks for all products. True or false is passed to the DAO and the API as a filter. The
     * returned cold flow repeats the whole database-then-network sequence for each collector.
     */
    fun getProducts(isMyProduct: Boolean? = null): Flow<List<Product>> {
        return flow {
            // Reads the local table with the same filter that the network request will use. The
            // two emissions therefore describe the same subset.
            val products = getProductsFromDatabase(isMyProduct)
            // The cached list is emitted only when it is non-empty and every row has a non-empty
            // id. A table with even one id-less row is skipped entirely, so the collector waits
            // for the network result instead.
            if (products.isNotEmpty() && !products.any { it.id.isEmpty() }) emit(products)
            // The network result is always emitted, even when it is empty. distinctUntilChanged
            // drops it only when it equals the cached list just sent.
            emit(getProductsFromNetworkAndSaveToDB(isMyProduct))
        }.distinctUntilChanged()
    }

    /**
     * Wraps the raw response in a flow and unwraps it in map. handleResponse therefore runs inside
     * the flow, and its failure surfaces to the collector. Nothing is written to the database
     * here.
     */
    fun getProductsFlow(isMyProduct: Boolean? = null): Flow<List<ProductNetworkModel>> =
        flow { emit(getNetworkApi().getMyProducts(isMyProduct, SORT_BY_MY_PRODUCT)) }
            .map { it.handleResponse() }

    /**
     * Same wrap-then-unwrap pattern as getProductsFlow. Each collection triggers a fresh summary
     * request with no caching.
     */
    fun getProductsSummary(): Flow<WorkflowFormNetworkModel> =
        flow { emit(getNetworkApi().getMyProductsSummary()) }
            .map { it.handleResponse() }

    //endregion

    //##################################################################
    //region Internal
    //##################################################################
    private fun getNetworkApi() = findApi()

    /**
     * A missing row becomes a default ProductRepositoryModel rather than null. getProductById can
     * then emit unconditionally.
     */
    private suspend fun getProductFromDatabase(id: String): ProductRepositoryModel {
        // The null check covers only the DAO result. The conversion runs only for a row that
        // exists.
        return productDao.getProduct(id)?.let { ProductRepositoryModel.from(it) }
            ?: ProductRepositoryModel()
    }

    /**
     * Fetches the whole unfiltered list and picks one entry. Finding a single product costs a full
     * list request.
     */
    private suspend fun getProductFromNetworkAndSaveToDB(id: String): Product {
        // The list-level Product.from converts every network model, and firstOrNull keeps the
        // first one whose id matches. With no match the result falls back to Product(). Whichever
        // value results is handed to saveProductToDatabase before it is returned.
        return (getProductsFromNetwork().let { Product.from(it).firstOrNull { it.id == id } }
            ?: Product()).also { saveProductToDatabase(it) }
    }

    /**
     * Maps the nullable filter onto two DAO overloads. The caller never has to distinguish "all"
     * from "filtered".
     */
    private suspend fun getProductsFromDatabase(isMyProduct: Boolean?): List<Product> {
        // Null selects the unfiltered DAO query. Any non-null value, true or false, selects the
        // filtered overload with that value.
        val products = if (isMyProduct != null) productDao.getProducts(isMyProduct)
        else productDao.getProducts()
        // The list is returned as the DAO produced it, with no validation. Id checks are left to
        // the caller, as getProducts does.
        return products
    }

    /**
     * The default null means getProductFromNetworkAndSaveToDB always requests the full list.
     * getProductsFromNetworkAndSaveToDB forwards the caller's filter.
     */
    private suspend fun getProductsFromNetwork(isMyProduct: Boolean? = null): List<ProductNetworkModel> {
        // Both the filter and SORT_BY_MY_PRODUCT go into one request. The DAO filter in
        // getProductsFromDatabase only mirrors the first of these.
        return getNetworkApi().getProducts(
            isMyProduct = isMyProduct,
            sortBy = SORT_BY_MY_PRODUCT
        ).handleResponse()
    }

    /**
     * Converts the network list and writes it back, but only in the unfiltered case. A filtered
     * call returns fresh data without touching the table.
     */
    private suspend fun getProductsFromNetworkAndSaveToDB(
        isMyProduct: Boolean? = null,
    ): List<Product> {
        // Any failure in the request or in handleResponse propagates from here before anything is
        // converted or saved.
        val res = getProductsFromNetwork(isMyProduct)
        // Each network model is converted one by one. The saved list and the returned list are the
        // same list instance.
        return res.map { Product.from(it) }.also {
            // Only the full list is written back, so a filtered subset, for example only true
            // products, is never passed to updateProducts.
            if (isMyProduct == null) saveProductsToDatabase(it)
        }
    }

    //endregion

    //##################################################################
    //region DB
    //##################################################################
    private fun saveProductToDatabase(product: Product) {
        // Writes a single row. This is the path getProductById uses after picking its product from
        // the full network list.
        productDao.insert(product)
    }

    /**
     * Hands the whole converted list to the DAO in one call. It is reached only from the
     * unfiltered branch of getProductsFromNetworkAndSaveToDB.
     */
    private fun saveProductsToDatabase(products: List<Product>) {
        // Not declared suspend here. Which thread it runs on depends on the suspend caller that
        // invokes it.
        productDao.updateProducts(products)
    }

    //endregion

}
