/*
 * Shows a calculator summary screen: month balance with its trend, GP, reserve and employee count
 * from adaptedCalculatorValues, a logo, and a list of cards. All data arrives through the
 * constructor. onViewCreated fills the views once and builds the cards adapter, and user actions
 * go to the optional clickListener. A refresh is driven from outside: onRefreshStarted shows
 * layoutLoading and hides both the empty-state container and the list,
 * onRefreshCompleted(isEmptyState) hides loading and picks which of the two to show, and
 * onRefreshCompleted(newCards) replaces the list contents. Views are looked up by id on each
 * access through the extension properties at the end of the file.
 */
package ru.zalvitia.smartstaff.ui.calculator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import kotlin.ExperimentalStdlibApi
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.calculator.adapters.CalculatorMainCardsAdapter
import ru.zalvitia.smartstaff.ui.calculator.main.CalculatorClickListener
import ru.zalvitia.smartstaff.ui.calculator.main.CalculatorView
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorCardPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorValuePresentationModel
import ru.zalvitia.smartstaff.ui.product_detail.models.Trending
import ru.zalvitia.smartstaff.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.utils.extensions.visible
import ru.zalvitia.smartstaff.utils.loadFromFirebaseStorage
import ru.zalvitia.smartstaff.utils.selectImageLoader

/**
 * Every constructor value has an empty default. In adaptedCalculatorValues each Triple holds the
 * shown text, an optional Trending whose icon is drawn beside the value, and an optional trend
 * text, which only MONTH_BALANCE reads.
 */
@ExperimentalStdlibApi
class CalculatorFragment(
    private val googleStoreLogoUrl: String = "",
    private val logoUrl: String = "",
    private val adaptedCalculatorValues: Map<CalculatorValuePresentationModel.CalculatorValueType, Triple<String, Trending?, String?>> = emptyMap(),
    private val calculatorCards: List<CalculatorCardPresentationModel> = emptyList(),
    private val date: String = "",
    private val clickListener: CalculatorClickListener? = null
) : Fragment(), CalculatorView, CalculatorRefreshConnector {

    /**
     * Created in onViewCreated and kept so onRefreshCompleted(newCards) can submit to it; while it
     * is still null, that call does nothing.
     */
    private var calculatorCardsAdapter: CalculatorMainCardsAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_calculator, container, false)
    }

    /**
     * The nullable accessors turn each step into a no-op when the fragment has no view.
     */
    override fun onRefreshStarted() {
        container?.gone()

        layoutLoading?.visible()

        cardsRecycler?.gone()
    }

    override fun onRefreshCompleted(newCards: List<CalculatorCardPresentationModel>) {
        // The scroll is placed in the callback passed with the list, so it runs only after the
        // adapter has taken the new cards.
        calculatorCardsAdapter?.submitList(newCards) {
            // lastIndex is -1 for an empty list, which equals NO_POSITION, so nothing scrolls;
            // with 3 cards it scrolls to position 2.
            if (newCards.lastIndex != RecyclerView.NO_POSITION)
                cardsRecycler?.scrollToPosition(newCards.lastIndex)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every listener call uses ?., so with no clickListener the clicks do nothing.
        btnAddCard.setClickListenerWithFeedback { clickListener?.onAddCardClick() }

        val red = ContextCompat.getColor(requireContext(), R.color.red)
        val green = ContextCompat.getColor(requireContext(), R.color.green)

        tvMonthBalance.apply {
            // A missing key sets null text, which shows as empty; the check below then finds no
            // first character and keeps the layout's color.
            text = adaptedCalculatorValues[CalculatorValuePresentationModel.CalculatorValueType.MONTH_BALANCE]?.first
        }
        // Only negative values are highlighted
        tvMonthBalance.takeIf { it.text.firstOrNull() == NEGATIVE }?.setTextColor(red)

        tvMonthBalanceTrending.apply {
            text = adaptedCalculatorValues[CalculatorValuePresentationModel.CalculatorValueType.MONTH_BALANCE]?.third

            // Null or empty trend text has no first character, so it turns green as well; only a
            // leading '-' turns red.
            if (tvMonthBalanceTrending.text.firstOrNull() != NEGATIVE) {
                setTextColor(green)
            }else{
                setTextColor(red)
            }

        }
        // The percent sign is added after the color check and only to non-empty text, e.g. "-3.2"
        // becomes a red "-3.2%", while an empty trend stays empty.
        if(tvMonthBalanceTrending.text.isNotEmpty()){
            tvMonthBalanceTrending.text = StringBuilder().append(tvMonthBalanceTrending.text).append(PERCENT).toString()
        }

        tvGP.apply {
            text = adaptedCalculatorValues[CalculatorValuePresentationModel.CalculatorValueType.GP]?.first
        }
        tvGP.takeIf { it.text.firstOrNull() == NEGATIVE }?.setTextColor(red)
        // The icon goes into the right-hand slot, with 0 meaning no drawable elsewhere; a null
        // Trending or icon leaves the drawables as laid out.
        adaptedCalculatorValues[CalculatorValuePresentationModel.CalculatorValueType.GP]?.second?.icon?.let {
            tvGP.setCompoundDrawablesWithIntrinsicBounds(0, 0, it, 0)
        }

        tvReserve.apply {
            text = adaptedCalculatorValues[CalculatorValuePresentationModel.CalculatorValueType.RESERVE]?.first
        }
        tvReserve.takeIf { it.text.firstOrNull() == NEGATIVE }?.setTextColor(red)
        adaptedCalculatorValues[CalculatorValuePresentationModel.CalculatorValueType.RESERVE]?.second?.icon?.let {
            tvReserve.setCompoundDrawablesWithIntrinsicBounds(0, 0, it, 0)
        }

        // Unlike the three values above, the employee count gets no red highlight.
        tvEmployees.apply {
            text =
                adaptedCalculatorValues[CalculatorValuePresentationModel.CalculatorValueType.EMPLOYEES_COUNT]?.first
        }
        adaptedCalculatorValues[CalculatorValuePresentationModel.CalculatorValueType.EMPLOYEES_COUNT]?.second?.icon?.let {
            tvEmployees.setCompoundDrawablesWithIntrinsicBounds(0, 0, it, 0)
        }


        // When both URLs are non-empty, both loads target imgLogo.
        googleStoreLogoUrl.takeIf { it.isNotEmpty() }?.let {
            imgLogo.loadFromFirebaseStorage(it)
        }

        logoUrl.takeIf { it.isNotEmpty() }?.let {
            val logoView = imgLogo
            // The request is built with the ImageView's own context and uses the ImageView as its
            // target.
            selectImageLoader().enqueue(
                ImageRequest.Builder(logoView.context)
                    .data(it)
                    .target(logoView)
                    .build()
            )
        }

        cardCalculatorMain.setClickListenerWithFeedback {
            // The fragment's date goes along with the click so the listener gets the same date as
            // card checks.
            clickListener?.onValuesClick(date = date)
        }

        // The adapter is created for an empty initial list too, so onRefreshCompleted(newCards) has
        // an adapter to submit to.
        if (calculatorCards.isEmpty()) {
            // Initial visibility follows the constructor list: empty shows the container,
            // otherwise the list; layoutLoading is left as the layout has it.
            cardsRecycler?.gone()
            container?.visible()
        } else {
            container?.gone()
            cardsRecycler?.visible()
        }
        // The layout manager is set before the adapter.
        cardsRecycler?.layoutManager = LinearLayoutManager(context)
        // The first lambda forwards card clicks; the trailing one receives a card id and checked
        // state and adds date before calling onCardCheck.
        calculatorCardsAdapter = CalculatorMainCardsAdapter(
            { clickListener?.onCardClick(it) }
        ) { cardId, isChecked ->
            clickListener?.onCardCheck(
                cardId = cardId,
                date = date,
                isChecked = isChecked
            )
        }.apply {
            submitList(calculatorCards)
        }
        cardsRecycler?.adapter = calculatorCardsAdapter

    }

    /**
     * Ends a refresh by hiding layoutLoading, then shows exactly one of container and
     * cardsRecycler, undoing the hiding done in onRefreshStarted.
     */
    override fun onRefreshCompleted(isEmptyState: Boolean) {
        layoutLoading?.gone()
        if (isEmptyState) {
            container?.visible(true)
            cardsRecycler?.gone(true)
        } else {
            container?.gone(true)
            cardsRecycler?.visible(true)
        }
    }


    companion object {
        /**
         * A shown value counts as negative only when its first character is this sign.
         */
        private const val PERCENT = '%'
        private const val NEGATIVE = '-'

        /**
         * Same as the constructor, except that clickListener is required.
         */
        fun newInstance(
            googleStoreLogoUrl: String,
            logoUrl: String,
            adaptedCalculatorValues: Map<CalculatorValuePresentationModel.CalculatorValueType, Triple<String, Trending?, String?>>,
            calculatorCards: List<CalculatorCardPresentationModel>,
            date: String,
            clickListener: CalculatorClickListener
        ): CalculatorFragment {
            return CalculatorFragment(
                googleStoreLogoUrl,
                logoUrl,
                adaptedCalculatorValues,
                calculatorCards,
                date,
                clickListener
            )
        }
    }

}

// Views of fragment_calculator, looked up by id (formerly kotlinx.android.synthetic accessors).
// The fragment is @ExperimentalStdlibApi, so these accessors opt in to it.
@OptIn(ExperimentalStdlibApi::class) private val CalculatorFragment.cardsRecycler: androidx.recyclerview.widget.RecyclerView? get() = view?.findViewById(R.id.cardsRecycler)
/**
 * Accessors typed non-null use requireView and throw IllegalStateException when there is no view;
 * the nullable ones return null instead, which the refresh callbacks depend on. Nothing is cached,
 * so each read calls findViewById again.
 */
@OptIn(ExperimentalStdlibApi::class) private val CalculatorFragment.tvMonthBalanceTrending: android.widget.TextView get() = requireView().findViewById(R.id.tvMonthBalanceTrending)
@OptIn(ExperimentalStdlibApi::class) private val CalculatorFragment.container: android.view.View? get() = view?.findViewById(R.id.container)
@OptIn(ExperimentalStdlibApi::class) private val CalculatorFragment.tvReserve: android.widget.TextView get() = requireView().findViewById(R.id.tvReserve)
@OptIn(ExperimentalStdlibApi::class) private val CalculatorFragment.tvGP: android.widget.TextView get() = requireView().findViewById(R.id.tvGP)
@OptIn(ExperimentalStdlibApi::class) private val CalculatorFragment.tvMonthBalance: android.widget.TextView get() = requireView().findViewById(R.id.tvMonthBalance)
@OptIn(ExperimentalStdlibApi::class) private val CalculatorFragment.tvEmployees: android.widget.TextView get() = requireView().findViewById(R.id.tvEmployees)
@OptIn(ExperimentalStdlibApi::class) private val CalculatorFragment.layoutLoading: android.view.View? get() = view?.findViewById(R.id.layoutLoading)
@OptIn(ExperimentalStdlibApi::class) private val CalculatorFragment.imgLogo: android.widget.ImageView get() = requireView().findViewById(R.id.imgLogo)
@OptIn(ExperimentalStdlibApi::class) private val CalculatorFragment.cardCalculatorMain: android.view.View get() = requireView().findViewById(R.id.cardCalculatorMain)
@OptIn(ExperimentalStdlibApi::class) private val CalculatorFragment.btnAddCard: android.view.View get() = requireView().findViewById(R.id.btnAddCard)
