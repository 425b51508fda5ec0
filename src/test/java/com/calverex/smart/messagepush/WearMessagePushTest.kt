package com.calverex.smart.messagepush

import android.Manifest
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.messagepush.api.AbsWearMessagePushService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ServiceLauncher

/** The wear push needs every call permission the app declares, and its channel starts the call service. */
@RunWith(RobolectricTestRunner::class)
class WearMessagePushTest {

    @Test
    fun thePushIsOnOnlyWithEveryCallPermissionAndItsChannelStartsTheCallService() {
        val app = RuntimeEnvironment.getApplication()
        val push = serviceOf<AbsWearMessagePushService>()!!
        shadowOf(app).grantPermissions(
            Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE,
        )
        assertFalse(push.checkPushStatus(app)) // the phone state, which the app declares, is still denied
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        assertTrue(push.checkPushStatus(app))

        push.registerPushChannel(app)
        assertEquals(ServiceLauncher.CallService::class.java.name, shadowOf(app).nextStartedService.component?.className)
    }
}
