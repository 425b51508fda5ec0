/*
 * The public face of the CDM keep-alive of BLE devices (CdmKeepAliveManager): associate a device
 * with the phone through Android's Companion Device Manager, keep its connection while it is in
 * range, stop that, open the page of a home's devices still to associate, and clean up when a
 * device is removed or the user signs out.
 */
package com.calverex.smart.cdm.keepalive;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.cdm.keepalive.api.ThingCdmActionCallback;
import com.calverex.smart.cdm.keepalive.api.ThingCdmAssociationPageResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

import unnamed.AssociationStatus;

public final class ThingCdmKeepAlive {
    private ThingCdmKeepAlive() {
    }

    public static boolean canAssociate(@Nullable DeviceBean deviceBean) {
        return CdmKeepAliveManager.getInstance().canAssociate(deviceBean);
    }

    @NonNull
    public static AssociationStatus getAssociationState(@Nullable DeviceBean deviceBean) {
        return CdmKeepAliveManager.getInstance().getAssociationState(deviceBean);
    }

    @NonNull
    public static List<String> getUnassociatedDeviceIds(long homeId) {
        return CdmKeepAliveManager.getInstance().getUnassociatedDeviceIds(homeId);
    }

    public static void requestAssociation(@NonNull Activity activity, @NonNull String devId,
                                          @NonNull ThingCdmActionCallback callback) {
        CdmKeepAliveManager.getInstance().requestAssociation(activity, devId, callback);
    }

    public static boolean cancelPendingAssociation(@NonNull String devId) {
        return CdmKeepAliveManager.getInstance().cancelPendingAssociation(devId);
    }

    public static void startKeepConnection(@NonNull String devId, @NonNull ThingCdmActionCallback callback) {
        CdmKeepAliveManager.getInstance().startKeepConnection(devId, callback);
    }

    public static void stopKeepConnection(@NonNull String devId, @NonNull ThingCdmActionCallback callback) {
        CdmKeepAliveManager.getInstance().stopKeepConnection(devId, callback);
    }

    public static void openAssociationListPage(@NonNull Activity activity, long homeId,
                                               @NonNull ThingCdmAssociationPageResultCallback callback) {
        CdmKeepAliveManager.getInstance().openAssociationListPage(activity, homeId, callback);
    }

    public static void cleanup(@NonNull String devId) {
        CdmKeepAliveManager.getInstance().cleanupDevice(devId);
    }

    public static void cleanupAll() {
        CdmKeepAliveManager.getInstance().cleanupAll();
    }

    /** The keep-alive scan saw the device whose product MAC (hex) this is. */
    public static void onDeviceAppeared(@NonNull String productMacHex) {
        CdmKeepAliveManager.getInstance().onDevicePresence(productMacHex, -1, true);
    }
}
