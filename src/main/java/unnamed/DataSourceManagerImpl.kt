/*
 * Builds a new instance of the requested data source class by reflection and passes it to the
 * cache, which returns it as a whitelist or shared data source.
 */
package unnamed

import com.calverex.smart.dpcore.datasource.IDataSourceManager

class DataSourceManagerImpl(private val mDatasource: DataSourceCache) : IDataSourceManager {

    override fun <S, F> getDataSource(
        clazz: Class<out BaseDataSource<S, F>>
    ): AbstractCleanShareDataSource<S, F> {
        // Class.newInstance needs an accessible no-argument constructor and throws otherwise.
        val datasource: BaseDataSource<S, F> = clazz.newInstance()
        return mDatasource.createWhiteListDataSource(datasource)
    }


    override fun <S, F> getDataSourceAsync(
        clazz: Class<out BaseDataSource<S, F>>
    ): AbstractCleanShareDataSource<S, F> {
        val datasource: BaseDataSource<S, F> = clazz.newInstance()
        // A new instance is built on every call, even when the cache may already hold one.
        return mDatasource.getOrCreateShareDataSource(datasource)
    }

}
