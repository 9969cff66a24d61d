// Small working replacement for the streaming library's RTSP client parts that the request sender
// (kind 6 of MultiDelegate) uses: the client, its message channel, basic authentication, headers,
// requests and their wire lines, and the exceptions around them.
package unnamed

import android.net.Uri
import android.util.SparseArray
import java.io.IOException
import java.io.OutputStream
import java.util.Base64

class ik1(
    val r: String,
    val z: String,
    val x: MessageChannel,
    val C: AuthenticationInfo? = null,
    val y: UserInfo? = null,
) {
    val u = SparseArray<vk1>()
    var error: wk? = null

    companion object {
        fun a(client: ik1, error: wk) {
            client.error = error
        }
    }
}

class MessageChannel(private val output: OutputStream) {
    /**
     * Writes and flushes on the calling thread, while the library's channel hands messages to a
     * sender thread.
     */
    fun b(lines: List<String>) {
        output.write(lines.joinToString("\r\n").toByteArray())
        output.flush()
    }
}

class UserInfo(val username: String, val password: String)

class AuthenticationInfo(private val scheme: String) {
    fun a(userInfo: UserInfo, uri: Uri, method: Int): String {
        // Only Basic is produced here, unlike the library, which also builds Digest responses.
        if (scheme != "Basic") throw z81("Unsupported authentication scheme: $scheme")
        return "Basic " + Base64.getEncoder().encodeToString("${userInfo.username}:${userInfo.password}".toByteArray())
    }
}

class h1(cSeq: Int, userAgent: String, sessionId: String) {
    val s = LinkedHashMap<String, MutableList<String>>()

    init {
        e("CSeq", cSeq.toString())
        e("User-Agent", userAgent)
        if (sessionId.isNotEmpty()) e("Session", sessionId)
    }

    fun e(name: String, value: String) {
        s.getOrPut(name) { ArrayList() }.add(value)
    }

    fun g(name: String): List<String> = s[name].orEmpty()
}

class jk1(val a: h1) {
    fun b(name: String): String? = a.g(name).lastOrNull()
}

class vk1(val a: Uri, val b: Int, val c: jk1, val body: String)

object uk1 {
    private val METHODS =
        "ANNOUNCE DESCRIBE GET_PARAMETER OPTIONS PAUSE PLAY PLAY_NOTIFY RECORD REDIRECT SETUP SET_PARAMETER TEARDOWN".split(" ")

    fun f(request: vk1): List<String> {
        val lines = arrayListOf("${METHODS[request.b - 1]} ${request.a} RTSP/1.0")
        for ((name, values) in request.c.a.s) {
            for (value in values) lines.add("$name: $value")
        }
        lines.add("")
        lines.add(request.body)
        return lines
    }
}

class z81(message: String?) : IOException(message)

class wk(cause: z81) : IOException(cause)
