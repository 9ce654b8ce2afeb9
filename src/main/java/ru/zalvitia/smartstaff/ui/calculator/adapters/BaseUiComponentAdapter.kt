/*
 * Base for RecyclerView list adapters that are also Componentable: subclasses give the diff
 * callback and view holders, while iSize and plus forward to Componentable's own implementations.
 */
package ru.zalvitia.smartstaff.ui.calculator.adapters

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.data.api.model.calculator.Componentable

abstract class BaseUiComponentAdapter<C, VH : RecyclerView.ViewHolder>(
    diffUtil: DiffUtil.ItemCallback<C>
) : ListAdapter<C, VH>(diffUtil), Componentable {
    override val iSize: Int get() = super<Componentable>.iSize
    override fun plus(componentable: Componentable): Componentable = super<Componentable>.plus(componentable)
}
