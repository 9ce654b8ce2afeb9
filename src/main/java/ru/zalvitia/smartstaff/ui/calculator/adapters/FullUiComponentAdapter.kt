/*
 * Displays a list of calculator groups, each a header component plus its child components, as
 * RecyclerView rows that each host a nested UiComponentAdapter for the children. The header's
 * appearance selects the row type. One combination gets a title row with a single action control,
 * and every other row gets a collapsible header showing the title and child count. The
 * constructor's callbacks are passed down to the nested adapters, so child events reach the caller
 * directly. Each holder refills its views through an observable item property, and only when the
 * bound item differs from the previous one.
 */
package ru.zalvitia.smartstaff.ui.calculator.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.applicationResources
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.CalculatorFullUiComponent
import ru.zalvitia.smartstaff.ui.common.RotatableHeaderImage
import ru.zalvitia.smartstaff.utils.extensions.addPressScale
import ru.zalvitia.smartstaff.utils.extensions.gone
import ru.zalvitia.smartstaff.utils.extensions.invisible
import ru.zalvitia.smartstaff.utils.extensions.visible

@ExperimentalStdlibApi
class FullUiComponentAdapter(
  val onAction: ((CalculatorActionPresentationModel) -> Unit)? = null,
  val onUiComponentClicked: ((BaseCalculatorUiComponent.CalculatorUiComponent) -> Unit)? = null,
  val onUiComponentTextChanged: ((BaseCalculatorUiComponent.CalculatorUiComponent, String) -> Unit)? = null,
  val onUiComponentFocusChanged: ((BaseCalculatorUiComponent.CalculatorUiComponent, Boolean) -> Unit)? = null,
  ) : BaseUiComponentAdapter<CalculatorFullUiComponent, FullUiComponentAdapter.FullUiComponentViewHolder>(FullUiComponentListDiffUtil()) {

  /**
   * Flattens the child components of every group in currentList, in list order, into a new list on
   * each read; an empty currentList gives an empty result.
   */
  override val iComponents: List<BaseCalculatorUiComponent> get() = mutableListOf<BaseCalculatorUiComponent>().apply {
    currentList.forEach { component -> addAll(component.iComponents) }
  }

  class FullUiComponentListDiffUtil :
    DiffUtil.ItemCallback<CalculatorFullUiComponent>() {
    /**
     * Both checks use full equality, so a group whose contents change counts as a different item
     * and is replaced rather than rebound in place.
     */
    override fun areItemsTheSame(
      oldItem: CalculatorFullUiComponent,
      newItem: CalculatorFullUiComponent
    ): Boolean =
      oldItem == newItem

    override fun areContentsTheSame(
      oldItem: CalculatorFullUiComponent,
      newItem: CalculatorFullUiComponent
    ): Boolean =
      oldItem == newItem
  }

  /**
   * Falls back to 0 when the header has no appearance; onCreateViewHolder maps 0 and every value
   * except the transition-action one to the simple holder.
   */
  override fun getItemViewType(position: Int): Int =
    getItem(position).headerComponent.appearance?.viewTypeInc ?: 0

  override fun onBindViewHolder(holderSimple: FullUiComponentViewHolder, position: Int) {
    val currentItem = getItem(position)

    holderSimple.bind(currentItem, position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FullUiComponentViewHolder =
    when (viewType) {
      BaseCalculatorUiComponent.CalculatorUiComponentType.HEADER.plus(
        BaseCalculatorUiComponent.CalculatorUiComponent.CalculatorUiComponentAppearance.HEADER_WITH_TRANSITION_ACTION
      ) ->
        FullUiComponentWithActionViewHolder(parent)
      else -> SimpleFullUiComponentViewHolder(parent)
    }

  /**
   * Row with a title and an action control above the nested list; it has no collapse behaviour and
   * no count.
   */
  inner class FullUiComponentWithActionViewHolder(parent: ViewGroup) :
    FullUiComponentViewHolder(parent, R.layout.item_full_uicomponent_with_action),
    RotatableHeaderImage {
    /**
     * Assigning the property is the whole bind; an item equal to the current one leaves the views
     * and nested adapter untouched.
     */
    override fun bind(item: CalculatorFullUiComponent, position: Int) {
      this.item = item
    }

    // Views are filled whenever a different item is assigned
    private var item: CalculatorFullUiComponent? by Delegates.observable(null) { _, oldValue, newValue ->
      if (oldValue != newValue) {
        newValue?.run {
          with(itemView) {
            tvTitle.text = headerComponent.title

            // Clicking sends the header's first action, so the header needs at least one action;
            // first() throws on an empty list.
            itemAction.setClickListenerWithFeedback { onAction?.invoke(headerComponent.actions.first()) }

            // A new nested adapter is created for each distinct item; toList() submits a copy, so
            // later changes to components do not alter the list being diffed.
            rv.adapter = UiComponentAdapter(onAction, onUiComponentClicked, onUiComponentTextChanged, onUiComponentFocusChanged).apply {
              submitList(components.toList())
            }
          }
        }
      }
    }
  }

  inner class SimpleFullUiComponentViewHolder(parent: ViewGroup) :
    FullUiComponentViewHolder(parent, R.layout.item_full_ui_component),
    RotatableHeaderImage {

    /**
     * Read once at construction, before any bind can change it, so expandable rows can restore the
     * layout's original end margin after the holder was set to -16dp for a non-expandable row.
     */
    private val countMarginEnd = (itemView.tvCount.layoutParams as ViewGroup.MarginLayoutParams).marginEnd

    /**
     * Unlike the item observer, this part runs on every bind, because a recycled holder may still
     * carry the listener, arrow and margin of a row with different expandability.
     */
    override fun bind(item: CalculatorFullUiComponent, position: Int) {
      this.item = item

      with(itemView) {
        if (item.headerComponent.isExpandable) {
          containerHeader.addPressScale()
          imgStatusArrow.isVisible = true
          tvCount.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            marginEnd = countMarginEnd
          }
          containerHeader.setOnClickListener {
            // The last argument is !rv.isVisible, read before the toggle below, so it is true
            // exactly when this click expands the list.
            rotateImage(
              applicationResources().getInteger(R.integer.switch_animation_duration).toLong(),
              imgStatusArrow,
              false,
              !rv.isVisible
            )

            if (rv.isVisible)
              rv.gone(true)
            else
              rv.visible(true)
          }
        } else {
          // Clears any listener left by an earlier expandable row bound to this holder.
          containerHeader.setOnClickListener(null)
          imgStatusArrow.invisible()
          tvCount.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // The negative end margin shifts the count toward the end, into the area the hidden
            // arrow leaves.
            marginEnd = dpToPx(-16)
          }
        }
      }
    }

    // Views are filled whenever a different item is assigned
    private var item: CalculatorFullUiComponent? by Delegates.observable(null) { _, oldValue, newValue ->
      if (oldValue != newValue) {
        newValue?.run {
          with(itemView) {
            rv.adapter = UiComponentAdapter(onAction, onUiComponentClicked, onUiComponentTextChanged).apply {
              submitList(components.toList())
            }

            // A void header hides the whole header area. Otherwise the header is shown again,
            // since a recycled holder may have hidden it. The count is the number of child
            // components, so three components show "3".
            if (headerComponent.isHeaderComponentVoid()) {
              containerHeader.gone()
            } else {
              containerHeader.isVisible = true
              tvHeader.text = headerComponent.title
              tvCount.text = components.size.toString()
            }
          }
        }
      }
    }
  }

  /**
   * Inflates the layout with parent supplying layout params but without attaching, since
   * RecyclerView attaches item views itself; onBindViewHolder calls bind with the row's item and
   * position.
   */
  sealed class FullUiComponentViewHolder(parent: ViewGroup, @LayoutRes layout: Int) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {

    abstract fun bind(item: CalculatorFullUiComponent, position: Int)

  }

}

// Views of item_full_ui_component and item_full_uicomponent_with_action, looked up by id (formerly kotlinx.android.synthetic accessors).
private val android.view.View.rv: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv)
/**
 * Each getter runs findViewById on the row view every time it is read, so repeated uses within one
 * bind search the hierarchy again.
 */
private val android.view.View.containerHeader: android.view.View get() = findViewById(R.id.containerHeader)
private val android.view.View.tvCount: android.widget.TextView get() = findViewById(R.id.tvCount)
private val android.view.View.imgStatusArrow: android.widget.ImageView get() = findViewById(R.id.imgStatusArrow)
private val android.view.View.tvTitle: android.widget.TextView get() = findViewById(R.id.tvTitle)
private val android.view.View.tvHeader: android.widget.TextView get() = findViewById(R.id.tvHeader)
private val android.view.View.itemAction: android.view.View get() = findViewById(R.id.itemAction)
