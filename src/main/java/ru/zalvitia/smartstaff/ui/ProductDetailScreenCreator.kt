package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.product_detail.ProductDetailFragment

/**
 * productId and workflowUrl may be null and are forwarded unchanged.
 */
internal class ProductDetailScreenCreator(private val productId: String?, private val workflowUrl: String?) : Creator<u_2, Fragment> {
    override fun create(it: u_2): Fragment = ProductDetailFragment.newInstance(productId, workflowUrl)
}
