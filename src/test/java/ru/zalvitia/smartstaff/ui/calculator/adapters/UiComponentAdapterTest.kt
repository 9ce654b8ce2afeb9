package ru.zalvitia.smartstaff.ui.calculator.adapters

import android.app.Activity
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponent
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponentType
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponentValueType

@RunWith(AppTestRunner::class)
class UiComponentAdapterTest {

    @Test
    fun chipsRowBoundAgainShowsEachOptionOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(ContextThemeWrapper(activity, R.style.AppBaseTheme))
        val chips = CalculatorUiComponent("kind", CalculatorUiComponentType.SINGLE_SELECT, "Bonus",
            CalculatorUiComponentValueType.STRING, "Kind", null, emptyList(), null, null, listOf("Bonus", "Overtime"),
            CalculatorUiComponent.CalculatorUiComponentAppearance.CHIPS, null, true)
        val adapter = UiComponentAdapter().apply { submitList(listOf(chips)) }
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(0))

        // bound again, as a list update or a reused holder binds it
        adapter.bindViewHolder(holder, 0)
        adapter.bindViewHolder(holder, 0)
        assertEquals(2, (holder.itemView as ViewGroup).childCount)
    }
}
