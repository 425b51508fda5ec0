/*
 * Told of changes to one device group: its information and its data points (a JSON object of
 * point id to value).
 */
package com.calverex.smart.commonbiz.api;

public interface OnGroupStatusListener {

    void onGroupInfoUpdate(long groupId);

    void onDpUpdate(long groupId, String dps);
}
