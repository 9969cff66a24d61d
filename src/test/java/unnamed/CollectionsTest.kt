/*
 * Checks the map builder and splitter kinds of MultiDelegate. Entries keep put order after the
 * builder outgrows the size it was made with. A repeated key fails build(true) but keeps its last
 * value under build(false), a null value fails at put, and split keeps empty pieces in a list that
 * rejects changes.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CollectionsTest {
    @Test
    fun mapKeepsPutOrderPastFirstCapacity() {
        val builder = MultiDelegate(1)
        builder.put("a", 1)
        builder.put("b", 2)
        builder.putAll(linkedMapOf("c" to 3, "d" to 4).entries)
        assertEquals(listOf("a" to 1, "b" to 2, "c" to 3, "d" to 4), builder.build(true).toList())
    }

    @Test
    fun duplicateKeyThrowsOrKeepsLastValue() {
        val builder = MultiDelegate(2)
        builder.put("a", 1)
        builder.put("b", 2)
        builder.put("a", 3)
        val error = assertThrows(IllegalArgumentException::class.java) { builder.build(true) }
        // The message gives the key with its first value and then the later one.
        assertEquals("Multiple entries with same key: a=1 and a=3", error.message)
        assertEquals(listOf("a" to 3, "b" to 2), MultiDelegate(2).apply {
            put("a", 1)
            put("b", 2)
            // a keeps its first position but takes its last value, 3.
            put("a", 3)
        }.build(false).toList())
    }

    @Test(expected = NullPointerException::class)
    fun nullValueThrows() {
        MultiDelegate(1).put("a", null)
    }

    @Test
    fun splitKeepsEmptyPiecesInAnUnmodifiableList() {
        val pieces = MultiDelegate(xj0(",")).split("a,b,,c")
        assertEquals(listOf("a", "b", "", "c"), pieces)
        assertThrows(UnsupportedOperationException::class.java) { (pieces as MutableList<String>).add("d") }
    }
}
