/*
 * Shows a fixed list of attach buttons, each a MaterialButton built in code with its title and
 * icon, and reports the clicked button's id through onClick; provide wraps construction in an
 * unsynchronized lazy.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import ru.zalvitia.smartstaff.ui.chat.topic.models.Button
import ru.zalvitia.smartstaff.ui.chat.topic.models.ButtonPresentationModel

/** The attach buttons (image, file) under the message input; a click hands the button on. */
class BottomButtonsAdapter(private val onClick: (Button) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ButtonPresentationModel.buttons

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(MaterialButton(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as MaterialButton).apply {
            setText(item.title)
            setIconResource(item.icon)
            // Each click passes item.id, a Button, and neither the view nor the position, so the
            // receiver acts on the button kind alone.
            setOnClickListener { onClick(item.id) }
        }
    }

    companion object {
        fun provide(onClick: (Button) -> Unit) = lazy(LazyThreadSafetyMode.NONE) { BottomButtonsAdapter(onClick) }
    }
}
