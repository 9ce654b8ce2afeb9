/*
 * Builds a salary field on a fully set-up host activity and drives it through its plus, minus and
 * option buttons and its input. It checks what getSalaryToSubmit returns after a locale-grouped
 * amount is extended, and after clear in both amount and percent modes.
 */
package ru.zalvitia.smartstaff.ui.calculator.view

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.ui.ScreenHostActivity

/** The card amount's field reads the typed amount whatever the locale groups its digits with. */
@RunWith(AppTestRunner::class)
class SalaryFieldViewTest {

    @Test
    fun digitTypedAfterAGroupedAmountExtendsIt() {
        val field = SalaryFieldView(Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get())

        field.binding.btnPlus.performClick() // 1000, shown grouped: "1,000" in English
        // The result is 10005 only if the group separator in "1,000" is dropped before the digits
        // are read.
        field.binding.input.append("5")

        assertEquals(10005, field.getSalaryToSubmit())
    }

    @Test
    fun clearingStartsAnAmountAtZeroAndAShareAtTheWholeBaseSalary() {
        val field = SalaryFieldView(Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get())
        // The base salary is set first, so a cleared percent share resolves against 50000.
        field.baseSalary = 50000

        field.binding.btnPlus.performClick()
        field.clear()
        assertEquals(0, field.getSalaryToSubmit())

        field.binding.optionPercent.performClick()
        field.binding.btnMinus.performClick()
        field.clear()
        // After clear, a share means the whole base rather than zero, unlike a plain amount.
        assertEquals(50000, field.getSalaryToSubmit())
    }
}
