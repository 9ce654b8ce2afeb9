package util

import android.content.res.Resources
import android.text.format.DateUtils
import android.view.View
import androidx.viewbinding.ViewBindings
import ru.zalvitia.smartstaff.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object UiUtils {

    /** The view with [id] in [rootView]'s tree, or null. */
    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? = ViewBindings.findChildViewById<View>(rootView, id)

    /** A list date header: "today" for today's date, else the day and month. */
    @JvmStatic
    fun formatDate(resources: Resources, date: Date): String =
        if (DateUtils.isToday(date.time)) resources.getString(R.string.my_tasks_adapter_today)
        else SimpleDateFormat("d MMMM", Locale("ru")).format(date)
}
