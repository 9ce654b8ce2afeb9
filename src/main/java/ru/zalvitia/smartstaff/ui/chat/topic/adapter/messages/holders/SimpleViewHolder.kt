/*
 * Holds a view whose content needs no binding logic at all.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SimpleViewHolder(view: View) : RecyclerView.ViewHolder(view)
