package persistent2

import kotlinx.coroutines.j1_2

/**
 * Links of an element in an ordered hash set: the previous and the next element,
 * or the end marker where there is none
 */
class HashEntry(val key: Any? = j1_2.C, val value: Any? = j1_2.C)
