/*
 * Told when the current home (family) changes, with the new home's id and name.
 */
package com.calverex.smart.commonbiz.api.family;

public interface OnFamilyChangeObserver {

    void onFamilyShift(long familyId, String familyName);
}
