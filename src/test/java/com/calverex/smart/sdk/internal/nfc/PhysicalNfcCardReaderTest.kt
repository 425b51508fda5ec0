/*
 * Tests the NFC status check and the physical card reader on a plain Robolectric activity. The
 * nfcDevice helper sets the NFC permission, the hardware feature, whether the shadow adapter
 * exists and its on switch. Each check is preceded by a helper call, so the status follows the
 * latest setting. The reader test records every state the callback receives: with NFC off it
 * expects one Failure, then it starts again with NFC on and dispatches a mock tag through the
 * shadow adapter.
 */
package com.calverex.smart.sdk.internal.nfc

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.os.Looper
import com.calverex.smart.sdk.nfclib_api.bean.PhysicalNfcCardType
import com.calverex.smart.sdk.nfclib_api.bean.PhysicalNfcReadOptions
import com.calverex.smart.sdk.nfclib_api.bean.PhysicalNfcReadState
import com.calverex.smart.sdk.nfclib_api.callback.StateCallback
import com.calverex.smart.sdk.nfclib_api.utils.NfcCheckUtils
import com.calverex.smart.sdk.nfclib_api.utils.NfcStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter

@RunWith(RobolectricTestRunner::class)
class PhysicalNfcCardReaderTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * The hardware flag goes both to the package manager feature and to the shadow adapter,
     * keeping the two views of the device in agreement.
     */
    private fun nfcDevice(permission: Boolean, hardware: Boolean, enabled: Boolean) {
        val app = shadowOf(activity.application)
        if (permission) app.grantPermissions(Manifest.permission.NFC) else app.denyPermissions(Manifest.permission.NFC)
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, hardware)
        ShadowNfcAdapter.setNfcHardwareExists(hardware)
        // With no hardware there is no default adapter to switch, so the switch is set only when
        // hardware is true.
        if (hardware) shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(enabled)
    }

    @Test
    fun nfcStatusFollowsPermissionHardwareAndSwitch() {
        // Denied permission wins over present, enabled hardware; absent hardware then gives
        // NOT_SUPPORTED even when permission is granted.
        nfcDevice(permission = false, hardware = true, enabled = true)
        assertEquals(NfcStatus.PERMISSION_DENIED, NfcCheckUtils.getNfcStatus(activity))
        nfcDevice(permission = true, hardware = false, enabled = false)
        assertEquals(NfcStatus.NOT_SUPPORTED, NfcCheckUtils.getNfcStatus(activity))
        nfcDevice(permission = true, hardware = true, enabled = true)
        assertEquals(NfcStatus.ENABLED, NfcCheckUtils.getNfcStatus(activity))
    }

    @Test
    fun readsIsoDepCardOrFailsWhenNfcIsOff() {
        val states = mutableListOf<PhysicalNfcReadState>()
        val callback = StateCallback<PhysicalNfcReadState> { states += it }
        val reader = PhysicalNfcCardReader()

        nfcDevice(permission = true, hardware = true, enabled = false)
        reader.startReading(activity, PhysicalNfcReadOptions(), callback)
        shadowOf(Looper.getMainLooper()).idle()
        // With NFC off the reader reports exactly one state, a Failure with code 30002.
        assertEquals(30002, (states.single() as PhysicalNfcReadState.Failure).code)

        // Cleared so that the list holds only the states from the second start.
        states.clear()
        nfcDevice(permission = true, hardware = true, enabled = true)
        reader.startReading(activity, PhysicalNfcReadOptions(), callback)
        shadowOf(Looper.getMainLooper()).idle()
        // The tech list names NfcA and IsoDep by their platform ids; each is paired with one empty
        // extras bundle below.
        val nfcA = 1
        val isoDep = 3
        // createMockTag is reached by reflection; its arguments are the tag id bytes, the tech
        // list, one extras bundle per tech and a long of 0.
        val tag = Tag::class.java.getMethod(
            "createMockTag", ByteArray::class.java, IntArray::class.java,
            Array<Bundle>::class.java, Long::class.javaPrimitiveType,
        ).invoke(null, byteArrayOf(0x04, 0x1A, 0x2B, 0x3C), intArrayOf(nfcA, isoDep), arrayOf(Bundle(), Bundle()), 0L) as Tag
        // Dispatching through the shadow adapter delivers the tag to the reading session started
        // above.
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).dispatchTagDiscovered(tag)
        shadowOf(Looper.getMainLooper()).idle()
        val card = (states.last() as PhysicalNfcReadState.Success).card
        assertEquals(PhysicalNfcCardType.ISO14443_4A, card.cardType)
        // The card id is the tag id bytes 04 1A 2B 3C written as upper-case hex with no
        // separators, and the NfcA plus IsoDep tag reads as ISO14443_4A.
        assertEquals("041A2B3C", card.cardId)
    }
}
