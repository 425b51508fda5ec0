/*
 * One entry of the web container's URL cache.
 */
package unnamed;

public class CacheItem {
}
