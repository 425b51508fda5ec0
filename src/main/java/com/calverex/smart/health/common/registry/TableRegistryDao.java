/*
 * Room DAO of common_table_registry: the data tables created through the common-data API.
 */
package com.calverex.smart.health.common.registry;

import java.util.List;

import unnamed.TableMeta;

public interface TableRegistryDao {
    void insert(TableMeta... infos);

    TableMeta getByTableName(String tableName);

    List<TableMeta> getAll();
}
