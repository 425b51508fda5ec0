/*
 * Hands out shared data sources by class: getDataSource keeps its source through releases,
 * getDataSourceAsync shares one that releaseAll frees.
 */
package com.calverex.smart.dpcore.datasource

import unnamed.AbstractCleanShareDataSource
import unnamed.BaseDataSource

interface IDataSourceManager {
    fun <S, F> getDataSource(clazz: Class<out BaseDataSource<S, F>>): AbstractCleanShareDataSource<S, F>

    fun <S, F> getDataSourceAsync(clazz: Class<out BaseDataSource<S, F>>): AbstractCleanShareDataSource<S, F>
}
