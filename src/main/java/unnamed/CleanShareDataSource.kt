/*
 * Shares one data source among its callers; releasing the share releases the source.
 */
package unnamed

class CleanShareDataSource<S, F>(val source: BaseDataSource<S, F>) : AbstractCleanShareDataSource<S, F>() {
    override fun release() = source.release()
}
