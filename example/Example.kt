/*
 * Runs each job of MultiDelegate once and prints the answers: log tag, transport-stream seek, map
 * builder, credentials, span lookup, JSON path, RTSP request, split, lifecycle callbacks and
 * holders. Several steps fill the data, state and index fields by hand before reading them back.
 * The credential and lifecycle steps depend on call order, because later calls read what earlier
 * ones stored.
 */
package unnamed

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.SparseArray
import java.io.ByteArrayOutputStream
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Example, not a test: creates MultiDelegate as a caller does for each job, on input
// made here, and prints what each call returns. Robolectric hosts it: `mvn -q test -Dtest=Example`.
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() = runBlocking {
        val logger = MultiDelegate("Example", arrayOf("net", "tls"))
        println("log tag: prefix \"${logger.state}\", lowest loggable level ${logger.index}")

        // Three 188-byte packets on PID 0x100 whose PCRs are at 0 s, 1 s and 2 s.
        val stream = ByteArray(3 * 188)
        // Each packet starts at n * 188 and holds the sync byte 0x47, PID 0x100 split over bytes 1
        // and 2, and 0x30 for an adaptation field plus payload. The adaptation field is 7 bytes
        // long, and its flag byte 0x10 says a PCR follows.
        for (n in 0..2) {
            val p = n * 188
            stream[p] = 0x47
            stream[p + 1] = 0x01
            stream[p + 3] = 0x30
            stream[p + 4] = 7
            stream[p + 5] = 0x10
            // Bytes 6 to 9 hold the top 32 bits of the 33-bit PCR base in 90 kHz ticks. For n = 1,
            // 90000 shr 9 = 175 (0xAF) and 90000 shr 1 = 45000, whose low byte is 200 (0xC8). The
            // base's last bit would go in byte 10, which stays 0 because all three bases are even.
            for (i in 0..3) stream[p + 6 + i] = (n * 90000L shr (25 - 8 * i)).toByte()
        }
        val seeker = MultiDelegate(0x100, h02())
        // The target is in microseconds, so 1500000 is 1.5 s, between the PCRs at 1 s and 2 s.
        val found = seeker.a(d70(stream), 1500000)
        seeker.y()
        println("TS seek to 1.5 s: type ${found.type}, position ${found.position}")

        val map = MultiDelegate(1).apply {
            put("one", 1)
            putAll(mapOf("two" to 2, "three" to 3).entries)
        }.build(true)
        println("map: $map")

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val credentials = MultiDelegate(RuntimeEnvironment.getApplication())
        val password = CreateCredentialMessage(CredentialType.PASSWORD, id = "alice", password = "secret")
        val passkey = CreateCredentialMessage(CredentialType.PUBLIC_KEY, requestJson = """{"challenge":"c1","user":{"id":"alice-key"}}""")
        println("create: ${credentials.createCredential(activity, password)}, ${credentials.createCredential(activity, passkey)}")
        // The in-memory manager tries a request's options in order and answers with the first
        // match. getPasskey can only find the passkey, whose id alice-key was taken from the
        // creation JSON.
        val get = GetCredentialMessage(PasswordOptionMessage(listOf("alice")), listOf(PublicKeyOptionMessage("""{"challenge":"c2"}""")))
        val getPasskey = GetCredentialMessage(publicKeyOptions = listOf(PublicKeyOptionMessage("""{"challenge":"c3"}""")))
        println("get: ${credentials.getCredential(activity, get)}, ${credentials.getCredential(activity, getPasskey)}")
        println("prepare: ${credentials.prepareGetCredential(get)}, then ${credentials.getPreparedCredential(activity)}")
        credentials.prepareGetCredential(get)
        // Clearing drops the prepared request before it is used, so the call below throws and
        // cleared becomes NO_PREPARED_CREDENTIAL.
        credentials.clearCredentialState()
        val cleared = try {
            credentials.getPreparedCredential(activity).toString()
        } catch (e: CredentialError) {
            e.code
        }
        println("clear, then get prepared: $cleared")

        val spans = MultiDelegate(b71 { })
        (spans.data as SparseArray<Any?>).apply {
            // Each key starts a span that runs to the next key, so 150 lands in chapter 1 and 50
            // in intro.
            append(0, "intro")
            append(100, "chapter 1")
        }
        println("span at 150: ${spans.valueAt(150)}, at 50: ${spans.valueAt(50)}")

        val path = MultiDelegate(3, 0)
        // data holds one entry per level (class, list, map key) and state the index at each level:
        // element 0 of Team is users and 4 is the list index. index 2 names the deepest level,
        // giving $.users[4]['name'].
        path.data = arrayOf<Any?>(buildClassSerialDescriptor("Team") {
            element("users", ListSerializer(String.serializer()).descriptor)
        }, ListSerializer(String.serializer()).descriptor, "name")
        path.state = intArrayOf(0, 4, 0)
        path.index = 2
        println("JSON path: $path")

        val out = ByteArrayOutputStream()
        val client = ik1("ExamplePlayer", "12345", MessageChannel(out), AuthenticationInfo("Basic"), UserInfo("user", "pass"))
        val sender = MultiDelegate(client)
        // Code 4 goes out as OPTIONS with CSeq 0, and the resend writes the same request again
        // under CSeq 1.
        sender.registerRequest(sender.buildRequest(4, client.z, mapOf("Accept" to "application/sdp"), Uri.parse("rtsp://localhost/live")))
        sender.resendRequest()
        println("RTSP sent:\n${out.toString().replace("\r\n", "\n")}")

        println("split: ${MultiDelegate(xj0(",")).split("a,b,,c")}")

        val fragment = MultiDelegate(11, 0)
        val helper = pc2(activity, AvailabilityChecker(0))
        helper.c.set(td2(1, qn(4, null, null)))
        fragment.addCallback(helper)
        val saved = Bundle().also { fragment.saveState(it) }
        // Request code 2 ends an update. With the checker answering 0, the pending failure is
        // cleared and a reconnect is posted to a main-looper Handler, hence the idle before
        // reconnects is read.
        fragment.onActivityResult(2, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        println("lifecycle: saved status ${saved.getBundle("ConnectionlessLifecycleHelper")?.getInt("failed_status")}, after update pending ${helper.c.get()}, reconnects ${helper.g.reconnects}")

        val holders = listOf(MultiDelegate(gv()), MultiDelegate(wf0(), 5, "five"), MultiDelegate(7, jk1(h1(0, "ua", "")), "seven"))
        println("holders: " + holders.joinToString { "kind ${it.kind} index ${it.index} state ${it.state}" })
    }
}
