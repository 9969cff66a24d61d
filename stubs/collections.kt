// Small working replacement for the collection library's parts that MultiDelegate uses: capacity
// growth, entry and argument checks, the immutable map (kind 2) and the string splitter (kind 9).
package unnamed

object jp0 {
    fun e(oldCapacity: Int, minCapacity: Int): Int = maxOf(minCapacity, oldCapacity + oldCapacity / 2 + 1)
}

open class mc2 {
    companion object {
        fun i(key: Any?, value: Any?) {
            if (key == null) throw NullPointerException("null key in entry: null=$value")
            if (value == null) throw NullPointerException("null value in entry: $key=null")
        }
    }
}

object h11 {
    fun i(expression: Boolean, template: String, vararg args: Any?) {
        if (!expression) throw IllegalArgumentException(String.format(template, *args))
    }
}

// Read-only map of the pairs in put order; a key put twice keeps its first position and last value.
class sh1 private constructor(private val map: Map<Any?, Any?>) : Map<Any?, Any?> by map {
    override fun toString(): String = map.toString()

    companion object {
        fun c(size: Int, alternatingKeysAndValues: Array<Any?>, builder: MultiDelegate?): sh1 {
            val map = LinkedHashMap<Any?, Any?>()
            for (i in 0 until size) {
                val key = alternatingKeysAndValues[2 * i]
                val value = alternatingKeysAndValues[2 * i + 1]
                val previous = map.put(key, value)
                if (previous != null && builder != null) builder.state = sp0(key, previous, value)
            }
            return sh1(map)
        }
    }
}

class sp0(private val key: Any?, private val value1: Any?, private val value2: Any?) {
    fun a() = IllegalArgumentException("Multiple entries with same key: $key=$value1 and $key=$value2")
}

class xj0(private val separator: String) {
    fun separatorStart(toSplit: CharSequence, start: Int): Int = toSplit.indexOf(separator, start)

    fun separatorEnd(separatorStart: Int): Int = separatorStart + separator.length
}

// The pieces between separators, empty ones kept; kind 9 never trims or limits.
class lu1(private val strategy: xj0, splitter: MultiDelegate, private val toSplit: CharSequence) : Iterator<String> {
    private var offset = 0

    override fun hasNext(): Boolean = offset >= 0

    override fun next(): String {
        if (offset < 0) throw NoSuchElementException()
        val start = offset
        val end = strategy.separatorStart(toSplit, start)
        offset = if (end < 0) -1 else strategy.separatorEnd(end)
        return toSplit.subSequence(start, if (end < 0) toSplit.length else end).toString()
    }
}
