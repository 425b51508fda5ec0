/*
 * A light scene as the light-scene screens and use cases hold it: the SDK's scene record, copied.
 */
package com.calverex.smart.light.scene.api.bean;

import com.calverex.light.android.scene.bean.ThingLightSceneActionBean;
import com.calverex.light.android.scene.bean.ThingLightSceneBean;

import java.util.ArrayList;

public class LightSceneDetailBean extends ThingLightSceneBean {

    public LightSceneDetailBean() {
    }

    public LightSceneDetailBean(ThingLightSceneBean bean) {
        setId(bean.getId());
        setCode(bean.getCode());
        setName(bean.getName());
        setSceneType(bean.getSceneType());
        setParentRegionId(bean.getParentRegionId());
        setPresetOrNot(bean.isPresetOrNot());
        setActions(bean.getActions() == null ? null : new ArrayList<ThingLightSceneActionBean>(bean.getActions()));
    }
}
