/*
 * Loads product data from ProductsRepository and shapes it for callers. The product detail comes
 * back with its chart list cut down to the supported types. The products and product-summary flows
 * are each converted by the companion the caller passes in.
 */
package ru.zalvitia.smartstaff.interactors

import app.localdb.Product
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.zalvitia.smartstaff.data.api.model.product_detail.ProductDetailNetworkModel
import ru.zalvitia.smartstaff.data.api.model.product_detail.charts.ChartGeneralNetworkModel
import ru.zalvitia.smartstaff.repositories.product.ProductsRepository
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel

class ProductsInteractor {
    /**
     * Changes the fetched model's charts in place before returning it, and drops any chart whose
     * type is not in SUPPORTED_CHART_TYPES, so the list can end up empty.
     */
    suspend fun getProductDetail(productReference: String): ProductDetailNetworkModel {
        val productDetail = ProductsRepository.getProductDetail(productReference)

        // фильтруем графики так, чтобы отображались только поддерживаемые
        productDetail.charts = productDetail.charts
            .filter { ChartGeneralNetworkModel.SUPPORTED_CHART_TYPES.contains(it.type) }

        return productDetail
    }

    /** Maps the network products with the given companion's from. */
    fun getProductsFlow(mapper: Product.Companion): Flow<List<Product>> =
        ProductsRepository.getProductsFlow().map { mapper.from(it) }

    /**
     * Each summary value from the repository becomes one presentation model through the given
     * companion, in the same order.
     */
    fun getMyProductsSummary(
        mapper: WorkflowFormPresentationModel.Companion,
    ): Flow<WorkflowFormPresentationModel> =
        ProductsRepository.getProductsSummary().map { mapper.from(it) }
}
