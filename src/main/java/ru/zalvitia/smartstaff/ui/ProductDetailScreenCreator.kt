/*
 * Builds the product detail fragment for a product id together with a workflow URL, both non-null
 * strings fixed when the creator is made.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.product_detail.ProductDetailFragment

internal class ProductDetailScreenCreator(private val productId: String, private val workflowUrl: String) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment = ProductDetailFragment.newInstance(productId, workflowUrl)
}
