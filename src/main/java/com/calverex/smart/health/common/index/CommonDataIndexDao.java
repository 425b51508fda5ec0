/*
 * Room DAO of common_data_index: which data tables a user's device has.
 */
package com.calverex.smart.health.common.index;

import java.util.List;

import unnamed.CommonDataIndexEntity;

public interface CommonDataIndexDao {
    List<String> queryTableNames(String uid, String devId);

    void deleteIndex(String uid, String devId, String tableName);

    CommonDataIndexEntity queryIndex(String uid, String devId, String tableName);

    void insertIndex(CommonDataIndexEntity entity);
}
