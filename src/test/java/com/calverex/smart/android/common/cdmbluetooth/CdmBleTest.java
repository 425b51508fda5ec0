/*
 * Covers the companion-device Bluetooth helpers: device storage keyed by MAC address, the outcome
 * and permission-result models, and association request filters.
 */
package com.calverex.smart.android.common.cdmbluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleDeviceType;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleOperationResult;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleOperationStatus;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBlePermissionResult;
import com.calverex.smart.android.common.cdmbluetooth.request.CdmBleAssociationRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CdmBleTest {

    @Test
    public void storeKeepsDeviceByNormalizedMacAcrossInstances() {
        CdmBleDeviceStorage storage = new CdmBleDeviceStorage();
        // Saved with a lower-case, colon-separated MAC, then read through a new instance with
        // dashes and with no separators, so lookups must normalize the address and the data must
        // outlive the instance.
        storage.saveDevice(CdmBleDeviceType.BLE, "Lamp", "aa:bb:cc:dd:ee:ff", -60);
        CdmBleDeviceStorage reopened = new CdmBleDeviceStorage();
        assertEquals(-60, reopened.getRssi("AA-BB-CC-DD-EE-FF"));
        assertEquals("Lamp", reopened.getName("AABBCCDDEEFF"));
        assertTrue(reopened.removeDevice("AA:BB:CC:DD:EE:FF"));
        // The first removal finds the device and the second finds nothing.
        assertFalse(reopened.removeDevice("AA:BB:CC:DD:EE:FF"));
    }

    @Test
    public void outcomeModelsAndReadablePermissionMessage() {
        assertTrue(CdmBleOperationResult.noOpAlreadyOwned("m", "owned").isSuccess());
        assertFalse(CdmBleOperationResult.failure(CdmBleOperationStatus.REVOKED, null, "m", "x").isSuccess());
        // API 31 needed on API 30, Bluetooth present but off and one missing permission give three
        // sentences in that order, the permission shown without its android.permission prefix.
        String message = new CdmBlePermissionResult.Builder().setMinApiLevel(31).setCurrentApiLevel(30)
                .setBluetoothAvailable(true).setBluetoothEnabled(false)
                .addMissingPermission("android.permission.BLUETOOTH_CONNECT").build().getReadableErrorMessage();
        assertEquals("System version not supported (requires API 31, current: 30). Bluetooth is disabled. "
                + "Missing permissions: BLUETOOTH_CONNECT.", message);
    }

    @Test
    public void associationFilters() {
        CdmBleAssociationRequest byMac = CdmBleAssociationRequest.withBleAddress("AA:BB:CC:DD:EE:FF");
        assertTrue(byMac.hasAddressFilter() && byMac.isSingleDevice());
        // 0x10000 is one past the largest 16-bit id, 0xFFFF, so it is refused.
        assertThrows(IllegalArgumentException.class, () -> new CdmBleAssociationRequest.Builder()
                .setManufacturerData(0x10000, new byte[] {1}, null));
        // A one-byte mask does not match two data bytes.
        assertThrows(IllegalArgumentException.class, () -> new CdmBleAssociationRequest.Builder()
                .setManufacturerData(0x07D0, new byte[] {1, 2}, new byte[] {1}));
    }
}
