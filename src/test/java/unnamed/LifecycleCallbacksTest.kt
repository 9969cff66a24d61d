/*
 * Drives the lifecycle-callback kind of MultiDelegate with connection helpers bound to a
 * Robolectric activity. A helper can start with a pending failure for client 7, and its checker
 * can be given a fixed Play services status. Failures and reconnects reach the helper's API
 * manager through a main-looper Handler, so result() idles the looper before the tests read them.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LifecycleCallbacksTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun helper(status: Int? = null, available: Int = 0) = pc2(activity, AvailabilityChecker(available)).apply {
        if (status != null) c.set(td2(7, qn(status, null, null)))
    }

    private fun result(requestCode: Int, resultCode: Int, intent: Intent? = null, status: Int = 4, available: Int = 0): pc2 {
        val helper = helper(status, available)
        MultiDelegate(11, 0).apply { addCallback(helper) }.onActivityResult(requestCode, resultCode, intent)
        shadowOf(Looper.getMainLooper()).idle()
        return helper
    }

    @Test
    fun callbackTagIsAddedOnce() {
        val fragment = MultiDelegate(11, 0)
        fragment.addCallback(helper())
        // A second callback on the same fragment is refused.
        assertThrows(IllegalArgumentException::class.java) { fragment.addCallback(helper()) }
    }

    @Test
    fun pendingFailureSurvivesSaveAndRestoreAndReachesALateCallback() {
        val saved = Bundle()
        MultiDelegate(11, 0).apply { addCallback(helper(4)) }.saveState(saved)

        val restored = helper()
        MultiDelegate(11, 0).apply { addCallback(restored) }.restoreState(saved)
        assertEquals(listOf(7, 4), restored.c.get()!!.let { listOf(it.a, it.b.q) })

        val late = helper()
        // When state is restored before the callback is added, the late callback gets the saved
        // failure only once the main looper runs, so it is still null before the idle.
        MultiDelegate(11, 0).apply { restoreState(saved) }.addCallback(late)
        assertNull(late.c.get())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(7, late.c.get()!!.a)
    }

    @Test
    fun activityResultEndsResolutionOrUpdate() {
        val resolved = result(1, Activity.RESULT_OK)
        assertEquals(listOf(null, 1), listOf(resolved.c.get(), resolved.g.reconnects))

        // A canceled resolution records a failure for client 7 with status 13, or with the status
        // given in the intent's detail extra.
        assertEquals(13, result(1, Activity.RESULT_CANCELED).g.failures[7].q)
        val detail = Intent().putExtra("<<ResolutionFailureErrorDetail>>", 9)
        assertEquals(9, result(1, Activity.RESULT_CANCELED, detail).g.failures[7].q)

        val updated = result(2, 0, available = 0)
        assertEquals(listOf(null, 1), listOf(updated.c.get(), updated.g.reconnects))

        // While Play services is updating (18), the failure stays pending and nothing reaches the
        // API manager.
        val updating = result(2, 0, status = 18, available = 18)
        assertEquals(listOf(18, 0), listOf(updating.c.get()!!.b.q, updating.g.failures.size()))
    }
}
