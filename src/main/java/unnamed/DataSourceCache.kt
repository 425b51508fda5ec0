/*
 * Caches one CleanShareDataSource wrapper per data source class, so instances of the same class
 * share it. releaseAll releases every cached wrapper except those made through
 * createWhiteListDataSource, and leaves them in the map; clearCache only empties the map.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * DataSource缓存类
 */
class DataSourceCache {

    /**
     * Keyed by canonical class name, or binary class name when there is none; entries stay until clearCache.
     */
    private val dataSourceMap = ConcurrentHashMap<String, CleanShareDataSource<*, *>>()

    /**
     * WhiteList
     */
    private val whiteList = ArrayList<BaseDataSource<*, *>>()

    //清空缓存
    fun clearCache(){
        dataSourceMap.clear()
    }

    /**
     * 释放资源,白名单中的不释放
     */
    @Synchronized
    fun releaseAll(){
        for (much in dataSourceMap){
            // Skips wrappers created through createWhiteListDataSource.
            if (whiteList.contains(much.value)){
                continue
            }
            much.value.release()
        }
    }


    /**
     * 通过instance获取缓存的CleanShareDataSource
     */
    @Synchronized
    fun <S, F> getOrCreateShareDataSource(iShareDataSource: BaseDataSource<S, F>): AbstractCleanShareDataSource<S, F> {
        // Keying by class, not instance, means a second instance of the same class gets the
        // wrapper built around the first.
        val key = iShareDataSource.javaClass.canonicalName ?: iShareDataSource.javaClass.name
        if (dataSourceMap.containsKey(key)){
            val v = dataSourceMap[key]
            return v as AbstractCleanShareDataSource<S, F>
        }
        //进行创建它,putMap,并且不会进入白名单
        val shareDataSource = CleanShareDataSource(iShareDataSource)
        dataSourceMap[key] = shareDataSource
        return shareDataSource
    }

    /**
     * 拿到一个共享的data
     */
    @Synchronized
    fun <S, F> createWhiteListDataSource(iShareDataSource: BaseDataSource<S, F>): AbstractCleanShareDataSource<S, F> {
        val key = iShareDataSource.javaClass.canonicalName ?: iShareDataSource.javaClass.name
        // A wrapper already cached by getOrCreateShareDataSource is returned unchanged and is not
        // added to the white list.
        if (dataSourceMap.containsKey(key)){
            val v = dataSourceMap[key]
            return v as AbstractCleanShareDataSource<S, F>
        }
        val shareDataSource = CleanShareDataSource(iShareDataSource)
        dataSourceMap[key] = shareDataSource
        //whiteList 增加
        //白名单中的不会被 releaseAll 释放
        whiteList.add(shareDataSource)
        return shareDataSource
    }

}
