/*
 * Stand-in for the light-scene SDK, whose cloud can't be had. Its scene manager keeps each home's
 * light scenes in memory as the cloud would (by scene code), and answers on the calling thread:
 * the home's scene list of the asked types, one scene's detail, and a scene write. Every scene
 * goes in and out as a copy, so a caller's change reaches the store only by a write.
 */
package com.calverex.sdk.scene;

import com.alibaba.fastjson.JSON;
import com.calverex.light.android.callback.IThingLightResultCallback;
import com.calverex.light.android.scene.bean.ThingLightSceneBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ThingLightSceneSdk {
    private static final ThingLightSceneManager MANAGER = new ThingLightSceneManager();

    private ThingLightSceneSdk() {
    }

    public static ThingLightSceneManager getThingLightSceneManagerInstance() {
        return MANAGER;
    }

    public static final class ThingLightSceneManager {
        private final Map<Long, Map<String, ThingLightSceneBean>> homes = new LinkedHashMap<>();

        private static ThingLightSceneBean copy(ThingLightSceneBean scene) {
            return JSON.parseObject(JSON.toJSONString(scene), ThingLightSceneBean.class);
        }

        /** The home's scenes as this side holds them (copies), in the order they were first written. */
        public synchronized List<ThingLightSceneBean> getCachedLightSceneList(long homeId) {
            List<ThingLightSceneBean> list = new ArrayList<>();
            Map<String, ThingLightSceneBean> scenes = homes.get(homeId);
            if (scenes != null) {
                for (ThingLightSceneBean scene : scenes.values()) {
                    list.add(copy(scene));
                }
            }
            return list;
        }

        /** Hands the home's scenes whose type is one of sceneTypes (all of them for null) to onSuccess. */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public void getAllLightSceneList(long homeId, List<Integer> sceneTypes, IThingLightResultCallback callback) {
            List<ThingLightSceneBean> list = new ArrayList<>();
            for (ThingLightSceneBean scene : getCachedLightSceneList(homeId)) {
                if (sceneTypes == null || sceneTypes.contains(scene.getSceneType())) {
                    list.add(scene);
                }
            }
            callback.onSuccess(list);
        }

        /** One scene by its code, or the failure SCENE_NOT_EXIST. */
        public void getLightSceneDetail(long homeId, String code, IThingLightResultCallback<ThingLightSceneBean> callback) {
            ThingLightSceneBean scene;
            synchronized (this) {
                Map<String, ThingLightSceneBean> scenes = homes.get(homeId);
                scene = scenes == null || code == null ? null : scenes.get(code);
                scene = scene == null ? null : copy(scene);
            }
            if (scene == null) {
                callback.onFailure("SCENE_NOT_EXIST", "no scene " + code + " in home " + homeId);
            } else {
                callback.onSuccess(scene);
            }
        }

        /** Adds or replaces the scene (by its code) in the home; a scene without a code is refused. */
        public void updateLightScene(long homeId, ThingLightSceneBean scene, IThingLightResultCallback<Boolean> callback) {
            if (scene == null || scene.getCode() == null || scene.getCode().isEmpty()) {
                if (callback != null) {
                    callback.onFailure("PARAM_ERROR", "scene code missing");
                }
                return;
            }
            synchronized (this) {
                Map<String, ThingLightSceneBean> scenes = homes.get(homeId);
                if (scenes == null) {
                    scenes = new LinkedHashMap<>();
                    homes.put(homeId, scenes);
                }
                scenes.put(scene.getCode(), copy(scene));
            }
            if (callback != null) {
                callback.onSuccess(true);
            }
        }
    }
}
