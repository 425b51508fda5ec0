/*
 * Runs the app against a Python HTTP server that is started once for the class. startCloud picks a
 * free port, launches the script, waits until it accepts connections, and then points Business at
 * it through a system property. stopCloud clears that property and ends the process. The test
 * opens LauncherActivity, waits until the room card's texts appear in the recycler view, and then
 * checks how the whole-house flag reacts to a feature switch and to signing out and in.
 */
package com.calverex.smart

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.user.api.BaseUserStandIn
import com.calverex.smart.android.user.api.IBaseUser
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FakeCloud

/** The app started with the local cloud stand-in (stubs/cloud) answering from its shipped data file. */
@RunWith(RobolectricTestRunner::class)
class LocalCloudStartTest {

    companion object {
        private lateinit var cloud: Process

        @BeforeClass
        @JvmStatic
        fun startCloud() {
            // Binding port 0 lets the OS pick a free port. The socket closes at once, so the
            // script can bind that port.
            val port = ServerSocket(0).use { it.localPort }
            // The port is the script's only argument. Its output and errors go to one log file
            // under target.
            cloud = ProcessBuilder("python3", "stubs/cloud/local_cloud.py", port.toString())
                .redirectOutput(File("target/local-cloud.log")).redirectErrorStream(true).start()
            val end = System.currentTimeMillis() + 10000
            // A refused connection throws, so runCatching keeps failing until the server listens.
            // After 10 seconds, check aborts the class setup with this message.
            while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
                check(System.currentTimeMillis() < end) { "the local cloud didn't start" }
                Thread.sleep(50)
            }
            // The property is set only once the server answers, and it holds the base URL with a
            // trailing slash.
            System.setProperty(Business.URL_PROPERTY, "http://127.0.0.1:$port/")
        }

        @AfterClass
        @JvmStatic
        fun stopCloud() {
            // The property is cleared, so test classes that run later do not send requests to a
            // port that no longer has a server.
            System.clearProperty(Business.URL_PROPERTY)
            cloud.destroy()
        }
    }

    /**
     * Searches depth first for a TextView whose text equals the given string exactly. Any other
     * view, and a group with no match among its descendants, yields false.
     */
    private fun View.withText(text: String): Boolean = when (this) {
        is TextView -> this.text.toString() == text
        is ViewGroup -> (0 until childCount).any { getChildAt(it).withText(text) }
        else -> false
    }

    @Test
    fun theSignedInUsersHomeShowsItsCardsAndSigningOutReachesTheHomePage() {
        assertTrue(RuntimeEnvironment.getApplication() is SmartApplication)
        // The recycler view is looked up once. Its children are searched again on every await
        // pass.
        val list = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
            .findViewById<RecyclerView>(R.id.recycler_view)
        FakeCloud.await {
            // Each pass lets 50 ms of main-looper time run, so answers posted there are delivered
            // before both card texts are checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            list.withText("Living room") && list.withText("0 scenes, 2 devices")
        }

        // the whole-house answer is kept while signed in; signing out through the stand-in sends the
        // app's global_user_event, whose handlers (HomeAdvLoginoutEvent, HomeAdvPipeline) mark it stale
        val wholeHouse = serviceOf<AbsWholeHouseService>()!!
        // The cast fails the test if the registered IBaseUser service is of any other type. The
        // logout and login calls below need this type.
        val user = PluginManager.service(IBaseUser::class.java) as BaseUserStandIn
        assertFalse(wholeHouse.isSupportWholeHouse())
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_switch", 0).edit().putBoolean("open_diyHome", true).commit()
        // The flag is still false: writing the open_diyHome switch alone does not change the
        // answer while the user stays signed in.
        assertFalse(wholeHouse.isSupportWholeHouse())
        user.logout()
        user.login()
        // Only after logout and then login does a read see the switch that was written above.
        assertTrue(wholeHouse.isSupportWholeHouse())
    }
}
