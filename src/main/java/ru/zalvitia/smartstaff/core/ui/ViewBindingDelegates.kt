package ru.zalvitia.smartstaff.core.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/** Binds the fragment's view with [viewBinder] on first read; see [ViewBindingProperty]. */
fun <T : ViewBinding> Fragment.viewBinding(viewBinder: (View) -> T): ViewBindingProperty<T> =
    ViewBindingProperty(this, viewBinder)
