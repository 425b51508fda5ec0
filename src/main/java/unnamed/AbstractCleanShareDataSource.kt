/*
 * A data source shared by every caller that asks for the same kind, released in one place.
 */
package unnamed

abstract class AbstractCleanShareDataSource<S, F> : BaseDataSource<S, F>()
