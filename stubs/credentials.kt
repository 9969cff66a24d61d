// Plain stand-in for the platform credential manager (gs), a sign-in service that isn't here: it
// keeps the credentials created through it in memory, for that instance, and answers from them.
// Around it, small replacements of the credentials library's requests, responses and exceptions.
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import org.json.JSONException
import org.json.JSONObject

class gs(context: Context) {
    private val passwords = LinkedHashMap<String, String>()
    private val passkeys = ArrayList<String>()

    /**
     * The body is empty, so clearing keeps the stored passwords and passkeys, whereas the
     * credential manager's clear call tells credential providers to reset their sign-in state.
     */
    suspend fun c(request: ak) {
    }

    suspend fun e(activity: Activity, request: jr): kr {
        if (activity.isFinishing) throw fr("The user closed the sheet.")
        return when (request) {
            is mr -> {
                passwords[request.id] = request.password
                nr()
            }
            is pr -> {
                val id = try {
                    JSONObject(request.requestJson).getJSONObject("user").getString("id")
                } catch (e: JSONException) {
                    throw hr(e.message, "android.credentials.CreateCredentialException.TYPE_UNKNOWN")
                }
                passkeys.add(id)
                qr(JSONObject().put("id", id).put("type", "public-key").toString())
            }
        }
    }

    suspend fun f(activity: Activity, request: nj0): oj0 {
        if (activity.isFinishing) throw jj0("The user closed the sheet.")
        return oj0(find(request) ?: throw y51("No credentials available."))
    }

    suspend fun g(activity: Activity, handle: nj0): oj0 = f(activity, handle)

    suspend fun h(request: nj0): ad1 {
        val found = find(request)
        return ad1(if (found != null) request else null, found)
    }

    private fun find(request: nj0): mc2? {
        for (option in request.options) {
            when (option) {
                is qj0 -> {
                    val allowed = option.requestData.getStringArrayList("androidx.credentials.BUNDLE_KEY_ALLOWED_USER_IDS")
                    val id = passwords.keys.firstOrNull { allowed.isNullOrEmpty() || it in allowed }
                    if (id != null) return c91(id, passwords.getValue(id))
                }
                is tj0 -> {
                    val challenge = try {
                        JSONObject(option.requestJson).optString("challenge")
                    } catch (e: JSONException) {
                        throw lj0(e.message, "android.credentials.GetCredentialException.TYPE_UNKNOWN")
                    }
                    val id = passkeys.firstOrNull()
                    if (id != null) return jf1(JSONObject().put("id", id).put("challenge", challenge).toString())
                }
            }
        }
        return null
    }
}

fun interface ResultCheck {
    fun b(): Any
}

// A prepared request: a is the handle when something matched; the stand-in has no authentication
// or remote results.
class ad1(val a: nj0?, private val found: mc2?) {
    val b = ResultCheck { false }
    val c: ResultCheck? = null

    fun a(type: String): Boolean = when (found) {
        is c91 -> type == "android.credentials.TYPE_PASSWORD_CREDENTIAL"
        is jf1 -> type == "androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL"
        else -> false
    }
}

class ak

sealed class jr

class mr(val id: String, val password: String, origin: String?, preferImmediatelyAvailable: Boolean, isAutoSelectAllowed: Boolean) : jr()

class pr(val requestJson: String, clientDataHash: ByteArray?, preferImmediatelyAvailable: Boolean, origin: String?) : jr()

sealed class CredentialOption

class qj0(
    type: String,
    val requestData: Bundle,
    candidateQueryData: Bundle,
    isAutoSelectAllowed: Boolean,
    allowedProviders: Set<Any>,
    priority: Int,
) : CredentialOption()

class tj0(val requestJson: String, clientDataHash: ByteArray?) : CredentialOption()

class nj0(val options: List<CredentialOption>, origin: String?, preferImmediatelyAvailable: Boolean)

abstract class kr

class qr(val a: String) : kr()

class nr : kr()

class oj0(val a: mc2)

class c91(val J: String, val K: String) : mc2()

class jf1(val J: String) : mc2()

open class hr(message: String?, private val type: String) : Exception(message) {
    fun a(): String = type
}

class fr(message: String?) : hr(message, "android.credentials.CreateCredentialException.TYPE_USER_CANCELED")

open class lj0(message: String?, private val type: String) : Exception(message) {
    fun a(): String = type
}

class jj0(message: String?) : lj0(message, "android.credentials.GetCredentialException.TYPE_USER_CANCELED")

class y51(message: String?) : lj0(message, "android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL")

class zj(message: String?, val p: String) : Exception(message)
