// Stand-in for the RuStore SDK's Task and OnCompleteListener (ru.rustore.sdk:core): a result delivered once to a listener.
package ru.rustore.sdk.core.tasks

interface OnCompleteListener<T> {
    fun onFailure(throwable: Throwable)

    fun onSuccess(result: T)
}

/** Completed once; a listener added before or after completion gets the outcome exactly once. */
class Task<T> {
    private var listeners = mutableListOf<OnCompleteListener<T>>()
    private var done = false
    private var result: T? = null
    private var error: Throwable? = null

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        if (done) deliver(listener) else listeners += listener
        return this
    }

    fun setResult(value: T) = complete { result = value }

    fun setError(throwable: Throwable) = complete { error = throwable }

    private fun complete(store: () -> Unit) {
        check(!done) { "Task already completed" }
        store()
        done = true
        val pending = listeners
        listeners = mutableListOf()
        pending.forEach(::deliver)
    }

    @Suppress("UNCHECKED_CAST")
    private fun deliver(listener: OnCompleteListener<T>) {
        val e = error
        if (e != null) listener.onFailure(e) else listener.onSuccess(result as T)
    }
}
