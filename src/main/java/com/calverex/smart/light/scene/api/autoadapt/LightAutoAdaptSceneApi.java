/*
 * The light-scene auto-adapt requests: add a room's newly related lights (devices and groups, by
 * id) to the room's light scenes, or a newly created light group to its room's scenes. Each
 * request ends with one FinishCallback.onFinished, whether or not anything was adapted.
 */
package com.calverex.smart.light.scene.api.autoadapt;

import java.util.List;

public interface LightAutoAdaptSceneApi {

    void autoAdaptRoom(String roomId, List<String> entityIdList, long homeId, FinishCallback callback);

    void autoAdaptGroup(long roomId, long groupId, List<String> memberDevIds, FinishCallback callback);

    interface FinishCallback {
        void onFinished();
    }
}
