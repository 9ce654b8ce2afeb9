package ru.zalvitia.smartstaff.core.utils.extensions

import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable
import ru.zalvitia.smartstaff.core.utils.delegates.FragmentArgumentDelegate

/**
 * Fragment [Int] argument with optional [defaultValue]
 */
fun Fragment.intArgument(defaultValue: Int = 0, key: String): FragmentArgumentDelegate<Int> {
   // key comes after the defaulted defaultValue, so a call that omits the default must pass key by
   // name.
   return FragmentArgumentDelegate(key, defaultValue) { args, value ->
      args.putInt(key, value)
   }
}

/**
 * Fragment [Long] argument with optional [defaultValue]
 */
fun Fragment.longArgument(defaultValue: Long = 0L, key: String): FragmentArgumentDelegate<Long> {
   // Same order as intArgument: omit defaultValue only with a named key.
   return FragmentArgumentDelegate(key, defaultValue) { args, value ->
      args.putLong(key, value)
   }
}

/**
 * Fragment [Parcelable] argument with [defaultValue]
 */
fun <T : Parcelable?> Fragment.parcelableArgument(
   defaultValue: T,
   key: String
): FragmentArgumentDelegate<T> {
   // T may be nullable; Bundle.putParcelable accepts null and stores it under key.
   return FragmentArgumentDelegate(key, defaultValue) { args, value ->
      args.putParcelable(key, value)
   }
}

/**
 * Fragment [Serializable] argument with [defaultValue].
 */
fun <T : Serializable?> Fragment.serializableArgument(
   defaultValue: T,
   key: String
): FragmentArgumentDelegate<T> {
   return FragmentArgumentDelegate(key, defaultValue) { args, value ->
      args.putSerializable(key, value)
   }
}

/**
 * Fragment [String] argument with [defaultValue]
 */
fun <T : String?> Fragment.stringArgument(
   key: String,
   defaultValue: T
): FragmentArgumentDelegate<T> {
   // The generic bound lets callers pick a nullable or non-null String property type.
   return FragmentArgumentDelegate(key, defaultValue) { args, value ->
      args.putString(key, value)
   }
}

/**
 * Fragment [ArrayList] of [String] argument with [default]
 */
fun <T : ArrayList<String>> Fragment.stringArrayListArgument(
   key: String,
   default: T
): FragmentArgumentDelegate<T> {
   // T is non-null here, so no null list can be written under key.
   return FragmentArgumentDelegate(key, default) { args, value ->
      args.putStringArrayList(key, value)
   }
}

/**
 * Fragment [Boolean] argument with optional [defaultValue]
 */
fun Fragment.booleanArgument(
   key: String,
   defaultValue: Boolean = false
): FragmentArgumentDelegate<Boolean> {
   // Unlike the other helpers, key comes first, so it can be passed by position with the default
   // omitted.
   return FragmentArgumentDelegate(key, defaultValue) { args, value ->
      args.putBoolean(key, value)
   }
}

/**
 * Fragment [ArrayList] of [Parcelable] argument stored under "forwarded-message" with [default]
 */
fun <T : Parcelable> Fragment.forwardedMessageArgument(default: ArrayList<T>) =
   FragmentArgumentDelegate("forwarded-message", default) { args, value ->
      args.putParcelableArrayList(
         "forwarded-message",
         value
      )
   }
