/*
 * Writes a light scene of a home (updateLightScene: save or replace it by its code); the callback,
 * when given, hears whether the write went through.
 */
package com.calverex.smart.light.scene.api.repository;

import com.calverex.light.android.callback.IThingLightResultCallback;
import com.calverex.smart.light.scene.api.bean.LightSceneDetailBean;

public interface ILightSceneCreateRepository {

    void updateLightScene(long homeId, LightSceneDetailBean scene, IThingLightResultCallback<Boolean> callback);
}
