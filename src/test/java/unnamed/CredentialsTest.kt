/*
 * Drives the credentials bridge against the in-memory manager gs on a Robolectric activity. JUnit
 * builds the class anew for each test, so every test starts with no stored credentials and no
 * prepared request. The error helper runs a suspending call to its end and returns the
 * CredentialError it must throw, so tests can check its code and details. Together the tests cover
 * create-then-get for both credential types, the one-time use of a prepared request, and the code
 * each failure maps to.
 */
package unnamed

import android.app.Activity
import android.os.Build
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class CredentialsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val credentials = MultiDelegate(RuntimeEnvironment.getApplication())
    private val password = CreateCredentialMessage(CredentialType.PASSWORD, id = "alice", password = "secret")
    /**
     * With no ids the allow-list is empty, and gs matches an empty list against any stored user.
     */
    private fun passwordOf(vararg ids: String) = GetCredentialMessage(PasswordOptionMessage(ids.toList()))

    private fun error(block: suspend () -> Any?): CredentialError =
        assertThrows(CredentialError::class.java) { runBlocking { block() } }

    @Test
    fun passwordIsCreatedAndGotBack() = runBlocking {
        assertEquals(CreateCredentialResult(CredentialType.PASSWORD), credentials.createCredential(activity, password))
        assertEquals(
            GetCredentialResult(CredentialType.PASSWORD, "alice", "secret"),
            credentials.getCredential(activity, passwordOf("alice")),
        )
        assertEquals("NO_CREDENTIAL", error { credentials.getCredential(activity, passwordOf("bob")) }.code)
    }

    @Test
    fun passkeyIsCreatedAndGotBack() = runBlocking {
        val created = credentials.createCredential(
            activity,
            CreateCredentialMessage(CredentialType.PUBLIC_KEY, requestJson = """{"challenge":"c1","user":{"id":"u1"}}"""),
        )
        assertEquals(CredentialType.PUBLIC_KEY, created.type)
        // gs copies user.id from the request JSON into its response.
        assertTrue(created.registrationResponseJson!!.contains("u1"))
        val got = credentials.getCredential(activity, GetCredentialMessage(publicKeyOptions = listOf(PublicKeyOptionMessage("""{"challenge":"c2"}"""))))
        assertEquals(CredentialType.PUBLIC_KEY, got.type)
        // The response pairs the stored passkey's id u1 with this request's challenge c2.
        assertTrue(got.responseJson!!.contains("u1") && got.responseJson!!.contains("c2"))
    }

    @Test
    fun preparedCredentialServesOneCallAndClearDropsIt() = runBlocking {
        credentials.createCredential(activity, password)
        // Only a password is stored, and the prepared answer has no authentication or remote
        // results, so the flags read true, false, false, false.
        assertEquals(PreparedCredentialInfo(true, false, false, false), credentials.prepareGetCredential(passwordOf()))
        assertEquals("alice", credentials.getPreparedCredential(activity).id)
        assertEquals("NO_PREPARED_CREDENTIAL", error { credentials.getPreparedCredential(activity) }.code)

        credentials.prepareGetCredential(passwordOf("alice"))
        credentials.clearCredentialState()
        assertEquals("NO_PREPARED_CREDENTIAL", error { credentials.getPreparedCredential(activity) }.code)

        credentials.prepareGetCredential(passwordOf("bob"))
        // A preparation that matched nothing still counts as prepared, so the later call fails
        // with NO_CREDENTIAL rather than NO_PREPARED_CREDENTIAL.
        assertEquals("NO_CREDENTIAL", error { credentials.getPreparedCredential(activity) }.code)
    }

    @Test
    fun errorsAreMappedToCodes() {
        val noPassword = CreateCredentialMessage(CredentialType.PASSWORD, id = "alice")
        assertEquals("INVALID_REQUEST", error { credentials.createCredential(activity, noPassword) }.code)
        assertEquals("INVALID_REQUEST", error { credentials.getCredential(activity, GetCredentialMessage()) }.code)
        assertEquals("NO_ACTIVITY", error { credentials.getCredential(null, passwordOf()) }.code)
        val notJson = CreateCredentialMessage(CredentialType.PUBLIC_KEY, requestJson = "not json")
        // Unparsable JSON makes gs throw with the unknown create error type, which maps to
        // CREATE_CREDENTIAL_FAILED.
        assertEquals("CREATE_CREDENTIAL_FAILED", error { credentials.createCredential(activity, notJson) }.code)

        // A finishing activity makes gs throw its user-canceled error, which maps to
        // GET_CREDENTIAL_CANCELED with an ErrorDetails whose type is null.
        activity.finish()
        val canceled = error { credentials.getCredential(activity, passwordOf()) }
        assertEquals("GET_CREDENTIAL_CANCELED", canceled.code)
        assertEquals(ErrorDetails(null), canceled.details)

        // At API level 33 the bridge refuses to prepare. The finally block puts SDK_INT back to 35
        // even when the assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 33)
        try {
            assertEquals("UNSUPPORTED", error { credentials.prepareGetCredential(passwordOf()) }.code)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }
}
