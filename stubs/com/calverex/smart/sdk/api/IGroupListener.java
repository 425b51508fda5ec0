/*
 * Stand-in for the device SDK's listener of one device group: its record changed, it was removed,
 * or its data points changed (as the group's raw data-point JSON and by code).
 */
package com.calverex.smart.sdk.api;

import java.util.Map;

public interface IGroupListener {
    void onGroupInfoUpdate(long groupId);

    void onGroupRemoved(long groupId);

    void onDpUpdate(long groupId, String dps);

    void onDpCodeUpdate(long groupId, Map<String, Object> dpCodes);
}
