/*
 * A source of device data whose results are S on success and F on failure; release frees what it
 * holds.
 */
package unnamed

abstract class BaseDataSource<S, F> {
    open fun release() {}
}
