/*
 * Checks that the IDataSourceManager service is DataSourceManagerImpl, that async lookups of one
 * class return the same cached instance, and that releaseAll skips some sources. Both subclasses
 * add to the companion's shared counter with different weights, so its final value shows which of
 * them were released.
 */
package unnamed

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.dpcore.datasource.IDataSourceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Shared data sources, reached as the app registers them. */
@RunWith(RobolectricTestRunner::class)
class SharedDataSourcesTest {
    class Counted : BaseDataSource<String, String>() {
        override fun release() { released++ }
    }

    class Kept : BaseDataSource<String, String>() {
        override fun release() { released += 10 }
    }

    @Test
    fun asyncSourcesAreSharedAndReleaseAllSkipsWhitelist() {
        assertEquals(DataSourceManagerImpl::class.java, serviceOf<IDataSourceManager>()!!.javaClass)
        val cache = DataSourceCache()
        val manager = DataSourceManagerImpl(cache)
        assertSame(manager.getDataSourceAsync(Counted::class.java), manager.getDataSourceAsync(Counted::class.java))
        manager.getDataSource(Kept::class.java)
        // The counter is reset after the sources are created so only releaseAll's calls count. A
        // result of 1 means Counted was released once and Kept, which would add 10, was not
        // released.
        released = 0
        cache.releaseAll()
        assertEquals(1, released)
    }

    companion object {
        var released = 0
    }
}
