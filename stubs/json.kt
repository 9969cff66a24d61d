// Small replacement for the serialization library's parts that the JSON path (kind 3 of
// MultiDelegate) reads: a descriptor with its kind and element names, and the marker of a
// level that is gone.
package unnamed

class sw1 {
    companion object {
        val u = sw1()
    }
}

class no1(private val kind: sw1, private val elementNames: List<String>) {
    fun c(): sw1 = kind

    fun e(index: Int): String = elementNames[index]
}

object ol0 {
    val s = Any()
}
