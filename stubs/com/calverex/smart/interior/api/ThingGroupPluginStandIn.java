/*
 * Stand-in for the SDK's group plug-in: its cache answers from the groups that the home SDK
 * stand-in holds (ThingHomeSdk's data); a group's record gives its device count.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.sdk.bean.GroupBean;

public class ThingGroupPluginStandIn implements IThingGroupPlugin {
    private final GroupCache cache = new GroupCache() {
        @Override
        public GroupBean getGroupBean(long groupId) {
            return ThingHomeSdk.getDataInstance().getGroupBean(groupId);
        }

        @Override
        public GroupRespBean getGroupRespBean(long groupId) {
            GroupBean group = getGroupBean(groupId);
            if (group == null) {
                return null;
            }
            GroupRespBean bean = new GroupRespBean();
            bean.setId(group.getId());
            bean.setName(group.getName());
            bean.setDeviceNum(group.getDevIds() == null ? 0 : group.getDevIds().size());
            return bean;
        }
    };

    @Override
    public GroupCache getGroupCacheInstance() {
        return cache;
    }
}
