/*
 * Checks the log tag, span lookup and JSON path kinds of MultiDelegate. For spans and paths, the
 * tests fill data, state and index directly before reading.
 */
package unnamed

import android.util.SparseArray
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogSpanPathTest {
    @Test
    fun logTagBuildsPrefixAndFindsLowestLoggableLevel() {
        val logger = MultiDelegate("Tag", arrayOf("a", "b"))
        assertEquals("[a,b] ", logger.state)
        assertEquals("Tag", logger.data)
        // 4 is Log.INFO, the lowest level that Robolectric calls loggable by default.
        assertEquals(4, logger.index)
        assertEquals("", MultiDelegate("Tag", arrayOf()).state)
    }

    @Test(expected = IllegalArgumentException::class)
    fun logTagLongerThan23CharactersThrows() {
        // 24 characters is one past the longest tag accepted.
        MultiDelegate("x".repeat(24), arrayOf())
    }

    @Test
    fun spanLookupIsAFloorLookupThatMovesBothWays() {
        val spans = MultiDelegate(b71 { })
        (spans.data as SparseArray<Any?>).apply {
            append(0, "zero")
            append(10, "ten")
            append(20, "twenty")
        }
        // A key below the first span still gets the first span, and 3 after 25 checks that the
        // lookup can move back.
        assertEquals("zero", spans.valueAt(-5))
        assertEquals("ten", spans.valueAt(15))
        assertEquals("twenty", spans.valueAt(25))
        assertEquals("zero", spans.valueAt(3))
    }

    @Test
    fun jsonPathShowsClassListAndMapLevels() {
        val path = MultiDelegate(3, 0)
        path.data = arrayOf<Any?>(buildClassSerialDescriptor("Item") {
            element("id", Int.serializer().descriptor)
            element("items", ListSerializer(Int.serializer()).descriptor)
        }, ListSerializer(Int.serializer()).descriptor, "key", ol0.s)
        path.state = intArrayOf(1, 2, 0, 0)
        path.index = 3
        assertEquals("\$.items[2]['key']", path.toPath())
        assertEquals(path.toPath(), path.toString())

        // -1 at the class and list levels leaves both out of the path.
        path.state = intArrayOf(-1, -1, 0, 0)
        assertEquals("\$['key']", path.toPath())
        path.index = 0
        assertEquals("\$", path.toString())
        assertNotEquals("\$", MultiDelegate(2).toString())
    }
}
