/*
 * Feeds a board view with one column per month of calculator data, each showing a header card of
 * monthly figures, a list of selectable cards or empty placeholders, and a blank footer. The board
 * asks for counts, then fetches each header or item through the create*Object methods and hands
 * that object back to the matching create*View method to build its view. The shared columns list
 * is the same list passed in as data, so getCardAt and the board read the same entries. Taps on
 * the month buttons, the header card and item checkboxes go to the constructor callbacks and the
 * pager connector, keyed by the column's date string.
 */
package ru.zalvitia.smartstaff.ui.calculator.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import ru.zalvitia.smartstaff.databinding.ItemCalculatorCardBinding
import ru.zalvitia.smartstaff.databinding.LayoutCalculatorCardBinding
import coil.request.ImageRequest
import com.google.android.material.card.MaterialCardView
import androidx.core.content.ContextCompat
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.boardview.BoardAdapter
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.calculator.main.CalculatorPagerConnector
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorCardPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorValuePresentationModel
import ru.zalvitia.smartstaff.ui.calculator.main.model.IBoardDisplayable
import ru.zalvitia.smartstaff.ui.calculator.utils.CalculatorUtils
import ru.zalvitia.smartstaff.ui.product_detail.models.Trending
import ru.zalvitia.smartstaff.utils.loadFromFirebaseStorage
import ru.zalvitia.smartstaff.utils.selectImageLoader

/**
 * dates is read by column position for every column, so it needs at least as many entries as data;
 * empty logo URLs leave the bundled cloud icon in place.
 */
class CalculatorBoardAdapter(
    context: Context?,
    val data: ArrayList<CardColumn>,
    val dates: List<String>,
    val pagerConnector: CalculatorPagerConnector,
    val googleLogoUrl: String?,
    val logoUrl: String?,
    val onFurtherMonthNavigate: () -> Unit,
    val onPreviousMonthNavigate: () -> Unit,
    val onCalendarNavigate: (monthIndex: Int) -> Unit
) : BoardAdapter(context) {
    /**
     * A leading minus marks a formatted value as negative, and the percent sign is appended to the
     * trend text.
     */
    companion object {
        const val NEGATIVE = '-'
        const val PERCENT = '%'
    }

    init {
        // The base class works only through columns, and CardColumn extends BoardAdapter.Column,
        // so the cast keeps the same list rather than copying it.
        this.columns = data as ArrayList<BoardAdapter.Column>
    }

    override fun getColumnCount(): Int {
        return columns.size
    }

    override fun getItemCount(column_position: Int): Int {
        return columns[column_position].objects.size
    }

    override fun maxItemCount(column_position: Int): Int {
        return columns.size
    }

    override fun isColumnLocked(column_position: Int): Boolean {
        return true
    }

    // A column is locked when it holds nothing but empty placeholders
    override fun isItemLocked(column_position: Int): Boolean {
        return columns[column_position].objects.all { it is IBoardDisplayable.EmptyBoard }
    }

    override fun createHeaderView(context: Context, header_object: Any, column_position: Int): View {
        val card = LayoutInflater.from(context).let {
            LayoutCalculatorCardBinding.inflate(it, null, false)
        }
        card.run {
            // The clickable card is the first child of the root layout
            val v = root.getChildAt(0) as MaterialCardView

            // Every header carries its own navigation buttons; the previous and next callbacks
            // take no index, while tapping the month name passes this column's position.
            btnFurtherMonth.setClickListenerWithFeedback { onFurtherMonthNavigate() }
            tvMonth.setClickListenerWithFeedback { onCalendarNavigate(column_position) }
            btnPreviousMonth.setClickListenerWithFeedback { onPreviousMonthNavigate() }

            // Each Triple holds the formatted value, an optional trend whose icon is drawn at the
            // end of the text, and a trend percentage that only the month balance uses.
            header_object as Map<CalculatorValuePresentationModel.CalculatorValueType, Triple<String, Trending?, String>>

            val redColor = ContextCompat.getColor(context, R.color.red)
            val greenColor = ContextCompat.getColor(context, R.color.green)

            // The month name array needs an entry for every column position; position 2, for
            // example, picks its third entry, lowercased, which createCardTitle combines with the
            // layout's existing title text.
            tvMonthBalanceTitle.text = CalculatorUtils.createCardTitle(
                tvMonthBalanceTitle.text.toString(),
                v.resources.getStringArray(R.array.months_full_uppercase)[column_position].lowercase()
            )

            tvMonthBalance.text = header_object[CalculatorValuePresentationModel.CalculatorValueType.MONTH_BALANCE]?.first
            // A missing value leaves the text empty, so firstOrNull gives null and the default
            // colour stays; only a leading minus turns the figure red.
            if (tvMonthBalance.text.firstOrNull() == NEGATIVE)
                tvMonthBalance.setTextColor(redColor)

            tvMonthBalanceTrending.text = header_object[CalculatorValuePresentationModel.CalculatorValueType.MONTH_BALANCE]?.third
            // The trend is green unless it starts with a minus, so an empty trend also gets green
            // but shows nothing.
            if (tvMonthBalanceTrending.text.firstOrNull() != NEGATIVE) {
                tvMonthBalanceTrending.setTextColor(greenColor)
            } else {
                tvMonthBalanceTrending.setTextColor(redColor)
            }
            // The suffix is added after the colour check and only to non-empty text, so "-3.5"
            // shows red as "-3.5%" while an empty value stays empty.
            if (tvMonthBalanceTrending.text.isNotEmpty())
                tvMonthBalanceTrending.text = "${tvMonthBalanceTrending.text}$PERCENT"

            tvGP.text = header_object[CalculatorValuePresentationModel.CalculatorValueType.GP]?.first
            if (tvGP.text.firstOrNull() == NEGATIVE)
                tvGP.setTextColor(redColor)
            header_object[CalculatorValuePresentationModel.CalculatorValueType.GP]?.second?.icon?.let {
                tvGP.setCompoundDrawablesWithIntrinsicBounds(0, 0, it, 0)
            }

            tvReserve.text = header_object[CalculatorValuePresentationModel.CalculatorValueType.RESERVE]?.first
            if (tvReserve.text.firstOrNull() == NEGATIVE)
                tvReserve.setTextColor(redColor)
            header_object[CalculatorValuePresentationModel.CalculatorValueType.RESERVE]?.second?.icon?.let {
                tvReserve.setCompoundDrawablesWithIntrinsicBounds(0, 0, it, 0)
            }

            // The employee count is never coloured by sign, only given its trend icon.
            tvEmployees.text = header_object[CalculatorValuePresentationModel.CalculatorValueType.EMPLOYEES_COUNT]?.first
            header_object[CalculatorValuePresentationModel.CalculatorValueType.EMPLOYEES_COUNT]?.second?.icon?.let {
                tvEmployees.setCompoundDrawablesWithIntrinsicBounds(0, 0, it, 0)
            }

            tvGPBoss.text = header_object[CalculatorValuePresentationModel.CalculatorValueType.GP_BOSS]?.first
            if (tvGPBoss.text.firstOrNull() == NEGATIVE)
                tvGPBoss.setTextColor(redColor)
            header_object[CalculatorValuePresentationModel.CalculatorValueType.GP_BOSS]?.second?.icon?.let {
                tvGPBoss.setCompoundDrawablesWithIntrinsicBounds(0, 0, it, 0)
            }

            tvMaternity.text = header_object[CalculatorValuePresentationModel.CalculatorValueType.MATERNITY]?.first
            if (tvMaternity.text.firstOrNull() == NEGATIVE)
                tvMaternity.setTextColor(redColor)
            header_object[CalculatorValuePresentationModel.CalculatorValueType.MATERNITY]?.second?.icon?.let {
                tvMaternity.setCompoundDrawablesWithIntrinsicBounds(0, 0, it, 0)
            }

            tvKPI.text = header_object[CalculatorValuePresentationModel.CalculatorValueType.KPE]?.first
            if (tvKPI.text.firstOrNull() == NEGATIVE)
                tvKPI.setTextColor(redColor)
            header_object[CalculatorValuePresentationModel.CalculatorValueType.KPE]?.second?.icon?.let {
                tvKPI.setCompoundDrawablesWithIntrinsicBounds(0, 0, it, 0)
            }

            // The bundled icon is set first as the fallback; each non-empty URL below then starts
            // a load into the same view, and a loaded image replaces it.
            imgLogo.setImageDrawable(context.getDrawable(R.drawable.ic_cloud_colored))

            googleLogoUrl?.takeIf { url -> url.isNotEmpty() }
                ?.let { image ->
                    imgLogo.loadFromFirebaseStorage(image)
                }

            logoUrl?.takeIf { url -> url.isNotEmpty() }?.let { image ->
                selectImageLoader().enqueue(
                    ImageRequest.Builder(imgLogo.context)
                        .data(image)
                        .target(imgLogo)
                        .build()
                )
            }
            // Tapping the card reports this column's entry from dates, which must line up with
            // columns by index.
            v.setClickListenerWithFeedback { pagerConnector.onValuesClick(dates[column_position]) }

            // The month label is the column's title; every column came from data as a CardColumn,
            // so the safe cast finds one.
            tvMonth.text = (columns[column_position] as? CardColumn)?.title!!
        }
        return card.root
    }

    override fun createHeaderObject(column_position: Int): Any {
        return columns[column_position].header_object
    }

    override fun createItemView(
        context: Context,
        header_object: Any,
        item_object: Any,
        column_position: Int,
        item_position: Int
    ): View {
        // Any object that is not a card model gets the empty board layout instead of a card.
        return item_object.let { card ->
            if (card !is CalculatorCardPresentationModel)
                return@let View.inflate(context, R.layout.layout_calculator_board_empty, null)

            val cardView = LayoutInflater.from(context).let {
                ItemCalculatorCardBinding.inflate(it, null, false)
            }.apply {
                // A drawable resource takes precedence: imgUrl is loaded only when imgAsset is
                // null, and with neither the image stays as inflated.
                card.imgAsset?.let {
                    imgLogoItemCard.setImageDrawable(ContextCompat.getDrawable(context, it))
                } ?: run {
                    card.imgUrl?.let { url -> selectImageLoader().enqueue(
                        ImageRequest.Builder(imgLogoItemCard.context)
                            .data(url)
                            .target(imgLogoItemCard)
                            .build()
                    ) }
                }
                // The card's subtitle goes to tvTitle and its title to tvSubtitle.
                tvTitle.text = card.subtitle
                tvSubtitle.text = card.title
                checkBox.isChecked = card.isSelected
                // When tapped, the listener reads the checkbox's current state and passes it with
                // the card id and this column's date.
                checkBox.setClickListenerWithFeedback { pagerConnector.onCardCheck(card.id, dates[column_position], checkBox.isChecked) }

                // The tint reflects isSelected at bind time: the primary colour for selected
                // cards, grey otherwise.
                if (card.isSelected)
                    imgLogoItemCard.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary))
                else
                    imgLogoItemCard.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey))
            }
            cardView.root
        }
    }

    override fun createItemObject(column_position: Int, item_position: Int): Any {
        return columns[column_position].objects[item_position]
    }

    override fun createFooterObject(column_position: Int): Any {
        // Footers carry no data, and createFooterView answers with a bare View for every column.
        return Unit
    }

    override fun createFooterView(context: Context, footer_object: Any, column_position: Int): View {
        return View(context)
    }

    /**
     * Takes the item index first and the column index second; an out-of-range index or an entry
     * that is not a card model is logged and gives null instead of throwing.
     */
    fun getCardAt(itemPos: Int, columnPos: Int) = runCatching {
        data[columnPos].objects[itemPos] as CalculatorCardPresentationModel
    }.onFailure { logError(it) }.getOrNull()

    /**
     * One month of the board: title becomes the header label, headerObject feeds createHeaderView,
     * and items may mix cards with placeholders.
     */
    class CardColumn(
        var title: String,
        headerObject: Map<CalculatorValuePresentationModel.CalculatorValueType, Triple<String, Trending?, String>>,
        items: ArrayList<Any>?
    ) : BoardAdapter.Column() {

        init {
            // The base class fields are filled at construction so the adapter can read
            // header_object and objects through columns right away.
            header_object = headerObject
            objects = items
        }
    }
}
