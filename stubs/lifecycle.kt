// Plain stand-ins for the Google Play services client parts that the lifecycle callbacks (kind 11
// of MultiDelegate) call. Play services is a host that isn't here: the connection helper, its API
// manager and availability checker only keep what they are told, for their owner to read.
package unnamed

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import java.util.concurrent.atomic.AtomicReference

object gk0 {
    const val a = 12451000
}

class qn(val q: Int, val r: PendingIntent?, val message: String?) {
    override fun toString(): String = "ConnectionResult{statusCode=$q, resolution=$r, message=$message}"
}

class td2(val a: Int, val b: qn)

class ud2(looper: Looper, type: Int) : Handler(looper)

// Answers the Play services status that it was given: 0 available, 18 updating.
class AvailabilityChecker(private val status: Int) {
    /**
     * Ignores both arguments and answers the fixed status, whereas the Play services availability
     * check looks at the installed Play services app and its version.
     */
    fun b(context: Context, minApkVersion: Int): Int = status
}

// Keeps the failures handed to it by client id and counts message 3 (resolved clients reconnect).
class ApiManager {
    val failures = SparseArray<qn>()
    var reconnects = 0

    val C: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 3) reconnects++ else failures.put(msg.arg1, msg.obj as qn)
        }
    }

    fun i(error: qn, clientId: Int) {
        C.sendMessage(C.obtainMessage(5, clientId, 0, error))
    }
}

class pc2(private val activity: Activity, val e: AvailabilityChecker) {
    val c = AtomicReference<td2?>()
    val g = ApiManager()

    fun a(): Activity = activity

    fun b(bundle: Bundle?) {
        if (bundle == null) return
        c.set(
            if (bundle.getBoolean("resolving_error")) {
                @Suppress("DEPRECATION")
                td2(bundle.getInt("failed_client_id"), qn(bundle.getInt("failed_status"), bundle.getParcelable("failed_resolution"), null))
            } else null
        )
    }
}

class qh(private val fragment: MultiDelegate, private val callback: pc2, type: Int, flag: Boolean) : Runnable {
    override fun run() {
        if (fragment.index > 0) callback.b((fragment.state as Bundle?)?.getBundle("ConnectionlessLifecycleHelper"))
    }
}
