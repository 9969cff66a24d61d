/*
 * Seeks PCR times in a hand-built transport stream and checks each result's type, timestamp and
 * byte position.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TsSeekTest {
    /**
     * This is Long.MIN_VALUE + 1, the value a result holds when it has no timestamp.
     */
    private val unset = -9223372036854775807L

    // A stray byte, then PCRs at 0 s, 1 s and 2 s on PID 0x100, with a PID 0x101 packet after the first.
    private val stream = byteArrayOf(0) + packet(0x100, 0) + packet(0x101, 90000) + packet(0x100, 90000) + packet(0x100, 180000)

    private fun packet(pid: Int, pcr: Long): ByteArray {
        val p = ByteArray(188)
        p[0] = 0x47
        p[1] = (pid shr 8).toByte()
        p[2] = pid.toByte()
        p[3] = 0x30
        p[4] = 183.toByte()
        p[5] = 0x10
        for (i in 0..3) p[6 + i] = (pcr shr (25 - 8 * i)).toByte()
        // The top bit of byte 10 carries the base's last bit, which the shift by 1 dropped from
        // byte 9.
        p[10] = ((pcr and 1) shl 7).toByte()
        return p
    }

    private fun search(pcrPid: Int, from: Long, targetUs: Long): List<Long> {
        val result = MultiDelegate(pcrPid, h02()).a(d70(stream, from), targetUs)
        return listOf(result.type.toLong(), result.timestamp, result.position)
    }

    @Test
    fun searchGivesEachResultType() {
        // Packets start at 1, 189, 377 and 565, so 377 is the PID 0x100 packet at 1 s. Targets of
        // 1.05 s and 1.5 s land on it (0). From 377, a 0.5 s target is already passed (-1, 1 s). 5
        // s is beyond every PCR (-2, 2 s, 753 being the stream's end). PID 0x200 never appears
        // (-3).
        assertEquals(listOf(0, unset, 377L), search(0x100, 0, 1050000))
        assertEquals(listOf(0, unset, 377L), search(0x100, 0, 1500000))
        assertEquals(listOf(-1, 1000000L, 377L), search(0x100, 377, 500000))
        assertEquals(listOf(-2, 2000000L, 753L), search(0x100, 0, 5000000))
        assertEquals(listOf(-3, unset, -1L), search(0x200, 0, 1000000))
    }

    @Test
    fun seekFinishedDropsTheBuffer() {
        val seeker = MultiDelegate(0x100, h02())
        seeker.a(d70(stream), 0)
        seeker.y()
        assertEquals(0, (seeker.state as x81).a.size)
    }
}
