/*
 * Binds UiComponentAdapter's view holders directly, without a RecyclerView, inside a FrameLayout
 * that carries the app's base theme, and checks what a bound row shows and what a tap sends. Each
 * test submits a list, creates one holder for the first item's view type and binds it once or
 * more. Some tests bind the holder to another position to imitate a holder reused for a different
 * item. Binding twice must not duplicate the chip options, a switch must show its component's
 * value, and a reused row must answer taps only for the item bound last.
 */
package ru.zalvitia.smartstaff.ui.calculator.adapters

import android.app.Activity
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionPresentationModel.CalculatorActionBehaviour
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionPresentationModel.CalculatorActionMethod
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionPresentationModel.CalculatorActionType
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponent
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponentType
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponentValueType

@RunWith(AppTestRunner::class)
class UiComponentAdapterTest {

    @Test
    fun chipsRowBoundAgainShowsEachOptionOnce() {
        // A set-up activity supplies the context, and wrapping it in the base theme gives the
        // inflated Material views a theme to resolve their attributes from.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(ContextThemeWrapper(activity, R.style.AppBaseTheme))
        // A SINGLE_SELECT component with CHIPS appearance, Bonus as its value and two options,
        // Bonus and Overtime.
        val chips = CalculatorUiComponent("kind", CalculatorUiComponentType.SINGLE_SELECT, "Bonus",
            CalculatorUiComponentValueType.STRING, "Kind", null, emptyList(), null, null, listOf("Bonus", "Overtime"),
            CalculatorUiComponent.CalculatorUiComponentAppearance.CHIPS, null, true)
        val adapter = UiComponentAdapter().apply { submitList(listOf(chips)) }
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(0))

        // bound again, as a list update or a reused holder binds it
        adapter.bindViewHolder(holder, 0)
        adapter.bindViewHolder(holder, 0)
        // Two options give two children; a second bind that added chips without clearing the old
        // ones would leave four.
        assertEquals(2, (holder.itemView as ViewGroup).childCount)
    }

    /** A switch row whose CHANGE action carries the component's id as its url. */
    private fun switch(id: String, on: Boolean) = CalculatorUiComponent(id, CalculatorUiComponentType.CHECKBOX, on,
        CalculatorUiComponentValueType.BOOLEAN, id, null, listOf(CalculatorActionPresentationModel(CalculatorActionMethod.POST,
            CalculatorActionBehaviour.MAIN, id, CalculatorActionType.CHANGE, null)), null, null, null,
        CalculatorUiComponent.CalculatorUiComponentAppearance.SWITCH, null, true)

    @Test
    fun switchRowShowsItsComponentsState() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(ContextThemeWrapper(activity, R.style.AppBaseTheme))
        val adapter = UiComponentAdapter().apply { submitList(listOf(switch("remote", true))) }
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(0))

        adapter.bindViewHolder(holder, 0)
        // The component's value true must check the switch.
        assertTrue(holder.itemView.findViewById<SwitchMaterial>(R.id.switchView).isChecked)
    }

    @Test
    fun switchRowReusedForAnotherSwitchSendsOnlyItsOwnChangeWhenTapped() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(ContextThemeWrapper(activity, R.style.AppBaseTheme))
        val sent = mutableListOf<String>()
        // The callback records the url of each action it is sent, and each switch's CHANGE url is
        // its own id, so every recorded entry names the switch that sent it.
        val adapter = UiComponentAdapter({ sent += it.url }).apply { submitList(listOf(switch("remote", true), switch("night", false))) }
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(0))

        // the row of the first switch is reused for the second, which is off
        adapter.bindViewHolder(holder, 0)
        adapter.bindViewHolder(holder, 1)
        // Rebinding from the switch that is on to the one that is off must send nothing: setting
        // the checked state while binding is not a user's change.
        assertEquals(emptyList<String>(), sent)
        holder.itemView.performClick()
        // Exactly one entry, night, is expected; remote must not appear after the row has been
        // rebound to night.
        assertEquals(listOf("night"), sent)
    }

    @Test
    fun singleSelectRowReusedForAnAmountOpensNoPickerWhenTapped() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(ContextThemeWrapper(activity, R.style.AppBaseTheme))
        val clicked = mutableListOf<String>()
        // Builds a SINGLE_SELECT row with no options and no actions; the rows differ only in id,
        // value type and value.
        fun select(id: String, valueType: CalculatorUiComponentValueType, value: Any?) = CalculatorUiComponent(id,
            CalculatorUiComponentType.SINGLE_SELECT, value, valueType, id, null, emptyList(), null, null, null,
            CalculatorUiComponent.CalculatorUiComponentAppearance.NONE, null, true)
        // The click callback records component ids; the employee row has an OBJECT value, and the
        // bonus row a NUMBER value of 50000.
        val adapter = UiComponentAdapter(onUiComponentClicked = { clicked += it.id })
            .apply { submitList(listOf(select("employee", CalculatorUiComponentValueType.OBJECT, null), select("bonus", CalculatorUiComponentValueType.NUMBER, "50000"))) }
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(0))

        // the row of the employee picker is reused for an amount, which has no picker
        adapter.bindViewHolder(holder, 0)
        adapter.bindViewHolder(holder, 1)
        holder.itemView.performClick()
        // A tap on the row now bound to the NUMBER item must report nothing, neither bonus nor the
        // employee id from the first bind.
        assertEquals(emptyList<String>(), clicked)
    }
}
