/*
 * Opens the income card editing screen through its route, in a host activity that already shares a
 * product, and waits for the card's form to load from the mock server. The form is requested on a
 * path built from the product, calculator and card ids. A new amount is published through
 * CatalogSelectionSharedViewModel while the card is only started, and is taken up when the card
 * resumes. Saving must then post the amount under its field id and issue a Back command.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.card_editing

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Back
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.findTextView
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.calculator.cards.catalog.shared.CatalogSelectionSharedViewModel
import ru.zalvitia.smartstaff.ui.calculator.main.CalculatorSharedViewModel
import ru.zalvitia.smartstaff.ui.calculator.main.shared.CalculatorSharedModel
import ru.zalvitia.smartstaff.ui.product_detail.models.ProductDetailPresentationModel
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.ScreenHostActivity

/** An income card opened for editing through its route, as a card on the board opens it, given a new amount, then saved. */
@OptIn(ExperimentalStdlibApi::class)
@RunWith(AppTestRunner::class)
class CalculatorCardEditingFragmentTest {

    @get:Rule
    val server = MockWebServer()

    @After
    fun tearDown() = RouterHolder.routerState.removeNavigator()

    @Test(timeout = 60_000)
    fun cardFormIsShownAndSavingSendsItsValuesAndGoesBack() {
        useLocalApi(server)
        server.answer("""{"body":[{"headerComponent":{"expanded":true,"isExpandable":false,"actions":[]},
            "direction":"vertical","components":[{"id":"sum","type":"TaxSummField","valueType":"Number","value":5000.0,
            "title":"Amount","visible":true,"enabled":true,"formatter":{"baseValue":5000.0}},{"id":"save","type":"Button","title":"Save","visible":true,
            "enabled":true,"actions":[{"method":"POST","url":"v6/cards/submit","type":"submitCalculatorCard"}]}]}]}""")
        // The second queued answer serves the save request, which follows the form load.
        server.answer("""{"image":{"url":"","assetName":"ic_24_wallet"},"isSelected":true,"subtitle":"10 000",
            "title":"Bonus","date":"2024-03-01T00:00:00","id":"card1"}""")
        val commands = recordRoutes()
        val activity = Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get()
        // The product is shared in the activity-scoped model before the fragment is added, as the
        // product screen does; its id p1 appears in the form path.
        val shared = ViewModelProvider(activity)[CalculatorSharedViewModel::class.java]
        shared.shareCalculator(CalculatorSharedModel(
            ProductDetailPresentationModel("p1", "Budget", "Budget fund", null, "", null), null, null))
        val manager = activity.supportFragmentManager
        val fragment = Screens.CalculatorCardEditingScreen("calc1", "card1", 2, 2024).createFragment(manager.fragmentFactory)
        // commitNow adds the fragment at once, so its view exists for the lookups below.
        manager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()

        val save = awaitOnMain { view.findTextView("Save") }
        assertEquals("/v6/products/p1/calculators/calc1/cards/card1/form", server.takeRequest().path)
        assertTrue(view.findTextView("Редактирование карточки") != null)
        assertTrue(view.findTextView("Amount") != null)

        // The amount screen, opened over the card, gives a new amount; the card is resumed with it.
        manager.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.STARTED).commitNow()
        ViewModelProvider(activity)[CatalogSelectionSharedViewModel::class.java].shareSelection(false to 7000)
        manager.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitNow()
        // The presenter's changes map holds an entry for sum once the resumed card has applied the
        // new amount.
        awaitOnMain { (fragment as CalculatorCardEditingFragment).presenter.changes["sum"] }

        // The Save text sits inside the button; walking up its parents finds the view with id
        // buttonView, which takes the click.
        generateSequence(save as View) { it.parent as? View }.first { it.id == R.id.buttonView }.performClick()
        awaitOnMain { commands.firstOrNull { it is Back } }
        val post = server.takeRequest()
        assertEquals("POST", post.method)
        assertEquals("/v6/cards/submit", post.path)
        // The selected 7000 is sent as the number 7000.0 under the field id sum.
        assertEquals("""[{"id":"sum","value":7000.0}]""", post.body.readUtf8())
    }
}
