/*
 * Section groups a header component and its child components into one row of an outer RecyclerView
 * list, and its viewType selects which holder draws it. Holders do not create inner adapters: each
 * receives the shared list of NewUiComponentAdapter and takes the entry at its
 * bindingAdapterPosition, so that list needs an entry for every section position.
 * SimpleSectionViewHolder fills its entry with the visible components and handles expand and
 * collapse from the header. ProductSectionViewHolder only attaches its entry and sets the title.
 */
package ru.zalvitia.smartstaff.ui.workflow.sections

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.ItemFullUiComponentBinding
import ru.zalvitia.smartstaff.databinding.ItemFullUicomponentWithActionBinding
import kotlin.properties.Delegates
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.RotateAnimationProvider
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.invisible
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.ui.workflow.Componentable
import ru.zalvitia.smartstaff.ui.workflow.ui_components.HeaderNewUiComponent
import ru.zalvitia.smartstaff.ui.workflow.ui_components.NewUiComponent
import ru.zalvitia.smartstaff.ui.workflow.ui_components.NewUiComponentAdapter

/**
 * viewType is expected to be VIEW_TYPE_SIMPLE or VIEW_TYPE_HEADER_PRODUCT, because SectionAdapter
 * throws for any other value.
 */
data class Section(
    val headerComponent: HeaderNewUiComponent<*>,
    val components: List<NewUiComponent<*>>,
    val direction: Direction,
    val viewType: Int,
): Componentable {

    override val iComponents: List<NewUiComponent<*>>
        get() = components

    override val iHeaderSection: HeaderNewUiComponent<*>
        get() = headerComponent

    override val iHeaderForm: List<NewUiComponent<*>>?
        get() = null

    /**
     * Reading iFooter on a Section always throws NotImplementedError, so callers working through
     * Componentable must not read it here.
     */
    override val iFooter: List<NewUiComponent<*>>
        get() = throw NotImplementedError()

    /**
     * Recomputed on every read, so it follows later changes to each component's isVisible.
     */
    val visibleComponents: List<NewUiComponent<*>> get() = components.filter { it.isVisible }

    // Sections are considered equal when their components match
    override fun equals(other: Any?): Boolean {
        if (other !is Section) return false
        // Header, direction and viewType are ignored, so two sections with different titles but
        // equal component lists compare equal.
        return other.iComponents == this.iComponents
    }

    companion object {
        const val VIEW_TYPE_SIMPLE = 1
        const val VIEW_TYPE_HEADER_PRODUCT = 2

        /**
         * Both callbacks use the components-only equals, so a section whose components change is
         * reported as a different item rather than as the same item with changed contents.
         */
        val diffUtil = object: DiffUtil.ItemCallback<Section>() {
            override fun areItemsTheSame(oldItem: Section, newItem: Section): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Section, newItem: Section): Boolean {
                return oldItem == newItem
            }
        }
    }

    enum class Direction {
        VERTICAL, HORIZONTAL
    }

    abstract class SectionViewHolder(
        val newUiComponentAdapters: List<NewUiComponentAdapter>,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        abstract fun bind(section: Section, position: Int)
    }

    class SimpleSectionViewHolder(
        newUiComponentAdapters: List<NewUiComponentAdapter>,
        parent: ViewGroup
    ) : SectionViewHolder(
        newUiComponentAdapters, LayoutInflater.from(parent.context).inflate(
            R.layout.item_full_ui_component, parent, false
        )
    ), RotateAnimationProvider {

        private val binding = ItemFullUiComponentBinding.bind(itemView)

        // The adapter and header are set up on every assignment
        private var section: Section? by Delegates.observable(null) { _, _, newValue ->
            if (newValue != null) {
                with(binding) {
                    // The inner adapter is chosen by the holder's current adapter position, not by
                    // the section, so it must match the index SectionAdapter.updateNewUiComponents
                    // uses.
                    rv.adapter = newUiComponentAdapters[bindingAdapterPosition].apply {
                        submitList(newValue.components.filter { it.isVisible }.toList())
                    }

                    // A fake header hides the whole header container, and with it the expand
                    // control.
                    if (newValue.headerComponent.isFake) {
                        containerHeader.gone()
                    } else {
                        containerHeader.visible(false)
                        tvHeader.text = newValue.headerComponent.title
                    }
                }
            }
        }

        override fun bind(item: Section, position: Int) {
            // Assigning first lets the observer attach the adapter and header before the arrow and
            // expansion logic below runs.
            section = item

            if (!item.headerComponent.isExpandable) {
                // Invisible rather than gone, so the header layout keeps the arrow's space.
                binding.imgStatusArrow.invisible()
            } else {
                binding.containerHeader.setOnClickListener {
                    changeExpandedState(binding)
                }
                // When the list's visibility differs from the header's state, one toggle applies it,
                // passing false so it is not animated.
                if (item.headerComponent.isExpanded != binding.rv.isVisible) {
                    changeExpandedState(binding, isMomentum = true)
                }
            }
        }

        /**
         * The arrow rotation is decided from the list's visibility before it is toggled. If rv is
         * visible, the arrow is rotated with false and the list is then hidden. If rv is hidden,
         * it is rotated with true and the list is then shown.
         */
        private fun changeExpandedState(binding: ItemFullUiComponentBinding, isMomentum: Boolean = false) {
            rotateImageX(
                180L, binding.imgStatusArrow, false, !binding.rv.isVisible
            )
            if (binding.rv.isVisible) {
                // When isMomentum is true, false is passed to the visibility helpers.
                binding.rv.gone(!isMomentum)
            } else {
                binding.rv.visible(!isMomentum)
            }
        }
    }

    class ProductSectionViewHolder(
        newUiComponentAdapters: List<NewUiComponentAdapter>,
        parent: ViewGroup
    ) : SectionViewHolder(
        newUiComponentAdapters, LayoutInflater.from(parent.context).inflate(
            R.layout.item_full_uicomponent_with_action, parent, false
        )
    ) , RotateAnimationProvider {

        private val binding = ItemFullUicomponentWithActionBinding.bind(itemView)

        init {
            // The layout manager is set once per holder here, not on each bind.
            binding.rv.layoutManager = LinearLayoutManager(itemView.context)
        }

        override fun bind(section: Section, position: Int) {
            // No list is submitted here; the inner adapter shows whatever was last given to it,
            // for example through SectionAdapter.updateNewUiComponents, and the position argument
            // is not used.
            binding.rv.adapter = newUiComponentAdapters[bindingAdapterPosition]
            binding.tvTitle.text = section.headerComponent.title
        }
    }
}
