package ru.zalvitia.smartstaff.ui.calculator.main.shared

import ru.zalvitia.smartstaff.ui.product_detail.models.ProductDetailPresentationModel

/**
 * The product whose calculator is open, shared between the calculator screens. affectedMonth is
 * the month that a card change touched, kept for the forced update.
 */
data class CalculatorSharedModel(
    val product: ProductDetailPresentationModel,
    val logoUrl: String?,
    val googleStoreLogoUrl: String?,
    val affectedMonth: Int? = null,
)
