/*
 * Room DAO of the health devices' users (table user_info).
 */
package com.calverex.smart.health;

import com.calverex.smart.health.bean.user.UserInfo;

import java.util.List;

public interface UserInfoDao {
    /** The users of device devId. */
    List<UserInfo> loadInfo(String devId);
}
