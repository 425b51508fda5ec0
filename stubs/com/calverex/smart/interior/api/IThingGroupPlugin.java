/*
 * Stand-in for the SDK's group plug-in: its cache of the loaded homes' device groups.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.sdk.bean.GroupBean;

public interface IThingGroupPlugin {
    GroupCache getGroupCacheInstance();

    interface GroupCache {
        GroupBean getGroupBean(long groupId);

        GroupRespBean getGroupRespBean(long groupId);
    }
}
