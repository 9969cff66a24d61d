/*
 * Sends RTSP requests through the request-sender kind of MultiDelegate into a byte buffer and
 * reads back the wire text. Each client carries user agent UA, session S1 and user:pass, with an
 * optional authentication scheme. The tests expect method code 2 to send DESCRIBE, 4 OPTIONS and 6
 * PLAY.
 */
package unnamed

import android.net.Uri
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RtspRequestTest {
    private val out = ByteArrayOutputStream()
    private val uri = Uri.parse("rtsp://localhost/stream")
    private val accept = mapOf("Accept" to "application/sdp")

    private fun client(scheme: String? = null) =
        ik1("UA", "S1", MessageChannel(out), scheme?.let { AuthenticationInfo(it) }, UserInfo("user", "pass"))

    @Test
    fun requestsGoOutNumberedWithTheirHeaders() {
        val client = client()
        val sender = MultiDelegate(client)
        sender.registerRequest(sender.buildRequest(4, client.z, accept, uri))
        sender.registerRequest(sender.buildRequest(2, client.z, mapOf(), uri))
        // CSeq counts from 0 per sender. CSeq, User-Agent and Session come before the caller's
        // headers, each line ends in CRLF, and a blank line ends the request.
        assertEquals(
            "OPTIONS rtsp://localhost/stream RTSP/1.0\r\nCSeq: 0\r\nUser-Agent: UA\r\nSession: S1\r\nAccept: application/sdp\r\n\r\n" +
                "DESCRIBE rtsp://localhost/stream RTSP/1.0\r\nCSeq: 1\r\nUser-Agent: UA\r\nSession: S1\r\n\r\n",
            out.toString(),
        )
    }

    @Test
    fun authorizationIsAddedForBasicAndLeftOutOnError() {
        // The Basic scheme sends Base64 of user:pass after the word Basic.
        assertEquals("Basic dXNlcjpwYXNz", MultiDelegate(client("Basic")).buildRequest(2, "S1", accept, uri).c.b("Authorization"))
        val digest = client("Digest")
        // The Digest scheme leaves the header out and records an error on the client.
        assertNull(MultiDelegate(digest).buildRequest(2, "S1", accept, uri).c.b("Authorization"))
        assertNotNull(digest.error)
    }

    @Test
    fun resendTakesAFreshCSeqAndKeepsCallerHeaders() {
        val sender = MultiDelegate(client("Basic"))
        sender.registerRequest(sender.buildRequest(6, "S1", accept, uri))
        sender.resendRequest()
        // The resent request got a fresh CSeq 1, kept one Authorization rather than two, and kept
        // the caller's Accept.
        val headers = (sender.data as vk1).c.a
        assertEquals(listOf("1"), headers.g("CSeq"))
        assertEquals(1, headers.g("Authorization").size)
        assertEquals(listOf("application/sdp"), headers.g("Accept"))
        assertEquals(2, out.toString().split("PLAY rtsp").size - 1)
    }

    @Test
    fun sameCSeqCannotBeRegisteredTwice() {
        val sender = MultiDelegate(client())
        val request = sender.buildRequest(4, "S1", mapOf(), uri)
        sender.registerRequest(request)
        // A request whose CSeq is already registered is refused.
        assertThrows(IllegalStateException::class.java) { sender.registerRequest(request) }
    }
}
