/*
 * Shows a popup menu of items in a full-screen dialog and reports what the user picks to the
 * parent fragment. The companion show() stores every setting in fragment arguments, which survive
 * recreation, and then shows the dialog. Item decorators are the only setting held just in memory.
 * When the view is created, the list gets its dividers and items, and placement is left to
 * MenuPositionListener, which runs on container layout changes. Item clicks and every dismissal go
 * to the parent if it implements MenuActionListener. An optional overlay is drawn over the
 * activity's root view and cleared on dismiss.
 */
package ru.zalvitia.smartstaff.core.ui.dialogs.menu

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.PointF
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.resources3.Drawables
import app.resources3.Layouts
import app.resources3.Styles
import ru.zalvitia.smartstaff.databinding.DialogMenuBinding
import ru.zalvitia.smartstaff.databinding.ItemMenuBinding
import ru.zalvitia.smartstaff.core.delegates.SmartStaffListAdapterDelegate
import ru.zalvitia.smartstaff.core.ui.dialogs.BaseDialogFragment
import ru.zalvitia.smartstaff.core.ui.dialogs.showDialog
import ru.zalvitia.smartstaff.core.ui.itemdecoration.SectionDividerDecoration
import ru.zalvitia.smartstaff.core.utils.Paddings
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.showOverlay
import ru.zalvitia.smartstaff.core.utils.extensions.booleanArgument
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.intArgument
import ru.zalvitia.smartstaff.core.utils.extensions.parcelableArgument
import ru.zalvitia.smartstaff.core.utils.extensions.serializableArgument

class MenuDialogFragment<T> : BaseDialogFragment(Layouts.dialog_menu) {

    /* Config */

    var argItems by serializableArgument(
        arrayListOf<MenuItemPresentationModel<*>>(),
        "ITEMS"
    )

    /**
     * Stays LEFT unless show() gets a non-null gravity, because show() only overwrites arguments
     * whose parameters are non-null.
     */
    var argMenuGravity by serializableArgument(
        MenuGravity.LEFT,
        "MENU_GRAVITY"
    )

    /**
     * Defaults to BOTTOM when show() gets no vertical gravity.
     */
    internal var argMenuVerticalGravity by serializableArgument(
        MenuVerticalGravityRelativeToPosition.BOTTOM,
        "VERTICAL_GRAVITY"
    )

    var argContainerPaddings by parcelableArgument(
        Paddings(),
        "CONTAINER_PADDINGS"
    )

    /**
     * With no position given, this stays PointF(), which is (0, 0).
     */
    var argPosition by parcelableArgument(PointF(), "POSITION")

    /**
     * Handed back unchanged with each item click, so the caller can carry its own context through
     * the menu.
     */
    private var argExtra by parcelableArgument(
        Bundle(),
        "EXTRA"
    )

    /**
     * Passed to both listener callbacks so that a parent with several menus can tell them apart.
     * show() sets it to 0 by default.
     */
    private var argumentConfirmCode by intArgument(key = "confirm_code")

    /**
     * The same flag controls drawing the overlay in onViewCreated and clearing it in onDismiss.
     */
    var argOverlay by booleanArgument(
        key = "overlay",
        defaultValue = false
    )

    /**
     * Null means no custom decorators were given, and the default dividers are used.
     * Kept in memory only, so after the fragment is recreated the default dividers are used.
     */
    private var argItemDecorators: ArrayList<RecyclerView.ItemDecoration>? = null

    private val binding by ViewBindingProperty(this, DialogMenuBinding::bind)

    /**
     * Registers one view type, item_menu, for every MenuItemPresentationModel.
     */
    private val adapter by SmartStaffListAdapterDelegate<MenuItemPresentationModel<*>>()
        .apply {
            registerViewHolder(
                layoutRes = Layouts.item_menu,
                binder = ItemMenuBinding::bind,
                onBind = { itemBinding, model, _, _ -> with(itemBinding as ItemMenuBinding) {
                    val ctx = requireContext()

                    model.icon?.let { iconImageView.setImageResource(it) }
                    // Visibility is set in both branches because holders are reused: a null icon
                    // hides the view (gone) instead of keeping the previous item's image.
                    val icon = model.icon
                    if (icon != null) {
                        iconImageView.setImageResource(icon)
                        iconImageView.visibility = View.VISIBLE
                    } else iconImageView.gone()
                    // The filter is cleared when there is no tint, so a reused holder does not
                    // keep a tint from an earlier item.
                    model.iconTint?.let { iconImageView.setColorFilter(ctx.getColor(it)) }
                        ?: iconImageView.clearColorFilter()

                    // Title and text color are resource ids, resolved here through the fragment
                    // and the context.
                    titleTextView.text = getText(model.title)
                    titleTextView.setTextColor(ctx.getColor(model.textColor))

                    // The click is reported before dismiss(). The parent therefore gets
                    // onMenuItemClick first, then onMenuDismiss from onDismiss.
                    root.setClickListenerWithFeedback {
                        (parentFragment as? MenuActionListener)?.onMenuItemClick(
                            confirmCode = argumentConfirmCode,
                            item = model,
                            extra = argExtra
                        )
                        dismiss()
                    }
                } }
            )
        }

    /* Dialog */

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The popup animation style is applied to the dialog window before it is shown.
            window!!.attributes!!.windowAnimations = Styles.PopupAnimation
        }
    }

    /**
     * Runs on every dismissal, whether from an item click, a tap outside or back navigation, so
     * onMenuDismiss always follows any click callback.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (parentFragment as? MenuActionListener)?.onMenuDismiss(argumentConfirmCode)
        if (argOverlay) {
            (requireActivity().window.decorView.rootView as ViewGroup).overlay.clear()
        }
    }

    /* UI */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The root covers the full-screen dialog, so a tap outside the menu container closes the
        // menu.
        binding.root.setClickListenerWithFeedback { dismiss() }

        // The listener gets the fragment, the root view and the binding, so it can recompute the
        // menu's place on each layout of the container.
        binding.menuContainer.addOnLayoutChangeListener(
            MenuPositionListener(this, view, binding)
        )

        binding.recyclerView.apply {
            adapter = this@MenuDialogFragment.adapter
            // Without custom decorators, the default dividers are used
            argItemDecorators?.forEach { addItemDecoration(it) } ?: run {
                // Default dividers: plain ones after the first two items, wide ones before the last
                // two.
                arrayListOf(
                    SectionDividerDecoration(requireContext(), startSkip = 2),
                    SectionDividerDecoration(
                        context = requireContext(),
                        dividerRes = Drawables.divider_8dp,
                        endSkip = 2
                    )
                ).forEach { addItemDecoration(it) }
            }
        }

        // The items come from arguments, so the same list is shown again after recreation.
        adapter.submitList(argItems)

        if (argOverlay) {
            showOverlay(requireActivity().window.decorView.rootView as ViewGroup)
        }

    }

    /* Utils */

    companion object {

        /**
         * Only items, confirmCode and the full-screen flag are always written. Each nullable
         * parameter changes its argument only when it is non-null, so passing null keeps the
         * default.
         */
        fun show(
            fragmentManager: FragmentManager,
            items: ArrayList<MenuItemPresentationModel<*>>,
            itemDecorators: ArrayList<RecyclerView.ItemDecoration>? = null,
            confirmCode: Int = 0,
            position: PointF? = null,
            menuGravity: MenuGravity? = null,
            menuVerticalGravity: MenuVerticalGravityRelativeToPosition? = null,
            containerPaddings: Paddings? = null,
            doNotHideKeyboard: Boolean? = null,
            extra: Bundle? = null,
            overlay: Boolean? = null,
        ): MenuDialogFragment<Any?> {
            val dialog = MenuDialogFragment<Any?>().apply {
                argItems = items
                menuGravity?.let { argMenuGravity = it }
                menuVerticalGravity?.let { argMenuVerticalGravity = it }
                containerPaddings?.let { argContainerPaddings = it }
                position?.let { argPosition = it }
                doNotHideKeyboard?.let { argDoNotHideKeyboard = it }
                extra?.let { argExtra = it }
                // Always full-screen, which lets the root catch taps outside the menu.
                argIsFullScreenDialog = true
                itemDecorators?.let { argItemDecorators = it }
                argumentConfirmCode = confirmCode
                overlay?.let { argOverlay = it }
            }
            // Every menu uses this one fixed tag.
            dialog.showDialog(fragmentManager, "topic-menu-dialog-fragment-tag")
            return dialog
        }

        enum class MenuGravity { LEFT, RIGHT }
        enum class MenuVerticalGravityRelativeToPosition { TOP, CENTER, BOTTOM }

    }

    /**
     * The parent fragment implements this to get the menu's results; if it does not, clicks and
     * dismissals are simply not reported.
     */
    interface MenuActionListener {
        fun onMenuItemClick(
            confirmCode: Int,
            item: MenuItemPresentationModel<*>,
            extra: Bundle?
        )
        fun onMenuDismiss(confirmCode: Int)
    }

}
