package ru.zalvitia.smartstaff.core.delegates

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 *  Базовый класс [RecyclerView.ViewHolder], который использется для отображения данных
 *  по передаваемому объекту T.
 *
 */
abstract class DelegateViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Привязать данные к ViewHolder'у для позиции [position]
     * и списка [payloads].
     */
    abstract fun bind(position: Int, item: Any, payloads: MutableList<Any>)
}
