/*
 * Value types carry credential requests into the bridge and its answers back out, together with
 * the exception it throws. A request leaves the fields it does not use null. A password create
 * needs id and password, a passkey create needs requestJson, and a get needs at least one option;
 * otherwise the bridge reports INVALID_REQUEST. Results are data classes, so they compare by
 * value, while request messages compare only by identity.
 */
package unnamed

// Messages of the credentials bridge (kind 0 of MultiDelegate) and the error it throws.
enum class CredentialType { PASSWORD, PUBLIC_KEY, UNKNOWN }

/**
 * code is the short name callers branch on, such as NO_CREDENTIAL or INVALID_REQUEST. details is
 * untyped and holds an ErrorDetails for a canceled get.
 */
class CredentialError(val code: String, override val message: String?, val details: Any?) : Exception(message)

data class ErrorDetails(val androidErrorType: String?)

class CreateCredentialMessage(
    val type: CredentialType,
    val id: String? = null,
    val password: String? = null,
    val origin: String? = null,
    val preferImmediatelyAvailable: Boolean? = null,
    val isAutoSelectAllowed: Boolean? = null,
    val requestJson: String? = null,
    val clientDataHash: ByteArray? = null,
)

data class CreateCredentialResult(val type: CredentialType, val registrationResponseJson: String? = null)

class PasswordOptionMessage(val allowedUserIds: List<String>? = null, val isAutoSelectAllowed: Boolean? = null)

class PublicKeyOptionMessage(val requestJson: String, val clientDataHash: ByteArray? = null)

class GetCredentialMessage(
    val passwordOption: PasswordOptionMessage? = null,
    val publicKeyOptions: List<PublicKeyOptionMessage>? = null,
    val origin: String? = null,
    val preferImmediatelyAvailable: Boolean? = null,
)

data class GetCredentialResult(
    val type: CredentialType,
    val id: String? = null,
    val password: String? = null,
    val responseJson: String? = null,
)

data class PreparedCredentialInfo(
    val hasPasswordCredential: Boolean?,
    val hasPublicKeyCredential: Boolean?,
    val hasAuthenticationResults: Boolean?,
    val hasRemoteResults: Boolean?,
)
