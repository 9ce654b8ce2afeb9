/*
 * Shows MenuDialogFragment in a host fragment's child fragment manager, lays out its list by hand
 * and clicks the second row, then checks the callbacks the host receives. HostFragment implements
 * MenuActionListener and appends one string per callback, so the final list records both the
 * events and their order.
 */
package ru.zalvitia.smartstaff.core.ui.dialogs.menu

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R

@RunWith(AppTestRunner::class)
class MenuDialogFragmentTest {

    class HostActivity : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * Arrival order is kept, so comparing the whole list also checks that the click comes before
     * the dismiss.
     */
    class HostFragment : Fragment(), MenuDialogFragment.MenuActionListener {
        val events = mutableListOf<String>()

        override fun onMenuItemClick(confirmCode: Int, item: MenuItemPresentationModel<*>, extra: Bundle?) {
            events += "click $confirmCode ${item.id}"
        }

        override fun onMenuDismiss(confirmCode: Int) {
            events += "dismiss $confirmCode"
        }
    }

    @Test
    fun itemClickReachesTheParentBeforeTheDismiss() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val host = HostFragment()
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()

        val items = arrayListOf<MenuItemPresentationModel<*>>(
            MenuItemPresentationModel("copy", title = R.string.common_got_it),
            MenuItemPresentationModel("delete", title = R.string.common_retry),
        )
        // Using the host's child manager makes the host the dialog's parent; confirmCode 3 must
        // come back in both callbacks.
        val dialog = MenuDialogFragment.show(host.childFragmentManager, items, confirmCode = 3)
        host.childFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()

        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The RecyclerView creates no item views until it is measured and laid out; AT_MOST 1000
        // leaves room for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, 1000)
        assertEquals(2, list.childCount)

        // Child 1 is the "delete" item, so the expected event is "click 3 delete".
        list.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        host.childFragmentManager.executePendingTransactions()

        assertEquals(listOf("click 3 delete", "dismiss 3"), host.events)
    }
}
