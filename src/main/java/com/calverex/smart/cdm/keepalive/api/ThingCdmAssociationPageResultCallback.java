/*
 * Answer of the association list page: true when the page associated at least one device.
 */
package com.calverex.smart.cdm.keepalive.api;

public interface ThingCdmAssociationPageResultCallback {
    void onResult(boolean success);
}
