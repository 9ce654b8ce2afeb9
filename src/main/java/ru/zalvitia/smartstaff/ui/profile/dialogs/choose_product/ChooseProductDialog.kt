/*
 * Shows a bottom sheet that lists the products handed to show() and reports the one the user taps.
 * The list lives only in a field set before the sheet is shown, not in the fragment arguments, and
 * retainInstance keeps this instance across configuration changes. onAttach picks up the parent
 * fragment as the listener. onViewCreated builds the adapter around onProductChosen, fills it and
 * prints the count. A tap goes from the adapter to onProductChosen, which notifies the listener
 * and then dismisses the sheet.
 */
package ru.zalvitia.smartstaff.ui.profile.dialogs.choose_product

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import ru.zalvitia.smartstaff.databinding.BottomDialogChooseProductBinding
import app.localdb.Product
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BottomSheetFragment
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.ui.dialogs.showDialog
import ru.zalvitia.smartstaff.core.utils.extensions.attachRecyclerElevation
import ru.zalvitia.smartstaff.ui.profile.dialogs.choose_product.adapters.ProductsRecyclerAdapter

class ChooseProductDialog : BottomSheetFragment(R.layout.bottom_dialog_choose_product) {


    // ------------------------ ФАБРИКА

    companion object {
        private const val TAG = "ChooseProductDialog"

        /**
         * Builds the dialog, shows it under TAG and returns it so the caller can keep a handle to
         * it.
         */
        fun show(fragmentManager: FragmentManager, products: List<Product>): ChooseProductDialog {
            val dialog = ChooseProductDialog.newInstance(products)
            dialog.showDialog(fragmentManager, TAG)
            return dialog
        }

        /**
         * Products are written straight into the field, so newInstance must run before the view is
         * created for the list to be non-empty.
         */
        private fun newInstance(products: List<Product>) = ChooseProductDialog().apply {
            this.products = products
        }
    }

    // ------------------------ СПРАВОЧНИКИ

    private var products: List<Product> = emptyList()

    // ------------------------ ЗАВИСИМОСТИ

    private var itemClickListener: ChooseProductDialogListener? = null

    // ------------------------ ПОЛЯ И СВОЙСТВА

    private val binding by ViewBindingProperty(this, BottomDialogChooseProductBinding::bind)

    /**
     * The cast only works after setupProductsList has installed the adapter, and reading binding
     * needs a live view.
     */
    private val productsRecyclerAdapter: ProductsRecyclerAdapter
        get() = binding.recyclerProducts.adapter as ProductsRecyclerAdapter

    /**
     * The listener is told first and the sheet is dismissed afterwards. With no listener, a tap
     * only closes the sheet.
     */
    internal fun onProductChosen(product: Product) {
        itemClickListener?.onProductChosen(product)
        dismiss()
    }

    // ------------------------ ЖИЗНЕННЫЙ ЦИКЛ

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Only the parent fragment is checked, so an activity host is never wired up and the
        // listener stays null.
        if (parentFragment is ChooseProductDialogListener) {
            itemClickListener = parentFragment as ChooseProductDialogListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the products field alive across rotation, because it is not stored in
        // savedInstanceState.
        retainInstance = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupProductsList()

        setMyProductsCount()
    }

    // ------------------------ ПРОЦЕДУРЫ И ФУНКЦИИ

    private fun setupProductsList() {
        binding.recyclerProducts.apply {
            // Подготавливаем адаптер реестра
            adapter = ProductsRecyclerAdapter(::onProductChosen)

            // Подключаем к реестру layout-manager
            layoutManager = LinearLayoutManager(this@ChooseProductDialog.context)

            // Подключаем отрисовщик теней у хедера
            binding.headerLayout.attachRecyclerElevation(this)
        }

        // Кидаем в реестр данные
        productsRecyclerAdapter.setProducts(products)
    }

    /**
     * The count shows the full list size, for example "3" for three products. An empty list shows
     * "0".
     */
    private fun setMyProductsCount() {
        binding.productsCountTextView.text = products.size.toString()
    }

    // ------------------------ ИНТЕРФЕЙСЫ

    interface ChooseProductDialogListener {
        /**
         * The parent fragment implements this to receive the tapped product.
         */
        fun onProductChosen(product: Product)
    }

}
