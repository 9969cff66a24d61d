// Small working replacement for the media library's MPEG-TS parts that the PCR seeker (kind 10 of
// MultiDelegate) uses: the seeker interface, its result, an input over a byte array, a byte
// buffer, the PCR reader and the 90 kHz clock conversion.
package unnamed

interface pf {
    fun a(input: d70, targetTimestamp: Long): of

    fun y()
}

// Search result: type 0 found, -1 overestimated, -2 underestimated, -3 none.
class of(val type: Int, val timestamp: Long, val position: Long) {
    companion object {
        val d = of(-3, -9223372036854775807L, -1)
    }
}

class d70(private val bytes: ByteArray, var position: Long = 0) {
    val length: Long = bytes.size.toLong()

    /**
     * Reading past the end throws IndexOutOfBoundsException here, where the library's input throws
     * EOFException.
     */
    fun D(target: ByteArray, offset: Int, length: Int) {
        System.arraycopy(bytes, position.toInt(), target, offset, length)
        position += length
    }
}

class x81 {
    var a: ByteArray = b62.b
    var b = 0
    var c = 0

    fun a(): Int = c - b

    fun J(limit: Int) {
        if (a.size < limit) a = ByteArray(limit)
        b = 0
        c = limit
    }

    /**
     * Any position is accepted here, unlike the library's buffer, which rejects one below zero or
     * past the limit.
     */
    fun M(position: Int) {
        b = position
    }

    fun K(data: ByteArray, limit: Int) {
        a = data
        b = 0
        c = limit
    }
}

object bq {
    // The 33-bit PCR base of a packet of PID pcrPid, or -9223372036854775807L when it carries none.
    fun O(buffer: x81, startOfPacket: Int, pcrPid: Int): Long {
        fun byteAt(i: Int): Int = buffer.a[startOfPacket + i].toInt() and 0xFF
        val header = (byteAt(1) shl 16) or (byteAt(2) shl 8) or byteAt(3)
        val hasPcr = header and 0x800000 == 0 && (header shr 8) and 0x1FFF == pcrPid &&
            header and 0x20 != 0 && byteAt(4) >= 7 && byteAt(5) and 0x10 != 0
        if (!hasPcr) return -9223372036854775807L
        return (byteAt(6).toLong() shl 25) or (byteAt(7).toLong() shl 17) or (byteAt(8).toLong() shl 9) or
            (byteAt(9).toLong() shl 1) or (byteAt(10).toLong() shr 7)
    }
}

class h02 {
    fun b(pts90kHz: Long): Long = pts90kHz * 1000000L / 90000L
}

object b62 {
    val b = ByteArray(0)
}
