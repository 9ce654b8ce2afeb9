package app.counter

/**
 * Warning: This class isn't thread-safe. If you need thread safety, please change to [AtomicInteger]
 */
data class DeltaCounter(
    var count: Int = 0
)
