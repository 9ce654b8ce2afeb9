/*
 * Checks that the intArgument and stringArgument delegates keep their value in the fragment's
 * arguments bundle under the given key. They also return the default while unset and accept only
 * one write.
 */
package ru.zalvitia.smartstaff.core.utils.delegates

import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.core.utils.extensions.intArgument
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument

@RunWith(AppTestRunner::class)
class FragmentArgumentDelegateTest {

    class ArgFragment : Fragment() {
        var count by intArgument(defaultValue = 7, key = "count")
        var userId by stringArgument("user_id", "")
    }

    @Test
    fun argumentDefaultsThenStoresOnceInTheBundle() {
        val fragment = ArgFragment()
        // The fragment has no arguments yet, so the getter falls back to the default; after the
        // setter runs, requireArguments finds a bundle holding the value.
        assertEquals(7, fragment.count)
        fragment.count = 3
        assertEquals(3, fragment.requireArguments().getInt("count"))
        assertEquals(3, fragment.count)
        assertThrows(IllegalStateException::class.java) { fragment.count = 4 }
    }

    @Test
    fun stringArgumentIsStoredUnderItsKey() {
        val fragment = ArgFragment()
        fragment.userId = "42"
        assertEquals("42", fragment.requireArguments().getString("user_id"))
    }
}
