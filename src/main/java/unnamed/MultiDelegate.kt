/*
 * Lets one class play several unrelated roles through three untyped fields, data, index and state,
 * whose meaning is fixed by the constructor that set kind. The roles are: credential calls that
 * map requests and errors to CredentialError codes, using index as a generation counter; request
 * building, numbering and resending over an ik1 client; a growable key/value pair array; a cursor
 * lookup over a SparseArray; lifecycle callbacks keyed by tag that are saved, restored and given
 * activity results; a byte scan that searches an x81 buffer for a target time; path formatting;
 * and string splitting. Each method casts data or state to the type its own constructor stored, so
 * calling a method from another role fails at that cast.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.ArrayMap
import android.util.Log
import android.util.SparseArray
import com.google.common.base.CharMatcher
import com.google.common.base.Preconditions
import com.google.common.collect.Iterables
import java.util.Arrays
import java.util.Collections
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind

// Shared implementation whose behaviour depends on [kind].
class MultiDelegate : pf {
    // Logger setup: builds the message prefix and finds the lowest loggable level.
    constructor(tag: String, components: Array<String>) {
      // For kind 4, state ends up holding the message prefix, data the tag and index the lowest
      // enabled log level.
      kind = 4
      val length = components.size
      val s: String
      // With no components the prefix is empty; otherwise the components are bracketed and
      // comma-joined with a trailing space, so ["net", "io"] gives "[net,io] ".
      if (length == 0) {
        s = ""
      } else {
        val stringBuilder = StringBuilder()
        stringBuilder.append('[')
        var i = 0
        while (true) {
          if (i >= length) {
            s = stringBuilder.append("] ").toString()
            break
          }
          val component = components[i]
          // A length above 1 means something follows the opening bracket, so a comma is needed; an
          // empty component appends nothing, so the component after it gets no comma.
          if (stringBuilder.length > 1) {
            stringBuilder.append(",")
          }
          stringBuilder.append(component)
          i++
        }
      }
      state = s
      data = tag
      // h11.i receives the result of testing the tag against a 23-character limit, plus a message
      // template and its arguments.
      h11.i(
        tag.length <= 23, "tag \"%s\" is longer than the %d character maximum", tag,
        23
      )
      // Walks levels from Log.VERBOSE (2) up to Log.ASSERT (7) and stops at the first level
      // Log.isLoggable allows; if none is allowed the loop exits with i = 8, one past ASSERT.
      var i = Log.VERBOSE
      while (true) {
        if (i <= Log.ASSERT) {
          if (Log.isLoggable(tag, i)) {
            break
          }
          i++
          continue
        }
        break
      }
      index = i
    }

  /**
   * Chosen once per constructor and never changed; only toString reads it, to pick path formatting
   * for kind 3.
   */
  @JvmField
  val kind: Int

  /**
   * Role-specific payload, for example the gs manager, the pair array, the SparseArray, the
   * callback map, the last registered vk1 request or the h02 passed to a.
   */
  @JvmField
  var data: Any? = null

  /**
   * Role-specific counter: the credential generation, the next CSeq, the pair count, the
   * SparseArray cursor, the lifecycle flag, the top path level or the lowest log level.
   */
  @JvmField
  var index: Int = 0

  /**
   * Role-specific extra: the prepared credential response, the ik1 client, the x81 buffer, path
   * indices, the splitting strategy or the log prefix.
   */
  @JvmField
  var state: Any? = null

  /**
   * Reads at most 112800 bytes from the input's current position into the x81 buffer, then walks
   * candidates that start with byte 0x47 and span 188 bytes. The return uses code -1, 0 or -2, or
   * else of.d when no candidate has a time.
   */
  override fun a(input: d70, targetTimestamp: Long): of {
    val position = input.position
    // Decide how much data to read.
    val n = ((input.length - position).coerceAtMost(112800L)).toInt()

    // Read that data into packetBuffer.
    val packetBuffer = this.state as x81
    packetBuffer.J(n)
    input.D(packetBuffer.a, 0, n)

    val limit = packetBuffer.c
    var startOfLastPacket: Long = -1L
    var readPosition: Long = -1L
    var timeAtStartOfLastPacketUs: Long = -9223372036854775807L
    while (packetBuffer.a() >= 188) {
      val searchOutputBuffer: ByteArray = packetBuffer.a
      var i = packetBuffer.b
      // Skips forward to the next 0x47 byte; if none remains, i reaches limit and the check below
      // ends the scan.
      while (i < limit && searchOutputBuffer[i] != 0x47.toByte()) {
        i++
      }
      val endOfPacket = i + 188
      // A candidate needs 188 bytes from its first byte; a partial one at the end of the read is
      // left unscanned.
      if (endOfPacket > limit) {
        break
      }
      // index, set by the kind 10 constructor, is passed to bq.O along with the candidate offset;
      // the sentinel result means the candidate has no time and is skipped.
      val timeUs: Long = bq.O(packetBuffer, i, this.index)
      if (timeUs != -9223372036854775807L) {
        val durationUs: Long = (this.data as h02).b(timeUs)
        // For example, with target 5000000: a candidate at offset 0 with time 4800000 is
        // remembered, since 4900000 is not above the target. A candidate at 188 with time 5050000
        // then returns code 0 at position + 0.
        if (durationUs > targetTimestamp) {
          return if (timeAtStartOfLastPacketUs == -9223372036854775807L) {
            of(-1, durationUs, position)
          } else {
            of(0, -9223372036854775807L, position + readPosition)
          }
        } else if (100000L + durationUs > targetTimestamp) {
          return of(0, -9223372036854775807L, position + i.toLong())
        }
        readPosition = i.toLong()
        timeAtStartOfLastPacketUs = durationUs
      }
      packetBuffer.M(endOfPacket)
      startOfLastPacket = endOfPacket.toLong()
    }
    // No candidate passed the target, so code -2 carries the last remembered time and the offset
    // just past the last consumed packet.
    return if (timeAtStartOfLastPacketUs != -9223372036854775807L) {
      of(-2, timeAtStartOfLastPacketUs, position + startOfLastPacket)
    } else of.d
  }

    /**
     * Builds an sh1 from the first index pairs of data; when throwIfDuplicateKeys is set, a
     * non-null sp0 in state is thrown as s.a().
     */
    fun build(throwIfDuplicateKeys: Boolean): sh1 {
      if (throwIfDuplicateKeys) {
        val s = this.state as sp0?
        if (s != null) {
          throw s.a()
        }
      }
      val c: sh1 = sh1.c(this.index, this.data as Array<Any?>, this)
      // The check is repeated after sh1.c because this is passed into that call.
      if (throwIfDuplicateKeys) {
        val s = this.state as sp0?
        if (s != null) {
          throw s.a()
        }
      }
      return c
}

    /**
     * Only kind 11 sets anything beyond kind: a synchronized, initially empty tag-to-callback map,
     * with lifecycle flag 0. The byte argument is not read.
     */
    constructor(kind: Int, b: Byte) {
        this.kind = kind
        when (kind) {
            11 -> {
                this.data = Collections.synchronizedMap(ArrayMap<String, Any?>(0))
                this.index = 0
            }
        }
    }

    /**
     * Kind 0: the credential methods below all go through the gs built from the context.
     */
    constructor(context: Context) {
        kind = 0
        this.data = gs(context)
    }

    constructor(index: Int, data: jk1, state: String) {
        kind = 7
        this.index = index
        this.data = data
        this.state = state
    }

    /**
     * Kind 8: an empty SparseArray for valueAt. The cursor starts at -1, which valueAt turns into
     * 0 on first use.
     */
    constructor(state: b71) {
        this.kind = 8
        this.data = SparseArray<Any?>()
        this.state = state
        this.index = -1
    }

    /**
     * Kind 10: the index and h02 are used by a, and the fresh x81 buffer is filled by a and reset
     * by y.
     */
    constructor(index: Int, data: h02) {
        kind = 10
        this.index = index
        this.data = data
        this.state = x81()
    }

    constructor(data: gv) {
        kind = 1
        val fy1 = fy()
        fy1.a = gx0(16)
        this.state = fy1
        this.data = data
        this.index = 1
    }

    /**
     * Kind 9: the strategy, CharMatcher.none() and Int.MAX_VALUE are read by the lu1 iterator that
     * split creates with this.
     */
    constructor(strategy: xj0) {
        this.kind = 9
        this.state = strategy
        this.data = CharMatcher.none()
        this.index = Int.MAX_VALUE
    }

    /**
     * Kind 6: index starts at 0, so the first request built gets CSeq 0.
     */
    constructor(client: ik1) {
        kind = 6
        this.state = client
    }

    /**
     * Kind 2: room for i key/value pairs stored side by side, and no pairs yet.
     */
    constructor(i: Int) {
        kind = 2
        this.data = arrayOfNulls<Any>(i * 2)
        index = 0
    }

    constructor(data: wf0, index: Int, state: String) {
        kind = 5
        this.data = data
        this.index = index
        this.state = state
    }

    /**
     * Bumping index makes any prepareGetCredential still suspended see a changed generation and
     * fail with PREPARE_GET_CREDENTIAL_CANCELED. Clearing state discards a prepared response, so
     * getPreparedCredential reports NO_PREPARED_CREDENTIAL.
     */
    suspend fun clearCredentialState() {
        this.index++
        this.state = null
        try {
            (this.data as gs).c(ak())
        } catch (e: zj) {
            throw CredentialError("CLEAR_CREDENTIAL_STATE_FAILED", e.message, e.p)
        }
    }

    /**
     * A null activity is rejected before any request is built. toCreateRequest may throw
     * INVALID_REQUEST before gs.e runs, and fr and hr are mapped to cancel and failure codes.
     */
    suspend fun createCredential(activity: Activity?, message: CreateCredentialMessage): CreateCredentialResult {
        if (activity == null) {
            throw CredentialError("NO_ACTIVITY", "Credential Manager requires a foreground activity.", null)
        } else {
            try {
                return toCredentialType((this.data as gs).e(
                    activity,
                    toCreateRequest(message)
                ))
            } catch (fr1: fr) {
                throw newCredentialException(
                    "CREATE_CREDENTIAL_CANCELED",
                    "User canceled create credential request."
                )
            } catch (e: hr) {
                throw CredentialError("CREATE_CREDENTIAL_FAILED", e.message, e.a())
            }
        }
    }

    /**
     * Returns the value whose key is the greatest one not above key, moving a cursor from its last
     * spot, so ascending or nearby lookups take few steps. For example, with keys 0, 10 and 20, a
     * key of 15 gives the value at 10. A key below the first one gives the first value.
     */
    fun valueAt(key: Int): Any? {
        val sa = this.data as SparseArray<Any?>
        if (this.index == -1) {
            this.index = 0
        }
        while (this.index > 0 && key < sa.keyAt(this.index)) {
            index--
        }
        while (this.index < sa.size() - 1 && key >= sa.keyAt(this.index + 1)) {
            index++
        }
        return sa.valueAt(index)
    }

    /**
     * Catch clauses are tried in order, so jj0 and y51 are matched before the general lj0 mapping.
     * A y51 without a message falls back to "No credential found".
     */
    suspend fun getCredential(activity: Activity?, message: GetCredentialMessage): GetCredentialResult {
        if (activity == null) {
            throw CredentialError("NO_ACTIVITY", "Credential Manager requires a foreground activity.", null)
        } else {
            try {
                val manager = this.data as gs
                val request = toGetRequest(message)
                return toCredentialResult(manager.f(activity, request).a)
            }
            catch (jj1: jj0) {
                throw newCredentialException(
                    "GET_CREDENTIAL_CANCELED",
                    "User canceled get credential request."
                )
            }
            catch (e: y51) {
                throw CredentialError("NO_CREDENTIAL", e.message ?: "No credential found", null)
            }
            catch (e: lj0) {
                throw CredentialError("GET_CREDENTIAL_FAILED", e.message, e.a())
            }
        }
    }

    /**
     * Builds a path from stack levels 0 through index. For example, a class descriptor whose
     * element index names "items", followed by a list descriptor at index 3, gives "$.items[3]".
     */
    fun toPath(): String {
        val stringBuilder = StringBuilder("\$")
        val i = this.index + 1
        for (i2 in 0 until i) {
            val obj = (this.data as Array<Any?>)[i2]
            if (obj is SerialDescriptor) {
                val indices = this.state as IntArray
                if (obj.kind == StructureKind.LIST) {
                    if (indices[i2] != -1) {
                        stringBuilder.append("[")
                        stringBuilder.append(indices[i2])
                        stringBuilder.append("]")
                    }
                } else {
                    val elementIndex = indices[i2]
                    if (elementIndex >= 0) {
                        stringBuilder.append(".")
                        stringBuilder.append(obj.getElementName(elementIndex))
                    }
                }
            } else if (obj !== ol0.s) {
                stringBuilder.append("['")
                stringBuilder.append(obj)
                stringBuilder.append("']")
            }
        }
        return stringBuilder.toString()
    }

/**
 * Checks run in order: a foreground activity, then API 34, then a response stored by
 * prepareGetCredential.
 */
suspend fun getPreparedCredential(activity: Activity?): GetCredentialResult {
    if (activity == null) {
        throw CredentialError(
            "NO_ACTIVITY",
            "Credential Manager requires a foreground activity.", null
        )
    }
    requireApi34("getPreparedCredential")
    val prepared = state as ad1?
        ?: throw CredentialError(
            "NO_PREPARED_CREDENTIAL",
            "Call prepareGetCredential before getPreparedCredential.", null
        )
    val handle = prepared.a
    // state is cleared before the handle check, so a prepared response is used at most once, even
    // when it has no handle.
    state = null
    if (handle == null) {
        throw CredentialError("NO_CREDENTIAL", "No prepared credentials available.", null)
    }
    try {
        return toCredentialResult((data as gs).g(activity, handle).a)
    } catch (jj1: jj0) {
        throw newCredentialException(
            "GET_CREDENTIAL_CANCELED",
            "User canceled get credential request."
        )
    } catch (e: y51) {
        throw CredentialError(
            "NO_CREDENTIAL",
            e.message ?: "No credential found", null
        )
    } catch (e: lj0) {
        throw CredentialError("GET_CREDENTIAL_FAILED", e.message, e.a())
    }
}

    /**
     * Builds a vk1 whose headers start from an h1 made of the sequence number, the client's user
     * agent and the session id, then add Authorization and the caller's headers.
     */
    fun buildRequest(method: Int, sessionId: String, headers: Map<String, String>, uri: Uri): vk1 {
        val client = this.state as ik1
        val userAgent = client.r
        // The post-increment gives each built request its own CSeq, taken in call order.
        val cSeq = this.index++
        val requestHeaders = jk1(h1(cSeq, userAgent, sessionId).apply {
            if (client.C != null) {
                client.y!!
                try {
                    e("Authorization", client.C.a(client.y, uri, method))
                } catch (error: z81) {
                    ik1.a(client, wk(error))
                }
            }
            for ((key, value) in headers) {
                e(key, value)
            }
        })
        return vk1(uri, method, requestHeaders, "")
    }

    /**
     * Records a generation before suspending in gs.h. If clearCredentialState or another prepare
     * call changes index meanwhile, the result is discarded as canceled instead of being stored.
     */
    suspend fun prepareGetCredential(message: GetCredentialMessage): PreparedCredentialInfo {
        requireApi34("prepareGetCredential")
        try {
            val i = this.index + 1
            this.index = i
            this.state = null
            val response = (this.data as gs).h(toGetRequest(message))
            if (i != this.index) {
                throw newCredentialException(
                    "PREPARE_GET_CREDENTIAL_CANCELED",
                    "Prepare request was replaced or cleared before it finished."
                )
            }
            this.state = response
            // Each capability query is wrapped on its own, so a SecurityException turns just that
            // field into null and the others are still reported.
            val b1: Boolean? = try {
                response.a("android.credentials.TYPE_PASSWORD_CREDENTIAL")
            } catch (e: SecurityException) {
                null
            }
            val b2: Boolean? = try {
                response.a("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL")
            } catch (e: SecurityException) {
                null
            }
            val b3: Boolean? = try {
                val c = response.c
                // When response.c is null, this field is false rather than null.
                if (c != null) c.b() as Boolean else false
            } catch (e: SecurityException) {
                null
            }
            val b: Boolean? = try {
                response.b.b() as Boolean
            } catch (e: SecurityException) {
                null
            }
            return PreparedCredentialInfo(b1, b2, b3, b)
        } catch (e: lj0) {
            throw CredentialError("PREPARE_GET_CREDENTIAL_FAILED", e.message, e.a())
        }
    }

    /**
     * Appends one pair at slots 2*index and 2*index+1. For example, index 3 with an array of
     * length 6 needs length 8, so the array first grows to the size jp0.e gives from 6 and 8.
     */
    fun put(key: Any?, value: Any?) {
        val i = (this.index + 1) * 2
        if (i > (this.data as Array<Any?>).size) {
            this.data = Arrays.copyOf(this.data as Array<Any?>, jp0.e((this.data as Array<Any?>).size, i))
        }
        // mc2.i is called before anything is written, so if it throws, no slot changes and index
        // stays the same.
        mc2.i(key, value)
        (this.data as Array<Any?>)[this.index * 2] = key
        (this.data as Array<Any?>)[this.index * 2 + 1] = value
        this.index++
    }

    /**
     * Grows the array once for all entries, then adds each one through put. Every element must be
     * a Map.Entry.
     */
    fun putAll(entries: Set<*>?) {
        if (entries != null) {
            val i = (entries.size + this.index) * 2
            if (i > (this.data as Array<Any?>).size) {
                this.data = Arrays.copyOf(this.data as Array<Any?>, jp0.e((this.data as Array<Any?>).size, i))
            }
        }
        val it = entries!!.iterator()
        while (it.hasNext()) {
            val entry = it.next() as Map.Entry<*, *>
            put(entry.key, entry.value)
        }
    }

    /**
     * Rebuilds the last registered request with a new CSeq and the client's current session id,
     * through buildRequest.
     */
    fun resendRequest() {
        val lastHeaders = (this.data as vk1).c.a
        val headers = HashMap<String, String>()
        val iterator = lastHeaders.s.keys.iterator()
        while (iterator.hasNext()) {
            val name = iterator.next()
            // These four headers are regenerated by buildRequest. For every other name, only the
            // last value is copied.
            if (name != "CSeq" && name != "User-Agent" && name != "Session" && name != "Authorization") {
                headers.put(name, Iterables.getLast(lastHeaders.g(name)))
            }
        }
        val request = this.data as vk1
        registerRequest(buildRequest(request.b, (this.state as ik1).z, headers, request.a))
    }

    /**
     * The request must carry a numeric CSeq header, or parsing throws before anything is recorded.
     */
    fun registerRequest(request: vk1) {
        val cSeq = Integer.parseInt(request.c.b("CSeq")!!)
        val client: ik1 = this.state as ik1
        val pendingRequests = client.u
        // A CSeq already pending fails the state check, so each sequence number maps to one
        // outstanding request.
        Preconditions.checkState(pendingRequests.get(cSeq) == null)
        pendingRequests.append(cSeq, request)
        client.x.b(uk1.f(request))
        // Kept as the last request so resendRequest can copy it.
        this.data = request
    }

    /**
     * Collects every string the lu1 iterator yields into a list that cannot be modified.
     */
    fun split(sequence: CharSequence): List<String> {
        val iterator = lu1(this.state as xj0, this, sequence)
        val arrayList = ArrayList<String>()
        while (iterator.hasNext()) {
            arrayList.add(iterator.next() as String)
        }
        return Collections.unmodifiableList(arrayList)
    }

    override fun toString(): String {
        return if (this.kind != 3) super.toString() else this.toPath()
    }

    /**
     * Resets the x81 buffer with b62.b and that array's full length.
     */
    override fun y() {
        val packetBuffer = this.state as x81
        val bArr = b62.b
        packetBuffer.K(bArr, bArr.size)
    }

    /**
     * Holds a single callback under a fixed tag; a second add throws IllegalArgumentException.
     */
    fun addCallback(pc: pc2) {
        if ((this.data as MutableMap<String, Any?>).containsKey("ConnectionlessLifecycleHelper")) {
            throw IllegalArgumentException(
                "LifecycleCallback with tag ConnectionlessLifecycleHelper already added to this fragment."
            )
        } else {
            (this.data as MutableMap<String, Any?>)["ConnectionlessLifecycleHelper"] = pc
            // index becomes 1 in restoreState, so a callback added after that gets a qh task,
            // built from this and pc, posted to the main looper.
            if (this.index > 0) {
                ud2(
                    Looper.getMainLooper(),
                    2,
                ).post(qh(this, pc, 10, false))
            }
        }
    }

    /**
     * Sets the lifecycle flag that addCallback checks, keeps the bundle, and gives each callback
     * its sub-bundle by tag, or null when the bundle is null.
     */
    fun restoreState(bundle: Bundle?) {
        this.index = 1
        this.state = bundle
        for ((key, value) in (this.data as Map<*, *>).entries) {
            (value as pc2).b(if (bundle != null) bundle.getBundle(key as String) else null)
        }
    }

    /**
     * Request codes 1 and 2 are handled specially for each callback; any other code reports a
     * pending failure. Every branch that acts clears the pending value in c first.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        for (pc in (this.data as Map<*, *>).values as Collection<pc2>) {
            val c = pc.c
            val g = pc.g
            val pending = c.get()
            // On RESULT_OK, message 3 is sent to g.C even with nothing pending. On cancel, a new
            // qn is built from the intent's detail code and the pending value.
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    c.set(null)
                    g.C.sendMessage(g.C.obtainMessage(3))
                } else if (resultCode == Activity.RESULT_CANCELED && pending != null) {
                    // A missing intent or extra gives 13.
                    val intExtra: Int = if (intent != null) {
                        intent.getIntExtra("<<ResolutionFailureErrorDetail>>", 13)
                    } else {
                        13
                    }
                    val error: qn =
                        qn(intExtra, null, pending.b.toString())
                    val clientId: Int = pending.a
                    c.set(null)
                    g.i(error, clientId)
                } else {
                    if (pending != null) {
                        val error: qn = pending.b
                        val clientId: Int = pending.a
                        c.set(null)
                        g.i(error, clientId)
                    }
                }
            } else if (requestCode == 2) {
                // A result of 0 from pc.e.b sends message 3. Otherwise a pending failure is
                // reported, unless both the pending status and the result are 18, in which case it
                // is left in place.
                val b: Int = pc.e.b(pc.a(), gk0.a)
                if (b == 0) {
                    c.set(null)
                    g.C.sendMessage(g.C.obtainMessage(3))
                } else if (pending != null) {
                    if (!(pending.b.q == 18 && b == 18)) {
                        val error: qn = pending.b
                        val clientId: Int = pending.a
                        c.set(null)
                        g.i(error, clientId)
                    }
                }
            } else if (pending != null) {
                val error: qn = pending.b
                val clientId: Int = pending.a
                c.set(null)
                g.i(error, clientId)
            }
        }
    }

    /**
     * Writes one sub-bundle per callback tag. The keys written here carry the pending failure's
     * client id, status and resolution.
     */
    fun saveState(bundle: Bundle?) {
        if (bundle != null) {
            for ((key, value) in (this.data as Map<*, *>).entries) {
                val bundle2: Bundle = Bundle()
                val pending: td2? = (value as pc2).c.get()
                if (pending != null) {
                    val b: qn = pending.b
                    bundle2.putBoolean("resolving_error", true)
                    bundle2.putInt("failed_client_id", pending.a)
                    bundle2.putInt("failed_status", b.q)
                    bundle2.putParcelable("failed_resolution", b.r)
                }
                // The sub-bundle is stored even when nothing is pending, so restoreState hands
                // that callback an empty bundle rather than null.
                bundle.putBundle(key as String, bundle2)
            }
        }
    }

    companion object {
        /**
         * PASSWORD needs both id and password, and PUBLIC_KEY needs requestJson. Missing values,
         * or UNKNOWN, throw INVALID_REQUEST, and the unset boolean flags default to false.
         */
        @JvmStatic
        fun toCreateRequest(request: CreateCredentialMessage): jr {
            return when (request.type) {
                CredentialType.PASSWORD -> mr(request.id ?: throw CredentialError(
                    "INVALID_REQUEST",
                    "id is required to create a password credential", null
                ), request.password ?: throw CredentialError(
                    "INVALID_REQUEST",
                    "password is required to create a password credential", null
                ), request.origin, request.preferImmediatelyAvailable ?: false, request.isAutoSelectAllowed ?: false)
                CredentialType.PUBLIC_KEY -> pr(request.requestJson ?: throw CredentialError(
                    "INVALID_REQUEST",
                    "requestJson is required to create a passkey", null
                ), request.clientDataHash, request.preferImmediatelyAvailable ?: false, request.origin)
                CredentialType.UNKNOWN -> throw CredentialError(
                    "INVALID_REQUEST",
                    "Unsupported credential type", null
                )
            }
        }

        /**
         * The password option, if any, comes first, followed by one tj0 per public-key option in
         * order.
         */
        @JvmStatic
        fun toGetRequest(message: GetCredentialMessage): nj0 {
            val arrayList = ArrayList<CredentialOption>()
            val a = message.passwordOption
            if (a != null) {
                // toSet drops duplicate user ids; both bundles get the same list but are separate
                // Bundle objects.
                val set: Set<String> = a.allowedUserIds?.toSet() ?: emptySet()
                arrayList.add(
                    qj0(
                        "android.credentials.TYPE_PASSWORD_CREDENTIAL",
                        (Bundle().apply {
                            putStringArrayList(
                                "androidx.credentials.BUNDLE_KEY_ALLOWED_USER_IDS",
                                ArrayList(set)
                            )
                        }
                        ),
                        (Bundle().apply {
                            putStringArrayList(
                                "androidx.credentials.BUNDLE_KEY_ALLOWED_USER_IDS",
                                ArrayList(set)
                            )
                        }
                        ),
                        a.isAutoSelectAllowed ?: false,
                        emptySet(),
                        1_000
                        ))
            }
            val b = message.publicKeyOptions
            if (b != null) {
                for (rt in b) {
                    arrayList.add(tj0(rt.requestJson, rt.clientDataHash))
                }
            }
            // Having neither kind of option is rejected before anything is sent.
            if (arrayList.isEmpty()) {
                throw CredentialError(
                    "INVALID_REQUEST",
                    "At least one credential option must be provided.",
                    null
                )
            }
            return nj0(
                arrayList,
                message.origin,
                message.preferImmediatelyAvailable ?: false
            )
        }

        /**
         * Unlike the other errors built here, cancel errors carry ErrorDetails(null) rather than
         * null details.
         */
        @JvmStatic
        fun newCredentialException(code: String, message: String): CredentialError {
            return CredentialError(code, message, ErrorDetails(null))
        }

        /**
         * UPSIDE_DOWN_CAKE is API level 34; lower levels throw UNSUPPORTED, naming the feature
         * that was asked for.
         */
        @JvmStatic
        fun requireApi34(feature: String) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                throw CredentialError(
                    "UNSUPPORTED",
                    "$feature requires Android 14 (API 34) or higher.",
                    null
                )
            }
        }

        /**
         * qr gives PUBLIC_KEY with response.a, nr gives PASSWORD with no extra data, and anything
         * else gives UNKNOWN.
         */
        @JvmStatic
        fun toCredentialType(response: kr): CreateCredentialResult {
            if (response is qr) {
                return CreateCredentialResult(CredentialType.PUBLIC_KEY, response.a)
            }
            return if (response is nr) {
                CreateCredentialResult(CredentialType.PASSWORD)
            } else CreateCredentialResult(CredentialType.UNKNOWN)
        }

        /**
         * c91 gives PASSWORD with J and K, jf1 gives PUBLIC_KEY with J as responseJson, and any
         * other type gives UNKNOWN.
         */
        @JvmStatic
        fun toCredentialResult(credential: mc2): GetCredentialResult {
            if (credential is c91) {
                return GetCredentialResult(CredentialType.PASSWORD, credential.J, credential.K)
            }
            return if (credential is jf1) {
                GetCredentialResult(CredentialType.PUBLIC_KEY, responseJson = credential.J)
            } else GetCredentialResult(CredentialType.UNKNOWN)
        }
    }
}
