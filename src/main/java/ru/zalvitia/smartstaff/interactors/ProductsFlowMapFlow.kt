/*
 * A custom Flow that maps network product lists to Product lists by collecting upstream through a
 * ProductsFlowMapCollector built around the caller's collector.
 */
package ru.zalvitia.smartstaff.interactors

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.localdb.Product
import ru.zalvitia.smartstaff.data.api.model.ProductNetworkModel

class ProductsFlowMapFlow(
    private val upstream: Flow<List<ProductNetworkModel>>,
    private val mapper: Product.Companion
) : Flow<List<Product>> {
    override suspend fun collect(collector: FlowCollector<List<Product>>) {
        upstream.collect(ProductsFlowMapCollector(collector, mapper))
    }
}
