package ru.zalvitia.smartstaff.interactors

import ru.zalvitia.smartstaff.data.api.model.product_detail.ProductDetailNetworkModel
import ru.zalvitia.smartstaff.data.api.model.product_detail.charts.ChartGeneralNetworkModel
import ru.zalvitia.smartstaff.repositories.product.ProductsRepository

class ProductsInteractor {
    /**
     * Charts whose type is not in SUPPORTED_CHART_TYPES are dropped here, keeping the order, so
     * callers never see them; none supported leaves an empty list.
     */
    suspend fun getProductDetail(productReference: String): ProductDetailNetworkModel {
        val productDetail = ProductsRepository.getProductDetail(productReference)

        // фильтруем графики так, чтобы отображались только поддерживаемые
        productDetail.charts = productDetail.charts
            .filter { ChartGeneralNetworkModel.SUPPORTED_CHART_TYPES.contains(it.type) }

        return productDetail
    }
}
