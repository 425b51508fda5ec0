/*
 * Moves category searches off the caller's thread onto the IO dispatcher and hands the work to the
 * shared data source.
 */
package unnamed

import androidx.annotation.RequiresApi

import com.calverex.smart.activator.core.kit.bean.CategorySearchBean
import com.calverex.smart.activator.home.entrance.search.repository.CategorySearchRepository

import kotlinx.coroutines.withContext

class CategorySearchRepositoryImpl : CategorySearchRepository {
    /**
     * 空查询返回全部数据，否则先确保数据已加载再按关键字搜索
     */
    @RequiresApi
    override suspend fun search(query: String): List<CategorySearchBean> {
        return withContext(DispatcherProvider.io()) {
            // Whitespace-only input such as "  " counts as blank and returns the full list.
            if (query.isBlank()) {
                return@withContext loadAll()
            }
            // Its returned list is dropped; this call always runs before search for any non-blank
            // query.
            CategorySearchDataSource.fetchAll()
            CategorySearchDataSource.search(query)
        }
    }

    @RequiresApi
    suspend fun loadAll(): List<CategorySearchBean> = withContext(DispatcherProvider.io()) {
        CategorySearchDataSource.fetchAll()
    }
}
